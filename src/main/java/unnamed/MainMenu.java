package unnamed;

// The in-map main pop-up menu (GameMenu2.mainMenu): entries grouped in a two-level list.
public final class MainMenu {
    public int depth;              // 1 = group list, 2 = the entries of the opened group
    public int redraw;             // non-zero: draw the menu again from scratch
    public int subTop;             // top y of the sub list
    public int group;              // the opened group (level of its entries)
    /**
     * The opened group's entries are items[groupStart] to items[groupStart + groupCount - 1]; for
     * example, start 4 and count 3 give items 4-6.
     */
    public int groupStart;         // index of the first entry of the opened group
    public int groupCount;         // number of entries of the opened group
    public int itemCount;
    public ItemEntry[] items;      // level 0 = top-level entry, else the group it belongs to; stats = its action
    public int offset;             // slide of the panels (82 px per level; shared with the equipment and nearby panels)
}
