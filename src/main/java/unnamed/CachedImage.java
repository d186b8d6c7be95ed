/*
 * Cache entry pairing an image object with its id and use count.
 */
package unnamed;

public final class CachedImage {
    public int useCount;

    public Object image;

    public int id;
}
