package unnamed;

public final class Quest implements Resettable {

	public int type;
	public int stage;
	public int x;
	public int y;
	public int count;
	public int state;
	public Stats target = new Stats();
	public Stats[] children;

	public final void reset() {
		type = stage = x = y = count = state = 0;
		children = null;
	}
}
