package unnamed;

// The quick-action grid over the map (GameMain.quickGridState).
public final class QuickGridState {
    public boolean visible;             // the grid is shown (state 7, sub-mode 0)
    public int title;
    public int cursor;             // the highlighted cell
    public int inputReady;         // 0 = draw the cursor again, 1 = drawn
    public int height;             // height of the grid while it opens, 190 = open
    public int offset;             // slide of the cells while it opens; also the scroll of the banner text
    /**
     * Always nine cells, all created, so a cell is never null; an empty one has action.primary 0.
     */
    public QuickSlot[] cells = QuickSlot.newArray(9);   // the nine actions
}
