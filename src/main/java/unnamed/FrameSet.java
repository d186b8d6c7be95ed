package unnamed;

// A loaded ".xya" sprite set (GameDrawer.loadSpriteSheet): image regions, frames of parts, actions, box and marks.
public final class FrameSet {
    public int imageWidth;
    public int top;
    public int bottom;
    public int left;
    public int right;
    public int markCount;
    public final byte[] marks = new byte[127];
    public final byte[] frameTicks = marks;
    public Object image;
    public int actionCount;
    public ItemList2[] actions;
    public int frameCount;
    public EntryList[] frames;
    public FrameInfo[] infos;
}
