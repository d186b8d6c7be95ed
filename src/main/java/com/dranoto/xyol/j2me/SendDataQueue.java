/*
 * Holds at most two outgoing SendData records in fixed slots; a slot whose actId is 0 counts as
 * empty. NetworkClient enqueues records, isNeedSend selects the first occupied slot as current,
 * and the worker sends getCurrent and then frees it with markCurrentSent or removeCurrent.
 */
package com.dranoto.xyol.j2me;

public final class SendDataQueue
{
	/**
	 * The slot sent next; only isNeedSend moves it.
	 */
	private int currentIndex = 0;

	private SendData[] slots = null;

	public SendDataQueue()
	{
		this.slots = new SendData[2];
		for(int i = 0; i < 2; ++i)
		{
			this.slots[i] = new SendData();
		}
	}

	/**
	 * A non-urgent record is discarded when any slot is occupied. Otherwise it goes into the
	 * current slot if that one is empty, and else into the other slot, overwriting it. For
	 * example, with slot 0 current and busy, an urgent record replaces slot 1 even if slot 1 holds
	 * a pending record.
	 */
	public final void enqueue(SendData item)
	{
		if (!item.urgent && this.countPending() > 0)
		{
			new StringBuffer("...not add ...act_id = ").append(item.actId).toString();
			GameCanvas.noOp();
		}
		else if (this.slots[this.currentIndex].actId == 0)
		{
			new StringBuffer("...add index = ").append(this.currentIndex).toString();
			GameCanvas.noOp();
			new StringBuffer("...add act_id = ").append(item.actId).toString();
			GameCanvas.noOp();
			GameCanvas.noOp();

			this.slots[this.currentIndex].reset();
			this.slots[this.currentIndex] = item;
		}
		else
		{
			for(int i = 0; i < slots.length; ++i)
			{
				if (this.currentIndex != i)
				{
					this.slots[i].reset();
					this.slots[i] = item;
					new StringBuffer("...add act_id = ").append(item.actId).toString();
					GameCanvas.noOp();
					new StringBuffer("...add index = ").append(this.currentIndex).toString();
					GameCanvas.noOp();
					new StringBuffer("...add i = ").append(i).toString();
					GameCanvas.noOp();
					GameCanvas.noOp();
					break;
				}
			}
		}
	}

	public final void markCurrentSent()
	{
		this.slots[this.currentIndex].reset();
		new StringBuffer(" send_OK HttpSendDataArray size = ").append(this.countPending()).toString();
		GameCanvas.noOp();
	}

	public final void removeCurrent()
	{
		this.slots[this.currentIndex].reset();
		new StringBuffer(" removeCurr HttpSendDataArray size = ").append(this.countPending()).toString();
		GameCanvas.noOp();
	}

	/**
	 * As a side effect it moves currentIndex to the lowest occupied slot, so slot 0 is served
	 * before slot 1.
	 */
	public final boolean isNeedSend()
	{
		for(int i = 0; i < this.slots.length; ++i)
		{
			if (this.slots[i].actId != 0)
			{
				this.currentIndex = i;
				new StringBuffer(" isNeedSend  index= ").append(this.currentIndex).toString();
				GameCanvas.noOp();
				return true;
			}
		}

		return false;
	}

	public final SendData getCurrent()
	{
		return this.slots[this.currentIndex];
	}

	public final void clearAll()
	{
		for(int i = 0; i < this.slots.length; ++i)
		{
			this.slots[i].reset();
		}

	}

	private int countPending()
	{
		int count = 0;

		for(int i = 0; i < this.slots.length; ++i)
		{
			if (this.slots[i].actId != 0)
			{
				new StringBuffer("HSD[").append(i).append("].act_id=").append(this.slots[i].actId).toString();
				GameCanvas.noOp();
				++count;
			}
		}

		return count;
	}

}
