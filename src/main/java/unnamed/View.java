package unnamed;

public interface View {

	public void setText(String text);

	public void setMode(int id);

	public void setTitle(String title);

	public void setValues(int[] values, int count);

	public int addEntry(int x, int y, int width, int height, int layout,
			int style, String name, String placeholder, String value,
			boolean locked);

	public void refresh();

	public int getState();

	public void close();

	public void print(String text);

	public void remove(String name);
}
