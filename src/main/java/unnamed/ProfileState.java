package unnamed;

// The player profile screen of state 14 (GameMain.shopState); present only while a profile is shown.
public final class ProfileState implements Resettable {
    public int scrollPos;          // id of the figure sprite set (GameMenu2's battleMenu.spriteId), unloaded on close; 0 = none
    public int itemCount;
    public ProfileSlot[] items;
    public int slotCount;
    public ProfileSlot[] slots;
    public int centerX;            // opening width of the panel, grows to the screen centre (battleMenu.openWidth)
    public int rowHeight;          // header height (battleMenu.headerHeight, shop.textY)
    public int width;              // opening progress of the panel, up to 112 (battleMenu.panelProgress, shopState.stage)

    public final void reset() {
        scrollPos = 0;
        itemCount = 0;
        items = null;
        slotCount = 0;
        slots = null;
        centerX = 0;
        rowHeight = 0;
        width = 0;
    }
}
