/*
 * An index paired with a text, set to zero and null by both the constructor and reset(); newArray
 * puts a new instance in every position of the array.
 */
package unnamed;

public final class StringSlot implements Resettable {
    public int index;
    public String text;

    public StringSlot() {
        index = 0;
        text = null;
    }

    public final void reset() {
        index = 0;
        text = null;
    }

    public static StringSlot[] newArray(int count) {
        StringSlot[] items = new StringSlot[count];
        for (int i = 0; i < count; i++) {
            items[i] = new StringSlot();
        }
        return items;
    }
}
