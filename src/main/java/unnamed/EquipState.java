package unnamed;

// The equipment screen of state 13 (GameMain.chatState); present only while it is shown.
public final class EquipState implements Resettable {
    public int top;                // opening width of the panel (GameMenu2's chat.d)
    public int rowHeight;          // header height (chat.e)
    public int width;
    public int height;             // opening progress of the panel (chat.h, chatState.ready)

    public final void reset() {
        top = 0;
        rowHeight = 0;
        width = 0;
        height = 0;
    }
}
