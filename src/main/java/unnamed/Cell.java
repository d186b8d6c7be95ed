package unnamed;

// One event of a battle turn script (BattleScreen's script.events).
public final class Cell implements Resettable {
	public int type;
	public int actor;
	public int target;
	public int arg;
	// affected slots and what happens to each
	public int count;
	public int[] units = new int[8];
	public int[] hpDeltas = new int[8];
	public int[] mpDeltas = new int[8];
	public int[] bonuses = new int[8];
	// scene effect ids started by the event, freed when it ends
	public int effectA;
	public int effectB;
	// speech bubble text, and where it shows: 1 above the actor, 2 above the target, 3 centre
	public String iconId;
	public int panelMode;
	// header caption during the event
	public String text;

	public final void reset() {
		type = actor = target = arg = count = effectA = effectB = panelMode = 0;
		GameMain.clearInts(units);
		GameMain.clearInts(hpDeltas);
		GameMain.clearInts(mpDeltas);
		GameMain.clearInts(bonuses);
		iconId = text = null;
	}

	public static Cell[] createArray(int count) {
		Cell[] cells = new Cell[count];
		for (int i = 0; i < count; i++) {
			cells[i] = new Cell();
		}
		return cells;
	}
}
