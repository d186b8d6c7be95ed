/*
 * Groups a sprite frame's parts with a part count beside them.
 */
package unnamed;

public final class SpriteFrame {
    public int partCount;
    public FramePart[] parts;
}
