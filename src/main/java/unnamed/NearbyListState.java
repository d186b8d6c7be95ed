package unnamed;

// The list of players, NPCs and monsters nearby (GameMain.listState, sub-mode 3).
public final class NearbyListState {
    public int kind;               // the tab shown: 0 players, 1 NPCs, 2 monsters (listState.tab, list.a)
    public int selectedIndex;      // index of the chosen row in the whole list (list.b)
    public int count;              // rows in the current tab (list.c)
    public int visibleRows;        // rows shown at once, at most 6 (visibleCount, list.d)
    public int cursor;             // highlighted row on screen (list.e)
    public int first;              // first row shown (scrollTop, list.f)
    public String label;           // the text of the first row of the players tab
}
