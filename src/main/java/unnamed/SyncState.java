package unnamed;

// A request that waits for its answer: GameParser clears pending when a reply arrives (acts 11 and 205 always).
public final class SyncState {
    public static int mode;
    /**
     * Cleared by GameParser on a reply; static, so shared by the whole game.
     */
    public static int pending;
}
