package com.dranoto.xyol.j2me;

// One queued request: type 0 is a normal act with its parameters, type 1 carries fighter data (act 508).
public final class SendData
{
	/**
	 * Only type 0 and 1 are named: 0 a normal act, 1 fighter data for act 508.
	 */
	public int type = 0;
	public int actId = 0;
	public int param1 = 0;
	public int param2 = 0;
	public int param3 = 0;
	public int param4 = 0;
	public int param5 = 0;
	public String ps1 = "";
	public String ps2 = "";
	public String ps3 = "";
	public boolean urgent = false;
	public int count = 0;
	public int[] fighterData = null;

	// An empty slot has actId 0.
	public final void reset()
	{
		this.type = 0;
		this.actId = 0;
		this.param1 = 0;
		this.param2 = 0;
		this.param3 = 0;
		this.param4 = 0;
		this.param5 = 0;
		this.ps1 = "";
		this.ps2 = "";
		this.ps3 = "";
		this.urgent = false;
		this.count = 0;
		// Dropping the array lets a reused slot never carry the previous request's fighter data.
		this.fighterData = null;
	}
}
