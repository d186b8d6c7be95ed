package unnamed;

public final class ItemList2 {
    public int count;
    public Marker[] items;
}
