package unnamed;

// The stat points screen of state 12 (GameMain.statPointState); present only while it is shown.
public final class StatPointState implements Resettable {
    public int openWidth;          // opening width of the panel, grows to the screen centre
    public int headerHeight;       // header height, grows to 26
    public int panelProgress;      // slide-in of the stat panel, up to 119
    public int titleOffset;        // drop of the title, up to 22
    public int freePoints;         // points left to spend
    public int baseStat0, baseStat1, baseStat2, baseStat3;  // the four stats (rows Thể, Sức, Pháp, N.N) before this visit
    /**
     * A row's total is its base plus these: base 10 and statA 3 give 13.
     */
    public int statA, statB, statC, statD;                  // points added to them on this screen (sent with act 721)
    public StatDiamond diamond = new StatDiamond();          // the stat diamond (GameMenu2.updateRectBounds)
    public int level;              // the character's level (scales the diamond)
    public int mode;               // 0: the sixth value row (text 100) is shown
    public int rank;
    public int gold;
    public int points;
    public int attack, defense, speed, magic, luck;
    public int bonusCount;         // 0: bonusStat is shown
    public int bonusStat;
    public int options;            // p1 of act 721
    /**
     * Cleared by reset, so it has to be set again after reset on each entry.
     */
    public int returnTo;           // game state to go back to on close
    public int cursor;             // cleared when the screen is entered (resetRectState)
    public int page;               // cleared when the screen is entered (resetRectState)

    /**
     * Puts every field back to its start value; the diamond becomes a new object, so an old
     * reference keeps its last outline.
     */
    public final void reset() {
        openWidth = 0;
        headerHeight = 0;
        panelProgress = 0;
        titleOffset = 0;
        freePoints = 0;
        baseStat0 = baseStat1 = baseStat2 = baseStat3 = 0;
        statA = statB = statC = statD = 0;
        diamond = new StatDiamond();
        level = 0;
        mode = 0;
        rank = 0;
        gold = 0;
        points = 0;
        attack = defense = speed = magic = luck = 0;
        bonusCount = 0;
        bonusStat = 0;
        options = 0;
        returnTo = 0;
        cursor = 0;
        page = 0;
    }
}
