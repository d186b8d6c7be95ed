/*
 * Label, count and tag string record; createArray fills an array with new instances so callers can
 * index any slot without null checks.
 */
package unnamed;

public final class Tag implements Resettable {
	public String label = null;
	public int count = 0;
	public String tag = null;

	public final void reset() {
		label = null;
		count = 0;
		tag = null;
	}

	public static Tag[] createArray(int count) {
		Tag[] tags = new Tag[count];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = new Tag();
		}
		return tags;
	}
}
