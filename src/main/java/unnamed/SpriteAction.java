/*
 * Groups a sprite action's steps with a step count beside them.
 */
package unnamed;

public final class SpriteAction {
    public int stepCount;
    public ActionStep[] steps;
}
