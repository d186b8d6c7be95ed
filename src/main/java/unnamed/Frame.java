package unnamed;

public final class Frame {
    public byte duration;
    public Color3[] palette;
}
