/*
 * Plain data holder for one part: a module byte and byte x and y.
 */
package unnamed;

public final class AnimationPart {
    public byte module;
    public byte x;
    public byte y;
}
