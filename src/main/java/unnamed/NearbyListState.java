package unnamed;

// The list of players, NPCs and monsters nearby (GameMain.nearbyListState, sub-mode 3).
public final class NearbyListState {
    public int kind;               // the tab shown: 0 players, 1 NPCs, 2 monsters
    public int selectedIndex;      // index of the chosen row in the whole list
    public int count;              // rows in the current tab
    public int visibleRows;        // rows shown at once, at most 6
    public int cursor;             // highlighted row on screen
    public int first;              // first row shown
    /**
     * Act 600 sets only this field; the rows themselves come from the map's actors, not from a
     * reply record.
     */
    public String label;           // the text of the first row of the players tab
}
