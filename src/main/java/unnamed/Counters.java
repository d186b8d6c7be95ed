/*
 * Five int counters that reset() sets back to zero, with a factory that fills an array with a new
 * instance in every slot, so no element is null.
 */
package unnamed;

public final class Counters implements Resettable {
    public int primary;
    public int secondary;
    public int tertiary;
    public int quaternary;
    public int quinary;

    public final void reset() {
        primary = 0;
        secondary = 0;
        tertiary = 0;
        quaternary = 0;
        quinary = 0;
    }

    public static Counters[] newArray(int count) {
        Counters[] items = new Counters[count];
        for (int i = 0; i < count; i++) {
            items[i] = new Counters();
        }
        return items;
    }
}
