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

    // the HUD top bar (GameMenu2.drawMinimapPanel, its statusRecord): HP and its maximum (valueX), MP and its maximum
    // (valueY), kind 1 = VIP with its VIP level (active), EXP progress 0-500 (the bottom bar)
    public int valueX;
    public int maxValueX;
    public int valueY;
    public int maxValueY;
    public int kind;
    public int active;
    public int progress;
}
