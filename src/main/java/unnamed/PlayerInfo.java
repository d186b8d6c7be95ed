package unnamed;

// The player (GameMain.player, the same object as GameMain.gridState): the walker on the map plus its name and portrait.
public final class PlayerInfo extends GridState {
    public int iconId;
    public String name;

    public void reset() {
        super.reset();
        iconId = 0;
        name = null;
    }
}
