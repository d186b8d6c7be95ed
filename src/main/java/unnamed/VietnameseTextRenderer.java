package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Draws and measures the game's text (bytes as String.getBytes() gives them) with the device font.
public final class VietnameseTextRenderer {

    // The letters beyond ASCII that the text box keeps: every Vietnamese letter, lower then upper case.
    public static final String allChars =
            "\u00e0\u00e1\u1ea3\u00e3\u1ea1\u0103\u1eb1\u1eaf\u1eb3\u1eb5\u1eb7\u00e2\u1ea7\u1ea5\u1ea9\u1eab\u1ead\u00e8\u00e9\u1ebb\u1ebd\u1eb9\u00ea\u1ec1\u1ebf\u1ec3\u1ec5\u1ec7\u00ec\u00ed\u1ec9\u0129\u1ecb\u00f2\u00f3\u1ecf\u00f5\u1ecd\u00f4\u1ed3\u1ed1\u1ed5\u1ed7\u1ed9\u01a1\u1edd\u1edb\u1edf\u1ee1\u1ee3\u00f9\u00fa\u1ee7\u0169\u1ee5\u01b0\u1eeb\u1ee9\u1eed\u1eef\u1ef1\u1ef3\u00fd\u1ef7\u1ef9\u1ef5\u0111"
            + "\u00c0\u00c1\u1ea2\u00c3\u1ea0\u0102\u1eb0\u1eae\u1eb2\u1eb4\u1eb6\u00c2\u1ea6\u1ea4\u1ea8\u1eaa\u1eac\u00c8\u00c9\u1eba\u1ebc\u1eb8\u00ca\u1ec0\u1ebe\u1ec2\u1ec4\u1ec6\u00cc\u00cd\u1ec8\u0128\u1eca\u00d2\u00d3\u1ece\u00d5\u1ecc\u00d4\u1ed2\u1ed0\u1ed4\u1ed6\u1ed8\u01a0\u1edc\u1eda\u1ede\u1ee0\u1ee2\u00d9\u00da\u1ee6\u0168\u1ee4\u01af\u1eea\u1ee8\u1eec\u1eee\u1ef0\u1ef2\u00dd\u1ef6\u1ef8\u1ef4\u0110";

    private static final int LINE_HEIGHT = 14;

    /**
     * One small plain system font serves both measuring and drawing, so widths match what is
     * drawn.
     */
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static final int measureWidth(byte[] text) {
        // new String(text) decodes with the platform default encoding, the same one
        // String.getBytes() uses.
        return font.stringWidth(new String(text));
    }

    // Draws at (x, y); with style bit 2 the text wraps inside the clip's width, one line per 14 pixels.
    public static final void drawText(Graphics g, byte[] text, int x, int y, Rect clip, int style, int color) {
        String s = new String(text);
        g.setFont(font);
        g.setColor(color);
        // Without bit 2 the whole text is drawn as one line; only the Graphics clip limits it.
        if ((style & 2) == 0) {
            g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        int lineStart = 0;
        int lineWidth = 0;
        int line = 0;
        for (int i = 0; i < s.length(); i++) {
            int w = font.charWidth(s.charAt(i));
            // Breaks before the character that would cross the clip's right edge; i > lineStart
            // keeps at least one character per line, so a character wider than the clip still
            // moves on.
            if (x + lineWidth + w > clip.x + clip.width && i > lineStart) {
                // Line n is drawn at y + n * 14: the third line sits at y + 28.
                g.drawString(s.substring(lineStart, i), x, y + line * LINE_HEIGHT, Graphics.TOP | Graphics.LEFT);
                line++;
                lineStart = i;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        // The rest, possibly empty, is always drawn as the last line.
        g.drawString(s.substring(lineStart), x, y + line * LINE_HEIGHT, Graphics.TOP | Graphics.LEFT);
    }
}
