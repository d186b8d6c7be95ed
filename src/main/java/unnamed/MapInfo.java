package unnamed;

// The map the server puts the player on (GameMain.mapInfo, MapGame's stage): which map, where, and its portals.
public final class MapInfo implements Resettable {
    public int mapId;           // .xym file id
    public int spawnX;          // player position in pixels when the map changes
    public int spawnY;
    /**
     * Inclusive bounds, so left 2 and right 5 show four tile columns.
     */
    public boolean useBounds;   // show only the window left..right x top..bottom (tiles, inclusive)
    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean trimBottom;  // hide the bottom 10 rows (the battle background)
    public String title;
    public int enterTime;       // ms time the map was shown, 0 = not yet
    public int portalCount;
    public Portal[] portals;

    public final void reset() {
        // enterTime goes back to 0, so the map counts as not yet shown.
        mapId = spawnX = spawnY = left = top = right = bottom = enterTime = portalCount = 0;
        useBounds = trimBottom = false;
        title = null;
        portals = null;
    }
}
