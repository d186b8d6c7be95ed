/*
 * Holds one server's id, name and colour; newArray fills every slot, so callers can set fields
 * without creating entries.
 */
package unnamed;

// One server of the list (ServerList.entries).
public final class ServerEntry {
    public int id;
    public String label;
    public int color;

    public static ServerEntry[] newArray(int count) {
        ServerEntry[] entries = new ServerEntry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = new ServerEntry();
        }
        return entries;
    }
}
