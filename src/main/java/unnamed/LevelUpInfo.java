package unnamed;

// The level-up box (message dialog mode 17, GameMenu2.dialogInfo): "Cấp a → Cấp b", the six stat gains and a line of
// text. Null when the last EXP gain brought no new level; GameMenu2 opens the box when the EXP bar stops flashing.
public final class LevelUpInfo {
    /**
     * For example, oldLevel 9 and newLevel 11 read "Cấp 9 → Cấp 11".
     */
    public int oldLevel;          // level before
    public int newLevel;         // level reached
    public int hpGain;        // HP gained (text 95)
    public int attackGain;     // Công (96)
    public int speedGain;     // Tốc (97)
    public int mpGain;       // MP (98)
    public int defenseGain;    // Thủ (99)
    public int loadGain;    // Tải (100)
    public String description;
}
