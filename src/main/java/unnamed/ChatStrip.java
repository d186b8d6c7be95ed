package unnamed;

// The chat strip at the bottom of the map screen (GameMain.chatStrip).
public final class ChatStrip {
    /**
     * ChatStrip has no reset; each field keeps its value until set.
     */
    public boolean dirty;          // true = draw it again
    public int selected;           // the tab shown (0 all, 1, 4, 5), also the channel a typed message goes to
    public int top;              // top y of the strip
    public Resettable image;
    public int entryCount;         // messages kept
    /**
     * Fixed at 30 entries, so entryCount must stay within 0..30.
     */
    public ChatEntry[] entries = ChatEntry.newArray(30);  // the messages
    public int flags;              // tabs with unread messages: 1, 2, 4, 8
    public int transition;         // 0 = the tab bar may clear the unread flag of the tab shown
    public int scrollY;            // top of the full-screen chat while it slides up to 32
    public int pending;            // 1 = a message link was opened
    public boolean showHud;        // draw the top bar of the map screen
    public int flashTabs;          // != 0 = the label of the tab shown blinks
}
