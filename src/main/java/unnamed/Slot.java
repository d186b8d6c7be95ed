/*
 * Pairs an Actor with a distance. The constructor and reset() both give zero distance and no
 * actor, and newArray gives every slot its own instance.
 */
package unnamed;

public final class Slot implements Resettable {
    public int distance;
    public Actor actor;

    public Slot() {
        distance = 0;
        actor = null;
    }

    public final void reset() {
        distance = 0;
        actor = null;
    }

    public static Slot[] newArray(int count) {
        Slot[] items = new Slot[count];
        for (int i = 0; i < count; i++) {
            items[i] = new Slot();
        }
        return items;
    }
}
