package unnamed;

// The chat strip at the bottom of the map screen (GameMain.unitHolder). GameMenu2 names the same values:
// dirty = tabs.dirty, Journal.dirty; units = the current tab (tabs.selected, Journal.currentTab, holder.b, filter, shopBank.type);
// count = tabs.y, holder.a, holder.count, bottom (MapGame bottomBar.top). GameMenu2's message list needs a name of its own.
public final class ChatStrip {
    public boolean dirty;          // true = draw it again
    public int units;              // the chat channel a typed message goes to
    public int count;              // top y of the strip
    public Resettable image;
}
