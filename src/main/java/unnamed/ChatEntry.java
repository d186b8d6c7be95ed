package unnamed;

// One chat message of the strip (ChatStrip.entries): channel label, sender, text, and an optional item link.
public final class ChatEntry {
    public int tab;                // the tab it belongs to (1, 4, 5)
    /**
     * A free entry is told by count 0; the array from newArray never holds null.
     */
    public int count;              // > 0 = present
    public String label;           // the channel label drawn at the left
    public String sender;           // the sender's name (yellow); touching it opens act 780 for senderId
    public String text;            // the message
    /**
     * Frame 5 is drawn with the icon of frame 3.
     */
    public int badge;           // icon frame of the attached item (1-4, 5 drawn as 3)
    public int attached;              // > 0 = an item is attached
    public String note;            // the attached item's name; touching it opens act 6600 (id, variant)
    public int id;                 // the attached item's id
    public int senderId;               // the sender's id
    public int variant;            // the attached item's second parameter

    /**
     * Every element is created up front, so callers may write into any index without a null check.
     */
    public static ChatEntry[] newArray(int count) {
        ChatEntry[] entries = new ChatEntry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = new ChatEntry();
        }
        return entries;
    }
}
