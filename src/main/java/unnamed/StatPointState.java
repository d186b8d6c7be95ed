package unnamed;

// The stat points screen of state 12 (GameMain.menuState); present only while it is shown.
public final class StatPointState implements Resettable {
    public int top;                // opening width of the panel (GameMenu2's statusMenu.openWidth)
    public int rowHeight;          // header height (statusMenu.headerHeight)

    public final void reset() {
        top = 0;
        rowHeight = 0;
    }
}
