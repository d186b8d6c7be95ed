package unnamed;

// One entry of the player profile screen (ProfileState.items, ProfileState.slots): its picture and label.
public final class ProfileSlot implements Resettable {
    public Object image;
    public String label;

    public final void reset() {
        image = null;
        label = null;
    }
}
