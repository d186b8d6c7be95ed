package unnamed;

public final class GameMenu2 extends GameMain {
    private static final int[] buttonWidths;

    // Stat panel; raised stats are highlighted when highlightRaised is set.
    private static void drawStatsPanel(boolean highlightRaised) {
        int right = menu.panelId + panelX;
        fillRect(panelX, panelY + 50, menu.panelId, 178, 1250840);
        drawTiledRect(3, right - 2, panelY + 50, 2, 20, 0, 1, 6);
        drawLine(right - 2, panelY + 70, right - 2, panelY + 208, 11253935);
        drawLine(right - 1, panelY + 70, right - 1, panelY + 208, 12305852);
        drawTiledRect(3, right - 2, panelY + 208, 2, 20, 512, 1, 6);
        drawFrameBorder(right - 119, panelY + 44, 120);
        drawPanelEdges(right - 119 + 1, panelY + 152, 116, 2);
        drawLine(right - 119 + 5, panelY + 187, right - 119 + 110, panelY + 187, 10461087);
        drawLine(right - 119 + 6, panelY + 188, right - 119 + 111, panelY + 188, 0);
        if (menu.panelId == 119) {
            int strColor = 13158600;
            int dexColor = 13158600;
            int intColor = 13158600;
            int vitColor = 13158600;
            drawNumber(menu.level, panelX + 79, panelY + 27, 16777215);
            drawPlainText(getText(91), panelX + 11, panelY + 57, 13158600);
            drawPlainText(getText(93), panelX + 11, panelY + 80, 13158600);
            drawPlainText(getText(92), panelX + 11, panelY + 103, 13158600);
            drawPlainText(getText(94), panelX + 11, panelY + 126, 13158600);
            drawPairButtons(right - 89, panelY + 55, 60, false);
            drawPairButtons(right - 89, panelY + 78, 60, false);
            drawPairButtons(right - 89, panelY + 101, 60, false);
            drawPairButtons(right - 89, panelY + 124, 60, false);
            if (highlightRaised) {
                strColor = menu.strUp == 0 ? 13158600 : 16777079;
                dexColor = menu.dexUp == 0 ? 13158600 : 16777079;
                intColor = menu.intUp == 0 ? 13158600 : 16777079;
                vitColor = menu.vitUp == 0 ? 13158600 : 16777079;
            }

            drawValueAt(menu.strBase + menu.strUp, panelX + 71, panelY + 57, strColor);
            drawValueAt(menu.dexBase + menu.dexUp, panelX + 71, panelY + 80, dexColor);
            drawValueAt(menu.intBase + menu.intUp, panelX + 71, panelY + 103, intColor);
            drawValueAt(menu.vitBase + menu.vitUp, panelX + 71, panelY + 126, vitColor);
            drawPlainText(getText(85), panelX + 14, panelY + 158, 16423936);
            drawPlainText(getText(86), panelX + 14, panelY + 172, 16423936);
            if (selectedTab >= 0 && selectedTab <= 3) {
                Rect rect = panelRect;
                drawClipped(rect, panelX + 8, panelY + 190, 105, 37);
                drawTextStyled(getText(87 + selectedTab), rect.x + 6, rect.y, rect, 11842740, 2, 0);
            }

            drawColoredValue(menu.attack, panelX + 53, panelY + 236, 16776960);
            drawColoredValue(menu.defense, panelX + 53, panelY + 252, 16776960);
            drawColoredValue(menu.speed, panelX + 53, panelY + 270, 16776960);
            drawColoredValue(menu.magic, panelX + 164, panelY + 236, 16776960);
            drawColoredValue(menu.luck, panelX + 164, panelY + 252, 16776960);
            if (menu.bonusCount == 0) {
                drawColoredValue(menu.bonusStat, panelX + 164, panelY + 270, 16776960);
            }

            drawQuadBars(panelX + 142, panelY + 203, 40, 11, 32, 0);
            drawIconAt(menu.points, panelX + 177, panelY + 209, 16776960);
            if (!highlightRaised) {
                dirty = true;
            }
        }

    }

    // Bottom icon and, on wide screens, the side columns.
    private static void drawFrame(boolean withSides) {
        if (screenHeight >= 400) {
            drawIconCell(62, panelX + 60, frameY + 280, 0, 0, 0);
        }

        if (withSides && screenWidth >= 320) {
            for (int row = 0; row < 4; ++row) {
                drawCell(30, 0, 26 + row * 112, 0, 0, 0);
                drawCell(30, screenWidth - 29, 26 + row * 112, 256, 0, 0);
            }

            fillRect(29, 26, 11, screenHeight - 52, 2173744);
            fillRect(screenWidth - 29 - 11, 26, 11, screenHeight - 52, 2173744);
        }

    }

    // Name of the slot's entry, or the default text when the slot is empty.
    private static void drawPlayerName(int x, int y, int slot) {
        String name = getText(68);
        if (chat.slotIndices[slot] > 0) {
            name = chat.slots[chat.slotIndices[slot] - 1].label;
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
            lineStep = vietLineHeight();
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
                String pair = text.substring(offset, offset + 2);

                for (int icon = 0; icon < 30; ++icon) {
                    if (pair.equals(getText(icon + 216))) {
                        drawTiledRect(69, cursorX, cursorY - 1, 13, 13, 0, icon * 13, 0);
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
                    advance = measureCharWidth(glyph);
                } else {
                    drawTextRect(glyph, cursorX, cursorY, bounds, color);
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
        drawFrameEdgesStub(x + 1, y + 1, 59, 15, 16777215);
    }

    // Details of the selected item, or placeholders when none is selected.
    private static void drawItemDetails(ItemInfo info) {
        if (info == null) {
            drawPlainText(getText(68), 50, panelY + 205, 16776960);
            drawPlainText(getText(69), 50, panelY + 223, 16777215);
            drawPlainText(getText(69), 149, panelY + 223, 16777215);
            drawPlainText(getText(69), 50, panelY + 242, 16777215);
            drawPlainText(getText(69), 50, panelY + 261, 16777215);
            return;
        }

        Rect rect = panelRect;
        drawPlainText(info.name, 50, panelY + 205, 16776960);

        drawColoredValue(info.valueA, 50, panelY + 219, 16777215);
        drawColoredValue(info.valueB, 149, panelY + 219, 16777215);
        drawClipped(rect, 50, panelY + 218, 120, 70);
        drawTextRect(info.descA, 50, panelY + 233, rect, 16777215);

        drawClipped(rect, 5, panelY + 218, 166, 70);
        drawTextStyled(info.descB, 50, panelY + 247, rect, 16776960, 2, 0);

        if ((info.flags & 1) != 0) {
            drawTiledRect(31, 188 + panelX, panelY + 208, 6, 6, 0, 14, 6);
        }

        if ((info.flags & 2) != 0) {
            drawTiledRect(31, 204 + panelX, panelY + 208, 6, 6, 0, 14, 6);
        }

        if ((info.flags & 4) != 0) {
            drawTiledRect(31, 220 + panelX, panelY + 208, 6, 6, 0, 14, 6);
        }

        drawIconSmall(info.iconId, 175 + panelX, panelY + 225);
        drawItemFooter(info.iconId);
    }

    // Side list showing up to five entries from the first visible index.
    private static void drawOptionsMenu() {
        int row = 0;
        int top = rowY;
        drawHeaderFrame(screenWidth - inventory.scrollX, top + 26, 82, 183, 82);
        if (selectedTab >= 0 && selectedTab <= 5) {
            drawPlainText(getText(70 + selectedTab), screenWidth + 28 - inventory.scrollX, top + 39, 16777215);
        }

        for (int entry = chat.firstIndex; entry < chat.count && entry < chat.firstIndex + 5; ++entry) {
            if (entry == 0) {
                String label = getText(76);
                int labelX = screenWidth + 16 - inventory.scrollX;
                if (chat.count == 1) {
                    label = getText(68);
                    labelX = screenWidth + 16 - inventory.scrollX + 20;
                }

                drawPlainText(label, labelX, top + 81 + row * 20, blinkOn && blinkTick % 2 == 0 ? 6579300 : 16777215);
                ++row;
            } else if (chat.rows[entry - 1].quantity > 0) {
                drawPlainText(chat.rows[entry - 1].label, screenWidth + 10 - inventory.scrollX, top + (81 + row * 20), 16777215);
                ++row;
            }
        }

        fillFrameLine(screenWidth + 2 - inventory.scrollX, top + 58, screenWidth + 77 - inventory.scrollX, top + 58, 1, 5329233, 0);
        fillFrameLine(screenWidth + 2 - inventory.scrollX, top + 76, screenWidth + 77 - inventory.scrollX, top + 76, -1, 8422018, 0);
        fillFrameLine(screenWidth + 2 - inventory.scrollX, top + 180, screenWidth + 77 - inventory.scrollX, top + 180, 1, 5329233, 0);
        fillFrameLine(screenWidth + 2 - inventory.scrollX, top + 198, screenWidth + 77 - inventory.scrollX, top + 198, -1, 8422018, 0);
        drawBorderFrame(screenWidth + 26 - inventory.scrollX, top + 64, top + 186);
        if (inventory.scrollX == 81 && !dirty) {
            dirty = true;
        }

    }

    private static void drawBackdrop() {
        int top = rowY;
        fillRect(0, 28, screenWidth, top + 167, 2173744);
        drawCell(30, originX + screenWidth + 35 - chat.topY, top + 53, 256, 0, 0);
        drawCell(30, originX + screenWidth + 64 - chat.topY, top + 53, 0, 0, 0);
        fillRect(-panelX + chat.topY - 103, top + 32, 100, 155, 5246976);
        fillRect(-panelX + chat.topY - 98, top + 34, 90, 151, 6296576);
        fillRect(-panelX + chat.topY - 94, top + 35, 82, 149, 8395008);
        drawRect(-panelX + chat.topY - 104, top + 31, 102, 157, packColor(48, 64, 64));
        drawRect(-panelX + chat.topY - 105, top + 30, 104, 159, packColor(112, 68, 60));
        drawRect(-panelX + chat.topY - 106, top + 29, 106, 161, packColor(208, 168, 160));
        drawTiledRect(29, -panelX + chat.topY - 106, top + 29, 20, 17, 0, 0, 0);
        drawTiledRect(29, -panelX + chat.topY - 106, top + 173, 22, 17, 512, 0, 0);
        drawTiledRect(29, -panelX + chat.topY - 20, top + 29, 20, 17, 0, 52, 0);
        drawTiledRect(29, -panelX + chat.topY - 20, top + 173, 20, 17, 512, 52, 0);
    }

    // Header, stat labels and the labels of the item panel.
    private static void drawStatLabels() {
        int[] labelIds = new int[]{95, 98, 96, 97, 99, 100};
        int top = rowY;
        drawPlainText(chat.heading, 162 + panelX, top + 36, 16776960);
        drawDigitIcon(chat.statValue, 80 + panelX, top + 32);
        String amount = formatText(getText(48), chat.nameValue);
        drawPlainText(amount, 175 + panelX, top + 53, 16776960);

        for (int label = 0; label < 6; ++label) {
            drawPlainText(getText(labelIds[label]), 148 + panelX, top + 72 + label * 18, 16777215);
        }

        drawPlainText(getText(104), 144 + panelX, panelY + 205, 9868950);
        drawTiledRect(31, 184 + panelX, panelY + 205, 13, 13, 0, 0, 0);
        drawTiledRect(31, 200 + panelX, panelY + 205, 13, 13, 0, 0, 0);
        drawTiledRect(31, 216 + panelX, panelY + 205, 13, 13, 0, 0, 0);
        if (selectedTab >= 0 && selectedTab <= 5) {
            drawPlainText(getText(70 + selectedTab), 18, panelY + 205, 9868950);
        }

        drawPlainText(getText(101), 18, panelY + 219, 16777215);
        drawPlainText(getText(100), 108, panelY + 219, 16777215);
        drawPlainText(getText(102), 18, panelY + 233, 16777215);
        drawPlainText(getText(103), 18, panelY + 247, 16777215);
    }

    private static void drawHeader() {
        drawCenteredText(getText(80), chat.titleY - 22);
    }

    // Popup list: grows to full height, then shows the highlighted entry.
    protected static final void startTimer() {
        if (popup.itemCount <= 0) {
            return;
        }

        if (dialog.mode != 0) {
            return;
        }

        if (popup.phase == 1) {
            if (popup.animHeight < popup.itemCount * 17 + 5) {
                popup.animHeight += (popup.itemCount * 17 + 15 - popup.animHeight) / 3 + 3;
                if (popup.animHeight > popup.itemCount * 17 + 5) {
                    popup.animHeight = popup.itemCount * 17 + 5;
                }
            }

            fillRect(popup.left, popup.top, 80, popup.animHeight, 2309697);
            drawRect(popup.left + 2, popup.top + 2, 76, popup.animHeight - 3, packColor(117, 140, 141));
            if (popup.animHeight == popup.itemCount * 17 + 5) {
                for (int entry = 0; entry < popup.itemCount; ++entry) {
                    int lineY = popup.top + 3 + entry * 17;
                    drawLine(popup.left + 2, lineY, popup.left + 80 - 3, lineY, 7703693);
                    if (popup.entries[entry].label != null) {
                        drawTextLine(popup.entries[entry].label, popup.left + 40, lineY + 4, 16777215);
                    }
                }

                popup.phase = 2;
            }
        }

        if (popup.phase == 2) {
            int lineY = popup.top + 3 + popup.selected * 17;
            if (popup.selected < 0 || popup.selected >= popup.itemCount) {
                popup.itemCount = 0;
                return;
            }

            drawStripesDefault(popup.left + 2, popup.top + 4 + popup.selected * 17, 75, 15, 16776960);
            drawTextLine(popup.entries[popup.selected].label, popup.left + 40, lineY + 4, blinkOn && pulseTick % 2 != 0 ? 7829367 : 16777215);
        }

    }

    // Label, separator icon and blinking value.
    private static void drawLabeledValue(int x, int y, String label, int value) {
        drawPlainText(label, x, y, 13158600);
        drawTiledRect(7, x + 35, y, 9, 15, 0, 0, 0);
        drawColoredValue(value, x + 55, y, pulseTick % 2 != 0 ? 15759360 : 16776960);
    }

    // Two columns of three labelled values.
    private static void drawSkillGrid(int top) {
        drawLabeledValue(halfWidth - 105, top + 40, getText(95), dialogInfo.leftTopValue);
        drawLabeledValue(halfWidth - 105, top + 55, getText(96), dialogInfo.leftMiddleValue);
        drawLabeledValue(halfWidth - 105, top + 70, getText(97), dialogInfo.leftBottomValue);
        drawLabeledValue(halfWidth + 5, top + 40, getText(98), dialogInfo.rightTopValue);
        drawLabeledValue(halfWidth + 5, top + 55, getText(99), dialogInfo.rightMiddleValue);
        drawLabeledValue(halfWidth + 5, top + 70, getText(100), dialogInfo.rightBottomValue);
    }

    // Dialog of mode 17: two amounts, a grid of values and a description.
    protected static final void drawDialogBox() {
        if (dialog.mode == 17) {
            int top = 32 + viewHeight / 2 - dialog.targetHeight / 2;
            if (dialog.curHeight < dialog.targetHeight) {
                dialog.curHeight += (dialog.targetHeight - dialog.curHeight + 20) / 3;
            }

            if (dialog.curHeight > dialog.targetHeight) {
                dialog.curHeight = dialog.targetHeight;
            }

            if (dialog.phase == 0) {
                int frameTop = 32 + viewHeight / 2 - dialog.curHeight / 2;
                drawDialogFrame(frameTop, dialog.curHeight);
                if (dialog.curHeight == dialog.targetHeight) {
                    dialog.phase = 1;
                    drawTextLine(getText(109), halfWidth, frameTop + 8, 16777215);
                    if (dialogInfo != null) {
                        String leftText = formatText(getText(48), dialogInfo.leftAmount);
                        drawTextRightAligned(leftText, halfWidth - 15, frameTop + 22, 16777215);
                        String rightText = formatText(getText(48), dialogInfo.rightAmount);
                        drawPlainText(rightText, halfWidth + 10, frameTop + 22, 16777215);
                        drawTiledRect(7, halfWidth - 10, frameTop + 23, 9, 15, 768, 0, 0);
                        drawSkillGrid(frameTop);
                        drawTextLine(dialogInfo.description, halfWidth, frameTop + 90, 16777215);
                        if (dialog.list.count > 0) {
                            drawSelectButton(dialog.label1, halfWidth - 80, frameTop + dialog.targetHeight - 25, dialog.selection == 0 ? 1 : 0, 16777215, 205889);
                            drawSelectButton(getText(33), halfWidth + 16, frameTop + dialog.targetHeight - 25, dialog.selection == 1 ? 1 : 0, 16777215, 205889);
                            return;
                        }

                        drawSelectButton(getText(34), halfWidth - 33, frameTop + dialog.targetHeight - 25, dialog.selection == 1 ? 1 : 0, 16777215, 205889);
                    }
                    return;
                }
            } else {
                if (blinkOn) {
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
        drawClipped(rect, 35 + panelX, 128 - dialog.targetHeight / 2 + 15, 180, screenHeight);
        if (dialog.mode != 0) {
            if (dialog.phase == 0) {
                if (dialog.curHeight < dialog.targetHeight) {
                    dialog.curHeight += (dialog.targetHeight - dialog.curHeight + 20) / 3;
                }

                if (dialog.curHeight > dialog.targetHeight) {
                    dialog.curHeight = dialog.targetHeight;
                }

                int top = 32 + viewHeight / 2 - dialog.curHeight / 2;
                drawDialogFrame(top, dialog.curHeight);
                if (dialog.curHeight == dialog.targetHeight) {
                    int textX = rect.x;
                    dialog.phase = 1;

                    int textWidth = measureLine(dialog.message, 0);

                    int lineCount = countWrappedLines(dialog.message, 0, 180);
                    // a short single-line message is centred
                    if (textWidth < 180 && lineCount < 2) {
                        textX = (180 - textWidth) / 2 + rect.x;
                    }

                    if (dialog.extraHeight > 0) {
                        drawIconSmall(dialog.extraHeight, halfWidth - 25, top + 15);
                    }

                    drawTextStyled(dialog.message, textX, top + 25 + (dialog.extraHeight > 0 ? 50 : 0), rect, 16777140, 2, 0);
                    if (dialog.mode != 1 && dialog.mode != 9) {
                        if (dialog.mode == 2) {
                            drawSelectButton(dialog.label1, halfWidth - 80, top + dialog.targetHeight - 25, dialog.selection == 0 ? 1 : 0, 16777215, 205889);
                            drawSelectButton(getText(33), halfWidth + 16, top + dialog.targetHeight - 25, dialog.selection == 1 ? 1 : 0, 16777215, 205889);
                        } else if (dialog.mode == 3) {
                            drawSelectButton(dialog.label1, halfWidth - 80, top + dialog.targetHeight - 25, dialog.selection == 0 ? 1 : 0, 16777215, 205889);
                            drawSelectButton(dialog.label2, halfWidth + 16, top + dialog.targetHeight - 25, dialog.selection == 1 ? 1 : 0, 16777215, 205889);
                        } else if (dialog.mode == 4) {
                            drawSelectButton(dialog.label1, halfWidth - 110, top + dialog.targetHeight - 25, dialog.selection == 0 ? 1 : 0, 16777215, 205889);
                            drawSelectButton(dialog.label2, halfWidth - 33, top + dialog.targetHeight - 25, dialog.selection == 1 ? 1 : 0, 16777215, 205889);
                            drawSelectButton(getText(33), halfWidth + 44, top + dialog.targetHeight - 25, dialog.selection == 2 ? 1 : 0, 16777215, 205889);
                        } else if (dialog.mode == 5) {
                            drawSelectButton(dialog.label1, halfWidth - 33, top + dialog.targetHeight - 25, 0, 16777215, 205889);
                        } else if (dialog.mode != 100) {
                            if (dialog.mode == 101) {
                                drawSelectButton(dialog.label1, halfWidth - 33, top + dialog.targetHeight - 25, 1, 16777215, 205889);
                            }
                        } else {
                            drawSelectButton(dialog.label1, halfWidth - 80, top + dialog.targetHeight - 25, dialog.selection == 0 ? 1 : 0, 16777215, 205889);
                            drawSelectButton(dialog.label2, halfWidth + 16, top + dialog.targetHeight - 25, dialog.selection == 1 ? 1 : 0, 16777215, 205889);
                        }
                    } else {
                        drawSelectButton(getText(34), halfWidth - 33, top + dialog.targetHeight - 25, 0, 16777215, 205889);
                    }
                }
            } else if (blinkOn) {
                int top = 32 + viewHeight / 2 - dialog.curHeight / 2;
                if (dialog.mode == 2 || dialog.mode == 3 && dialog.selection == 0) {
                    drawTextLine(dialog.label1, halfWidth - 47, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                } else if (dialog.mode == 3 && dialog.selection == 1) {
                    drawTextLine(dialog.label2, halfWidth + 49, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                } else if (dialog.mode == 4) {
                    if (dialog.selection == 0) {
                        drawTextLine(dialog.label1, halfWidth - 77, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                    } else if (dialog.selection == 1) {
                        drawTextLine(dialog.label2, halfWidth, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                    }
                } else if (dialog.mode == 5) {
                    drawTextLine(dialog.label1, halfWidth, top + dialog.targetHeight - 23, blinkTick / 2 % 2 != 0 ? 16777215 : 5263440);
                }
            }
        }

    }

    // Top bar with two gauges and counters.
    protected static final void drawMinimapPanel() {
        if (statusRecord.maxValueX == 0) {
            statusRecord.maxValueX = 1;
        }

        if (statusRecord.maxValueY == 0) {
            statusRecord.maxValueY = 1;
        }

        int gaugeX = statusRecord.valueX * 65 / statusRecord.maxValueX;
        int gaugeY = statusRecord.valueY * 65 / statusRecord.maxValueY;
        if (gaugeX > 65) {
            gaugeX = 65;
        }

        if (gaugeY > 65) {
            gaugeY = 65;
        }

        if (statusRecord.valueX < statusRecord.maxValueX && gaugeX >= 64) {
            gaugeX = 63;
        }

        if (statusRecord.valueY < statusRecord.maxValueY && gaugeY >= 64) {
            gaugeY = 63;
        }

        drawCell(11, 0, 0, 256, 0, 0);
        drawTiledBar(11, 88, 0, 51, 32, 0, 0, 0);
        drawTiledBar(11, 139, 0, 37, 32, 0, 51, 0);
        fillRect(190, 0, 50, 32, 987925);
        fillRect(48, 12, 67, 7, 0);
        fillRect(47, 22, 67, 7, 0);
        drawLine(gaugeX + 48, 12, gaugeX + 48, 18, 16426662);
        drawLine(gaugeY + 47, 22, gaugeY + 47, 28, 11118330);
        drawTiledRect(12, 48, 12, gaugeX, 7, 256, 0, 0);
        drawTiledRect(12, 47, 22, gaugeY, 7, 256, 0, 7);
        drawIconCell(8, 0, 0, 0, 0, 0);
        drawIconCell(9, 106, 7, 0, 0, 0);
        drawIconCell(10, 176, 0, 0, 0, 0);
        drawAmountSlot(statusRecord.cell.amount, 20, 16, 0);
        drawCounter(statusRecord.cell.level, 37, 21, 13, 1);
        if (statusRecord.kind == 1) {
            drawCell(81, 116, 10, 0, 0, 0);
            drawCounter(statusRecord.active, 139, 11, 82, 0);
            return;
        }

        drawCell(80, 116, 0, 0, 0, 0);
    }

    // Progress bar along the bottom edge.
    private static void drawProgressTrack() {
        drawLine(0, screenHeight - 4, screenWidth, screenHeight - 4, 3889252);
        fillRect(0, screenHeight - 4, screenWidth, 4, 2173744);
        if (statusRecord.progress > 0) {
            int filled = statusRecord.progress * screenWidth / 500;
            fillFrameLine(0, screenHeight - 3, filled, screenHeight - 3, 1, 16381184, 16381184);
            drawLine(0, screenHeight - 1, filled, screenHeight - 1, 9015591);
        }

        for (int tickX = 0; tickX < screenWidth; tickX += 24) {
            drawLine(tickX, screenHeight - 3, tickX, screenHeight - 1, 6447617);
        }

    }
}
