package unnamed;

// Entries waiting to be handled after a reply (GameParser.processQueue).
public final class QueueState {
    /**
     * Static, so one queue is shared by the whole game.
     */
    public static int mode;
    public static int size;
}
