package unnamed;

// One row of a list page: its text parts, the entries it offers and, on preview pages, the item/bonus shown beside it.
public final class MenuRow {
    public int partCount;
    public Bounds[] parts;
    public String title;
    public String description;
    public int entryCount;
    public ItemEntry[] entries;
    public int itemId;
    public int bonusId;
    public int preview;
    /**
     * x, y, width and height are not in the act 320 record, so onAction320 leaves them at 0.
     */
    public int x;
    public int y;
    public int width;
    public int height;
}
