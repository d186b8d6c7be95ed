/*
 * Plain data holder: an animation's frame count and its frame array.
 */
package unnamed;

public final class Animation {
    public byte frameCount;
    public Frame[] frames;
}
