package unnamed;

// The animation of the role select and role creation screens (GameMenu2.introAnim; G2.4's DialogState there,
// G2.5's itemMenuAnim, G2.8's playerData, G2.9's dialog in enterListState/enterEmptyState).
public final class IntroAnim {
    public int tick;               // frames since the screen opened, up to 200; 193 replays the waiting frames 195/196 (itemMenuAnim.frame, namedState.nextState, playerData.frameCount, dialog.scroll)
    public int extent;             // creation: width of the class info panel, grows to 300; role select: height of the
                                   // prompt box, 90/92 (dialog.cursor, G2.7's namedState.pending; 0 = draw it again)
    public int width;              // width of the black wipe over the title, shrinks to 0 (dialog.timer)
}
