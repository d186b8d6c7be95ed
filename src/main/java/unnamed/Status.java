/*
 * Plain data holder for visible and enabled flags, a level and a label.
 */
package unnamed;

public final class Status {
    public boolean visible;
    public boolean enabled;
    public int level;
    public String label;
}
