/*
 * Draws and drives a paged form menu whose pages hold either free-flowing items (texts, buttons,
 * links, text fields, pictures, counters, an animated figure) or selectable rows, framed by page
 * tabs, a bordered panel and a soft key bar with scroll arrows. enterScreen sizes the panel
 * rectangles, places the tabs and calls layoutItems to give every item and row its coordinates.
 * updateFrame then runs once per tick as a small state machine: opening animation, one full
 * redraw, then partial redraws of the selection. Touches reaching onPointer are turned into key
 * codes and fed back into it; key codes lead to stepSelection, scrollPage, switchPage or
 * handleKey. handleKey edits counters, opens text input, pops up a row's entries or calls
 * activateItem, which gathers counter and field values from all pages into one request. Every
 * member is static and shares form, the three rectangles, state and openTicks; closeMenu releases
 * the page data.
 */
package unnamed;

/**
 * Every member is static, so the rectangles, state and openTicks are shared by the whole screen
 * and are reset in enterScreen each time a menu opens.
 */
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
    private static final int[] stripeColors = {
        0x404040, 0x5f5f5f, 0x1f2154, 0x664067, 0x446c3d, 0x45696b,
        0x7d6040, 0x834747, 0x919044, 0x445c5e
    };
    // Patterns of the selected row
    private static final int[] selectionPatterns = {
        0x10000, 0x10001, 0x10001, 0x10100, 0x10100, 0x101,
        0x10100, 0x10001, 0x10100, 0x101
    };
    // Button text colors
    private static final int[] buttonTextColors = {
        0x000000, 0x000000, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
        0x5e0f5e, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
        0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
    };
    // Button colors
    private static final int[] buttonColors = {
        0x000000, 0xf0f0f0, 0x141414, 0xf00000, 0x00f000, 0x0000f0,
        0xd1a400, 0xb521b9, 0xaf0000, 0x000093, 0x960096, 0x3f524d,
        0x6a70f0, 0x008000, 0xb7b937, 0xd55102, 0x0a9a87, 0x878787,
    };

    // Release all menu pages and their items
    protected static final void closeMenu() {
    	// iterate the pages and set their references to null
        for (int i = 0; i < form.pageCount; i++) {
            // Page type 1 owns items and types 2 and 5 own rows; pages of any other type only have
            // their title cleared here.
            MenuPage menupage;
            if ((menupage = form.pages[i]).type == 1) {
                for (int k = 0; k < menupage.count; k++) {
                    menupage.items[k].text = null;
                    menupage.items[k].action = null;
                }
                menupage.items = null;
            } else
            if (menupage.type == 2 || menupage.type == 5) {
                for (int k = 0; k < menupage.count; k++) {
                    // Parts are walked only up to the first null slot, the same stopping rule
                    // layoutItems uses when placing them.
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
        // Once pages is null, any draw or input path that indexes form.pages throws
        // NullPointerException until a new form fills it again.
        form.pages = null;
        form.counterValues = null;
        clearProgress(form);
        resetObjectAll();
        cancelTransition();
    }

	// Release the pictures of the selected row (it is losing the selection)
    private static void unloadSelectedRowPictures() {
        MenuPage menupage;
        // Only type 5 pages show pictures for the selected row, so other page types have nothing
        // to release.
        if ((menupage = form.pages[form.currentPage]) != null && menupage.type == 5) {
            MenuRow menurow;
            // Item ids from 100000 to 399999 are released as item pictures and ids from 2000001 to
            // 2299999 as animations; any other id is left alone. Callers run this before changing
            // the selection so the old row's pictures are dropped.
            if ((menurow = menupage.rows[menupage.selected]).itemId >= 100000 && menurow.itemId < 400000)
                unloadItemPicture(menurow.itemId);
            else if (menurow.itemId > 2000000 && menurow.itemId <= 2299999)
                unloadAnimation(menurow.itemId);
            // its second picture
            if (menurow.bonusId > 400000 && menurow.bonusId < 500000) {
                unloadItemPicture(menurow.bonusId);
            }
        }
    }

	// Draw the page tabs and their titles
    private static void drawPageTabs() {
        // Tabs exist only with two or more pages; the fill clears the band from y 26 down to 22
        // pixels above the bottom edge so the tabs are redrawn on a clean background.
        if (form.pageCount > 1) {
        	fillRect(0, 0x1A, screenWidth, (screenHeight - 0x1A - 0x16), 0x212b30);

            for (int i = 0; i < form.pageCount; i++) {
                if (form.currentPage == i) {
                    // The current tab uses the sprite cell at source y 0 and an outlined title;
                    // the others use the cell at y 17 and plain text one pixel lower. Tabs are 72
                    // by 17 pixels, the size enterScreen spaces them by and onPointer hit-tests,
                    // and the title is centred at tabX + 36.
                    drawSprite(0x42, form.pages[i].tabX, form.pages[i].tabY, 72, 17, 0, 0, 0);
                    drawTextCentered(form.pages[i].title, form.pages[i].tabX + 0x24, form.pages[i].tabY + 4, 0xffffff, 0);
                } else {
                    drawSprite(0x42, form.pages[i].tabX, form.pages[i].tabY, 72, 17, 0, 0, 0x11);
                    drawCenteredText(form.pages[i].title, form.pages[i].tabX + 0x24, form.pages[i].tabY + 5, 0xffffff);
                }
			}
        }
    }

	// Set flag in current page to show extra buttons
    private static void setFlag(int flag, boolean on) {
        // Flags is a bit mask read by drawSoftKeys: bit 2 shows the left soft key label, bit 4 and
        // bit 8 the two scroll arrows. The soft key bar is repainted only when the mask really
        // changes, so drawPage can call this every frame; for example flags 6 with setFlag(4,
        // false) becomes 2 and redraws, while setFlag(2, true) on 2 changes nothing.
        MenuPage menupage;
        int flagOldValue = (menupage = form.pages[form.currentPage]).flags;
        if (on)
            menupage.flags |= flag;
        else
            menupage.flags &= ~flag;
        if (flagOldValue != menupage.flags)
            drawSoftKeys();
    }

    /**
     * scrollY is zero or negative once clampScroll has run; bit 4 marks content hidden above the
     * view and bit 8 content hidden below. Example: contentHeight 300, view height 200, scrollY
     * -50 gives 50 + 200 = 250 < 300, so both bits are set.
     */
    private static void updateScrollFlags() {
        MenuPage menupage;
        if ((menupage = form.pages[form.currentPage]).scrollY < 0)
            setFlag(4, true);
        else
            setFlag(4, false);
        if (-menupage.scrollY + contentRect.height < menupage.contentHeight)
            setFlag(8, true);
        else
            setFlag(8, false);
    }

    /**
     * Each step widens a fill centred on the screen by 20 pixels per side: with halfWidth 120,
     * step 2 gives x 80 and width 80. Step 6 is forced to the full screen so the last step covers
     * it whatever the screen width.
     */
    private static void drawOpeningBackground(int step) {
        int x = halfWidth - step * 20;
        int w = (halfWidth - x) << 1;
        if (step == 6) {
            x = 0;
            w = screenWidth;
        }
        fillRect(x, 0, w, screenHeight, 0x212b30);
    }

    private static void slideSoftKeyBar(int i)
    {
        // The bar rises 4 pixels per slot: slot 6 puts its top at screenHeight, slot 12 at
        // screenHeight - 24, where it stays once the opening is over.
        drawSoftKeyBar(screenHeight - ((i - 6) << 2));
    }

	// Slide the top panel and the soft key bar in
    private static void slideInPanels(int slot) {
    	// Same 4-pixel step as the soft key bar: slot 6 places the 26-pixel top panel at y -24 and
    	// slot 12 brings it to y 0.
    	int i = (slot - 6) << 2;
    	drawTopPanel(0, i-24, 26);
        slideSoftKeyBar(slot);
    }

    private static void drawTitleBar() {
    	drawTopPanel(0, 0, 26);
        drawTitleDecor(-12, screenWidth - 20, 0);
    }

    private static void slideTitle(int slot)
    {
        // The title drops in during slots 13 to 18: slot 13 draws it at y -20 and slot 18 at y 0.
        GameDrawer.drawTitle(form.title, ((slot - 6 - 6) << 2) - 24);
    }

	// Draw the soft key labels and the scroll arrows
    private static void drawSoftKeys() {
        // The bar is repainted at its resting place first, so labels and arrows removed by setFlag
        // disappear. The left label needs bit 2, the right label needs canConfirm, and the second
        // arrow is the same sprite drawn with transform 0x400.
        MenuPage menupage = form.pages[form.currentPage];
        slideSoftKeyBar(12);
        if ((menupage.flags & 2) == 2)
           drawTextCentered(getText(34), 32, screenHeight - 20, 0xFFFFFF, 0);
        if (form.canConfirm)
        	drawTextCentered(getText(35), screenWidth - 32, screenHeight - 20, 0xFFFFFF, 0);
        if ((menupage.flags & 4) == 4)
        	drawSprite(0x20, halfWidth - 34, screenHeight - 30 + 8 + 4, 32, 10, 0, 0, 10);
        if ((menupage.flags & 8) == 8)
        	drawSprite(0x20, halfWidth + 2, screenHeight - 30 + 8 + 4, 32, 10, 0x400, 0, 10);
    }

    /**
     * The item type selects the kind: 10–29 styled text, 30 and 35 text fields, 50–69 buttons,
     * 70–79 underlined links, 80 and 82 pictures, 86 counters, 100 an animated figure. Buttons,
     * links, fields and counters are drawn only when hitRectFull accepts their box against
     * contentRect; texts and pictures are clipped instead.
     */
    private static void drawItem(MenuItem menuitem, int scrollY) {
        if (menuitem == null)
            return;
        int x = menuitem.x;
        int y = menuitem.y + scrollY;
        int colorIndex = 0;
        if (menuitem.type >= 10 && menuitem.type <= 29)
            drawStyledText(menuitem.text, menuitem.type - 10, x, y, listRect);
        else if (menuitem.type >= 50 && menuitem.type <= 69) {
            if (hitRectFull(contentRect, x, y, menuitem.width, menuitem.height)) {
                MenuItem button = menuitem;
                // colorIndex is type - 50, so it is never negative here; capping at 17 keeps it
                // inside the 18-entry color tables, for example type 69 gives 19, which becomes
                // 17.
                if ((colorIndex = menuitem.type - 50) >= 0) {
                    if (colorIndex >= 17)
                        colorIndex = 17;
                    drawButton(x - 1, y - 2, button.width + 4, button.height + 4, buttonColors[colorIndex], button.blinking);
                    if (!button.blinking) {
                        drawText(button.text, x + 1, y + 1, buttonTextColors[colorIndex]);
                    } else {
                        // A button pressed in handleKey blinks white and grey on alternate ticks
                        // while a reply is awaited; once waiting is false the flag is cleared and
                        // later frames draw it normally.
                        if (!waiting) {
                            button.blinking = false;
                        }
                        drawText(button.text, x + 1, y + 1, tickCount % 2 != 0 ? 0xFFFFFF : 0x777777);
                    }
                }
            }
        } else if (menuitem.type >= 70 && menuitem.type <= 79) {
            MenuItem link = menuitem;
            // measureWidth caps the width at the space left before the content's right edge, so
            // the underline drawn below the text never runs past it.
            int textWidth = measureWidth(menuitem.text, x, false);
            int lineH = lineHeight();
            if (hitRectFull(contentRect, x, y, textWidth, lineH + 2)) {
                int style = link.type - 70;
                if (link.blinking) {
                    if (!waiting) {
                        link.blinking = false;
                    }
                    // While blinking, the link alternates between style 0 and style 10 every tick;
                    // the flag is cleared in the same way as for buttons.
                    if (tickCount % 2 == 0) {
                        style = 0;
                    } else {
                        style = 10;
                    }
                }
                // The value returned by drawStyledText is passed as the color of the underline
                // drawn one line height below the text top.
                drawLine(x, y + lineH, x + textWidth, y + lineH, drawStyledText(link.text, style, x, y, listRect));
            }
        } else if (menuitem.type == 30 || menuitem.type == 35) {
            MenuItem field = menuitem;
            int w = menuitem.width;
            int h1 = field.height;
            if (hitRectFull(contentRect, x, y, w, h1)) {
                // A 2-pixel grey border surrounds a white box. textState 0 means the field still
                // holds its initial text, drawn with the game font; after showText stores typed
                // text (state 1) it is drawn with the device font, matching how layoutItems
                // measured it.
                fillRect(x - 2, y - 2, w + 4, h1 + 4, 0x969696);
                fillRect(x, y, w, h1, 0xFFFFFF);
                if (field.textState == 0) {
                    drawWrappedText(field.text, x + 2, y + 2, listRect, 0, 2, 0);
                } else {
                    drawInputText(field.text, x + 2, y + 2, listRect, 0, 2);
                }
            }
        } else if (menuitem.type == 80 || menuitem.type == 82) {
            MenuItem picture = menuitem;
            // The picture id is stored as text, so text that is not a decimal number makes
            // Integer.parseInt throw NumberFormatException. The clip is narrowed to contentRect
            // only for this draw and then restored to fullRect.
            setClip(contentRect.x, contentRect.y, contentRect.width, contentRect.height);
            drawSpriteAt(loadImage(Integer.parseInt(picture.text), picture.width, picture.height), x, y, picture.width, picture.width, picture.height, 0, 0, 0);
            setClip(fullRect.x, fullRect.y, fullRect.width, fullRect.height);
        } else if (menuitem.type == 86) {
            MenuItem counter = menuitem;
            int w1 = menuitem.width;
            int h2 = counter.height;
            if (hitRectFull(contentRect, x, y, w1, h2)) {
                drawText(counter.text, x, y + 2, 0xFFFFFF);
                // A counter is drawn as its label, a 24-pixel left arrow, a white value box and a
                // 24-pixel right arrow. layoutItems sized it as label + 48 + 14 per digit of the
                // maximum, so the box ends up 14 pixels per digit: a maximum of 99 gives a
                // 28-pixel box.
                int labelWidth = textWidth(counter.text);
                int x6 = x + labelWidth;
                int w2 = counter.width - labelWidth;
                fillRect(x6 + 24, y, w2 - 48, h2, 0xFFFFFF);
                // The value lives in action.quaternary, which handleKey changes and activateItem
                // reads; it is right-aligned 2 pixels left of the right arrow.
                drawStringRight((new StringBuffer()).append(counter.action.quaternary).toString(), ((x6 + w2) - 24) - 2, y + 2, 0);
                drawSprite(0x1a, (x6 + w2) - 24, y, 24, 16, 0, 24, 16);
                drawSprite(0x1a, x6, y, 24, 16, 0, 0, 16);
            }
        } else if (menuitem.type == 100) {
            MenuItem figure = menuitem;
            int w3 = menuitem.width;
            int h3 = figure.height;
            // Twenty entries, each held for 8 ticks, give a 160-tick loop; frames 3 and 5 turn the
            // figure to face the other way, frames 0 and 5 use pose 0, and the rest use pose 2.
            int frames[] = {
                4, 4, 4, 4, 4, 0, 0, 0, 0, 0,
                3, 3, 3, 3, 3, 5, 5, 5, 5, 5
            };
            int frame = frames[tickCount / 8 % 20];
            int pose = 2;
            int facing = 0;
            drawBackdrop(contentRect, x, y, w3, h3, 0, figure.action.quinary);
            if (frame == 3 || frame == 5)
                facing = 1;
            if (frame == 0 || frame == 5)
                pose = 0;
            // The figure's parts come from action.secondary, tertiary and quaternary; it is
            // centred horizontally and its base sits 10 pixels above the box bottom.
            drawFigure(figure.action.secondary, figure.action.tertiary, figure.action.quaternary, pose, facing, x + w3 / 2, y + h3 - 10, contentRect);
        }
    }

    /**
     * A full redraw clears the panel and draws everything; a partial redraw repaints only what
     * changes each tick, such as the selected row's parts or the selected item's pulsing frame.
     * The page's colorIndex picks the background, stripe and selection colors modulo the table
     * length.
     */
    private static void drawPage(boolean fullRedraw) {
        int i = 0;
        int j = 0;
        MenuPage menupage = form.pages[form.currentPage];
        int backgroundColor = backgroundColors[menupage.colorIndex % backgroundColors.length];
        if (fullRedraw) {
            fillRect(panelRect.x, panelRect.y, panelRect.width, panelRect.height, backgroundColor);
            // Type 5 pages reserve an 80-pixel column on the right for the details of the selected
            // row.
            if (menupage.type == 5)
                fillRect(panelRect.x + panelRect.width - 80, panelRect.y + 2, 80, panelRect.height - 4, 0);
            drawFrame(panelRect.x, panelRect.y, panelRect.width, panelRect.height);
        }
        if (menupage.type == 2 || menupage.type == 5) {
            int stripeColor = stripeColors[menupage.colorIndex % stripeColors.length];
            int pattern = selectionPatterns[menupage.colorIndex % selectionPatterns.length];
            for (i = 0; i < menupage.count; i++) {
                int x = (menupage.rows[i].x + -12);
                int y = menupage.rows[i].y + menupage.scrollY - 3;
                int w = menupage.rows[i].width + 24;
                int h = menupage.rows[i].height + 4;
                // When the content is taller than the view, rows give up 9 pixels on the right so
                // the scroll bar drawn below does not overlap them.
                if (menupage.contentHeight > contentRect.height)
                    w -= 9; // reserved right space for scroll bar
                // Both fields are zeroed here on every row; findFirstVisible and findLastVisible
                // recompute them before scrollPage uses them.
                menupage.firstVisible = 0;
                menupage.lastVisible = 0;
                if (hitRectFull(contentRect, menupage.rows[i].x, menupage.rows[i].y + menupage.scrollY, menupage.rows[i].width, menupage.rows[i].height)) 
                {
                	// stripe the odd rows
                	if (fullRedraw && i%2 == 1 &&
                			i != menupage.selected) {
                		// Odd rows get a stripe only on full redraws and not when selected, since
                		// the selected row is painted with the animated pattern instead.
                		fillRect(x, y, w, h, stripeColor);
                	}
                	// mark the selected row
                    if (menupage.selected == i && menupage.rows[i].entryCount > 0) 
                    {
                        // The pattern is animated by tickCount, and only rows with entries can
                        // show it. The entryCount test already passed, so setFlag always turns the
                        // left soft key label on here.
                        drawStripesAt(x, y, w, h, pattern, tickCount);
                        setFlag(2, menupage.rows[i].entryCount > 0);
                        drawSprite(0x18, x + 4, y + 5, 0, 0, 0);
                    }
                    // draw the parts of the row
                    if (fullRedraw || menupage.selected == i) {
                        // Parts keep coordinates from layoutItems without scrolling, so scrollY is
                        // added at draw time; each part's style is its type - 10.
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
            	// x is the left edge of the 80-pixel side column and x2 its centre. nextY, 100
            	// pixels below the panel top, divides the 90-pixel picture area above it from the
            	// title strip below.
            	int x = panelRect.x + panelRect.width - 80;
            	int x2 = panelRect.x + panelRect.width - 40;
                int nextY = panelRect.y + 100;
                drawLine(x + 2, panelRect.y + 6, x + 2 + 80 - 5, panelRect.y + 6, 0x1c3c3e);
                int imageX = x + 2;
                fillRect(imageX, nextY - 90, 75, 90, 0);
                drawPreview(imageX, nextY - 50, 75, 50, 0, menupage.rows[menupage.selected].preview);
                // The picture waits until the selection has stayed put for 20 ticks since
                // form.selectTick, which stepSelection sets. Until then a selected row with a
                // non-zero itemId shows the waiting effect.
                if (tickCount - form.selectTick > 20) {
                    // Ids from 100000 to 399999 draw an item image; ids from 1500000 to 2299999
                    // draw an animation clipped to the 75 by 90 picture area.
                    if (menupage.rows[menupage.selected].itemId >= 100000 && menupage.rows[menupage.selected].itemId < 400000) {
                        drawItemIcon(menupage.rows[menupage.selected].itemId, x2 - 25, nextY - 70);
                    } else if (menupage.rows[menupage.selected].itemId >= 1500000 && menupage.rows[menupage.selected].itemId <= 2299999) {
                        Rect cliprect = newRect(x + 2, nextY - 90, 75, 90);
                        drawAnimation(menupage.rows[menupage.selected].itemId, 0, tickCount, 1, x2, nextY - 16, cliprect);
                    }
                    // bonusId 1 to 3 picks one of three 25-pixel-high cells of sprite 0x1b
                    // (bonusId 2 reads from source y 25); ids from 400001 to 499999 load a 50 by
                    // 25 picture in the same spot.
                    if (menupage.rows[menupage.selected].bonusId > 0 && menupage.rows[menupage.selected].bonusId <= 3) {
                        drawSprite(0x1b, x + 6, panelRect.y + 10, 48, 25, 0, 0, 25 * (menupage.rows[menupage.selected].bonusId - 1));
                    } else if (menupage.rows[menupage.selected].bonusId > 400000 && menupage.rows[menupage.selected].bonusId < 500000) {
                        drawSpriteAt(loadImage(menupage.rows[menupage.selected].bonusId, 50, 25), x + 6, panelRect.y + 10, 50, 50, 25, 0, 0, 0);
                    }
                } else if (menupage.rows[menupage.selected].itemId != 0) {
                	drawEffect(9900011, 0, tickCount, 0, x2, nextY - 50, true);
                }
                // The title strip, title and description only change with the selection or page,
                // so they are painted on full redraws alone; the description is clipped to 74 by
                // 84 pixels starting 30 below nextY.
                if (fullRedraw) {
                	// row title
                    drawStripesAt(x + 2, nextY, 76, 18, 0xffff, 7);
                    drawDoubleLine(x + 2, nextY, x + 2 + 80 - 5, nextY, 19, 0x1c3c3e, 0x173c3e);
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
                        drawStripesAt(x + 2, lowerY, 76, lowerH, 0xffff, 7);
                    }
                }
            }
        } else if (menupage.type == 1 && fullRedraw) {
            // On a full redraw every item is drawn, and the left soft key label is shown only
            // while the selected item passes hitRectFull against contentRect and is a selectable
            // type.
            for (i = 0; i < menupage.count; i++) {
                MenuItem menuitem;
                drawItem(menuitem = menupage.items[i], menupage.scrollY);
                if (menupage.selected == i) {
                    if (hitRectFull(contentRect, menuitem.x, menuitem.y + menupage.scrollY, menuitem.width, menuitem.height)) {
                        if (isSelectableType(menuitem.type))
                            setFlag(2, true);
                        else
                            setFlag(2, false);
                    } else {
                        setFlag(2, false);
                    }
                }
            }

        } else if (menupage.type == 1 && !fullRedraw) {
            // Partial redraws repaint type 100 figures so they keep animating, plus the selected
            // item with its pulsing frame.
            for (i = 0; i < menupage.count; i++) {
                MenuItem menuitem;
                if ((menuitem = menupage.items[i]).type == 100)
                    drawItem(menuitem, menupage.scrollY);
                if (menupage.selected == i) {
                    drawItem(menuitem, menupage.scrollY);
                    if (hitRectFull(contentRect, menuitem.x, menuitem.y + menupage.scrollY, menuitem.width, menuitem.height) && isSelectableType(menuitem.type)) {
                        int pulse;
                        // pulse climbs 0 to 10 and back over 20 ticks; green runs 55 to 255 (pulse
                        // * 20 + 55) and blue 0 to 90 (pulse * 9) while red stays at 255.
                        if ((pulse = tickCount % 20) > 10)
                            pulse = 20 - pulse;
                        drawRect(menuitem.x - 3, menuitem.y - 3 + menupage.scrollY, menuitem.width + 6, menuitem.height + 6, packRgb(255, pulse * 20 + 55, pulse * 9));
                    }
                }
            }

        }
        if (fullRedraw) {
            // On type 5 pages the bar sits left of the side column, 82 pixels in from the panel
            // edge and 7 more when a bar is drawn; on other pages it sits 12 pixels in from the
            // right edge.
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
                int pos = -menupage.scrollY;
                int total = menupage.contentHeight;
                int x = barX;
                
                // The track is the view height minus 30 for the two 13-pixel end arrows and
                // margins. Example: view height 200, content 400, scrolled 100: track 170, offset
                // 100 * 170 / 400 = 42, thumb height 170 * 200 / 400 = 85, thumb top contentRect.y
                // + 57.
                int track = contentRect.height - 4 - 26;
                int thumbOffset = pos * track / total;
                int thumbH = track * contentRect.height / total;
                int thumbY = contentRect.y + 13 + thumbOffset + 2;
                
                fillRect(x, contentRect.y + 2, 9, contentRect.height - 13 - 4, 0);
                drawSprite(0x22, x, contentRect.y + 2, 9, 13, 0, 0, 0);
                drawSprite(0x22, x, contentRect.y + contentRect.height - 13 - 4, 9, 13, 0x200, 0, 0);
                // A thumb up to 44 pixels tall is built from two half-height caps; a longer one
                // uses two 22-pixel caps with a filled middle edged by a light and a dark line.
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
                // A type 5 page with no scroll bar still gets a two-tone line separating the list
                // from the side column.
                drawLine(barX, contentRect.y, barX, contentRect.y + contentRect.height, 0x303030);
                drawLine(barX + 1, contentRect.y, barX + 1, contentRect.y + contentRect.height, 0x404040);
            }
        }
    }

    /**
     * Called once per tick. Case 0 plays the opening: openTicks 1 to 6 widen the background, 7 to
     * 12 slide the panels in, and at 13 the tabs, soft keys and page are drawn once while 13 to 18
     * slide the title down.
     */
    protected static final void updateFrame() {
        switch (state) {
	    	case 0: // opening animation
	            if (openTicks <= 6)
	                drawOpeningBackground(openTicks);
	            else if (openTicks <= 12)
	                slideInPanels(openTicks);
	            else if (openTicks <= 18) {
	                if (openTicks == 13) {
	                    drawTitleBar();
	                    drawPageTabs();
	                    drawSoftKeys();
	                    drawPage(true);
	                }
	                slideTitle(openTicks);
	                // At 18 the state moves to the full redraw without raising openTicks; any
	                // openTicks above 18 leaves case 0 without drawing.
	                if (openTicks == 18) {
	                    state = 100;
	                    break;
	                }
	            } else {
	                break;
	            }
	            openTicks++;
	            break;
	    	// A full redraw runs for a single tick and then hands over to state 202, which
	    	// repaints only the selection each tick until input or showText sets another state.
	    	case 100: // full redraw
	            drawPageTabs();
	            drawPage(true);
	            updateScrollFlags();
	            drawSoftKeys();
	            state = 202;
	            break;
	    	// State 200 is set by showText after the text editor closes. It rebuilds the whole
	    	// screen at its resting positions, clears the blinking of the last pressed item,
	    	// reselects with stepSelection(0) and switchPage(0, false), then asks for a full
	    	// redraw.
	    	case 200: // redraw everything after text input
	            if (form.activeItem != null)
	                form.activeItem.blinking = false;
	            drawOpeningBackground(6);
	            slideInPanels(12);
	            drawTitleBar();
	            drawPageTabs();
	            stepSelection(0);
	            drawSoftKeys();
	            slideTitle(18);
	            switchPage(0, false);
	            state = 100;
	            break;
	    	case 202: // refresh the selection
	           drawPage(false);
	           break;
        }
        // Menus with ids 8000 to 8500 request themselves again every 110 ticks; enterScreen also
        // turns the confirm key off for these ids.
        if (form.menuId >= 8000 && form.menuId <= 8500 && tickCount % 110 == 0)
            openMenu(form.menuId, false);
        // While waiting for a reply the whole page is repainted each tick with the waiting effect
        // above the soft key bar; onPointer ignores all input during this time.
        if (waiting) {
            drawPage(true);
            drawEffect(9900011, 0, tickCount, 0, halfWidth, screenHeight - 45, true);
        }
    }

    /**
     * Buttons (50–69), links (70–79), text fields (30, 35) and counters (86) can take the
     * selection; texts, pictures and figures are skipped by stepSelection, findFirstVisible and
     * findLastVisible.
     */
    private static boolean isSelectableType(int i)
    {
        if (i >= 50 && i <= 79 || i == 30 || i == 35 || i == 86)
            return true;
        else
            return false;
    }

    /**
     * Scans from the top for the first row with entries (or the first selectable item) whose box
     * ends at or below the view's top, after scrolling, and stores its index in firstVisible, or
     * -1 when none qualifies. Because y never exceeds h, the test reduces to h reaching
     * contentRect.y.
     */
    private static void findFirstVisible() {
        int k = 0;
        MenuPage menupage;
        (menupage = form.pages[form.currentPage]).firstVisible = -1;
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

    /**
     * Same as findFirstVisible but from the bottom: the last row with entries, or selectable item,
     * whose top lies at or above the view's bottom goes into lastVisible, or -1 when none does.
     */
    private static void findLastVisible() {
        int k = 0;
        MenuPage menupage;
        (menupage = form.pages[form.currentPage]).lastVisible = -1;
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

    /**
     * scrollY is kept between -(contentHeight - view height) and 0. Content that fits, or a
     * positive scrollY, resets it to 0. Example: content 500, view 200 and scrollY -350 become
     * -300.
     */
    private static void clampScroll(MenuPage menupage) {
        if (menupage.contentHeight > contentRect.height && menupage.scrollY <= 0) {
            if (menupage.scrollY < -(menupage.contentHeight - contentRect.height))
                menupage.scrollY = -(menupage.contentHeight - contentRect.height);
        } else
            menupage.scrollY = 0;
    }

	// Scroll the page by a whole screen
    private static void scrollPage(int key) {
        MenuPage menupage;
        // Key 13 pages forward and any other key backward. On row pages, forward selects the
        // lowest visible enabled row and scrolls so its top meets the view's top; backward selects
        // the highest one and aligns its bottom with the view's bottom. setSelectedIndex turns a
        // -1 from the search into 0.
        if ((menupage = form.pages[form.currentPage]).type == 2 || menupage.type == 5) {
            unloadSelectedRowPictures();
            // move forward
            if (key == 13) {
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
            if (key == 13) {
                findLastVisible();
                if (menupage.lastVisible != -1)
                    menupage.selected = menupage.lastVisible;
                // Item pages move by the view height minus 12, so 12 pixels of the previous screen
                // stay visible; the selection changes only when the visibility search found an
                // item.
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
    private static void setSelectedIndex(MenuPage menupage, int index) {
        menupage.selected = index;
        if (menupage.selected < 0)
            menupage.selected = 0;
        if (menupage.selected >= menupage.count - 1)
            menupage.selected = menupage.count - 1;
    }

    /**
     * Rows without entries act as plain information and cannot be selected or fired.
     */
    private static boolean isRowEnabled(MenuPage menupage, int row) {
        MenuRow menurow;
        if ((menurow = menupage.rows[row]).entryCount > 0)
            return true;
        return false;
    }

	// Move the selection by one step and keep it on screen
    private static void stepSelection(int step) {
        MenuPage menupage;
        int oldScroll = (menupage = form.pages[form.currentPage]).scrollY;
        int oldSelected = menupage.selected;
        int index;
        if (menupage.type == 2 || menupage.type == 5) {
            unloadSelectedRowPictures();
            if (step >= 0) {
                for (index = menupage.selected + step; index < menupage.count; index++)
                    if (isRowEnabled(menupage, index)) {
                        setSelectedIndex(menupage, index);
                        break;
                    }

            } else {
                for (index = menupage.selected + step; index >= 0; index--)
                    if (isRowEnabled(menupage, index)) {
                        setSelectedIndex(menupage, index);
                        break;
                    }

            }
            MenuRow menurow;
            // After selecting a row, the page scrolls just enough to show it with a 6-pixel
            // margin: a row ending 20 pixels below the view ends up 6 pixels above the bottom
            // edge.
            if ((menurow = menupage.rows[menupage.selected]).y + menurow.height + menupage.scrollY > contentRect.y + contentRect.height) {
                menupage.scrollY = (contentRect.y + contentRect.height) - menurow.y - menurow.height;
                menupage.scrollY -= 6;
            } else if (menurow.y + menupage.scrollY < contentRect.y) {
                menupage.scrollY = contentRect.y - menurow.y;
                menupage.scrollY += 6;
            }
            form.selectTick = tickCount;
        } else {
            if (menupage.type != 1)
                return;
            // previous item
            if (step < 0) {
                // The backward search scans from the end and stops at the first selectable index
                // below the current one, which is the nearest previous selectable item.
                for (index = menupage.count - 1; index >= 0; index--) {
					MenuItem menuitem;
                    if (isSelectableType((menuitem = menupage.items[index]).type) && index < menupage.selected) {
                        menupage.selected = index;
                        break;
                    }
                }

            // next item
            } else {
		        for (index = 0; index < menupage.count; index++) {
					MenuItem menuitem;
		            if (isSelectableType((menuitem = menupage.items[index]).type)) {
		                if (step == 0) {
		                    // With step 0 the first selectable item is chosen only when nothing
		                    // past index 0 is selected; otherwise the current selection is kept.
		                    if (menupage.selected <= 0)
		                        menupage.selected = index;
		                    break;
		                } else if (step > 0 && index > menupage.selected) {
		                    menupage.selected = index;
		                    break;
		                }
		            }
		        }
            }
            // If no other item could be chosen in that direction, the page scrolls a screen
            // instead, so long runs of plain text can still be read.
            if (oldSelected == menupage.selected) {
                if (step < 0)
                    scrollPage(12);
                else
                if (step > 0)
                    scrollPage(13);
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
            // One step never scrolls more than a view height; a larger jump is cut to the view
            // height minus 12, so reaching a distant item takes several presses.
            if (menupage.scrollY - oldScroll > contentRect.height)
                menupage.scrollY = oldScroll + (contentRect.height - 12);
            else
            if (menupage.scrollY - oldScroll < -contentRect.height)
                menupage.scrollY = oldScroll - (contentRect.height - 12);
        }
        clampScroll(menupage);
        updateScrollFlags();
    }

    /**
     * A field still holding its initial text opens an empty editor, while typed text is offered
     * for editing. handleKey passes input type 0 for type 30 and 1 for type 35, and the length
     * limit comes from action.secondary.
     */
    private static void editField(String title, MenuItem field, int inputType, int maxLength) {
        form.editItem = field;
        if (field.textState == 0)
            openTextInput(title, "", inputType, maxLength);
        else
            openTextInput(title, field.text, inputType, maxLength);
    }

    /**
     * Receives the text from the editor, stores it in the field being edited and marks it as
     * typed. Layout runs again because the field's height depends on its text, and state 200
     * rebuilds the screen on the next tick.
     */
    protected static final void showText(String text) {
        state = 200;
        if (form.editItem != null) {
            form.editItem.text = null;
            form.editItem.text = text;
            form.editItem.textState = 1;
        }
        layoutItems();
    }

	// Run the item's action with the values collected from the pages
    private static void activateItem(MenuItem menuitem) {
        int counterIndex = 0;
        String s = "";
        String s1 = "";
        String s2 = "";
        String counterList = "";
		MenuItem menuitem1;
        if (menuitem == null) {
            requestAction(form.backAction.primary, form.backAction.secondary, form.backAction.tertiary, form.backAction.quaternary, form.backAction.quinary, form.backAction.senary, s, s1, s2, true);
            return;
        }
        // collect the counter values
        if (form.counterCount > 0) {
            for (int j = 0; j < form.pageCount; j++) {
                MenuPage menupage;
                if ((menupage = form.pages[j]).type != 2 && menupage.type != 5) {
                    for (int k = 0; k < menupage.count; k++) {
                        if ((menuitem1 = menupage.items[k]).type == 86 && counterIndex < form.counterCount) {
                            form.counterValues[counterIndex] = menuitem1.action.quaternary;
                            if (counterIndex == 0)
                                counterList = (new StringBuffer()).append(menuitem1.action.quaternary).toString();
                            else
                                counterList = (new StringBuffer()).append(counterList).append(",").append(menuitem1.action.quaternary).toString();
                            counterIndex++;
                        }
                    }
                }
            }
            s = counterList;
        }

        // collect the text fields
        for (int n = 0; n < form.pageCount; n++) {
            MenuPage menupage1;
            if ((menupage1 = form.pages[n]).type != 2 && menupage1.type != 5) {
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

        // For action 5400 the first string is sent empty unless the field last edited holds typed
        // text.
        if (menuitem.action.primary == 5400 && (form.editItem == null || form.editItem.textState != 1))
            s = "";
        requestAction(menuitem.action.primary, menuitem.action.secondary, menuitem.action.tertiary, menuitem.action.quaternary, menuitem.action.quinary, menuitem.action.senary, s, s1, s2, true);
    }

	// Treat event of arrow keys and fire key
    private static boolean handleKey(int key) {
    	MenuPage menupage = form.pages[form.currentPage];
        if (menupage.type == 2 || menupage.type == 5) {
        	MenuRow menurow;
	    	switch(key) {
	    		default:
	    			break;
		        case 14: // LEFT
		        case 15: // RIGHT
		        	break;
		        case 17: // FIRE
		        case 20: // FIRE
		            // A row with one entry sends its request at once; a row with several opens the
		            // popup list at three fifths of the screen width (80 pixels further left on
		            // type 5 pages), level with the row's middle.
		            if ((menurow = menupage.rows[menupage.selected]).entryCount == 1) {
		                sendBlockRequest(menurow.entries[0].stats, true);
		            } else
		            if (menurow.entryCount > 1) {
		                int left = (screenWidth / 5) * 3;
		                if (menupage.type == 5)
		                    left -= 80;
		                int middle = menupage.scrollY + menurow.y + menurow.height / 2;
		                popup.entries = menurow.entries;
		                popup.count = menurow.entryCount;
		                popup.x = left;
		                popup.y = middle;
		                popup.selectedIndex = 0;
		                // Each entry takes 17 pixels plus 5 in all, so three entries give 56. A
		                // popup that would cross into the soft key bar is flipped to open upward
		                // from the row.
		                popup.height = 5 + popup.count * 17;
		                popup.state = 1;
		                if (popup.y + popup.height > screenHeight - 30)
		                    popup.y -= popup.height;
		            }
		            return true;
	    	}
        } else if (menupage.type == 1) {
            MenuItem menuitem = menupage.items[menupage.selected];
	    	switch(key) {
	    		default:
	    			break;
		        case 14: // LEFT
			        if (menuitem.type == 86) {
			            // Counters stay within action.secondary and action.tertiary, used as the
			            // lower and upper bound; fire also counts up and stops at the upper bound.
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
						editField(menupage.title, menuitem, 0, menuitem.action.secondary);
					} else if (menuitem.type == 35) {
						editField(menupage.title, menuitem, 1, menuitem.action.secondary);
					} else if (menuitem.type >= 50 && menuitem.type <= 79) {
						// In mode 10 the choice goes to the battle screen and the menu closes.
						// form.mode is set to 10 for setGameState and only afterwards to 7.
						if (form.mode == 10) {
							BattleScreen.selectItem(menuitem.action.secondary);
							closeMenu();
							form.mode = 10;
							setGameState(form.mode);
							form.mode = 7;
						} else {
							// Other buttons and links send their action and then blink until
							// waiting clears; state 200 also stops the blinking of the item stored
							// in activeItem.
							activateItem(menuitem);
							menuitem.blinking = true;
							form.activeItem = menuitem;
						}
					}
					return true;
	    	}
        }
        return false;
    }

    /**
     * Pages wrap around, so -1 from page 0 goes to the last page. A type 3 page is not shown: with
     * openLinked set, its linkId is requested as a new menu instead. Otherwise stepSelection(0)
     * makes sure the new page has a valid selection.
     */
    private static void switchPage(int step, boolean openLinked) {
        if (form.pageCount <= 1)
            form.currentPage = 0;
        form.currentPage += step;
        if (form.currentPage < 0)
            form.currentPage = form.pageCount - 1;
        if (form.currentPage >= form.pageCount)
            form.currentPage = 0;
        if (openLinked && form.pages[form.currentPage].type == 3) {
            openMenu(form.pages[form.currentPage].linkId, true);
            return;
        }
        stepSelection(0);
    }

    /**
     * eventType 2 carries a touch at (j, k); eventType 0 carries a key code in j. Touches are
     * turned into key events by calling this method again, for example the left quarter of the
     * soft key bar sends code 20 (fire) and the right quarter code 18.
     */
    protected static final void onPointer(int eventType, int j, int k) {
        int l = 0;
        int i1 = 0;
        Rect cliprect = null;
        if (waiting) {
            return;
        }
        if (state == 0)
            return;
        // Touch event
        if (eventType == 2) {
            // Any touch forces a full redraw on the next tick.
            state = 100;
            if (hitRect(sharedRect(0, screenHeight - 30, screenWidth / 4, 30), j, k)) {
            	// left soft key
                onPointer(0, 20, 0);
                return;
            }
            MenuPage menupage = form.pages[form.currentPage];
            // select page tab
			if (k < 26 + extraHeight) {
	            // The tab band reaches from the top to 26 + extraHeight; touching a tab other than
	            // the current one shows that page, or opens its linked menu.
	            if (form.pageCount <= 1)
	                return;
	        	for (l = 0; l < form.pageCount; l++) {
	        		if (form.currentPage != l && hitRect(sharedRect(form.pages[l].tabX, form.pages[l].tabY, 72, 17), j, k)) {
	        			form.currentPage = l;
	        			switchPage(0, true);
	        			return;
	        		}
	        	}
			} else {
	       		cliprect = sharedRect(contentRect.x, contentRect.y, contentRect.width, contentRect.height);
	       		if (menupage.type == 5)
	           		cliprect = sharedRect(contentRect.x, contentRect.y, contentRect.width - 80, contentRect.height);
	            // convert to content coordinates
	            if (hitRect(cliprect, j, k)) {
	                // Rows and items keep unscrolled coordinates, so the touch point is moved into
	                // that space instead of moving every box.
	                k -= menupage.scrollY;
	                if (menupage.type == 2 || menupage.type == 5) {
	                	// look for the touched row
	                    for (l = 0; l < menupage.count; l++) {
	                    	MenuRow menurow;
	                        if (!hitRect(sharedRect((menurow = menupage.rows[l]).x, menurow.y, menurow.width, menurow.height), j, k))
	                            continue;
	                        // The first touch on an enabled row only moves the selection and
	                        // redraws; touching the row that is already selected fires it as code
	                        // 20.
	                        if (menurow.entryCount > 0) {
	                        	// move cursor on another row
	                            if (menupage.selected != l) {
	                                unloadSelectedRowPictures();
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
	                    // On item pages a touch on a selectable item selects and fires it at once.
	                    for (i1 = 0; i1 < menupage.count; i1++)
	                        if (isSelectableType(menupage.items[i1].type) && hitRect(sharedRect(menupage.items[i1].x, menupage.items[i1].y, menupage.items[i1].width, menupage.items[i1].height), j, k)) {
	                        	menupage.selected = i1;
	                        	handleKey(0x14);
	                        	return;
	                        }
	                }
	            }
			}
            // soft keys and scroll areas
            cliprect = newRect(screenWidth / 4, screenHeight - 30, screenWidth / 4, 30);
            // The second and third quarters of the soft key bar, and a 20-pixel strip at the right
            // of the list (left of the side column on type 5 pages), split into upper and lower
            // halves, act as page up (code 1) and page down (code 7).
            Rect cliprect1 = newRect((screenWidth / 4) << 1, screenHeight - 30, screenWidth / 4, 30);
            Rect cliprect2 = newRect(screenWidth - 20, contentRect.y, 20, contentRect.height / 2);
            Rect cliprect3 = newRect(screenWidth - 20, contentRect.y + contentRect.height / 2, 20, contentRect.height / 2);
            if (menupage.type == 5) {
                cliprect2 = newRect((contentRect.x + contentRect.width - 80) - 4, contentRect.y, 20, contentRect.height / 2);
                cliprect3 = newRect((contentRect.x + contentRect.width - 80) - 4, contentRect.y + contentRect.height / 2, 20, contentRect.height / 2);
            }
			// right soft key
            if (hitRect(sharedRect((screenWidth / 4) * 3, screenHeight - 30, screenWidth / 4, 30), j, k)) {
                onPointer(0, 18, 0);
                return;
            }
			// page up
            if (hitRect(cliprect, j, k) || hitRect(cliprect2, j, k)) {
                onPointer(0, 1, 0);
                return;
            }
			// page down
            if (hitRect(cliprect1, j, k) || hitRect(cliprect3, j, k)) {
                onPointer(0, 7, 0);
            }
            return;
        } else if (eventType == 0) {
	    	switch(j) {
	    		default:
	    			break;
		        case 1:
		        	// page up
		            scrollPage(12);
		            break;

		        case 7:
		        	// page down
		            scrollPage(13);
		            break;

		        case 12:
		        	// previous item
		            stepSelection(-1);
		            break;
	
		        case 13:
		        	// next item
		            stepSelection(1);
		            break;
	
		        case 14:
		        	// move-left
		            if (!handleKey(j))
		                switchPage(-1, true);
		            break;
	
		        case 15:
		        	// move-right
		            if (!handleKey(j))
		                switchPage(1, true);
		            break;
	
		        case 20:
		        case 17:
		        	// FIRE
		       		handleKey(j);
                    return;

                case 18:
                	// right soft key
                	if (!form.canConfirm)
                		return;
                	if (form.mode == 10) {
	                    closeMenu();
	                    form.mode = 10;
	                    setGameState(form.mode);
	                    form.mode = 7;
	                    return;
		            }
                	// With no back action and a returnMode other than 1, the menu closes and menu
                	// 310 is requested, with mode 7 as the next game state.
                	if (form.backAction.primary == 0 && form.returnMode != 1) {
                    	closeMenu();
                    	form.mode = 7;
                    	openMenu(310, false);
                    	setGameState(form.mode);
                    	return;
                	}
                	activateItem(null);
                	return;
	    	}
	        // Every key that reaches this point schedules a full redraw; fire and the right soft
	        // key return early and leave the state as it was.
	        state = 100;
    	}
    }

	// Prevent too long item
    private static int measureWidth(String s, int x, boolean inputFont) {
        // Example: content x 19 and width 200 put the right edge at 219; an item at x 150 has 69
        // pixels available, so a 90-pixel string is reported as 69 wide and later wraps.
        int available = contentRect.x + contentRect.width - x;
        int width = measureStr(s, 0);
        if (inputFont)
            width = inputTextWidth(s);
        if (width > available)
            width = available;
        return width;
    }

    private static int measureHeight(String s, int width, boolean inputFont) {
        // The line count comes from the game font, or from the device font for typed text, then
        // multiplies the line height, with 1 pixel of spacing for the game font. The result is
        // never below one line, so empty text still gets one line: three lines at line height 12
        // give 39.
        int height = measureText(s, 0, width);
        int lineH = lineHeight() + 1;
        if (inputFont) {
            height = CallbackRegistry.getDisplay().countSystemLines(s, width);
            lineH = inputLineHeight();
        }
        if ((height *= lineH) < lineH)
            height = lineH;
        return height;
    }

	// Lay out the items and rows of every page
    private static void layoutItems() {
    	int rowHeight, itemWidth, itemHeight;
        boolean inputFont;
        MenuPage menupage;
        for (int i = 0; i < form.pageCount; i++)	// each page
        {
            menupage = form.pages[i]; 			
            rowHeight = 0;
            itemWidth = 36;
            itemHeight = lineHeight();

            // layoutPos is one shared scratch rectangle; its position is reset to the content's
            // top left for every page.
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
                        // Only text parts are measured; a part of any other type reuses the size
                        // of the part laid out before it.
                        if (bounds.type >= 10 && bounds.type <= 29) {
                            inputFont = false;
                            itemWidth = measureWidth(bounds.text, pos.x, inputFont);
                            itemHeight = measureHeight(bounds.text, itemWidth, inputFont);
                        }
                        bounds.x = pos.x; 			// X
                        bounds.y = pos.y; 			// Y
                        bounds.width = itemWidth;
                        bounds.height = itemHeight;
                        pos.x = pos.x + bounds.width + 8;
                        if (bounds.height > rowHeight)
                            rowHeight = bounds.height;
                    }

                    // A row spans the whole content width, less the 80-pixel side column on type 5
                    // pages, and takes the y of the line its last part ended on, with the height
                    // of that line.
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
                        inputFont = false;
                        itemWidth = measureWidth(menuitem.text, pos.x, inputFont);
                        itemHeight = measureHeight(menuitem.text, itemWidth, inputFont);
                    } else if (menuitem.type == 30 || menuitem.type == 35) {
                        inputFont = true;
                        itemWidth = measureWidth(menuitem.text, pos.x, inputFont);
                        itemHeight = measureHeight(menuitem.text, itemWidth, inputFont);
                        if (itemWidth < 40)
                            itemWidth = 40;
                    } else if (menuitem.type >= 50 && menuitem.type <= 69) {
                        itemWidth = textWidth(menuitem.text);
                        itemHeight = lineHeight();
                        itemWidth += 2;
                        // A button that would cross the right edge moves to a new line before
                        // being placed.
                        if (pos.x + itemWidth > contentRect.x + contentRect.width) {
                            pos.x = contentRect.x;
                            pos.y = pos.y + rowHeight + 12;
                            rowHeight = itemHeight;
                        }
                    } else if (menuitem.type >= 70 && menuitem.type <= 79) {
                        itemWidth = textWidth(menuitem.text);
                        itemHeight = lineHeight();
                        // A link that would cross the right edge keeps its place and doubles its
                        // height to leave room for a second line.
                        if (pos.x + itemWidth > contentRect.x + contentRect.width)
							rowHeight = itemHeight <<= 1;
                    } else if (menuitem.type == 80) {
                        itemHeight = itemWidth = 50;
                    } else if (menuitem.type == 82) {
                        itemWidth = menuitem.action.quinary;
                        itemHeight = menuitem.action.senary;
                    } else if (menuitem.type == 86) { // counter with arrows
                        // counterCount goes up once for every counter this method lays out;
                        // activateItem reads that many values into counterValues.
                        form.counterCount++;
                        int labelWidth = textWidth(menuitem.text);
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
            // Example: if the last line starts at y 180 and is 16 high with content top 32,
            // contentHeight is 180 + 16 - 32 + 4 = 168.
            menupage.contentHeight = pos.y + rowHeight - contentRect.y + 4;
        }
        // counterValues is created only once, when still null, so it keeps its length on later
        // layouts.
        if (form.counterValues == null && form.counterCount > 0)
            form.counterValues = new int[form.counterCount];
    }

	// Prepare the menu when it is opened
    protected static final void enterScreen() {
        // openTicks 1 plays the whole opening; mode 15 starts at 13, skipping the background and
        // panel slides.
        openTicks = 1;
        if (form.mode == 15)
            openTicks = 13;
        if (form.pageCount > 1) {
            // Every row of up to three tabs adds 17 pixels above the panel: four pages give 17 +
            // 17 = 34, and three pages give 17.
            extraHeight = (form.pageCount / 3) * 17;
            if (form.pageCount % 3 != 0)
                extraHeight += 17;
        } else {
            extraHeight = 0;
        }
        if (form.menuId == 5400)
            form.canConfirm = false;
        else
        if (form.menuId >= 8000 && form.menuId <= 8500)
            form.canConfirm = false;
        else
            form.canConfirm = true;
        // Setup panel frame box
        setRect(panelRect, 3, 0x1a + extraHeight, screenWidth - 6, screenHeight - extraHeight - 26 - 22 - 6);
        // The panel fills the space between the tabs and the soft key bar; the list and content
        // areas are inset 16 pixels from the left and 6 from the top and bottom, and are 40 pixels
        // narrower than the screen.
        setRect(listRect, panelRect.x + 16, panelRect.y + 6, screenWidth - 40, panelRect.height - 12);
        setRect(contentRect, panelRect.x + 16, panelRect.y + 6, screenWidth - 40, panelRect.height - 12);
        form.currentPage = form.startPage;
        int tabLeft = 10;
        int tabTop = 0x1a;
        int total = form.pageCount;
        int curr = form.currentPage;
        MenuPage menupage[] = form.pages;
        int rowCount = total / 3;
        int tabY = tabTop + extraHeight;
        int rowX = tabLeft + insetW;
        int col = 0;
        if (total > 1) { // place the page tabs in rows of three
            if (total % 3 != 0)
                rowCount++;
            // tabY starts at 26 + extraHeight and moves up 17 pixels per row, so the first three
            // pages sit lowest, just above the panel. A last row holding fewer than three tabs is
            // shifted right by half a tab width; with four pages, pages 0 to 2 sit at y 43 and
            // page 3 sits at y 26, 36 pixels further right.
            for (int r = 0; r < rowCount; r++) {
                tabY -= 17;
                if (r == rowCount - 1 && total % 3 != 0)
                    rowX += 36;
                col = 0;
                while (col + r * 3 < total &&
                		col < 3) {
                    int tabIndex = col + r * 3;
                    int tabX = rowX + col * 72 + 2;
                    if (menupage[tabIndex] != null) {
                    	menupage[tabIndex].tabX = tabX;
                    	menupage[tabIndex].tabY = tabY;
                    }
                    col++;
                }
            }

        }
        // Steps one page back from startPage, wrapping to the last page, and reselects before
        // layout runs; layoutItems then positions everything and state 0 starts the opening.
        switchPage(-1, false);
        layoutItems();
        state = 0;
    }

    // == the form menu on screen and the names this file gives to the common primitives ==
    // The server form menu (state 15), filled from its reply.
    protected static FormMenu form = new FormMenu();
    // Step of this screen: 0 opening animation, 100 full redraw, 200 redraw after text input, 202 steady.
    private static int state;
    // Where the next item of a page is laid out.
    private static Rect layoutPos = new Rect();

    private static void clearProgress(FormMenu progress) { dispose(progress); }
    // Release the preview images of a row that loses the selection.
    private static void unloadItemPicture(int id) { GameDrawer.unloadObjectData(id); }
    private static void unloadAnimation(int id) { GameDrawer.unloadFrameSet(id); }
    /**
     * The popup flag comes from switchPage's linked pages as true; refreshes and the back path
     * pass false.
     */
    private static void openMenu(int id, boolean popup) { sendSimpleRequest(id, popup); }

    private static int digitCount(int value) { return GameDrawer.countDigits(value); }
    // Text typed by the player is drawn and measured with the device font.
    private static int inputTextWidth(String s) { return CallbackRegistry.getDisplay().systemStringWidth(s); }
    private static int inputLineHeight() { return CallbackRegistry.getDisplay().systemFontHeight(); }
    private static void drawInputText(String s, int x, int y, Rect clip, int color, int style) { CallbackRegistry.getDisplay().drawText(s, x, y, clip, color, style); }

    private static void drawSprite(int id, int x, int y, int w, int h, int transform, int srcX, int srcY) { GameDrawer.drawSpriteTinted(id, x, y, w, h, transform, srcX, srcY); }
    private static void drawItemIcon(int id, int x, int y) { GameDrawer.drawObjectImage(id, x, y); }
    private static Object loadImage(int id, int w, int h) { return GameDrawer.getObjectData(id, w, h); }
    private static void drawAnimation(int id, int action, int frame, int mirror, int x, int y, Rect clip) { GameDrawer.drawFrameWithRect(id, action, frame, mirror, x, y, clip); }
    private static void drawEffect(int id, int action, int frame, int mirror, int x, int y, boolean bright) { GameDrawer.drawFrameWithFlag(id, action, frame, mirror, x, y, bright); }
    private static void drawFigure(int body, int overlay, int weapon, int pose, int mirror, int x, int y, Rect clip) { GameDrawer.drawCompositeSprite(body, overlay, weapon, pose, mirror, x, y, clip); }

    // Picture id drawn at (x, y) inside clip, as the ground behind a figure or an item.
    private static void drawBackdrop(Rect clip, int x, int y, int w, int h, int transform, int id) {
        setClip(clip.x, clip.y, clip.width, clip.height);
        drawSpriteAt(GameDrawer.getObjectData(id, w, h), x, y, w, w, h, transform, 0, 0);
        setClip(fullRect.x, fullRect.y, fullRect.width, fullRect.height);
    }
    private static void drawPreview(int x, int y, int w, int h, int transform, int id) { drawBackdrop(fullRect, x, y, w, h, transform, id); }

    private static void drawButton(int x, int y, int w, int h, int color, boolean pressed) { GameDrawer.drawBox(x, y, w, h, color, pressed); }
    // A line in colorA at y1 and a second one in colorB n pixels below (above when n < 0): frames and separators.
    protected static final void drawDoubleLine(int x1, int y1, int x2, int y2, int n, int colorA, int colorB) {
        drawLine(x1, y1, x2, y2, colorA);
        drawLine(x1, y1 + n, x2, y2 + n, colorB);
    }

    /**
     * x is the right end of the string; the text starts its own width to the left of it.
     */
    private static void drawStringRight(String s, int x, int y, int color) { drawText(s, x - textWidth(s), y, color); }
    private static void drawTextCentered(String s, int centerX, int y, int color, int outline) { GameDrawer.drawText(s, centerX, y, color, outline); }
    private static int drawStyledText(String s, int style, int x, int y, Rect clip) { return GameDrawer.drawStyledTextWidth(s, style, x, y, clip); }

    /**
     * The top panel is tiled across the full screen width at the given y, so the slide-in only
     * changes its vertical position.
     */
    private static void drawTopPanel(int x, int y, int h) { GameMenu2.drawTiled(5, x, y, screenWidth, h, 86, 0, 512); }
    private static void drawTitleDecor(int x1, int x2, int y) { GameDrawer.drawCorners(x1, x2, y); }
    private static void drawSoftKeyBar(int y) { GameDrawer.drawRightPanel(y); }
}
