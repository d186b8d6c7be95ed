package unnamed;

public final class EntryList {
    public int count;
    public FramePart[] entries;
}
