/*
 * A count plus three Notice units; reset() zeroes the count, disposes the units and leaves the
 * array null.
 */
package unnamed;

public final class UnitHolder implements Resettable {
    public int count;
    public Notice[] units;

    public UnitHolder() {
        count = 0;
        units = Notice.createArray(3);
    }

    public final void reset() {
        count = 0;
        GameMain.disposeAll(units);
        units = null;
    }
}
