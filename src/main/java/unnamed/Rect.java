package unnamed;

// A rectangle: position and size, used for clips, hit areas and layout boxes.
public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    /**
     * Both the constructor and this method write through GameMain.setRect, so they behave alike.
     */
    public final void set(int x, int y, int width, int height) {
        GameMain.setRect(this, x, y, width, height);
    }
}
