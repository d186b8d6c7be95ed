/*
 * Reusable notice record: reset clears every field, state included, back to its declared defaults,
 * and createArray returns an array filled with fresh instances, so no slot starts null.
 */
package unnamed;

public final class Notice implements Resettable {
	public int type = 0;
	public int index = 0;
	public int x = 0;
	public int y = 0;
	public int state = 0;
	public String title = null;
	public String content = null;
	public String hint = null;

	public final void reset() {
		x = y = index = type = 0;
		title = content = hint = null;
		state = 0;
	}

	public static Notice[] createArray(int count) {
		Notice[] notices = new Notice[count];
		for (int i = 0; i < notices.length; i++) {
			notices[i] = new Notice();
		}
		return notices;
	}
}
