package unnamed;

// The NPC talk of sub-mode 4 (GameMain.npcTalkState): its pages, its options and the box's animation.
public final class NpcTalkState {
    public int cursor;
    public int delay;
    public int page;               // the page shown
    public int selection;          // the option chosen
    public int highlight;
    public int iconId;             // the NPC's picture, unloaded when the talk ends
    public int entryCount;
    /**
     * Ten pages, the most act 205 sends. Each is created once here, and onAction205 fills them in
     * place on every talk.
     */
    public TalkPage[] entries = new TalkPage[10];
    public int itemCount;          // number of options
    /**
     * Eight records for act 205's up to eight options. They are filled in place, so a shorter list
     * leaves old records past itemCount.
     */
    public ItemRecord[] records = ItemRecord.newArray(8);   // the options: kind, amount, level, label and action
    public int scroll;

    public NpcTalkState() {
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new TalkPage();
        }
    }
    public String caption;         // the NPC's name (MapGame sets it when the talk starts)
    public int npcId;              // the NPC talked to: p1 of act 205 (MapGame.setTalkTarget)
    public int defaultParam;       // p3 of act 205 when an option has no level of its own
    public int mode;               // after the last page: 0 close, 1 send act 205, 2 (and 3 at once) show the options
    public int tick;               // height of the box while it opens, 150 = open
    public int state;              // 0 = draw the page/list again, 1 = drawn, waiting for a key
    public int countdown;          // fade-in steps of the page text (5 .. 0)
    public int listMode;           // 1 = the options list is shown
    public int pending;            // 1 = an option was sent, waiting for the reply
    public int width;              // width of the options list
    public int extent;             // height of the options list while it opens
    /**
     * onAction205 sets it to 20 per option plus 20, so three options give 80.
     */
    public int targetExtent;       // its full height
    public int step;
    public int itemId;             // the stage (shop item) the talk was opened for (openStage)
    public int price;              // that item's price
    public String message;
}
