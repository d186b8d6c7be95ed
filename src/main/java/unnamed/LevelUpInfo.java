package unnamed;

// The level-up box (message dialog mode 17, GameMenu2.dialogInfo): "Cấp a → Cấp b", the six stat gains and a line of
// text. Null when the last EXP gain brought no new level; GameMenu2 opens the box when the EXP bar stops flashing.
public final class LevelUpInfo {
    public int leftAmount;          // level before
    public int rightAmount;         // level reached
    public int leftTopValue;        // HP gained (text 95)
    public int leftMiddleValue;     // Công (96)
    public int leftBottomValue;     // Tốc (97)
    public int rightTopValue;       // MP (98)
    public int rightMiddleValue;    // Thủ (99)
    public int rightBottomValue;    // Tải (100)
    public String description;
}
