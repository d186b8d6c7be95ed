package unnamed;

public final class RgbColor {

	public int red = 0;
	public int green = 0;
	public int blue = 0;
	public static RgbColor primary = new RgbColor();
	public static RgbColor secondary = new RgbColor();

	/**
	 * Private, so new instances come only from create().
	 */
	private RgbColor() {
	}

	// a further colour vector (the menus keep several scratch colours)
	public static RgbColor create() {
		return new RgbColor();
	}
}
