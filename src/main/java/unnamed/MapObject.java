/*
 * Plain data holder of three bytes: an anim value, a column and a row.
 */
package unnamed;

public final class MapObject {
    public byte anim;
    public byte col;
    public byte row;
}
