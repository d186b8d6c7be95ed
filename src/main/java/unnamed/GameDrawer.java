/*
 * Draws sprites, text, panels and boxes for the game screens, runs two simple timers, and holds
 * two fixed-size caches: 64 parsed sprite sets and 32 single images. Each draw helper fetches its
 * image by id from a resource slot, the sprite-set cache or the image cache, and then calls the
 * drawing primitives of the superclass. getFrameSet and getObjectData find or claim a cache slot,
 * load it on first use through loadResourceBytes, and evict the entry with the lowest use count
 * when the cache is full. Missing data starts a download and draws nothing or a placeholder until
 * a later call finds the data. startScreen fills the shared dialog state, and handleCommand later
 * dispatches the user's choice by the screen id stored there.
 */
package unnamed;

public final class GameDrawer extends GameMain {

    /**
     * Tick-based timer set by startTimer and read by isTimerDue, counted in values of tickCount
     * rather than milliseconds.
     */
    private static int timerDuration;

    private static int timerStart;

    /**
     * Wall-clock timeout in milliseconds, set by startTimeout and read by isTimeoutExpired.
     */
    private static int timeoutMillis;

    private static int timeoutStart;

    /**
     * Offsets paired index by index with dyOffsets: the first four entries are the four orthogonal
     * neighbours and the last four are the diagonals, so a loop over 4 gives a plus-shaped outline
     * and a loop over 8 a full ring.
     */
    private static final int[] dxOffsets = { 0, 1, -1, 0, 1, -1, 1, -1 };

    private static final int[] dyOffsets = { -1, 0, 0, 1, -1, -1, 1, 1 };

    /**
     * Twenty colours, indexed by the colorIndex argument of drawStyledText, which accepts only 0
     * to 19.
     */
    private static final int[] colorTable = { 16777215, 0, 16711680, 65280, 240, 16776960, 16777215, 16777215, 16777215, 16777215, 13421772, 16737380, 6619120, 16756224, 6618980, 16750064, 16777060, 16777215, 16777215, 16777215 };

    /**
     * Shadow colours for colorIndex 6 to 9, read as shadowColors[colorIndex - 6].
     */
    private static final int[] shadowColors = { 16711680, 40704, 240, 15790080 };

    /**
     * Sprite-set cache entries keyed by id; an id of 0 marks a free slot, and useCount picks the
     * eviction victim.
     */
    private static CachedSpriteSet[] frameSetCache;

    /**
     * Scratch cursor naming the slot most recently claimed or chosen for eviction.
     */
    private static int frameSetCacheIndex;

    /**
     * Single-image cache entries for getObjectData; entries are created lazily where a slot is
     * still null.
     */
    private static CachedImage[] objectCache;

    private static int objectCacheIndex;

    static {
        int size;
        CachedSpriteSet[] records;
        // All 64 sprite-set records exist up front, so frameSetCache[k] is never null, while the
        // image cache starts with 32 null slots.
        size = 64;
        records = new CachedSpriteSet[size];
        for (int i = 0; i < size; ++i) {
            records[i] = new CachedSpriteSet();
        }
        frameSetCache = records;
        frameSetCacheIndex = 0;
        objectCache = new CachedImage[32];
        objectCacheIndex = 0;

    }

    /**
     * Records the current tick; isTimerDue compares against this starting point.
     */
    protected static final void startTimer(int duration) {
        timerDuration = duration;
        timerStart = tickCount;

    }

    /**
     * True only on the exact tick timerStart + timerDuration, so a caller that skips that tick
     * never sees the timer as due.
     */
    protected static final boolean isTimerDue() {
        if (timerStart + timerDuration == tickCount)
            return true;
        return false;
    }

    /**
     * Keeps the low 32 bits of the clock; isTimeoutExpired truncates the same way, so the int
     * subtraction still gives the elapsed time across a wrap.
     */
    protected static final void startTimeout(int timeout) {
        timeoutMillis = timeout;
        timeoutStart = (int) System.currentTimeMillis();

    }

    /**
     * Example: started at 1000 with a 500 timeout, a read at 1499 gives 499 and false, and a read
     * at 1500 gives true.
     */
    protected static final boolean isTimeoutExpired() {
        if ((int) System.currentTimeMillis() - timeoutStart >= timeoutMillis)
            return true;
        return false;
    }

    private static final Bitmap getSlot(int index) {
        return CallbackRegistry.getResourceSource().getImage(index);
    }

    /**
     * Draws the whole image: slot.width is passed both as the sheet width and as the region width,
     * so only the placement, transform and source origin vary; a missing slot or image draws
     * nothing.
     */
    protected static final void drawSprite(int id, int x, int y, int transform, int srcX, int srcY) {
        Bitmap slot;
        slot = getSlot(id);
        if (slot == null)
            return;
        if (slot.image == null)
            return;
        drawImageRegion(slot.image, x, y, slot.width, slot.width, slot.height, transform, srcX, srcY);

    }

    /**
     * Like drawSprite but copies only a w by h region starting at srcX, srcY of the slot image.
     */
    protected static final void drawSpriteClipped(int id, int x, int y, int w, int h, int transform, int srcX, int srcY) {
        Bitmap slot;
        slot = getSlot(id);
        if (slot == null)
            return;
        if (slot.image == null)
            return;
        drawImageRegion(slot.image, x, y, slot.width, w, h, transform, srcX, srcY);

    }

    /**
     * Uses drawSpriteAt rather than drawImageRegion and always starts at source 0,0; the last two
     * arguments are not read.
     */
    private static void drawSpriteOffset(int id, int x, int y, int transform, int opt2, int opt3) {
        Bitmap slot;
        slot = getSlot(id);
        if (slot == null)
            return;
        if (slot.image == null)
            return;
        drawSpriteAt(slot.image, x, y, slot.width, slot.width, slot.height, transform, 0, 0);

    }

    /**
     * Region variant through drawSpriteAt; most sheet-based helpers below (digits, icons, bars) go
     * through this one.
     */
    protected static final void drawSpriteTinted(int id, int x, int y, int w, int h, int transform, int srcX, int srcY) {
        Bitmap slot;
        slot = getSlot(id);
        if (slot == null)
            return;
        if (slot.image == null)
            return;
        drawSpriteAt(slot.image, x, y, slot.width, w, h, transform, srcX, srcY);

    }

    /**
     * getObjectData returns a placeholder sprite for a missing image only when the requested size
     * is 50 by 50, which this call always asks for.
     */
    protected static final void drawObjectImage(int id, int x, int y) {
        Object object;
        object = getObjectData(id, 50, 50);
        if (object == null)
            return;
        drawImageRegion(object, x, y, 50, 50, 50, 0, 0, 0);

    }

    /**
     * Centres slot 2 on x, y; for a 20 by 10 image it is drawn from x - 10, y - 5. There is no
     * null check here, unlike drawSprite.
     */
    protected static final void drawCenteredSprite(int x, int y) {
        Bitmap slot;
        slot = getSlot(2);
        drawImageRegion(slot.image, x - slot.width / 2, y - slot.height / 2, slot.width, slot.width, slot.height, 0, 0, 0);

    }

    /**
     * Builds a 108 by 106 frame from four 54 by 53 copies of sprite 25 with different transform
     * codes; per rotateFlipCode, 256 is the horizontal mirror of 0.
     */
    protected static final void drawSpriteGrid(int x, int y) {
        drawSpriteTinted(25, x, y, 54, 53, 0, 0, 0);
        drawSpriteTinted(25, x + 54, y, 54, 53, 256, 0, 0);
        drawSpriteTinted(25, x, y + 53, 54, 53, 512, 0, 0);
        drawSpriteTinted(25, x + 54, y + 53, 54, 53, 1024, 0, 0);

    }

    /**
     * Centres the text on x, draws it four times in outlineColor at the orthogonal neighbours, and
     * then draws it once in color on top, so the fill covers the centre of the outline.
     */
    protected static final void drawOutlinedText(String text, int x, int y, Rect clip, int color, int outlineColor) {
        int startX;
        int i;
        startX = x - textWidth(text) / 2;
        for (i = 0; i < 4; ++i)
            drawTextIn(text, startX + dxOffsets[i], y + dyOffsets[i], clip, outlineColor);

        drawTextIn(text, startX, y, clip, color);

    }

    protected static final void drawText(String text, int x, int y, int color, int outlineColor) {
        drawOutlinedText(text, x, y, fullRect, color, outlineColor);

    }

    /**
     * Same as drawOutlinedText but uses all eight neighbours, giving a thicker ring that includes
     * the corners.
     */
    protected static final void drawBorderedText(String text, int x, int y, Rect clip, int color, int outlineColor) {
        int startX;
        int i;
        startX = x - textWidth(text) / 2;
        for (i = 0; i < 8; ++i)
            drawTextIn(text, startX + dxOffsets[i], y + dyOffsets[i], clip, outlineColor);

        drawTextIn(text, startX, y, clip, color);

    }

    /**
     * Eight-neighbour outline like drawBorderedText, drawn through the four-argument drawText
     * without a clip rectangle.
     */
    protected static final void drawBorderedTextSimple(String text, int x, int y, int color, int outlineColor) {
        int startX;
        int i;
        startX = x - textWidth(text) / 2;
        for (i = 0; i < 8; ++i)
            drawText(text, startX + dxOffsets[i], y + dyOffsets[i], outlineColor);

        drawText(text, startX, y, color);

    }

    /**
     * Adds half the text width, which drawBorderedText subtracts again, so the text starts at x
     * instead of being centred on it.
     */
    protected static final void drawRightAlignedText(String text, int x, int y, Rect clip, int color, int outlineColor) {
        drawBorderedText(text, x + textWidth(text) / 2, y, clip, color, outlineColor);

    }

    protected static final void drawTextWithColor(String text, int x, int y, int color) {
        drawTextIn(text, x - textWidth(text) / 2, y, fullRect, color);

    }

    /**
     * Draws the shadow one pixel right and down first, then the main text, so the text covers most
     * of its shadow.
     */
    protected static final void drawShadowedText(String text, int x, int y, int color, int shadow) {
        int width;
        width = textWidth(text);
        drawText(text, x - width / 2 + 1, y + 1, shadow);
        drawText(text, x - width / 2, y, color);

    }

    /**
     * Draws the centred text twice, one pixel apart horizontally, to thicken the strokes.
     */
    protected static final void drawDoubleText(String text, int x, int y, int color) {
        int startX;
        startX = x - textWidth(text) / 2;
        drawText(text, startX, y, color);
        drawText(text, startX + 1, y, color);

    }

    /**
     * Decimal text of the value, for example -42 gives "-42".
     */
    private static String intToString(int value) {
        return new StringBuffer().append(value).toString();
    }

    protected static final void drawNumber(int value, int x, int y, int color) {
        drawDoubleText(intToString(value), x, y, color);

    }

    protected static final void drawNumberPlain(int value, int x, int y, int color) {
        drawText(intToString(value), x, y, color);

    }

    /**
     * Thickened like drawDoubleText, but x is not shifted by half the text width here.
     */
    protected static final void drawNumberBold(int value, int x, int y, int color) {
        String text;
        drawText(text = intToString(value), x, y, color);
        drawText(text, x + 1, y, color);

    }

    /**
     * Draws each digit from a sprite strip: sheet 13 uses 7 by 7 cells, and any other sheet value
     * is replaced by 82 with 8 by 9 cells. The source x is (character - '0') * digitWidth; for
     * example, '3' on sheet 13 reads from 21. align 1 centres the number on x, align 2 makes it
     * end at x, and any other value starts it at x.
     */
    protected static final void drawDigits(int value, int x, int y, int sheet, int align) {
        int digitWidth;
        int digitHeight;
        String text;
        int length;
        int k;
        digitWidth = 7;
        digitHeight = 7;
        length = (text = intToString(value)).length();
        if (sheet != 13) {
            sheet = 82;
            digitWidth = 8;
            digitHeight = 9;
        }
        switch (align) {
            case 1:
                x -= length * digitWidth / 2;
                break;
            case 2:
                x -= length * digitWidth;
                break;
            default:
                break;
        }
        for (k = 0; k < length; ++k) {
            drawSpriteTinted(sheet, x + k * digitWidth, y, digitWidth, digitHeight, 0, (text.charAt(k) - 48) * digitWidth, 0);
        }

    }

    /**
     * Returns 0 and draws nothing for colorIndex outside 0 to 19, otherwise returns the table
     * colour used. Indices 6 to 9 first get a shadow one pixel right and down, index 18 is drawn
     * through GameMenu2 without the bold flag, and bold sets flag value 2.
     */
    private static int drawStyledText(String text, int colorIndex, int x, int y, Rect clip, boolean bold) {
        int flagBits;
        flagBits = 0;
        if (bold)
            flagBits = 2;
        if (colorIndex < 0 || colorIndex > 19) {
            return 0;
        } else {
            if (colorIndex >= 6 && colorIndex <= 9) {
                drawTextStyled(text, x + 1, y + 1, clip, shadowColors[colorIndex - 6], flagBits, 0);
            }
            if (colorIndex == 18) {
                GameMenu2.drawText(text, x, y, clip, colorTable[colorIndex], false);
            } else {
                drawTextStyled(text, x, y, clip, colorTable[colorIndex], flagBits, 0);
            }
            return colorTable[colorIndex];
        }
    }

    protected static final int drawStyledTextWidth(String text, int colorIndex, int x, int y, Rect clip) {
        return drawStyledText(text, colorIndex, x, y, clip, true);
    }

    protected static final void drawPlainStyledText(String text, int colorIndex, int x, int y, Rect clip) {
        drawStyledText(text, colorIndex, x, y, clip, false);

    }

    /**
     * Two halves of sprite 4 from source 0, 9, each halfWidth wide; the right half uses transform
     * 256, the mirror of the left.
     */
    protected static final void drawHealthBar(int x, int y, int height) {
        drawSpriteTinted(4, x, y, halfWidth, height, 0, 0, 9);
        drawSpriteTinted(4, halfWidth + x, y, halfWidth, height, 256, 0, 9);

    }

    /**
     * Left half is placed 160 pixels left of the centre line and the mirrored half starts at the
     * centre.
     */
    protected static final void drawLeftPanel(int y) {
        drawSprite(4, halfWidth - 160, y, 0, 0, 0);
        drawSprite(4, halfWidth, y, 256, 0, 0);

    }

    protected static final void drawRightPanel(int y) {
        drawSpriteTinted(4, 0, y, halfWidth, 22, 512, 0, 13);
        drawSpriteTinted(4, halfWidth, y, halfWidth, 22, 1024, 0, 13);
        drawLine(73, y - 1, 73, y + 21, 1055777);
        drawLine(74, y, 74, y + 22, 6647912);
        drawLine(screenWidth - 73, y - 1, screenWidth - 73, y + 21, 1055777);
        drawLine(screenWidth - 72, y, screenWidth - 72, y + 22, 6647912);

    }

    /**
     * Same sprite 9 at two positions with different transform codes.
     */
    protected static final void drawCorners(int x1, int x2, int y) {
        drawSpriteOffset(9, x1, y, 512, 0, 0);
        drawSpriteOffset(9, x2, y, 1024, 0, 0);

    }

    /**
     * Two halves of sprite 28, the second mirrored, meet at halfWidth; the title is thickened and
     * centred on the same line, 5 pixels lower.
     */
    protected static final void drawTitle(String text, int y) {
        drawSpriteOffset(28, halfWidth - 72, y, 0, 0, 0);
        drawSpriteOffset(28, halfWidth, y, 256, 0, 0);
        drawDoubleText(text, halfWidth, y + 5, 16776960);

    }

    /**
     * Sprite 35 on both screen edges: mirrored (256) at the left and untransformed at screenWidth
     * - 56 on the right.
     */
    protected static final void drawSideMarkers(int y) {
        drawSpriteOffset(35, 0, y, 256, 0, 0);
        drawSpriteOffset(35, screenWidth - 56, y, 0, 0, 0);

    }

    /**
     * Tiles sprite 5 every 86 pixels; one extra tile covers the remainder, for example a width of
     * 240 gives 3 tiles spanning 258 pixels.
     */
    protected static final void drawRepeatedStrip(int x, int y, int transform) {
        int count;
        int k;
        count = screenWidth / 86 + 1;
        for (k = 0; k < count; ++k) {
            drawSprite(5, x + k * 86, y, transform, 0, 0);
        }

    }

    /**
     * Picks a 13 by 13 cell from sprite 6 at srcX = index * 13, for example index 3 reads from 39;
     * indices above 5 draw nothing.
     */
    protected static final void drawIcon(int index, int x, int y) {
        if (index <= 5)
            drawSpriteTinted(6, x, y, 13, 13, 0, index * 13, 0);

    }

    /**
     * Heights above 26 are split: the sprite pieces cover the first 26 and fillRect the rest, for
     * example value 40 gives 26 plus a 14-high fill; a 2-high piece is then drawn at offset value.
     */
    protected static final void drawProgressBar(int x, int y, int value) {
        drawHealthBar(0, x, value > 26 ? 26 : value);
        if (value > 26)
            fillRect(0, x + 26, screenWidth, value - 26, 2107440);

        drawHealthBar(0, x + value, 2);

    }

    /**
     * Does nothing for null text; a non-zero selected switches the frame sprite from 14 to 15. The
     * frame is two halves joined at x + 33, and the text is centred on that seam.
     */
    protected static final void drawLabelBox(String text, int x, int y, int selected, int color, int outlineColor) {
        int frameId;
        if (text == null)
            return;
        frameId = 14;
        if (selected != 0)
            frameId = 15;
        drawSprite(frameId, x, y, 0, 0, 0);
        drawSprite(frameId, x + 33, y, 256, 0, 0);
        drawText(text, x + 33, y + 2, color, outlineColor);

    }

    /**
     * Fills the box and then draws depth rings of four edge lines, each ring inset by one pixel
     * per side, with x first moved 2 pixels left. Pressed recomputes the fill and all four edge
     * colours, exchanging which edges are mixed toward 0 and which toward 16777215.
     */
    protected static final void drawRoundedBox(int x, int y, int w, int h, int color, boolean pressed, int depth) {
        int topColor;
        int rightColor;
        int bottomColor;
        int leftColor;
        int k;
        topColor = mixColors(color, 16777215, 75);
        rightColor = mixColors(color, 0, 50);
        bottomColor = mixColors(color, 0, 75);
        leftColor = mixColors(color, 16777215, 50);
        if (pressed) {
            topColor = mixColors(color = mixColors(color, 0, 75), 0, 75);
            rightColor = mixColors(color, 16777215, 50);
            bottomColor = mixColors(color, 16777215, 75);
            leftColor = mixColors(color, 0, 50);
        }
        x -= 2;
        fillRect(x, y, w, h, color);
        for (k = 0; k < depth; ++k) {
            drawLine(x, y, x + w, y, topColor);
            drawLine(x + w, y, x + w, y + h, rightColor);
            drawLine(x, y + h, x + w, y + h, bottomColor);
            drawLine(x, y, x, y + h, leftColor);
            ++x;
            ++y;
            w -= 2;
            h -= 2;
        }

    }

    /**
     * When pressed the colour is mixed once here and again inside drawRoundedBox, which receives
     * pressed as well.
     */
    protected static final void drawBox(int x, int y, int w, int h, int color, boolean pressed) {
        if (pressed)
            color = mixColors(color, 0, 75);
        drawRoundedBox(x, y, w, h, color, pressed, 2);

    }

    /**
     * A w of zero or less sizes the box to the text width plus 4; the height is at least 16. When
     * pressed, textColor is derived from the box colour and the passed textColor is ignored.
     */
    protected static final void drawTextBox(String text, int x, int y, int w, int h, int color, int textColor, boolean pressed) {
        if (w <= 0)
            w = textWidth(text) + 4;
        if (h <= 16)
            h = 16;
        if (pressed) {
            textColor = mixColors(color, 16777215, 75);
            color = mixColors(color, 0, 75);
        }
        drawRoundedBox(x, y, w, h, color, pressed, 1);
        drawTextWithColor(text, x + w / 2, y + 2, textColor);

    }

    /**
     * Clamps value + delta into 0 to max; for example value 8, max 10 and delta 5 give 10, and
     * value 3 with delta -5 gives 0.
     */
    protected static final int clampToRange(int value, int max, int delta) {
        int sum;
        if ((sum = value + delta) < 0) {
            sum = 0;
        } else if (sum > max)
            sum = max;
        return sum;
    }

    /**
     * Sets up the shared dialog and releases the main panel before it. Mode 101 marks a dialog
     * without extra, and 100 one with it. The target height is the measureText result times
     * (lineHeight() + 1) plus 57, and curHeight starts at 0. The screenId stored here is what
     * handleCommand later dispatches on.
     */
    public static final void startScreen(String title, String text, String extra, int screenId) {
        dialog.pending = 0;
        GameEngine.releaseMainPanel();
        dialog.message = title;
        dialog.label1 = text;
        dialog.label2 = extra;
        dialog.screenId = screenId;
        dialog.mode = 100;
        if (dialog.label2 == null)
            dialog.mode = 101;
        dialog.targetHeight = measureText(title, 0, 170) * (lineHeight() + 1) + 57;
        dialog.scroll = 0;
        dialog.selected = 0;
        dialog.curHeight = 0;
        dialog.startTime = (int) System.currentTimeMillis();

    }

    /**
     * Closes the dialog first and then dispatches cmd by the stored screen id; ids not listed here
     * only close it. For 920, cmd 0 deletes the stored resources and opens a follow-up dialog with
     * screen id 911.
     */
    protected static final void handleCommand(int cmd) {
        GameEngine.closeMessageDialog();
        if (dialog.screenId == 702) {
            DownloadScreen.onTimeoutDialog(cmd);
            return;
        }
        if (dialog.screenId == 880) {
            DownloadScreen.onDownloadFailedDialog(cmd);
            return;
        }
        if (dialog.screenId == 800) {
            MapGame.onReset(cmd);
            return;
        }
        if (dialog.screenId == 900) {
            LoginScreen.onLoginDialog(cmd);
            return;
        }
        if (dialog.screenId == 920) {
            if (cmd == 0) {
                CallbackRegistry.getResourceSource().deleteResources();
                startScreen(getText(284), getText(34), null, 911);

            }
            return;
        }
        // For screen 944 any cmd other than 0 returns to the menu. Screens 945 and 943 act on cmd
        // 1, and 950 on cmd 0, using the pending fields declared at the end of the class.
        if (dialog.screenId == 944) {
            if (cmd != 0)
                returnToMenu();
            return;
        }
        if (dialog.screenId == 945) {
            if (cmd == 1) {
                openUrl(pendingUrl, false);
            }
            return;
        }
        if (dialog.screenId == 943) {
            if (cmd == 1) {
                openUrl(pendingUrl, pendingUrlFlag);
            }
            return;
        }
        if (dialog.screenId == 950) {
            if (cmd == 0) {
                com.dranoto.xyol.j2me.GameCanvas.sendSms(smsAddress, smsText);
            }
            return;
        }
        // Screen 930 opens its fixed page whatever cmd is.
        if (dialog.screenId == 930) {
            openUrl("http://wap.portal.example/portal/downGame.jsp?typeid=2", false);
            return;
        }

    }

    /**
     * Counts decimal digits by dividing until zero, for example 305 takes 3 divisions and returns
     * 3; 0 and single-digit values, including negatives, return 1.
     */
    protected static final int countDigits(int value) {
        int k;
        for (k = 1; k < 10; ++k) {
            if ((value /= 10) == 0) {
                return k;

            }
        }
        return 1;
    }

    // Parses a ".xya" sprite set: image regions, frames, actions, bounds and marks, then the image data.
    private static FrameSet loadSpriteSheet(int id) {
        FrameSet frameSet;
        int pos;
        FrameInfo[] infos;
        int infoCount;
        SpriteFrame[] entryLists;
        int entryCount;
        SpriteAction[] itemLists;
        int itemCount;
        byte[] data;
        int k;
        int m;
        int partCount;
        FramePart[] parts;
        int markerCount;
        frameSet = new FrameSet();
        pos = 0;
        infos = null;
        entryLists = null;
        itemLists = null;
        // A null result means the file is missing or still downloading; getFrameSet then records
        // the failure.
        data = loadResourceBytes(null, id, ".xya");
        if (data == null)
            return null;
        int length = data.length;
        // The header is fixed: the sheet width is the short at bytes 8 and 9, and after skipping
        // to byte 17 that byte holds the region count. Each of the following sections is preceded
        // by 5 skipped bytes.
        pos += 8;
        int shortVal = shortFromBytes(data[8], data[9]);
        pos += 2;
        pos += 2;
        frameSet.imageWidth = shortVal;
        pos += 5;
        infoCount = data[17] & 0xFF;
        ++pos;
        if (infoCount > 0) {
            infos = new FrameInfo[infoCount];
            for (k = 0; k < infoCount; ++k) {
                // Each region entry is four unsigned bytes; parts refer to these regions by
                // infoIndex.
                infos[k] = new FrameInfo(data[pos] & 0xFF, data[pos + 1] & 0xFF, data[pos + 2] & 0xFF, data[pos + 3] & 0xFF);
                pos += 4;
            }
        }

        pos += 5;
        entryCount = data[pos] & 0xFF;
        ++pos;
        if (entryCount > 0) {
            entryLists = new SpriteFrame[entryCount];
            for (k = 0; k < entryCount; ++k) {
                entryLists[k] = new SpriteFrame();
                partCount = data[pos] & 0xFF;
                ++pos;
                if (partCount > 0) {
                    parts = new FramePart[partCount];
                    for (m = 0; m < partCount; ++m) {
                        // Part records read the region index as unsigned but the next three bytes
                        // as signed, so offsets can be negative, down to -128.
                        parts[m] = new FramePart(data[pos] & 0xFF, data[pos + 1], data[pos + 2], data[pos + 3]);
                        pos += 4;
                    }
                    entryLists[k].partCount = partCount;
                    entryLists[k].parts = parts;
                }

            }
        }
        pos += 5;
        itemCount = data[pos] & 0xFF;
        ++pos;
        if (itemCount > 0) {
            itemLists = new SpriteAction[itemCount];
            for (k = 0; k < itemCount; ++k) {
                itemLists[k] = new SpriteAction();
                markerCount = data[pos] & 0xFF;
                ++pos;
                if (markerCount > 0) {
                    ActionStep[] markers;
                    markers = new ActionStep[markerCount];
                    for (m = 0; m < markerCount; ++m) {
                        // Each animation step is two unsigned bytes; the step's frameIndex selects
                        // an entry of the frames array.
                        markers[m] = new ActionStep(data[pos] & 0xFF, data[pos + 1] & 0xFF);
                        pos += 2;
                    }
                    itemLists[k].stepCount = markerCount;
                    itemLists[k].steps = markers;
                }

            }
        }
        // The bounds and marks section is optional. When 4 bytes or fewer remain after the
        // actions, defaults are used: top -16, bottom 0, left -8, right 8, and one mark of 0. An
        // all-zero bounds record also falls back to those bounds.
        if (length - pos > 4) {
            pos += 5;
            frameSet.top = data[pos];
            ++pos;
            frameSet.bottom = data[pos];
            ++pos;
            frameSet.left = data[pos];
            ++pos;
            frameSet.right = data[pos];
            ++pos;
            if (frameSet.top == 0 && frameSet.bottom == 0 && frameSet.left == 0 && frameSet.right == 0) {
                frameSet.top = -16;
                frameSet.bottom = 0;
                frameSet.left = -8;
                frameSet.right = 8;
            }
            pos += 5;
            frameSet.markCount = data[pos];
            ++pos;
            for (k = 0; k < frameSet.markCount; ++k) {
                frameSet.marks[k] = data[pos];
                ++pos;
            }
        } else {
            frameSet.top = -16;
            frameSet.bottom = 0;
            frameSet.left = -8;
            frameSet.right = 8;
            frameSet.markCount = 1;
            frameSet.marks[0] = 0;
        }

        // After 4 more skipped bytes, everything to the end of the file is decoded as the single
        // sheet image shared by all regions.
        pos += 4;
        frameSet.image = createImage(data, pos, length - pos);
        frameSet.actionCount = itemCount;
        frameSet.actions = itemLists;
        frameSet.frameCount = entryCount;
        frameSet.frames = entryLists;
        frameSet.infos = infos;
        return frameSet;
    }

    // Maps a transform code to its horizontally mirrored counterpart.
    private static int rotateFlipCode(int code) {
        int[] fromCodes = { 0, 256, 512, 768, 1024, 1280, 1536, 1792 };
        int[] toCodes = { 256, 0, 1024, 1792, 512, 1536, 1280, 768 };

        for (int k = 0; k < 8; k++) {
            if (code == fromCodes[k]) {
                return toCodes[k];
            }
        }
        return code;
    }

    /**
     * Returns part 0 of the frame that the given action shows at this frame count, wrapping with
     * modulo; for example, 3 steps at frame 7 use step 1. drawFramePart uses this part as its
     * anchor. It returns null for an unloaded set, an action index out of range or an action with
     * no steps.
     */
    protected static final FramePart getFramePart(int id, int itemIndex, int frame) {
        FrameSet frameSet;
        SpriteAction list;
        int slot;
        ActionStep marker;
        int entryIndex;
        SpriteFrame entry;
        if ((frameSet = getFrameSet(id)) == null)
            return null;
        if (itemIndex >= frameSet.actionCount)
            return null;
        list = frameSet.actions[itemIndex];
        if (list.stepCount == 0)
            return null;
        slot = frame % list.stepCount;
        marker = list.steps[slot];
        entryIndex = marker.frameIndex;
        entry = frameSet.frames[entryIndex];
        return entry.parts[0];
    }

    /**
     * These four transform codes turn the region by a quarter turn, so its drawn width is its
     * source height.
     */
    private static final boolean isRotated90(int code) {
        if (code == 1536 || code == 1792 || code == 1280 || code == 768)
            return true;
        return false;
    }

    /**
     * Draws every part of another sprite set's current frame, taken from its action 0, around the
     * given anchor part. Each sub-part offset is turned by the anchor's transform and added to the
     * anchor's position, and every sub-part is drawn with the anchor's transform rather than its
     * own. Action 0 must have at least one step, since the frame count is taken modulo its step
     * count.
     */
    private static void drawFramePart(int id, int unused, int frame, int mirror, int x, int y, FramePart part) {
        FrameSet frameSet;
        SpriteAction list;
        int slot;
        ActionStep marker;
        int entryIndex;
        SpriteFrame entry;
        int k;
        FramePart sub;
        FrameInfo info;
        int transform;
        int dx;
        int dy;
        int outX;
        int outY;
        if ((frameSet = getFrameSet(id)) == null)
            return;
        if (part == null)
            return;
        if (frameSet.actionCount <= 0)
            return;
        list = frameSet.actions[0];
        slot = frame % list.stepCount;
        entryIndex = (marker = list.steps[slot]).frameIndex;
        entry = frameSet.frames[entryIndex];
        for (k = 0; k < entry.partCount; ++k) {
            sub = entry.parts[k];
            info = frameSet.infos[sub.infoIndex];
            // Part transforms are stored as a single byte and shifted left by 8 to give the codes
            // 0, 256 up to 1792.
            transform = part.transform << 8;
            dx = sub.x;
            dy = sub.y;
            // Rotate or flip the sub-part offset to follow the anchor's transform.
            switch (transform) {
                // Example for 256: a sub-part at dx 2 in a region 10 wide ends up at dx -12, so it
                // covers -12 to -2, the mirror of 2 to 12.
                case 256:
                    int t1 = dx + info.width;
                    int t2 = dy;
                    dx = -t1;
                    dy = t2;
                    break;
                case 512:
                    t1 = dx;
                    t2 = dy + info.height;
                    dx = t1;
                    dy = -t2;
                    break;
                case 768:
                    t1 = dx;
                    dx = -(t2 = dy + info.height);
                    dy = t1;
                    break;
                case 1024:
                    t1 = dx + info.width;
                    dy = -(t2 = dy + info.height);
                    dx = -t1;
                    break;
                case 1280:
                    t1 = dx + info.width;
                    t2 = dy;
                    dx = dy;
                    dy = -t1;
                    break;
                case 1536:
                    t1 = dx + info.width;
                    dx = -(t2 = dy + info.height);
                    dy = -t1;
                    break;
                case 1792:
                    t1 = dx;
                    t2 = dy;
                    dx = dy;
                    dy = t1;
                    break;
            }
            outX = part.x + dx;
            outY = part.y + dy;
            // Mirroring reflects around x = 0 and swaps the transform for its horizontal mirror;
            // for a quarter-turned region the region's height is used, since that is its drawn
            // width.
            if (mirror != 0) {
                if (isRotated90(transform = rotateFlipCode(transform)))
                    outX = -(outX + info.height);
                else
                    outX = -(outX + info.width);
            }
            drawImageRegion(frameSet.image, x + outX, y + outY, frameSet.imageWidth, info.width, info.height, 0 | transform, info.srcX, info.srcY);
        }
        return;
    }

    /**
     * An action index past the end is clamped to the last action. With includeFirst false, part 0
     * is skipped; drawFrameTransform and drawCompositeSprite use this when part 0 serves as the
     * anchor for an overlay.
     */
    private static void drawFrameLayer(int id, int item, int frame, int mirror, int x, int y, boolean includeFirst) {
        FrameSet frameSet;
        SpriteAction list;
        int slot;
        ActionStep marker;
        SpriteFrame entry;
        int k;
        FramePart part;
        FrameInfo info;
        int transform;
        int dx;
        if ((frameSet = getFrameSet(id)) == null)
            return;
        if (frameSet.actionCount <= 0)
            return;
        if (item >= frameSet.actionCount - 1)
            item = frameSet.actionCount - 1;
        if ((list = frameSet.actions[item]).stepCount == 0)
            return;
        slot = frame % list.stepCount;
        entry = frameSet.frames[(marker = list.steps[slot]).frameIndex];
        if (entry.parts == null)
            return;
        k = includeFirst ? 0 : 1;
        for (; k < entry.partCount; ++k) {
            part = entry.parts[k];
            info = frameSet.infos[part.infoIndex];
            transform = part.transform << 8;
            dx = part.x;
            // Example: a part at x 3 in a region 10 wide is drawn at -13 when mirrored, spanning
            // -13 to -3.
            if (mirror != 0) {
                if (isRotated90(transform = rotateFlipCode(transform)))
                    dx = -(dx + info.height);
                else
                    dx = -(dx + info.width);
            }
            drawSpriteAt(frameSet.image, x + dx, y + part.y, frameSet.imageWidth, info.width, info.height, 0 | transform, info.srcX, info.srcY);
        }
        return;
    }

    /**
     * Both branches make the same call, so bright has no effect on the result.
     */
    private static void drawFrameWithLayer(int id, int item, int frame, int mirror, int x, int y, boolean includeFirst, boolean bright) {
        if (bright) {
            drawFrameLayer(id, item, frame, mirror, x, y, includeFirst);
        } else {
            drawFrameLayer(id, item, frame, mirror, x, y, includeFirst);
        }
    }

    protected static final void drawFrameWithFlag(int id, int item, int frame, int mirror, int x, int y, boolean bright) {
        drawFrameWithLayer(id, item, frame, mirror, x, y, true, bright);

    }

    /**
     * Draws the whole frame; the clip argument is not passed on.
     */
    protected static final void drawFrameWithRect(int id, int item, int frame, int mirror, int x, int y, Rect clip) {
        drawFrameLayer(id, item, frame, mirror, x, y, true);

    }

    /**
     * With an overlay id, draws the overlay set around the base frame's part 0 first and then the
     * base without part 0, so the remaining base parts draw over the overlay.
     */
    protected static final void drawFrameTransform(int id, int overrideId, int item, int frame, int mirror, int x, int y) {
        FramePart part;
        if (overrideId == 0) {
            drawFrameWithFlag(id, item, frame, mirror, x, y, false);
            return;
        } else {
            part = getFramePart(id, item, frame);
            drawFramePart(overrideId, 0, frame, mirror, x, y, part);
            drawFrameWithLayer(id, item, frame, mirror, x, y, false, false);
            return;
        }
    }

    /**
     * Animates on tickCount and returns the set's top bound plus a bob of tickCount % 4 / 2, which
     * cycles 0, 0, 1, 1; for example, tick 6 adds 1. Id 2200191 always uses action 1, and id 0
     * draws nothing and returns only the bob.
     */
    protected static final int drawAndMeasure(int id, int item, int mirror, int x, int y) {
        int frameItem;
        int width;
        width = 0;
        frameItem = item;
        if (id == 2200191)
            frameItem = 1;
        if (id != 0) {
            drawFrameWithFlag(id, frameItem, tickCount, mirror, x, y, false);
            width = getSpriteBound(id, 0);
        }
        return width + tickCount % 4 / 2;
    }

    /**
     * When altId is set, its top bound shifts the main sprite and overlay down by that amount, and
     * the main action becomes 10 for altIds from 1600000 to 1699999 and 0 for others. The drawing
     * order is the overlay around the main sprite's part 0, then the alt sprite, then the main
     * sprite, which skips part 0 when an overlay is present.
     */
    protected static final void drawCompositeSprite(int id, int overlayId, int altId, int item, int mirror, int x, int y, Rect clip) {
        int extra;
        FramePart part;
        int itemIndex;
        extra = 0;
        itemIndex = item;
        if (altId > 0) {
            extra = getSpriteBound(altId, 0);
            if (altId >= 1600000 && altId < 1700000)
                itemIndex = 10;
            else
                itemIndex = 0;
        }
        if (overlayId > 0) {
            part = getFramePart(id, itemIndex, tickCount);
            drawFramePart(overlayId, 0, tickCount, mirror, x, y + extra, part);
        }
        if (altId > 0)
            drawFrameWithRect(altId, item, tickCount, mirror, x, y, clip);
        if (overlayId > 0)
            drawFrameLayer(id, itemIndex, tickCount, mirror, x, y + extra, false);
        else
            drawFrameWithRect(id, itemIndex, tickCount, mirror, x, y + extra, clip);
    }

    /**
     * Centres region 0 of the set on x, y; it is only valid for sets with at least one region.
     */
    protected static final void drawSpriteCentered(int id, int x, int y, int transform) {
        FrameSet frameSet;
        FrameInfo info;
        if ((frameSet = getFrameSet(id)) == null)
            return;
        info = frameSet.infos[0];
        drawSpriteAt(frameSet.image, x - info.width / 2, y - info.height / 2, frameSet.imageWidth, info.width, info.height, transform, info.srcX, info.srcY);
    }

    /**
     * Returns the number of steps in the action, that is its animation length, or 0 when the set
     * is not loaded or the action index is out of range.
     */
    protected static final int getPartCount(int id, int item) {
        FrameSet frameSet;
        if ((frameSet = getFrameSet(id)) != null) {
            if (item < frameSet.actionCount) {
                return frameSet.actions[item].stepCount;
            }
        }
        return 0;
    }

    // Returns the named resource's bytes; when it is not available yet, a request for it is made instead.
    protected static final byte[] loadResourceBytes(String prefix, int id, String suffix) {
        String name;
        byte[] data;
        // Example: a null prefix, id 1200005 and ".xya" give "1200005.xya". A non-null prefix
        // replaces the id entirely.
        if (prefix != null) {
            name = new StringBuffer().append(prefix).append(suffix).toString();
        } else
            name = new StringBuffer().append(id).append(suffix).toString();
        // A null result after beginDownload tells callers to try again later; getFrameSet retries
        // every 50th use and getObjectData on every call.
        if ((data = CallbackRegistry.getResourceSource().loadBytes(name)) == null)
            if (!hasResource(name)) {
                beginDownload(name);

            } else {
                data = CallbackRegistry.getResourceSource().loadStored(name);

            }
        return data;
    }

    /**
     * Edges are inclusive: a rect at x 0 with width 10 contains px 10, so the rect spans width + 1
     * pixels.
     */
    protected static final boolean containsPoint(Rect rect, int px, int py) {
        if (px >= rect.x && px <= rect.x + rect.width && py >= rect.y && py <= rect.y + rect.height)
            return true;
        return false;
    }

    /**
     * Tests only the top-left and bottom-right corners, which is enough for an axis-aligned rect.
     */
    protected static final boolean containsRect(Rect rect, int x, int y, int w, int h) {
        boolean startInside;
        boolean endInside;
        endInside = startInside = true & containsPoint(rect, x, y);
        endInside &= containsPoint(rect, x + w, y + h);
        return endInside;
    }

    /**
     * Bit 1 is the top-left corner of other, 2 the top-right, 4 the bottom-right and 8 the
     * bottom-left. A result of 15 means all four corners lie inside rect, and 0 that none do.
     */
    protected static final int getRectOverlapFlags(Rect rect, Rect other) {
        int flags;
        flags = 0;
        if (containsPoint(rect, other.x, other.y))
            flags = 1;
        if (containsPoint(rect, other.x + other.width, other.y))
            flags |= 2;
        if (containsPoint(rect, other.x + other.width, other.y + other.height))
            flags |= 4;
        if (containsPoint(rect, other.x, other.y + other.height))
            flags |= 8;
        return flags;
    }

    /**
     * Claims or frees a slot: the id is set, the use count restarts at 0 and the set is dropped,
     * so the next lookup loads it again. Indices beyond the array are ignored.
     */
    private static void resetCacheEntry(int id, int index) {
        if (index >= frameSetCache.length)
            return;
        frameSetCache[index].id = id;
        frameSetCache[index].useCount = 0;
        frameSetCache[index].spriteSet = null;

    }

    // Finds the sprite set in the cache, loading it on demand; an unknown id first claims a free or least-used slot.
    protected static final FrameSet getFrameSet(int id) {
        int target;
        int minUse;
        int m;
        int k;
        // Ids below 1000000 get null at once. Each pass either returns a loaded set or claims a
        // slot for the id and loops, so the next pass finds and loads it.
        l1: while (id >= 1000000) {
            for (k = 0; k < frameSetCache.length; ++k) {
                if (frameSetCache[k].id == id) {
                    frameSetCache[k].useCount++;
                    if (frameSetCache[k].spriteSet == null) {
                        // After a failed load, the next attempts happen only when useCount % 50 is
                        // 49, so a missing file is requested about once every 50 lookups instead
                        // of every frame.
                        if (!frameSetCache[k].loadFailed || frameSetCache[k].useCount % 50 == 49)
                            frameSetCache[k].spriteSet = loadSpriteSheet(id);
                        frameSetCache[k].loadFailed = false;
                    }
                    // A failed load marks the slot and repeats the lookup with id 2000000, so
                    // callers get that set in place of the missing one.
                    if (frameSetCache[k].spriteSet == null) {
                        frameSetCache[k].loadFailed = true;
                        id = 2000000;
                        continue l1;
                    }
                    return frameSetCache[k].spriteSet;
                }
            }
            target = id;
            minUse = 65535;
            for (m = 0; m < frameSetCache.length; ++m) {
                if (frameSetCache[m].id == target)
                    continue l1;
            }
            for (m = 0; m < frameSetCache.length; ++m) {
                if (frameSetCache[m].id == 0) {
                    resetCacheEntry(target, m);
                    frameSetCacheIndex = m;
                    continue l1;
                }
            }
            // Eviction takes the entry with the lowest use count, the first one on ties. Counts of
            // 65535 or more are never chosen, and if every entry has reached that, the cursor
            // keeps its last value.
            for (m = 0; m < frameSetCache.length; ++m) {
                if (frameSetCache[m].useCount < minUse) {
                    minUse = frameSetCache[m].useCount;
                    frameSetCacheIndex = m;
                }
            }
            resetCacheEntry(target, frameSetCacheIndex);

        }
        return null;
    }

    /**
     * Clears the nested arrays of the set and then frees the slot with id 0, which lets
     * getFrameSet reuse it for a new id without evicting.
     */
    private static void releaseFrameSet(int index) {
        FrameSet frameSet;
        int k;
        int m;
        if ((frameSet = frameSetCache[index].spriteSet) != null) {
            for (k = 0; k < frameSet.actionCount; ++k) {
                if (frameSet.actions != null) {
                    if (frameSet.actions[k].steps != null) {
                        for (m = 0; m < frameSet.actions[k].steps.length; ++m) {
                            frameSet.actions[k].steps[m] = null;
                        }
                        frameSet.actions[k].steps = null;
                    }
                    frameSet.actions[k] = null;
                }
            }
            frameSet.actions = null;
            for (k = 0; k < frameSet.frameCount; ++k) {
                if (frameSet.frames != null) {
                    if (frameSet.frames[k].parts != null) {
                        for (m = 0; m < frameSet.frames[k].parts.length; ++m) {
                            frameSet.frames[k].parts[m] = null;
                        }
                        frameSet.frames[k].parts = null;
                    }
                }
            }
            frameSet.frames = null;
            frameSet.infos = null;
            frameSet.image = null;
        }
        resetCacheEntry(0, index);
    }

    /**
     * Ids below 1300000 are never unloaded here and return false, as does an id that is not
     * cached.
     */
    protected static final boolean unloadFrameSet(int id) {
        if (id < 1300000)
            return false;
        for (int k = 0; k < frameSetCache.length; ++k) {
            if (frameSetCache[k].id == id) {
                releaseFrameSet(k);
                return true;
            }
        }
        return false;
    }

    protected static final void clearAllFrameSets() {
        int k;
        for (k = 0; k < frameSetCache.length; ++k) {
            releaseFrameSet(k);
        }
        frameSetCacheIndex = 0;
    }

    /**
     * side 0 is top, 1 bottom, 2 left and 3 right; any other side, or a set that cannot be loaded,
     * gives 0.
     */
    protected static final int getSpriteBound(int id, int side) {
        FrameSet frameSet;
        int value;
        value = 0;
        if ((frameSet = getFrameSet(id)) != null)
            switch (side) {
                case 0:
                    value = frameSet.top;
                    break;
                case 1:
                    value = frameSet.bottom;
                    break;
                case 2:
                    value = frameSet.left;
                    break;
                case 3:
                    value = frameSet.right;
                    break;
            }
        return value;
    }

    /**
     * Also creates the entry when the slot is still null, since this cache is filled lazily.
     */
    private static void resetObjectEntry(int id, int index) {
        if (index >= objectCache.length)
            return;
        if (objectCache[index] == null)
            objectCache[index] = new CachedImage();
        objectCache[index].id = id;
        objectCache[index].useCount = 0;
        objectCache[index].image = null;

    }

    // Finds the image in the cache, loading it on demand; a missing 50x50 image falls back to a placeholder sprite.
    protected static final Object getObjectData(int id, int w, int h) {
        int target;
        int minUse;
        int m;
        int k;
        // Ids of 0 or below give null. Image failures are not recorded, so a missing image is
        // requested again on every call.
        while (id > 0) {
            for (k = 0; k < objectCache.length; ++k) {
                if (objectCache[k] == null)
                    objectCache[k] = new CachedImage();
                if (objectCache[k].id == id) {
                    objectCache[k].useCount++;
                    if (objectCache[k].image == null) {
                        byte[] data;
                        if ((data = loadResourceBytes(null, id, ".xyp")) != null)
                            objectCache[k].image = createImage(data, 0, data.length);
                        if (objectCache[k].image == null) {
                            // The placeholder is slot 20 for ids 110000 to 119999 and slot 21
                            // otherwise. It is returned without being stored, so the slot stays
                            // empty for the next load attempt.
                            if (w == 50 && h == 50) {
                                Bitmap slot;
                                if (id < 110000 || id > 119999)
                                    slot = getSlot(21);
                                else
                                    slot = getSlot(20);
                                return slot.image;
                            } else
                                return null;
                        }
                    }
                    return objectCache[k].image;
                }
            }
            target = id;
            minUse = 65535;
            // Reached only when the id was not found, so this check never breaks early. A free
            // slot with id 0 is preferred, and otherwise the least-used entry is evicted, first
            // one on ties.
            for (m = 0; m < objectCache.length; ++m) {
                if (objectCache[m].id == target)
                    break;
            }
            if (m >= objectCache.length) {
                int emptySlot;
                for (emptySlot = 0; emptySlot < objectCache.length; ++emptySlot) {
                    if (objectCache[emptySlot].id == 0) {
                        resetObjectEntry(target, emptySlot);
                        objectCacheIndex = emptySlot;
                        break;
                    }
                }
                if (emptySlot >= objectCache.length) {
                    for (m = 0; m < objectCache.length; ++m) {
                        if (objectCache[m].useCount < minUse) {
                            minUse = objectCache[m].useCount;
                            objectCacheIndex = m;
                        }
                    }
                    resetObjectEntry(target, objectCacheIndex);
                }
            }

        }
        return null;
    }

    private static void releaseObjectEntry(int index) {
        if (objectCache[index] != null)
            objectCache[index].image = null;
        resetObjectEntry(0, index);

    }

    /**
     * The fixed bound of 32 matches the size allocated in the static initializer.
     */
    protected static final boolean unloadObjectData(int id) {
        for (int k = 0; k < 32; ++k) {
            if (objectCache[k].id == id) {
                releaseObjectEntry(k);
                return true;
            }
        }
        return false;
    }

    /**
     * Frees every slot and then replaces all 32 with new entries, so no old entry object stays
     * shared.
     */
    protected static final void clearAllObjectData() {
        int k;
        for (k = 0; k < objectCache.length; ++k) {
            releaseObjectEntry(k);
        }
        objectCacheIndex = 0;
        for (k = 0; k < objectCache.length; ++k) {
            objectCache[k] = new CachedImage();
        }

    }

    /**
     * Despite its name, this resets the sprite-set cursor and leaves objectCacheIndex alone.
     */
    protected static final void resetObjectIndex() {
        frameSetCacheIndex = 0;
    }

    // Server-given targets of dialogs 943/945 (a WAP page) and 950 (the activation SMS), filled from replies.
    protected static String pendingUrl;
    protected static boolean pendingUrlFlag;
    protected static String smsAddress;
    protected static String smsText;

}
