package unnamed;

// A walker on the world map: the player (GameMain.player) or another player (GameMain.gridCells),
// its actor and the path PathFinder computes for it.
public class GridState implements Resettable {
    public Actor actor = new Actor();
    /**
     * With 89 slots and 0 as the end mark, a path of up to 88 steps keeps room for its terminator.
     */
    public int[] path = new int[89];   // direction codes 1 up, 2 down, 3 left, 4 right; 0 ends the path
    public int pathIndex = -1;         // -1 = not walking a path
    public int pathState;              // 0 = path found, -1 = no path
    public int stepCount;              // frames spent on the current tile step

    public void reset() {
        actor.reset();
        // The path is cleared in place, so no old direction code remains past the end mark.
        for (int i = 0; i < path.length; i++) {
            path[i] = 0;
        }
        // Back to -1, not 0, because 0 would mean walking from the first step.
        pathIndex = -1;
        pathState = 0;
        stepCount = 0;
        count = 0;
        // The pages texts are cleared too, so a reused walker shows no stale entries.
        label = alias = place = status = note = null;
    }

    public static GridState[] newArray(int count) {
        GridState[] items = new GridState[count];
        for (int i = 0; i < count; i++) {
            items[i] = new GridState();
        }
        return items;
    }

    // the character & pets pages screen (the own character, GameMain.panelSlots the pets): the number drawn beside the
    // portrait, and the texts its server entries substitute (entry formatType 1 label, 2 alias, 3 actor.title, 4 place,
    // 5 status, 6 note)
    public int count;
    public String label;
    public String alias;
    public String place;
    public String status;
    public String note;
}
