package unnamed;

public final class Record implements Resettable {
    public int kind;
    public boolean active;
    public int count;
    public FrameSet owner;

    public final void reset() {
        kind = 0;
        active = false;
        count = 0;
        owner = null;
    }
}
