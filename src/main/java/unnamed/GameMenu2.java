package unnamed;

// Draws the menu panels: inventory, shop, status and label layouts.
public final class GameMenu2 extends GameMain {

    private static int frameCounter;
    private static int scrollOffset;
    private static int focusIndex;
    private static HitBox[] hitBoxes = new HitBox[128];
    private static final int[] buttonWidths = {9868950, 64000, 16448000, 16384000};
    private static final int[] buttonX = {iconBaseA + 6, iconBaseA + 67, iconBaseA + 2, iconBaseA + 37, iconBaseA + 70, iconBaseA + 35};
    private static final int[] buttonY = {iconBaseB + 42, iconBaseB + 66, iconBaseB + 79, iconBaseB + 99, iconBaseB + 119, iconBaseB + 169};
    private static final int[] screenOffsetsD = {190, 9, 55, -20, 174, 124, 190, 9, 55, -20, 174, 124};
    private static final int[] offsetTable = {40, 77, 95, 150, 188, 200, 250, 270, 273, 300, 330, 350};
    private static final int[] frameTable = {11, 1, 2, 1, 11, 12, 11, 1, 2, 1, 11, 12};
    private static final int[] darkColors = {0, 2763306, 566, 3407924, 342784, 472890, 5384960, 5900553, 5193510, 337448};
    private static final int[] lightColors = {4210752, 6250335, 2040148, 6701159, 4484157, 4548971, 8216640, 8603463, 7497041, 4480094};

    // Fills a rectangle that starts at l, cut off on the left where x lies inside it.
    private static void drawVLine(int x, final int l, final int y, final int w, final int h, final int color) {

        if (x > l + w) return;

        if (x <= l) {

            fillRect(l, y, w, h, color);
        } else {

            fillRect(x, y, w - (x - l), h, color);
        }
    }

    static {

        for (int i = 0; i < 128; i++) {

            hitBoxes[i] = new HitBox();
        }
    }

    protected static final void drawTiled(final int image, final int x, final int y, final int w, final int anchor, final int length, int offset, final int top) {

        int pos = x;

        if (offset > length) offset %= length;

        if (offset != 0) {

            drawSpriteTile(image, x, y, length - offset, anchor, top, offset, 0);

            pos = x + length - offset;
        }

        while (pos < x + w) {

            if (pos + length < x + w) {

                drawSpriteTile(image, pos, y, length, anchor, top, 0, 0);
            } else {

                drawSpriteTile(image, pos, y, x + w - pos, anchor, top, 0, 0);
            }

            pos += length;
        }
    }

    private static void drawPulseRing(final int cx, final int cy, final int w, final int h) {

        int off = 0;

        Vector3 k;

        k = lookupColor(gradientFrom, 256);

        int l2;

        // brightness rises and falls over a 15 tick cycle
        if (tick % 15 < 8) {

            l2 = tick % 15 * 20 + 100;

        } else {

            l2 = (15 - tick % 15) * 20 + 100;
        }

        for (int i = 0; i < 18; i++) {

            if (l2 - (i * 10) > 0) off = l2 - (i * 10);

            int y = blendRgb(k.x != 0 ? off : 250, k.y != 0 ? 250 - off : 0, k.z != 0 ? off : 0);

            drawLine(cx - i, cy, cx, cy - i, y);
            drawLine(cx + i, cy, cx, cy - i, y);
            drawLine(cx + i, cy, cx, cy + i, y);
            drawLine(cx - i, cy, cx, cy + i, y);
        }
    }

    protected static final void drawGradientClipped(final Rect r, int x, final int y,
                                                    int w, final int h, final int top, final int bottom) {

        Vector3 dest;

        dest = lookupColor(gradientFrom, top);

        int col2_r1 = dest.x;
        int col2_g1 = dest.y;
        int col2_b1 = dest.z;

        dest = lookupColor(gradientTo, bottom);

        int col2_r2 = dest.x;
        int col2_g2 = dest.y;
        int col2_b2 = dest.z;

        // colour channels are stepped in fixed point with 3 fraction bits
        int red = col2_r1 << 3;
        int green = col2_g1 << 3;
        int blue = col2_b1 << 3;

        int redStep = ((col2_r2 << 3) - red) / h;
        int greenStep = ((col2_g2 << 3) - green) / h;
        int blueStep = ((col2_b2 << 3) - blue) / h;

        if (x < r.x) x = r.x;
        if (x + w > r.x + r.w) w = (r.x + r.w) - x;

        for (int i = 0; i < h; i++) {

            red += redStep;
            green += greenStep;
            blue += blueStep;

            if (y + i < r.y) continue;

            if (y + i > r.y + r.h) break;

            drawLineColor(x, y + i, x + w, y + i,
                    red >> 3,
                    green >> 3,
                    blue >> 3);
        }
    }

    protected static final void drawGradientDefault(final int x, final int y, final int w, final int h, final int top, final int bottom) {

        drawGradientClipped(clipRect, x, y, w, h, top, bottom);
    }

    private static void drawStripedGradient(final int x, final int y, final int w2, final int h2, final int col_idx, final int tick, final int fadeRange, final boolean centered) {

        Vector3 v = lookupColor(gradientFrom, col_idx);

        int ii = 0;
        int tmpWidth = fadeRange / (w2 + 1);
        int tr = h2;
        int tmp_w = tick % 1024;

        if (tmpWidth == 0) tmpWidth = 1;

        int tmp_brightness;

        if (tmp_w % 15 < 8) {

            tmp_brightness = tmp_w % 15 * 20 + 100;

        } else {

            tmp_brightness = (15 - tmp_w % 15) * 20 + 100;
        }

        if (centered) {

            tr = w2 / 2;

            drawLineColor(x + tr, y, x + tr, y + h2,
                    v.x != 0 ? tmp_brightness : 0,
                    v.y != 0 ? tmp_brightness : 0,
                    v.z != 0 ? tmp_brightness : 0);
        }

        for (int i = 0; i < tr; i++) {

            if (tmp_brightness - i * tmpWidth > 0) {

                ii = tmp_brightness - i * tmpWidth;
            }

            if (centered) {

                drawLineColor(x + w2 / 2 + i, y, x + w2 / 2 + i, y + h2,
                        v.x != 0 ? ii : 0,
                        v.y != 0 ? ii : 0,
                        v.z != 0 ? ii : 0);

                drawLineColor(x + w2 / 2 - i, y, x + w2 / 2 - i, y + h2,
                        v.x != 0 ? ii : 0,
                        v.y != 0 ? ii : 0,
                        v.z != 0 ? ii : 0);
            } else {

                drawLineColor(x, y + h2 - i, x + w2, y + h2 - i,
                        v.x != 0 ? ii : 0,
                        v.y != 0 ? ii : 0,
                        v.z != 0 ? ii : 0);
            }
        }
    }

    private static void drawStripesDefault(int x, int y, int w2, int h2, int col_idx) {

        drawStripedGradient(x, y, w2, h2, col_idx, tick, 390, true);
    }

    protected static final void drawStripesAt(int x, int y, int w2, int h2, int col_idx, int tick) {

        drawStripedGradient(x, y, w2, h2, col_idx, tick, 390, true);
    }

    private static void drawPanelEdges(final int startX, final int y, final int w, final int h) {

        if (w > 100) {

            drawGradientLine(startX + 50, y, (startX + w) - 50, y, 1, 6410705, 8912892);
        }

        drawSpriteTile(18, startX, y, 50, 2, 0, 0, h);
        drawSpriteTile(18, (startX + w) - 50, y, 50, 2, 256, 0, h);
    }

    private static void drawFrameBorder(int x, final int y, final int len) {

        int endx = (x + len) - 42;

        drawGradientLine(x, y, endx, y, 1, 1383455, 10277349);
        drawGradientLine(x, y + 2, endx, y + 2, 1, 5665407, 3820370);
        drawGradientLine(x, y + 4, endx, y + 4, 1, 922132, 1844520);

        drawSpriteTile(3, x, y, 42, 6, 0, 0, 0);
        drawSpriteTile(3, endx, y, 42, 6, 256, 0, 0);
    }

    private static void drawBoxFrame(final int x, final int y, final int len, final int height, final int color) {

        fillRect(x, y, len, height, color);

        drawFrameBorder(x, y, len);
        drawFrameBorder(x, y + height - 6, len);
    }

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

            drawSpriteTile(3, x, y, 42 - (hidden + 1), 27, 0, 1 + hidden, 0);
            drawSpriteTile(3, x, v2, 42 - (hidden + 1), 20, 0, 1 + hidden, 27);
        }

        drawSpriteTile(3, x + v1, y, 42 - cut, 27, 256, 0, 0);
        drawSpriteTile(3, x + v1, v2, 42 - cut, 20, 256, 0, 27);

        drawVLine(x, x - hidden, y + 27, 2, height - 47, 12042681);
        drawVLine(x, (x + 2) - hidden, y + 27, fullWidth - 4, height - 47, 2173744);

        drawVLine(x, (x + fullWidth) - 3 - hidden, y + 27, 2, height - 47, 12042681);
        drawVLine(x, (x + fullWidth) - 1 - hidden, y + 27, 1, height - 47, 1844520);
    }

    private static void drawItemSlot(final int slot, final int x, final int y, final Rect clip) {

        drawStripesDefault(x + 2, y + 1, 76, 16, 240);

        drawGradientLine(x + 2, y, (x + 82) - 4, y, 17, 7829367, 7829367);

        drawItemText(inventory.items[slot].label, x + 16, y + 4, clip, 0);
        drawItemText(inventory.items[slot].label, x + 15, y + 3, clip, inventory.items[slot].kind == 99 ? 7829367 : 16433152);

        if (inventory.items[slot].stats.count == 0) drawSpriteFrame(24, 71, y + 5, 0, 0, 0);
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

        drawItemText(entry.label, x, y, clip, color);
    }

    private static void drawInventoryPanel() {

        final int page_offset = 82 * (inventory.depth - 1);
        int size = 0;

        if (inventory.redraw != 0) {

            overlayAlpha = 200;
            drawStageOverlay();
            overlayAlpha = 0;
            inventory.redraw = 0;
        }

        if (inventory.depth > 1) {

            final int y = inventory.menuY;
            final int f = 21 * inventory.visibleCount + 25 + 7;

            drawHeaderFrame(page_offset, y, 82, f, 82);
        }

        for (int i = 0; i < inventory.itemCount; i++) {

            if (inventory.items[i].level == 0) size++;
        }

        final int t2 = holder.count - 25 - 7 - size * 21;
        drawHeaderFrame(0, t2, 82, 21 * size + 25 + 7, 82);

        if (inventory.depth > 1) {

            for (int i = inventory.firstVisible; i < inventory.firstVisible + inventory.visibleCount; i++) {

                drawItemIcon(inventory.items[i], page_offset + 12, inventory.menuY + 25 + (i - inventory.firstVisible) * 21 + 3, overlayRect);
            }
        }

        for (int i = 0; i < size; i++) {

            if (inventory.items[i].label == null) continue;

            drawItemIcon(inventory.items[i], 12, (t2 + 25) + i * 21 + 3, overlayRect);

            if (inventory.items[i].stats.count == 0) {

                drawSpriteFrame(24, 71, ((t2 + 25) + i * 21 + 5), 0, 0, 0);
            }
        }

        if (inventory.depth > 1) drawItemSlot(cursorRow, 0, (t2 + 25) + cursorRow * 21, overlayRect);
    }

    protected static final void drawLabeledButton(final String s, final int x, final int y, final int w, final int anchorA, final int colSel, final int center) {

        int  image = anchorA != 0 ? 15 : 14;

        if (w > 66) {

            drawImage(image, x, y, 0, 0, 0);

            for (int i = 33; i < w - 33; i += 10) {

                drawSpriteTile(image, x + i, y, 10, 17, 0, 23, 0);
            }

            drawImage(image, (x + w) - 33, y, 256, 0, 0);
        } else {

            drawRegion(image, x, y, w / 2, 17, 0, 0, 0);
            drawRegion(image, x + w / 2, y, w / 2, 17, 256, 0, 0);
        }

        drawLabelColored(s, x + w / 2, y + 2, colSel, center);
    }

    private static int min(final int l2, final int l3) {

        if (l2 > l3) return l3;

        return l2;
    }

    private static void drawBevelStep(BevelState ptr, final int x, final int y) {

        if (ptr.step >= 42) return;

        int v = min(ptr.step, ptr.up);
        int v2 = min(ptr.step, ptr.down);
        int v3 = min(ptr.step, ptr.left);
        int v4 = min(ptr.step, ptr.right);

        drawLine(x - v3, y, x, y - v, 16441423);
        drawLine(x, y - v, x + v4, y, 16423936);
        drawLine(x, y + v2, x + v4, y, 15684608);
        drawLine(x - v3, y, x, y + v2, 16423936);

        ptr.step++;
    }

    private static void drawBevel(BevelState ptr, final int x, final int y) {

        final int step = ptr.step;

        ptr.step = 0;

        for (int i = 0; i < step; i++) {

            drawBevelStep(ptr, x, y);
        }
    }
    private static final void drawDualLabel(final int color, final int flags, final int row, final String leftText, final String rightText) {

        setClipRegion(0, row - 26, 26);
        setClipTop(screenHeight - row + 4);

        if (row == 26) {
            drawTextAt(leftText, 32, screenHeight - 20, color, flags);
            drawTextAt(rightText, screenWidth - 32, screenHeight - 20, color, flags);
        }
    }

    private static void drawMainLabels() {

        fillRect(offsetX + 79, panelTop + 27, 40, 13, 2173744);
        drawCounter(menu.count, offsetX + 79, panelTop + 27, 16777215);

        drawIconAt(offsetX + 128, panelTop + 93);

        drawLabel(getText(91), offsetX + 176, panelTop + 94, 16711680);
        drawLabel(getText(94), offsetX + 176, panelTop + 185, 16711680);

        drawLabel(getText(92), offsetX + 127, panelTop + 139, 16711680);
        drawLabel(getText(93), offsetX + 222, panelTop + 139, 16711680);

        updateRectBounds();

        drawValueAt(menu.value, offsetX + 182, panelTop + 146);
    }

    private static void drawDigitIcon(final int digit, final int x, final int y) {

        final int offset;

        if ((offset = digit % 10) > 0 && offset <= 3) {

            drawSpriteTile(27, x, y, 48, 25, 0, 0, offset * 25 - 25);
        } else if (offset == 0) {

            drawSpriteTile(27, x, y, 48, 25, 0, 0, 0);
        }
    }

    private static void drawDetailPanel() {

        fillRect(128 + offsetX, 30, 110, 142, 0);

        if (shop != null) {

            drawGradientDefault(offsetX, 30,
                    127, 142, 0, shade(shop.altRowColor, 3289650));
        }

        drawLine(offsetX, 29, 240 + offsetX, 29, 7829367);

        drawBorderRect(offsetX + 1, 31, 125, 110);

        drawBoxFrame(offsetX, 142, 240, screenHeight - 167, shop.rowColor);

        if (shop.levelCount > 0) {

            drawLevelIcon(shop.levelCount, 5 + offsetX, 33);
            drawStarCount(shop.levelCount);
        } else {

            drawImage(20, 5 + offsetX, 33, 0, 0, 0);
        }

        drawLabel(shop.heading, 57 + offsetX, 40, 16776960);

        drawDigitIcon(shop.gold, 58 + offsetX, 72);

        drawInfoValue(shop.level, 109 + offsetX, 78);
    }

    private static void drawQuadBars(final int x, final int y, final int stride, final int h, final int length, final int qy) {

        drawSpriteTile(29, x, y, stride, 11, 0, 0, 0);
        drawSpriteTile(29, x, y + 11, stride, 11, 512, 0, 0);
        drawSpriteTile(29, stride + x, y, stride, 11, 0, length, 0);
        drawSpriteTile(29, stride + x, y + 11, stride, 11, 512, length, 0);
    }

    private static void drawListPanel() {

        final int ny = (screenHeight - 176) / 16;
        final int ty = screenHeight - 30;

        String s = getText(267);
        s = formatText(s, shop.title);

        drawLabel(s, 57 + offsetX, 56, 16776960);

        drawLabel(getText(101), 6 + offsetX, 91, 16776960);

        drawValueText(shop.price, 36 + offsetX, 91, 16776960);

        if (shop.tier >= 0 && shop.tier <= 3) {

            drawLabel(getText(53 + shop.tier), 88 + offsetX, 94, buttonWidths[shop.tier]);
        }

        drawQuadBars(18 + offsetX, 111, 45, 11, 27, 0);

        drawTinted(shop.credits, 62 + offsetX, 115, 16777215);

        // slots are laid out four to a row ahead of the entry list
        final int listSize = shop.itemCount / 4 + (shop.itemCount % 4 != 0 ? 1 : 0);

        if (shop.itemCount > 0) {

            for (int i = shop.firstRow; i <= listSize; i++) {

                final int lk = 148 + (i - shop.firstRow << 4);
                int bk = shade(shop.rowColor, 3289650);

                if (i % 2 != 0) bk = shade(shop.altRowColor, 3289650);

                fillRect(0 + offsetX, lk, 240, 16, bk);
                drawLine(58 + offsetX, lk + 1, 58 + offsetX, lk + 15, 12281703);
                drawLine(116 + offsetX, lk + 1, 116 + offsetX, lk + 15, 12281703);
                drawLine(174 + offsetX, lk + 1, 174 + offsetX, lk + 15, 12281703);

                for (int slot = i << 2; slot < (i << 2) + 4 && slot < shop.itemCount; slot++) {

                    drawTinted(shop.slots[slot].iconId, slot % 4 * 58 + 29 + offsetX, lk + 2, 16777215);
                }
            }
        }

        if (shop.entryCount > 0) {

            for (int i = 0; i < ny; i++) {

                final int lk = 148 + (i << 4);

                if (i + shop.firstRow < listSize) continue;

                if (i % 2 != 0) {

                    fillRect(0 + offsetX, lk, 240, 16, shop.rowColor);
                } else {

                    fillRect(0 + offsetX, lk, 240, 16, shop.altRowColor);
                }

                if (i + shop.firstRow - listSize < shop.entryCount) {

                    drawItemLabel(shop.entries[i + shop.firstRow - listSize].label, shop.entries[i + shop.firstRow - listSize].value, 20 + offsetX, lk + 2, overlayRect);

                    if (shop.entries[i + shop.firstRow - listSize].info.count > 0) {

                        drawSpriteFrame(24, 200 + offsetX, lk + 4, 256, 0, 0);
                    }
                }
            }
        }

        if (shop.entryCount >= ny - listSize) {

            final int v31 = shop.firstRow * (screenHeight - 203) / (shop.entryCount + listSize) + 160;
            final int py = (screenHeight - 203) * ny / (shop.entryCount + listSize);

            final int tx = 231 + offsetX;

            final int h2;

            if (v31 > screenHeight - 43 - py) {

                h2 = screenHeight - 43 - py;
            } else {

                h2 = v31;
            }

            fillRect(tx, 160, 9, screenHeight - 203, 0);

            drawRegion(34, tx, 147, 9, 13, 0, 0, 0);
            drawRegion(34, tx, screenHeight - 43, 9, 13, 512, 0, 0);

            if (py > 44) {

                final int v29 = py - 44;

                fillRect(tx, h2 + 22, 9, v29, 0);

                drawLine(tx, h2 + 22, tx, h2 + 22 + v29, 15062739);
                drawLine(tx + 8, h2 + 22, tx + 8, h2 + 22 + v29, 9013118);

                drawRegion(34, tx, h2, 9, 22, 0, 0, 13);
                drawRegion(34, tx, h2 + py - 22, 9, 22, 512, 0, 13);
            } else {

                drawRegion(34, tx, h2, 9, py / 2, 0, 0, 13);
                drawRegion(34, tx, h2 + py - 22, 9, py / 2, 512, 0, 13);
            }

            drawSpriteTile(32, halfWidth - 34, ty + 8 + 4, 32, 10, 0, 0, 10);
            drawSpriteTile(32, halfWidth + 2, ty + 8 + 4, 32, 10, 1024, 0, 10);
        }
    }

    private static void drawCornerLabels() {

        drawLabel(getText(91), 178 + (112 - menu.scrollX) + offsetX, 34, 16711680);
        drawLabel(getText(94), 178 + (112 - menu.scrollX) + offsetX, 123, 16711680);

        drawLabel(getText(92), 129 + (112 - menu.scrollX) + offsetX, 77, 16711680);
        drawLabel(getText(93), 224 + (112 - menu.scrollX) + offsetX, 77, 16711680);
    }

    private static void drawStatusBox(final int x, final int y) {

        if (screenWidth >= 320) {

            for (int i = 0; i < 4; i++) {

                drawImage(30, 0, 26 + i * 112, 0, 0, 0);
                drawImage(30, screenWidth - 29, 26 + i * 112, 256, 0, 0);
            }
        }

        if (shop.selected == -1 || (shop.selected >= 0 &&
                shop.entries[shop.selected].info.count > 0)) {

            drawDualLabel(16777215, 0, shop.textY, getText(34),
                    getText(35));
        } else {

            drawDualLabel(16777215, 0, shop.textY, "", getText(35));
        }
    }

    private static void drawMenuPanel() {

        final int y = panelTop;
        final int x = offsetX;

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

        drawLevelIcon(menu.rank, 128 + x, 32 + y);

        drawIconValue(menu.gold, 205 + x, 37 + y, 16772608);

        drawDigitIcon(menu.level, 182 + x, y + 57);
    }

    private static void drawPairButtons(final int x, final int y, final int spacing, final boolean pressed) {

        drawSpriteTile(26, x, y, 24, 16, 0, 0, pressed ? 16 : 0);
        drawSpriteTile(26, x + 60, y, 24, 16, 0, 24, pressed ? 16 : 0);
    }


}
