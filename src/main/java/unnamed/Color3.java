package unnamed;

public final class Color3 {
    public byte module;
    public byte x;
    public byte y;
}
