/*
 * An id, title, body and IntBlock. Unlike the constructor, reset() sets stats to null instead of
 * clearing it, so stats must be reassigned before use after a reset.
 */
package unnamed;

public final class TextState implements Resettable {
    public int id;
    public String title;
    public String body;
    public IntBlock stats;

    public TextState() {
        id = 0;
        title = null;
        body = null;
        stats = new IntBlock();
    }

    public final void reset() {
        id = 0;
        title = null;
        body = null;
        stats = null;
    }
}
