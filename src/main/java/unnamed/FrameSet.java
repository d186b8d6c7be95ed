package unnamed;

// A loaded ".xya" sprite set (GameDrawer.loadSpriteSheet): image regions, frames of parts, actions, box and marks.
public final class FrameSet {
    public int imageWidth;
    public int top;
    public int bottom;
    public int left;
    public int right;
    public int markCount;
    /**
     * Final and always 127 bytes long, so markCount above 127 cannot fit.
     */
    public final byte[] marks = new byte[127];
    public Object image;
    public int actionCount;
    public SpriteAction[] actions;
    public int frameCount;
    public SpriteFrame[] frames;
    public FrameInfo[] infos;
}
