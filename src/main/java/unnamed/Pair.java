package unnamed;

public final class Pair {
    public int index;

    public Object payload;

    public int flags;
}
