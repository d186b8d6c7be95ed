package unnamed;

// An equipment item of the equipment screen (GameMenu2): slot category, count, name, values, descriptions, gem holes, icon.
public final class ItemInfo {
    /**
     * A plain holder with no reset; every field keeps its value until assigned.
     */
    public int id;
    public int amount;
    public int category;
    public String label;
    public String name;
    public int valueA;
    public int valueB;
    public String descA;
    public String descB;
    public int flags;
    public int iconId;
    public String tooltip;
}
