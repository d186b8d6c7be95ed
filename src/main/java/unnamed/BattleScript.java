/*
 * Holds one battle turn script: up to 16 events and per-unit end states; reset zeroes the counts
 * and flags, passes the events to GameMain.disposeAll and clears the four end arrays.
 */
package unnamed;

public final class BattleScript implements Resettable {
	
	public boolean ready = false;
	public boolean finishing = false;
	public int eventCount = 0;
	public int endStateCount = 0;
	public BattleEvent[] events = BattleEvent.createArray(16);
	/**
	 * Index i across endSlots, endStatusBits, endHp and endMp describes one unit.
	 */
	public int[] endSlots = new int[8];
	public int[] endStatusBits = new int[8];
	public int[] endHp = new int[8];
	public int[] endMp = new int[8];

	public final void reset() {
		eventCount = endStateCount = 0;
		ready = finishing = false;
		GameMain.disposeAll(events);
		GameMain.clearInts(endSlots);
		GameMain.clearInts(endStatusBits);
		GameMain.clearInts(endHp);
		GameMain.clearInts(endMp);
	}
}
