/*
 * Position, size and 60 Tag pages; reset() disposes the pages and leaves pages null until it is
 * reassigned.
 */
package unnamed;

public final class PageHolder implements Resettable {
    public int x;
    public int y;
    public int size;
    public Tag[] pages;

    public PageHolder() {
        pages = Tag.createArray(60);
    }

    public final void reset() {
        x = 0;
        y = 0;
        size = 0;
        GameMain.disposeAll(pages);
        pages = null;
    }
}
