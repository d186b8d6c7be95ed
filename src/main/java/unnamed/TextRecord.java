/*
 * Four int values with a title and a text. The constructor and reset() set the same zero and null
 * state, so a reset record matches a new one. newArray fills every element, so callers never get a
 * null entry.
 */
package unnamed;

public final class TextRecord implements Resettable {
    public int primary;
    public int secondary;
    public int tertiary;
    public int quaternary;
    public String title;
    public String text;

    public TextRecord() {
        primary = 0;
        secondary = 0;
        tertiary = 0;
        quaternary = 0;
        title = null;
        text = null;
    }

    public final void reset() {
        primary = 0;
        secondary = 0;
        tertiary = 0;
        quaternary = 0;
        title = null;
        text = null;
    }

    public static TextRecord[] newArray(int count) {
        TextRecord[] items = new TextRecord[count];
        for (int i = 0; i < count; i++) {
            items[i] = new TextRecord();
        }
        return items;
    }
}
