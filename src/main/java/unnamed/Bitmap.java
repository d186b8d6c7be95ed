/*
 * Holds one loaded image with its size and name; reset drops the image reference so the slot can
 * be reused.
 */
package unnamed;

public final class Bitmap implements Resettable {
    public int width;
    public int height;
    public Object image;
    public String name;

    public final void reset() {
        this.width = 0;
        this.height = 0;
        this.image = null;
        this.name = null;
    }

    // Always creates 16 slots; the argument is not used.
    public static Bitmap[] createSlots(int count) {
        Bitmap[] slots = new Bitmap[16];

        // Each slot gets its own Bitmap, so callers can fill slots without null checks.
        for (int i = 0; i < 16; ++i) {
            slots[i] = new Bitmap();
        }

        return slots;
    }
}
