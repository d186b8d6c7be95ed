/*
 * An item's kind, amount, level, label and stats block. The constructor and reset() leave the same
 * zeroed state, and reset() clears the existing IntBlock in place rather than replacing it.
 */
package unnamed;

public final class ItemEntry implements Resettable {
    public int kind;
    public int amount;
    public int level;
    public String label;
    public IntBlock stats;

    public ItemEntry() {
        kind = 0;
        amount = 0;
        level = 0;
        label = null;
        stats = new IntBlock();
    }

    public final void reset() {
        kind = 0;
        amount = 0;
        level = 0;
        label = null;
        stats.reset();
    }

    public static ItemEntry[] newArray(int count) {
        ItemEntry[] items = new ItemEntry[count];
        for (int i = 0; i < count; i++) {
            items[i] = new ItemEntry();
        }
        return items;
    }
}
