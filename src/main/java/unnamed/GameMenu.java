package unnamed;

public final class GameMenu extends GameMain
{
	// Panel bounding region
    private static Rect panelRect = new Rect();
	// List bounding region
    private static Rect listRect = new Rect();
	// Content bounding region
    private static Rect contentRect = new Rect();
	// Extra height allocated for menus
    private static int extraHeight;

	// Step of the opening animation
	private static int openTicks = 0;
	
    // Page background colors
    private static final int[] backgroundColors = {
        0x000000, 0x2a2a2a, 0x000236, 0x340034, 0x053b00, 0x07373a,
        0x522b00, 0x5a0909, 0x6c6b06, 0x052628
    };
    // Colors of the striped rows
    private static final int[] borderColors = {
        0x404040, 0x5f5f5f, 0x1f2154, 0x664067, 0x446c3d, 0x45696b,
        0x7d6040, 0x834747, 0x919044, 0x445c5e
    };
    // Patterns of the selected row
    private static final int[] cellSizes = {
        0x10000, 0x10001, 0x10001, 0x10100, 0x10100, 0x101,
        0x10100, 0x10001, 0x10100, 0x101
    };
    // Button text colors
    private static final int[] textColors = {
        0x000000, 0x000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
        0x5e0f5e, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
        0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
    };
    // Button colors
    private static final int[] iconColors = {
        0x000000, 0xf0f0f0, 0x141414, 0xf00000, 0x00f000, 0x0000f0,
        0xd1a400, 0xb521b9, 0xaf0000, 0x000093, 0x960096, 0x3f524d,
        0x6a70f0, 0x008000, 0xb7b937, 0xd55102, 0x0a9a87, 0x878787,
    };

    // Release all menu pages and their items
    protected static final void startTimer() {
    	// iterate the pages and set their references to null
        for (int i = 0; i < Progress.pageCount; i++) {
            MenuPage menupage;
            if ((menupage = Progress.pages[i]).type == 1) {
                for (int k = 0; k < menupage.count; k++) {
                    menupage.items[k].text = null;
                    menupage.items[k].action = null;
                }
                menupage.items = null;
            } else
            if (menupage.type == 2 || menupage.type == 5) {
                for (int k = 0; k < menupage.count; k++) {
                    for (int p = 0; p < menupage.rows[k].partCount && menupage.rows[k].parts[p] != null; p++)
                        menupage.rows[k].parts[p].text = null;
                    menupage.rows[k].title = null;
                    menupage.rows[k].description = null;
                    menupage.rows[k].entries = null;
                    menupage.rows[k].parts = null;
                }
                menupage.rows = null;
            }
            menupage.title = null;
        }
        Progress.pages = null;
        Progress.counterValues = null;
        clearProgress(Progress);
        startFrameTimer();
        stopAudio();
    }

	// Apply the rewards of the selected row
    private static void applySelectedBonus() {
        MenuPage menupage;
        if ((menupage = Progress.pages[Progress.currentPage]) != null && menupage.type == 5) {
            MenuRow menurow;
            if ((menurow = menupage.rows[menupage.selected]).itemId >= 100000 && menurow.itemId < 400000)
                giveItem(menurow.itemId);
            else if (menurow.itemId > 2000000 && menurow.itemId <= 2299999)
                giveBonus(menurow.itemId);
            // second reward of the row
            if (menurow.bonusId > 400000 && menurow.bonusId < 500000) {
                giveItem(menurow.bonusId);
            }
        }
    }

	// Draw the page tabs and their titles
    private static void drawSlotFrames() {
        if (Progress.pageCount > 1) {
        	fillRect(0, 0x1A, screenWidth, (screenHeight - 0x1A - 0x16), 0x212b30);

            for (int i = 0; i < Progress.pageCount; i++) {
                if (Progress.currentPage == i) {
                    drawSprite(0x42, Progress.pages[i].tabX, Progress.pages[i].tabY, 72, 17, 0, 0, 0);
                    drawTextCentered(Progress.pages[i].title, Progress.pages[i].tabX + 0x24, Progress.pages[i].tabY + 4, 0xffffff, 0);
                } else {
                    drawSprite(0x42, Progress.pages[i].tabX, Progress.pages[i].tabY, 72, 17, 0, 0, 0x11);
                    drawLabel(Progress.pages[i].title, Progress.pages[i].tabX + 0x24, Progress.pages[i].tabY + 5, 0xffffff);
                }
			}
        }
    }

	// Set flag in current page to show extra buttons
    private static void setFlag(int flag, boolean on) {
        MenuPage menupage;
        int flagOldValue = (menupage = Progress.pages[Progress.currentPage]).flags;
        if (on)
            menupage.flags |= flag;
        else
            menupage.flags &= ~flag;
        if (flagOldValue != menupage.flags)
            drawStatusIcons();
    }

    private static void updateScrollFlags() {
        MenuPage menupage;
        if ((menupage = Progress.pages[Progress.currentPage]).scrollY < 0)
            setFlag(4, true);
        else
            setFlag(4, false);
        if (-menupage.scrollY + contentRect.height < menupage.contentHeight)
            setFlag(8, true);
        else
            setFlag(8, false);
    }

    private static void drawTopBar(int step) {
        int x = halfWidth - step * 20;
        int w = (halfWidth - x) << 1;
        if (step == 6) {
            x = 0;
            w = screenWidth;
        }
        fillRect(x, 0, w, screenHeight, 0x212b30);
    }

    private static void drawHeaderAt(int i)
    {
        drawSoftKeyBar(screenHeight - ((i - 6) << 2));
    }

	// Slide the top panel and the soft key bar in
    private static void drawHeaderSlot(int slot) {
    	int i = (slot - 6) << 2;
    	drawTopPanel(0, i-24, 26);
        drawHeaderAt(slot);
    }

    private static void drawTitleBar() {
    	drawTopPanel(0, 0, 26);
        drawTitleDecor(-12, screenWidth - 20, 0);
    }

    private static void drawFooter(int slot)
    {
        GameDrawer.drawTitle(Progress.title, ((slot - 6 - 6) << 2) - 24);
    }

	// Draw the soft key labels and the scroll arrows
    private static void drawStatusIcons() {
        MenuPage menupage = Progress.pages[Progress.currentPage];
        drawHeaderAt(12);
        if ((menupage.flags & 2) == 2)
           drawTextCentered(getText(34), 32, screenHeight - 20, 0xFFFFFF, 0);
        if (Progress.canConfirm)
        	drawTextCentered(getText(35), screenWidth - 32, screenHeight - 20, 0xFFFFFF, 0);
        if ((menupage.flags & 4) == 4)
        	drawTile(0x20, halfWidth - 34, screenHeight - 30 + 8 + 4, 32, 10, 0, 0, 10);
        if ((menupage.flags & 8) == 8)
        	drawTile(0x20, halfWidth + 2, screenHeight - 30 + 8 + 4, 32, 10, 0x400, 0, 10);
    }

    private static void drawItem(MenuItem menuitem, int i) {
        if (menuitem == null)
            return;
        int x = menuitem.x;
        int y = menuitem.y + i;
        int k = 0;
        if (menuitem.type >= 10 && menuitem.type <= 29)
            drawStyledText(menuitem.text, menuitem.type - 10, x, y, listRect);
        else if (menuitem.type >= 50 && menuitem.type <= 69) {
            if (isVisible(contentRect, x, y, menuitem.width, menuitem.height)) {
                int y1 = y;
                int x1 = x;
                MenuItem button = menuitem;
                if ((k = menuitem.type - 50) >= 0) {
                    if (k >= 17)
                        k = 17;
                    drawButton(x1 - 1, y1 - 2, button.width + 4, button.height + 4, iconColors[k], button.blinking);
                    if (!button.blinking) {
                        drawString(button.text, x1 + 1, y1 + 1, textColors[k]);
                    } else {
                        if (!waiting) {
                            button.blinking = false;
                        }
                        drawString(button.text, x1 + 1, y1 + 1, tickCount % 2 != 0 ? 0xFFFFFF : 0x777777);
                    }
                }
            }
        } else if (menuitem.type >= 70 && menuitem.type <= 79) {
            int y2 = y;
            int x2 = x;
            MenuItem link = menuitem;
            int textWidth = measureWidth(menuitem.text, x2, false);
            int lineH = lineHeight();
            if (isVisible(contentRect, x2, y2, textWidth, lineH + 2)) {
                int style = link.type - 70;
                if (link.blinking) {
                    if (!waiting) {
                        link.blinking = false;
                    }
                    if (tickCount % 2 == 0) {
                        style = 0;
                    } else {
                        style = 10;
                    }
                }
                drawLine(x2, y2 + lineH, x2 + textWidth, y2 + lineH, drawStyledText(link.text, style, x2, y2, listRect));
            }
        } else if (menuitem.type == 30 || menuitem.type == 35) {
            int y3 = y;
            int x3 = x;
            MenuItem field = menuitem;
            int w = menuitem.width;
            int h1 = field.height;
            if (isVisible(contentRect, x3, y3, w, h1)) {
                fillRect(x3 - 2, y3 - 2, w + 4, h1 + 4, 0x969696);
                fillRect(x3, y3, w, h1, 0xFFFFFF);
                if (field.textState == 0) {
                    drawWrappedText(field.text, x3 + 2, y3 + 2, listRect, 0, 2, 0);
                } else {
                    drawInputText(field.text, x3 + 2, y3 + 2, listRect, 0, 2);
                }
            }
        } else if (menuitem.type == 80 || menuitem.type == 82) {
            int y4 = y;
            int x4 = x;
            MenuItem picture = menuitem;
            drawImageRegion(contentRect.x, contentRect.y, contentRect.width, contentRect.height);
            drawImage(loadImage(Integer.parseInt(picture.text), picture.width, picture.height), x4, y4, picture.width, picture.width, picture.height, 0, 0, 0);
            drawImageRegion(fullRect.x, fullRect.y, fullRect.width, fullRect.height);
        } else if (menuitem.type == 86) {
            int y5 = y;
            int x5 = x;
            MenuItem counter = menuitem;
            int w1 = menuitem.width;
            int h2 = counter.height;
            if (isVisible(contentRect, x5, y5, w1, h2)) {
                drawString(counter.text, x5, y5 + 2, 0xFFFFFF);
                int labelWidth = measureString(counter.text);
                int x6 = x5 + labelWidth;
                int w2 = counter.width - labelWidth;
                fillRect(x6 + 24, y5, w2 - 48, h2, 0xFFFFFF);
                drawStringRight((new StringBuffer()).append(counter.action.quaternary).toString(), ((x6 + w2) - 24) - 2, y5 + 2, 0);
                drawTile(0x1a, (x6 + w2) - 24, y5, 24, 16, 0, 24, 16);
                drawTile(0x1a, x6, y5, 24, 16, 0, 0, 16);
            }
        } else if (menuitem.type == 100) {
            int y6 = y;
            int x7 = x;
            MenuItem figure = menuitem;
            int w3 = menuitem.width;
            int h3 = figure.height;
            int frames[] = {
                4, 4, 4, 4, 4, 0, 0, 0, 0, 0,
                3, 3, 3, 3, 3, 5, 5, 5, 5, 5
            };
            int frame = frames[tickCount / 8 % 20];
            int pose = 2;
            int facing = 0;
            drawBackdrop(contentRect, x7, y6, w3, h3, 0, figure.action.quinary);
            if (frame == 3 || frame == 5)
                facing = 1;
            if (frame == 0 || frame == 5)
                pose = 0;
            drawFigure(figure.action.secondary, figure.action.tertiary, figure.action.quaternary, pose, facing, x7 + w3 / 2, y6 + h3 - 10, contentRect);
        }
    }

    private static void drawPage(boolean flag) {
        int i = 0;
        int j = 0;
        MenuPage menupage = Progress.pages[Progress.currentPage];
        int k = backgroundColors[menupage.colorIndex % backgroundColors.length];
        if (flag) {
            fillRect(panelRect.x, panelRect.y, panelRect.width, panelRect.height, k);
            if (menupage.type == 5)
                fillRect(panelRect.x + panelRect.width - 80, panelRect.y + 2, 80, panelRect.height - 4, 0);
            drawFrame(panelRect.x, panelRect.y, panelRect.width, panelRect.height);
        }
        if (menupage.type == 2 || menupage.type == 5) {
            int stripeColor = borderColors[menupage.colorIndex % borderColors.length];
            int pattern = cellSizes[menupage.colorIndex % cellSizes.length];
            for (i = 0; i < menupage.count; i++) {
                int x = (menupage.rows[i].x + -12);
                int y = menupage.rows[i].y + menupage.scrollY - 3;
                int w = menupage.rows[i].width + 24;
                int h = menupage.rows[i].height + 4;
                if (menupage.contentHeight > contentRect.height)
                    w -= 9; // reserved right space for scroll bar
                menupage.firstVisible = 0;
                menupage.lastVisible = 0;
                if (isVisible(contentRect, menupage.rows[i].x, menupage.rows[i].y + menupage.scrollY, menupage.rows[i].width, menupage.rows[i].height)) 
                {
                	// stripe the odd rows
                	if (flag && i%2 == 1 &&
                			i != menupage.selected) {
                		fillRect(x, y, w, h, stripeColor);
                	}
                	// mark the selected row
                    if (menupage.selected == i && menupage.rows[i].entryCount > 0) 
                    {
                        fillPattern(x, y, w, h, pattern, tickCount);
                        setFlag(2, menupage.rows[i].entryCount > 0);
                        drawIcon(0x18, x + 4, y + 5, 0, 0, 0);
                    }
                    // draw the parts of the row
                    if (flag || menupage.selected == i) {
                        for (int p = 0; p < menupage.rows[i].partCount; p++) {
                        	Bounds bounds;
                            if ((bounds = menupage.rows[i].parts[p]) == null)
                                continue;
                            drawStyledText(bounds.text, bounds.type - 0xa, bounds.x, bounds.y + menupage.scrollY, listRect);
                        }
                    }
                }
            }
            // side panel with the details of the selected row
            if (menupage.type == 5)
            { 
            	int x = panelRect.x + panelRect.width - 80;
            	int x2 = panelRect.x + panelRect.width - 40;
                int nextY = panelRect.y + 100;
                drawLine(x + 2, panelRect.y + 6, x + 2 + 80 - 5, panelRect.y + 6, 0x1c3c3e);
                int imageX = x + 2;
                fillRect(imageX, nextY - 90, 75, 90, 0);
                drawPreview(imageX, nextY - 50, 75, 50, 0, menupage.rows[menupage.selected].preview);
                if (tickCount - Progress.selectTick > 20) {
                    if (menupage.rows[menupage.selected].itemId >= 100000 && menupage.rows[menupage.selected].itemId < 400000) {
                        drawItemIcon(menupage.rows[menupage.selected].itemId, x2 - 25, nextY - 70);
                    } else if (menupage.rows[menupage.selected].itemId >= 1500000 && menupage.rows[menupage.selected].itemId <= 2299999) {
                        Rect cliprect = clippedRect(x + 2, nextY - 90, 75, 90);
                        drawAnimation(menupage.rows[menupage.selected].itemId, 0, tickCount, 1, x2, nextY - 16, cliprect);
                    }
                    if (menupage.rows[menupage.selected].bonusId > 0 && menupage.rows[menupage.selected].bonusId <= 3) {
                        drawTile(0x1b, x + 6, panelRect.y + 10, 48, 25, 0, 0, 25 * (menupage.rows[menupage.selected].bonusId - 1));
                    } else if (menupage.rows[menupage.selected].bonusId > 400000 && menupage.rows[menupage.selected].bonusId < 500000) {
                        drawImage(loadImage(menupage.rows[menupage.selected].bonusId, 50, 25), x + 6, panelRect.y + 10, 50, 50, 25, 0, 0, 0);
                    }
                } else if (menupage.rows[menupage.selected].itemId != 0) {
                	drawEffect(9900011, 0, tickCount, 0, x2, nextY - 50, true);
                }
                if (flag) {
                	// row title
                    fillPattern(x + 2, nextY, 76, 18, 0xffff, 7);
                    drawGradient(x + 2, nextY, x + 2 + 80 - 5, nextY, 19, 0x1c3c3e, 0x173c3e);
                    drawTitleText(menupage.rows[menupage.selected].title, x2, nextY + 4, 0xffff00, 0);
                    
                    // row description
                    if (menupage.rows[menupage.selected].description != null) {
                        int y2 = nextY + 30;
                        Rect cliprect = new Rect(x + 2, y2, 74, 84);
                        drawWrappedText(menupage.rows[menupage.selected].description, x + 2, y2, cliprect, 0xffffff, 2, 0);
                    }
                    
                    // fill the rest of the side panel
                    if (panelRect.y + panelRect.height > nextY + 30 + 88 + 2 + 4) {
                        int lowerY = nextY + 30 + 88 + 2;
                        int lowerH = (panelRect.y + panelRect.height) - lowerY - 4;
						drawLine(x + 2, lowerY - 1, x + 2 + 80 - 5, lowerY - 1, 0x1c3c3e);
                        fillPattern(x + 2, lowerY, 76, lowerH, 0xffff, 7);
                    }
                }
            }
        } else if (menupage.type == 1 && flag) {
            for (i = 0; i < menupage.count; i++) {
                MenuItem menuitem;
                drawItem(menuitem = menupage.items[i], menupage.scrollY);
                if (menupage.selected == i) {
                    if (isVisible(contentRect, menuitem.x, menuitem.y + menupage.scrollY, menuitem.width, menuitem.height)) {
                        if (isSelectableType(menuitem.type))
                            setFlag(2, true);
                        else
                            setFlag(2, false);
                    } else {
                        setFlag(2, false);
                    }
                }
            }

        } else if (menupage.type == 1 && !flag) {
            for (i = 0; i < menupage.count; i++) {
                MenuItem menuitem;
                if ((menuitem = menupage.items[i]).type == 100)
                    drawItem(menuitem, menupage.scrollY);
                if (menupage.selected == i) {
                    drawItem(menuitem, menupage.scrollY);
                    if (isVisible(contentRect, menuitem.x, menuitem.y + menupage.scrollY, menuitem.width, menuitem.height) && isSelectableType(menuitem.type)) {
                        int pulse;
                        if ((pulse = tickCount % 20) > 10)
                            pulse = 20 - pulse;
                        drawOutline(menuitem.x - 3, menuitem.y - 3 + menupage.scrollY, menuitem.width + 6, menuitem.height + 6, rgb(255, pulse * 20 + 55, pulse * 9));
                    }
                }
            }

        }
        if (flag) {
            int barX = panelRect.x + panelRect.width;
            if (menupage.type == 5) {
                barX -= 80;
                barX -= 2;
                if (menupage.contentHeight > contentRect.height)
                    barX -= 7;
            } else {
                barX -= 12;
            }
            if (menupage.contentHeight > contentRect.height) {
                int offset = -menupage.scrollY;
                int total = menupage.contentHeight;
                
                int pos = offset;
                int x = barX;
                
                int track = contentRect.height - 4 - 26;
                int thumbOffset = pos * track / total;
                int thumbH = track * contentRect.height / total;
                int thumbY = contentRect.y + 13 + thumbOffset + 2;
                
                fillRect(x, contentRect.y + 2, 9, contentRect.height - 13 - 4, 0);
                drawSprite(0x22, x, contentRect.y + 2, 9, 13, 0, 0, 0);
                drawSprite(0x22, x, contentRect.y + contentRect.height - 13 - 4, 9, 13, 0x200, 0, 0);
                if (thumbH <= 44) {
                    drawSprite(0x22, x, thumbY, 9, thumbH / 2, 0, 0, 13);
                    drawSprite(0x22, x, (thumbY + thumbH) - 22, 9, thumbH / 2, 0x200, 0, 13);
                } else {
                    int middle;
                    fillRect(x, thumbY + 22, 9, middle = thumbH - 44, 0);
                    drawLine(x, thumbY + 22, x, (thumbY + 22) + middle, 0xe5d6d3);
                    drawLine(x + 8, thumbY + 22, x + 8, (thumbY + 22) + middle, 0x89877e);
                    drawSprite(0x22, x, thumbY, 9, 22, 0, 0, 13);
                    drawSprite(0x22, x, (thumbY + thumbH) - 22, 9, 22, 0x200, 0, 13);
                }
            } else if (menupage.type == 5) {
                drawLine(barX, contentRect.y, barX, contentRect.y + contentRect.height, 0x303030);
                drawLine(barX + 1, contentRect.y, barX + 1, contentRect.y + contentRect.height, 0x404040);
            }
        }
    }

    protected static final void updateFrame() {
        switch (state) {
	    	case 0: // opening animation
	            if (openTicks <= 6)
	                drawTopBar(openTicks);
	            else if (openTicks <= 12)
	                drawHeaderSlot(openTicks);
	            else if (openTicks <= 18) {
	                if (openTicks == 13) {
	                    drawTitleBar();
	                    drawSlotFrames();
	                    drawStatusIcons();
	                    drawPage(true);
	                }
	                drawFooter(openTicks);
	                if (openTicks == 18) {
	                    state = 100;
	                    break;
	                }
	            } else {
	                break;
	            }
	            openTicks++;
	            break;
	    	case 100: // full redraw
	            drawSlotFrames();
	            drawPage(true);
	            updateScrollFlags();
	            drawStatusIcons();
	            state = 202;
	            break;
	    	case 200: // redraw everything after text input
	            if (Progress.activeItem != null)
	                Progress.activeItem.blinking = false;
	            drawTopBar(6);
	            drawHeaderSlot(12);
	            drawTitleBar();
	            drawSlotFrames();
	            scrollSelection(0);
	            drawStatusIcons();
	            drawFooter(18);
	            moveCursor(0, false);
	            state = 100;
	            break;
	    	case 202: // refresh the selection
	           drawPage(false);
	           break;
        }
        if (Progress.menuId >= 8000 && Progress.menuId <= 8500 && tickCount % 110 == 0)
            openMenu(Progress.menuId, false);
        if (waiting) {
            drawPage(true);
            drawEffect(9900011, 0, tickCount, 0, halfWidth, screenHeight - 45, true);
        }
    }

    private static boolean isSelectableType(int i)
    {
        if (i >= 50 && i <= 79 || i == 30 || i == 35 || i == 86)
            return true;
        else
            return false;
    }

    private static void findFirstVisible() {
        int k = 0;
        MenuPage menupage;
        (menupage = Progress.pages[Progress.currentPage]).firstVisible = -1;
        int j;
        if (menupage.type == 2 || menupage.type == 5) {
            for (k = 0; k < menupage.count; k++) {
                int y = menupage.rows[k].y + menupage.scrollY;
                int h = (menupage.rows[k].y + menupage.scrollY) + menupage.rows[k].height;
            if ((y >= contentRect.y || h >= contentRect.y) && menupage.rows[k].entryCount > 0 && menupage.firstVisible == -1) {
                menupage.firstVisible = k;
                    return;
                }
            }

        } else {
            for (j = 0; j < menupage.count; j++) {
                int y = menupage.items[j].y + menupage.scrollY;
                int h = (menupage.items[j].y + menupage.scrollY) + menupage.items[j].height;
            if ((y >= contentRect.y || h >= contentRect.y) && isSelectableType(menupage.items[j].type) && menupage.firstVisible == -1) {
                menupage.firstVisible = j;
                    return;
                }
            }

        }
    }

    private static void findLastVisible() {
        int k = 0;
        MenuPage menupage;
        (menupage = Progress.pages[Progress.currentPage]).lastVisible = -1;
        int j;
        if (menupage.type == 2 || menupage.type == 5) {
            for (k = menupage.count - 1; k >= 0; k--) {
                int y = menupage.rows[k].y + menupage.scrollY;
                int h = (menupage.rows[k].y + menupage.scrollY) + menupage.rows[k].height;
            if ((y <= contentRect.y + contentRect.height || h <= contentRect.y + contentRect.height) && menupage.rows[k].entryCount > 0 && menupage.lastVisible == -1) {
                menupage.lastVisible = k;
                    return;
                }
            }

        } else {
            for (j = menupage.count - 1; j >= 0; j--) {
                int y = menupage.items[j].y + menupage.scrollY;
                int h = (menupage.items[j].y + menupage.scrollY) + menupage.items[j].height;
                if ((y <= contentRect.y + contentRect.height || h <= contentRect.y + contentRect.height) && isSelectableType(menupage.items[j].type) && menupage.lastVisible == -1) {
                    menupage.lastVisible = j;
                    return;
                }
            }

        }
    }

    private static void clampScroll(MenuPage menupage) {
        if (menupage.contentHeight > contentRect.height && menupage.scrollY <= 0) {
            if (menupage.scrollY < -(menupage.contentHeight - contentRect.height))
                menupage.scrollY = -(menupage.contentHeight - contentRect.height);
        } else
            menupage.scrollY = 0;
    }

	// Scroll the page by a whole screen
    private static void moveSelection(int i) {
        MenuPage menupage;
        if ((menupage = Progress.pages[Progress.currentPage]).type == 2 || menupage.type == 5) {
            applySelectedBonus();
            // move forward
            if (i == 13) {
                findLastVisible();
                setSelectedIndex(menupage, menupage.lastVisible);
                MenuRow menurow = menupage.rows[menupage.selected];
                menupage.scrollY = contentRect.y - menurow.y;
            } else {
            	// move backward
                findFirstVisible();
                setSelectedIndex(menupage, menupage.firstVisible);
                MenuRow menurow = menupage.rows[menupage.selected];
                menupage.scrollY = (contentRect.y + contentRect.height) - (menurow.y + menurow.height);
            }
        } else if (menupage.type == 1) {
        	// move forward
            if (i == 13) {
                findLastVisible();
                if (menupage.lastVisible != -1)
                    menupage.selected = menupage.lastVisible;
                menupage.scrollY -= contentRect.height - 12;
            } else {
            	// move backward
                findFirstVisible();
                if (menupage.firstVisible != -1)
                    menupage.selected = menupage.firstVisible;
                menupage.scrollY += contentRect.height - 12;
            }
        }
        clampScroll(menupage);
    }

	// Check bounds when selecting items
    private static void setSelectedIndex(MenuPage menupage, int i) {
        menupage.selected = i;
        if (menupage.selected < 0)
            menupage.selected = 0;
        if (menupage.selected >= menupage.count - 1)
            menupage.selected = menupage.count - 1;
    }

    private static boolean isRowEnabled(MenuPage menupage, int i) {
        MenuRow menurow;
        if ((menurow = menupage.rows[i]).entryCount > 0)
            return true;
        return false;
    }

	// Move the selection by one step and keep it on screen
    private static void scrollSelection(int i) {
        MenuPage menupage;
        int oldScroll = (menupage = Progress.pages[Progress.currentPage]).scrollY;
        int oldSelected = menupage.selected;
        int l;
        if (menupage.type == 2 || menupage.type == 5) {
            applySelectedBonus();
            if (i >= 0) {
                for (l = menupage.selected + i; l < menupage.count; l++)
                    if (isRowEnabled(menupage, l)) {
                        setSelectedIndex(menupage, l);
                        break;
                    }

            } else {
                for (l = menupage.selected + i; l >= 0; l--)
                    if (isRowEnabled(menupage, l)) {
                        setSelectedIndex(menupage, l);
                        break;
                    }

            }
            MenuRow menurow;
            if ((menurow = menupage.rows[menupage.selected]).y + menurow.height + menupage.scrollY > contentRect.y + contentRect.height) {
                menupage.scrollY = (contentRect.y + contentRect.height) - menurow.y - menurow.height;
                menupage.scrollY -= 6;
            } else if (menurow.y + menupage.scrollY < contentRect.y) {
                menupage.scrollY = contentRect.y - menurow.y;
                menupage.scrollY += 6;
            }
            Progress.selectTick = tickCount;
        } else {
            if (menupage.type != 1)
                return;
            // previous item
            if (i < 0) {
                for (l = menupage.count - 1; l >= 0; l--) {
					MenuItem menuitem;
                    if (isSelectableType((menuitem = menupage.items[l]).type) && l < menupage.selected) {
                        menupage.selected = l;
                        break;
                    }
                }

            // next item
            } else {
		        for (l = 0; l < menupage.count; l++) {
					MenuItem menuitem;
		            if (isSelectableType((menuitem = menupage.items[l]).type)) {
		                if (i == 0) {
		                    if (menupage.selected <= 0)
		                        menupage.selected = l;
		                    break;
		                } else if (i > 0 && l > menupage.selected) {
		                    menupage.selected = l;
		                    break;
		                }
		            }
		        }
            }
            if (oldSelected == menupage.selected) {
                if (i < 0)
                    moveSelection(12);
                else
                if (i > 0)
                    moveSelection(13);
            } else {
                MenuItem selectedItem;
                if ((selectedItem = menupage.items[menupage.selected]).y + menupage.scrollY + selectedItem.height > contentRect.y + contentRect.height) {
                    menupage.scrollY = (contentRect.y - selectedItem.y + contentRect.height) - selectedItem.height;
                    menupage.scrollY -= 6;
                } else if (selectedItem.y + menupage.scrollY < contentRect.y) {
                    menupage.scrollY = contentRect.y - selectedItem.y;
                    menupage.scrollY += 6;
                }
            }
            if (menupage.scrollY - oldScroll > contentRect.height)
                menupage.scrollY = oldScroll + (contentRect.height - 12);
            else
            if (menupage.scrollY - oldScroll < -contentRect.height)
                menupage.scrollY = oldScroll - (contentRect.height - 12);
        }
        clampScroll(menupage);
        updateScrollFlags();
    }

    private static void showTooltip(String s, MenuItem menuitem, int i, int j) {
        Progress.editItem = menuitem;
        if (menuitem.textState == 0)
            openTextInput(s, "", i, j);
        else
            openTextInput(s, menuitem.text, i, j);
    }

    protected static final void showText(String s) {
        state = 200;
        if (Progress.editItem != null) {
            Progress.editItem.text = null;
            Progress.editItem.text = s;
            Progress.editItem.textState = 1;
        }
        layoutItems();
    }

	// Run the item's action with the values collected from the pages
    private static void activateItem(MenuItem menuitem) {
        int i = 0;
        String s = "";
        String s1 = "";
        String s2 = "";
        String s3 = "";
		MenuItem menuitem1;
        if (menuitem == null) {
            requestAction(Progress.backAction.primary, Progress.backAction.secondary, Progress.backAction.tertiary, Progress.backAction.quaternary, Progress.backAction.quinary, Progress.backAction.senary, s, s1, s2, true);
            return;
        }
        // collect the counter values
        if (Progress.counterCount > 0) {
            for (int j = 0; j < Progress.pageCount; j++) {
                MenuPage menupage;
                if ((menupage = Progress.pages[j]).type != 2 && menupage.type != 5) {
                    for (int k = 0; k < menupage.count; k++) {
                        if ((menuitem1 = menupage.items[k]).type == 86 && i < Progress.counterCount) {
                            Progress.counterValues[i] = menuitem1.action.quaternary;
                            if (i == 0)
                                s3 = (new StringBuffer()).append(menuitem1.action.quaternary).toString();
                            else
                                s3 = (new StringBuffer()).append(s3).append(",").append(menuitem1.action.quaternary).toString();
                            i++;
                        }
                    }
                }
            }
            s = s3;
        }

        // collect the text fields
        for (int n = 0; n < Progress.pageCount; n++) {
            MenuPage menupage1;
            if ((menupage1 = Progress.pages[n]).type != 2 && menupage1.type != 5) {
                if (menupage1.items == null)
                    continue;
                for (int l = 0; l < menupage1.count; l++) {
                    if ((menuitem1 = menupage1.items[l]).type != 0x1e && menuitem1.type != 0x23)
                        continue;
                    if (s == "")
                        s = menuitem1.text;
                    else
                    if (s1 == "")
                        s1 = menuitem1.text;
                    else {
                        if (s2 != "")
                            break;
                        s2 = menuitem1.text;
                    }
                }

            }
        }

        if (menuitem.action.primary == 5400 && (Progress.editItem == null || Progress.editItem.textState != 1))
            s = "";
        requestAction(menuitem.action.primary, menuitem.action.secondary, menuitem.action.tertiary, menuitem.action.quaternary, menuitem.action.quinary, menuitem.action.senary, s, s1, s2, true);
    }

	// Treat event of arrow keys and fire key
    private static boolean handleKey(int i) {
    	MenuPage menupage = Progress.pages[Progress.currentPage];
        if (menupage.type == 2 || menupage.type == 5) {
        	MenuRow menurow;
	    	switch(i) {
	    		default:
	    			break;
		        case 14: // LEFT
		        case 15: // RIGHT
		        	break;
		        case 17: // FIRE
		        case 20: // FIRE
		            if ((menurow = menupage.rows[menupage.selected]).entryCount == 1) {
		                showBlock(menurow.entries[0].stats, true);
		            } else
		            if (menurow.entryCount > 1) {
		                int left = (screenWidth / 5) * 3;
		                if (menupage.type == 5)
		                    left -= 80;
		                int middle = menupage.scrollY + menurow.y + menurow.height / 2;
		                int count = menurow.entryCount;
		                ItemEntry entries[] = menurow.entries;
		                int popupX = left;
		                int popupY = middle;
		                int popupCount = count;
		                Popup.entries = entries;
		                Popup.count = popupCount;
		                Popup.x = popupX;
		                Popup.y = popupY;
		                Popup.selectedIndex = 0;
		                Popup.height = 5 + Popup.count * 17;
		                Popup.state = 1;
		                if (Popup.y + Popup.height > screenHeight - 30)
		                    Popup.y -= Popup.height;
		            }
		            return true;
	    	}
        } else if (menupage.type == 1) {
            MenuItem menuitem = menupage.items[menupage.selected];
	    	switch(i) {
	    		default:
	    			break;
		        case 14: // LEFT
			        if (menuitem.type == 86) {
			            menuitem.action.quaternary--;
			            if (menuitem.action.quaternary <= menuitem.action.secondary)
			                menuitem.action.quaternary = menuitem.action.secondary;
			            return true;
			        }
		            break;
		        case 15: // RIGHT
			        if (menuitem.type == 86) {
			            menuitem.action.quaternary++;
			            if (menuitem.action.quaternary >= menuitem.action.tertiary)
			                menuitem.action.quaternary = menuitem.action.tertiary;
			            return true;
			        }
		            break;
		        case 17: // FIRE
		        case 20: // FIRE
					if (menuitem.type == 86) {
						menuitem.action.quaternary++;
						if (menuitem.action.quaternary >= menuitem.action.tertiary)
							menuitem.action.quaternary = menuitem.action.tertiary;
					} else if (menuitem.type == 30) {
						showTooltip(menupage.title, menuitem, 0, menuitem.action.secondary);
					} else if (menuitem.type == 35) {
						showTooltip(menupage.title, menuitem, 1, menuitem.action.secondary);
					} else if (menuitem.type >= 50 && menuitem.type <= 79) {
						if (Progress.mode == 10) {
							BattleScreen.selectItem(menuitem.action.secondary);
							startTimer();
							Progress.mode = 10;
							enterMode(Progress.mode);
							Progress.mode = 7;
						} else {
							activateItem(menuitem);
							menuitem.blinking = true;
							Progress.activeItem = menuitem;
						}
					}
					return true;
	    	}
        }
        return false;
    }

    private static void moveCursor(int i, boolean flag) {
        if (Progress.pageCount <= 1)
            Progress.currentPage = 0;
        Progress.currentPage += i;
        if (Progress.currentPage < 0)
            Progress.currentPage = Progress.pageCount - 1;
        if (Progress.currentPage >= Progress.pageCount)
            Progress.currentPage = 0;
        if (flag && Progress.pages[Progress.currentPage].type == 3) {
            openMenu(Progress.pages[Progress.currentPage].linkId, true);
            return;
        }
        scrollSelection(0);
    }

    protected static final void onPointer(int i, int j, int k) {
        int l = 0;
        int i1 = 0;
        Rect cliprect = null;
        if (waiting) {
            return;
        }
        if (state == 0)
            return;
        // Touch event
        if (i == 2) {
            state = 100;
            if (contains(createRect(0, screenHeight - 30, screenWidth / 4, 30), j, k)) {
            	// left soft key
                onPointer(0, 20, 0);
                return;
            }
            MenuPage menupage = Progress.pages[Progress.currentPage];
            // select page tab
			if (k < 26 + extraHeight) {
	            if (Progress.pageCount <= 1)
	                return;
	        	for (l = 0; l < Progress.pageCount; l++) {
	        		if (Progress.currentPage != l && contains(createRect(Progress.pages[l].tabX, Progress.pages[l].tabY, 72, 17), j, k)) {
	        			Progress.currentPage = l;
	        			moveCursor(0, true);
	        			return;
	        		}
	        	}
			} else {
	       		cliprect = createRect(contentRect.x, contentRect.y, contentRect.width, contentRect.height);
	       		if (menupage.type == 5)
	           		cliprect = createRect(contentRect.x, contentRect.y, contentRect.width - 80, contentRect.height);
	            // convert to content coordinates
	            if (contains(cliprect, j, k)) {
	                k -= menupage.scrollY;
	                if (menupage.type == 2 || menupage.type == 5) {
	                	// look for the touched row
	                    for (l = 0; l < menupage.count; l++) {
	                    	MenuRow menurow;
	                        if (!contains(createRect((menurow = menupage.rows[l]).x, menurow.y, menurow.width, menurow.height), j, k))
	                            continue;
	                        if (menurow.entryCount > 0) {
	                        	// move cursor on another row
	                            if (menupage.selected != l) {
	                                applySelectedBonus();
	                                menupage.selected = l;
	                                updateFrame();
	                                return;
	                            }
	                        	// select fire
	                            updateFrame();
	                            handleKey(0x14);
	                        }
	                        return;
	                    }
	                } else {
	                    for (i1 = 0; i1 < menupage.count; i1++)
	                        if (isSelectableType(menupage.items[i1].type) && contains(createRect(menupage.items[i1].x, menupage.items[i1].y, menupage.items[i1].width, menupage.items[i1].height), j, k)) {
	                        	menupage.selected = i1;
	                        	handleKey(0x14);
	                        	return;
	                        }
	                }
	            }
			}
            // soft keys and scroll areas
            cliprect = clippedRect(screenWidth / 4, screenHeight - 30, screenWidth / 4, 30);
            Rect cliprect1 = clippedRect((screenWidth / 4) << 1, screenHeight - 30, screenWidth / 4, 30);
            Rect cliprect2 = clippedRect(screenWidth - 20, contentRect.y, 20, contentRect.height / 2);
            Rect cliprect3 = clippedRect(screenWidth - 20, contentRect.y + contentRect.height / 2, 20, contentRect.height / 2);
            if (menupage.type == 5) {
                cliprect2 = clippedRect((contentRect.x + contentRect.width - 80) - 4, contentRect.y, 20, contentRect.height / 2);
                cliprect3 = clippedRect((contentRect.x + contentRect.width - 80) - 4, contentRect.y + contentRect.height / 2, 20, contentRect.height / 2);
            }
			// right soft key
            if (contains(createRect((screenWidth / 4) * 3, screenHeight - 30, screenWidth / 4, 30), j, k)) {
                onPointer(0, 18, 0);
                return;
            }
			// page up
            if (contains(cliprect, j, k) || contains(cliprect2, j, k)) {
                onPointer(0, 1, 0);
                return;
            }
			// page down
            if (contains(cliprect1, j, k) || contains(cliprect3, j, k)) {
                onPointer(0, 7, 0);
            }
            return;
        } else if (i == 0) {
	    	switch(j) {
	    		default:
	    			break;
		        case 1:
		        	// page up
		            moveSelection(12);
		            break;

		        case 7:
		        	// page down
		            moveSelection(13);
		            break;

		        case 12:
		        	// previous item
		            scrollSelection(-1);
		            break;
	
		        case 13:
		        	// next item
		            scrollSelection(1);
		            break;
	
		        case 14:
		        	// move-left
		            if (!handleKey(j))
		                moveCursor(-1, true);
		            break;
	
		        case 15:
		        	// move-right
		            if (!handleKey(j))
		                moveCursor(1, true);
		            break;
	
		        case 20:
		        case 17:
		        	// FIRE
		       		handleKey(j);
                    return;

                case 18:
                	// right soft key
                	if (!Progress.canConfirm)
                		return;
                	if (Progress.mode == 10) {
	                    startTimer();
	                    Progress.mode = 10;
	                    enterMode(Progress.mode);
	                    Progress.mode = 7;
	                    return;
		            }
                	if (Progress.backAction.primary == 0 && Progress.returnMode != 1) {
                    	startTimer();
                    	Progress.mode = 7;
                    	openMenu(310, false);
                    	enterMode(Progress.mode);
                    	return;
                	}
                	activateItem(null);
                	return;
	    	}
	        state = 100;
    	}
    }

	// Prevent too long item
    private static int measureWidth(String s, int i, boolean flag) {
        int k = contentRect.x + contentRect.width - i;
        int j = stringWidth(s, 0);
        if (flag)
            j = inputTextWidth(s);
        if (j > k)
            j = k;
        return j;
    }

    private static int measureHeight(String s, int i, boolean flag) {
        int j = lineCount(s, 0, i);
        int k = lineHeight() + 1;
        if (flag) {
            j = CallbackRegistry.getDisplay().countSystemLines(s, i);
            k = inputLineHeight();
        }
        if ((j *= k) < k)
            j = k;
        return j;
    }

	// Lay out the items and rows of every page
    private static void layoutItems() {
    	int rowHeight, itemWidth, itemHeight;
        boolean flag;
        MenuPage menupage;
        for (int i = 0; i < Progress.pageCount; i++)	// each page
        {
            menupage = Progress.pages[i]; 			
            rowHeight = 0;
            itemWidth = 36;
            itemHeight = lineHeight();

            Rect pos = layoutPos;
            pos.x = contentRect.x; 			// X
            pos.y = contentRect.y; // Y
            
            if (menupage.type == 2 || menupage.type == 5) {
                for (int r = 0; r < menupage.count; r++) {
                    MenuRow menurow;
                    menurow = menupage.rows[r];
                    int p = 0;
                    for (; p < menurow.partCount; p++) {
                        Bounds bounds;
                        if ((bounds = menurow.parts[p]) == null)
                            break;
                        if (bounds.lineBreak == 1 || bounds.lineBreak == 3) {
                            pos.x = contentRect.x; 			// X
                            pos.y = pos.y + rowHeight + 12; // Y
                            rowHeight = 0;
                        } else if (bounds.lineBreak == 2) { // second column
                            pos.x = halfWidth;
                        }
                        if (bounds.type >= 10 && bounds.type <= 29) {
                            flag = false;
                            itemWidth = measureWidth(bounds.text, pos.x, flag);
                            itemHeight = measureHeight(bounds.text, itemWidth, flag);
                        }
                        bounds.x = pos.x; 			// X
                        bounds.y = pos.y; 			// Y
                        bounds.width = itemWidth;
                        bounds.height = itemHeight;
                        pos.x = pos.x + bounds.width + 8;
                        if (bounds.height > rowHeight)
                            rowHeight = bounds.height;
                    }

                    menupage.rows[r].x = contentRect.x;
                    menupage.rows[r].y = pos.y;
                    menupage.rows[r].width = contentRect.width;
                    menupage.rows[r].height = rowHeight;
                    if (menupage.type == 5)
                        (menupage.rows[r]).width -= 80;
                }

            } else {
                for (int n = 0; n < menupage.count; n++) {
                    MenuItem menuitem = menupage.items[n];
                    if (menuitem.lineBreak == 1 || menuitem.lineBreak == 3) {
                        pos.x = contentRect.x; 			// X
                        pos.y = pos.y + rowHeight + 12; // Y
                        rowHeight = 0;
                    } else if (menuitem.lineBreak == 2) { // second column
                        pos.x = halfWidth;
                    }
                    if (menuitem.type >= 10 && menuitem.type <= 29) {
                        flag = false;
                        itemWidth = measureWidth(menuitem.text, pos.x, flag);
                        itemHeight = measureHeight(menuitem.text, itemWidth, flag);
                    } else if (menuitem.type == 30 || menuitem.type == 35) {
                        flag = true;
                        itemWidth = measureWidth(menuitem.text, pos.x, flag);
                        itemHeight = measureHeight(menuitem.text, itemWidth, flag);
                        if (itemWidth < 40)
                            itemWidth = 40;
                    } else if (menuitem.type >= 50 && menuitem.type <= 69) {
                        itemWidth = measureString(menuitem.text);
                        itemHeight = lineHeight();
                        itemWidth += 2;
                        if (pos.x + itemWidth > contentRect.x + contentRect.width) {
                            pos.x = contentRect.x;
                            pos.y = pos.y + rowHeight + 12;
                            rowHeight = itemHeight;
                        }
                    } else if (menuitem.type >= 70 && menuitem.type <= 79) {
                        itemWidth = measureString(menuitem.text);
                        itemHeight = lineHeight();
                        if (pos.x + itemWidth > contentRect.x + contentRect.width)
							rowHeight = itemHeight <<= 1;
                    } else if (menuitem.type == 80) {
                        itemHeight = itemWidth = 50;
                    } else if (menuitem.type == 82) {
                        itemWidth = menuitem.action.quinary;
                        itemHeight = menuitem.action.senary;
                    } else if (menuitem.type == 86) { // counter with arrows
                        Progress.counterCount++;
                        int labelWidth = measureString(menuitem.text);
                        itemWidth = labelWidth + (48 + digitCount(menuitem.action.tertiary) * 14);
                        itemHeight = 16;
                    } else if (menuitem.type == 100) {
                        itemWidth = contentRect.width;
                        itemHeight = 100;
                    }
                    menuitem.x = pos.x; // X
                    menuitem.y = pos.y; // Y
                    menuitem.width = itemWidth;
                    menuitem.height = itemHeight;
                    pos.x = pos.x + menuitem.width + 8;
                    if (menuitem.height > rowHeight)
                        rowHeight = menuitem.height;
                }
            }
            menupage.contentHeight = pos.y + rowHeight - contentRect.y + 4;
        }
        if (Progress.counterValues == null && Progress.counterCount > 0)
            Progress.counterValues = new int[Progress.counterCount];
    }

	// Prepare the menu when it is opened
    protected static final void enterScreen() {
        openTicks = 1;
        if (Progress.mode == 15)
            openTicks = 13;
        if (Progress.pageCount > 1) {
            extraHeight = (Progress.pageCount / 3) * 17;
            if (Progress.pageCount % 3 != 0)
                extraHeight += 17;
        } else {
            extraHeight = 0;
        }
        if (Progress.menuId == 5400)
            Progress.canConfirm = false;
        else
        if (Progress.menuId >= 8000 && Progress.menuId <= 8500)
            Progress.canConfirm = false;
        else
            Progress.canConfirm = true;
        // Setup panel frame box
        setRect(panelRect, 3, 0x1a + extraHeight, screenWidth - 6, screenHeight - extraHeight - 26 - 22 - 6);
        setRect(listRect, panelRect.x + 16, panelRect.y + 6, screenWidth - 40, panelRect.height - 12);
        setRect(contentRect, panelRect.x + 16, panelRect.y + 6, screenWidth - 40, panelRect.height - 12);
        Progress.currentPage = Progress.startPage;
        int basex = 10;
        int basey = 0x1a;
        int total = Progress.pageCount;
        int curr = Progress.currentPage;
        MenuPage menupage[] = Progress.pages;
        int row = total / 3;
        int l = basey + extraHeight;
        int k = basex + insetW;
        int col = 0;
        if (total > 1) { // place the page tabs in rows of three
            if (total % 3 != 0)
                row++;
            for (int r = 0; r < row; r++) {
                l -= 17;
                if (r == row - 1 && total % 3 != 0)
                    k += 36;
                col = 0;
                while (col + r * 3 < total &&
                		col < 3) {
                    int i_row = col + r * 3;
                    int space_w = k + col * 72 + 2;
                    if (menupage[i_row] != null) {
                    	menupage[i_row].tabX = space_w;
                    	menupage[i_row].tabY = l;
                    }
                    col++;
                }
            }

        }
        moveCursor(-1, false);
        layoutItems();
        state = 0;
    }

    // == the form menu on screen and the names this file gives to the common primitives ==
    // The server form menu (state 15), filled from its reply.
    protected static Progress Progress = new Progress();
    // Step of this screen: 0 opening animation, 100 full redraw, 200 redraw after text input, 202 steady.
    private static int state;
    // GameMain.popup, the popup list a row with several entries opens.
    private static Popup Popup = popup;
    // Where the next item of a page is laid out.
    private static Rect layoutPos = new Rect();

    private static void clearProgress(Progress progress) { dispose(progress); }
    // Release the preview images of a row that loses the selection.
    private static void giveItem(int id) { GameDrawer.unloadObjectData(id); }
    private static void giveBonus(int id) { GameDrawer.unloadMapData(id); }
    // On leaving the menu: free its pictures and close a popup it may have opened.
    private static void startFrameTimer() { resetObjectAll(); }
    private static void stopAudio() { cancelTransition(); }
    private static void enterMode(int newState) { setGameState(newState); }
    private static void openMenu(int id, boolean popup) { sendSimpleRequest(id, popup); }
    private static void openTextInput(String title, String text, int type, int max) { sendEvent(title, text, type, max); }

    private static Rect clippedRect(int x, int y, int w, int h) { return newRect(x, y, w, h); }
    private static Rect createRect(int x, int y, int w, int h) { return sharedRect(x, y, w, h); }
    private static boolean contains(Rect rect, int x, int y) { return hitRect(rect, x, y); }
    private static boolean isVisible(Rect rect, int x, int y, int w, int h) { return hitRectFull(rect, x, y, w, h); }

    private static int measureString(String s) { return textWidth(s); }
    private static int stringWidth(String s, int offset) { return measureStr(s, offset); }
    private static int lineCount(String s, int offset, int width) { return measureText(s, offset, width); }
    private static int digitCount(int value) { return GameDrawer.countDigits(value); }
    // Text typed by the player is drawn and measured with the device font.
    private static int inputTextWidth(String s) { return CallbackRegistry.getDisplay().systemStringWidth(s); }
    private static int inputLineHeight() { return CallbackRegistry.getDisplay().systemFontHeight(); }
    private static void drawInputText(String s, int x, int y, Rect clip, int color, int style) { CallbackRegistry.getDisplay().drawText(s, x, y, clip, color, style); }

    private static void drawSprite(int id, int x, int y, int w, int h, int transform, int srcX, int srcY) { GameDrawer.drawSpriteTinted(id, x, y, w, h, transform, srcX, srcY); }
    private static void drawTile(int id, int x, int y, int w, int h, int transform, int srcX, int srcY) { GameDrawer.drawSpriteTinted(id, x, y, w, h, transform, srcX, srcY); }
    private static void drawIcon(int id, int x, int y, int transform, int srcX, int srcY) { GameDrawer.drawSprite(id, x, y, transform, srcX, srcY); }
    private static void drawItemIcon(int id, int x, int y) { GameDrawer.drawObjectImage(id, x, y); }
    private static Object loadImage(int id, int w, int h) { return GameDrawer.getObjectData(id, w, h); }
    private static void drawImage(Object image, int x, int y, int imageW, int w, int h, int transform, int srcX, int srcY) { drawSpriteAt(image, x, y, imageW, w, h, transform, srcX, srcY); }
    private static void drawImageRegion(int x, int y, int w, int h) { drawImage(x, y, w, h); }
    private static void drawAnimation(int id, int action, int frame, int mirror, int x, int y, Rect clip) { GameDrawer.drawFrameWithRect(id, action, frame, mirror, x, y, clip); }
    private static void drawEffect(int id, int action, int frame, int mirror, int x, int y, boolean bright) { GameDrawer.drawFrameWithFlag(id, action, frame, mirror, x, y, bright); }
    private static void drawFigure(int body, int overlay, int weapon, int pose, int mirror, int x, int y, Rect clip) { GameDrawer.drawCompositeSprite(body, overlay, weapon, pose, mirror, x, y, clip); }

    // Picture id drawn at (x, y) inside clip, as the ground behind a figure or an item.
    private static void drawBackdrop(Rect clip, int x, int y, int w, int h, int transform, int id) {
        drawImage(clip.x, clip.y, clip.width, clip.height);
        drawSpriteAt(GameDrawer.getObjectData(id, w, h), x, y, w, w, h, transform, 0, 0);
        drawImage(fullRect.x, fullRect.y, fullRect.width, fullRect.height);
    }
    private static void drawPreview(int x, int y, int w, int h, int transform, int id) { drawBackdrop(fullRect, x, y, w, h, transform, id); }

    private static void drawButton(int x, int y, int w, int h, int color, boolean pressed) { GameDrawer.drawBox(x, y, w, h, color, pressed); }
    private static void drawOutline(int x, int y, int w, int h, int color) { drawRect(x, y, w, h, color); }
    private static void fillPattern(int x, int y, int w, int h, int channels, int tick) { drawStripesAt(x, y, w, h, channels, tick); }
    // A line in colorA at y1 and a second one in colorB n pixels below (above when n < 0): frames and separators.
    protected static final void drawGradient(int x1, int y1, int x2, int y2, int n, int colorA, int colorB) {
        drawLine(x1, y1, x2, y2, colorA);
        drawLine(x1, y1 + n, x2, y2 + n, colorB);
    }

    private static void drawStringRight(String s, int x, int y, int color) { drawText(s, x - textWidth(s), y, color); }
    private static void drawLabel(String s, int centerX, int y, int color) { GameDrawer.drawTextWithColor(s, centerX, y, color); }
    private static void drawTextCentered(String s, int centerX, int y, int color, int outline) { GameDrawer.drawText(s, centerX, y, color, outline); }
    private static int drawStyledText(String s, int style, int x, int y, Rect clip) { return GameDrawer.drawStyledTextWidth(s, style, x, y, clip); }

    private static void drawTopPanel(int x, int y, int h) { GameMenu2.drawTiled(5, x, y, screenWidth, h, 86, 0, 512); }
    private static void drawTitleDecor(int x1, int x2, int y) { GameDrawer.drawCorners(x1, x2, y); }
    private static void drawSoftKeyBar(int y) { GameDrawer.drawRightPanel(y); }
}
