package unnamed;

// The server list (GameMain.levelList, GameEngine's levelPanel): rows of name and colour, the one shown first.
public final class ServerList implements Resettable {
    public int count;
    public ServerEntry[] entries = ServerEntry.newArray(30);
    public int firstVisible;       // first row shown (G2.4 first)
    public int slide;              // slide-in of the selection arrow, up to 120 (scrollPosition)

    public final void reset() {
        count = 0;
        firstVisible = 0;
        slide = 0;
    }
}
