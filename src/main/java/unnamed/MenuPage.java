package unnamed;

// One page of a server form menu (GameMenu): type 1 form of items, 2 list of rows, 3 link to another menu, 5 list with a preview panel.
public final class MenuPage {
    public int type;
    public String title;
    public int linkId;
    public int colorIndex;
    public int count;
    /**
     * A page of type 2 or 5 fills rows and gets an empty items array; any other type fills items
     * and gets no rows.
     */
    public MenuItem[] items;
    public MenuRow[] rows;
    public int tabX;
    public int tabY;
    public int flags;
    public int scrollY;
    public int contentHeight;
    public int selected;
    public int firstVisible;
    public int lastVisible;
}
