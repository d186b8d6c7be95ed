package unnamed;

public final class Offset3 {
    public byte dx;
    public byte dy;
    public byte dz;
}
