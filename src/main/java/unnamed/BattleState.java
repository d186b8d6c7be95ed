package unnamed;

// BattleScreen's battle: the units in the eight slots and the battle's settings.
public final class BattleState implements Resettable {
	/**
	 * Slots are numbered 0..7 by createArray and keep that number through reset.
	 */
	public BattleUnit[] units = BattleUnit.createArray(8);
	// the battle data has arrived (the intro waits for it)
	public boolean autoPlay;
	// 1 = auto-fight
	public int mode;
	// 2 = against another player
	public int netMode;
	// 1 = start command input, 2 = the opponent is still choosing
	public int state;
	// enabled commands, bit i = row i of the command menu; 0 = all
	public int flagBits;
	// the map must be entered again after the battle
	public int reenterMap;
	// battle ground in map tiles: left, top, right, bottom (all 0 = the map's bottom rows)
	public int regionX;
	public int regionY;
	public int regionW;
	public int regionH;
	public String enemyName = "";
	public String playerName = "";
	// x of the sliding auto-fight button
	public int slideX;

	/**
	 * Every setting goes back to its declared initial value; slideX too, so the auto-fight button
	 * starts again from x 0.
	 */
	public final void reset() {
		GameMain.disposeAll(units);
		autoPlay = false;
		mode = netMode = state = flagBits = reenterMap = 0;
		regionX = regionY = regionW = regionH = 0;
		// Back to "" rather than null, as when the object was created.
		enemyName = playerName = "";
		slideX = 0;
	}
}
