/*
 * Per-entry stats with forty item slots allocated once; reset zeroes the numbers and passes the
 * slots to GameMain.disposeAll but leaves index unchanged.
 */
package unnamed;

public final class Table implements Resettable {
	public int index;
	public int level;
	public int exp;
	public int gold;
	public boolean active;
	public int rank;
	public int score;
	public Item[] slots = Item.createArray(40);

	public final void reset() {
		level = exp = gold = rank = score = 0;
		active = false;
		GameMain.disposeAll(slots);
	}
}
