package unnamed;

public interface Display2 {
    public int countSystemLines(final String text, final int n);

    public int systemStringWidth(final String text);

    public int systemFontHeight();

    public void drawText(final String text, final int n, final int n2, final Rect rect, final int n3, final int n4);

    public int countLines(final String s, int x, int y);

    public int measureString(final String s);

    public int getLineHeight();

    public void drawTextStyled(final String text, final int n, final int n2, final Rect rect, final int n3, final int n4, final int n5);

    public void drawTextRightAligned(final String text, final int n, final int n2, final Rect rect, final int n3, final int n4, final int n5);

    public void setPixel(final int n, final int n2, final int n3);

    public void drawRect(final int n, final int n2, final int n3, final int n4, final int n5);

    public void fillRect(final int n, final int n2, final int n3, final int n4, final int n5);

    public void drawLine(final int n, final int n2, final int n3, final int n4, final int n5);

    public void setClip(final int n, final int n2, final int n3, final int n4);

    public void drawSprite(final Object image, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7);
}
