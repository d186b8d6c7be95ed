package unnamed;

// The server list (GameMain.serverList): rows of name and colour, the one shown first.
public final class ServerList implements Resettable {
    public int count;
    public ServerEntry[] entries = ServerEntry.newArray(30);
    public int firstVisible;       // first row shown
    public int slide;              // slide-in of the selection arrow, up to 120

    /**
     * Entries are kept: only count and the view are cleared, so old rows stay until overwritten.
     */
    public final void reset() {
        count = 0;
        firstVisible = 0;
        slide = 0;
    }
}
