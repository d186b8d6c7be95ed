package unnamed;

// One item of a form page: text 10-29, text field 30/35, button 50-69, link 70-79, picture 80/82, counter 86, figure 100.
public final class MenuItem {
    public int type;
    public String text;
    public int lineBreak;
    public int textState;
    // act id, min, max, value, width, height (primary..senary)
    public IntBlock action = new IntBlock();
    /**
     * x, y, width and height are not part of the act 320 record; onAction320 leaves them at 0.
     */
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean blinking;
}
