/*
 * Cache entry for a sprite set: id, use count, and a failed-load flag.
 */
package unnamed;

public final class CachedSpriteSet implements Resettable {
    public int useCount;
    public boolean loadFailed;
    public int id;
    public FrameSet spriteSet;

    public final void reset() {
        useCount = 0;
        loadFailed = false;
        id = 0;
        spriteSet = null;
    }
}
