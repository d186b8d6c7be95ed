package unnamed;

// The animation of the role select and role creation screens (GameMenu2.introAnim; G2.4's DialogState there,
// G2.5's itemMenuAnim, G2.8's playerData, G2.9's dialog in enterListState/enterEmptyState).
public final class IntroAnim {
    public int tick;               // frames since the screen opened, up to 200 (itemMenuAnim.frame, playerData.frameCount, dialog.scroll)
    public int extent;             // width of the class info panel, grows to 300 (dialog.cursor)
    public int width;              // width of the black wipe over the title, shrinks to 0 (dialog.timer)
    public int boxHeight;          // height of the role select prompt box, 90/92
}
