package unnamed;

// The world map screen (GameMenu2.worldMap; G2.7 mapState, G2.9 panelState): places, routes, drifting clouds.
public final class WorldMap {
    public int openHeight;         // height while it opens, 238 = open
    public int backgroundMode;     // > 0 = a background image is drawn under the map (panelState.delay)
    public int scrollX;            // view position, slides toward targetX/targetY
    public int scrollY;
    public int targetX;            // selected place - (120, 130) (mapState.scrollX, panelState.scrollX)
    public int targetY;
    public int routeCount;
    public MapRoute[] routes = MapRoute.newArray(50);
    public int nodeCount;          // (mapState.count, panelState.slotCount)
    public MapNode[] nodes = MapNode.newArray(50);   // (mapState.cells, panelState.slots)
    public int selectedNode;       // (mapState.current, panelState.selected)
    public int selectedId;         // id of the place to select when the map opens
    public int regionType;
    public int mode;
    public String title;
    public MapNode[] clouds = MapNode.newArray(12);  // x, y and speed (1-9 right, 11-19 left) (panelState.entries)
    public Object cloudImage;        // (panelState.ticks)
}
