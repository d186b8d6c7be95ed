package unnamed;

public final class Slot implements Resettable {
    public int index;
    public Actor target;

    public Slot() {
        index = 0;
        target = null;
    }

    public final void reset() {
        index = 0;
        target = null;
    }

    public static Slot[] newArray(int count) {
        Slot[] items = new Slot[24];
        for (int i = 0; i < 24; i++) {
            items[i] = new Slot();
        }
        return items;
    }
}
