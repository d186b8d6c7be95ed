/*
 * Mutable point implementing Positioned through its current x and y; targetX and targetY are only
 * cleared by reset and are not reached through the interface.
 */
package unnamed;

public final class Position implements Resettable, Positioned {
	public int x = 0;
	public int y = 0;
	public int targetX = 0;
	public int targetY = 0;

	public final void reset() {
		targetX = targetY = x = y = 0;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}
}
