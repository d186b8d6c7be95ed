package unnamed;

public final class GameState2 implements Resettable {
	
	public boolean ready = false;
	public boolean finishing = false;
	public int eventCount = 0;
	public int pendingCount = 0;
	public Cell[] events = Cell.createArray(16);
	public int[] slotIndex = new int[8];
	public int[] slotStateA = new int[8];
	public int[] slotStateB = new int[8];
	public int[] slotStateC = new int[8];

	public final void reset() {
		eventCount = pendingCount = 0;
		ready = finishing = false;
		GameMain.disposeAll(events);
		GameMain.clearInts(slotIndex);
		GameMain.clearInts(slotStateA);
		GameMain.clearInts(slotStateB);
		GameMain.clearInts(slotStateC);
	}
}
