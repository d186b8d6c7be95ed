package unnamed;

// BattleScreen's loader: what the result screen shows and does after a battle.
public final class BattleResult {
	// exp text expTexts[i] for own slot expSlots[i]
	public int expCount;
	/**
	 * Four entries each, so expCount must not exceed 4.
	 */
	public int[] expSlots = new int[4];
	public String[] expTexts = new String[4];
	// codes handed one by one to the scene switch; index = the next one
	public int codeCount;
	/**
	 * Starts empty; codeCount, not the array length, says how many codes are meaningful.
	 */
	public int[] codes = new int[0];
	public int codeIndex;
	// act requested after the result roster instead of the map reload; 0 = none
	public int nextScene;
	// the result stamp's frame (0 won, 1 lost or fled), also the style of the bottom strip
	public int stampFrame;
}
