package unnamed;

// The world map screen (GameMenu2.worldMap): places, routes, drifting clouds.
public final class WorldMap {
    public int openHeight;         // height while it opens, 238 = open
    public int backgroundMode;     // > 0 = a background image is drawn under the map
    public int scrollX;            // view position, slides toward targetX/targetY
    public int scrollY;
    /**
     * Example: a place at (300, 200) gives target (180, 70).
     */
    public int targetX;            // selected place - (120, 130)
    public int targetY;
    public int routeCount;
    /**
     * Fixed capacity of 50 each; routeCount or nodeCount above 50 would index past the arrays and
     * throw.
     */
    public MapRoute[] routes = MapRoute.newArray(50);
    public int nodeCount;
    public MapNode[] nodes = MapNode.newArray(50);
    public int selectedNode;
    public int selectedId;         // id of the place to select when the map opens
    public int regionType;
    public int mode;
    public String title;
    public MapNode[] clouds = MapNode.newArray(12);  // x, y and speed (1-9 right, 11-19 left)
    public Object cloudImage;
}
