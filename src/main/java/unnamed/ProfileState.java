package unnamed;

// The player profile screen of state 14 (GameMain.profileState); present only while a profile is shown.
public final class ProfileState implements Resettable {
    /**
     * A zero id means nothing is unloaded on close.
     */
    public int spriteId;           // id of the figure sprite set, unloaded on close; 0 = none (the stat diamond is shown)
    public int entryCount;         // rows of the list under the grid
    public ProfileSlot[] items;    // the list rows
    /**
     * Grid rows are itemCount / 4 rounded up: 10 cells take 3 rows.
     */
    public int itemCount;          // cells of the grid (4 a row)
    public ProfileSlot[] slots;    // the grid cells
    public int openWidth;          // opening width of the panel, grows to the screen centre
    public int headerHeight;       // header height, grows to 26
    public int panelProgress;      // opening progress of the panel, up to 112
    public int titleOffset;        // drop of the title, up to 22
    public String title;           // the title banner
    public int id;                 // the number drawn with text 267 "%d"
    public int gradientColor;      // colour under the figure
    public int cursor;             // selected list row; -1 = the grid, -9 = the back action
    public int selectedCell;          // selected grid cell
    public int firstRow;          // first row shown (grid rows, then list rows)
    public int textScroll;         // scroll of the selected row's detail text (80 after each change)
    public StatDiamond diamond = new StatDiamond();   // the stat diamond (GameMenu2.updateHudBounds)
    public int level;              // scales the diamond
    public int baseStat0, baseStat1, baseStat2, baseStat3;   // the four stats drawn in the diamond
    public int frame;              // colour scheme of the rows (0..8)
    public int rowColor, altRowColor;                        // row colours taken from that scheme
    public int step;               // cleared when the screen is entered (resetHudState)
    public int levelCount;
    public String heading;
    public int gold;
    public int price;
    /**
     * Example: tier 2 shows label 55.
     */
    public int tier;               // 0..3: label 53 + tier
    public int credits;
    public IntBlock backAction;             // the action of the back key

    /**
     * Puts every field back to its start value before the screen is filled again.
     */
    public final void reset() {
        spriteId = 0;
        entryCount = 0;
        items = null;
        itemCount = 0;
        slots = null;
        openWidth = 0;
        headerHeight = 0;
        panelProgress = 0;
        titleOffset = 0;
        title = null;
        id = 0;
        gradientColor = 0;
        // Cursor 0 is the first list row, not the grid (-1), so entry starts on the list.
        cursor = selectedCell = firstRow = textScroll = 0;
        // A fresh diamond replaces the old one, so any other holder of it keeps the old outline.
        diamond = new StatDiamond();
        level = 0;
        baseStat0 = baseStat1 = baseStat2 = baseStat3 = 0;
        frame = rowColor = altRowColor = step = 0;
        levelCount = 0;
        heading = null;
        gold = price = tier = credits = 0;
        backAction = null;
    }
}
