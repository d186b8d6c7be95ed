/*
 * Reusable item record: reset clears every field for reuse, and createArray returns an array
 * already filled with fresh instances, so no slot starts null.
 */
package unnamed;

public final class Item implements Resettable {
	public int typeId;
	public int count;
	public int value;
	public int flags;
	public String title;
	public String description;
	public String iconName;
	public String extra;

	public final void reset() {
		typeId = count = value = flags = 0;
		title = description = iconName = extra = null;
	}

	public static Item[] createArray(int count) {
		Item[] items = new Item[count];
		for (int i = 0; i < items.length; i++) {
			items[i] = new Item();
		}
		return items;
	}
}
