package unnamed;

// The quick-action grid over the map (GameMain.textState; GameMenu2.3 names it grid).
public final class QuickGridState {
    public boolean id;             // the grid is shown (state 7, sub-mode 0); GameMenu2's textState.visible
    public int title;
    public int cursor;             // the highlighted cell (G2.3 grid.selected)
    public int inputReady;         // 0 = draw the cursor again, 1 = drawn (grid.mode)
    public int height;             // height of the grid while it opens, 190 = open
    public int offset;             // slide of the cells while it opens; also the scroll of the banner text (textState.d/stats)
    public QuickSlot[] cells = QuickSlot.newArray(9);   // the nine actions (textState.slots)
}
