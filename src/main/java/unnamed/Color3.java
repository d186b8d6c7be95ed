package unnamed;

public final class Color3 {
    public byte red;
    public byte green;
    public byte blue;
}
