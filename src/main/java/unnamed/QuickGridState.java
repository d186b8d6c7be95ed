package unnamed;

// The quick-action grid over the map (GameMain.textState).
public final class QuickGridState {
    public boolean id;             // the grid is shown (state 7, sub-mode 0); GameMenu2's textState.visible
    public int title;
}
