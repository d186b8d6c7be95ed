package unnamed;

public final class GameState2 implements Resettable {
	
	public boolean paused = false;
	public boolean finished = false;
	public int turn = 0;
	public int round = 0;
	public Cell[] units = Cell.createArray(16);
	public int[] attackValues = new int[8];
	public int[] defenseValues = new int[8];
	public int[] speedValues = new int[8];
	public int[] hpValues = new int[8];

	public final void reset() {
		turn = round = 0;
		paused = finished = false;
		GameMain.disposeAll(units);
		GameMain.clearInts(attackValues);
		GameMain.clearInts(defenseValues);
		GameMain.clearInts(speedValues);
		GameMain.clearInts(hpValues);
	}
}
