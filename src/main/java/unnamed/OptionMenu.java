package unnamed;

public final class OptionMenu implements Resettable {

	public int total;
	public int index;
	public boolean visible;
	public int level;
	public int cost;
	public String[] options = null;
	public String label;

	public final void reset() {
		cost = level = total = index = 0;
		visible = false;
		options = null;
		label = null;
	}
}
