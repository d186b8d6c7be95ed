package unnamed;

public final class Marker {
    public int value;

    public Marker(int value, int tag) {
        this.value = value;
    }
}
