package unnamed;

public final class Vector3 {

	public int x = 0;
	public int y = 0;
	public int z = 0;
	public static Vector3 primary = new Vector3();
	public static Vector3 secondary = new Vector3();

	private Vector3() {
	}

	// a further colour vector (the menus keep several scratch colours)
	public static Vector3 create() {
		return new Vector3();
	}
}
