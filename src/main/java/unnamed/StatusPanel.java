package unnamed;

// The player's status panel opened from the map's bottom bar (key 6): shown for timer frames.
public final class StatusPanel {
    public boolean visible;
    /**
     * Frames the panel stays shown; visible marks whether it is drawn.
     */
    public int timer;
    public int index;
    public int posX;
    public int posY;
}
