package unnamed;

public final class ItemList implements Resettable {
    public int kind;
    public int amount;
    public int level;
    public int count;
    public String label;
    public IntBlock stats;

    public ItemList() {
        label = null;
        stats = new IntBlock();
    }

    public final void reset() {
        kind = 0;
        amount = 0;
        level = 0;
        count = 0;
        label = null;
        stats.reset();
    }

    public static ItemList[] newArray(int count) {
        ItemList[] items = new ItemList[count];
        for (int i = 0; i < count; i++) {
            items[i] = new ItemList();
        }
        return items;
    }
}
