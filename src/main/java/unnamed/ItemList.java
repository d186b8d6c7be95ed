/*
 * Four ints, a text and an action IntBlock. The ints start at Java's default of zero; reset()
 * zeroes them again and clears the same block in place, and newArray fills every slot.
 */
package unnamed;

public final class ItemList implements Resettable {
    public int formatType;
    public int scope;
    public int style;
    public int code;
    public String text;
    public IntBlock action;

    public ItemList() {
        text = null;
        action = new IntBlock();
    }

    public final void reset() {
        formatType = 0;
        scope = 0;
        style = 0;
        code = 0;
        text = null;
        action.reset();
    }

    public static ItemList[] newArray(int count) {
        ItemList[] items = new ItemList[count];
        for (int i = 0; i < count; i++) {
            items[i] = new ItemList();
        }
        return items;
    }
}
