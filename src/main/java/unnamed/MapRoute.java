package unnamed;

// A line between two places of the world map (WorldMap.routes).
public final class MapRoute {
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    /**
     * Every element is created with all coordinates 0, so no route is null.
     */
    public static MapRoute[] newArray(int count) {
        MapRoute[] routes = new MapRoute[count];
        for (int i = 0; i < count; i++) {
            routes[i] = new MapRoute();
        }
        return routes;
    }
}
