package unnamed;

// The soft-key popup list (GameMain.popup): 80 pixels wide, rows of 17 pixels; GameEngine runs it, GameMenu2 draws it.
public final class Popup {
    public int state;              // 0 closed, 1 growing (draw again), 2 shown
    public int x;
    public int y;
    public int height;             // current height, grows to 5 + count * 17
    /**
     * Rows used from entries; full height is 5 + count * 17, so 3 rows give 56.
     */
    public int count;
    public int selectedIndex;
    public ItemEntry[] entries;    // label and action (stats) of each row
    public int opened;             // 1 = the action of a row was sent
}
