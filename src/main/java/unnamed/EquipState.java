package unnamed;

// The equipment screen of state 13 (GameMain.equipState); present only while it is shown.
public final class EquipState implements Resettable {
    public int openWidth;                // opening width of the panel
    public int headerHeight;          // header height
    public int panelSlide;               // slide-in of the lower panel, up to the screen width
    public int panelProgress;             // opening progress of the panel
    public int titleOffset;             // drop of the title, up to 22
    public int mode;               // 0 = the six equipment slots, 1 = the item list of the selected slot
    /**
     * For example, selected 2 picks entries[1], and selected 0 takes the worn item off.
     */
    public int selected;           // row of the item list (0 = take the item off, n = entries[n - 1])
    /**
     * For example, four fitting items give count 5.
     */
    public int count;              // rows of the item list (entries + the empty row)
    public int topIndex;           // first row shown (5 rows)
    /**
     * The worn item is slots[flags[i] - 1]; for example, flags[i] 3 points to slots[2].
     */
    public int[] flags;            // per slot: 1 + index in slots of the item worn there, 0 = empty
    public ItemInfo[] entries;     // the items fitting the selected slot
    public ItemInfo[] slots;       // all the items of the bag
    public int hp, mp, attack, speed, defense, load;   // the six stat values shown beside the slots
    public String heading;         // text at the top of the stat panel
    public int statValue;          // number drawn in digit icons beside it
    public int level;          // the value shown with text 48
    public int returnState;        // game state to go back to on close

    public final void reset() {
        openWidth = 0;
        headerHeight = 0;
        panelSlide = 0;
        panelProgress = 0;
        titleOffset = 0;
        mode = 0;
        selected = 0;
        count = 0;
        topIndex = 0;
        // All three arrays are dropped, so reopening the screen must allocate them again.
        flags = null;
        entries = null;
        slots = null;
        hp = mp = attack = speed = defense = load = 0;
        heading = null;
        statValue = 0;
        level = 0;
        returnState = 0;
    }
}
