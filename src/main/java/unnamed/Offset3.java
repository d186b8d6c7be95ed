package unnamed;

public final class Offset3 {
    public byte anim;
    public byte col;
    public byte row;
}
