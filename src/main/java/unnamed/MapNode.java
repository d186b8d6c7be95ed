package unnamed;

// A place on the world map (WorldMap.nodes), or a cloud (WorldMap.clouds: x, y, speed).
public final class MapNode {
    public int id;
    public int x;
    public int y;
    /**
     * speed is only meaningful for clouds; places use unlocked, marker and the texts.
     */
    public int unlocked;           // 0 = not reachable yet
    public int marker;             // > 0 = draw the position marker on it
    public int speed;
    public String label;
    public String description;

    /**
     * Every element is created, so no node is ever null.
     */
    public static MapNode[] newArray(int count) {
        MapNode[] nodes = new MapNode[count];
        for (int i = 0; i < count; i++) {
            nodes[i] = new MapNode();
        }
        return nodes;
    }
}
