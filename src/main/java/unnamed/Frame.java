package unnamed;

public final class Frame {
    public byte partCount;
    public Color3[] parts;
}
