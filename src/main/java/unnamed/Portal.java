package unnamed;

// A way to another map on the current map (MapInfo.portals).
public final class Portal {
    public int x;               // sprite anchor in map pixels; its trigger tiles are (x/24, y/24) and (x/24+1, y/24)
    /**
     * Example: an anchor at (50, 30) triggers tiles (2, 1) and (3, 1).
     */
    public int y;
    public int requiredLevel;
    public boolean locked;
    public int targetMap;
    public int denyState;       // engine state shown when the level is too low
    public int animFrame;       // frame of the destination preview
    public int imageId;         // preview picture 160000+imageId .xyp
    public String label;
}
