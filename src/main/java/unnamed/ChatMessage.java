/*
 * Mutable chat record whose reset zeroes the numbers and nulls the sender, content and line array
 * for reuse.
 */
package unnamed;

public final class ChatMessage implements Resettable {
	public int type;
	public int senderId;
	public int time;
	public String[] lines;
	public String sender;
	public String content;

	public final void reset() {
		type = senderId = time = 0;
		lines = null;
		sender = content = null;
	}
}
