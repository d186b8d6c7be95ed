package unnamed;

// The chat strip at the bottom of the map screen (GameMain.unitHolder). GameMenu2 names the same values:
// dirty = tabs.dirty, Journal.dirty; selected = the current tab (tabs.selected, Journal.currentTab, holder.b, filter, shopBank.type);
// count = tabs.y, holder.a, holder.count, bottom, Journal.baseY (MapGame bottomBar.top).
public final class ChatStrip {
    public boolean dirty;          // true = draw it again
    public int selected;           // the tab shown (0 all, 1, 4, 5), also the channel a typed message goes to
    public int count;              // top y of the strip
    public Resettable image;
    public int entryCount;         // messages kept (Journal.entryCount)
    public ChatEntry[] entries = ChatEntry.newArray(30);  // the messages (tabs.entries, Journal.entries, holder.h, units[])
    public int flags;              // tabs with unread messages: 1, 2, 4, 8 (tabs.flags)
    public int transition;         // 0 = the tab bar may clear the unread flag of the tab shown
    public int scrollY;            // top of the full-screen chat while it slides up to 32
    public int pending;            // 1 = a message link was opened (holder.d)
    public boolean showHud;        // draw the top bar of the map screen (holder.e)
    public int flashTabs;          // != 0 = the label of the tab shown blinks
}
