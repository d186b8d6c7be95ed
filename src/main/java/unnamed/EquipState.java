package unnamed;

// The equipment screen of state 13 (GameMain.chatState); present only while it is shown.
public final class EquipState implements Resettable {
    public int top;                // opening width of the panel (GameMenu2's chat.d)
    public int rowHeight;          // header height (chat.e)
    public int topY;               // slide-in of the lower panel, up to the screen width (chat.f)
    public int height;             // opening progress of the panel (chat.h, chatState.ready)
    public int titleY;             // drop of the title, up to 22 (chat.g)
    public int mode;               // 0 = the six equipment slots, 1 = the item list of the selected slot
    public int selected;           // row of the item list (0 = take the item off, n = entries[n - 1])
    public int count;              // rows of the item list (entries + the empty row)
    public int topIndex;           // first row shown (5 rows)
    public int[] flags;            // per slot: 1 + index in slots of the item worn there, 0 = empty
    public ItemInfo[] entries;     // the items fitting the selected slot
    public ItemInfo[] slots;       // all the items of the bag
    public int l, m, n, o, p, q;   // the six stat values shown beside the slots
    public String heading;         // text at the top of the stat panel
    public int statValue;          // number drawn in digit icons beside it
    public int nameValue;          // the value shown with text 48
    public int returnState;        // game state to go back to on close

    public final void reset() {
        top = 0;
        rowHeight = 0;
        topY = 0;
        height = 0;
        titleY = 0;
        mode = 0;
        selected = 0;
        count = 0;
        topIndex = 0;
        flags = null;
        entries = null;
        slots = null;
        l = m = n = o = p = q = 0;
        heading = null;
        statValue = 0;
        nameValue = 0;
        returnState = 0;
    }
}
