/*
 * Plain data holder for a rectangle plus a type, line-break value and text.
 */
package unnamed;

public final class Bounds {
    public int x;
    public int y;
    public int width;
    public int height;

    public int type;

    public int lineBreak;

    public String text;
}
