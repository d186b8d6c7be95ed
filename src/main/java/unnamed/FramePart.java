package unnamed;

// One part of a sprite frame: which image region, its offset from the anchor and its transform (0..7, times 256 when drawn).
public final class FramePart {
    public int infoIndex;
    public int x;
    public int y;
    public int transform;

    /**
     * The byte arguments are widened to int, so x and y range -128..127 and keep their sign.
     */
    public FramePart(int infoIndex, byte x, byte y, byte transform) {
        this.infoIndex = infoIndex;
        this.x = x;
        this.y = y;
        this.transform = transform;
    }
}
