package unnamed;

// The list of players, NPCs and monsters nearby (GameMain.listState, sub-mode 3).
public final class NearbyListState {
    public int selected;           // the tab shown; GameMenu2's listState.kind / tab, list.a
}
