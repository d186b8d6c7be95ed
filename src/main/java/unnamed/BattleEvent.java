package unnamed;

// One event of a battle turn script (BattleScreen's script.events).
public final class BattleEvent implements Resettable {
	public int type;
	public int actor;
	public int target;
	public int arg;
	// affected slots and what happens to each
	public int count;
	/**
	 * Four parallel arrays of eight, one entry per affected slot; count must stay at or below 8.
	 */
	public int[] units = new int[8];
	public int[] hpDeltas = new int[8];
	public int[] mpDeltas = new int[8];
	public int[] bonuses = new int[8];
	// scene effect ids started by the event, freed when it ends
	public int effectA;
	public int effectB;
	// speech bubble text, and where it shows: 1 above the actor, 2 above the target, 3 centre
	public String bubbleText;
	public int bubblePlace;
	// header caption during the event
	public String text;

	public final void reset() {
		// The arrays are cleared in place, not reallocated, so one event object can be reused turn
		// after turn.
		type = actor = target = arg = count = effectA = effectB = bubblePlace = 0;
		GameMain.clearInts(units);
		GameMain.clearInts(hpDeltas);
		GameMain.clearInts(mpDeltas);
		GameMain.clearInts(bonuses);
		bubbleText = text = null;
	}

	public static BattleEvent[] createArray(int count) {
		BattleEvent[] cells = new BattleEvent[count];
		for (int i = 0; i < count; i++) {
			cells[i] = new BattleEvent();
		}
		return cells;
	}
}
