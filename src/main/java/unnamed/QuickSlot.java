package unnamed;

// One cell of the quick-action grid (QuickGridState.cells): its action, label and colour rank.
public final class QuickSlot {
    public IntBlock action = new IntBlock();   // primary = act id, 0 = empty cell
    public String label;
    public int rarity;             // 1-8 frame of the cell, 9 and above the last one

    /**
     * Every element is created, so callers never see a null slot; count 0 gives an empty array.
     */
    public static QuickSlot[] newArray(int count) {
        QuickSlot[] slots = new QuickSlot[count];
        for (int i = 0; i < count; i++) {
            slots[i] = new QuickSlot();
        }
        return slots;
    }
}
