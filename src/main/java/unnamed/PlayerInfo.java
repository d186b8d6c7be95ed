package unnamed;

// The player (GameMain.player): the walker on the map plus its name and portrait.
public final class PlayerInfo extends GridState {
    public int iconId;
    public String name;

    /**
     * Clears the walker state through GridState.reset, then the name and portrait; the HUD fields
     * below keep their values.
     */
    public void reset() {
        super.reset();
        iconId = 0;
        name = null;
    }

    // the HUD top bar (GameMenu2.drawHudBar): HP and its maximum (hp, maxHp), MP and its maximum
    // (mp, maxMp), kind 1 = VIP with its VIP level (vipLevel), EXP progress 0-500 (the bottom bar)
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int kind;
    public int vipLevel;
    public int expProgress;
}
