package unnamed;

public final class GameMenu2 extends GameMain
{
	private static int frameCounter;
	private static final int[] buttonWidths;
	private static final int[] buttonX;
	private static final int[] buttonY;
	private static final int[] screenOffsetsD;
	protected static final void drawItemMenu() {
        if (++animTick > 50000) {
            animTick = 0;
        }
        final int slotTop = (centerY + 5 - 26 - 26) / 2;
        final int[] slotX = { centerX - 84, centerX, centerX + 84 };
        final int[] slotY = { slotTop, slotTop + 16, slotTop };
        final int boxX = (screenWidth - 205) / 2;
        final int boxY = screenHeight * 3 / 4 - 42;
        if (!screenDrawn) {
            fillRect(0, 0, screenWidth, centerY, 0);
            drawBackdrop(0, 0, 512);
            drawBorderStrip(0, 0, 3);
            drawTitleStrip(-12, screenWidth - 20, 0);
            drawTitle(getText(41), 0);
            fillRect(0, centerY + 5, screenWidth, centerY - 5, 2173744);
            drawFooterLine(centerY + 5);
            drawSeparator(slotX[0] - 42, slotY[0]);
            drawSeparator(slotX[1] - 42, slotY[1]);
            drawSeparator(slotX[2] - 42, slotY[2]);
            for (int i = 0; i < 3; ++i) {
                if (itemMenu.slots[i].count > 0 && itemMenu.slots[i].iconId > 0) {
                    drawSprite(itemMenu.slots[i].iconId, 0, 0, 0, slotX[i], slotY[i] + 32, true);
                }
            }
            if (itemMenuAnim.frame > 8 && centerY >= 160) {
                int min;
                if ((min = itemMenuAnim.frame - 8 << 1) > 26) {
                    min = 26;
                }
                drawTiled(5, 0, centerY + 5 - min, screenWidth, min, 86, animTick << 1, 0);
            }
            screenDrawn = true;
        }
        else {
            if (itemMenuAnim.frame < 200) {
                ++itemMenuAnim.frame;
            }
            if (itemMenuAnim.frame == 195 && promptShown) {
                fillRect(boxX, boxY, 205, 92, 13158600);
                itemMenuAnim.boxHeight = 90;
            }
            else if (itemMenuAnim.boxHeight < 92) {
                itemMenuAnim.boxHeight = 92;
                // box colour depends on the item type of the selected slot
                int boxColor = 7829367;
                if (itemMenu.slots[selectedIndex].count > 0) {
                    switch (itemMenu.slots[selectedIndex].type % 10) {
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
                drawGradientDefault(boxX, boxY, 205, itemMenuAnim.boxHeight, boxColor, 0);
                drawRect(boxX - 1, boxY - 1, 207, itemMenuAnim.boxHeight + 2, rgb(150, 150, 150));
                if (itemMenuAnim.boxHeight == 92 && selectedIndex >= 0) {
                    Object placeholder = null;
                    if (itemMenu.slots[selectedIndex].count > 0) {
                        final int[] typeTextIds = { 45, 45, 47, 46 };
                        final int typeIndex = itemMenu.slots[selectedIndex].type % 10;
                        drawIcon(itemMenu.slots[selectedIndex].image, boxX + 13, boxY + 10);
                        drawLabel(getText(52), boxX + 75, boxY + 11, 16776960);
                        drawLabel(itemMenu.slots[selectedIndex].name, boxX + 110, boxY + 11, 16776960);
                        final String countText = formatText(getText(50), itemMenu.slots[selectedIndex].count);
                        drawText(countText, boxX + 75, boxY + 28, 13816530);
                        drawText(getText(101), boxX + 75, boxY + 45, 16777215);
                        drawText(itemMenu.slots[selectedIndex].description, boxX + 110, boxY + 45, 16777215);
                        drawText(getText(105), boxX + 75, boxY + 62, 16777215);
                        if (typeIndex < 4) {
                            drawText(getText(typeTextIds[typeIndex]), boxX + 110, boxY + 62, 16777215);
                            drawDigitIcon(itemMenu.slots[selectedIndex].type, boxX + 148, boxY + 52);
                        }
                        if (itemMenu.slots[selectedIndex].state == 5) {
                            drawLabel(getText(51), boxX + 23, boxY + 67, 16711680);
                            drawRect(35, 264 + layoutOffsetY, 46, 18, rgb(255, 0, 0));
                        }
                        else {
                            drawNoticeText(itemMenu.slots[selectedIndex].hint, boxX + 38, boxY + 67, 16752640);
                        }
                    }
                    else {
                        drawNoticeText(getText(42), centerX, boxY + 40, 16777215);
                    }
                    if (selectedIndex > 0) {
                        drawArrowSprite(32, boxX - 6, boxY + 30, 32, 10, 1792, 0, 10);
                    }
                    if (selectedIndex < 2) {
                        drawArrowSprite(32, boxX + 202, boxY + 30, 32, 10, 768, 0, 10);
                    }
                }
            }
            if (itemMenuAnim.frame > 8 && centerY >= 160) {
                int min;
                if ((min = itemMenuAnim.frame - 8 << 1) > 26) {
                    min = 26;
                }
                drawTiled(5, 0, centerY + 5 - min, screenWidth, min, 86, animTick << 1, 0);
            }
            if (promptShown && itemMenuAnim.frame > 199) {
                fillRect(centerX - 20, boxY + 95, 40, 30, 2173744);
                drawSprite(9900011, 0, frameCount, 0, centerX, centerY - 10, true);
            }
            if (itemMenu.slots[selectedIndex].count > 0) {
                if (itemMenu.slots[selectedIndex].iconId > 0) {
                    fillRect(slotX[selectedIndex] - 42, slotY[selectedIndex] - 24, 84, 24, 0);
                    drawSeparator(slotX[selectedIndex] - 42, slotY[selectedIndex]);
                    drawSprite(9900002, 0, frameCount, 0, slotX[selectedIndex], slotY[selectedIndex] + 32, true);
                    drawSprite(itemMenu.slots[selectedIndex].iconId, 0, frameCount, 0, slotX[selectedIndex], slotY[selectedIndex] + 32, true);
                }
            }
            else {
                drawSprite(9900002, 0, frameCount, 0, slotX[selectedIndex], slotY[selectedIndex] + 32, true);
            }
        }
        if (itemMenu.blinkTimer > 0) {
            --itemMenu.blinkTimer;
            drawNoticeText(getText(42), centerX, boxY + 40, frameCount / 2 % 2 != 0 ? 16777215 : 7829367);
            if (itemMenu.blinkTimer == 1) {
                playSound(3);
            }
        }
    }
	
	// Draws a line whose endpoints are clamped to the given clip rectangle; lines fully outside it are skipped.
	private static void fillClipped(int x1, int y1, int x2, int y2, int rgb, final ClipRect clip) {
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
        final ClipRect clip = GameMenu2.mainClip;
        final Vector3 color = GameMenu2.colorVector;
        setVector(color, 255, 255, 250);
        setClip(clip, 0, 32, screenWidth, screenHeight - 32);
        if (worldMap.openHeight < 238) {
            worldMap.openHeight += (240 - worldMap.openHeight) / 3 + 5;
            if (worldMap.openHeight > 238) {
                worldMap.openHeight = 238;
            }
        }
        if (++animTick > 50000) {
            animTick = 0;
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
                drawMapBackground(viewX + 120, viewY + 144, 0);
                presentMap();
            }
            for (int i = 0; i < worldMap.routeCount; ++i) {
                int highlight = 0;
                final int x1 = worldMap.routes[i].x1 - worldMap.scrollX;
                final int y1 = worldMap.routes[i].y1 - worldMap.scrollY + 32;
                final int x2 = worldMap.routes[i].x2 - worldMap.scrollX;
                final int y2 = worldMap.routes[i].y2 - worldMap.scrollY + 32;
                final Counters[] routes = worldMap.routes;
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
                    if (isInside(viewClip, nodeX, nodeY)) {
                        fillRect(nodeX + 5, nodeY + 4, 8, 8, nodeColor);
                    }
                }
            }
            for (int i = 0; i < 10; ++i) {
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
                    if (animTick / 5 % 2 != 0) {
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
            drawBorderStrip(0, 271 + layoutOffsetY, 2);
            drawThickLine(0, 270 + layoutOffsetY, screenWidth, 270 + layoutOffsetY, 3, 4210752, 4210752);
            if (worldMap.scrollX == worldMap.targetX && worldMap.scrollY == worldMap.targetY && worldMap.nodes[worldMap.selectedNode].description != null) {
                final ClipRect textClip = GameMenu2.mainClip;
                setClip(textClip, 10, screenHeight - 50 - layoutOffsetY, 220, 50);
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
                drawSprite(9900003, 0, 6, 0, centerX, 58, true);
                drawCenteredText(worldMap.title, centerX, 53, 0);
            }
            if (promptShown) {
                drawSprite(9900011, 0, frameCount, 0, centerX, 250, true);
            }
            screenDrawn = true;
        }
    }

    protected static final void drawTitleBox() {
        if (statusMenu == null) {
            return;
        }
        if (++animTick > 50000) {
            animTick = 0;
        }
        if (!screenDrawn && statusMenu.panelProgress >= 119) {
            fillRect(centerX - statusMenu.openWidth, 0, statusMenu.openWidth << 1, screenHeight, 2173744);
            drawStatFrame(true);
            drawHeaderBar(16777215, 0, statusMenu.headerHeight, getText(34), getText(35));
            drawTitle(getText(79), statusMenu.titleOffset - 22);
            drawMenuPanel();
            drawStatRows(true);
            drawPortrait(statusMenu.portrait, GameMenu2.panelX + 182, panelY + 146);
            screenDrawn = true;
            return;
        }
        if (statusMenu.openWidth < 120) {
            statusMenu.openWidth += 20;
            if (statusMenu.openWidth > 120) {
                statusMenu.openWidth = centerX;
            }
            fillRect(centerX - statusMenu.openWidth, 0, statusMenu.openWidth << 1, screenHeight, 2173744);
        }
        else if (statusMenu.headerHeight < 26) {
            statusMenu.headerHeight += (26 - statusMenu.headerHeight) / 5 + 2;
            if (statusMenu.headerHeight > 26) {
                statusMenu.headerHeight = 26;
            }
            drawHeaderBar(16777215, 0, statusMenu.headerHeight, getText(34), getText(35));
        }
        if (statusMenu.panelProgress < 119 && statusMenu.headerHeight > 20) {
            if (statusMenu.panelProgress == 0) {
                drawMenuPanel();
            }
            statusMenu.panelProgress += (119 - statusMenu.panelProgress) / 5 + 3;
            if (statusMenu.panelProgress > 119) {
                statusMenu.panelProgress = 119;
            }
            drawStatRows(false);
            if (statusMenu.panelProgress >= 119) {
                drawStatFrame(true);
                drawHeaderBar(16777215, 0, statusMenu.headerHeight, getText(34), getText(35));
                return;
            }
        }
        else if (statusMenu.panelProgress >= 119) {
            updatePortrait(statusMenu.portrait, GameMenu2.panelX + 182, panelY + 146);
            if (statusMenu.titleOffset < 22) {
                statusMenu.titleOffset += (22 - statusMenu.titleOffset) / 6 + 1;
                if (statusMenu.titleOffset > 22) {
                    statusMenu.titleOffset = 22;
                }
                drawTitle(getText(79), statusMenu.titleOffset - 22);
            }
            drawStripesDefault(GameMenu2.panelX, panelY + 52 + selectedIndex * 23, 117, 20, 16711680);
            drawThickLine(GameMenu2.panelX, panelY + 52 + selectedIndex * 23, GameMenu2.panelX + 116, panelY + 52 + selectedIndex * 23, 21, 0, 0);
            if (selectedIndex >= 0 && selectedIndex <= 3) {
                int baseValue = 0;
                int bonusValue = 0;
                final int[] rowY = { panelY + 57, panelY + 80, panelY + 103, panelY + 126 };
                final int[] labelTextIds = { 91, 93, 92, 94 };
                switch (selectedIndex) {
                    case 0: {
                        baseValue = statusMenu.baseStat0;
                        bonusValue = statusMenu.bonusStat0;
                        break;
                    }
                    case 1: {
                        baseValue = statusMenu.baseStat1;
                        bonusValue = statusMenu.bonusStat1;
                        break;
                    }
                    case 2: {
                        baseValue = statusMenu.baseStat2;
                        bonusValue = statusMenu.bonusStat2;
                        break;
                    }
                    case 3: {
                        baseValue = statusMenu.baseStat3;
                        bonusValue = statusMenu.bonusStat3;
                        break;
                    }
                }
                drawText(getText(labelTextIds[selectedIndex]), GameMenu2.panelX + 11, rowY[selectedIndex], 16777215);
                drawNumber(baseValue + bonusValue, GameMenu2.panelX + 71, rowY[selectedIndex], (bonusValue == 0) ? 13158600 : 16316616);
                drawPairButtons(GameMenu2.panelX + 30, rowY[selectedIndex] - 2, 60, true);
            }
        }
    }

   protected static final void drawBattleMenu() {
        if (battleMenu == null) {
            return;
        }
        if (++animTick > 50000) {
            animTick = 0;
        }
        if (!screenDrawn && battleMenu.panelProgress >= 112) {
            if (panelStage == 0) {
                fillRect(centerX - battleMenu.openWidth, 0, battleMenu.openWidth << 1, screenHeight, 2173744);
                drawDetailPanel();
                if (battleMenu.spriteId > 0) {
                    drawLine(128 + GameMenu2.panelX, 33, 128 + GameMenu2.panelX, 140, 4605510);
                    fillRect(129 + GameMenu2.panelX, 31, 108, 49, 0);
                    drawGradientDefault(129 + GameMenu2.panelX, 80, 108, 62, 0, battleMenu.gradientColor);
                    drawSprite(battleMenu.spriteId, 0, frameCount, 1, 182 + GameMenu2.panelX, 120, true);
                }
                else {
                    drawSlidingPanel(130 + (112 - battleMenu.panelProgress) + GameMenu2.panelX, 33);
                    drawCornerLabels();
                }
                panelStage = 1;
            }
            if (battleMenu.panelProgress == 112) {
                drawListPanel();
                screenDrawn = true;
                if (battleMenu.spriteId == 0) {
                    drawPortrait(battleMenu.portrait, 184 + GameMenu2.panelX, 86);
                }
                battleMenu.titleOffset += (22 - battleMenu.titleOffset) / 6 + 1;
                if (battleMenu.titleOffset > 22) {
                    battleMenu.titleOffset = 22;
                }
                drawTitle(battleMenu.title, battleMenu.titleOffset - 22);
            }
            drawBattleHeader(16777215, 0);
            screenDrawn = true;
            return;
        }
        if (battleMenu != null) {
            if (battleMenu.openWidth < centerX) {
                battleMenu.openWidth += 20;
                if (battleMenu.openWidth > centerX) {
                    battleMenu.openWidth = centerX;
                }
                fillRect(centerX - battleMenu.openWidth, 0, battleMenu.openWidth << 1, screenHeight, 2173744);
            }
            else if (battleMenu.headerHeight < 26) {
                battleMenu.headerHeight += (26 - battleMenu.headerHeight) / 5 + 2;
                if (battleMenu.headerHeight > 26) {
                    battleMenu.headerHeight = 26;
                }
                drawBattleHeader(16777215, 0);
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
                    drawLine(128 + GameMenu2.panelX, 33, 128 + GameMenu2.panelX, 140, 4605510);
                }
                else {
                    drawSlidingPanel(130 + (112 - battleMenu.panelProgress) + GameMenu2.panelX, 33);
                    if (GameMenu2.panelX > 0) {
                        fillRect(184 + (112 - battleMenu.panelProgress) + 54 + GameMenu2.panelX, 30, 30, 112, 2173744);
                        drawIconScaled(30, screenWidth - 29, 26, 256, 0, 0);
                    }
                    drawCornerLabels();
                }
                if (battleMenu.panelProgress == 112 && !screenDrawn) {
                    drawListPanel();
                    screenDrawn = true;
                    return;
                }
            }
            else if (battleMenu.panelProgress == 112 && screenDrawn) {
                if (battleMenu.spriteId > 0) {
                    fillRect(129 + GameMenu2.panelX, 31, 108, 49, 0);
                    drawGradientDefault(129 + GameMenu2.panelX, 80, 108, 62, 0, battleMenu.gradientColor);
                    drawSprite(battleMenu.spriteId, 0, frameCount, 1, 182 + GameMenu2.panelX, 120, true);
                }
                else {
                    updatePortrait(battleMenu.portrait, 184 + GameMenu2.panelX, 86);
                }
                if (battleMenu.titleOffset < 22) {
                    battleMenu.titleOffset += (22 - battleMenu.titleOffset) / 6 + 1;
                    if (battleMenu.titleOffset > 22) {
                        battleMenu.titleOffset = 22;
                    }
                    drawTitle(battleMenu.title, battleMenu.titleOffset - 22);
                }
                if (battleMenu.selectedEntry == -9) {
                    drawTextAligned(getText(35), screenWidth - 32, screenHeight - 20, (promptShown && animTick % 2 == 0) ? 7829367 : 16777215, 0);
                    if (!promptShown) {
                        battleMenu.selectedEntry = 0;
                        screenDrawn = false;
                    }
                    return;
                }
                if (battleMenu.selectedEntry < 0) {
                    // options are laid out four per row
                    final int row = battleMenu.selectedOption / 4 - battleMenu.scrollRow;
                    if (row < 0) {
                        return;
                    }
                    final int column = battleMenu.selectedOption % 4;
                    final int cellY = 148 + (row << 4);
                    drawStripesDefault(column * 58 + 1 + GameMenu2.panelX, cellY + 1, 56, 13, 16711680);
                    drawCenteredText(battleMenu.options[battleMenu.selectedOption].label, column * 58 + 29 + GameMenu2.panelX, cellY + 2, (promptShown && animTick % 2 == 0) ? 8947712 : 16776960);
                }
                else {
                    final int optionRows = battleMenu.entryCount / 4 + ((battleMenu.entryCount % 4 == 0) ? 0 : 1);
                    int entryStyle = battleMenu.entries[battleMenu.selectedEntry].style;
                    if (battleMenu.scrollRow < optionRows) {
                        final int scrollRow = battleMenu.scrollRow;
                    }
                    final int rowY = 148 + (battleMenu.selectedEntry - battleMenu.scrollRow + optionRows << 4);
                    drawStripesDefault(0 + GameMenu2.panelX, rowY + 1, 230, 13, 16711680);
                    if (promptShown && animTick % 2 == 0) {
                        entryStyle = 10;
                    }
                    drawListEntry(battleMenu.entries[battleMenu.selectedEntry].name, entryStyle, 20 + GameMenu2.panelX, rowY + 2, listStyle);
                    if (battleMenu.entries[battleMenu.selectedEntry].effect.amount > 0) {
                        final ClipRect textClip = GameMenu2.listClip;
                        // scroll the detail text to the left until its end is visible
                        final int scrollLimit = 45 - textWidth(battleMenu.entries[battleMenu.selectedEntry].detail);
                        if (battleMenu.textScroll > scrollLimit) {
                            battleMenu.textScroll -= (battleMenu.textScroll - scrollLimit) / 2 + 2;
                        }
                        if (battleMenu.textScroll < scrollLimit) {
                            battleMenu.textScroll = scrollLimit;
                        }
                        drawCursorScaled(24, 150 + battleMenu.textScroll + GameMenu2.panelX, rowY + 4, 256, 0, 0);
                        setClip(textClip, 0 + GameMenu2.panelX, 0, 220, screenHeight);
                        drawTextInClip(battleMenu.entries[battleMenu.selectedEntry].detail, 150 + battleMenu.textScroll + 12 + GameMenu2.panelX, rowY + 2, textClip, (promptShown && animTick % 2 == 0) ? 7829367 : 16777060);
                    }
                }
            }
        }
    }
}
