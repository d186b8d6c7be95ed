/*
 * Same fields as ItemEntry. The constructor only allocates stats and relies on Java defaults for
 * the rest, which reset() restores while reusing the same IntBlock.
 */
package unnamed;

public final class ItemRecord implements Resettable {
    public int kind;
    public int amount;
    public int level;
    public String label;
    public IntBlock stats;

    public ItemRecord() {
        stats = new IntBlock();
    }

    public final void reset() {
        kind = 0;
        amount = 0;
        level = 0;
        label = null;
        stats.reset();
    }

    public static ItemRecord[] newArray(int count) {
        ItemRecord[] items = new ItemRecord[count];
        for (int i = 0; i < count; i++) {
            items[i] = new ItemRecord();
        }
        return items;
    }
}
