package unnamed;

// Draws the menu panels: inventory, shop, status and label layouts.
public final class GameMenu2 extends GameMain {

    // the screen's extra height over 320 (the world map keeps its bottom strip at the screen's bottom)
    private static final int layoutOffsetY = screenHeight - 320;

    /**
     * Height in pixels the pages screen's black top panel has reached. drawSidebarPanel eases it
     * up to 208, and drawScreen's sub-mode 2 waits for exactly 208 before its full draw.
     * handleShopClick offsets its rows by frameCounter - 208, and resetMenuState sets it back to 0
     * so the panel slides in again.
     */
    private static int frameCounter;
    /**
     * Height handed to the two drawTiled strips in the full draw of drawScreen's sub-mode 2;
     * resetMenuState puts it back to 0.
     */
    private static int scrollOffset;
    /**
     * Second selection index, read differently per screen. In the main menu's sub-menu it is the
     * focused row as an absolute index into mainMenu.items. In the chat window it is the hitBoxes
     * slot under focus, with -1 for none. In the compose screen it is the palette cell 0..29,
     * where 0..14 is the top row and 15..29 the bottom row.
     */
    private static int focusIndex;
    /**
     * Clickable rectangles of the chat window, filled in drawing order by drawInventory.
     * handleMainClick and the sub-mode 5 keys scan them from slot 0 and stop at the first box
     * whose left is 0. A box's id is the chat entry index, or that index + 100 for the entry's
     * note line.
     */
    private static HitBox[] hitBoxes = new HitBox[128];
    /**
     * Label colours for profileState.tier 0..3 in drawListPanel; other tiers get no label.
     */
    private static final int[] tierColors = {9868950, 64000, 16448000, 16384000};
    /**
     * X positions of the equipment screen's six slot buttons, indexed by selectedIndex 0..5 and
     * paired with buttonY. Being static finals they take insetW and insetH as they are when the
     * class is initialised.
     */
    private static final int[] buttonX = {insetW + 6, insetW + 67, insetW + 2, insetW + 37, insetW + 70, insetW + 35};
    /**
     * Y positions of the same six buttons; drawPanel draws each slot's name box at (buttonX[i],
     * buttonY[i]), and the touch rectangles in handleTradeInput lie around these spots.
     */
    private static final int[] buttonY = {insetH + 42, insetH + 66, insetH + 79, insetH + 99, insetH + 119, insetH + 169};
    /**
     * Start x of the world map's twelve clouds; initSlotLayout copies screenOffsetsD[i],
     * offsetTable[i] + 250 and frameTable[i] into cloud i's x, y and speed.
     */
    private static final int[] screenOffsetsD = {190, 9, 55, -20, 174, 124, 190, 9, 55, -20, 174, 124};
    private static final int[] offsetTable = {40, 77, 95, 150, 188, 200, 250, 270, 273, 300, 330, 350};
    /**
     * Cloud speeds as drawWorldMap reads them: below 10 a cloud moves right by speed % 10, at
     * 10..19 it moves left by speed % 10. So 1 and 2 drift right by 1 and 2 px per frame, while 11
     * and 12 drift left by 1 and 2.
     */
    private static final int[] frameTable = {11, 1, 2, 1, 11, 12, 11, 1, 2, 1, 11, 12};
    /**
     * Row colours for the profile list, picked by resetHudState from profileState.frame when it is
     * at most 8: darkColors gives rowColor and lightColors gives altRowColor, which drawListPanel
     * alternates and brightens for the grid rows.
     */
    private static final int[] darkColors = {0, 2763306, 566, 3407924, 342784, 472890, 5384960, 5900553, 5193510, 337448};
    private static final int[] lightColors = {4210752, 6250335, 2040148, 6701159, 4484157, 4548971, 8216640, 8603463, 7497041, 4480094};

    // Fills a rectangle that starts at l, cut off on the left where x lies inside it.
    private static void fillRectClippedLeft(int x, final int left, final int y, final int w, final int h, final int color) {

        // Nothing to fill once the clip edge x lies beyond the rectangle's right end.
        if (x > left + w) return;

        // Clip edge at or left of the rectangle's left: the whole rectangle shows.
        if (x <= left) {

            fillRect(left, y, w, h, color);
        } else {

            // Clip edge inside: fill from x and shorten the width by the hidden part; e.g. left
            // 10, w 20 and x 15 fill 15 px starting at 15.
            fillRect(x, y, w - (x - left), h, color);
        }
    }

    static {

        // Creates all 128 HitBox objects once so drawInventory and the input handlers can write
        // and read their fields without null checks.
        for (int i = 0; i < 128; i++) {

            hitBoxes[i] = new HitBox();
        }
    }

    /**
     * Fills a strip from x to x + w with repeated pieces of an image that is length pixels wide,
     * starting part-way into a piece by offset so callers can scroll it with the tick. The
     * parameter named anchor is passed as the region height and top as the transform. For example,
     * length 86 and offset 100 become 14: the first piece draws 72 px from source x 14, then whole
     * 86-px pieces follow until the last is cut at x + w.
     */
    protected static final void drawTiled(final int image, final int x, final int y, final int w, final int anchor, final int length, int offset, final int top) {

        int pos = x;

        // Only offsets larger than one piece are wrapped; callers pass tick or tick << 1, which
        // grow up to 50000 and 100000.
        if (offset > length) offset %= length;

        // A non-zero phase first draws the tail of one piece, length - offset wide, taken from
        // source x offset.
        if (offset != 0) {

            drawImageRegion(image, x, y, length - offset, anchor, top, offset, 0);

            pos = x + length - offset;
        }

        while (pos < x + w) {

            // A whole piece while it ends before the strip's right edge; otherwise the last piece
            // is cut to the width that remains.
            if (pos + length < x + w) {

                drawImageRegion(image, pos, y, length, anchor, top, 0, 0);
            } else {

                drawImageRegion(image, pos, y, x + w - pos, anchor, top, 0, 0);
            }

            pos += length;
        }
    }

    /**
     * Draws 18 nested diamond outlines of radius 0..17 around (cx, cy) that pulse with the tick.
     * Each ring's level is the brightness minus 10 per ring, so at brightness 240 ring 0 has level
     * 240 and ring 17 has level 70.
     */
    private static void drawPulseRing(final int cx, final int cy, final int w, final int h) {

        int level = 0;

        RgbColor channels;

        // Only whether each unpacked channel is non-zero is used below; it chooses which channels
        // follow the pulse.
        channels = unpackRgb(gradientFrom, 256);

        int brightness;

        // brightness rises and falls over a 15 tick cycle
        if (tick % 15 < 8) {

            // Rising half: tick % 15 of 0..7 gives 100, 120, … 240.
            brightness = tick % 15 * 20 + 100;

        } else {

            // Falling half: 8..14 gives 240 down to 120, so the brightness forms a triangle wave
            // between 100 and 240.
            brightness = (15 - tick % 15) * 20 + 100;
        }

        for (int i = 0; i < 18; i++) {

            // Level keeps its last positive value once brightness - 10 * i reaches zero, so outer
            // rings stay at a dim floor; with brightness 100, rings 9..17 all use level 10.
            if (brightness - (i * 10) > 0) level = brightness - (i * 10);

            // A set red channel follows the level and an unset one is fixed at 250; a set green
            // channel runs opposite to the level (250 - level); blue follows the level or stays 0.
            int lineColor = packRgb(channels.red != 0 ? level : 250, channels.green != 0 ? 250 - level : 0, channels.blue != 0 ? level : 0);

            // The four edges of a diamond of radius i: left-to-top, right-to-top, right-to-bottom
            // and left-to-bottom.
            drawLine(cx - i, cy, cx, cy - i, lineColor);
            drawLine(cx + i, cy, cx, cy - i, lineColor);
            drawLine(cx + i, cy, cx, cy + i, lineColor);
            drawLine(cx - i, cy, cx, cy + i, lineColor);
        }
    }

    /**
     * Fills h horizontal lines from y downward whose colour steps from colour top to colour
     * bottom, keeping only the part inside r. The line's x range is clamped to r; rows above r are
     * skipped and the first row below r ends the loop.
     */
    protected static final void drawGradientClipped(final Rect r, int x, final int y,
                                                    int w, final int h, final int top, final int bottom) {

        RgbColor dest;

        dest = unpackRgb(gradientFrom, top);

        int topRed = dest.red;
        int topGreen = dest.green;
        int topBlue = dest.blue;

        dest = unpackRgb(gradientTo, bottom);

        int bottomRed = dest.red;
        int bottomGreen = dest.green;
        int bottomBlue = dest.blue;

        // colour channels are stepped in fixed point with 3 fraction bits
        int red = topRed << 3;
        int green = topGreen << 3;
        int blue = topBlue << 3;

        // Per-row step in the same fixed point; e.g. red 0 to 200 over h = 100 gives (1600 - 0) /
        // 100 = 16, i.e. 2 colour units per row. Integer division truncates, so the last row can
        // fall short of the bottom colour by up to h / 8 units.
        int redStep = ((bottomRed << 3) - red) / h;
        int greenStep = ((bottomGreen << 3) - green) / h;
        int blueStep = ((bottomBlue << 3) - blue) / h;

        // Raise the left edge to r's left, then cut the width so the line ends at r's right edge
        // at the latest.
        if (x < r.x) x = r.x;
        if (x + w > r.x + r.width) w = (r.x + r.width) - x;

        for (int i = 0; i < h; i++) {

            // Colours advance before each row is drawn, so the first row is already one step away
            // from the top colour and the last row reaches the end colour, apart from truncation.
            red += redStep;
            green += greenStep;
            blue += blueStep;

            // Rows above the clip still advance the colour, so the visible rows keep the same
            // shades they would have in an unclipped fill.
            if (y + i < r.y) continue;

            // Rows go top-down, so the first row below the clip ends the loop.
            if (y + i > r.y + r.height) break;

            drawLine(x, y + i, x + w, y + i,
                    red >> 3,
                    green >> 3,
                    blue >> 3);
        }
    }

    /**
     * Same gradient, clipped to GameMain's clipRect.
     */
    protected static final void drawGradientDefault(final int x, final int y, final int w, final int h, final int top, final int bottom) {

        drawGradientClipped(clipRect, x, y, w, h, top, bottom);
    }

    /**
     * Draws a pulsing glow band from a packed colour. Brightness follows phase % 15 as a triangle
     * wave from 100 to 240, and each line away from the start is fadeStep darker, never below the
     * last positive level. Centred, it draws a line at x + w2/2 plus w2/2 vertical line pairs
     * spreading left and right. Otherwise it draws h2 horizontal lines from the bottom edge y + h2
     * upward, brightest at the bottom.
     */
    private static void drawStripedGradient(final int x, final int y, final int w2, final int h2, final int colorIndex, final int tick, final int fadeRange, final boolean centered) {

        RgbColor v = unpackRgb(gradientFrom, colorIndex);

        int level = 0;
        // Fade per line is fadeRange spread over the width; e.g. 390 / (76 + 1) = 5 for a 76-wide
        // centred band, so at peak its 38 line pairs run 240, 235, … 55. A result of 0 is raised
        // to 1.
        int fadeStep = fadeRange / (w2 + 1);
        int lineCount = h2;
        // The tick parameter shadows the class field; it is taken modulo 1024 before the modulo 15
        // below.
        int phase = tick % 1024;

        if (fadeStep == 0) fadeStep = 1;

        int brightness;

        if (phase % 15 < 8) {

            brightness = phase % 15 * 20 + 100;

        } else {

            brightness = (15 - phase % 15) * 20 + 100;
        }

        // The centre line is drawn at full brightness before the pairs.
        if (centered) {

            lineCount = w2 / 2;

            drawLine(x + lineCount, y, x + lineCount, y + h2,
                    v.red != 0 ? brightness : 0,
                    v.green != 0 ? brightness : 0,
                    v.blue != 0 ? brightness : 0);
        }

        for (int i = 0; i < lineCount; i++) {

            if (brightness - i * fadeStep > 0) {

                level = brightness - i * fadeStep;
            }

            if (centered) {

                drawLine(x + w2 / 2 + i, y, x + w2 / 2 + i, y + h2,
                        v.red != 0 ? level : 0,
                        v.green != 0 ? level : 0,
                        v.blue != 0 ? level : 0);

                drawLine(x + w2 / 2 - i, y, x + w2 / 2 - i, y + h2,
                        v.red != 0 ? level : 0,
                        v.green != 0 ? level : 0,
                        v.blue != 0 ? level : 0);
            } else {

                // Non-centred lines start at the bottom, y + h2 - i, so the lowest line is the
                // brightest; drawInventoryGrid uses this with w2 74 and fadeRange 500, giving
                // fadeStep 6.
                drawLine(x, y + h2 - i, x + w2, y + h2 - i,
                        v.red != 0 ? level : 0,
                        v.green != 0 ? level : 0,
                        v.blue != 0 ? level : 0);
            }
        }
    }

    /**
     * Centred band driven by the class's own tick with a fade range of 390.
     */
    private static void drawStripesDefault(int x, int y, int w2, int h2, int colorIndex) {

        drawStripedGradient(x, y, w2, h2, colorIndex, tick, 390, true);
    }

    /**
     * The same centred band, driven by a tick the caller passes.
     */
    protected static final void drawStripesAt(int x, int y, int w2, int h2, int colorIndex, int tick) {

        drawStripedGradient(x, y, w2, h2, colorIndex, tick, 390, true);
    }

    /**
     * Draws a 2-px-high edge: a 50-px end piece of sprite 18 at each end, the right one with
     * transform 256. When the width leaves room between them (w > 100), a gradient line joins
     * them. h is passed as the source y of both pieces.
     */
    private static void drawPanelEdges(final int startX, final int y, final int w, final int h) {

        if (w > 100) {

            drawGradientLine(startX + 50, y, (startX + w) - 50, y, 1, 6410705, 8912892);
        }

        drawImageRegion(18, startX, y, 50, 2, 0, 0, h);
        drawImageRegion(18, (startX + w) - 50, y, 50, 2, 256, 0, h);
    }

    private static void drawFrameBorder(int x, final int y, final int len) {

        // The three rim lines stop 42 px before the end, where the 42 × 6 right corner piece
        // starts; e.g. len 240 ends them at x + 198.
        int endx = (x + len) - 42;

        drawGradientLine(x, y, endx, y, 1, 1383455, 10277349);
        drawGradientLine(x, y + 2, endx, y + 2, 1, 5665407, 3820370);
        drawGradientLine(x, y + 4, endx, y + 4, 1, 922132, 1844520);

        drawImageRegion(3, x, y, 42, 6, 0, 0, 0);
        drawImageRegion(3, endx, y, 42, 6, 256, 0, 0);
    }

    /**
     * Fills the box, then puts the 6-px rim at its top and at height - 6, so both rims lie inside
     * the filled area.
     */
    private static void drawBoxFrame(final int x, final int y, final int len, final int height, final int color) {

        fillRect(x, y, len, height, color);

        drawFrameBorder(x, y, len);
        drawFrameBorder(x, y + height - 6, len);
    }

    /**
     * Sprite 23 at x twice: at the first y with transform 0 and at the second with transform 512.
     */
    private static void drawTopBottomBars(final int x, final int bottom, final int top) {

        drawImage(23, x, bottom, 0, 0, 0);
        drawImage(23, x, top, 512, 0, 0);
    }

    private static void drawHeaderFrame(final int x, final int y, final int width, final int height, final int fullWidth) {

        final int hidden = fullWidth - width;
        final int v2 = (y + height) - 20;
        int cut = 42 - width;
        int v1 = width - 42;

        if (cut < 0) cut = 0;
        if (v1 < 0) v1 = 0;

        if (width > 42) {

            drawImageRegion(3, x, y, 42 - (hidden + 1), 27, 0, 1 + hidden, 0);
            drawImageRegion(3, x, v2, 42 - (hidden + 1), 20, 0, 1 + hidden, 27);
        }

        drawImageRegion(3, x + v1, y, 42 - cut, 27, 256, 0, 0);
        drawImageRegion(3, x + v1, v2, 42 - cut, 20, 256, 0, 27);

        fillRectClippedLeft(x, x - hidden, y + 27, 2, height - 47, 12042681);
        fillRectClippedLeft(x, (x + 2) - hidden, y + 27, fullWidth - 4, height - 47, 2173744);

        fillRectClippedLeft(x, (x + fullWidth) - 3 - hidden, y + 27, 2, height - 47, 12042681);
        fillRectClippedLeft(x, (x + fullWidth) - 1 - hidden, y + 27, 1, height - 47, 1844520);
    }

    private static void drawItemSlot(final int slot, final int x, final int y, final Rect clip) {

        drawStripesDefault(x + 2, y + 1, 76, 16, 240);

        drawGradientLine(x + 2, y, (x + 82) - 4, y, 17, 7829367, 7829367);

        drawTextIn(mainMenu.items[slot].label, x + 16, y + 4, clip, 0);
        drawTextIn(mainMenu.items[slot].label, x + 15, y + 3, clip, mainMenu.items[slot].kind == 99 ? 7829367 : 16433152);

        if (mainMenu.items[slot].stats.primary == 0) drawSprite(24, 71, y + 5, 0, 0, 0);
    }

    private static void drawItemIcon(final ItemEntry entry, final int x, final int y, final Rect clip) {

        if (entry == null || entry.label == null) return;

        int color = 16777215;

        switch (entry.kind) {

            case 1:
                color = 16409700;
                break;
            case 2:
                color = 16448100;
                break;
            case 3:
                color = 6579450;
                break;
            case 99:
                color = 6579300;
                break;
        }

        drawTextIn(entry.label, x, y, clip, color);
    }

    private static void drawMainMenu() {

        final int subMenuX = 82 * (mainMenu.depth - 1);
        int topLevelCount = 0;

        if (mainMenu.redraw != 0) {

            overlayAlpha = 200;
            drawMap();
            overlayAlpha = 0;
            mainMenu.redraw = 0;
        }

        if (mainMenu.depth > 1) {

            final int y = mainMenu.subTop;
            final int subMenuHeight = 21 * mainMenu.groupCount + 25 + 7;

            drawHeaderFrame(subMenuX, y, 82, subMenuHeight, 82);
        }

        for (int i = 0; i < mainMenu.itemCount; i++) {

            if (mainMenu.items[i].level == 0) topLevelCount++;
        }

        final int menuTop = chatStrip.top - 25 - 7 - topLevelCount * 21;
        drawHeaderFrame(0, menuTop, 82, 21 * topLevelCount + 25 + 7, 82);

        if (mainMenu.depth > 1) {

            for (int i = mainMenu.groupStart; i < mainMenu.groupStart + mainMenu.groupCount; i++) {

                drawItemIcon(mainMenu.items[i], subMenuX + 12, mainMenu.subTop + 25 + (i - mainMenu.groupStart) * 21 + 3, fullRect);
            }
        }

        for (int i = 0; i < topLevelCount; i++) {

            if (mainMenu.items[i].label == null) continue;

            drawItemIcon(mainMenu.items[i], 12, (menuTop + 25) + i * 21 + 3, fullRect);

            if (mainMenu.items[i].stats.primary == 0) {

                drawSprite(24, 71, ((menuTop + 25) + i * 21 + 5), 0, 0, 0);
            }
        }

        if (mainMenu.depth > 1) drawItemSlot(selectedIndex, 0, (menuTop + 25) + selectedIndex * 21, fullRect);
    }

    protected static final void drawLabeledButton(final String s, final int x, final int y, final int w, final int anchorA, final int colSel, final int center) {

        int  image = anchorA != 0 ? 15 : 14;

        if (w > 66) {

            drawImage(image, x, y, 0, 0, 0);

            for (int i = 33; i < w - 33; i += 10) {

                drawImageRegion(image, x + i, y, 10, 17, 0, 23, 0);
            }

            drawImage(image, (x + w) - 33, y, 256, 0, 0);
        } else {

            drawImageRegion(image, x, y, w / 2, 17, 0, 0, 0);
            drawImageRegion(image, x + w / 2, y, w / 2, 17, 256, 0, 0);
        }

        drawLabelColored(s, x + w / 2, y + 2, colSel, center);
    }

    private static int min(final int a, final int b) {

        if (a > b) return b;

        return a;
    }

    private static void drawBevelStep(StatDiamond bevel, final int x, final int y) {

        if (bevel.step >= 42) return;

        int up = min(bevel.step, bevel.up);
        int down = min(bevel.step, bevel.down);
        int left = min(bevel.step, bevel.left);
        int right = min(bevel.step, bevel.right);

        drawLine(x - left, y, x, y - up, 16441423);
        drawLine(x, y - up, x + right, y, 16423936);
        drawLine(x, y + down, x + right, y, 15684608);
        drawLine(x - left, y, x, y + down, 16423936);

        bevel.step++;
    }

    private static void drawBevel(StatDiamond bevel, final int x, final int y) {

        final int step = bevel.step;

        bevel.step = 0;

        for (int i = 0; i < step; i++) {

            drawBevelStep(bevel, x, y);
        }
    }
    private static final void drawDualLabel(final int color, final int flags, final int row, final String leftText, final String rightText) {

        setClipRegion(0, row - 26, 26);
        drawSoftKeyBar(screenHeight - row + 4);

        if (row == 26) {
            drawTextAt(leftText, 32, screenHeight - 20, color, flags);
            drawTextAt(rightText, screenWidth - 32, screenHeight - 20, color, flags);
        }
    }

    private static void drawMainLabels() {
        StatPointState menu = statPointState;

        fillRect(insetW + 79, insetH + 27, 40, 13, 2173744);
        drawCounter(menu.freePoints, insetW + 79, insetH + 27, 16777215);

        drawIconAt(insetW + 128, insetH + 93);

        drawLabel(getText(91), insetW + 176, insetH + 94, 16711680);
        drawLabel(getText(94), insetW + 176, insetH + 185, 16711680);

        drawLabel(getText(92), insetW + 127, insetH + 139, 16711680);
        drawLabel(getText(93), insetW + 222, insetH + 139, 16711680);

        updateRectBounds();

        drawValueAt(menu.diamond, insetW + 182, insetH + 146);
    }

    private static void drawDigitIcon(final int digit, final int x, final int y) {

        final int offset;

        if ((offset = digit % 10) > 0 && offset <= 3) {

            drawImageRegion(27, x, y, 48, 25, 0, 0, offset * 25 - 25);
        } else if (offset == 0) {

            drawImageRegion(27, x, y, 48, 25, 0, 0, 0);
        }
    }

    private static void drawDetailPanel() {
        ProfileState shop = profileState;

        fillRect(128 + insetW, 30, 110, 142, 0);

        if (shop != null) {

            drawGradientDefault(insetW, 30,
                    127, 142, 0, brightenColor(shop.altRowColor, 3289650));
        }

        drawLine(insetW, 29, 240 + insetW, 29, 7829367);

        drawBorderRect(insetW + 1, 31, 125, 110);

        drawBoxFrame(insetW, 142, 240, screenHeight - 167, shop.rowColor);

        if (shop.levelCount > 0) {

            drawObjectImageEx(shop.levelCount, 5 + insetW, 33);
            unloadObjectData(shop.levelCount);
        } else {

            drawImage(20, 5 + insetW, 33, 0, 0, 0);
        }

        drawLabel(shop.heading, 57 + insetW, 40, 16776960);

        drawDigitIcon(shop.gold, 58 + insetW, 72);

        drawInfoValue(shop.level, 109 + insetW, 78);
    }

    private static void drawQuadBars(final int x, final int y, final int stride, final int h, final int length, final int qy) {

        drawImageRegion(29, x, y, stride, 11, 0, 0, 0);
        drawImageRegion(29, x, y + 11, stride, 11, 512, 0, 0);
        drawImageRegion(29, stride + x, y, stride, 11, 0, length, 0);
        drawImageRegion(29, stride + x, y + 11, stride, 11, 512, length, 0);
    }

    private static void drawListPanel() {
        ProfileState shop = profileState;

        final int visibleRows = (screenHeight - 176) / 16;
        final int softKeyTop = screenHeight - 30;

        String s = getText(267);
        s = formatText(s, shop.id);

        drawLabel(s, 57 + insetW, 56, 16776960);

        drawLabel(getText(101), 6 + insetW, 91, 16776960);

        drawNumberPlain(shop.price, 36 + insetW, 91, 16776960);

        if (shop.tier >= 0 && shop.tier <= 3) {

            drawLabel(getText(53 + shop.tier), 88 + insetW, 94, tierColors[shop.tier]);
        }

        drawQuadBars(18 + insetW, 111, 45, 11, 27, 0);

        drawNumber(shop.credits, 62 + insetW, 115, 16777215);

        // slots are laid out four to a row ahead of the entry list
        final int listSize = shop.itemCount / 4 + (shop.itemCount % 4 != 0 ? 1 : 0);

        if (shop.itemCount > 0) {

            for (int i = shop.firstRow; i < listSize; i++) {

                final int rowTop = 148 + (i - shop.firstRow << 4);
                int rowColor = brightenColor(shop.rowColor, 3289650);

                if (i % 2 != 0) rowColor = brightenColor(shop.altRowColor, 3289650);

                fillRect(0 + insetW, rowTop, 240, 16, rowColor);
                drawLine(58 + insetW, rowTop + 1, 58 + insetW, rowTop + 15, 12281703);
                drawLine(116 + insetW, rowTop + 1, 116 + insetW, rowTop + 15, 12281703);
                drawLine(174 + insetW, rowTop + 1, 174 + insetW, rowTop + 15, 12281703);

                for (int slot = i << 2; slot < (i << 2) + 4 && slot < shop.itemCount; slot++) {

                    drawNumber(shop.slots[slot].iconId, slot % 4 * 58 + 29 + insetW, rowTop + 2, 16777215);
                }
            }
        }

        if (shop.entryCount > 0) {

            for (int i = 0; i < visibleRows; i++) {

                final int rowTop = 148 + (i << 4);

                if (i + shop.firstRow < listSize) continue;

                if (i % 2 != 0) {

                    fillRect(0 + insetW, rowTop, 240, 16, shop.rowColor);
                } else {

                    fillRect(0 + insetW, rowTop, 240, 16, shop.altRowColor);
                }

                if (i + shop.firstRow - listSize < shop.entryCount) {

                    drawStyledText(shop.items[i + shop.firstRow - listSize].label, shop.items[i + shop.firstRow - listSize].style, 20 + insetW, rowTop + 2, fullRect);

                    if (shop.items[i + shop.firstRow - listSize].action.primary > 0) {

                        drawSprite(24, 200 + insetW, rowTop + 4, 256, 0, 0);
                    }
                }
            }
        }

        if (shop.entryCount >= visibleRows - listSize) {

            final int thumbOffset = shop.firstRow * (screenHeight - 203) / (shop.entryCount + listSize) + 160;
            final int thumbHeight = (screenHeight - 203) * visibleRows / (shop.entryCount + listSize);

            final int barX = 231 + insetW;

            final int thumbY;

            if (thumbOffset > screenHeight - 43 - thumbHeight) {

                thumbY = screenHeight - 43 - thumbHeight;
            } else {

                thumbY = thumbOffset;
            }

            fillRect(barX, 160, 9, screenHeight - 203, 0);

            drawImageRegion(34, barX, 147, 9, 13, 0, 0, 0);
            drawImageRegion(34, barX, screenHeight - 43, 9, 13, 512, 0, 0);

            if (thumbHeight > 44) {

                final int middle = thumbHeight - 44;

                fillRect(barX, thumbY + 22, 9, middle, 0);

                drawLine(barX, thumbY + 22, barX, thumbY + 22 + middle, 15062739);
                drawLine(barX + 8, thumbY + 22, barX + 8, thumbY + 22 + middle, 9013118);

                drawImageRegion(34, barX, thumbY, 9, 22, 0, 0, 13);
                drawImageRegion(34, barX, thumbY + thumbHeight - 22, 9, 22, 512, 0, 13);
            } else {

                drawImageRegion(34, barX, thumbY, 9, thumbHeight / 2, 0, 0, 13);
                drawImageRegion(34, barX, thumbY + thumbHeight - 22, 9, thumbHeight / 2, 512, 0, 13);
            }

            drawImageRegion(32, halfWidth - 34, softKeyTop + 8 + 4, 32, 10, 0, 0, 10);
            drawImageRegion(32, halfWidth + 2, softKeyTop + 8 + 4, 32, 10, 1024, 0, 10);
        }
    }

    private static void drawCornerLabels() {
        ProfileState menu = profileState;

        drawLabel(getText(91), 178 + (112 - menu.panelProgress) + insetW, 34, 16711680);
        drawLabel(getText(94), 178 + (112 - menu.panelProgress) + insetW, 123, 16711680);

        drawLabel(getText(92), 129 + (112 - menu.panelProgress) + insetW, 77, 16711680);
        drawLabel(getText(93), 224 + (112 - menu.panelProgress) + insetW, 77, 16711680);
    }

    private static void drawStatusBox(final int x, final int y) {
        ProfileState shop = profileState;

        if (screenWidth >= 320) {

            for (int i = 0; i < 4; i++) {

                drawImage(30, 0, 26 + i * 112, 0, 0, 0);
                drawImage(30, screenWidth - 29, 26 + i * 112, 256, 0, 0);
            }
        }

        if (shop.cursor == -1 || (shop.cursor >= 0 &&
                shop.items[shop.cursor].action.primary > 0)) {

            drawDualLabel(16777215, 0, shop.headerHeight, getText(34),
                    getText(35));
        } else {

            drawDualLabel(16777215, 0, shop.headerHeight, "", getText(35));
        }
    }

    private static void drawMenuPanel() {
        StatPointState menu = statPointState;

        final int y = insetH;
        final int x = insetW;

        fillRect(x, 87 + y, 240, 142, 0);
        drawGradientLine(x, 85 + y, 240 + x, 85 + y, 1, 3684665, 0);

        drawIconAt(128 + x, y + 93);

        drawLabel(getText(91), 176 + x, y + 94, 16711680);
        drawLabel(getText(94), 176 + x, y + 185, 16711680);

        drawLabel(getText(92), 127 + x, y + 139, 16711680);
        drawLabel(getText(93), 222 + x, y + 139, 16711680);

        drawBoxFrame(x, 228 + y, 240, 65, 2638146);

        drawLabel(getText(95), 12 + x, y + 236, 16777215);
        drawLabel(getText(96), 12 + x, y + 252, 16777215);
        drawLabel(getText(97), 12 + x, y + 270, 16777215);

        drawLabel(getText(98), 122 + x, y + 236, 16777215);
        drawLabel(getText(99), 122 + x, y + 252, 16777215);

        if (menu.mode == 0) {

            drawLabel(getText(100), 122 + x, y + 270, 16777215);
        }

        drawLabel(getText(84), 8 + x, y + 28, 16776960);

        drawObjectImageEx(menu.rank, 128 + x, 32 + y);

        drawNumberPlain(menu.gold, 205 + x, 37 + y, 16772608);

        drawDigitIcon(menu.level, 182 + x, y + 57);
    }

    private static void drawPairButtons(final int x, final int y, final int spacing, final boolean pressed) {

        drawImageRegion(26, x, y, 24, 16, 0, 0, pressed ? 16 : 0);
        drawImageRegion(26, x + 60, y, 24, 16, 0, 24, pressed ? 16 : 0);
    }




    // Stat panel; raised stats are highlighted when highlightRaised is set.
    private static void drawStatsPanel(boolean highlightRaised) {
        StatPointState menu = statPointState;
        int right = menu.panelProgress + insetW;
        fillRect(insetW, insetH + 50, menu.panelProgress, 178, 1250840);
        drawImageRegion(3, right - 2, insetH + 50, 2, 20, 0, 1, 6);
        drawLine(right - 2, insetH + 70, right - 2, insetH + 208, 11253935);
        drawLine(right - 1, insetH + 70, right - 1, insetH + 208, 12305852);
        drawImageRegion(3, right - 2, insetH + 208, 2, 20, 512, 1, 6);
        drawFrameBorder(right - 119, insetH + 44, 120);
        drawPanelEdges(right - 119 + 1, insetH + 152, 116, 2);
        drawLine(right - 119 + 5, insetH + 187, right - 119 + 110, insetH + 187, 10461087);
        drawLine(right - 119 + 6, insetH + 188, right - 119 + 111, insetH + 188, 0);
        if (menu.panelProgress == 119) {
            int strColor = 13158600;
            int dexColor = 13158600;
            int intColor = 13158600;
            int vitColor = 13158600;
            drawNumber(menu.freePoints, insetW + 79, insetH + 27, 16777215);
            drawText(getText(91), insetW + 11, insetH + 57, 13158600);
            drawText(getText(93), insetW + 11, insetH + 80, 13158600);
            drawText(getText(92), insetW + 11, insetH + 103, 13158600);
            drawText(getText(94), insetW + 11, insetH + 126, 13158600);
            drawPairButtons(right - 89, insetH + 55, 60, false);
            drawPairButtons(right - 89, insetH + 78, 60, false);
            drawPairButtons(right - 89, insetH + 101, 60, false);
            drawPairButtons(right - 89, insetH + 124, 60, false);
            if (highlightRaised) {
                strColor = menu.statA == 0 ? 13158600 : 16777079;
                dexColor = menu.statB == 0 ? 13158600 : 16777079;
                intColor = menu.statC == 0 ? 13158600 : 16777079;
                vitColor = menu.statD == 0 ? 13158600 : 16777079;
            }

            drawValueAt(menu.baseStat0 + menu.statA, insetW + 71, insetH + 57, strColor);
            drawValueAt(menu.baseStat1 + menu.statB, insetW + 71, insetH + 80, dexColor);
            drawValueAt(menu.baseStat2 + menu.statC, insetW + 71, insetH + 103, intColor);
            drawValueAt(menu.baseStat3 + menu.statD, insetW + 71, insetH + 126, vitColor);
            drawText(getText(85), insetW + 14, insetH + 158, 16423936);
            drawText(getText(86), insetW + 14, insetH + 172, 16423936);
            if (selectedIndex >= 0 && selectedIndex <= 3) {
                Rect rect = panelRect;
                setRect(rect, insetW + 8, insetH + 190, 105, 37);
                drawTextStyled(getText(87 + selectedIndex), rect.x + 6, rect.y, rect, 11842740, 2, 0);
            }

            drawNumberPlain(menu.attack, insetW + 53, insetH + 236, 16776960);
            drawNumberPlain(menu.defense, insetW + 53, insetH + 252, 16776960);
            drawNumberPlain(menu.speed, insetW + 53, insetH + 270, 16776960);
            drawNumberPlain(menu.magic, insetW + 164, insetH + 236, 16776960);
            drawNumberPlain(menu.luck, insetW + 164, insetH + 252, 16776960);
            if (menu.bonusCount == 0) {
                drawNumberPlain(menu.bonusStat, insetW + 164, insetH + 270, 16776960);
            }

            drawQuadBars(insetW + 142, insetH + 203, 40, 11, 32, 0);
            drawIconAt(menu.points, insetW + 177, insetH + 209, 16776960);
            if (!highlightRaised) {
                menuActive = true;
            }
        }

    }

    // Bottom icon and, on wide screens, the side columns.
    private static void drawFrame(boolean withSides) {
        if (screenHeight >= 400) {
            drawSprite(62, insetW + 60, insetH + 280, 0, 0, 0);
        }

        if (withSides && screenWidth >= 320) {
            for (int row = 0; row < 4; ++row) {
                drawSprite(30, 0, 26 + row * 112, 0, 0, 0);
                drawSprite(30, screenWidth - 29, 26 + row * 112, 256, 0, 0);
            }

            fillRect(29, 26, 11, screenHeight - 52, 2173744);
            fillRect(screenWidth - 29 - 11, 26, 11, screenHeight - 52, 2173744);
        }

    }

    // Name of the slot's entry, or the default text when the slot is empty.
    private static void drawPlayerName(int x, int y, int slot) {
        EquipState chat = equipState;
        String name = getText(68);
        if (chat.flags[slot] > 0) {
            name = chat.slots[chat.flags[slot] - 1].label;
        }

        drawTextLine(name, x + 30, y + 3, 16777215);
    }

    // Draws text wrapped inside bounds, replacing two-character codes with icons.
    // Returns the height used, or 0 when nothing was drawn or the text overflowed.
    public static final int drawText(String text, int x, int y, Rect bounds, int color, boolean singleCharMode) {
        int offset = 0;
        int cursorX = x;
        int cursorY = y;
        if (text == null) {
            return 0;
        }
        byte[] bytes = null;
        int length;
        int lineStep;
        if (singleCharMode) {
            length = measureString(text);
            lineStep = lineHeight();
        } else {
            bytes = text.getBytes();
            length = bytes.length;
            lineStep = lineHeight();
        }

        if (length <= 0) {
            return 0;
        }

        int index = 0;
        while (index < length) {
            boolean iconDrawn = false;
            int step;
            String glyph;
            if (singleCharMode) {
                step = 1;
                glyph = text.substring(offset, offset + 1);
            } else {
                // lead bytes of two- and three-byte UTF-8 sequences
                if (bytes[index] != -61 && bytes[index] != -60 && bytes[index] != -59 && bytes[index] != -58) {
                    if (bytes[index] != -31 && bytes[index] != -30) {
                        step = 1;
                    } else {
                        step = 3;
                    }
                } else {
                    step = 2;
                }

                glyph = new String(bytes, offset, step);
            }

            if (index < length - 1) {
                String pair = singleCharMode ? text.substring(offset, offset + 2) : new String(bytes, offset, 2);

                for (int icon = 0; icon < 30; ++icon) {
                    if (pair.equals(getText(icon + 216))) {
                        drawImageRegion(69, cursorX, cursorY - 1, 13, 13, 0, icon * 13, 0);
                        cursorX += 13;
                        iconDrawn = true;
                        ++offset;
                        ++index;
                        break;
                    }
                }
            }

            if (!iconDrawn) {
                int advance;
                if (singleCharMode) {
                    drawTextInFont(glyph, cursorX, cursorY, bounds, color, 2);
                    advance = textWidth(glyph);
                } else {
                    drawTextIn(glyph, cursorX, cursorY, bounds, color);
                    advance = measureLine(glyph, 0);
                }

                cursorX += advance;
            }

            if (cursorX >= bounds.x + bounds.width - 12 && index < length - step) {
                cursorY += lineStep;
                cursorX = bounds.x;
                if (cursorY > bounds.y + bounds.height) {
                    return 0;
                }
            }

            index += step;
            offset += step;
        }

        return cursorY - y + lineStep + 2;
    }

    private static void drawCloseButton(int x, int y) {
        fillRect(x + 1, y + 1, 59, 15, 18777);
        drawRect(x + 1, y + 1, 59, 15, 16777215);
    }

    // Details of the selected item, or placeholders when none is selected.
    private static void drawItemDetails(ItemInfo info) {
        if (info == null) {
            drawText(getText(68), 50, insetH + 205, 16776960);
            drawText(getText(69), 50, insetH + 223, 16777215);
            drawText(getText(69), 149, insetH + 223, 16777215);
            drawText(getText(69), 50, insetH + 242, 16777215);
            drawText(getText(69), 50, insetH + 261, 16777215);
            return;
        }

        Rect rect = panelRect;
        drawText(info.name, 50, insetH + 205, 16776960);

        drawNumberPlain(info.valueA, 50, insetH + 219, 16777215);
        drawNumberPlain(info.valueB, 149, insetH + 219, 16777215);
        setRect(rect, 50, insetH + 218, 120, 70);
        drawTextIn(info.descA, 50, insetH + 233, rect, 16777215);

        setRect(rect, 5, insetH + 218, 166, 70);
        drawTextStyled(info.descB, 50, insetH + 247, rect, 16776960, 2, 0);

        if ((info.flags & 1) != 0) {
            drawImageRegion(31, 188 + insetW, insetH + 208, 6, 6, 0, 14, 6);
        }

        if ((info.flags & 2) != 0) {
            drawImageRegion(31, 204 + insetW, insetH + 208, 6, 6, 0, 14, 6);
        }

        if ((info.flags & 4) != 0) {
            drawImageRegion(31, 220 + insetW, insetH + 208, 6, 6, 0, 14, 6);
        }

        drawObjectImageEx(info.iconId, 175 + insetW, insetH + 225);
        unloadObjectData(info.iconId);
    }

    // Side list showing up to five entries from the first visible index.
    private static void drawOptionsMenu() {
        EquipState chat = equipState;
        int row = 0;
        int top = insetH;
        drawHeaderFrame(screenWidth - mainMenu.offset, top + 26, 82, 183, 82);
        if (selectedIndex >= 0 && selectedIndex <= 5) {
            drawText(getText(70 + selectedIndex), screenWidth + 28 - mainMenu.offset, top + 39, 16777215);
        }

        for (int entry = chat.topIndex; entry < chat.count && entry < chat.topIndex + 5; ++entry) {
            if (entry == 0) {
                String label = getText(76);
                int labelX = screenWidth + 16 - mainMenu.offset;
                if (chat.count == 1) {
                    label = getText(68);
                    labelX = screenWidth + 16 - mainMenu.offset + 20;
                }

                drawText(label, labelX, top + 81 + row * 20, waiting && blinkTick % 2 == 0 ? 6579300 : 16777215);
                ++row;
            } else if (chat.entries[entry - 1].amount > 0) {
                drawText(chat.entries[entry - 1].label, screenWidth + 10 - mainMenu.offset, top + (81 + row * 20), 16777215);
                ++row;
            }
        }

        drawGradientLine(screenWidth + 2 - mainMenu.offset, top + 58, screenWidth + 77 - mainMenu.offset, top + 58, 1, 5329233, 0);
        drawGradientLine(screenWidth + 2 - mainMenu.offset, top + 76, screenWidth + 77 - mainMenu.offset, top + 76, -1, 8422018, 0);
        drawGradientLine(screenWidth + 2 - mainMenu.offset, top + 180, screenWidth + 77 - mainMenu.offset, top + 180, 1, 5329233, 0);
        drawGradientLine(screenWidth + 2 - mainMenu.offset, top + 198, screenWidth + 77 - mainMenu.offset, top + 198, -1, 8422018, 0);
        drawTopBottomBars(screenWidth + 26 - mainMenu.offset, top + 64, top + 186);
        if (mainMenu.offset == 81 && !menuActive) {
            menuActive = true;
        }

    }

    private static void drawBackdrop() {
        EquipState chat = equipState;
        int top = insetH;
        fillRect(0, 28, screenWidth, top + 167, 2173744);
        drawSprite(30, insetW + screenWidth + 35 - chat.panelSlide, top + 53, 256, 0, 0);
        drawSprite(30, insetW + screenWidth + 64 - chat.panelSlide, top + 53, 0, 0, 0);
        fillRect(-insetW + chat.panelSlide - 103, top + 32, 100, 155, 5246976);
        fillRect(-insetW + chat.panelSlide - 98, top + 34, 90, 151, 6296576);
        fillRect(-insetW + chat.panelSlide - 94, top + 35, 82, 149, 8395008);
        drawRect(-insetW + chat.panelSlide - 104, top + 31, 102, 157, packRgb(48, 64, 64));
        drawRect(-insetW + chat.panelSlide - 105, top + 30, 104, 159, packRgb(112, 68, 60));
        drawRect(-insetW + chat.panelSlide - 106, top + 29, 106, 161, packRgb(208, 168, 160));
        drawImageRegion(29, -insetW + chat.panelSlide - 106, top + 29, 20, 17, 0, 0, 0);
        drawImageRegion(29, -insetW + chat.panelSlide - 106, top + 173, 22, 17, 512, 0, 0);
        drawImageRegion(29, -insetW + chat.panelSlide - 20, top + 29, 20, 17, 0, 52, 0);
        drawImageRegion(29, -insetW + chat.panelSlide - 20, top + 173, 20, 17, 512, 52, 0);
    }

    // Header, stat labels and the labels of the item panel.
    private static void drawStatLabels() {
        EquipState chat = equipState;
        int[] labelIds = new int[]{95, 98, 96, 97, 99, 100};
        int top = insetH;
        drawText(chat.heading, 162 + insetW, top + 36, 16776960);
        drawDigitIcon(chat.statValue, 80 + insetW, top + 32);
        String amount = formatText(getText(48), chat.level);
        drawText(amount, 175 + insetW, top + 53, 16776960);

        for (int label = 0; label < 6; ++label) {
            drawText(getText(labelIds[label]), 148 + insetW, top + 72 + label * 18, 16777215);
        }

        drawText(getText(104), 144 + insetW, insetH + 205, 9868950);
        drawImageRegion(31, 184 + insetW, insetH + 205, 13, 13, 0, 0, 0);
        drawImageRegion(31, 200 + insetW, insetH + 205, 13, 13, 0, 0, 0);
        drawImageRegion(31, 216 + insetW, insetH + 205, 13, 13, 0, 0, 0);
        if (selectedIndex >= 0 && selectedIndex <= 5) {
            drawText(getText(70 + selectedIndex), 18, insetH + 205, 9868950);
        }

        drawText(getText(101), 18, insetH + 219, 16777215);
        drawText(getText(100), 108, insetH + 219, 16777215);
        drawText(getText(102), 18, insetH + 233, 16777215);
        drawText(getText(103), 18, insetH + 247, 16777215);
    }

    private static void drawHeader() {
        EquipState chat = equipState;
        drawCenteredText(getText(80), chat.titleOffset - 22);
    }

    // Popup list: grows to full height, then shows the highlighted entry.
    protected static final void drawPopup() {
        if (popup.count <= 0) {
            return;
        }

        if (dialog.mode != 0) {
            return;
        }

        if (popup.state == 1) {
            if (popup.height < popup.count * 17 + 5) {
                popup.height += (popup.count * 17 + 15 - popup.height) / 3 + 3;
                if (popup.height > popup.count * 17 + 5) {
                    popup.height = popup.count * 17 + 5;
                }
            }

            fillRect(popup.x, popup.y, 80, popup.height, 2309697);
            drawRect(popup.x + 2, popup.y + 2, 76, popup.height - 3, packRgb(117, 140, 141));
            if (popup.height == popup.count * 17 + 5) {
                for (int entry = 0; entry < popup.count; ++entry) {
                    int lineY = popup.y + 3 + entry * 17;
                    drawLine(popup.x + 2, lineY, popup.x + 80 - 3, lineY, 7703693);
                    if (popup.entries[entry].label != null) {
                        drawTextLine(popup.entries[entry].label, popup.x + 40, lineY + 4, 16777215);
                    }
                }

                popup.state = 2;
            }
        }

        if (popup.state == 2) {
            int lineY = popup.y + 3 + popup.selectedIndex * 17;
            if (popup.selectedIndex < 0 || popup.selectedIndex >= popup.count) {
                popup.count = 0;
                return;
            }

            drawStripesDefault(popup.x + 2, popup.y + 4 + popup.selectedIndex * 17, 75, 15, 16776960);
            drawTextLine(popup.entries[popup.selectedIndex].label, popup.x + 40, lineY + 4, waiting && pulseTick % 2 != 0 ? 7829367 : 16777215);
        }

    }

    // Label, separator icon and blinking value.
    private static void drawLabeledValue(int x, int y, String label, int value) {
        drawText(label, x, y, 13158600);
        drawImageRegion(7, x + 35, y, 9, 15, 0, 0, 0);
        drawNumberPlain(value, x + 55, y, pulseTick % 2 != 0 ? 15759360 : 16776960);
    }

    // Two columns of three labelled values.
    private static void drawSkillGrid(int top) {
        drawLabeledValue(halfWidth - 105, top + 40, getText(95), dialogInfo.hpGain);
        drawLabeledValue(halfWidth - 105, top + 55, getText(96), dialogInfo.attackGain);
        drawLabeledValue(halfWidth - 105, top + 70, getText(97), dialogInfo.speedGain);
        drawLabeledValue(halfWidth + 5, top + 40, getText(98), dialogInfo.mpGain);
        drawLabeledValue(halfWidth + 5, top + 55, getText(99), dialogInfo.defenseGain);
        drawLabeledValue(halfWidth + 5, top + 70, getText(100), dialogInfo.loadGain);
    }

    // Dialog of mode 17: two amounts, a grid of values and a description.
    protected static final void drawDialogBox() {
        if (dialog.mode == 17) {
            int top = 32 + panelHeight / 2 - dialog.targetHeight / 2;
            if (dialog.curHeight < dialog.targetHeight) {
                dialog.curHeight += (dialog.targetHeight - dialog.curHeight + 20) / 3;
            }

            if (dialog.curHeight > dialog.targetHeight) {
                dialog.curHeight = dialog.targetHeight;
            }

            if (dialog.scroll == 0) {
                int frameTop = 32 + panelHeight / 2 - dialog.curHeight / 2;
                drawDialogFrame(frameTop, dialog.curHeight);
                if (dialog.curHeight == dialog.targetHeight) {
                    dialog.scroll = 1;
                    drawTextLine(getText(109), halfWidth, frameTop + 8, 16777215);
                    if (dialogInfo != null) {
                        String leftText = formatText(getText(48), dialogInfo.oldLevel);
                        drawTextRightAligned(leftText, halfWidth - 15, frameTop + 22, 16777215);
                        String rightText = formatText(getText(48), dialogInfo.newLevel);
                        drawText(rightText, halfWidth + 10, frameTop + 22, 16777215);
                        drawImageRegion(7, halfWidth - 10, frameTop + 23, 9, 15, 768, 0, 0);
                        drawSkillGrid(frameTop);
                        drawTextLine(dialogInfo.description, halfWidth, frameTop + 90, 16777215);
                        if (dialog.primary.primary > 0) {
                            drawLabelBox(dialog.label1, halfWidth - 80, frameTop + dialog.targetHeight - 25, dialog.selected == 0 ? 1 : 0, 16777215, 205889);
                            drawLabelBox(getText(33), halfWidth + 16, frameTop + dialog.targetHeight - 25, dialog.selected == 1 ? 1 : 0, 16777215, 205889);
                            return;
                        }

                        drawLabelBox(getText(34), halfWidth - 33, frameTop + dialog.targetHeight - 25, dialog.selected == 1 ? 1 : 0, 16777215, 205889);
                    }
                    return;
                }
            } else {
                if (waiting) {
                    drawTextLine(dialog.label1, halfWidth - 80 + 33, top + dialog.targetHeight - 22, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                    return;
                }

                drawSkillGrid(top);
            }
        }

    }

    // Message dialog; the buttons depend on the dialog mode.
    protected static final void drawDialogOptions() {
        Rect rect = panelRect;
        setRect(rect, 35 + insetW, 128 - dialog.targetHeight / 2 + 15, 180, screenHeight);
        if (dialog.mode != 0) {
            if (dialog.scroll == 0) {
                if (dialog.curHeight < dialog.targetHeight) {
                    dialog.curHeight += (dialog.targetHeight - dialog.curHeight + 20) / 3;
                }

                if (dialog.curHeight > dialog.targetHeight) {
                    dialog.curHeight = dialog.targetHeight;
                }

                int top = 32 + panelHeight / 2 - dialog.curHeight / 2;
                drawDialogFrame(top, dialog.curHeight);
                if (dialog.curHeight == dialog.targetHeight) {
                    int textX = rect.x;
                    dialog.scroll = 1;

                    int textWidth = measureLine(dialog.message, 0);

                    int lineCount = measureText(dialog.message, 0, 180);
                    // a short single-line message is centred
                    if (textWidth < 180 && lineCount < 2) {
                        textX = (180 - textWidth) / 2 + rect.x;
                    }

                    if (dialog.iconId > 0) {
                        drawObjectImageEx(dialog.iconId, halfWidth - 25, top + 15);
                    }

                    drawTextStyled(dialog.message, textX, top + 25 + (dialog.iconId > 0 ? 50 : 0), rect, 16777140, 2, 0);
                    if (dialog.mode != 1 && dialog.mode != 9) {
                        if (dialog.mode == 2) {
                            drawLabelBox(dialog.label1, halfWidth - 80, top + dialog.targetHeight - 25, dialog.selected == 0 ? 1 : 0, 16777215, 205889);
                            drawLabelBox(getText(33), halfWidth + 16, top + dialog.targetHeight - 25, dialog.selected == 1 ? 1 : 0, 16777215, 205889);
                        } else if (dialog.mode == 3) {
                            drawLabelBox(dialog.label1, halfWidth - 80, top + dialog.targetHeight - 25, dialog.selected == 0 ? 1 : 0, 16777215, 205889);
                            drawLabelBox(dialog.label2, halfWidth + 16, top + dialog.targetHeight - 25, dialog.selected == 1 ? 1 : 0, 16777215, 205889);
                        } else if (dialog.mode == 4) {
                            drawLabelBox(dialog.label1, halfWidth - 110, top + dialog.targetHeight - 25, dialog.selected == 0 ? 1 : 0, 16777215, 205889);
                            drawLabelBox(dialog.label2, halfWidth - 33, top + dialog.targetHeight - 25, dialog.selected == 1 ? 1 : 0, 16777215, 205889);
                            drawLabelBox(getText(33), halfWidth + 44, top + dialog.targetHeight - 25, dialog.selected == 2 ? 1 : 0, 16777215, 205889);
                        } else if (dialog.mode == 5) {
                            drawLabelBox(dialog.label1, halfWidth - 33, top + dialog.targetHeight - 25, 0, 16777215, 205889);
                        } else if (dialog.mode != 100) {
                            if (dialog.mode == 101) {
                                drawLabelBox(dialog.label1, halfWidth - 33, top + dialog.targetHeight - 25, 1, 16777215, 205889);
                            }
                        } else {
                            drawLabelBox(dialog.label1, halfWidth - 80, top + dialog.targetHeight - 25, dialog.selected == 0 ? 1 : 0, 16777215, 205889);
                            drawLabelBox(dialog.label2, halfWidth + 16, top + dialog.targetHeight - 25, dialog.selected == 1 ? 1 : 0, 16777215, 205889);
                        }
                    } else {
                        drawLabelBox(getText(34), halfWidth - 33, top + dialog.targetHeight - 25, 0, 16777215, 205889);
                    }
                }
            } else if (waiting) {
                int top = 32 + panelHeight / 2 - dialog.curHeight / 2;
                if (dialog.mode == 2 || dialog.mode == 3 && dialog.selected == 0) {
                    drawTextLine(dialog.label1, halfWidth - 47, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                } else if (dialog.mode == 3 && dialog.selected == 1) {
                    drawTextLine(dialog.label2, halfWidth + 49, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                } else if (dialog.mode == 4) {
                    if (dialog.selected == 0) {
                        drawTextLine(dialog.label1, halfWidth - 77, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                    } else if (dialog.selected == 1) {
                        drawTextLine(dialog.label2, halfWidth, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                    }
                } else if (dialog.mode == 5) {
                    drawTextLine(dialog.label1, halfWidth, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                }
            }
        }

    }

    // Top bar with two gauges and counters.
    protected static final void drawHudBar() {
        if (player.maxHp == 0) {
            player.maxHp = 1;
        }

        if (player.maxMp == 0) {
            player.maxMp = 1;
        }

        int gaugeX = player.hp * 65 / player.maxHp;
        int gaugeY = player.mp * 65 / player.maxMp;
        if (gaugeX > 65) {
            gaugeX = 65;
        }

        if (gaugeY > 65) {
            gaugeY = 65;
        }

        if (player.hp < player.maxHp && gaugeX >= 64) {
            gaugeX = 63;
        }

        if (player.mp < player.maxMp && gaugeY >= 64) {
            gaugeY = 63;
        }

        drawSprite(11, 0, 0, 256, 0, 0);
        drawImageRegion(11, 88, 0, 51, 32, 0, 0, 0);
        drawImageRegion(11, 139, 0, 37, 32, 0, 51, 0);
        fillRect(190, 0, 50, 32, 987925);
        fillRect(48, 12, 67, 7, 0);
        fillRect(47, 22, 67, 7, 0);
        drawLine(gaugeX + 48, 12, gaugeX + 48, 18, 16426662);
        drawLine(gaugeY + 47, 22, gaugeY + 47, 28, 11118330);
        drawImageRegion(12, 48, 12, gaugeX, 7, 256, 0, 0);
        drawImageRegion(12, 47, 22, gaugeY, 7, 256, 0, 7);
        drawSprite(8, 0, 0, 0, 0, 0);
        drawSprite(9, 106, 7, 0, 0, 0);
        drawSprite(10, 176, 0, 0, 0, 0);
        drawCenteredIcon(player.actor.headSprite, 20, 16, 0);
        drawCounter(player.actor.level, 37, 21, 13, 1);
        if (player.kind == 1) {
            drawSprite(81, 116, 10, 0, 0, 0);
            drawCounter(player.vipLevel, 139, 11, 82, 0);
            return;
        }

        drawSprite(80, 116, 0, 0, 0, 0);
    }

    // Progress bar along the bottom edge.
    private static void drawProgressTrack() {
        drawLine(0, screenHeight - 4, screenWidth, screenHeight - 4, 3889252);
        fillRect(0, screenHeight - 4, screenWidth, 4, 2173744);
        if (player.expProgress > 0) {
            int filled = player.expProgress * screenWidth / 500;
            drawGradientLine(0, screenHeight - 3, filled, screenHeight - 3, 1, 16381184, 16381184);
            drawLine(0, screenHeight - 1, filled, screenHeight - 1, 9015591);
        }

        for (int tickX = 0; tickX < screenWidth; tickX += 24) {
            drawLine(tickX, screenHeight - 3, tickX, screenHeight - 1, 6447617);
        }

    }

//manages state and state-dependent rendering

  // slide-in height of the sidebar panel, grows up to 208
  // height of the flame strip, grows up to 26
  private static int flameHeight;
  private static int[] valueTable;

  private static void drawTabBar(int top)
  {
    // panel background
    fillRect(0, top + 35, screenWidth, screenHeight - (top + 35), 0x212B30);

    //tab selection
    drawTabBackground(top);
    int tabsX = screenWidth - 136;
    drawImageRegion(19, tabsX, top, 17, 22, 0, 0, 0);
    for (int k = 0; k < 5; k++)
      drawImageRegion(19, tabsX + 17 + k * 25, top, 25, 22, 0, 17, 0);
    if (chatStrip.transition == 0)
      switch (chatStrip.selected) {
        case 0:
          drawImageRegion(19, screenWidth - 28 - 22, top, 40, 22, 0, 44, 0);
          if ((chatStrip.flags & 8) != 0)
              chatStrip.flags -= 8;
        break;
        case 1:
          drawImageRegion(19, screenWidth - 112 - 22, top, 40, 22, 0, 44, 0);
          if ((chatStrip.flags & 1) != 0)
              chatStrip.flags -= 1;
        break;
        case 4:
          drawImageRegion(19, screenWidth - 84 - 22, top, 40, 22, 0, 44, 0);
          if ((chatStrip.flags & 2) != 0)
              chatStrip.flags -= 2;
        break;
        case 5:
          drawImageRegion(19, screenWidth - 56 - 22, top, 40, 22, 0, 44, 0);
          if ((chatStrip.flags & 4) != 0)
              chatStrip.flags -= 4;
        break;
      }
    
    drawText(getText(28), screenWidth - 112, top + 5, (chatStrip.flags & 1) != 0 ?  0xFF0000 : 0xFFFFFF);
    drawText(getText(29), screenWidth - 84, top + 5, (chatStrip.flags & 2) != 0 ?  0xFF0000 : 0xFFFFFF);
    drawText(getText(30), screenWidth - 56, top + 5, (chatStrip.flags & 4) != 0 ?  0xFF0000 : 0xFFFFFF);
    drawText(getText(31), screenWidth - 28, top + 5, (chatStrip.flags & 8) != 0 ?  0xFF0000 : 0xFFFFFF);    
  }

  protected static final void drawMainPanel(boolean highlight)
  {
    int top;
    
    int lines;

    top = chatStrip.top;

    final Rect r = panelRect;

    if (tick % 260 == 19 && highlight)
    {
      if (getGameState() == 10)
        selection.quinary = 20000;
      handleCommand(208);
      selection.quinary = 0;
    }

    if (shakeTicks > 0)
    {
      int color = 0xFFFFFF;

      shakeTicks--;

      drawLine(0, screenHeight - 4, screenWidth, screenHeight - 4, 3889252);
      
      if (shakeTicks % 2 != 0)
        color = 0xFFFF00;

      drawLine(0, screenHeight - 3, screenWidth, screenHeight - 3, color);
      drawLine(0, screenHeight - 2, screenWidth, screenHeight - 2, color);
      drawLine(0, screenHeight - 1, screenWidth, screenHeight - 1, color);
      
      // tick marks every tenth of the width
      for (int x = 0; x < screenWidth; x += screenWidth / 10)
        drawLine(x, screenHeight - 3, x, screenHeight - 1, 6447617);
      
      if (shakeTicks == 30)
      {
        if ( dialogInfo != null && dialogInfo.newLevel > 1)
        {
          dialog.targetHeight = 140;
          dialog.scroll = 0;
          dialog.curHeight = 0;
          dialog.pending = 0;
          dialog.startTime = (int) System.currentTimeMillis();
          dialog.mode = 17;
        }
      }
    }

    
    if (!chatStrip.dirty && transition != 200)
      return;//don't draw main panel

    //draw main panel background
    setRect(r, 6, top + 25, screenWidth - 40, screenHeight - 4 - top - 25);
    
    drawTabBar(top);
    
    if (getGameState() == 7 && chatStrip.selected != 0)
    {
      drawIcon(17, screenWidth - 32, screenHeight - 44, 0, 0, 0);
    }
    
    int row = 0;
    
    for (int i = 0; i < chatStrip.entryCount; i++)
      if (chatStrip.top + 25 + row < screenHeight - 15)
      {
        if (chatStrip.entries[i].tab != chatStrip.selected)
        {
          continue;
        }
        
        if (!( chatStrip.entries[i].count > 0))
        {
          continue;
        }
        
        drawTextLine(chatStrip.entries[i].label, 6, chatStrip.top + 25 + row, r, 0xFFFFFF);

        drawTextLine(chatStrip.entries[i].sender, 17 + 30, chatStrip.top + 25 + row, r, 0xFFFF00);
        
        int x = textWidth(chatStrip.entries[i].sender);


        lines = drawText(chatStrip.entries[i].text, x + 47, chatStrip.top + 25 + row, r, 0xFFFFFF, false);
        if (lines == 0)//nothing more could be drawn
            break;
        
        row += lines;
        
        if (chatStrip.entries[i].badge > 0 && chatStrip.entries[i].attached > 0)
        {
          if (chatStrip.top + 25 + row < screenHeight - 15)
          {
            int romanLevel;
            
            romanLevel = chatStrip.entries[i].badge;
            if (romanLevel == 5)
              romanLevel = 3;
            
            drawImageRegion(69, 20, chatStrip.top + 25 + row, 13, 13, 0, 390 + 13 * (romanLevel - 1), 0);

            if (chatStrip.entries[i].note != null)
              drawTextLine(chatStrip.entries[i].note, 20 + 18, chatStrip.top + 25 + row, r, 0xFFFFFF);
          }
          row += 14;
        }
      }
    
    if (subMode == 0 && getGameState() == 7)
    {
      drawImageRegion(68, 0, top, 28, 24, 0, 0, 0);
      drawImageRegion(68, 65, top, 28, 24, 0, 28, 0);
    }
    
    chatStrip.dirty = false;
  }

  private static void setActiveTab(int i)
  {
    if (chatStrip.selected != i)
    {
      chatStrip.selected = i;

      chatStrip.dirty = true;
    }
  }
  
  // event 1 with code 0 cycles the tabs, event 3 picks the tab under the pointer
  protected static final void handleMouseClick(int event, int x, int y)
  {
    if (event == 1)
    {
      switch (x)
      {
        case 0:
          if (chatStrip.selected == 0)
            chatStrip.selected = 1;
          else if (chatStrip.selected == 1)
            chatStrip.selected = 4;
          else if (chatStrip.selected == 4)
            chatStrip.selected = 5;
          else if (chatStrip.selected == 5)
            chatStrip.selected = 0;

          chatStrip.dirty = true;
          break;
      }
    }
    else if (event == 3)
    {
      if (!hitRect(sharedRect(screenWidth - 126, chatStrip.top, 126, 22), x, y))
        return;

      if (x > screenWidth - 14 - 28)
        setActiveTab(0);
      else if (x > screenWidth - 14 - 56)
        setActiveTab(5);
      else if (x > screenWidth - 14 - 84)
        setActiveTab(4);
      else
        setActiveTab(1);
    }
  }
  
  protected static final void drawInventoryGrid()
  {
    int o2;

    int y = 32 + panelHeight / 2 - 95;

    if (quickGridState.inputReady == 0)
    {
      if (quickGridState.height < 190)
        quickGridState.height += (190 - quickGridState.height + 20) / 3;
      if (quickGridState.height > 190)
        quickGridState.height = 190;
      
      int top = 32 + panelHeight / 2 - quickGridState.height / 2;
      drawDialogFrame(top, quickGridState.height);

      if (quickGridState.height == 190)
      {
        if (quickGridState.offset > 0)
          quickGridState.offset -= (quickGridState.offset + 12) / 4;
        if (quickGridState.offset < 0)
          quickGridState.offset = 0;

        for (int i = 0; i < 9; i++)
          if (quickGridState.cells[i].action.primary > 0)
          {
            int x = insetW + 12 + (i % 3) * 76 + ((i % 3) - 1) * quickGridState.offset;
            int cellY = top + 32 + (i / 3) * 48 + ((i / 3) - 1) * quickGridState.offset;
            
            //choose icon frame by rarity
            o2 = 39;
            if (quickGridState.cells[i].rarity > 0 && quickGridState.cells[i].rarity <= 8)
              o2 += ((quickGridState.cells[i].rarity) - 1);
            else if (quickGridState.cells[i].rarity >= 9)
              o2 = 47;
          
            drawIcon(o2, x, cellY, 0, 0, 0);

            drawTextAt(quickGridState.cells[i].label, x + 38, cellY + 14, 0xFFFFFF);
          }
      
        if (quickGridState.offset == 0)
          quickGridState.inputReady = 1;

        drawTextAt(getText(35), screenWidth - 32, top + 174, 0xa7a7a7);
        
        drawIconAt(getText(77), halfWidth, top + 8, 0xFFFFFF);
      }
    }
    else if (quickGridState.cursor < 9 && quickGridState.cells[quickGridState.cursor].action.primary > 0)
    {
      int x = insetW + 12 + (quickGridState.cursor % 3) * 76;
      y = y + 32 + (quickGridState.cursor / 3) * 48;
      
      o2 = 39;
      if (quickGridState.cells[quickGridState.cursor].rarity > 0 && quickGridState.cells[quickGridState.cursor].rarity <= 8)
        o2 += ((quickGridState.cells[quickGridState.cursor].rarity) - 1);
      else if (quickGridState.cells[quickGridState.cursor].rarity >= 9)
        o2 = 47;

      drawStripedGradient(x - 3, y - 4, 74, 40, 0xFF, tick, 500,false);
      drawRect(x - 4, y - 5, 76, 42,  0x777777);

      drawIcon(o2, x, y, 0, 0, 0);

      drawCountText(quickGridState.cells[quickGridState.cursor].label, x + 50, y + 14, waiting && tick % 2 == 1 ? 0x777777 : 0xFFFFFF, 0xFF4000);
    }
    
    tick++;
  }
  
  // draws one list entry; hi > 0 adds the pulsing marker and blinking text
  private static void drawItemEntry(ItemList entry, int x, int y, int highlight)
  {
    int blink;
    blink = tick % 20;

    int style = entry.style;

    final Rect r = panelRect;
    setRect(r, 15, 40, 135, 130);

    if (blink > 10)
      blink = 20 - blink;

    drawPanelEdges(x - 5, y + 16, 100, 2);
    if (highlight > 0)
    {
      drawImageRegion(22, x - 20 + blink, y, 68 - blink, 14, 0, 0, 0);
      drawImageRegion(22, x + 38, y, 68 - blink, 14, 256, 0, 0);
    }
    if (highlight > 0 && waiting && tick % 2 == 0)
    {
      if (entry.style == 2)
        style = 0;
      else
        style = 2;
    }

    drawStyledText(entry.text, style, x, y + 3, r);
    
    if (highlight > 0 && entry.action.primary > 0)
    {
      drawIcon(24, x + textWidth(entry.text) + 6, y + 5, 0, 0, 0);
    }
  }
  
  private static void drawAnimatedBanner()
  {
    // draws custom banner
    if (flameHeight == 26 && menuOpen)
    {
      RgbColor banner;
      int dx;
      int textX, textWidth;

      final int d = Math.abs(tick % 24 - 12);
      dx = d * 20;
      
      banner = bannerImage;

      setVector3(banner, 255, dx, dx);

      textWidth = textWidth(tipText);

      // long text scrolls, short text is centered
      if (textWidth > 230)
      {
        if (quickGridState.offset < 0)
          textX = 10;
        else
          textX = -quickGridState.offset + 10;
        quickGridState.offset++;

        if (quickGridState.offset > textWidth - 150)
          quickGridState.offset = -50;
      }
      else
        textX = halfWidth - textWidth / 2;
      
      drawTextAt(tipText, textX, 190, packVector(banner));
    }
  }

  private static void drawSidebarPanel()
  {
    final Rect r;

    r = panelRect;

    if (frameCounter != 0xD0)//208
    {
      if ((frameCounter < 0xD0 && (frameCounter += (208 - frameCounter) / 3 + 3) > 0xD0))
        frameCounter = 0xD0;

      fillRect(0, 0, screenWidth, frameCounter, 0);
      drawDivider(0, frameCounter + 1, 2);
      drawGradientLine(0, frameCounter, screenWidth, frameCounter, 3, 0x404040,0x404040);

      drawPortrait(halfWidth + 17, frameCounter - 155 + 4);
      
      for (int i = topIndex; i < 30 && i < 6 + topIndex; i++)
      {
        int y, x;
        y = i * 20 + 40 + (frameCounter - 0xD0);
        x = i * 5 + 15 + (halfWidth - 120) / 2;

        drawPanelEdges(x, y + 16, 100, 0);
      }
      return;
    }

    int y = 0;
    
    if (flameHeight != 26)
    {
      if (flameHeight < 26)
        flameHeight += 3;
      if (flameHeight > 26)
        flameHeight = 26;
    }
    
    int n = tick << 1;

    int dy = frameCounter - flameHeight;
    drawTiled(5, 0, dy, screenWidth, flameHeight, 86, n, 0);

    dy = 0;
    n = flameHeight - 3 < 0 ? 0 : flameHeight - 2;
    drawTiled(5, 0, dy, screenWidth, n, 86, tick, 512);

    drawAnimatedBanner();
    
    if (slideOffset != 0)
    {
      if (slideOffset < 0)
      {
        if ((slideOffset += (0 - slideOffset) / 3 + 3) > 0)
          slideOffset = 0;
      }
      else if (slideOffset > 0)
      {
        if ((slideOffset -= slideOffset / 3 + 3) < 0)
          slideOffset = 0;
      }
      
      setRect(r, halfWidth + 30, 25, halfWidth - 30, 20);

      fillRect(r.x, r.y, r.width, 15,  0);

      if (selectedTab == 0)
        drawText(player.actor.name, r.x + 8 + slideOffset, 27, r, 0xFFFFFF, 240);
      else
        drawText(panelSlots[selectedTab - 1].actor.name, r.x + 8 + slideOffset, 27, r, 0xFFFFFF, 0xFF0000);
    }
    else
    for (int i = topIndex; i < entryCount && i < 6 + topIndex; i++)
    {
      n = y * 20 + 40 + (frameCounter - 0xD0);
      dy = y * 5 + 15 + (halfWidth - 120) / 2;

      if (entries[i].text != null)
      {
        if (selectedIndex == i)
          drawItemEntry(entries[i], dy, n, 1);
        y++;
      }
    }

  }

  private static int getRarityColor(int rarity)
  {
    switch(rarity)
    {
      case 0:
        return 0xFFFFFF;
      case 1:
        return 0xFA9696;
      case 2:
        return 0x9696FA;
      case 3:
        return 0xFAFA96;
      case 4:
        return 0xFAFA96;
    }
    return 16777215;
  }

  // icon followed by a label in the side panel
  private static void drawLabeledRow(int icon, String text, int y, int color)
  {
    drawSmallIcon(icon, screenWidth - mainMenu.offset + 20, y + 3, 13, 2);
    drawTextAt(text, screenWidth - mainMenu.offset + 22, y, color);
  }

  private static void drawIconText(int value, String text, int y, int color)
  {
    // badge for very high values
    if (value > 5000000)
      drawImageRegion(51, screenWidth - mainMenu.offset + 3, y, 13, 13, 0, 26, 0);
    drawTextAt(text, screenWidth - mainMenu.offset + 17, y, color);
  }
  
  // mode 0 draws the list, 1 redraws the row under the cursor, 2 opens the entry under the cursor
  private static void drawEntryList(int mode)
  {
    int cursorX, cursorY;
    int c;
    int row;

    c = chatStrip.top - 130 - 65;
    cursorY = 0;
    cursorX = 0;

    if (nearbyListState.kind == 0)
    {
      if (mode == 0)
        drawTextAt(getText(38), screenWidth + 18 - mainMenu.offset, c + 13, 0xFFFFFF);

      row = 0;
      for (int i = nearbyListState.first; i <= 24 && row < nearbyListState.visibleRows; i++)
      {
        if (i == 0)
        {
          if (mode == 2)
          {
            if (nearbyListState.cursor == 0)
            {
              if (textLength(nearbyListState.label) > 0)
              {
                sendSimpleRequest(717, true);
                return;
              }
            }
          }
          else if (mode == 1)
          {
            if (nearbyListState.cursor == 0)
            {
              drawTextAt(nearbyListState.label, screenWidth - mainMenu.offset + 10 + cursorX, c + 55 + row * 20 + cursorY, (waiting && tick % 2 == 0 ? 0x777777 : 0xFFFF00));
              return;
            }
          }
          else
            drawTextAt(nearbyListState.label, screenWidth - mainMenu.offset + 10 + cursorX, c + 55 + row * 20 + cursorY, 0xFFFF00);
          
          row++;
          continue;
        }
        
        if (gridCells[i - 1].actor.id != 0)
        {
          if (mode == 2)
          {
            if (nearbyListState.cursor == row)
            {
              sendRequest(780, gridCells[i - 1].actor.id, 0, 0, 0, 0, true);
              return;
            }
          }
          else if (mode == 1)
          {
            if (nearbyListState.cursor == row)
            {
              drawLabeledRow(gridCells[i - 1].actor.icon, gridCells[i - 1].actor.name, c + 55 + row * 20 + cursorY, (waiting && tick % 2 == 0 ? 0x777777 : 0xFFFFFF));
              return;
            }
          }
          else
          {
            drawLabeledRow(gridCells[i - 1].actor.icon, gridCells[i - 1].actor.name, c + 55 + row * 20 + cursorY, 0xFFFFFF);
          }
          row++;
        }
      }
    }
    else if (nearbyListState.kind == 1)
    {
      if (mode == 0)
        drawTextAt(getText(39), screenWidth + 18 - mainMenu.offset, c + 13, 16448100);

      row = 0;
      for (int i = nearbyListState.first; i < MapGame.actorCount && row < nearbyListState.visibleRows; i++)
      {
        if (actors[i].id > 0 && actors[i].type == 2)
        {
          if (mode == 2)
          {
            if (nearbyListState.cursor == row)
            {
              sendRequest(231, actors[i].id, 0, 0, 0, 0, true);
              return;
            }
          }
          else if (mode == 1)
          {
            if (nearbyListState.cursor == row)
            {
              int color = getRarityColor(actors[i].type);
              if (waiting && tick % 2 == 0)
                color = 0xFFFFFF;
              drawIconText(actors[i].status, actors[i].name, c + 55 + row * 20 + cursorY, color);
              return;
            }
          }
          else
          {
            int color = getRarityColor(actors[i].type);
            drawIconText(actors[i].status, actors[i].name, c + 55 + row * 20 + cursorY, color);
          }
          row++;
        }
      }
    }
    else if (nearbyListState.kind == 2)
    {
      if (mode == 0)
        drawTextAt(getText(40), screenWidth + 18 - mainMenu.offset, c + 13, 0xFF0000);

      row = 0;
      for (int i = nearbyListState.first; i < MapGame.actorCount && row < nearbyListState.visibleRows; i++)
      {
        if (actors[i].id > 0 && actors[i].type == 1)
        {
          if (mode == 2)
          {
            if (nearbyListState.cursor == row)
            {
              sendRequest(715, actors[i].id, 0, 0, 0, 0, true);
              return;
            }
          }
          else if (mode == 1)
          {
            if (nearbyListState.cursor == row)
            {
              drawTextAt(actors[i].name, screenWidth - mainMenu.offset + 17, c + 55 + row * 20 + cursorY, (waiting && tick % 2 == 0 ? 0xFFFFFF : 0xFA9696));
              return;
            }
          }
          else
          {
            int color;
            color = 0xFAC8C8;
            drawTextAt(actors[i].name, screenWidth - mainMenu.offset + 17, c + 55 + row * 20 + cursorY, color);
          }
          row++;
        }
      }

    }
  }

  private static void updateSidePanel()
  {
    int y = chatStrip.top - 130 - 65;

    if (mainMenu.offset == 81 && menuActive)
    {
      if (nearbyListState.kind == 0 && textLength(nearbyListState.label) > 0 || nearbyListState.kind != 0 && nearbyListState.count > 0)
        drawStripesDefault(screenWidth - 81 + 1 + 1, y + 52 + (nearbyListState.cursor) * 20, 77, 16, 0xFFFF00);
      
      drawEntryList(1);
      return;
    }
    if (mainMenu.offset >= 81 && menuActive)
      return;
    
    // slide the panel in
    mainMenu.offset += (81 - mainMenu.offset) / 3 + 3;
    if (mainMenu.offset > 81)
      mainMenu.offset = 81;

    drawHeaderFrame(screenWidth - mainMenu.offset, y, 81, 195, 81);

    drawEntryList(0);

    drawGradientLine(screenWidth + 2 - mainMenu.offset, y + 32, screenWidth + 77 - mainMenu.offset, y + 32, 1, 0x515151, 0);
    drawGradientLine(screenWidth + 2 - mainMenu.offset, y + 50, screenWidth + 77 - mainMenu.offset, y + 50, -1, 0x808282, 0);

    drawGradientLine(screenWidth + 2 - mainMenu.offset, y + 169, screenWidth + 77 - mainMenu.offset, y + 169, 1, 0x515151, 0);
    drawGradientLine(screenWidth + 2 - mainMenu.offset, y + 187, screenWidth + 77 - mainMenu.offset, y + 187, -1, 0x808282, 0);

    drawTopBottomBars(screenWidth + 26 - mainMenu.offset, y + 38, y + 170 + 5);
    
    if (mainMenu.offset == 81 && !menuActive)
      menuActive = true;
  }
  
  // left edge is always drawn at -13, the right one mirrored
  protected static void drawFrameEdges(int left, int right, int y)
  {
    drawIcon(9, -13, y, 0, 0, 0);
    drawIcon(9, right, y, 256, 0, 0);
  }

  private  static void drawHeaderFrame(int h)
  {
    int y;

    y = 32 + (panelHeight - h) / 2;

    drawDialogFrame(y, h);
    drawLine(0, y + h + 2, screenWidth, y + h + 2, 0);

    drawFrameEdges(-13,screenWidth - 20, y);
  }
  
  private static void drawItemIcon(int index, int x, int y, Rect r, int color)
  {
    int xs;
    if ( npcTalkState.records[index].level != 0)
      xs = 35;
    else
      xs = 25;
    
    drawTextLine(npcTalkState.records[index].label, x + xs, y + 5, r, color);
    
    // level badge
    if ( npcTalkState.records[index].level > 0 && npcTalkState.records[index].level <= 4)
      drawImageRegion(51, x + 15, y + 3, 13, 13, 0, 13 * ( npcTalkState.records[index].level - 1), 0);
  }
  
  private static void drawSelectionList(int offsetX, int offsetY, int color)
  {
    Rect r;
    int entryY = offsetY + 200;
    int x = (screenWidth - npcTalkState.width) / 2;

    r = panelRect;
    setRect(r, x + 5, entryY, npcTalkState.width - 10, npcTalkState.extent);
    
    for (int i = 0; i < 8 && i < npcTalkState.itemCount; i++)
    {
      if (npcTalkState.selection == i)
      {
        drawStripesDefault( x + 3, entryY + 1, npcTalkState.width - 6,18,  0xF0);
        drawGradientLine(x + 3, entryY, x + npcTalkState.width - 6, entryY, 20, 0, 0);      
        
        drawItemIcon(i, x, entryY, r, color);
        drawIcon(24, x + offsetX, entryY + 6, 0, 0, 0);
      }
      entryY += 20;
    }
  }
  
  private static void drawBorderBox(int x, int y)
  {
    fillRect(x, y - 10, npcTalkState.width, npcTalkState.extent, 0x0F191E);
    
    drawRect(x, y - 10, npcTalkState.width, npcTalkState.extent, packRgb(0xAF, 0xAF, 0xBD));
    drawRect(x + 2, y - 8, npcTalkState.width - 4, npcTalkState.extent - 4, packRgb(0x5F, 0x5F, 0x63));
  }


	private static final int BTN_W = 70;
	private static final int BTN_H = 91;

	private static final int ITEM_ROW_H = 14;

	private static int palettePos;

	// ==========================================================
	// Dialog popup (slides in, then shows a message or a list)
	// ==========================================================

	private static void updateTransition() {
		NpcTalkState talk = npcTalkState;   // the NPC talk box
		Rect rect = GameMenu2.tempRect;
		RgbColor color = GameMenu2.tempColor;
		int line = 0;
		int newY = 32 + (panelHeight - talk.tick) / 2 - 61;
		int btnIdx;
		int left = GameMenu2.insetW;
		if (talk.tick == 0) {
			refreshMenu();
			drawHudBar();

			drawMainPanel(false);
			endPanel();
		}

		if (talk.tick < 150) {
			if (talk.tick < 150) {
				talk.tick += (150 - talk.tick + 20) / 3;
			}

			if (talk.tick > 150) {
				talk.tick = 150;
			}

			drawHeaderFrame(talk.tick);
		} else if (talk.tick == 150) {
			if (talk.state == 0) {
				if (talk.listMode == 0) {
					if (talk.countdown == 5) {
						drawHeaderFrame(talk.tick);
						drawGradientLine(0, newY + 123, screenWidth, newY + 123, -1, 5594206, 0);
						if (talk.iconId > 0 && talk.iconId < 880000) {
							drawIcon(talk.iconId, left + 25, newY + 70);
							drawIcon(player.iconId, left + 170, newY + 70);
							drawCenteredString(talk.caption, left + 64, newY + 108, 16629760, 0);
							drawCenteredString(player.name, left + 182, newY + 108, 16629760, 0);
						} else if (talk.iconId >= 880000) {
							Object image;
							if ((image = createImage(talk.iconId, 100, 50)) != null) {
								drawImage(image, left + 70, newY + 68, 100, 100, 50, 0, 0, 0);
							} else {
								drawSprite(62, left + 61, newY + 80, 0, 0, 0);
							}
						} else {
							drawSprite(62, left + 61, newY + 80, 0, 0, 0);
						}
					}

					setRect(rect, left + 15, newY + 127, 219, 75);
					// Text fades in while the countdown runs down
					if (talk.entries[talk.page].value == 2) {
						setVector3(color, 250 - talk.countdown * 40, 50 - talk.countdown * 10, 50 - talk.countdown * 10);
					} else if (talk.entries[talk.page].value == 3) {
						setVector3(color, 250 - talk.countdown * 40, 250 - talk.countdown * 40, 250 - talk.countdown * 10);
					} else {
						setVector3(color, 250 - talk.countdown * 40, 250 - talk.countdown * 40, 250 - talk.countdown * 40);
					}

					fillRect(rect.x, rect.y, rect.width, rect.height, 2173744);
					drawWrappedText(talk.entries[talk.page].text, rect.x, 132 - talk.countdown + newY, rect, packVector(color), 2, 0);
					if (talk.countdown == 0) {
						talk.state = 1;
						if (talk.mode == 3) {
							talk.listMode = 1;
							talk.state = 0;
							return;
						}
					} else if (talk.countdown > 0) {
						--talk.countdown;
						return;
					}
				} else if (talk.listMode != 0) {
					int listY = newY + 160;
					btnIdx = (screenWidth - talk.width) / 2;
					if (talk.extent != talk.targetExtent) {
						fillRect(left + 211, newY + 190, 16, 13, 2173744);
						if (talk.extent < talk.targetExtent) {
							talk.extent += (talk.targetExtent - talk.extent) / 3 + 3;
							if (talk.extent > talk.targetExtent) {
								talk.extent = talk.targetExtent;
							}
						}

						drawBorderBox(btnIdx, listY);
					}

					if (talk.extent == talk.targetExtent) {
						drawBorderBox(btnIdx, listY);
						setRect(rect, btnIdx + 5, listY, talk.width - 10, talk.extent);

						for (int item = 0; item < 8 && item < talk.itemCount; ++item) {
							drawItemIcon(item, btnIdx, listY + item * 20, rect, 16777215);
						}

						talk.state = 1;
					}

					return;
				}
			} else {
				if (!waiting && talk.pending == 0) {
					if (talk.listMode == 0) {
						// Blinking "continue" marker
						fillRect(left + 211, newY + 190, 16, 13, 2173744);
						if (tick / 3 % 2 != 0) {
							drawImageRegion(16, left + 212, newY + 190, 13, 11, 0, 0, 0);
						} else {
							drawImageRegion(16, left + 211, newY + 191, 15, 11, 0, 13, 0);
						}

						return;
					}

					drawSelectionList(8, newY - 40, 16776960);
					return;
				}

				if (talk.listMode == 0) {
					fillRect(left + 200, newY + 176, 25, 25, 2173744);
					drawAnimation(9900011, 0, tickCount, 0, left + 212, newY + 186, true);
					return;
				}

				drawSelectionList(10, newY - 40, tick % 2 != 0 ? 16776960 : 3289650);
			}
		}

	}

	private static void drawInventory() {
		if (chatStrip.dirty) {
			menuActive = false;
		}
		if ((tickCount % 2) == 0) {
			tickBlink();
		}
		if (!menuActive && chatStrip.scrollY == 32) {
			int nhb = 0;
			int column = 0;
			Rect ss;
			setRect(ss = GameMenu2.tempRect, 6, 0, screenWidth - 10, screenHeight);
			clearHitBoxes(hitBoxes);
			drawTabBar(chatStrip.scrollY);
			int ik = 0;
			for (int i = 0; i < chatStrip.entryCount && (60 + ik) < (screenHeight - 40); i++) {
				if (chatStrip.entries[i].tab == chatStrip.selected && chatStrip.entries[i].count > 0) {
					drawText(chatStrip.entries[i].label, 6, 60 + ik, 16777215);
					drawText(chatStrip.entries[i].sender, 47, 60 + ik, 16776960);
					int w = stringWidth(chatStrip.entries[i].sender);
					if (w > 14) {
						hitBoxes[nhb].id = i;
						hitBoxes[nhb].left = 45;
						hitBoxes[nhb].top = 60 + ik;
						hitBoxes[nhb].right = w + 50;
						hitBoxes[nhb].bottom = (60 + ik) + ITEM_ROW_H;
						nhb++;
					}
					ik += drawText(chatStrip.entries[i].text, w + 47, 60 + ik, ss, 16777215, false);
					/* draw the icon and the note line below the item */
					if (chatStrip.entries[i].badge > 0 && chatStrip.entries[i].attached > 0) {
						int frame;
						if ((frame = chatStrip.entries[i].badge) == 5) {
							frame = 3;
						}
						drawImageRegion(69, 20, 60 + ik, 13, 13, 0, 13 * (frame - 1) + 390, 0);
						if (chatStrip.entries[i].note != null) {
							int noteWidth = stringWidth(chatStrip.entries[i].note);
							hitBoxes[nhb].id = i + 100;
							hitBoxes[nhb].left = 19;
							hitBoxes[nhb].top = 60 + ik;
							hitBoxes[nhb].right = noteWidth + 40;
							hitBoxes[nhb].bottom = (60 + ik) + ITEM_ROW_H;
							nhb++;
							drawTextIn(chatStrip.entries[i].note, 38, 60 + ik, ss, 16777215);
						}
						ik += ITEM_ROW_H;
					}
				}
			}
			if (chatStrip.selected != 0) {
				drawLabel(getText(36), 8, screenHeight - 29, 0, 16777215, 205889);
			}
			if (focusIndex >= 0) {
				drawLabel(getText(34), halfWidth - 33, screenHeight - 29, 0, 16777215, 205889);
			} else {
				drawLabel(getText(37), halfWidth - 33, screenHeight - 29, 0, 16777215, 205889);
			}
			drawLabel(getText(35), screenWidth - 71, screenHeight - 29, 0, 16777215, 205889);
			chatStrip.dirty = false;
			menuActive = true;
		} else {
			if (chatStrip.scrollY > 32) {
				if (chatStrip.scrollY > 32) {
					chatStrip.scrollY -= ((chatStrip.scrollY / 4) + 3);
				}
				if (chatStrip.scrollY < 32) {
					chatStrip.scrollY = 32;
				}
				drawDivider(chatStrip.scrollY);
				fillRect(0, 35 + chatStrip.scrollY, screenWidth, screenHeight - (35 + chatStrip.scrollY), 2173744);
				return;
			}
			if (chatStrip.flashTabs != 0) {
				RgbColor vt;
				setVector3(vt = GameMenu2.tempColor, (tick % 10) * 20 + 50, (tick % 10) * 20 + 50, 100);
				switch (chatStrip.selected) {
					case 1:
						drawOutlinedFrom(getText(28), screenWidth - 112, 37, packVector(vt));
					break;
					case 0:
						drawOutlinedFrom(getText(31), screenWidth - 28, 37, packVector(vt));
					break;
					case 4:
						drawOutlinedFrom(getText(29), screenWidth - 84, 37, packVector(vt));
					break;
					case 5:
						drawOutlinedFrom(getText(30), screenWidth - 56, 37, packVector(vt));
					break;
				}
			}
			if (!menuActive || !waiting || selectedIndex < 0) {
				if (menuActive && (focusIndex >= 0) && hitBoxes[focusIndex].left > 0 && hitBoxes[focusIndex].right > 0) {
					drawRect(hitBoxes[focusIndex].left, hitBoxes[focusIndex].top - 1, hitBoxes[focusIndex].right - hitBoxes[focusIndex].left, hitBoxes[focusIndex].bottom - hitBoxes[focusIndex].top - 1, packRgb(250, 250, 0));
				}
				return;
			}
			// Find the hit box of the selected entry and let its text blink
			int i;
			for (i = 0; i < 20 && hitBoxes[i].left != 0 && hitBoxes[i].id != selectedIndex; i++) {
			}
			if (selectedIndex >= 40) {
				if (selectedIndex >= 100 && chatStrip.entries[selectedIndex - 100].note != null) {
					drawText(chatStrip.entries[selectedIndex - 100].note, 38, hitBoxes[i].top, tick / 2 % 2 != 0 ? 16711680 : 13158600);
				}
			} else {
				drawText(chatStrip.entries[selectedIndex].sender, 47, hitBoxes[i].top, tick / 2 % 2 != 0 ? 16711680 : 7829367);
			}
		}
	}

	protected static final void resetSelection() {
		focusIndex = -1;
		chatStrip.scrollY = chatStrip.top - 5;
		menuActive = false;
		chatStrip.dirty = true;
	}

	// ==========================================================
	// Framed button (bordered box with corner pieces)
	// ==========================================================

	private static void drawClassFrame(int x, int y, int w, int h) {
		// Outer border
		drawRect(x - 1, y - 1, 72, 93, packRgb(28, 36, 40));
		// Corner pieces
		drawImageRegion(3, x, y, 7, 5, 0, 1, 6); // top-left 7x5
		drawImageRegion(3, x + 70 - 7, y, 7, 5, 256, 1, 6); // top-right
		drawImageRegion(3, x, y + 91 - 5, 7, 5, 0, 1, 41); // bottom-left
		drawImageRegion(3, x + 70 - 7, y + 91 - 5, 7, 5, 256, 1, 41); // bottom-right
		// Side pieces
		drawImageRegion(3, x, y, 2, 14, 0, 1, 11); // left top
		drawImageRegion(3, x, y + 91 - 14, 2, 14, 512, 1, 11); // left bottom
		drawImageRegion(3, x + 70 - 2, y, 2, 14, 0, 1, 11); // right top
		drawImageRegion(3, x + 70 - 2, y + 91 - 14, 2, 14, 512, 1, 11); // right bottom
		// Solid side strips
		fillRect(x, y + 14, 2, 63, 11253935);
		fillRect(x + 70 - 2, y + 14, 2, 63, 11253935);
		// Top and bottom edge pieces
		drawImageRegion(3, x + 7, y, 22, 2, 0, 8, 6); // top left
		drawImageRegion(3, x + 70 - 29, y, 22, 2, 256, 8, 6); // top right
		drawImageRegion(3, x + 7, y + 91 - 2, 22, 2, 0, 8, 6); // bottom left
		drawImageRegion(3, x + 70 - 29, y + 91 - 2, 22, 2, 256, 8, 6); // bottom right
		// Solid middle strips
		fillRect(x + 29, y, 12, 2, 11253935);
		fillRect(x + 29, y + 91 - 2, 12, 2, 11253935);
	}

	// ==========================================================
	// Background scene (repeating ground tiles)
	// ==========================================================

	private static void drawBackground() {
		if (menuActive) return;
		drawSprite(55, halfWidth - 120, 0, 0, 0, 0);
		drawSprite(56, halfWidth, 0, 0, 0, 0);
		if (screenWidth > 240) {
			drawSprite(59, halfWidth - 160, 0, 0, 0, 0);
			drawSprite(60, halfWidth + 120, 0, 0, 0, 0);
		}
		for (int i = 0; i < screenWidth; i += 10) {
			drawSprite(57, i, 240, 0, 0, 0);
			if (screenHeight > 320) {
				drawSprite(58, i, 320, 0, 0, 0);
			}
		}
	}

	// ==========================================================
	// Title screen
	// ==========================================================

	protected static final void drawTitle() {
		drawBackground();
		drawCenteredString(getText(18), halfWidth, halfHeight + 60, 16777215, 0);
		CallbackRegistry.getDevice().drawVersion();
		menuActive = true;
	}

	// ==========================================================
	// White splash screen
	// ==========================================================

	protected static final void drawOverlay() {
		if (menuActive) return;
		fillRect(0, 0, screenWidth, screenHeight, 16777215);
		drawSprite(61, halfWidth - 60, halfHeight - 90, 0, 0, 0);
		menuActive = true;
	}

	// ==========================================================
	// Toggle / loading screen
	// ==========================================================

	protected static final void drawToggle() {
		int cur;
		if ((cur = GameMenu2.selectedIndex) <= 1) GameMenu2.selectedIndex = cur = waiting ? 1 : 0;
		if (!menuActive) {
			drawBackground();
			menuActive = true;
		}
		drawAnimation(9900015, cur, tickCount, 0, halfWidth, (screenHeight * 3) / 4 - 20, true);
		drawAnimation(9900016, GameMenu2.selectedIndex, tickCount, 0, halfWidth, (screenHeight * 3) / 4 - 20, true);
	}

	// ==========================================================
	// Level selection list
	// ==========================================================

	protected static final void drawLevelList() {
		int listX = 0;
		int listW = GameMenu2.screenWidth;
		int listY = 50;
		int listBottom = screenHeight - 110;
		int rowH = 40;
		int maxVisible = (screenHeight - 160) / rowH;
		if (serverList == null) return;

		if (!menuActive) {
			// Full background redraw
			fillRect(listX, 0, listW, screenHeight, 0);
			drawDivider(-5, 0, 512);
			drawBackdrop(15);
			drawSprite(36, halfWidth - 67, 20, 0, 0, 0);
			drawTitleString(getText(43), halfWidth, 25, 16776960);
			drawFrameEdges(-13, listW - 20, 13);

			drawDivider(listX, 45, 3);
			drawDivider(listX, listBottom, 3);
			drawDivider(-20, listBottom + 3, 512);
			// Right scrollbar
			drawFrameEdges(-12, listW - 20, listBottom);
			drawDivider(-20, screenHeight - 26, 0);
			drawLabeledButton(getText(44), halfWidth - 42, screenHeight - 44, 84, 1, 16777215, 7877120);

			for (int row = serverList.firstVisible;
					row < serverList.count && row < serverList.firstVisible + maxVisible; ++row) {
				int yp = (row - serverList.firstVisible) * rowH + listY;
				int xo = GameMenu2.insetW;
				if (selectedIndex != row) {
					drawImageRegion(79, xo, yp, 62, 37, 256, 0, 17);
					for (int n = 0; n < 5; ++n) {
						drawImageRegion(79, xo + 62 + n * 27, yp, 27, 37, 0, 0, 17);
					}
					drawImageRegion(79, xo + 178, yp, 62, 37, 0, 0, 17);
					drawCenteredString(serverList.entries[row].label, halfWidth, yp + 12, serverList.entries[row].color, 0);
				} else {
					drawImageRegion(67, xo, yp, 62, 37, 256, 0, 17);
					for (int n = 0; n < 5; ++n) {
						drawImageRegion(67, xo + 62 + n * 27, yp, 27, 37, 0, 0, 17);
					}
					drawImageRegion(67, xo + 178, yp, 62, 37, 0, 0, 17);
					drawImageRegion(67, xo + 30, yp + 9, 66, 17, 0, 0, 0);
					drawCenteredString(serverList.entries[row].label, halfWidth, yp + 12 - 1,
							serverList.entries[row].color, 0);
				}
			}

			// Page indicator
			if (serverList.count > maxVisible) {
				drawImageRegion(32, halfWidth - 70, screenHeight - 78, 32, 10, 1792, 0, 10);
				drawImageRegion(32, halfWidth + 60, screenHeight - 78, 32, 10, 768, 0, 10);
				String pageInfo;
				drawOutlinedString(pageInfo = formatText(getText(78),
						selectedIndex / maxVisible + 1,
						serverList.count / maxVisible
								+ (serverList.count % maxVisible > 0 ? 1 : 0)), halfWidth, screenHeight - 68, 16424960);
			}

			menuActive = true;
		} else {
			if (waiting) {
				// Waiting state
				fillRect(halfWidth - 30, screenHeight - 72, 60, 24, 0);
				drawAnimation(9900011, 0, tickCount, 0, halfWidth, screenHeight - 60, true);
			} else {
				int yp = (selectedIndex - serverList.firstVisible) * rowH + listY;
				if (serverList.slide < 120) {
					serverList.slide += (126 - serverList.slide) / 6;
				}
				int xo = GameMenu2.insetW;
				drawImageRegion(67, xo, yp, 62, 37, 256, 0, 17);
				for (int n = 0; n < 5; ++n) {
					drawImageRegion(67, xo + 62 + n * 27, yp, 27, 37, 0, 0, 17);
				}
				drawImageRegion(67, xo + 178, yp, 62, 37, 0, 0, 17);
				drawImageRegion(67, xo + 30, yp + 9, 66, 17, 0, 0, 0);
				drawImageRegion(67, xo + 120 + serverList.slide - 80, yp + 9, 54, 15, 0, 0,
						54);
				drawCenteredString(serverList.entries[selectedIndex].label, halfWidth, yp + 11, serverList.entries[selectedIndex].color, 0);
			}
		}
	}

	private static void drawSeparator(int x, int y) {
		drawSprite(48, x, y, 256, 0, 0);
		drawSprite(48, x + 42, y, 0, 0, 0);
	}

	// ==========================================================
	// Expanding info panel
	// ==========================================================

	private static void drawProgressBar(int centerX, int y) {
		IntroAnim intro = introAnim;
		// Panel width follows intro.extent, capped at 142
		int bw = intro.extent;
		if (bw > 142) bw = 142;
		int half = bw / 2;

		// Nested fills and outlines
		fillRect(centerX - half + 3, y + 3, bw - 5, 42, 5247233);
		fillRect(centerX - half + 8, y + 5, bw - 15, 38, 6624768);
		fillRect(centerX - half + 12, y + 7, bw - 23, 34, 8395008);
		drawRect(centerX - half, y, bw, 47, 13739935);
		drawRect(centerX - half + 1, y + 1, bw - 2, 45, 7357777);
		drawRect(centerX - half + 2, y + 2, bw - 4, 43, 3424064);

		// Corner pieces
		drawImageRegion(29, centerX - half, y, 25, 17, 0, 0, 0);
		drawImageRegion(29, centerX - half, y + 31, 25, 17, 512, 0, 0);
		drawImageRegion(29, centerX + half - 24, y, 25, 17, 0, 47, 0);
		drawImageRegion(29, centerX + half - 24, y + 31, 25, 17, 512, 47, 0);
	}

	// ==========================================================
	// Character selection screen (18 choices in three framed groups)
	// ==========================================================

	protected static final void drawMainScreen() {
		IntroAnim intro = introAnim;   // the role select / creation animation
		if (++tick > 50000) {
			tick = 0;
		}
		int yo = screenHeight * 3 / 4 - 42;
		int bx = (halfWidth - 106) / 2 + intro.width;
		int by = 62;
		int xo = (screenWidth - 210) / 4;
		int buttonInc = (screenWidth - 210) / 4 + 70;

		if (halfHeight > 160) {
			by = 62 + (halfHeight - 160) / 2;
		}
		if (!menuActive) {
			// Clear whole screen to black
			fillRect(0, 0, screenWidth, screenHeight, 0);
			drawDivider(0, 0, 512);
			drawDivider(0, 0, 3);
			drawFrameEdges(-12, screenWidth - 20, 0);
			// Header
			drawHeader(getText(41), 0);
			drawSeparator(bx, by);
			drawImageRegion(38, halfWidth + 35, by - 18, 45, 29, 0, 0, 0);
			drawImageRegion(38, halfWidth + 80, by - 18, 45, 29, 256, 0, 0);
			if (GameMenu2.selectedIndex >= 0) {
				drawIcon(100001 + GameMenu2.selectedIndex, halfWidth - 5, by - 39);
			}
			drawText(getText(105), halfWidth + 48, by - 16, 16777215);
			drawText(getText(106), halfWidth + 48, by - 2, 16777215);
			drawText(getText(45 + GameMenu2.selectedIndex / 6), halfWidth + 85, by - 16, 16777215);
			drawText(getText(107 + GameMenu2.selectedIndex / 3 % 2), halfWidth + 85, by - 2,
					16777215);

			fillRect(0, halfHeight + 5, screenWidth, halfHeight - 5, 2173744);
			drawDivider(halfHeight + 5);
			drawSoftKeyBar(screenHeight - 22);
			fillGradient(xo + 0, yo, BTN_W, BTN_H, 4206592, 16445440);
			fillGradient(xo + buttonInc, yo, BTN_W, BTN_H, 4718660, 16025837);
			fillGradient(xo + (buttonInc << 1), yo, BTN_W, BTN_H, 28, 4013562);

			for (int i = 0; i < 3; ++i) {
				drawClassFrame(xo + i * buttonInc, yo, BTN_W, BTN_H);
			}
			// Six choices per group, laid out in two columns of three
			for (int j = 0; j < 18; ++j) {
				drawCenteredIcon(j + 2000001, xo + j / 6 * buttonInc + 18 + 33 * (j / 3 % 2), j % 3 * 26 + 20
						+ yo, 0);
			}

			/* group headers */
			if (intro.tick > 15) {
				drawImageRegion(27, xo + 0 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 0);
				drawImageRegion(27, xo + 1 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 50);
				drawImageRegion(27, xo + 2 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 25);
			}

			if (intro.tick > 8 && halfHeight >= 160) {
				int wd;
				if ((wd = (intro.tick - 8) << 1) > 26) {
					wd = 26;
				}
				drawTiled(5, 0, halfHeight + 5 - wd, screenWidth, wd, 86, tick << 1, 0);
			}
			// Soft key labels
			drawText(getText(288), screenWidth - 40, screenHeight - 20, 13158600);
			drawText(getText(34), 16, screenHeight - 20, 13158600);
			menuActive = true;
		} else {
			// Handle animation frames
			if (intro.tick < 200) {
				++intro.tick;
			}
			if (intro.tick >= 5 && intro.tick < 20 && halfHeight >= 160) {
				fillRect(0, halfHeight + 5, screenWidth, yo - halfHeight - 5, 2173744);
				drawDivider(halfHeight + 5);
				/* group headers drop in one after another */
				if (intro.tick <= 15) {
					drawImageRegion(27, xo + 0 * buttonInc + 16, -((15 - intro.tick) * (15 - intro.tick) / 6) - 14 + yo, 48, 25, 0, 0, 0);
				}
				if (intro.tick > 7 && intro.tick <= 17) {
					drawImageRegion(27, xo + 1 * buttonInc + 16, -((17 - intro.tick) * (17 - intro.tick) / 6) - 14 + yo, 48, 25, 0, 0, 50);
				}
				if (intro.tick > 9 && intro.tick <= 19) {
					drawImageRegion(27, xo + 2 * buttonInc + 16, -((19 - intro.tick) * (19 - intro.tick) / 6) - 14 + yo, 48, 25, 0, 0, 25);
				}
			}
			if (intro.tick > 8 && halfHeight >= 160) {
				int wd;
				if ((wd = (intro.tick - 8) << 1) > 26) {
					wd = 26;
				}
				drawTiled(5, 0, halfHeight + 5 - wd, screenWidth, wd, 86, tick << 1, 0);
			}
			if (intro.tick > 20 && intro.extent < 300) {
				intro.extent += 50;
				if (intro.extent > 300) {
					intro.extent = 300;
				}
				if (intro.extent < 200) {
					drawProgressBar(bx + 160, by + 13);
				}
				if (intro.extent == 200 && GameMenu2.selectedIndex >= 0 && GameMenu2.selectedIndex <= 17) {
					drawText(getText(110 + (GameMenu2.selectedIndex << 1)), bx + 93, by + 22, 16777215);
					drawText(getText(110 + (GameMenu2.selectedIndex << 1) + 1), bx + 93, by + 37, 16777215);
				}
			}
			if (!waiting) {
				int color = 250;
				int sel = GameMenu2.selectedIndex;
				int cx = xo + sel / 6 * buttonInc + 18 + 33 * (sel / 3 % 2);
				int cy = sel % 3 * 26 + 20 + yo;
				if ((tickCount / 2) % 2 != 0) {
					color = 60;
				}

				/* selector */
				drawPulseRing(cx, cy, 36, 256);

				/* blinking diamond around the selected choice */
				int outline = 0;
				drawLine(cx - 18, cy, cx, cy - 18, color, color, color);
				drawLine(cx + 18, cy, cx, cy - 18, color, color, color);
				drawLine(cx + 18, cy, cx, cy + 18, color, color, color);
				drawLine(cx - 18, cy, cx, cy + 18, color, color, color);
				drawCenteredIcon(2000001 + GameMenu2.selectedIndex, cx, cy, 0);
			} else {
				int sel = GameMenu2.selectedIndex;
				int cx = xo + sel / 6 * buttonInc + 18 + 33 * (sel / 3 % 2);
				int cy = sel % 3 * 26 + 20 + yo;

				drawPulseRing(cx, cy, 36, 256);
				drawCenteredIcon(2000001 + GameMenu2.selectedIndex, cx, cy, 0);

				if (intro.tick == 195) {
					fillRect(bx + 84, by + 13, 142, 43, 16777215);
				} else if (intro.tick == 196) {
					drawProgressBar(bx + 156, by + 13);
					intro.extent = 150;
				}

				drawAnimation(9900011, 0, tickCount, 0, halfWidth, halfHeight - 10, true);
			}
			if (intro.width > 0) {
				fillRect(91, 81, intro.width, 40, 0);
				intro.width = intro.width - (intro.width / 3 + 1);
				if (intro.width < 0) {
					intro.width = 0;
				}
			}
			// Clear the area above the separator
			fillRect(bx, by - 30, 84, 30, 0);
			drawSeparator(bx, by);
			if (intro.tick > 5) {
				drawAnimation(2000001 + GameMenu2.selectedIndex, 0, tickCount, 0, bx + 42, by + 32, true);
			}

			/* group headers */
			if (intro.tick > 15) {
				drawImageRegion(27, xo + 0 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 0);
				drawImageRegion(27, xo + 1 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 50);
				drawImageRegion(27, xo + 2 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 25);
			}
		}
	}


	protected static final void drawItemMenu() {
        if (++tick > 50000) {
            tick = 0;
        }
        final int slotTop = (halfHeight + 5 - 26 - 26) / 2;
        final int[] slotX = { halfWidth - 84, halfWidth, halfWidth + 84 };
        final int[] slotY = { slotTop, slotTop + 16, slotTop };
        final int boxX = (screenWidth - 205) / 2;
        final int boxY = screenHeight * 3 / 4 - 42;
        if (!menuActive) {
            fillRect(0, 0, screenWidth, halfHeight, 0);
            drawBackdrop(0, 0, 512);
            drawDivider(0, 0, 3);
            drawFrameEdges(-12, screenWidth - 20, 0);
            drawTitle(getText(41), 0);
            fillRect(0, halfHeight + 5, screenWidth, halfHeight - 5, 2173744);
            drawDivider(halfHeight + 5);
            drawSeparator(slotX[0] - 42, slotY[0]);
            drawSeparator(slotX[1] - 42, slotY[1]);
            drawSeparator(slotX[2] - 42, slotY[2]);
            for (int i = 0; i < 3; ++i) {
                if (roleList.slots[i].id > 0 && roleList.slots[i].spriteId > 0) {
                    drawAnimation(roleList.slots[i].spriteId, 0, 0, 0, slotX[i], slotY[i] + 32, true);
                }
            }
            if (introAnim.tick > 8 && halfHeight >= 160) {
                int min;
                if ((min = introAnim.tick - 8 << 1) > 26) {
                    min = 26;
                }
                drawTiled(5, 0, halfHeight + 5 - min, screenWidth, min, 86, tick << 1, 0);
            }
            menuActive = true;
        }
        else {
            if (introAnim.tick < 200) {
                ++introAnim.tick;
            }
            if (introAnim.tick == 195 && waiting) {
                fillRect(boxX, boxY, 205, 92, 13158600);
                introAnim.extent = 90;
            }
            else if (introAnim.extent < 92) {
                introAnim.extent = 92;
                // box colour depends on the item type of the selected slot
                int boxColor = 7829367;
                if (roleList.slots[selectedIndex].id > 0) {
                    switch (roleList.slots[selectedIndex].race % 10) {
                        case 1: {
                            boxColor = 9995008;
                            break;
                        }
                        case 2: {
                            boxColor = 7602284;
                            break;
                        }
                        default: {
                            boxColor = 2171024;
                            break;
                        }
                    }
                }
                drawGradientDefault(boxX, boxY, 205, introAnim.extent, boxColor, 0);
                drawRect(boxX - 1, boxY - 1, 207, introAnim.extent + 2, packRgb(150, 150, 150));
                if (introAnim.extent == 92 && selectedIndex >= 0) {
                    Object placeholder = null;
                    if (roleList.slots[selectedIndex].id > 0) {
                        final int[] typeTextIds = { 45, 45, 47, 46 };
                        final int typeIndex = roleList.slots[selectedIndex].race % 10;
                        drawIcon(roleList.slots[selectedIndex].portrait, boxX + 13, boxY + 10);
                        drawLabel(getText(52), boxX + 75, boxY + 11, 16776960);
                        drawLabel(roleList.slots[selectedIndex].name, boxX + 110, boxY + 11, 16776960);
                        final String countText = formatText(getText(50), roleList.slots[selectedIndex].id);
                        drawText(countText, boxX + 75, boxY + 28, 13816530);
                        drawText(getText(101), boxX + 75, boxY + 45, 16777215);
                        drawText(roleList.slots[selectedIndex].description, boxX + 110, boxY + 45, 16777215);
                        drawText(getText(105), boxX + 75, boxY + 62, 16777215);
                        if (typeIndex < 4) {
                            drawText(getText(typeTextIds[typeIndex]), boxX + 110, boxY + 62, 16777215);
                            drawDigitIcon(roleList.slots[selectedIndex].race, boxX + 148, boxY + 52);
                        }
                        if (roleList.slots[selectedIndex].state == 5) {
                            drawLabel(getText(51), boxX + 23, boxY + 67, 16711680);
                            drawRect(35, 264 + layoutOffsetY, 46, 18, packRgb(255, 0, 0));
                        }
                        else {
                            drawCenteredText(roleList.slots[selectedIndex].hint, boxX + 38, boxY + 67, 16752640);
                        }
                    }
                    else {
                        drawCenteredText(getText(42), halfWidth, boxY + 40, 16777215);
                    }
                    if (selectedIndex > 0) {
                        drawImageRegion(32, boxX - 6, boxY + 30, 32, 10, 1792, 0, 10);
                    }
                    if (selectedIndex < 2) {
                        drawImageRegion(32, boxX + 202, boxY + 30, 32, 10, 768, 0, 10);
                    }
                }
            }
            if (introAnim.tick > 8 && halfHeight >= 160) {
                int min;
                if ((min = introAnim.tick - 8 << 1) > 26) {
                    min = 26;
                }
                drawTiled(5, 0, halfHeight + 5 - min, screenWidth, min, 86, tick << 1, 0);
            }
            if (waiting && introAnim.tick > 199) {
                fillRect(halfWidth - 20, boxY + 95, 40, 30, 2173744);
                drawAnimation(9900011, 0, tickCount, 0, halfWidth, halfHeight - 10, true);
            }
            if (roleList.slots[selectedIndex].id > 0) {
                if (roleList.slots[selectedIndex].spriteId > 0) {
                    fillRect(slotX[selectedIndex] - 42, slotY[selectedIndex] - 24, 84, 24, 0);
                    drawSeparator(slotX[selectedIndex] - 42, slotY[selectedIndex]);
                    drawAnimation(9900002, 0, tickCount, 0, slotX[selectedIndex], slotY[selectedIndex] + 32, true);
                    drawAnimation(roleList.slots[selectedIndex].spriteId, 0, tickCount, 0, slotX[selectedIndex], slotY[selectedIndex] + 32, true);
                }
            }
            else {
                drawAnimation(9900002, 0, tickCount, 0, slotX[selectedIndex], slotY[selectedIndex] + 32, true);
            }
        }
        if (roleList.blinkTimer > 0) {
            --roleList.blinkTimer;
            drawCenteredText(getText(42), halfWidth, boxY + 40, tickCount / 2 % 2 != 0 ? 16777215 : 7829367);
            if (roleList.blinkTimer == 1) {
                setGameState(4);
            }
        }
    }
	
	// Draws a line whose endpoints are clamped to the given clip rectangle; lines fully outside it are skipped.
	private static void fillClipped(int x1, int y1, int x2, int y2, int rgb, final Rect clip) {
		int clippedX1 = x1;
		int clippedY1 = y1;
		int clippedX2 = x2;
		int clippedY2 = y2;
		if (x1 < clip.x && x2 < clip.x) {
			return;
		}
		if (x1 > clip.x + clip.width && x2 > clip.x + clip.width) {
			return;
		}
		if (y1 < clip.y && y2 < clip.y) {
			return;
		}
		if (y1 > clip.y + clip.height && y2 > clip.y + clip.height) {
			return;
		}
		if (x1 < clip.x) {
			clippedX1 = clip.x;
		}
		if (x2 < clip.x) {
			clippedX2 = clip.x;
		}
		if (clippedX1 > clip.x + clip.width) {
			clippedX1 = clip.x + clip.width;
		}
		if (clippedX2 > clip.x + clip.width) {
			clippedX2 = clip.x + clip.width;
		}
		if (y1 < clip.y) {
			clippedY1 = clip.y;
		}
		if (y2 < clip.y) {
			clippedY2 = clip.y;
		}
		if (clippedY1 > clip.y + clip.height) {
			clippedY1 = clip.y + clip.height;
		}
		if (clippedY2 > clip.y + clip.height) {
			clippedY2 = clip.y + clip.height;
		}
		drawLine(clippedX1, clippedY1, clippedX2, clippedY2, rgb);
	}
	protected static final void drawWorldMap() {
        final Rect clip = GameMenu2.mainClip;
        final RgbColor color = GameMenu2.colorVector;
        setVector3(color, 255, 255, 250);
        setRect(clip, 0, 32, screenWidth, screenHeight - 32);
        if (worldMap.openHeight < 238) {
            worldMap.openHeight += (240 - worldMap.openHeight) / 3 + 5;
            if (worldMap.openHeight > 238) {
                worldMap.openHeight = 238;
            }
        }
        if (++tick > 50000) {
            tick = 0;
        }
        if (worldMap.backgroundMode == 0) {
            fillRect(0, 32, screenWidth, worldMap.openHeight, 17504);
        }
        if (worldMap.openHeight == 238) {
            final int viewX = worldMap.scrollX;
            final int viewY = worldMap.scrollY;
            // clouds scroll faster than the map
            final int cloudOffsetX = worldMap.scrollX * 3 / 2;
            final int cloudOffsetY = worldMap.scrollY * 3 / 2;
            if (worldMap.backgroundMode > 0) {
                centerMapCamera(viewX + 120, viewY + 144, 0);
                drawMap();
            }
            for (int i = 0; i < worldMap.routeCount; ++i) {
                int highlight = 0;
                final int x1 = worldMap.routes[i].x1 - worldMap.scrollX;
                final int y1 = worldMap.routes[i].y1 - worldMap.scrollY + 32;
                final int x2 = worldMap.routes[i].x2 - worldMap.scrollX;
                final int y2 = worldMap.routes[i].y2 - worldMap.scrollY + 32;
                final MapRoute[] routes = worldMap.routes;
                // black outline around a white route line
                fillClipped(x1, y1 - 1, x2, y2 - 1, 0, clip);
                fillClipped(x1, y1 + 1, x2, y2 + 1, 0, clip);
                fillClipped(x1 - 1, y1, x2 - 1, y2, 0, clip);
                fillClipped(x1 + 1, y1, x2 + 1, y2, 0, clip);
                fillClipped(x1, y1, x2, y2, 16777215, clip);
            }
            for (int i = 0; i < worldMap.nodeCount; ++i) {
                int tintRed = 0;
                int tintGreen = 0;
                int tintBlue = 0;
                if (worldMap.nodes[i].x - 9 >= 0 && worldMap.nodes[i].y - 9 >= 0) {
                    int nodeColor;
                    if (worldMap.nodes[i].unlocked == 0) {
                        nodeColor = 4605510;
                    }
                    else if (worldMap.selectedNode == i) {
                        nodeColor = 16777215;
                    }
                    else {
                        switch (worldMap.regionType) {
                            case 1: {
                                nodeColor = 3289850;
                                break;
                            }
                            case 2: {
                                nodeColor = 16711680;
                                break;
                            }
                            default: {
                                nodeColor = 16417792;
                                break;
                            }
                        }
                    }
                    final int nodeX = worldMap.nodes[i].x - 9 - worldMap.scrollX;
                    final int nodeY = worldMap.nodes[i].y - 8 + 32 - worldMap.scrollY;
                    if (hitRect(viewport, nodeX, nodeY)) {
                        fillRect(nodeX + 5, nodeY + 4, 8, 8, nodeColor);
                    }
                }
            }
            for (int i = 0; i < 12; ++i) {
                if (worldMap.clouds[i].speed > 0) {
                    if (worldMap.clouds[i].speed < 10) {
                        worldMap.clouds[i].x += worldMap.clouds[i].speed % 10;
                        if (worldMap.clouds[i].x - cloudOffsetX > 280) {
                            worldMap.clouds[i].x = cloudOffsetX - 80;
                        }
                        if (worldMap.clouds[i].y - cloudOffsetY + 32 > 32 && worldMap.clouds[i].y - cloudOffsetY + 32 < screenHeight - 50 - 23) {
                            drawImageRegion(worldMap.cloudImage, worldMap.clouds[i].x - cloudOffsetX, worldMap.clouds[i].y - cloudOffsetY + 32, 84, 84, 23, 256, 0, 0);
                        }
                    }
                    else if (worldMap.clouds[i].speed < 20) {
                        worldMap.clouds[i].x -= worldMap.clouds[i].speed % 10;
                        if (worldMap.clouds[i].x - cloudOffsetX < -80) {
                            worldMap.clouds[i].x = cloudOffsetX + 280;
                        }
                        if (worldMap.clouds[i].y - cloudOffsetY + 32 > 32 && worldMap.clouds[i].y - cloudOffsetY + 32 < screenHeight - 50 - 23) {
                            drawImageRegion(worldMap.cloudImage, worldMap.clouds[i].x - cloudOffsetX, worldMap.clouds[i].y - cloudOffsetY + 32, 84, 84, 23, 0, 0, 0);
                        }
                    }
                }
            }
            if (worldMap.nodes[worldMap.selectedNode].marker > 0) {
                final int markerX = worldMap.nodes[worldMap.selectedNode].x - worldMap.scrollX;
                final int markerY = worldMap.nodes[worldMap.selectedNode].y - worldMap.scrollY;
                if (markerX - 9 >= 0 && markerY - 9 >= 0) {
                    fillRect(markerX - 9, markerY - 9 + 32, 18, 18, 16776960);
                    if (tick / 5 % 2 != 0) {
                        fillRect(markerX - 6, markerY - 6 + 32, 12, 12, 16711680);
                    }
                    else {
                        fillRect(markerX - 6, markerY - 6 + 32, 12, 12, 16777215);
                    }
                    if (worldMap.nodes[worldMap.selectedNode].label != null && worldMap.scrollX == worldMap.targetX && worldMap.scrollY == worldMap.targetY) {
                        drawTextClipped(worldMap.nodes[worldMap.selectedNode].label, markerX, markerY + 22, clip, 16777215, 0);
                    }
                }
            }
            fillRect(0, 270 + layoutOffsetY, screenWidth, screenHeight - 270 - layoutOffsetY, 0);
            drawDivider(0, 271 + layoutOffsetY, 2);
            drawGradientLine(0, 270 + layoutOffsetY, screenWidth, 270 + layoutOffsetY, 3, 4210752, 4210752);
            if (worldMap.scrollX == worldMap.targetX && worldMap.scrollY == worldMap.targetY && worldMap.nodes[worldMap.selectedNode].description != null) {
                final Rect textClip = GameMenu2.mainClip;
                setRect(textClip, 10, screenHeight - 50 - layoutOffsetY, 220, 50);
                drawTextStyled(worldMap.nodes[worldMap.selectedNode].description, 10, screenHeight - 42 - layoutOffsetY, textClip, 14737632, 2, 0);
            }
            // ease the view towards the target position
            if (worldMap.scrollX != worldMap.targetX) {
                if (worldMap.scrollX < worldMap.targetX) {
                    worldMap.scrollX += (worldMap.targetX - worldMap.scrollX) / 5 + 3;
                    if (worldMap.scrollX > worldMap.targetX) {
                        worldMap.scrollX = worldMap.targetX;
                    }
                }
                else {
                    worldMap.scrollX -= (worldMap.scrollX - worldMap.targetX) / 5 + 3;
                    if (worldMap.scrollX < worldMap.targetX) {
                        worldMap.scrollX = worldMap.targetX;
                    }
                }
            }
            if (worldMap.scrollY != worldMap.targetY) {
                if (worldMap.scrollY < worldMap.targetY) {
                    worldMap.scrollY += (worldMap.targetY - worldMap.scrollY) / 5 + 3;
                    if (worldMap.scrollY > worldMap.targetY) {
                        worldMap.scrollY = worldMap.targetY;
                    }
                }
                else {
                    worldMap.scrollY -= (worldMap.scrollY - worldMap.targetY) / 5 + 3;
                    if (worldMap.scrollY < worldMap.targetY) {
                        worldMap.scrollY = worldMap.targetY;
                    }
                }
            }
            drawCenteredText(getText(35), screenWidth - 32, screenHeight - 20, 13158600);
            if (worldMap.title != null) {
                drawAnimation(9900003, 0, 6, 0, halfWidth, 58, true);
                drawCenteredText(worldMap.title, halfWidth, 53, 0);
            }
            if (waiting) {
                drawAnimation(9900011, 0, tickCount, 0, halfWidth, 250, true);
            }
            menuActive = true;
        }
    }

    protected static final void drawTitleBox() {
        StatPointState statusMenu = statPointState;
        if (statusMenu == null) {
            return;
        }
        if (++tick > 50000) {
            tick = 0;
        }
        if (!menuActive && statusMenu.panelProgress >= 119) {
            fillRect(halfWidth - statusMenu.openWidth, 0, statusMenu.openWidth << 1, screenHeight, 2173744);
            drawFrame(true);
            drawDualLabel(16777215, 0, statusMenu.headerHeight, getText(34), getText(35));
            drawTitle(getText(79), statusMenu.titleOffset - 22);
            drawMenuPanel();
            drawStatsPanel(true);
            drawPortrait(statusMenu.diamond, GameMenu2.insetW + 182, insetH + 146);
            menuActive = true;
            return;
        }
        if (statusMenu.openWidth < 120) {
            statusMenu.openWidth += 20;
            if (statusMenu.openWidth > 120) {
                statusMenu.openWidth = halfWidth;
            }
            fillRect(halfWidth - statusMenu.openWidth, 0, statusMenu.openWidth << 1, screenHeight, 2173744);
        }
        else if (statusMenu.headerHeight < 26) {
            statusMenu.headerHeight += (26 - statusMenu.headerHeight) / 5 + 2;
            if (statusMenu.headerHeight > 26) {
                statusMenu.headerHeight = 26;
            }
            drawDualLabel(16777215, 0, statusMenu.headerHeight, getText(34), getText(35));
        }
        if (statusMenu.panelProgress < 119 && statusMenu.headerHeight > 20) {
            if (statusMenu.panelProgress == 0) {
                drawMenuPanel();
            }
            statusMenu.panelProgress += (119 - statusMenu.panelProgress) / 5 + 3;
            if (statusMenu.panelProgress > 119) {
                statusMenu.panelProgress = 119;
            }
            drawStatsPanel(false);
            if (statusMenu.panelProgress >= 119) {
                drawFrame(true);
                drawDualLabel(16777215, 0, statusMenu.headerHeight, getText(34), getText(35));
                return;
            }
        }
        else if (statusMenu.panelProgress >= 119) {
            drawBevelStep(statusMenu.diamond, GameMenu2.insetW + 182, insetH + 146);
            if (statusMenu.titleOffset < 22) {
                statusMenu.titleOffset += (22 - statusMenu.titleOffset) / 6 + 1;
                if (statusMenu.titleOffset > 22) {
                    statusMenu.titleOffset = 22;
                }
                drawTitle(getText(79), statusMenu.titleOffset - 22);
            }
            drawStripesDefault(GameMenu2.insetW, insetH + 52 + selectedIndex * 23, 117, 20, 16711680);
            drawGradientLine(GameMenu2.insetW, insetH + 52 + selectedIndex * 23, GameMenu2.insetW + 116, insetH + 52 + selectedIndex * 23, 21, 0, 0);
            if (selectedIndex >= 0 && selectedIndex <= 3) {
                int baseValue = 0;
                int bonusValue = 0;
                final int[] rowY = { insetH + 57, insetH + 80, insetH + 103, insetH + 126 };
                final int[] labelTextIds = { 91, 93, 92, 94 };
                switch (selectedIndex) {
                    case 0: {
                        baseValue = statusMenu.baseStat0;
                        bonusValue = statusMenu.statA;
                        break;
                    }
                    case 1: {
                        baseValue = statusMenu.baseStat1;
                        bonusValue = statusMenu.statB;
                        break;
                    }
                    case 2: {
                        baseValue = statusMenu.baseStat2;
                        bonusValue = statusMenu.statC;
                        break;
                    }
                    case 3: {
                        baseValue = statusMenu.baseStat3;
                        bonusValue = statusMenu.statD;
                        break;
                    }
                }
                drawText(getText(labelTextIds[selectedIndex]), GameMenu2.insetW + 11, rowY[selectedIndex], 16777215);
                drawNumber(baseValue + bonusValue, GameMenu2.insetW + 71, rowY[selectedIndex], (bonusValue == 0) ? 13158600 : 16316616);
                drawPairButtons(GameMenu2.insetW + 30, rowY[selectedIndex] - 2, 60, true);
            }
        }
    }

   protected static final void drawBattleMenu() {
        ProfileState battleMenu = profileState;
        if (battleMenu == null) {
            return;
        }
        if (++tick > 50000) {
            tick = 0;
        }
        if (!menuActive && battleMenu.panelProgress >= 112) {
            if (panelStage == 0) {
                fillRect(halfWidth - battleMenu.openWidth, 0, battleMenu.openWidth << 1, screenHeight, 2173744);
                drawDetailPanel();
                if (battleMenu.spriteId > 0) {
                    drawLine(128 + GameMenu2.insetW, 33, 128 + GameMenu2.insetW, 140, 4605510);
                    fillRect(129 + GameMenu2.insetW, 31, 108, 49, 0);
                    drawGradientDefault(129 + GameMenu2.insetW, 80, 108, 62, 0, battleMenu.gradientColor);
                    drawAnimation(battleMenu.spriteId, 0, tickCount, 1, 182 + GameMenu2.insetW, 120, true);
                }
                else {
                    drawSpriteGridEx(130 + (112 - battleMenu.panelProgress) + GameMenu2.insetW, 33);
                    drawCornerLabels();
                }
                panelStage = 1;
            }
            if (battleMenu.panelProgress == 112) {
                drawListPanel();
                menuActive = true;
                if (battleMenu.spriteId == 0) {
                    drawPortrait(battleMenu.diamond, 184 + GameMenu2.insetW, 86);
                }
                battleMenu.titleOffset += (22 - battleMenu.titleOffset) / 6 + 1;
                if (battleMenu.titleOffset > 22) {
                    battleMenu.titleOffset = 22;
                }
                drawTitle(battleMenu.title, battleMenu.titleOffset - 22);
            }
            drawStatusBox(16777215, 0);
            menuActive = true;
            return;
        }
        if (battleMenu != null) {
            if (battleMenu.openWidth < halfWidth) {
                battleMenu.openWidth += 20;
                if (battleMenu.openWidth > halfWidth) {
                    battleMenu.openWidth = halfWidth;
                }
                fillRect(halfWidth - battleMenu.openWidth, 0, battleMenu.openWidth << 1, screenHeight, 2173744);
            }
            else if (battleMenu.headerHeight < 26) {
                battleMenu.headerHeight += (26 - battleMenu.headerHeight) / 5 + 2;
                if (battleMenu.headerHeight > 26) {
                    battleMenu.headerHeight = 26;
                }
                drawStatusBox(16777215, 0);
            }
            if (battleMenu.panelProgress < 112 && battleMenu.headerHeight > 20) {
                if (battleMenu.panelProgress == 0) {
                    drawDetailPanel();
                }
                battleMenu.panelProgress += (112 - battleMenu.panelProgress) / 4 + 5;
                if (battleMenu.panelProgress > 112) {
                    battleMenu.panelProgress = 112;
                }
                if (battleMenu.spriteId > 0) {
                    drawLine(128 + GameMenu2.insetW, 33, 128 + GameMenu2.insetW, 140, 4605510);
                }
                else {
                    drawSpriteGridEx(130 + (112 - battleMenu.panelProgress) + GameMenu2.insetW, 33);
                    if (GameMenu2.insetW > 0) {
                        fillRect(184 + (112 - battleMenu.panelProgress) + 54 + GameMenu2.insetW, 30, 30, 112, 2173744);
                        drawSprite(30, screenWidth - 29, 26, 256, 0, 0);
                    }
                    drawCornerLabels();
                }
                if (battleMenu.panelProgress == 112 && !menuActive) {
                    drawListPanel();
                    menuActive = true;
                    return;
                }
            }
            else if (battleMenu.panelProgress == 112 && menuActive) {
                if (battleMenu.spriteId > 0) {
                    fillRect(129 + GameMenu2.insetW, 31, 108, 49, 0);
                    drawGradientDefault(129 + GameMenu2.insetW, 80, 108, 62, 0, battleMenu.gradientColor);
                    drawAnimation(battleMenu.spriteId, 0, tickCount, 1, 182 + GameMenu2.insetW, 120, true);
                }
                else {
                    drawBevelStep(battleMenu.diamond, 184 + GameMenu2.insetW, 86);
                }
                if (battleMenu.titleOffset < 22) {
                    battleMenu.titleOffset += (22 - battleMenu.titleOffset) / 6 + 1;
                    if (battleMenu.titleOffset > 22) {
                        battleMenu.titleOffset = 22;
                    }
                    drawTitle(battleMenu.title, battleMenu.titleOffset - 22);
                }
                if (battleMenu.cursor == -9) {
                    drawCenteredString(getText(35), screenWidth - 32, screenHeight - 20, (waiting && tick % 2 == 0) ? 7829367 : 16777215, 0);
                    if (!waiting) {
                        battleMenu.cursor = 0;
                        menuActive = false;
                    }
                    return;
                }
                if (battleMenu.cursor < 0) {
                    // options are laid out four per row
                    final int row = battleMenu.selectedCell / 4 - battleMenu.firstRow;
                    if (row < 0) {
                        return;
                    }
                    final int column = battleMenu.selectedCell % 4;
                    final int cellY = 148 + (row << 4);
                    drawStripesDefault(column * 58 + 1 + GameMenu2.insetW, cellY + 1, 56, 13, 16711680);
                    drawCenteredText(battleMenu.slots[battleMenu.selectedCell].label, column * 58 + 29 + GameMenu2.insetW, cellY + 2, (waiting && tick % 2 == 0) ? 8947712 : 16776960);
                }
                else {
                    final int optionRows = battleMenu.itemCount / 4 + ((battleMenu.itemCount % 4 == 0) ? 0 : 1);
                    int entryStyle = battleMenu.items[battleMenu.cursor].style;
                    if (battleMenu.firstRow < optionRows) {
                        final int scrollRow = battleMenu.firstRow;
                    }
                    final int rowY = 148 + (battleMenu.cursor - battleMenu.firstRow + optionRows << 4);
                    drawStripesDefault(0 + GameMenu2.insetW, rowY + 1, 230, 13, 16711680);
                    if (waiting && tick % 2 == 0) {
                        entryStyle = 10;
                    }
                    drawListEntry(battleMenu.items[battleMenu.cursor].label, entryStyle, 20 + GameMenu2.insetW, rowY + 2, fullRect);
                    if (battleMenu.items[battleMenu.cursor].action.primary > 0) {
                        final Rect textClip = GameMenu2.listClip;
                        // scroll the detail text to the left until its end is visible
                        final int scrollLimit = 45 - textWidth(battleMenu.items[battleMenu.cursor].detail);
                        if (battleMenu.textScroll > scrollLimit) {
                            battleMenu.textScroll -= (battleMenu.textScroll - scrollLimit) / 2 + 2;
                        }
                        if (battleMenu.textScroll < scrollLimit) {
                            battleMenu.textScroll = scrollLimit;
                        }
                        drawSprite(24, 150 + battleMenu.textScroll + GameMenu2.insetW, rowY + 4, 256, 0, 0);
                        setRect(textClip, 0 + GameMenu2.insetW, 0, 220, screenHeight);
                        drawTextIn(battleMenu.items[battleMenu.cursor].detail, 150 + battleMenu.textScroll + 12 + GameMenu2.insetW, rowY + 2, textClip, (waiting && tick % 2 == 0) ? 7829367 : 16777060);
                    }
                }
            }
        }
    }



	protected static final void drawPanel() {
		EquipState chat = equipState;
		int btnIdx;
		int textY;
		int tabIdx, itemIdx, slotIdx;

		if (chat == null)
			return;

		tick++;
		if (tick > 50000)
			tick = 0;

		if (!menuActive && chat.panelProgress >= 90) {
			fillRect(halfWidth - chat.openWidth, 0, chat.openWidth << 1, screenHeight, 2173744);
			drawFrame(false);

			drawDualLabel(16777215, 0, chat.headerHeight, getText(81), getText(35));

			drawBackdrop();
			if ((btnIdx = chat.panelSlide - 149) >= 91)
				btnIdx = 91;
			drawBoxFrame(0, insetH + 287 - btnIdx, screenWidth, btnIdx + 6, 2638146);

			drawStatLabels();
			drawHeader();

			for (btnIdx = 0; btnIdx < 6; btnIdx++) {
				drawCloseButton(buttonX[btnIdx], buttonY[btnIdx]);
				drawPlayerName(buttonX[btnIdx], buttonY[btnIdx], btnIdx);
			}

			if (chat.mode == 0) {
				if (chat.flags[selectedIndex] == 0)
					drawItemDetails(null);
				else
					drawItemDetails(chat.slots[chat.flags[selectedIndex] - 1]);

				drawNumberPlain(chat.hp, insetW + 183, insetH + 72, 16777215);
				drawNumberPlain(chat.mp, insetW + 183, insetH + 90, 16777215);
				drawNumberPlain(chat.attack, insetW + 183, insetH + 108, 16777215);
				drawNumberPlain(chat.speed, insetW + 183, insetH + 126, 16777215);
				drawNumberPlain(chat.defense, insetW + 183, insetH + 144, 16777215);
				drawNumberPlain(chat.load, insetW + 183, insetH + 162, 16777215);
			} else {
				if (chat.selected == 0 || chat.entries == null)
					drawItemDetails(null);
				else
					drawItemDetails(chat.entries[chat.selected - 1]);
			}

			menuActive = true;
			if (chat.mode == 1)
				drawOptionsMenu();
			quickGridState.offset = -20;
			return;
		}

		String tooltip = null;
		if (chat.mode == 1) {
			if (mainMenu.offset != 82) {
				if (mainMenu.offset < 82) {
					mainMenu.offset += 3 + (82 - mainMenu.offset) / 3;
					if (mainMenu.offset > 82)
						mainMenu.offset = 82;
					drawOptionsMenu();
				}
			} else {
				itemIdx = 0;
				for (slotIdx = chat.topIndex; slotIdx < chat.count; slotIdx++) {
					if (slotIdx < chat.topIndex + 5) {
						if (slotIdx == 0) {
							if (chat.selected == 0) {
								textY = screenWidth + 16 - mainMenu.offset;
								String menuLabel = getText(76);
								drawStripesDefault(screenWidth - mainMenu.offset + 2, insetH + 78 + itemIdx * 20, 77, 16, 16711680);
								fillClipped(screenWidth - mainMenu.offset + 2, insetH + 77 + itemIdx * 20, screenWidth - mainMenu.offset + 78, insetH + 77 + itemIdx * 20, 18, 16435200, 16435200);
								if (chat.count == 1) {
									menuLabel = getText(68);
									textY = screenWidth + 16 - mainMenu.offset + 20;
								}
								drawTextLine(menuLabel, textY, insetH + 81 + itemIdx * 20, waiting && tick % 2 != 0 ? 6579300 : 16777215);
							}
							itemIdx++;
						} else if (chat.entries[slotIdx - 1].amount > 0) {
							if (chat.selected == slotIdx) {
								drawStripesDefault(screenWidth - mainMenu.offset + 2, insetH + 78 + itemIdx * 20, 77, 16, 16711680);
								fillClipped(screenWidth - mainMenu.offset + 2, insetH + 77 + itemIdx * 20, screenWidth - mainMenu.offset + 78, insetH + 77 + itemIdx * 20, 18, 16435200, 16435200);
								drawIconAt(chat.entries[slotIdx - 1].label, screenWidth + 10 - mainMenu.offset, insetH + 81 + itemIdx * 20, waiting && tick % 2 != 0 ? 6579300 : 16777215);
							}
							itemIdx++;
						}
					}
				}
			}
			if (chat.selected > 0 && chat.entries != null && chat.entries[chat.selected - 1].amount > 0 && chat.entries[chat.selected - 1].tooltip != null)
				tooltip = chat.entries[chat.selected - 1].tooltip;
		} else {
			if (chat.openWidth < halfWidth) {
				chat.openWidth += 20;
				if (chat.openWidth > halfWidth)
					chat.openWidth = halfWidth;
				fillRect(halfWidth - chat.openWidth, 0, chat.openWidth << 1, screenHeight, 2173744);
			} else if (chat.headerHeight < 26) {
				chat.headerHeight += 2 + (26 - chat.headerHeight) / 5;
				if (chat.headerHeight > 26)
					chat.headerHeight = 26;
				drawDualLabel(16777215, 0, chat.headerHeight, getText(81), getText(35));
			}

			if (chat.panelSlide < screenWidth && chat.headerHeight > 20) {
				chat.panelSlide += 5 + (screenWidth - chat.panelSlide) / 4;
				if (chat.panelSlide > screenWidth)
					chat.panelSlide = screenWidth;
				drawBackdrop();
				if (chat.panelSlide > 149) {
					if ((btnIdx = chat.panelSlide - 149) >= 91)
						btnIdx = 91;
					drawBoxFrame(0, insetH + 287 - btnIdx, screenWidth, btnIdx + 6, 2638146);
				}
				if (chat.panelSlide == screenWidth)
					drawStatLabels();
			} else if (chat.panelSlide == screenWidth) {
				if (chat.titleOffset < 22) {
					chat.titleOffset += 1 + (22 - chat.titleOffset) / 6;
					if (chat.titleOffset > 22)
						chat.titleOffset = 22;
					drawHeader();
				}

				if (chat.panelProgress < 90) {
					chat.panelProgress += 6;
					if (chat.panelProgress >= 30) {
						btnIdx = (chat.panelProgress - 30) / 10;
						if (btnIdx < 6)
							drawCloseButton(buttonX[btnIdx], buttonY[btnIdx]);
					}
				} else {
					if (selectedIndex >= 0 && selectedIndex <= 5) {
						drawStripesDefault(buttonX[selectedIndex], buttonY[selectedIndex] + 1, 61, 14, 16711680);
						drawBorderRect(buttonX[selectedIndex] + 1, buttonY[selectedIndex] + 1, 59, 15, 16435200);
						drawPlayerName(buttonX[selectedIndex], buttonY[selectedIndex], selectedIndex);
					}
				}
			}

			if (chat.panelSlide == screenWidth && chat.panelProgress >= 90 && chat.flags[selectedIndex] > 0)
				if (chat.slots[chat.flags[selectedIndex] - 1].tooltip != null)
					tooltip = chat.slots[chat.flags[selectedIndex] - 1].tooltip;
		}

		// Tooltips wider than the box scroll horizontally
		if (tooltip != null && (textY = textWidth(tooltip)) > 120) {
			tabIdx = quickGridState.offset;
			Rect tooltipFrame = frameRect;
			if (tabIdx < 0)
				tabIdx = 0;
			else
				tabIdx = -tabIdx;

			quickGridState.offset++;
			if (quickGridState.offset > textY - 50)
				quickGridState.offset = -20;

			fillRect(50, insetH + 232, 120, 13, 2637888);
			setRect(tooltipFrame, 50, insetH + 218, 120, 70);
			drawCenteredText(tooltip, tabIdx + 50, insetH + 233, tooltipFrame, 16777215);
		}
	}

	protected static final void drawScreen() {
		int i;
		int y;
		int currentY;
		int peekY;
		int visible;
		int vis;
		int j;
		int y0;
		int destY;

		tick++;
		if (tick > 50000)
			tick = 0;

		switch (subMode) {
			case 1:
				if (!menuActive && mainMenu.offset == 82 * mainMenu.depth) {
					drawMainMenu();
					menuActive = true;
					return;
				}

				currentY = 82 * mainMenu.depth;
				peekY = 82 * (mainMenu.depth - 1);
				y = chatStrip.top - 25 - 7 - 21 * mainMenu.groupCount;

				Rect inventoryClip;
				setRect(inventoryClip = new Rect(), 0, 0, screenWidth, screenHeight);

				if (mainMenu.offset != currentY) {
					if (mainMenu.offset < currentY) {
						mainMenu.offset += 3 + (currentY - mainMenu.offset) / 3;
						if (mainMenu.offset > currentY)
							mainMenu.offset = currentY;

						if (mainMenu.group == 0) {
							destY = mainMenu.offset - currentY;
							visible = 25 + mainMenu.groupCount * 21 + 7;
							vis = mainMenu.groupCount;
							drawHeaderFrame(destY, y, 82, visible, 82);

							i = 0;
							for (; i < mainMenu.groupCount; ++i)
								drawItemEntry(mainMenu.items[i], mainMenu.offset - 82 + 12, y + 25 + i * 21 + 3, inventoryClip);
						} else {
							j = mainMenu.subTop;
							i = 82 + (mainMenu.offset - currentY);
							visible = 25 + mainMenu.groupCount * 21 + 7;
							vis = mainMenu.groupCount;
							drawHeaderFrame(peekY, j, i, visible, 82);

							setRect(inventoryClip, 82, 0, screenWidth, screenHeight);
							for (i = mainMenu.groupStart; i < mainMenu.groupStart + mainMenu.groupCount; ++i)
								drawItemEntry(mainMenu.items[i], mainMenu.offset - 82 + 12, mainMenu.subTop + 25 + (i - mainMenu.groupStart) * 21 + 3, inventoryClip);
						}
						return;
					}

					if (mainMenu.offset < currentY || menuActive)
						return;
					mainMenu.offset = currentY;
					drawMainMenu();
					menuActive = true;
					return;
				}

				if (mainMenu.group == 0) {
					if (selectedIndex >= 0 && selectedIndex < mainMenu.itemCount) {
						i = selectedIndex;
						y0 = y + 25 + selectedIndex * 21;
						vis = tick;
						drawItemSlot(i, peekY, y0, inventoryClip);
					}
				} else {
					y = mainMenu.subTop;
					if (selectedIndex >= 0 && focusIndex < mainMenu.itemCount) {
						i = focusIndex;
						y0 = y + 25 + (focusIndex - mainMenu.groupStart) * 21;
						vis = tick;
						drawItemSlot(i, peekY, y0, inventoryClip);
					}
				}

				if (menuActive && waiting && selectedIndex >= 0 && selectedIndex < 40) {
					if (mainMenu.group == 0) {
						if (selectedIndex >= 0 && selectedIndex < mainMenu.itemCount)
							drawItemIcon(mainMenu.items[selectedIndex].label, peekY + 15, y + 25 + selectedIndex * 21 + 3, inventoryClip, tick % 2 == 1 ? 16407130 : 16777215);
					} else {
						y = mainMenu.subTop;
						if (selectedIndex >= 0 && focusIndex < mainMenu.itemCount)
							drawItemIcon(mainMenu.items[focusIndex].label, peekY + 15, y + 25 + (focusIndex - mainMenu.groupStart) * 21 + 3, inventoryClip, tick % 2 == 1 ? 16407130 : 16777215);
					}
				}
				return;
			case 3:
				updateSidePanel();
				return;
			case 2:
				Rect shopFrame;
				int itemY;
				int itemX;
				int listIdx;

				if (!menuActive && frameCounter == 208) {
					i = 0;
					setRect(shopFrame = frameRect, 15, 40, 135, 130);
					fillRect(0, 0, screenWidth, frameCounter, 0);
					drawTiled(5, 0, frameCounter - scrollOffset, screenWidth, scrollOffset, 86, tick << 1, 0);
					drawTiled(5, 0, 0, screenWidth, scrollOffset - 3 < 0 ? 0 : scrollOffset - 2, 86, tick, 512);

					drawTopBottomBars();
					drawGradientClipped(0, frameCounter + 1, 2);
					fillClipped(0, frameCounter, screenWidth, frameCounter, 3, 4210752, 4210752);

					for (listIdx = topIndex; listIdx < entryCount && listIdx < topIndex + 6; ++listIdx) {
						itemY = 40 + i * 20 + (frameCounter - 208);
						itemX = 15 + i * 5 + (halfWidth - 120) / 2;
						if (entries[listIdx].text != null) {
							if (selectedIndex == listIdx)
								drawListEntry(entries[listIdx], itemX, itemY, 1);
							else
								drawListEntry(entries[listIdx], itemX, itemY, 0);
							++i;
						}
					}

					drawSpriteGridEx(halfWidth + 17, frameCounter - 151);

					if (selectedIndex > 0)
						drawSprite(23, halfWidth / 3 + 5, 28, 0, 0, 0);
					if (selectedIndex < entryCount - 1)
						drawSprite(23, halfWidth / 2 + 15, 165, 512, 0, 0);

					if (pageCount > 0) {
						if (selectedTab > 0)
							drawImageRegion(32, halfWidth + 26, 94, 32, 10, 1792, 0, 10);
						if (selectedTab < pageCount)
							drawImageRegion(32, halfWidth + 106, 94, 32, 10, 768, 0, 10);
					}

					for (listIdx = 0; listIdx < pageCount; ++listIdx) {
						if (listIdx == selectedTab - 1)
							drawSprite(24, halfWidth + 50 + listIdx * 20 - 9, 164, 0, 0, 0);
						drawImageRegion(31, halfWidth + 50 + listIdx * 20, 165, 6, 6, 0, 14, 0);
					}

					setRect(shopFrame, halfWidth + 30, 25, halfWidth - 30, 35);
					if (selectedTab == 0) {
						drawPortrait(player.actor.portrait, shopFrame.x + 14, 75);
						drawTextInFont(player.actor.name, shopFrame.x + 8 + slideOffset, 27, shopFrame, 16777215, 240);
						drawCenteredText(headerText, shopFrame.x + 8, 40, shopFrame, 16711680);
						drawDigitIcon(player.actor.race, shopFrame.x + 20, 130);
						drawInfoValue(player.count, shopFrame.x + 62, 58);
					} else {
						if (pageCount < selectedTab)
							selectedTab = pageCount;
						drawPortrait(panelSlots[selectedTab - 1].actor.portrait, shopFrame.x + 14, 75);
						unloadObjectData(panelSlots[selectedTab - 1].actor.portrait);
						drawTextInFont(panelSlots[selectedTab - 1].actor.name, shopFrame.x + 8 + slideOffset, 27, shopFrame, 16777215, 16711680);
						drawCenteredText(headerText, shopFrame.x + 8, 40, shopFrame, 16711680);
						drawDigitIcon(panelSlots[selectedTab - 1].actor.race, shopFrame.x + 20, 130);
						drawInfoValue(panelSlots[selectedTab - 1].count, shopFrame.x + 62, 58);
					}

					menuActive = true;
				} else {
					drawSidebarPanel();
				}
				return;
			case 4:
				updateTransition();
				return;
			case 5:
				drawInventory();
				return;
		}
	}

	protected static final void runFrame() {
		if (chatStrip.showHud)
			drawHudBar();

		if (tickCount % 2 == 0) {
			tickScroll();
			tickBlink();
		}
		drawMainPanel(true);
	}

	private static void useSelectedItem() {
		if (mainMenu.group == 0) {
			if (mainMenu.items[selectedIndex].stats.primary <= 0) {
				mainMenu.depth = 2;
				mainMenu.group = mainMenu.items[selectedIndex].amount;
				layoutInventory();
				focusIndex = mainMenu.groupStart;
				menuActive = false;
			} else if (mainMenu.items[selectedIndex].kind != 99)
				sendBlockRequest(mainMenu.items[selectedIndex].stats, true);
		} else if (mainMenu.items[focusIndex].stats.primary > 0 && mainMenu.items[focusIndex].kind != 99)
			sendBlockRequest(mainMenu.items[focusIndex].stats, true);
	}

	private static void chooseMenuEntry() {
		if (npcTalkState.records[npcTalkState.selection].stats.primary == 0) {
			int optBased = npcTalkState.defaultParam;
			if (npcTalkState.records[npcTalkState.selection].level > 0)
				optBased = npcTalkState.records[npcTalkState.selection].level;

			openScreen(205, npcTalkState.npcId, npcTalkState.records[npcTalkState.selection].kind, optBased, 0, 0, true);
		} else
			sendBlockRequest(npcTalkState.records[npcTalkState.selection].stats, true);
	}

	private static void nextPage() {
		if (npcTalkState.page < npcTalkState.entryCount - 1) {
			npcTalkState.countdown = 5;
			npcTalkState.page++;
			npcTalkState.state = 0;
		} else {
			if (npcTalkState.mode == 0)
				setGameMode(0);
			if (npcTalkState.mode == 1)
				openScreen(205, npcTalkState.npcId, 0, npcTalkState.defaultParam, 0, 0, true);
			else if (npcTalkState.mode == 2) {
				npcTalkState.listMode = 1;
				npcTalkState.state = 0;
			}
		}
	}

	private static void closeMenuIfFull() {
		if (player.actor.level >= 10)
			setGameMode(0);
	}

	private static void handleClick(int x, int y) {
		int menuX;
		int menuY;

		if (npcTalkState.pending != 0)
			return;

		menuY = 32 + (panelHeight - npcTalkState.tick) / 2;
		if (npcTalkState.listMode == 0) {
			if (y >= menuY && y <= menuY + npcTalkState.tick)
				nextPage();
			else
				closeMenuIfFull();
			return;
		}

		int itemY;
		itemY = menuY + 140 - 61 + 20;
		menuX = (screenWidth - npcTalkState.width) / 2;
		if (x >= menuX && x <= menuX + npcTalkState.width && y >= menuY) {
			for (int itemIndex = 0; itemIndex < 8 && itemIndex < npcTalkState.itemCount; ++itemIndex) {
				if (y > itemY && y < itemY + 20) {
					if (npcTalkState.selection != itemIndex) {
						npcTalkState.selection = itemIndex;
						npcTalkState.state = 0;
					} else
						chooseMenuEntry();
					return;
				}
				itemY += 20;
			}
		} else
			closeMenuIfFull();
	}

	private static void resumeMenu() {
		menuActive = false;
		drawEntryList(2);
	}

	private static void moveCursorUp() {
		while (true) {
			menuActive = false;
			if (nearbyListState.cursor > 0) {
				nearbyListState.cursor--;
				return;
			}

			if (nearbyListState.selectedIndex <= 0)
				return;
			nearbyListState.selectedIndex--;

			if (nearbyListState.kind == 0) {
				if (gridCells[nearbyListState.selectedIndex].actor.id > 0) {
					nearbyListState.first--;
					return;
				}

				moveCursorUp();
				return;
			} else if (nearbyListState.kind == 1) {
				if (actors[nearbyListState.selectedIndex].id > 0 && actors[nearbyListState.selectedIndex].type == 2) {
					nearbyListState.first--;
					return;
				}

				moveCursorUp();
				return;
			} else {
				if (nearbyListState.kind != 2)
					break;
				if (actors[nearbyListState.selectedIndex].id > 0 && actors[nearbyListState.selectedIndex].type == 1) {
					nearbyListState.first--;
					return;
				}
			}
		}
	}

	private static void moveCursorDown() {
		while (true) {
			menuActive = false;
			if (nearbyListState.cursor < nearbyListState.visibleRows - 1) {
				nearbyListState.cursor++;
				return;
			}

			if (nearbyListState.first >= nearbyListState.count - nearbyListState.visibleRows)
				return;
			nearbyListState.selectedIndex++;

			if (nearbyListState.kind == 0) {
				if (gridCells[nearbyListState.selectedIndex].actor.id > 0) {
					nearbyListState.first++;
					return;
				}

				moveCursorDown();
				return;
			} else if (nearbyListState.kind == 1) {
				if (actors[nearbyListState.selectedIndex].id > 0 && actors[nearbyListState.selectedIndex].type == 2) {
					nearbyListState.first++;
					return;
				}

				moveCursorDown();
				return;
			} else {
				if (nearbyListState.kind != 2)
					break;
				if (actors[nearbyListState.selectedIndex].id > 0 && actors[nearbyListState.selectedIndex].type == 1) {
					nearbyListState.first++;
					return;
				}
			}
		}
	}

	private static void nextTab() {
		nearbyListState.kind++;
		if (nearbyListState.kind > 2) {
			setGameMode(0);
		} else {
			countAvailableItems();
			menuActive = false;
		}
	}

	private static void handlePanelClick(int x, int y) {
		int panelX = screenWidth - mainMenu.offset;
		int panelY;

		panelY = chatStrip.top - 195;
		
		if (y < 32 && x > 180)
			nextTab();
		else if (x >= panelX && y > panelY + 30 && y < panelY + 50)
			moveCursorUp();
		else if (x >= panelX && y > panelY + 170 && y < panelY + 190)
			moveCursorDown();
		else if (x >= panelX && y >= panelY + 50 && y <= panelY + 170) {
			int listIdx;
			if ((listIdx = (y - panelY - 50) / 20) >= 0 && listIdx < nearbyListState.visibleRows) {
				nearbyListState.cursor = listIdx;
				resumeMenu();
			}
		} else {
			setGameMode(0);
		}
	}

	private static void handleShopClick(int x, int y) {
		if (y > 200)
			setGameMode(0);
		else {
			int itemY;
			int itemIdx;
			int listIdx;
			if (y > 82 && y < 135 && x > halfWidth && x < halfWidth + 38) {
				if (selectedTab > 0) {
					--selectedTab;
					buildEntryList();
					menuActive = false;
					slideOffset = -25;
				}
			} else if (y > 82 && y < 135 && x > halfWidth + 100) {
				if (selectedTab < pageCount && pageCount > 0) {
					++selectedTab;
					buildEntryList();
					menuActive = false;
					slideOffset = 25;
				}
			} else if (y > 13 && y < 33 && x > 9 && x < 95) {
				if (selectedIndex > 0) {
					--selectedIndex;
					if (selectedIndex < topIndex)
						topIndex = selectedIndex;
					menuActive = false;
				}
			} else if (y > 160 && y < 182 && x > 50 && x < 138) {
				if (selectedIndex < entryCount - 1) {
					++selectedIndex;
					if (selectedIndex > topIndex + 6 - 1)
						topIndex = selectedIndex - 5;
					menuActive = false;
				}
			} else if (y > 36 && y < 158 && x < halfWidth) {
				listIdx = 0;
				for (itemIdx = topIndex; itemIdx < entryCount && itemIdx < topIndex + 6; ++itemIdx) {
					itemY = 40 + listIdx * 20 + (frameCounter - 208);
					if (entries[itemIdx].text != null) {
						if (y > itemY && y < itemY + 19) {
							if (selectedIndex != itemIdx) {
								selectedIndex = itemIdx;
								menuActive = false;
							} else if (entries[selectedIndex].action.primary > 0) {
								sendBlockRequest(entries[selectedIndex].action, true);
								if (entries[selectedIndex].code == 999)
									pendingEvent = 0;
							}
						}

						++listIdx;
					}
				}
			}
		}
	}

	private static void handleMainClick(int x, int y) {
		int listIdx;

		if (menuActive) {
			if (y < 20) {
				setGameMode(0);
				return;
			}

			if (y >= screenHeight - 29 && y <= screenHeight - 5) {
				if (x >= 8 && x <= 75 && chatStrip.selected != 0) {
					clearInputText();
					openScreen(21);
					openTextInput(getText(36), "", 0, 100);
				} else if (x >= halfWidth - 33 && x <= halfWidth + 33) {
					openScreen(66, false);
					chatStrip.pending = 1;
				} else if (x >= screenWidth - 71 && x <= screenWidth) {
					openScreen(66, false);
					setGameMode(0);
				}
			} else if (y >= 30 && y <= 54 && x >= screenWidth - 126) {
				if (x > screenWidth - 14 - 28)
					setActiveTab(0);
				else if (x > screenWidth - 14 - 56)
					setActiveTab(5);
				else if (x > screenWidth - 14 - 84)
					setActiveTab(4);
				else
					setActiveTab(1);
			} else {
				for (listIdx = 0; listIdx < 20 && hitBoxes[listIdx].left != 0; ++listIdx) {
					if (x >= hitBoxes[listIdx].left && x <= hitBoxes[listIdx].right && y >= hitBoxes[listIdx].top && y <= hitBoxes[listIdx].bottom) {
						selectedIndex = hitBoxes[listIdx].id;
						if (selectedIndex >= 100) {
							openScreen(6600, chatStrip.entries[selectedIndex - 100].id, chatStrip.entries[selectedIndex - 100].variant, 0, 0, 0, true);
							return;
						}

						if (selectedIndex >= 40)
							selectedIndex = 0;
						openScreen(780, chatStrip.entries[selectedIndex].senderId, 0, 0, 0, 0, true);
						return;
					}
				}
			}
		}
	}

	private static void activateItem(IntBlock entry) {
		if (entry.primary > 0)
			sendBlockRequest(entry, true);
		else {
			setGameMode(0);
			openScreen(7);
		}
	}

	private static void activateSelected() {
		ProfileState shop = profileState;
		if (shop.cursor == -1) {
			if (shop.slots[shop.selectedCell].action.primary > 0)
				sendBlockRequest(shop.slots[shop.selectedCell].action, true);
		} else if (shop.cursor >= 0)
			if (shop.items[shop.cursor].action.primary > 0)
				sendBlockRequest(shop.items[shop.cursor].action, true);
	}

	private static void resetSelection2() {
		ProfileState shop = profileState;
		shop.cursor = -9;
		menuActive = false;
		activateItem(shop.backAction);
	}

	private static void pageDown() {
		ProfileState shop = profileState;
		int pw = shop.itemCount / 4 + (shop.itemCount % 4 != 0 ? 1 : 0);
		if (shop.cursor < shop.entryCount - 1) {
			shop.cursor += 9;
			if (shop.cursor > shop.entryCount - 1)
				shop.cursor = shop.entryCount - 1;

			if (shop.cursor + pw > shop.firstRow + 8) {
				shop.firstRow += 9;
				if (shop.firstRow > pw + shop.entryCount - 8)
					shop.firstRow = pw + shop.entryCount - 8;
			}

			shop.textScroll = 80;
			menuActive = false;
		}
	}

	private static void pageUp() {
		ProfileState shop = profileState;
		int pw = shop.itemCount;
		pw = shop.itemCount;
		if (shop.cursor >= 0) {
			shop.firstRow -= 9;
			if (shop.firstRow <= 0)
				shop.firstRow = 0;
			shop.cursor = shop.firstRow;
			shop.textScroll = 80;
			menuActive = false;
		}
	}



	protected static final void handleTradeInput(int type, int x, int y)
	{
		if(waiting) {
			return;
		}
		
		if(equipState.panelProgress < 90) {
			return;
		}
		
		if(type == 1)
		{
			if(equipState.mode == 0)
			{
				switch(x)
				{
				case 15:
					break;

				case 13:
					if(selectedIndex < 5)
					{
						selectedIndex++;
						menuActive = false;
					}
					break;

				case 12:
					if(selectedIndex > 0)
					{
						selectedIndex--;
						menuActive = false;
					}
					break;

				case 20:
				case 17:
					equipState.mode = 1;
					collectActiveItems();
					menuActive = false;
					break;

				case 18:
					setGameState(equipState.returnState);
					break;

				case 14:
					break;
				}
				return;
			}
			
			switch(x)
			{
			case 15:
				break;

			case 13:
				if(equipState.selected < equipState.count - 1)
				{
					equipState.selected++;
					if(equipState.selected > equipState.topIndex + 4)
						equipState.topIndex++;
					menuActive = false;
				}
				break;

			case 12:
				if(equipState.selected > 0)
				{
					equipState.selected--;
					if(equipState.selected < equipState.topIndex)
						equipState.topIndex = equipState.selected;
					menuActive = false;
				}
				break;

			case 20:
			case 17:
				if(equipState.selected == 0)
				{
					if(equipState.flags[selectedIndex] != 0)
						sendRequest(732, 0, selectedIndex, 0, 0, 0, true);
				} else
				if(equipState.entries != null)
					sendRequest(732, equipState.entries[equipState.selected - 1].id, selectedIndex, 0, 0, 0, true);
				break;

			case 18:
				equipState.mode = 0;
				menuActive = false;
				break;

			case 14:
				break;
			}
			return;
		}
		
		if(type == 3)
		{
			if(equipState.mode == 0)
			{
				int px = x - insetW;
				int py = y - insetH;
				
				do {
					if(x >= 0 && y >= screenHeight - 32 && x <= 68 && y <= screenHeight)
					{
						equipState.mode = 1;
						collectActiveItems();
						menuActive = false;
						break;
					}
					
					if(x >= screenWidth - 68 && y >= screenHeight - 32 && x <= screenWidth && y <= screenHeight)
					{
						setGameState(equipState.returnState);
						break;
					}
					
					if(px >= 2 && py >= 35 && px <= 70 && py <= 60)
					{
						if(selectedIndex == 0)
						{
							equipState.mode = 1;
							collectActiveItems();
						}
						selectedIndex = 0;
						menuActive = false;
						break;
					}
					
					if(px >= 63 && py >= 63 && px <= 133 && py <= 86)
					{
						if(selectedIndex == 1)
						{
							equipState.mode = 1;
							collectActiveItems();
						}
						selectedIndex = 1;
						menuActive = false;
						break;
					}
					
					if(px >= 0 && py >= 75 && px <= 65 && py <= 95)
					{
						if(selectedIndex == 2)
						{
							equipState.mode = 1;
							collectActiveItems();
						}
						selectedIndex = 2;
						menuActive = false;
						break;
					}
					
					if(px >= 28 && py >= 98 && px <= 103 && py <= 115)
					{
						if(selectedIndex == 3)
						{
							equipState.mode = 1;
							collectActiveItems();
						}
						selectedIndex = 3;
						menuActive = false;
						break;
					}
					
					if(px >= 62 && py >= 119 && px <= 134 && py <= 137)
					{
						if(selectedIndex == 4)
						{
							equipState.mode = 1;
							collectActiveItems();
						}
						selectedIndex = 4;
						menuActive = false;
						break;
					}
					
					if(px >= 30 && py >= 165 && px <= 100 && py <= 190)
					{
						if(selectedIndex == 5)
						{
							equipState.mode = 1;
							collectActiveItems();
						}
						selectedIndex = 5;
						menuActive = false;
						break;
					}
				} while(false);
				
				return;
			}
			int py = y - insetH;
			
			do {
				if(x >= 0 && y >= screenHeight - 32 && x <= 68 && y <= screenHeight)
				{
					if(equipState.selected == 0) {
						if(equipState.flags[selectedIndex] != 0) {
							sendRequest(732, 0, selectedIndex, 0, 0, 0, true);
						}
					} else if(equipState.entries != null) {
						sendRequest(732, equipState.entries[equipState.selected - 1].id, selectedIndex, 0, 0, 0, true);
					}
					return;
				}
				
				if(x >= screenWidth - 68 && y >= screenHeight - 32 && x <= screenWidth && y <= screenHeight || x < halfWidth + 20)
				{
					equipState.mode = 0;
					menuActive = false;
					return;
				}
				
				if(x >= screenWidth - 82 && py >= 58 && x <= screenWidth && py <= 75)
				{
					if(equipState.selected > 0) {
						equipState.selected -= 5;
						if(equipState.selected < 0) {
							equipState.selected = 0;
						}
						equipState.topIndex = equipState.selected;
						menuActive = false;
					}
					break;
				}
				
				if(x >= screenWidth - 82 && py >= 181 && x <= screenWidth && py <= 197)
				{
					int count = 0;
					do {
						if(count >= 5) {
							return;
						}
						
						if(equipState.selected < equipState.count - 1)
						{
							equipState.selected++;
							if(equipState.selected > equipState.topIndex + 4) {
								equipState.topIndex++;
							}
							menuActive = false;
						}
						
						count++;
					} while(true);
				}
				
				if(x >= screenWidth - 82 && py >= 76 && py < 178)
				{
					int count = 0;
					for(int i = equipState.topIndex; i < equipState.count && i < equipState.topIndex + 5; i++)
					{
						if(py >= 75 + count * 20 && py < 95 + count * 20)
						{
							if(equipState.selected != i)
							{
								equipState.selected = i;
								menuActive = false;
							} else
							if(equipState.selected == 0)
							{
								if(equipState.flags[selectedIndex] != 0) {
									sendRequest(732, 0, selectedIndex, 0, 0, 0, true);
								}
							} else
							if(equipState.entries != null)
								sendRequest(732, equipState.entries[equipState.selected - 1].id, selectedIndex, 0, 0, 0, true);
						}
						count++;
					}

				}
			} while(false);
		}
	}
	
	protected static final void handleRecordInput(int type, int x, int y)
	{
		if(waiting) {
			return;
		}
		
		if(statPointState.panelProgress < 119) {
			return;
		}
		
		if(type == 1)
		{
			switch(x)
			{
			case 15:
				switch(selectedIndex)
				{
				default:
					break;

				case 0:
					if(statPointState.freePoints > 0)
					{
						statPointState.statA++;
						statPointState.freePoints--;
						drawMainLabels();
						return;
					}
					break;

				case 1:
					if(statPointState.freePoints > 0)
					{
						statPointState.statB++;
						statPointState.freePoints--;
						drawMainLabels();
						return;
					}
					break;

				case 2:
					if(statPointState.freePoints > 0)
					{
						statPointState.statC++;
						statPointState.freePoints--;
						drawMainLabels();
						return;
					}
					break;

				case 3:
					if(statPointState.freePoints > 0)
					{
						statPointState.statD++;
						statPointState.freePoints--;
						drawMainLabels();
					}
					break;
				}
				return;

			case 13:
				if(selectedIndex < 3)
				{
					selectedIndex++;
					menuActive = false;
				}
				return;

			case 12:
				if(selectedIndex > 0)
				{
					selectedIndex--;
					menuActive = false;
				}
				return;

			case 14:
				switch(selectedIndex)
				{
				default:
					break;

				case 0:
					if(statPointState.statA > 0)
					{
						statPointState.statA--;
						statPointState.freePoints++;
						drawMainLabels();
					}
					break;

				case 1:
					if(statPointState.statB > 0)
					{
						statPointState.statB--;
						statPointState.freePoints++;
						drawMainLabels();
					}
					break;

				case 2:
					if(statPointState.statC > 0)
					{
						statPointState.statC--;
						statPointState.freePoints++;
						drawMainLabels();
					}
					break;

				case 3:
					if(statPointState.statD > 0)
					{
						statPointState.statD--;
						statPointState.freePoints++;
						drawMainLabels();
					}
					break;
				}
				return;

			case 20:
			case 17:
				showConfirm(getText(83), getText(34), 721, statPointState.options, statPointState.statA, statPointState.statB, statPointState.statC, statPointState.statD);
				return;

			case 18:
				setGameState(statPointState.returnTo);
				return;
			}
			return;
		}
		
		if(type == 3)
		{
			int px = x - insetW;
			int py = y - insetH;
			
			do {
				if(x >= 0 && y >= screenHeight - 32 && x <= 68 && y <= screenHeight)
				{
					showConfirm(getText(83), getText(34), 721, statPointState.options, statPointState.statA, statPointState.statB, statPointState.statC, statPointState.statD);
					break;
				}
				
				if(x >= screenWidth - 68 && y >= screenHeight - 32 && x <= screenWidth && y <= screenHeight)
				{
					setGameState(statPointState.returnTo);
					break;
				}
				
				if(px >= 25 && px <= 60)
				{
					if(py >= 52 && py <= 73)
					{
						selectedIndex = 0;
						menuActive = false;
						if(statPointState.statA > 0)
						{
							statPointState.statA--;
							statPointState.freePoints++;
							drawMainLabels();
						}
						break;
					}
					if(py >= 75 && py <= 97)
					{
						selectedIndex = 1;
						menuActive = false;
						if(statPointState.statB > 0)
						{
							statPointState.statB--;
							statPointState.freePoints++;
							drawMainLabels();
						}
						break;
					}
					if(py >= 98 && py <= 120)
					{
						selectedIndex = 2;
						menuActive = false;
						if(statPointState.statC > 0)
						{
							statPointState.statC--;
							statPointState.freePoints++;
							drawMainLabels();
						}
						break;
					}
					if(py >= 121 && py <= 145)
					{
						selectedIndex = 3;
						menuActive = false;
						if(statPointState.statD > 0)
						{
							statPointState.statD--;
							statPointState.freePoints++;
							drawMainLabels();
						}
						break;
					}
				} else
				if(px >= 85 && px <= 120)
				{
					if(py >= 52 && py <= 73)
					{
						selectedIndex = 0;
						menuActive = false;
						if(statPointState.freePoints > 0)
						{
							statPointState.statA++;
							statPointState.freePoints--;
							drawMainLabels();
						}
						break;
					}
					if(py >= 75 && py <= 97)
					{
						selectedIndex = 1;
						menuActive = false;
						if(statPointState.freePoints > 0)
						{
							statPointState.statB++;
							statPointState.freePoints--;
							drawMainLabels();
						}
						break;
					}
					if(py >= 98 && py <= 120)
					{
						selectedIndex = 2;
						menuActive = false;
						if(statPointState.freePoints > 0)
						{
							statPointState.statC++;
							statPointState.freePoints--;
							drawMainLabels();
						}
						break;
					}
					if(py >= 121 && py <= 145)
					{
						selectedIndex = 3;
						menuActive = false;
						if(statPointState.freePoints > 0)
						{
							statPointState.statD++;
							statPointState.freePoints--;
							drawMainLabels();
						}
					}
				}
			} while(false);
		}
	}
	
	private static void clearSelection()
	{
		menuActive = false;
		introAnim.extent = 0;
	}
	
	private static void useSelectedItem2()
	{
		if(roleList.slots[selectedIndex].id > 0)
		{
			if(roleList.slots[selectedIndex].state != 5)
			{
				// keep the scroll position across the screen switch
				int i = player.actor.x;
				int j = player.actor.y;
				dispose(player);
				player.actor.x = i;
				player.actor.y = j;
				sendRequest(5, roleList.slots[selectedIndex].id, 0, 0, 0, clientId, true);
				introAnim.tick = 193;
			}
		} else {
			roleList.blinkTimer = 10;
		}
	}
	
	private static void clearPendingSelection()
	{
		menuActive = false;
		introAnim.extent = 0;
	}
	
	private static void sendGridChoice()
	{
		int col = selectedIndex / 6 + 1;
		int row = selectedIndex % 6 + 1;
		do {
			// columns 2 and 3 are swapped
			if(col != 3) {
				if(col == 2) {
					col = 3;
				}
			} else
			{
				col = 2;
			}
			
			if(subMode == 0) {
				sendRequest(390, col, row, 0, 0, clientId, true);
			} else {
				sendRequest(392, col, row, 0, 0, clientId, true);
			}
			
			introAnim.tick = 193;
			return;
		} while(true);
	}
	
	private static void submitLogin()
	{
		if(menuActive) {
			switch(selectedIndex)
			{
			case 0:
				String user = CallbackRegistry.getResourceSource().getValue("ACCOUNT");
				String pass = CallbackRegistry.getResourceSource().getValue("PASSWORD");
				int totalMemoryKb = CallbackRegistry.getDevice().getTotalMemoryKb();
				String platform = CallbackRegistry.getDevice().getPlatform();
				
				if(user != null && pass != null) {
					requestAction(2, 0, 0, 0, totalMemoryKb, clientId, user, pass, platform, true);
				} else {
					requestAction(7, 0, 0, 0, totalMemoryKb, clientId, "", "", platform, true);
				}
				
				selectedIndex = 1;
				break;

			case 2:
				openScreen(30);
				break;

			case 3:
				openScreen(31);
				break;

			case 4:
				GameDrawer.startScreen(getText(289), getText(33), getText(34), 944);
				break;

			case 5:
				GameDrawer.startScreen(getText(283), getText(34), getText(33), 920);
				break;

			case 1:
				break;
			}
			return;
		}
	}
	
	protected static final void handleList(int type, int x, int y)
	{
		int l = (screenHeight - 176) / 16;
		
		if(waiting) {
			return;
		}
		
		if(profileState.panelProgress < 112) {
			return;
		}
		
		if(type == 1) {
			switch(x)
			{
			default:
				break;

			case 20:
			case 17:
				activateSelected();
				break;

			case 18:
				resetSelection2();
				break;

			case 7:
				profileState.cursor = -9;
				menuActive = false;
				break;

			case 13:
				int pages = profileState.itemCount / 4;
				int cellPage = profileState.itemCount % 4 != 0 ? 1 : 0;
				if(profileState.cursor == -1)
				{
					if(profileState.selectedCell + 4 < profileState.itemCount) {
						profileState.selectedCell += 4;
					} else {
						profileState.cursor = 0;
						profileState.textScroll = 80;
					}
					menuActive = false;
				} else
				if(profileState.cursor < profileState.entryCount - 1)
				{
					profileState.cursor++;
					if(profileState.cursor + pages + cellPage > profileState.firstRow + 8) {
						profileState.firstRow++;
					}
					profileState.textScroll = 80;
					menuActive = false;
				}
				break;

			case 12:
				int pages2 = profileState.itemCount / 4;
				int cellPage2 = profileState.itemCount % 4 != 0 ? 1 : 0;
				if(profileState.cursor == -1)
				{
					if(profileState.selectedCell >= 4) {
						profileState.selectedCell -= 4;
					} else {
						return;
					}
					profileState.firstRow = 0;
					menuActive = false;
				} else
				if(profileState.cursor >= 0)
				{
					profileState.cursor--;
					if(profileState.cursor < 0) {
						profileState.cursor = -1;
					}
					if(profileState.cursor + pages2 + cellPage2 < profileState.firstRow) {
						profileState.firstRow--;
					}
					if(profileState.cursor == -1)
					{
						profileState.firstRow = 0;
						if(profileState.itemCount == 0) {
							profileState.cursor = 0;
						}
					}
					profileState.textScroll = 80;
					menuActive = false;
				}
				break;

			case 14:
				if(profileState.cursor == -1)
				{
					if(profileState.selectedCell > 0) {
						profileState.selectedCell--;
						menuActive = false;
					}
				}
				break;

			case 15:
				if(profileState.cursor == -1)
				{
					if(profileState.selectedCell < profileState.itemCount - 1) {
						profileState.selectedCell++;
						menuActive = false;
					}
				}
				break;
			}
			return;
		}
		
		if(type == 3)
		{
			int cells = x - insetW;
			if(y >= screenHeight - 30)
			{
				if(x < 68) {
					activateSelected();
				}
				else
				if(x > screenWidth - 68) {
					resetSelection2();
				}
				else
				if(x < halfWidth) {
					pageUp();
				}
				else
				if(x >= halfWidth) {
					pageDown();
				}
			} else
			if(y > 145 && cells < 228)
			{
				int pages = profileState.itemCount / 4;
				int cellPage = profileState.itemCount % 4 != 0 ? 1 : 0;
				int rowsLeft = pages + cellPage - profileState.firstRow;
				int pageSlot = (y - 145) / 16;
				
				if(pageSlot >= rowsLeft)
				{
					// below the item grid: a row of the list
					pageSlot = profileState.firstRow + pageSlot - (pages + cellPage);
					if(pageSlot < profileState.entryCount)
					{
						if(profileState.cursor != pageSlot) {
							profileState.cursor = pageSlot;
							profileState.textScroll = 80;
						} else {
							activateSelected();
						}
						menuActive = false;
					}
				} else
				{
					// a cell of the four-column item grid
					pageSlot = (profileState.firstRow + pageSlot) * 4;
					int colSlot = cells / 57;
					if(colSlot >= 4) {
						colSlot = 3;
					}
					pageSlot += colSlot;
					profileState.cursor = -1;
					if(pageSlot < profileState.itemCount && profileState.slots[pageSlot].action.primary > 0)
					{
						profileState.selectedCell = pageSlot;
						activateSelected();
						menuActive = false;
					}
				}
			} else
			if(y > 145 && cells > 228)
			{
				int pages = profileState.itemCount / 4;
				int cellPage = profileState.itemCount % 4 != 0 ? 1 : 0;
				if(profileState.entryCount > l - (pages + cellPage))
				{
					// scroll bar: below the thumb pages down, above it pages up
					int pageSlot = 117 * profileState.firstRow / profileState.entryCount + 160;
					if(y > pageSlot + 936 / profileState.entryCount) {
						pageDown();
					} else
					if(y < pageSlot)
					{
						pageUp();
					}
				}
			}
		}
	}
	
	private static void moveSelectionToNearest(int dir)
	{
		int min = 9999;
		int id = -1;
		for(int i = 0; i < worldMap.nodeCount; i++)
		{
			if(i == worldMap.selectedNode) {
				continue;
			}
			
			switch(dir)
			{
			case 1:
				if(worldMap.nodes[i].y >= worldMap.nodes[worldMap.selectedNode].y) {
					continue;
				}
				break;

			case 2:
				if(worldMap.nodes[i].x >= worldMap.nodes[worldMap.selectedNode].x) {
					continue;
				}
				break;

			case 3:
				if(worldMap.nodes[i].y <= worldMap.nodes[worldMap.selectedNode].y) {
					continue;
				}
				break;

			case 4:
				if(worldMap.nodes[i].x > worldMap.nodes[worldMap.selectedNode].x) {
					break;
				}
				continue;
			}
			
			int dist;
			if(dir == 1 || dir == 3) {
				dist = Math.abs(worldMap.nodes[i].y - worldMap.nodes[worldMap.selectedNode].y) + Math.abs(worldMap.nodes[i].x - worldMap.nodes[worldMap.selectedNode].x) / 2;
			} else {
				dist = Math.abs(worldMap.nodes[i].x - worldMap.nodes[worldMap.selectedNode].x) + Math.abs(worldMap.nodes[i].y - worldMap.nodes[worldMap.selectedNode].y) / 2;
			}
			
			if(dist < min) {
				min = dist;
				id = i;
			}
		}

		if(id >= 0) {
			worldMap.selectedNode = id;
			worldMap.targetX = worldMap.nodes[worldMap.selectedNode].x - 240 / 2;
			worldMap.targetY = worldMap.nodes[worldMap.selectedNode].y - 260 / 2;
		}
	}
	
	protected static final void handleMapInput(int type, int x, int y)
	{
		if(worldMap == null) {
			return;
		}
		
		if(waiting) {
			return;
		}
		
		if(!menuActive) {
			return;
		}
		
		if(type == 1)
		{
			switch(x)
			{
			case 12:
				moveSelectionToNearest(1);
				break;

			case 13:
				moveSelectionToNearest(3);
				break;

			case 14:
				moveSelectionToNearest(2);
				break;

			case 15:
				moveSelectionToNearest(4);
				break;

			case 18:
				handleCommand(100);
				break;

			case 20:
				sendRequest(232, worldMap.nodes[worldMap.selectedNode].id, 0, 0, 0, 0, true);
				break;
			}
			return;
		}
		
		if(type == 3)
		{
			if(y > screenHeight - 20 && x > screenWidth - 60)
			{
				handleCommand(100);
				return;
			}
			
			// pick the direction from the map centre towards the touch
			int centerX = (viewport.x + viewport.width) / 2;
			int centerY = (viewport.y + viewport.height) / 2;
			int dx2 = (x - centerX) * (x - centerX);
			int dy2 = (y - centerY) * (y - centerY);
			int dir;
			if(x > centerX)
			{
				dir = 4;
				if(dy2 > dx2)
				{
					dir = 1;
					if(y > centerY) {
						dir = 3;
					}
				}
			} else
			{
				dir = 2;
				if(dy2 > dx2)
				{
					dir = 1;
					if(y > centerY) {
						dir = 3;
					}
				}
			}
			moveSelectionToNearest(dir);
		}
	}
	
	protected static final void handleAction(int actionCode)
	{
		if(waiting) {
			return;
		}
		
		switch(actionCode)
		{
		case 1:
			if(menuActive) {
				openScreen(1);
			}
			break;
			
		case 3:
			if(menuActive) {
				openScreen(1);
			}
			break;
		}
	}



	protected static final void handleMenuInput(int key, int ax, int ay) {
		if (waiting) {
			return;
		}
		if (!menuActive) {
			return;
		}
		if (key == 0) {
			switch (ax) {
				case 12:
					// Up
					menuActive = false;
					if (selectedIndex == 5) {
						selectedIndex = 0;
					} else {
						selectedIndex = 2;
					}
					return;
				case 13:
					// Down
					menuActive = false;
					if (selectedIndex == 2) {
						selectedIndex = 0;
					} else {
						selectedIndex = 5;
					}
					return;
				case 14:
					// Left
					menuActive = false;
					if (selectedIndex == 4) {
						selectedIndex = 0;
					} else {
						selectedIndex = 3;
					}
					return;
				case 15:
					// Right
					menuActive = false;
					if (selectedIndex == 3) {
						selectedIndex = 0;
					} else {
						selectedIndex = 4;
					}
					return;
				case 17:
				case 20:
					submitLogin();
					return;
			}
			return;
		} else if (key == 2) {
			// Touching the already selected pad confirms it, any other pad selects it
			int loginButtonY = screenHeight * 3 / 4 - 20;
			if (hitRect(
					sharedRect(halfWidth - 45, loginButtonY - 45, 90, 90),
					ax, ay)) {
				if (selectedIndex != 0) {
					menuActive = false;
					selectedIndex = 0;
					return;
				}
			} else if (hitRect(
					sharedRect(halfWidth - 45, loginButtonY - 45 - 30, 90, 30),
					ax, ay)) {
				if (selectedIndex != 2) {
					menuActive = false;
					selectedIndex = 2;
					return;
				}
			} else if (hitRect(
					sharedRect(halfWidth - 45, loginButtonY + 45, 90, 30),
					ax, ay)) {
				if (selectedIndex != 5) {
					menuActive = false;
					selectedIndex = 5;
					return;
				}
			} else if (hitRect(
					sharedRect(halfWidth - 45 - 30, loginButtonY - 45, 30, 90),
					ax, ay)) {
				if (selectedIndex != 3) {
					menuActive = false;
					selectedIndex = 3;
					return;
				}
			} else if (hitRect(
					sharedRect(halfWidth + 45, loginButtonY - 45, 30, 90),
					ax, ay)) {
				if (selectedIndex != 4) {
					menuActive = false;
					selectedIndex = 4;
					return;
				}
			} else {
				return;
			}
			submitLogin();
		}
	}

	static void setSelectedIndex(int selectedIndex) {
		GameMenu2.selectedIndex = selectedIndex;
		serverList.slide = 70;
		menuActive = false;
	}

	protected static final void handleLevelInput(int key, int ax, int ay) {
		if (waiting) {
			return;
		}
		if (!menuActive) {
			return;
		}
		int maxItemsPerPage = (screenHeight - 160) / 40;
		if (key == 0) {
			switch (ax) {
				case 12:
					// Up
					if (selectedIndex - serverList.firstVisible > 0) {
						setSelectedIndex(selectedIndex - 1);
					} else if (selectedIndex > 0) {
						serverList.firstVisible -= maxItemsPerPage;
						setSelectedIndex(selectedIndex - 1);
					}
					return;
				case 13:
					// Down
					if (selectedIndex < serverList.count - 1
							&& selectedIndex - serverList.firstVisible < maxItemsPerPage - 1) {
						setSelectedIndex(selectedIndex + 1);
					} else if (selectedIndex < serverList.count - 1) {
						serverList.firstVisible += maxItemsPerPage;
						setSelectedIndex(selectedIndex + 1);
					}
					return;
				case 14:
					// Left
					if (serverList.firstVisible >= maxItemsPerPage) {
						serverList.firstVisible -= maxItemsPerPage;
						setSelectedIndex(serverList.firstVisible);
					}
					return;
				case 15:
					// Right
					if (serverList.firstVisible + maxItemsPerPage < serverList.count) {
						serverList.firstVisible += maxItemsPerPage;
						setSelectedIndex(serverList.firstVisible);
					}
					return;
				case 20:
				case 17:
					if (selectedIndex >= 0) {
						lastResult = serverList.entries[selectedIndex].id;
						setGameState(3);
					}
					return;
				default:
					break;
			}
		} else if (key == 2) {
			if (ax > halfWidth - 42 && ax < halfWidth + 42
					&& ay > screenHeight - 44 && ay < screenHeight - 26) {
				if (selectedIndex >= 0) {
					lastResult = serverList.entries[selectedIndex].id;
					setGameState(3);
				}
				return;
			} else if (ay > screenHeight - 80 && ay < screenHeight - 48) {
				if (ax < halfWidth - 60) {
					if (serverList.firstVisible >= maxItemsPerPage) {
						serverList.firstVisible -= maxItemsPerPage;
						setSelectedIndex(serverList.firstVisible);
					}
					return;
				} else if (ax > halfWidth + 60) {
					if (serverList.firstVisible + maxItemsPerPage < serverList.count) {
						serverList.firstVisible += maxItemsPerPage;
						setSelectedIndex(serverList.firstVisible);
					}
					return;
				}
			} else {
				for (int y = serverList.firstVisible; y < serverList.count
						&& y < serverList.firstVisible + maxItemsPerPage; y++) {
					int itemY = (y - serverList.firstVisible) * 40 + 50;
					if (ay <= itemY || ay >= itemY + 40) {
						continue;
					}
					if (selectedIndex != y) {
						setSelectedIndex(y);
						return;
					}
					lastResult = serverList.entries[selectedIndex].id;
					setGameState(3);
					return;
				}
			}
		}
	}

	protected static final void handleGridTouch(int key, int ax, int ay) {
		if (waiting) {
			return;
		}
		if (dialog.mode != 0) {
			return;
		}
		if (introAnim.tick <= 15 || !menuActive) {
			return;
		}
		if (key == 1) {
			switch (ax) {
				case 14:
					// Left
					if (selectedIndex > 0) {
						selectedIndex--;
						clearSelection();
					}
					return;
				case 15:
					// Right
					if (selectedIndex < 2) {
						selectedIndex++;
						clearSelection();
					}
					return;
				case 17:
				case 20:
					useSelectedItem2();
					return;
			}
			return;
		}
		if (key == 3) {
			int itemWidth = ax - insetW;
			if (ay > halfHeight + 20 && ay < screenHeight - 30) {
				if (itemWidth < 35) {
					if (selectedIndex > 0) {
						selectedIndex--;
						clearSelection();
					}
				} else if (itemWidth > 210) {
					if (selectedIndex < 2) {
						selectedIndex++;
						clearSelection();
					}
				} else {
					useSelectedItem2();
				}
			} else if (ay > 30 && ay < halfHeight) {
				int newIndex;
				if (itemWidth < 80) {
					newIndex = 0;
				} else if (itemWidth < 164) {
					newIndex = 1;
				} else {
					newIndex = 2;
				}
				if (newIndex != selectedIndex) {
					selectedIndex = newIndex;
					clearSelection();
				} else {
					useSelectedItem2();
				}
			}
		}
	}

	protected static final void handleInventoryGrid(int key, int ax, int ay) {
		if (waiting) {
			return;
		}
		if (introAnim.tick <= 15 || !menuActive) {
			return;
		}
		if (key == 1) {
			switch (ax) {
				case 12:
					// Up
					if (selectedIndex > 0) {
						selectedIndex--;
						clearPendingSelection();
					}
					return;
				case 13:
					// Down
					if (selectedIndex < 17) {
						selectedIndex++;
						clearPendingSelection();
					}
					return;
				case 14:
					// Left
					if (selectedIndex > 2) {
						selectedIndex -= 3;
						clearPendingSelection();
					}
					return;
				case 15:
					// Right
					if (selectedIndex < 15) {
						selectedIndex += 3;
						clearPendingSelection();
					}
					return;
				case 18:
					selectedIndex = pickSlotIndex();
					clearPendingSelection();
					return;
				case 17:
				case 20:
					sendGridChoice();
					return;
			}
			return;
		}
		if (key == 3) {
			if (ax > screenWidth - 60 && ay > screenHeight - 30) {
				selectedIndex = pickSlotIndex();
				clearPendingSelection();
				return;
			}
			if (ay > 40 && ay < halfHeight || ax < 60 && ay > screenHeight - 30) {
				sendGridChoice();
				return;
			}
			int rowThreshold = screenHeight * 3 / 4 - 42;
			int rowSpacing = (screenWidth - 210) / 4;
			int colSpacing = (screenWidth - 210) / 4 + 70;

			for (int rrr = 0; rrr < 18; rrr++) {

				int q4 = rrr / 6 * colSpacing + 18 + 33 * (rrr / 3 % 2)
						+ rowSpacing - 12;
				int q5 = rrr % 3 * 26 + 20 + rowThreshold - 12;

				if (ax <= q4 || ax >= q4 + 24 || ay <= q5 || ay >= q5 + 24) {
					continue;
				}

				if (rrr == selectedIndex) {
					sendGridChoice();
				} else {
					selectedIndex = rrr;
					clearPendingSelection();
				}
				break;
			}
		}
	}

	private static void closeInventory() {
		quickGridState.visible = false;
		chatStrip.dirty = true;
		if (subMode == 0) {
			refreshMenu();
		}
	}

	protected static final void handleTextInput(int key, int ax, int ay) {
		if (waiting) {
			return;
		}
		if (quickGridState.inputReady == 0) {
			return;
		}
		if (key == 1) {
			switch (ax) {
				case 12:
					// Up
					quickGridState.cursor -= 3;
					if (quickGridState.cursor < 0 || quickGridState.cells[quickGridState.cursor].action.primary == 0) {
						quickGridState.cursor += 3;
					}
					quickGridState.inputReady = 0;
					return;
				case 13:
					// Down
					quickGridState.cursor += 3;
					if (quickGridState.cursor >= 9 || quickGridState.cells[quickGridState.cursor].action.primary == 0) {
						quickGridState.cursor -= 3;
					}
					quickGridState.inputReady = 0;
					return;
				case 14:
					// Left
					quickGridState.cursor--;
					if (quickGridState.cursor < 0 || quickGridState.cells[quickGridState.cursor].action.primary == 0) {
						quickGridState.cursor++;
					}
					quickGridState.inputReady = 0;
					return;
				case 15:
					// Right
					quickGridState.cursor++;
					if (quickGridState.cursor >= 9 || quickGridState.cells[quickGridState.cursor].action.primary == 0) {
						quickGridState.cursor--;
					}
					quickGridState.inputReady = 0;
					return;
				case 18:
					closeInventory();
					return;
				case 17:
				case 20:
					if (quickGridState.cells[quickGridState.cursor].action.primary > 0) {
						sendBlockRequest(quickGridState.cells[quickGridState.cursor].action, true);
					}
					return;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					int value = ax;
					if (value - 1 >= 0 && value - 1 < 9) {
						if (quickGridState.cells[value - 1].action.primary > 0) {
							quickGridState.cursor = value - 1;
							quickGridState.inputReady = 0;
							sendBlockRequest(quickGridState.cells[quickGridState.cursor].action, true);
						}
					}
					return;
				default:
					break;
			}
		} else if (key == 3) {
			int y = 32 + panelHeight / 2 - (76 + 18 + 1);
			Rect p;
			if (hitRect(p = sharedRect(insetW + 12, y + 28, 228, 144), ax, ay)) {
				int tileWidth = p.width / 3;
				int tileHeight = p.height / 3;
				int tx = (ax - p.x) / tileWidth;
				int ty = (ay - p.y) / tileHeight;
				quickGridState.cursor = tx + ty * 3;
				if (quickGridState.cells[quickGridState.cursor].action.primary > 0) {
					quickGridState.inputReady = 0;
					sendBlockRequest(quickGridState.cells[quickGridState.cursor].action, true);
				}
			} else {
				closeInventory();
			}
		}
	}

	protected static final void handleInventoryInput(int key, int ax, int ay) {
		if (waiting) {
			return;
		}
		if (key == 1) {
			if (subMode == 1) {
				if (!menuActive) {
					return;
				}
				switch (ax) {
					case 12:
						if (mainMenu.group == 0) {
							selectedIndex--;
							if (selectedIndex < mainMenu.groupStart) {
								selectedIndex = mainMenu.groupCount
										+ mainMenu.groupStart - 1;
							}
						} else {
							focusIndex--;
							if (focusIndex < mainMenu.groupStart) {
								focusIndex = mainMenu.groupCount
										+ mainMenu.groupStart - 1;
							}
						}
						menuActive = false;
						break;
					case 13:
						if (mainMenu.group == 0) {
							selectedIndex++;
							if (selectedIndex >= mainMenu.groupStart
									+ mainMenu.groupCount) {
								selectedIndex = mainMenu.groupStart;
							}
						} else {
							focusIndex++;
							if (focusIndex >= mainMenu.groupStart
									+ mainMenu.groupCount) {
								focusIndex = mainMenu.groupStart;
							}
						}
						menuActive = false;
						break;
					case 14:
						if (mainMenu.group > 0) {
							mainMenu.group = 0;
							mainMenu.depth = 1;
							layoutInventory();
							mainMenu.redraw = 1;
							menuActive = false;
						}
						break;
					case 15:
						if (mainMenu.group == 0) {
							if (mainMenu.items[selectedIndex].stats.primary == 0) {
								useSelectedItem();
							}
						}
						break;
					case 17:
					case 18:
						if (mainMenu.group > 0) {
							mainMenu.group = 0;
							mainMenu.depth = 1;
							layoutInventory();
							mainMenu.redraw = 1;
							menuActive = false;
						} else {
							setGameMode(0);
						}
						break;
					case 20:
						useSelectedItem();
						break;
				}
				return;
			} else if (subMode == 2) {
				if (!menuActive) {
					return;
				}
				switch (ax) {
					case 1:
					case 18:
						setGameMode(0);
						return;
					case 12:
						// Up
						if (selectedIndex > 0) {
							selectedIndex--;
							if (selectedIndex < topIndex) {
								topIndex = selectedIndex;
							}
							menuActive = false;
						}
						break;
					case 13:
						// Down
						if (selectedIndex < entryCount - 1) {
							selectedIndex++;
							if (selectedIndex > topIndex + 6 - 1) {
								topIndex = selectedIndex - 5;
							}
							menuActive = false;
						}
						break;
					case 14:
						// Left
						if (selectedTab > 0) {
							selectedTab--;
							buildEntryList();
							menuActive = false;
							slideOffset = -25;
						}
						return;
					case 15: {
						// Right
						if (selectedTab < pageCount && pageCount > 0) {
							selectedTab++;
							buildEntryList();
							menuActive = false;
							slideOffset = 25;
						}
						return;
					}
					case 17:
					case 20:
						if (entries[selectedIndex].action.primary > 0) {
							sendBlockRequest(entries[selectedIndex].action, true);
							if (entries[selectedIndex].code == 999) {
								pendingEvent = 0;
							}
						}
						break;
				}
				return;
			} else if (subMode == 4) {
				if (npcTalkState.state == 0 || npcTalkState.pending != 0) {
					return;
				}
				switch (ax) {
					case 12: // Up
						npcTalkState.selection--;
						if (npcTalkState.selection < 0) {
							npcTalkState.selection = 0;
							return;
						}
						npcTalkState.state = 0;
						break;
					case 13: // Down
						npcTalkState.selection++;
						if (npcTalkState.selection > npcTalkState.itemCount - 1) {
							npcTalkState.selection = npcTalkState.itemCount - 1;
							return;
						}
						npcTalkState.state = 0;
						break;
					case 18:
						closeMenuIfFull();
						break;
					case 20:
						if (npcTalkState.listMode == 0)
						{
							nextPage();
						} else {
							chooseMenuEntry();
						}
						break;
				}
				return;
			} else if (subMode == 3) {
				if (!menuActive) {
					return;
				}
				switch (ax) {
					case 3: {
						nextTab();
						break;
					}
					case 12:
						moveCursorUp();
						break;
					case 13:
						moveCursorDown();
						break;
					case 17:
					case 20:
						resumeMenu();
						break;
					case 18:
						setGameMode(0);
						break;
				}
				return;
			} else if (subMode == 5) {
				if (!menuActive) {
					return;
				}
				switch (ax) {
					case 12:
						// Up
						if (focusIndex > 0) {
							focusIndex--;
						} else {
							break;
						}
						menuActive = false;
						break;
					case 13:
						// Down
						focusIndex++;
						if (hitBoxes[focusIndex].left == 0 && hitBoxes[focusIndex].right == 0) {
							focusIndex--;
							break;
						}
						menuActive = false;
						break;
					case 14:
						switch (chatStrip.selected) {
							case 0:
								chatStrip.selected = 5;
								break;
							case 1:
								chatStrip.selected = 0;
								break;
							case 4:
								chatStrip.selected = 1;
								break;
							case 5:
								chatStrip.selected = 4;
								break;
						}
						focusIndex = -1;
						chatStrip.dirty = true;
						break;
					case 0:
					case 15:
						switch (chatStrip.selected) {
							case 0:
								chatStrip.selected = 1;
								break;
							case 1:
								chatStrip.selected = 4;
								break;
							case 4:
								chatStrip.selected = 5;
								break;
							case 5:
								chatStrip.selected = 0;
								break;
						}
						focusIndex = -1;
						chatStrip.dirty = true;
						break;
					case 17:
						if (chatStrip.selected != 0) {
							resetSelection3();
							setGameState(21);
						}
						break;
					case 18:
					case 10:
						setGameMode(0);
						break;
					case 20: {
						if (focusIndex >= 0) {
							selectedIndex = hitBoxes[focusIndex].id;
							if (selectedIndex >= 100) {
								sendRequest(6600,
										chatStrip.entries[selectedIndex - 100].id,
										chatStrip.entries[selectedIndex - 100].variant, 0,
										0, 0, true);
								return;
							} else {
								if (selectedIndex >= 40) {
									selectedIndex = 0;
								}
								sendRequest(780,
										chatStrip.entries[selectedIndex].senderId, 0, 0, 0,
										0, true);
								return;
							}
						}
						openScreen(66, false);
						chatStrip.pending = 1;
						break;
					}
				}
				return;
			}
		} else if (key == 2) {
			int touchX;
			int touchY;
			switch (subMode) {
				case 1:
					touchX = ax;
					touchY = ay;
					if (mainMenu.group == 0 && touchY > chatStrip.top
							|| touchX > 82 * mainMenu.depth) {
						setGameMode(0);

						return;
					}
					int view1Left = 82 * (mainMenu.depth - 1);
					int view1Width = 82;
					int count = 0;
					for (int eee = 0; eee < mainMenu.itemCount; eee++) {
						if (mainMenu.items[eee].level == 0) {
							count++;
						}
					}
					int view1Top = chatStrip.top - 25 - 7 - count * 21;
					if (mainMenu.group > 0) {
						if (touchX <= view1Left || touchX >= view1Left + view1Width
								|| touchY <= mainMenu.subTop + 25
								|| touchY >= mainMenu.subTop + 25
										+ 21 * mainMenu.groupCount) {
							mainMenu.group = 0;
							mainMenu.depth = 1;
							layoutInventory();
							mainMenu.redraw = 1;
							menuActive = false;
						} else {
							int rrr = (touchY - mainMenu.subTop - 25) / 21;
							if (rrr < mainMenu.groupCount) {
								focusIndex = mainMenu.groupStart + rrr;
								useSelectedItem();
								menuActive = false;
							}
						}
					} else {
						if (touchX < view1Width && touchY > view1Top + 25
								&& touchY < view1Top + 25 + count * 21) {
							int rrr = (touchY - view1Top - 25) / 21;
							if (rrr < count) {
								selectedIndex = rrr;
								useSelectedItem();
								menuActive = false;
							}
						}
					}
					break;
				case 2:
					handleShopClick(ax, ay);
					break;
				case 3:
					handlePanelClick(ax, ay);
					break;
				case 4:
					handleClick(ax, ay);
					break;
				case 5:
					handleMainClick(ax, ay);
					break;
			}
		}
	}

	protected static final void layoutInventory() {
		mainMenu.groupStart = 0;
		mainMenu.groupCount = 0;
		for (int vvv = 0; vvv < mainMenu.itemCount; vvv++) {
			if (mainMenu.items[vvv].level == mainMenu.group) {
				if (mainMenu.groupStart == 0 && mainMenu.group > 0) {
					mainMenu.groupStart = vvv;
				}
				mainMenu.groupCount++;
			}
		}
		if (mainMenu.depth <= 1) {
			return;
		}
		int count = 0;
		for (int uuu = 0; uuu < mainMenu.itemCount; uuu++) {
			if (mainMenu.items[uuu].level == 0) {
				count++;
			}
		}
		mainMenu.subTop = chatStrip.top - 25 - count * 21 + selectedIndex * 21 - 10;

		if (mainMenu.subTop + mainMenu.groupCount * 21 + 25 > chatStrip.top) {
			mainMenu.subTop = chatStrip.top - 25 - mainMenu.groupCount * 21;
		}
	}

	protected static final void resetInventory() {
		mainMenu.offset = 0;
		mainMenu.depth = 1;
		mainMenu.group = 0;
		mainMenu.groupCount = 0;
		selectedIndex = 0;
		focusIndex = 0;
		layoutInventory();
	}

	protected static final void buildEntryList() {
		int droppedCount = 0;
		entryCount = 0;
		selectedIndex = 0;
		topIndex = 0;
		resetState();

		if (selectedTab == 0) {
			headerText = formatText(getText(50), player.actor.id);
			if (pendingEvent > 0 && pendingEvent <= 5) {
				entries[0].code = 999;
				entries[0].formatType = 0;
				entries[0].scope = 1;
				entries[0].style = 5;
				setBlock(entries[0].action, 0, 0, 0, 0, 0, 0);
				entries[0].text = "";
				switch (pendingEvent) {
					case 1:
						entries[0].action.primary = 1023;
						entries[0].text = getText(15);
						entries[0].action.secondary = eventValue;
						break;
					case 2:
						entries[0].action.primary = 1023;
						entries[0].text = getText(15);
						entries[0].action.secondary = eventValue;
						break;
					case 3:
						entries[0].action.primary = 1171;
						entries[0].text = getText(15);
						break;
					case 5:
						entries[0].action.primary = 91;
						entries[0].text = getText(15);
						entries[0].action.secondary = eventValue;
						break;
				}
				entryCount++;
				droppedCount++;
			}

			for (int iii = 0; iii < rawCount; iii++) {
				if (rawEntries[iii].scope == 0)
					continue;
				if (rawEntries[iii].code <= 0)
					continue;
				entries[droppedCount].code = rawEntries[iii].code;
				entries[droppedCount].formatType = rawEntries[iii].formatType;
				entries[droppedCount].scope = rawEntries[iii].scope;
				entries[droppedCount].style = rawEntries[iii].style;

				setBlock(entries[droppedCount].action, rawEntries[iii].action.primary, rawEntries[iii].action.secondary, rawEntries[iii].action.tertiary, rawEntries[iii].action.quaternary, rawEntries[iii].action.quinary, rawEntries[iii].action.senary);

				entries[droppedCount].text = "";
				switch (entries[droppedCount].formatType) {
					case 0: {
						entries[droppedCount].text = rawEntries[iii].text;
						break;
					}
					case 1:
						entries[droppedCount].text = formatText(rawEntries[iii].text, player.label);
						break;
					case 2:
						entries[droppedCount].text = formatText(rawEntries[iii].text, player.alias);
						break;
					case 3:
						entries[droppedCount].text = formatText(rawEntries[iii].text, player.actor.title);
						break;
					case 4:
						entries[droppedCount].text = formatText(rawEntries[iii].text, player.place);
						break;
					case 5:
						entries[droppedCount].text = formatText(rawEntries[iii].text, player.status);
						break;
					case 6:
						entries[droppedCount].text = formatText(rawEntries[iii].text, player.note);
						break;
				}
				entryCount++;
				droppedCount++;
			}
			return;
		}
		headerText = formatText(getText(50), panelSlots[selectedTab - 1].actor.id);
		for (int iii = 0; iii < rawCount; iii++) {
			if (rawEntries[iii].scope != 0)
				continue;
			if (rawEntries[iii].code <= 0)
				continue;
			entries[droppedCount].code = rawEntries[iii].code;
			entries[droppedCount].formatType = rawEntries[iii].formatType;
			entries[droppedCount].scope = rawEntries[iii].scope;
			entries[droppedCount].style = rawEntries[iii].style;

			setBlock(entries[droppedCount].action, rawEntries[iii].action.primary, rawEntries[iii].action.secondary, rawEntries[iii].action.tertiary, rawEntries[iii].action.quaternary, rawEntries[iii].action.quinary, rawEntries[iii].action.senary);

			entries[droppedCount].text = "";
			switch (entries[droppedCount].formatType) {
				case 0:
					entries[droppedCount].text = rawEntries[iii].text;
					break;
				case 1:
					entries[droppedCount].text = formatText(rawEntries[iii].text, panelSlots[selectedTab - 1].label);
					break;
				case 2:
					entries[droppedCount].text = formatText(rawEntries[iii].text, panelSlots[selectedTab - 1].label);
					break;
				case 3:
					entries[droppedCount].text = formatText(rawEntries[iii].text, panelSlots[selectedTab - 1].actor.title);
					break;
				case 4:
					entries[droppedCount].text = formatText(rawEntries[iii].text, panelSlots[selectedTab - 1].place);
					break;
				case 5:
					entries[droppedCount].text = formatText(rawEntries[iii].text, panelSlots[selectedTab - 1].status);
					break;
				case 6:
					entries[droppedCount].text = formatText(rawEntries[iii].text, panelSlots[selectedTab - 1].note);
					break;
			}
			entryCount++;
			droppedCount++;
		}

	}




	protected static final void countAvailableItems() {
		int i = 0;
		mainMenu.offset = 0;
		menuActive = false;
		nearbyListState.first = 0;
		nearbyListState.cursor = 0;
		nearbyListState.count = 0;
		nearbyListState.selectedIndex = 0;

		if (nearbyListState.kind == 0) {
			for (int i1 = 0; i1 < 24; i1++) {

				if (gridCells[i1].actor.id != 0) {
					nearbyListState.count++;
				}
			}
			nearbyListState.count++;
		} else if (nearbyListState.kind == 1) {

			for (int i1 = 0; i1 < MapGame.actorCount; i1++) {

				if (actors[i1].id > 0 && actors[i1].type == 2) {
					nearbyListState.count++;
				}
			}
		} else if (nearbyListState.kind == 2) {

			for (int i1 = 0; i1 < MapGame.actorCount; i1++) {

				if (actors[i1].id > 0 && actors[i1].type == 1) {
					nearbyListState.count++;
				}
			}
		}
		nearbyListState.visibleRows = nearbyListState.count < 6 ? nearbyListState.count : 6;
	}

	protected static final void resetMenuState() {
		frameCounter = 0;
		scrollOffset = 0;
		selectedIndex = 0;
		quickGridState.offset = -50;
		cursorTicks = 0;
		drawPopup();
	}

	protected static final void initSlotLayout() {
		if (worldMap.backgroundMode > 0) {

			if (!loadLevel(worldMap.backgroundMode, 20)) {
				return;
			}
			if (!loadMapFile(worldMap.backgroundMode)) {
				worldMap.backgroundMode = 0;
			}
		}
		setViewSize(screenWidth, screenHeight - 82 - insetH);
		drawTiles(0, 32, screenWidth, screenHeight - 50);
		worldMap.cloudImage = createImage(5191000, 84, 23);

		if (worldMap.mode == 0 || worldMap.mode == 1) {

			for (int i = 0; i < 12; i++) {
				worldMap.clouds[i].x = screenOffsetsD[i];
				worldMap.clouds[i].y = offsetTable[i] + 250;
				worldMap.clouds[i].speed = frameTable[i];
			}
		}

		for (int i = 0; i < worldMap.nodeCount; i++) {

			if (worldMap.nodes[i].id == worldMap.selectedId) {
				worldMap.selectedNode = i;
				break;
			}
		}
		worldMap.targetX = worldMap.nodes[worldMap.selectedNode].x - 120;
		worldMap.targetY = worldMap.nodes[worldMap.selectedNode].y - 130;
		centerMapCamera(0, 0, 0);
		menuActive = false;
	}

	private static final int pickSlotIndex() {
		int[] candidates = {3, 4, 5, 9, 10, 11, 15, 16, 17};
		int x;

		if ((x = randomInt(27)) < 18) {
			return x;
		}
		return candidates[(x - 18) % candidates.length];
	}

	protected static final void enterListState() {
		introAnim.tick = 0;
		menuActive = false;
		introAnim.extent = 0;
		selectedIndex = GameMenu2.pickSlotIndex();
		introAnim.width = 20;
	}

	protected static final void enterEmptyState() {
		introAnim.tick = 0;
		menuActive = false;
		introAnim.extent = 0;
		selectedIndex = 0;
		roleList.blinkTimer = 0;
	}

	private static void updateRectBounds() {
		int i;

		if ((i = statPointState.level * 3) == 0) {
			i = 1;
		}
		int i1 = statPointState.level + 50;
		statPointState.diamond.up = (statPointState.baseStat0 + statPointState.statA) * 36 / i * i1 / 150;
		statPointState.diamond.right = (statPointState.baseStat1 + statPointState.statB) * 36 / i * i1 / 150;
		statPointState.diamond.left = (statPointState.baseStat2 + statPointState.statC) * 36 / i * i1 / 150;
		statPointState.diamond.down = (statPointState.baseStat3 + statPointState.statD) * 36 / i * i1 / 150;
	}

	protected static final void resetRectState() {
		statPointState.cursor = 0;
		statPointState.diamond.step = 0;
		statPointState.page = 0;
		selectedIndex = 0;
		updateRectBounds();
	}

	private static void collectActiveItems() {
		int i = 0;
		equipState.entries = null;
		equipState.entries = new ItemInfo[equipState.slots.length];

		for (int i1 = 0; i1 < 50; i1++) {

			if (equipState.slots[i1].amount > 0 && equipState.slots[i1].category == selectedIndex) {
				equipState.entries[i] = equipState.slots[i1];
				i++;
			}
		}
		equipState.topIndex = 0;
		equipState.count = i + 1;
		mainMenu.offset = 0;
		equipState.selected = 0;
	}

	protected static final void resetItemList() {
		equipState.mode = 0;
		equipState.selected = 0;
		selectedIndex = 0;
		menuActive = false;
		mainMenu.offset = 0;
	}

	protected static final void updateHudBounds() {
		int i;

		if ((i = profileState.level * 3) == 0) {
			i = 1;
		}
		int i1 = profileState.level + 50;
		profileState.diamond.up = profileState.baseStat0 * 36 / i * i1 / 150;
		profileState.diamond.right = profileState.baseStat1 * 36 / i * i1 / 150;
		profileState.diamond.left = profileState.baseStat2 * 36 / i * i1 / 150;
		profileState.diamond.down = profileState.baseStat3 * 36 / i * i1 / 150;
	}

	protected static final void resetHudState() {
		profileState.selectedCell = 0;
		profileState.firstRow = 0;
		profileState.diamond.step = 0;
		profileState.step = 0;
		selectedIndex = 0;
		menuActive = false;
		panelStage = 0;
		lastAction = 0;
		mainMenu.offset = 0;

		if (profileState.itemCount > 0) {
			profileState.cursor = -1;
		} else {
			profileState.cursor = 0;
		}

		if (profileState.frame <= 8) {
			profileState.rowColor = darkColors[profileState.frame];
			profileState.altRowColor = lightColors[profileState.frame];
		}
	}

	protected static final void openStage(int stageId) {
		NpcTalkState dialog = npcTalkState;   // the NPC talk dialog
		resetData();
		dialog.page = 0;
		dialog.selection = 0;
		dialog.cursor = 0;
		dialog.step = 0;
		dialog.countdown = 5;
		dialog.itemId = stageId;
		dialog.message = "";
		dialog.price = 0;

		for (int i = 0; i < MapGame.actorCount; i++) {

			if (actors[i].id == dialog.itemId) {
				dialog.price = actors[i].portrait;
				break;
			}
		}
		setGameMode(4);
		dialog.pending = 1;
	}

	protected static final void resetSelection3() {
		selectedIndex = 0;
		focusIndex = 0;
		dialog.itemType = 0;
		dialog.price = 0;
		inputHint = null;
	}

	protected static final void setInputText(String text) {
		GameMenu2.inputText = text;
		menuActive = false;
	}

	private static void clearInputText() {
		inputText = null;
		inputHint = null;
	}

	private static void submitInput() {

		if (inputText != null && textWidth(inputText) != 0) {
			requestAction(260, chatStrip.selected, subMode == 5 ? 0 : 1, 0, dialog.itemType, dialog.price, inputText, inputHint == null ? "" : inputHint, "", false);
		} else {
			showMessage(getText(82));
		}
	}

	protected static final void drawPanel2() {
		Rect rect = GameMenu2.slotRect;

		if (!menuActive) {
			int i = 57;
			drawHudBar();
			fillRect(0, 32, screenWidth, screenHeight - 32, 2173744);
			drawImageRegion(66, 150 + insetW, 32 + insetH, 72, 17, 512, 0, 17);

			switch (chatStrip.selected) {
				case 1:
					i = 57;
					break;
				case 4:
					i = 58;
					break;
				case 5:
					i = 59;
					break;
			}
			drawLabel(getText(i), 163 + insetW, 33 + insetH, 11857920);

			if (selectedIndex == 0) {
				drawGradientDefault(0, 53 + insetH, screenWidth, 72, 64250, 0);
				drawGradientDefault(0, 125 + insetH, screenWidth, 15, 0, 64250);
				drawGradientLine(0, 52 + insetH, screenWidth, 52 + insetH, 88, 8882055, 8882055);
			}
			drawLabel(getText(60), 27 + insetW, 56 + insetH, selectedIndex == 0 ? 16777215 : 13158600);
			fillRect(20 + insetW, 71 + insetH, 200, 63, 16443060);
			drawRect(19 + insetW, 70 + insetH, 202, 65, 0);
			setRect(rect, 22 + insetW, 73 + insetH, 195, 59);
			drawText(inputText, rect.x, rect.y, rect, 0, true);

			if (selectedIndex == 1) {
				drawGradientDefault(0, 140 + insetH, screenWidth, 67, 64250, 0);
				drawGradientDefault(0, 207 + insetH, screenWidth, 15, 0, 64250);
				drawGradientLine(0, 139 + insetH, screenWidth, 139 + insetH, 83, 8882055, 8882055);
			}
			drawPanelBox(19 + insetW, 144 + insetH, 203, 74, 3623247, false);
			drawLabel(getText(61), 27 + insetW, 150 + insetH, selectedIndex == 1 ? 16777215 : 13158600);
			drawImageRegion(69, 25 + insetW, 167 + insetH, 195, 13, 0, 0, 0);
			drawImageRegion(69, 25 + insetW, 191 + insetH, 195, 13, 0, 195, 0);

			if (selectedIndex == 2) {
				drawGradientDefault(0, 223 + insetH, screenWidth, 43, 64250, 0);
				drawGradientDefault(0, 265 + insetH, screenWidth, 10, 0, 64250);
				drawGradientLine(0, 222 + insetH, screenWidth, 222 + insetH, 53, 8882055, 8882055);
			}
			drawPanelBox(19 + insetW, 231 + insetH, 203, 36, 3623247, false);
			drawLabel(getText(62), 27 + insetW, 242 + insetH, selectedIndex == 2 ? 16777215 : 13158600);
			drawPanelBox(157 + insetW, 239 + insetH, 56, 20, 2108464, false);

			if (dialog.itemType > 0 && dialog.price > 0) {
				int f;

				if ((f = dialog.itemType) == 5) {
					f = 3;
				}
				drawImageRegion(69, 60 + insetW, 243 + insetH, 13, 13, 0, 13 * (f - 1) + 390, 0);

				if (inputHint != null) {
					drawLabel(inputHint, 75 + insetW, 242 + insetH, 16777215);
				}
				drawLabel(getText(64), 173 + insetW, 244 + insetH, 16777215);
			} else {
				drawLabel(getText(68), 65 + insetW, 244 + insetH, 16777215);
				drawLabel(getText(63), 173 + insetW, 244 + insetH, 16777215);
			}
			drawLabelBox(getText(36), 22, screenHeight - 29, 0, 16777215, 205889);
			drawLabelBox(getText(35), screenWidth - 88, screenHeight - 29, 0, 16777215, 205889);
			menuActive = true;
			return;
		}

		if (selectedIndex == 1) {
			int x = 25 + focusIndex % 15 * 13 + 2 + insetW;
			int y = (focusIndex > 14 ? 205 : 180) + (tick / 2 % 2 != 0 ? 1 : 0) + insetH;
			fillRect(26 + insetW, 180 + insetH, 192, 10, 3623247);
			fillRect(26 + insetW, 205 + insetH, 192, 10, 3623247);
			drawImageRegion(7, x, y, 9, 9, 0, 0, 0);
			drawLine(x + 3, y + 8, x + 5, y + 8, 0);
		}

		if (selectedIndex == 2) {
			int i;

			if ((i = tick % 20) > 10) {
				i = 20 - i;
			}
			drawRect(156 + insetW, 238 + insetH, 58, 22, packRgb(255, i * 20 + 55, i * 9));

			if (inputLocked) {
				drawPanelBox(157 + insetW, 239 + insetH, 56, 20, 2108464, true);

				if (dialog.itemType > 0 && dialog.price > 0) {
					drawLabel(getText(64), 172 + insetW, 243 + insetH, tick % 2 == 0 ? 16777215 : 7829367);
					return;
				}
				drawLabel(getText(63), 172 + insetW, 243 + insetH, tick % 2 == 0 ? 16777215 : 7829367);
			}
		}
	}

	private static void appendInputChar(int c) {
		int i1 =0;

		if (c >= 30) {
			return;
		}
		String s;

		if (GameMenu2.inputText == null) {
			s = getText(c + 216);
		} else {
			int i2;

			if ((i2 = textWidth(GameMenu2.inputText) + 6) >= 102) {
				return;
			}
			String text = GameMenu2.inputText;
			s = new StringBuffer().append(text).append(getText(c + 216)).toString();
			GameMenu2.inputText = null;
		}
		GameMenu2.inputText = s;
	}

	protected static final void handleInput(int kind, int x, int y) {

		if (inputLocked) {
			return;
		}

		if (menuActive) {

			if (kind == 0) {

				switch (x) {
					case 12:

						if (selectedIndex == 1) {

							if (focusIndex > 14) {
								focusIndex -= 15;
								return;
							}
							selectedIndex = 0;
							menuActive = false;
							return;
						}

						if (--selectedIndex < 0) {
							selectedIndex = 0;
						}
						menuActive = false;
						return;
					case 13:

						if (selectedIndex == 1) {

							if (focusIndex < 15) {
								focusIndex += 15;
								return;
							}
							selectedIndex = 2;
							menuActive = false;
							return;
						}

						if (++selectedIndex > 2) {
							selectedIndex = 2;
						}
						menuActive = false;
						return;
					case 14:

						if (selectedIndex == 1 && focusIndex > 0) {
							focusIndex--;
							return;
						}
						break;
					case 15:

						if (selectedIndex == 1 && focusIndex < 29) {
							focusIndex++;
						}
						break;
					case 17:
						submitInput();
						setGameMode(0);
						setGameState(7);
						clearInputText();
						return;
					case 18:
						setGameMode(0);
						setGameState(7);
						clearInputText();
						return;
					case 20:

						if (selectedIndex == 0) {
							openTextInput(getText(36), inputText == null ? "" : inputText, 0, 50);
							return;
						}

						if (selectedIndex == 1) {
							appendInputChar(focusIndex);
							menuActive = false;
							return;
						}

						if (selectedIndex == 2) {

							if (dialog.itemType != 0 && dialog.price != 0) {
								dialog.itemType = 0;
								dialog.price = 0;
								inputHint = null;
								menuActive = false;
								return;
							}
							drawStatsPanel(67, true);
							return;
						}
						break;
				}
				return;
			}

			if (kind == 2) {
				int localX = x - insetW;
				int localY = y - insetH;

				if (y > screenHeight - 32 && x > screenWidth - 90) {
					setGameMode(0);
					setGameState(7);
					clearInputText();
					return;
				}

				if (y > screenHeight - 32 && x < 90) {
					submitInput();
					setGameState(7);
					clearInputText();
					return;
				}

				if (localX > 18 && localX < 220 && localY > 75 && localY < 133) {
					selectedIndex = 0;
					openTextInput(getText(36), inputText == null ? "" : inputText, 0, 50);
					menuActive = false;
					return;
				}

				if (localY > 140 && localY < 220) {
					int picked = 0;

					if (localX > 25 && localX < 220) {

						if (localY > 162 && localY < 186) {
							focusIndex = (localX - 25) / 13;
							picked = 1;
						} else if (localY > 186 && localY < 212) {
							focusIndex = (localX - 25) / 13 + 15;
							picked = 1;
						}
					}

					if (picked == 1) {
						appendInputChar(focusIndex);
						menuActive = false;
					}

					if (selectedIndex != 1) {
						selectedIndex = 1;
						menuActive = false;
					}
					return;
				}

				if (localY > 225 && localY < 270) {

					if (localX > 157 && localX < 213 && localY > 239 && localY < 259) {

						if (dialog.itemType != 0 && dialog.price != 0) {
							dialog.itemType = 0;
							dialog.price = 0;
							inputHint = null;
							menuActive = false;
							return;
						}
						drawStatsPanel(67, true);
						selectedIndex = 2;
						menuActive = false;
						return;
					}

					if (selectedIndex != 2) {
						selectedIndex = 2;
						menuActive = false;
					}
				}
			}
		}
	}

	// a top-up SMS is being sent (SmsSender clears it when the send ends)
	public static boolean smsSending;

    // ---- plain statics of the menu screens ----
    // the current selection of the screen shown: a row, a slot, a role, a class choice, a start pad or a list entry
    private static int selectedIndex;
    // the page of the character & pets screen (0 the own character, 1..3 a pet) is GameMain.selectedTab
    // true once the screen shown is fully drawn; the input handlers wait for it and clear it to have it drawn again
    protected static boolean menuActive;
    // animation counters of the menu screens; blinkTick/pulseTick step every other map frame (tickBlink)
    private static int tick;
    private static int blinkTick;
    private static int pulseTick;
    // character & pets screen: first entry shown, number of entries, number of pet pages, sliding-in name offset
    private static int topIndex;
    private static int entryCount;
    static int pageCount;
    private static int slideOffset;

    // ---- requests (GameMain's senders) ----
    private static int openScreen(int act, int p1, int p2, int p3, int p4, int p5, boolean popup) { return sendRequest(act, p1, p2, p3, p4, p5, popup); }
    private static int openScreen(int act, boolean popup) { return sendSimpleRequest(act, popup); }
    private static int drawStatsPanel(int act, boolean popup) { return sendSimpleRequest(act, popup); }
    // the mode-2 confirm dialog whose OK sends the block (the stat points' "Xác nhận tăng điểm?" -> act 721)
    private static void showConfirm(String title, String body, int act, int p1, int p2, int p3, int p4, int p5) { GameEngine.showConfirmDialog(title, body, act, p1, p2, p3, p4, p5); }
    private static void showMessage(String text) { GameEngine.showStatus(text); }

    // ---- states and sub-modes ----
    private static void openScreen(int state) { setGameState(state); }
    // a full redraw of the map screen behind a closed overlay
    private static void refreshMenu() { transition = 200; }
    // the HUD's clocks: tick drives the periodic position report of drawMainPanel, blinkTick/pulseTick the blinking
    private static void tickScroll() { if (++tick > 50000) tick = 0; }
    private static void tickBlink() { blinkTick++; pulseTick++; }

    // ---- rectangles, hit tests, colours, text measures ----
    private static void clearHitBoxes(HitBox[] boxes) { disposeAll(boxes); }
    private static int measureLine(String s, int offset) { return textWidth(s); }
    private static String formatText(String template, String s) { return formatOne(template, s); }
    private static String formatText(String template, int i) { return formatInt(template, i); }
    private static String formatText(String template, int i, int j) { return formatTwoInts(template, i, j); }
    // characters of a typed text (drawText's single-character mode walks it one character at a time)
    private static int measureString(String s) { return s.length(); }

    // ---- sprites: whole image (id, x, y, transform, srcX, srcY) and region (id, x, y, w, h, transform, srcX, srcY) ----
    private static void drawImage(int id, int x, int y, int t, int sx, int sy) { GameDrawer.drawSprite(id, x, y, t, sx, sy); }
    private static void drawIcon(int id, int x, int y, int t, int sx, int sy) { GameDrawer.drawSprite(id, x, y, t, sx, sy); }
    // an animation frame (sprite set id, action, frame, mirror, x, y, bright) and a set's first frame centred
    private static void drawAnimation(int id, int action, int frame, int mirror, int x, int y, boolean bright) { GameDrawer.drawFrameWithFlag(id, action, frame, mirror, x, y, bright); }
    private static void drawCenteredIcon(int id, int x, int y, int t) { GameDrawer.drawSpriteCentered(id, x, y, t); }
    // a 50 x 50 object picture by id (portraits, class pictures, item icons); GameMain's drawIcon(3) draws the 13-px icons
    protected static void drawIcon(int id, int x, int y) { GameDrawer.drawObjectImage(id, x, y); }
    private static void drawPortrait(int id, int x, int y) { GameDrawer.drawObjectImage(id, x, y); }
    // a 13-px icon of the icon sheet (GameDrawer.drawIcon)
    private static void drawSmallIcon(int id, int x, int y, int size, int flags) { GameDrawer.drawIcon(id, x, y); }
    // an object picture already loaded: (image, x, y, image width, w, h, transform, srcX, srcY)
    private static void drawImage(Object image, int x, int y, int imageW, int w, int h, int t, int sx, int sy) { drawSpriteAt(image, x, y, imageW, w, h, t, sx, sy); }
    // the stat diamond's background, 108 x 106 (four quarters of sprite 25)
    private static void drawIconAt(int x, int y) { GameDrawer.drawSpriteGrid(x, y); }

    // ---- boxes and lines ----
    private static void drawBorderRect(int x, int y, int w, int h, int color) { drawRect(x, y, w, h, color); }
    private static void drawBorderRect(int x, int y, int w, int h) { drawRect(x, y, w, h, 7829367); }
    private static void drawPanelBox(int x, int y, int w, int h, int color, boolean pressed) { GameDrawer.drawBox(x, y, w, h, color, pressed); }
    private static void drawLine(int x1, int y1, int x2, int y2, int r, int g, int b) { drawLine(x1, y1, x2, y2, packRgb(r, g, b)); }

    // n lines under each other (over each other when n < 0), their colour going from one colour to the other
    private static void drawGradientLine(int x1, int y1, int x2, int y2, int n, int from, int to) {
        int count = n < 0 ? -n : n;
        int step = n < 0 ? -1 : 1;
        for (int i = 0; i < count; i++) {
            drawLine(x1, y1 + i * step, x2, y2 + i * step, count > 1 ? mixColors(from, to, i * 100 / (count - 1)) : from);
        }
    }
    private static void fillClipped(int x1, int y1, int x2, int y2, int n, int from, int to) { drawGradientLine(x1, y1, x2, y2, n, from, to); }

    // ---- decorations shared by several screens ----
    private static void drawBackdrop(int x, int y, int t) { GameDrawer.drawRepeatedStrip(x, y, t); }
    // the corner sprites at both ends of a title row
    private static void drawHeader(String text, int y) { GameDrawer.drawTitle(text, y); }
    private static void drawTitle(String text, int y) { GameDrawer.drawTitle(text, y); }
    private static void drawCenteredText(String text, int y) { GameDrawer.drawTitle(text, y); }
    // the upper bar and the soft-key bar (22 px) of a screen
    private static void drawDivider(int y) { GameDrawer.drawLeftPanel(y); }
    private static void drawSoftKeyBar(int y) { GameDrawer.drawRightPanel(y); }
    private static void setClipRegion(int x, int y, int h) { GameDrawer.drawLeftPanel(y); }
    // parts of this class under other names
    private static void drawPortrait(StatDiamond bevel, int x, int y) { drawBevel(bevel, x, y); }
    private static void drawValueAt(StatDiamond bevel, int x, int y) { drawBevel(bevel, x, y); }
    private static void drawTopBottomBars() { drawAnimatedBanner(); }
    // the separator under a title row (GameMain's drawDivider(x, y, transform))
    private static void drawGradientClipped(int x, int y, int n) { drawDivider(x, y, n); }
    private static void drawItemEntry(ItemEntry entry, int x, int y, Rect clip) { drawItemIcon(entry, x, y, clip); }
    private static void drawItemIcon(String text, int x, int y, Rect clip, int color) { drawTextIn(text, x, y, clip, color); }
    private static void drawListEntry(ItemList entry, int x, int y, int hi) { drawItemEntry(entry, x, y, hi); }

    // ---- text: left, in a rectangle, centred, outlined, right-aligned ----
    private static void drawTextAt(String s, int x, int y, int color) { drawText(s, x, y, color); }
    private static void drawLabel(String s, int x, int y, int color) { drawText(s, x, y, color); }
    private static void drawCenteredText(String s, int x, int y, Rect clip, int color) { drawTextIn(s, x, y, clip, color); }
    private static void drawTextLine(String s, int x, int y, Rect clip, int color) { drawTextIn(s, x, y, clip, color); }
    // a name in a rectangle with a coloured outline
    private static void drawText(String s, int x, int y, Rect clip, int color, int outline) { CallbackRegistry.getDisplay().drawText(s, x, y, clip, color, outline); }
    private static void drawTextLine(String s, int x, int y, int color) { GameDrawer.drawTextWithColor(s, x, y, color); }
    private static void drawTextAt(String s, int x, int y, int color, int anchor) { GameDrawer.drawTextWithColor(s, x, y, color); }
    private static void drawCenteredString(String s, int x, int y, int color, int anchor) { GameDrawer.drawTextWithColor(s, x, y, color); }
    private static void drawIconAt(String s, int x, int y, int color) { GameDrawer.drawTextWithColor(s, x, y, color); }
    private static void drawCountText(String s, int x, int y, int color, int outline) { GameDrawer.drawText(s, x, y, color, outline); }
    private static void drawLabelColored(String s, int x, int y, int color, int outline) { GameDrawer.drawText(s, x, y, color, outline); }
    private static void drawOutlinedString(String s, int x, int y, int color) { GameDrawer.drawText(s, x, y, color, 0); }
    // the same from its left end at x (GameDrawer's drawRightAlignedText draws from x): the chat window's blinking tab title
    private static void drawOutlinedFrom(String s, int x, int y, int color) { GameDrawer.drawRightAlignedText(s, x, y, fullRect, color, 0); }
    private static void drawTextRightAligned(String s, int x, int y, int color) { drawText(s, x - textWidth(s), y, color); }
    // text in one of GameDrawer's colour styles
    private static void drawStyledText(String s, int style, int x, int y, Rect clip) { GameDrawer.drawPlainStyledText(s, style, x, y, clip); }
    private static void drawListEntry(String s, int style, int x, int y, Rect clip) { GameDrawer.drawPlainStyledText(s, style, x, y, clip); }

    // ---- numbers: left, centred, sprite digits ----
    private static void drawValueAt(int v, int x, int y, int color) { GameDrawer.drawNumberPlain(v, x, y, color); }
    private static void drawNumberPlain(int v, int x, int y, int color) { GameDrawer.drawNumberPlain(v, x, y, color); }
    private static void drawIconAt(int v, int x, int y, int color) { GameDrawer.drawNumberPlain(v, x, y, color); }
    private static void drawNumber(int v, int x, int y, int color) { GameDrawer.drawNumber(v, x, y, color); }
    private static void drawCounter(int v, int x, int y, int color) { GameDrawer.drawNumber(v, x, y, color); }
    private static void drawCounter(int v, int x, int y, int sheet, int align) { GameDrawer.drawDigits(v, x, y, sheet, align); }
    private static void drawInfoValue(int v, int x, int y) { GameDrawer.drawDigits(v, x, y, 82, 0); }

    // ---- buttons: the 66-px label button and the wide one ----
    private static void drawLabelBox(String s, int x, int y, int selected, int color, int outline) { GameDrawer.drawLabelBox(s, x, y, selected, color, outline); }
    private static void drawLabel(String s, int x, int y, int selected, int color, int outline) { GameDrawer.drawLabelBox(s, x, y, selected, color, outline); }

    // ---- scratch rectangles and colours of the menu drawing (each used at once, none kept) ----
    private static Rect panelRect = new Rect();
    private static Rect frameRect = new Rect();
    private static Rect tempRect = new Rect();
    private static Rect mainClip = new Rect();
    private static Rect listClip = new Rect();
    private static Rect slotRect = new Rect();
    private static RgbColor tempColor = RgbColor.create();
    private static RgbColor colorVector = RgbColor.create();
    private static RgbColor gradientFrom = RgbColor.create();
    private static RgbColor gradientTo = RgbColor.create();
    private static RgbColor bannerImage = RgbColor.create();

    // ---- further plain statics of single screens ----
    // the main menu asks for the map under a closed sub-menu with this dimming
    private static int overlayAlpha;
    // frames left of the flashing EXP line under the chat strip (a reply sets it when EXP is gained)
    protected static int shakeTicks;
    // the pages screen's banner: shown when set, its text (both from the reply that opened the screen)
    static boolean menuOpen;
    static String tipText;
    // the profile's first full draw has put its static parts on the screen
    private static int panelStage;
    // entries of the pages screen as the server sent them
    static int rawCount;
    static ItemList[] rawEntries = ItemList.newArray(30);
    // the entries of the page shown (entryCount of them; buildEntryList picks them from rawEntries) and its subtitle
    static ItemList[] entries = ItemList.newArray(30);
    private static String headerText;
    // chat compose: the typed text, the attachment's label, input blocked while the text box is open
    private static String inputText;
    static String inputHint;
    private static boolean inputLocked;
    private static int cursorTicks;
    private static int lastAction;

    // ---- text typed by the player (device font, one character at a time) ----
    private static void drawTextInFont(String s, int x, int y, Rect clip, int color, int style) { CallbackRegistry.getDisplay().drawText(s, x, y, clip, color, style); }

    // ---- screen parts written from their callers ----
    // the box of a dialog (message, level-up, quick grid) at top, h high: the panel colour with a light and a dark rim
    private static void drawDialogFrame(int top, int h) {
        fillRect(0, top, screenWidth, h, 2173744);
        drawGradientLine(0, top, screenWidth, top, 2, 8422018, 5329233);
        drawGradientLine(0, top + h - 1, screenWidth, top + h - 1, -2, 8422018, 5329233);
    }
    // the row behind the chat tabs
    private static void drawTabBackground(int y) { fillRect(0, y, screenWidth, 35, 2173744); }

    // ---- holders of the screens' state ----
    // the main pop-up menu of the map
    static final MainMenu mainMenu = new MainMenu();
    // the role list of state 3
    static final RoleList roleList = new RoleList();
    private static final IntroAnim introAnim = new IntroAnim();        // role select / creation animation
    static final WorldMap worldMap = new WorldMap();

    // the pages screen's frame around the figure, 108 x 106 (the four quarters of sprite 25): the page arrows sit
    // 9 px inside both of its edges and the portrait in its middle
    private static void drawPortrait(int x, int y) { GameDrawer.drawSpriteGrid(x, y); }
    // a picture of someone else's (or an item's) drawn once is let go of the 32-entry picture cache at once
    private static void unloadObjectData(int id) { GameDrawer.unloadObjectData(id); }
    // the title ornaments (sprite 35) at both screen edges beside the title plate
    private static void drawBackdrop(int y) { GameDrawer.drawSideMarkers(y); }
    // the NPC dialog's first frame paints the HUD and the chat strip under it: drawMainPanel paints only on a
    // full repaint (transition 200), which is then marked done (100) again
    private static void endPanel() { transition = 100; }
    // the pages list is emptied before buildEntryList fills it again
    private static void resetState() { disposeAll(entries); }
    // the world map (state 20) over a map file when the reply names one: MapGame's camera
    private static void centerMapCamera(int x, int y, int pad) { MapGame.centerCamera(x, y, pad); }
    // the level-up box's data (dialog mode 17)
    protected static LevelUpInfo dialogInfo;
}
