package unnamed;

// The message dialog over the screen (GameMain.dialog).
// GameEngine runs it, GameDrawer.startScreen opens the kind with a handler id, GameMenu2 draws it.
// A button has an action when the primary (the act id) of its block is above 0.
public final class Dialog implements Resettable {
    public String message;                          // the text
    public String label1;                         // label of the first button
    /**
     * When label2 is null, the dialog shows a single button.
     */
    public String label2;                         // label of the second button (startScreen); null = one button
    public int mode;                              // 0 closed, 1/9 message, 2-5 action buttons, 17 level-up box, 100/101 two/one button
    public int screenId;                          // which dialog: GameDrawer.handleCommand's id, or 99 lost / 101 retry (retryConnection)
    public int selected;                          // the highlighted button
    public int targetHeight;                      // full height of the box
    public int curHeight;                         // height while it opens
    public int scroll;                            // 0 = draw the box again
    public int pending;                           // 1 = a button's action was sent
    public int iconId;                             // id of the icon above the text, 0 = none
    /**
     * Mode 1 compares this with the current time and closes itself 10 s after opening.
     */
    public int startTime;                         // ms time it opened (mode 1 closes itself after 10 s)
    /**
     * Both blocks are allocated once and reset in place, never replaced.
     */
    public IntBlock primary = new IntBlock();     // action of the first button
    public IntBlock secondary = new IntBlock();   // action of the second button

    /**
     * itemType and price are not cleared here, so an item attached to the chat input survives a
     * dialog reset.
     */
    public final void reset() {
        message = null;
        label1 = null;
        label2 = null;
        mode = 0;
        screenId = 0;
        selected = 0;
        targetHeight = 0;
        curHeight = 0;
        scroll = 0;
        pending = 0;
        iconId = 0;
        startTime = 0;
        primary.reset();
        secondary.reset();
    }
    public int itemType;                          // item attached to the chat message being typed (the chat input), 0 = none
    public int price;                             // its second parameter
}
