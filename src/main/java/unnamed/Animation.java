package unnamed;

public final class Animation {
    public byte kind;
    public Frame[] frames;
}
