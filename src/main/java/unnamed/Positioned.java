/*
 * Read and write access to an integer x and y coordinate.
 */
package unnamed;

public interface Positioned {
	public int getX();

	public int getY();

	public void setX(int value);

	public void setY(int value);
}
