package unnamed;

// One entry of the player profile screen (ProfileState.items, ProfileState.slots): its picture and label.
public final class ProfileSlot implements Resettable {
    public Object image;
    public String label;
    public int iconId;             // grid cell: the number drawn in it
    public IntBlock action;        // sent when the cell / row is chosen (primary > 0: it has one)
    public int style;              // list row: text style
    public String detail;          // list row: the text scrolled beside the selected row

    /**
     * Clears every field, so a reused entry keeps no picture, text or action from its last use.
     */
    public final void reset() {
        image = null;
        label = null;
        iconId = 0;
        action = null;
        style = 0;
        detail = null;
    }
}
