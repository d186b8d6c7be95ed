package unnamed;

// One region of a sprite set's image: where it lies in the sheet and its size.
public final class FrameInfo {
    public int srcX;
    public int srcY;
    public int width;
    public int height;

    /**
     * The region is stored as given, with no check against the image size.
     */
    public FrameInfo(int srcX, int srcY, int width, int height) {
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
    }
}
