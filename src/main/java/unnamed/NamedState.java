/*
 * A name paired with an IntBlock; reset() nulls the name and clears the same block in place.
 */
package unnamed;

public final class NamedState implements Resettable {
    public String name;
    public IntBlock stats;

    public NamedState() {
        name = null;
        stats = new IntBlock();
    }

    public final void reset() {
        name = null;
        stats.reset();
    }
}
