package unnamed;

// BattleScreen's loader: what the result screen shows and does after a battle.
public final class BattleResult {
	// exp text names[i] for own slot ids[i]
	public int nameCount;
	public int[] ids = new int[4];
	public String[] names = new String[4];
	// codes handed one by one to the scene switch; index = the next one
	public int total;
	public int[] codes = new int[0];
	public int index;
	// act requested after the result roster instead of the map reload; 0 = none
	public int nextScene;
	// the result stamp's frame (0 won, 1 lost or fled), also the style of the bottom strip
	public int blink;
}
