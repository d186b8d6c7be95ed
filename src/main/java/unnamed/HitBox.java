package unnamed;

// A tappable area of the chat window (a sender name or an attachment note): its edges and the message index it stands for.
public final class HitBox implements Resettable {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int id;

    public final void reset() {
        // All edges go to 0, leaving an empty box at the origin.
        left = top = right = bottom = id = 0;
    }
}
