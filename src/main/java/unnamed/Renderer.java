/*
 * Declares the calls that draw and measure text and shapes, so callers draw through one interface.
 * Text comes in two sets: system-font measures (line count, width, font height) and game-text
 * calls that measure, draw plainly, draw with a bitmap id or draw right-aligned, each taking a
 * Rect, colour and style.
 */
package unnamed;

public interface Renderer {
    public int countSystemLines(final String text, final int lineWidth);

    public int systemStringWidth(final String text);

    public int systemFontHeight();

    public void drawText(final String text, final int x, final int y, final Rect rect, final int color, final int style);

    public int countLines(final String text, int width, int lineWidth);

    public int measureString(final String text);

    public int getLineHeight();

    /**
     * Takes the same arguments as drawText plus a bitmap id.
     */
    public void drawTextStyled(final String text, final int x, final int y, final Rect rect, final int color, final int style, final int bitmapId);

    public void drawTextRightAligned(final String text, final int x, final int y, final Rect rect, final int color, final int flags, final int style);

    public void setPixel(final int x, final int y, final int color);

    public void drawRect(final int x, final int y, final int width, final int height, final int color);

    public void fillRect(final int x, final int y, final int width, final int height, final int color);

    public void drawLine(final int x1, final int y1, final int x2, final int y2, final int color);

    public void setClip(final int x, final int y, final int width, final int height);

    /**
     * The image is passed as a plain Object.
     */
    public void drawSprite(final Object image, final int x, final int y, final int width, final int height, final int transform, final int sourceX, final int sourceY);
}
