/*
 * Holds one action step's frame index; the constructor ignores tag.
 */
package unnamed;

public final class ActionStep {
    public int frameIndex;

    public ActionStep(int value, int tag) {
        this.frameIndex = value;
    }
}
