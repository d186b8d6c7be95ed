package unnamed;

public final class Slot2 implements Resettable {
    public int index;
    public int flags;
    public Object payload;
    public String label;

    public final void reset() {
        this.index = 0;
        this.flags = 0;
        this.payload = null;
        this.label = null;
    }

    // Always creates 16 slots; the argument is not used.
    public static Slot2[] createSlots(int size) {
        Slot2[] slots = new Slot2[16];

        for (int i = 0; i < 16; ++i) {
            slots[i] = new Slot2();
        }

        return slots;
    }
}
