package unnamed;

// The animation of the role select and role creation screens (GameMenu2.introAnim).
public final class IntroAnim {
    /**
     * Has no reset; a reopened screen must set tick, extent and width back itself.
     */
    public int tick;               // frames since the screen opened, up to 200; 193 replays the waiting frames 195/196
    public int extent;             // creation: width of the class info panel, grows to 300; role select: height of the
                                   // prompt box, 90/92 (0 = draw it again)
    public int width;              // width of the black wipe over the title, shrinks to 0
}
