/*
 * Plain data holder for a frame: a part count and its parts.
 */
package unnamed;

public final class Frame {
    public byte partCount;
    public AnimationPart[] parts;
}
