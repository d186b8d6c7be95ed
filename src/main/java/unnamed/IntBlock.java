/*
 * Six int fields that reset() zeroes; ItemEntry, ItemList, ItemRecord, NamedState and TextState
 * each own one.
 */
package unnamed;

public final class IntBlock implements Resettable {
    public int primary;
    public int secondary;
    public int tertiary;
    public int quaternary;
    public int quinary;
    public int senary;

    public final void reset() {
        primary = 0;
        secondary = 0;
        tertiary = 0;
        quaternary = 0;
        quinary = 0;
        senary = 0;
    }
}
