package unnamed;

public interface ResourceSource {

	public byte[] loadBytes(String name);

	public boolean exists(String name);

	public byte[] loadStream(String name);

	public String readText(String name);

	public boolean matches(String name, String targetName);

	public int size();

	public Slot2 getItem(int index);

	public void clear();

	public Object decode(byte[] data, int x, int y);
}
