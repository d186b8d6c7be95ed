package unnamed;

// The server form menu shown by GameMenu (state 15): its pages and how it was opened.
public final class FormMenu implements Resettable {
    public int menuId;
    public int mode;
    public int returnMode;
    public int startPage;
    public String title; // shown in the title plate at the top
    /**
     * Allocated once and reset in place, never replaced.
     */
    public IntBlock backAction = new IntBlock();
    public int pageCount;
    public MenuPage[] pages;
    public int currentPage;
    public boolean canConfirm;
    public int selectTick;
    public MenuItem activeItem;
    public MenuItem editItem;
    public int counterCount;
    /**
     * counterCount, not the array length, says how many counters are in use.
     */
    public int[] counterValues;

    public final void reset() {
        menuId = 0;
        mode = 0;
        returnMode = 0;
        startPage = 0;
        title = null;
        backAction.reset();
        pageCount = 0;
        // pages and counterValues are dropped, so a reopened menu must allocate them again.
        pages = null;
        currentPage = 0;
        canConfirm = false;
        selectTick = 0;
        activeItem = null;
        editItem = null;
        counterCount = 0;
        counterValues = null;
    }
}
