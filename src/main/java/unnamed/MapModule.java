package unnamed;

// A tile graphic of a .xym map: a region of one of the map's bitmaps.
public final class MapModule {
    /**
     * For example, 0x31 is bitmap 1 with transform 3. A high nibble of 8 or more makes the byte
     * negative, so unpack with masks.
     */
    public byte sheet;   // low nibble: bitmap index, high nibble: transform
    public int srcX;
    public int srcY;
    public int width;
    public int height;

    public MapModule(byte sheet, int srcX, int srcY, int width, int height) {
        this.sheet = sheet;
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
    }
}
