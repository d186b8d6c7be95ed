package unnamed;

// The loaded .xym map (MapGame.currentMap): tiles, their graphics, animated objects, and the shown window.
public final class MapData implements Resettable {
    public int id;              // map id the data was loaded for
    public int cols;
    public int rows;
    /**
     * Inclusive, so left 2 and right 5 show four columns.
     */
    public int left;            // shown window, in tiles, inclusive
    public int top;
    public int right;
    public int bottom;
    public int pixelWidth;
    public int pixelHeight;
    /**
     * Index is row * cols + col; for example, col 3 on row 2 of a 20-column map is 43. As a Java
     * byte, a blocked tile reads negative, so mask with 0x7f and 0x80.
     */
    public byte[] tiles;        // row-major; bits 0-6 module index, bit 7 blocked
    public int bitmapCount;
    public Bitmap[] bitmaps;     // name = file name, image, width, height
    public int moduleCount;
    public MapModule[] modules;
    public int animCount;
    public Animation[] animations;
    public int objectCount;
    public MapObject[] objects;   // drawn under the actors
    public int npcCount;
    public MapObject[] npcs;      // drawn over the actors

    public final void reset() {
        id = cols = rows = left = top = right = bottom = pixelWidth = pixelHeight = 0;
        tiles = null;
        // The counts are zeroed along with the arrays, so no count outlives its array.
        bitmapCount = moduleCount = animCount = objectCount = npcCount = 0;
        bitmaps = null;
        modules = null;
        animations = null;
        objects = null;
        npcs = null;
    }
}
