/*
 * Abstraction over resource loading and storage: raw bytes by name, stored data, string settings,
 * indexed bitmaps, and image creation from a byte range.
 */
package unnamed;

public interface ResourceSource {

	public byte[] loadBytes(String name);

	public boolean exists(String name);

	public byte[] loadStored(String name);

	public String getValue(String name);

	public boolean setValue(String key, String value);

	public int deleteResources();

	public Bitmap getImage(int index);

	public void clearImages();

	public Object createImage(byte[] data, int offset, int length);
}
