/*
 * Runs the login screen in three layouts chosen by mode. Mode 0 clears the fields and submits
 * action 6; mode 1 prefills stored credentials, adds an other-accounts button and submits action
 * 2; mode 3 lists three saved accounts to pick from. open() positions the boxes and calls setMode,
 * which loads fields from the resource source and sets the first focus. handleInput moves focus by
 * keys or touches and sets transition to 100. draw() then repaints the whole screen once and
 * switches to 202, after which it only refreshes the header, the focus highlight, the footer and
 * the busy indicator.
 */
package unnamed;

public final class LoginScreen extends GameMain {
    /**
     * Area for the wrapped hint text; draw also starts the input frame at its bottom edge.
     */
    private static final Rect hintBox;
    /**
     * The input rectangles start at fixed coordinates, but setMode replaces them with positions
     * offset by insetW and insetH whenever a mode is entered.
     */
    private static Rect accountField;
    private static Rect otherAccountsButton;
    private static Rect passwordField;
    /**
     * Three rows 14 pixels apart; open shifts them by the inset.
     */
    private static Rect[] savedAccountRows;
    /**
     * 0, 1 or 3 as set by setMode; it also selects the row of focusOrder used for key navigation.
     */
    private static int mode;
    /**
     * Focus codes: 0 is the account field, 1 the other-accounts button, 2 the password field, and
     * 10 to 12 are saved-account rows 0 to 2.
     */
    private static int focus;
    /**
     * Position within focusOrder[mode]; key navigation and setMode change it, touches do not.
     */
    private static int focusIndex;
    private static final int[][] focusOrder;
    private static String account;
    private static String password;
    /**
     * Filled by setMode(3) from ACCOUNT_0..2 and PASSWORD_0..2, with matching indexes in both
     * arrays.
     */
    private static String[] savedAccounts;
    private static String[] savedPasswords;

    static {
        hintBox = new Rect(88, 110, 143, 80);
        accountField = new Rect(60, 202, 114, 16);
        otherAccountsButton = new Rect(180, 202, 34, 16);
        passwordField = new Rect(60, 224, 114, 16);
        savedAccountRows = new Rect[]{new Rect(61, 225, 149, 14), new Rect(61, 239, 149, 14), new Rect(61, 253, 149, 14)};
        mode = 0;
        focus = 0;
        focusIndex = 0;
        // One row per mode: mode 0 cycles account and password, mode 1 puts the button between
        // them, and row 3 cycles the three saved rows.
        focusOrder = new int[][]{{0, 2}, {0, 1, 2}, {2}, {10, 11, 12}};
        account = "";
        password = "";
        savedAccounts = new String[3];
        savedPasswords = new String[3];
    }

    /**
     * Text is stored only in modes 0 and 1, and only when focus is on the account or password
     * field; any other focus drops it.
     */
    public static final void setInput(String text) {
        if (mode == 0 || mode == 1) {
            if (focus == 0) {
                account = text;
                return;
            } else if (focus == 2) {
                password = text;
                return;
            }
        }
    }

    /**
     * Fills the interior 2 pixels in and draws three outlines nesting inward. With corners, it
     * places 25 by 17 pieces of image 29 at each corner; for x 10 and w 220 the right pieces start
     * at 10 + 220 + 1 - 25 = 206.
     */
    private static void drawFrame(int x, int y, int w, int h, boolean corners) {
        fillRect(x + 2, y + 2, w - 4, h - 4, 3746344);
        drawRect(x, y, w, h, 13608863);
        drawRect(x + 1, y + 1, w - 2, h - 2, 7357777);
        drawRect(x + 2, y + 2, w - 4, h - 4, 3424064);
        if (corners) {
            drawImagePart(29, x, y, 25, 17, 0, 0, 17);
            drawImagePart(29, (x + w) + 1 - 25, y, 25, 17, 0, 47, 17);
            drawImagePart(29, x, (y + h) + 1 - 17, 25, 17, 512, 0, 17);
            drawImagePart(29, (x + w) + 1 - 25, (y + h) + 1 - 17, 25, 17, 512, 47, 17);
        }
    }

    /**
     * A grey band 2 pixels wide surrounds a white box; the text starts 2 pixels in and is clipped
     * to the box.
     */
    private static void drawTextField(String str, int x, int y, int w, int h) {
        Rect r = new Rect(x, y, w, h);
        fillRect(x - 2, y - 2, w + 4, h + 4, 9868950);
        fillRect(x, y, w, h, 16777215);
        drawTextClipped(str, x + 2, y + 2, r, 0, 0);
    }

    private static void drawSelectedRow(Rect r, String str) {
        fillRect(r.x, r.y, r.width, r.height, 7829367);
        drawText(str, r.x + 4, r.y + 1, 16777215);
    }

    /**
     * tickCount % 20 is folded so pulse rises from 0 to 10 and falls back over 20 ticks. Green is
     * 55 + 20 * pulse and blue is 9 * pulse: tick 27 gives 7, rgb(255,195,63); tick 35 gives 15,
     * folded to 5, rgb(255,155,45).
     */
    private static void drawPulseBox(Rect r) {
        int x = r.x;
        int y = r.y;
        int w = r.width;
        int h = r.height;
        int pulse = tickCount % 20;
        if (pulse > 10) {
            pulse = 20 - pulse;
        }
        drawRect(x - 3, y - 3, w + 6, h + 6, packRgb(255, (pulse * 20) + 55, pulse * 9));
    }

    private static void drawHeader() {
        // The offset grows by 2 per tick and wraps after 1024 ticks, running from 0 to 2046.
        drawImageStrip(5, 0, 0, screenWidth, 26, 86, 26, (tickCount % 1024) << 1, 512);
        GameMenu2.drawFrameEdges(-13, screenWidth - 20, 13);
        drawSprite(36, halfWidth - 67, 24, 0, 0, 0);
        // Title text 268 in mode 0 and text 2 in modes 1 and 3; no title otherwise.
        switch (mode) {
            case 0:
                drawTitleString(getText(268), halfWidth, 28, 16776960);
                return;
            case 1:
            case 3:
                drawTitleString(getText(2), halfWidth, 28, 16776960);
                return;
            default:
                return;
        }
    }

    /**
     * Labels sit 20 pixels above the bottom, inside the bottom-left and bottom-right zones that
     * handleInput maps to keys 17 and 18; the right label is text 35 in every mode.
     */
    private static void drawFooter() {
        drawImageStrip(5, 0, screenHeight - 26, screenWidth, 26, 86, 26, (tickCount % 1024) << 1, 0);
        drawFooterFrame(-12, screenWidth - 20, screenHeight - 44);
        switch (mode) {
            case 0:
                drawLabel(getText(272), 32, screenHeight - 20, 16777215, 0);
                break;
            case 1:
            case 3:
                drawLabel(getText(276), 32, screenHeight - 20, 16777215, 0);
                break;
        }
        drawLabel(getText(35), screenWidth - 32, screenHeight - 20, 16777215, 0);
    }

    /**
     * Transitions 0, 100 and 200 repaint everything, 202 repaints only the parts that change, and
     * other values draw nothing.
     */
    public static final void draw() {
        switch (transition) {
            case 0:
            case 100:
            case 200:
                fillRect(0, 0, screenWidth, screenHeight, 0);
                drawHeader();
                drawDivider(0, 45, 2);
                fillRect(0, 47, screenWidth, screenHeight - 90, 2173744);
                drawSprite(30, insetW + 20, insetH + 80, 256, 0, 0);
                drawSprite(30, insetW + 20 + 29, insetH + 80, 0, 0, 0);
                switch (mode) {
                    case 0:
                        drawWrappedText(getText(271), hintBox.x, hintBox.y, hintBox, 13158600, 2, 0);
                        break;
                    case 1:
                    case 3:
                        drawWrappedText(getText(275), hintBox.x, hintBox.y, hintBox, 13158600, 2, 0);
                        break;
                    default:
                        break;
                }
                // The frame begins right below the hint box, so moving hintBox moves it too.
                drawFrame(insetW + 10, hintBox.y + hintBox.height, 220, 60, true);
                // Sprite 62 is shown only on screens at least 400 pixels tall.
                if (screenHeight >= 400) {
                    drawSprite(62, insetW + 110, screenHeight - 96, 0, 0, 0);
                }
                switch (mode) {
                    case 0:
                        drawRightAlignedString(getText(269), accountField.x, accountField.y + 2, 16777215);
                        drawRightAlignedString(getText(270), passwordField.x, passwordField.y + 2, 16777215);
                        drawTextField(account, accountField.x, accountField.y, accountField.width, accountField.height);
                        drawTextField(password, passwordField.x, passwordField.y, passwordField.width, passwordField.height);
                        break;
                    case 1:
                        drawRightAlignedString(getText(269), accountField.x, accountField.y + 2, 16777215);
                        drawRightAlignedString(getText(270), passwordField.x, passwordField.y + 2, 16777215);
                        drawTextField(account, accountField.x, accountField.y, accountField.width, accountField.height);
                        drawButton(otherAccountsButton.x, otherAccountsButton.y, otherAccountsButton.width, otherAccountsButton.height, 2173744, false);
                        drawCenteredText(getText(277), otherAccountsButton.x + otherAccountsButton.width / 2, otherAccountsButton.y + 2, 16777215);
                        drawTextField(password, passwordField.x, passwordField.y, passwordField.width, passwordField.height);
                        break;
                    case 3:
                        drawRightAlignedString(getText(269), accountField.x, accountField.y + 2, 16777215);
                        drawRightAlignedString(getText(270), passwordField.x, passwordField.y + 2, 16777215);
                        drawTextField(account, accountField.x, accountField.y, accountField.width, accountField.height);
                        drawButton(otherAccountsButton.x, otherAccountsButton.y, otherAccountsButton.width, otherAccountsButton.height, 2173744, false);
                        drawCenteredText(getText(277), otherAccountsButton.x + otherAccountsButton.width / 2, otherAccountsButton.y + 2, 16777215);
                        // Mode 3 draws a smaller frame behind the saved-account list.
                        drawFrame(insetW + 58, insetH + 220, 154, 50, false);
                        for (int idx = 0; idx < savedAccounts.length; idx++) {
                            drawText(savedAccounts[idx], savedAccountRows[idx].x + 4, savedAccountRows[idx].y + 1, 16777215);
                        }
                        break;
                    default:
                        break;
                }
                drawDivider(0, screenHeight - 46, 2);
                drawFooter();
                // After one full repaint, later frames take the cheaper 202 branch until input or
                // a reply sets transition again.
                transition = 202;
                break;
            // The header is redrawn each frame for its moving strip, and the focus highlight is
            // drawn over the body left by the last full repaint.
            case 202:
                drawHeader();
                switch (focus) {
                    case 0:
                        drawPulseBox(accountField);
                        break;
                    case 1:
                        drawPulseBox(otherAccountsButton);
                        break;
                    case 2:
                        drawPulseBox(passwordField);
                        break;
                    case 10:
                        drawSelectedRow(savedAccountRows[0], savedAccounts[0]);
                        break;
                    case 11:
                        drawSelectedRow(savedAccountRows[1], savedAccounts[1]);
                        break;
                    case 12:
                        drawSelectedRow(savedAccountRows[2], savedAccounts[2]);
                        break;
                    default:
                        break;
                }
                drawFooter();
                // Shows the busy indicator while a request is outstanding.
                if (waiting) {
                    drawBusyIndicator(9900011, 0, tickCount, 0, halfWidth, screenHeight - 15, true);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Choice 1 leads to game state 30 and any other choice to 31; these are the values open maps
     * to modes 0 and 1.
     */
    public static final void onLoginDialog(int choice) {
        if (choice == 1) {
            setGameState(30);
            return;
        }
        setGameState(31);
    }

    /**
     * Ignored while waiting, and before the first full draw while transition is still 0. Event 2
     * is a touch at (keyOrX, y) and event 0 is key code keyOrX; other events do nothing.
     */
    public static final void handleInput(int event, int keyOrX, int y) {
        if (!waiting && transition != 0) {
            if (event == 2) {
                // Setting 100 makes the next draw take the full-repaint branch, which wipes the
                // previous highlight.
                transition = 100;
                // In mode 3, a tap on a row focuses it, a tap on the already focused row activates
                // it as key 20, and a tap anywhere else returns to mode 1 without a choice.
                if (mode == 3) {
                    for (int idx = 0; idx < savedAccountRows.length; idx++) {
                        if (hitRect(savedAccountRows[idx], keyOrX, y)) {
                            if (focus == idx + 10) {
                                handleInput(0, 20, 0);
                                return;
                            }
                            focus = idx + 10;
                            return;
                        }
                    }
                    setMode(1);
                    return;
                }
                // The same two-tap rule applies to the fields and the button: the first tap
                // focuses, a second tap on the same target sends key 20. focusIndex is not
                // updated, so a later arrow key moves from the last key-chosen position.
                if (hitRect(accountField, keyOrX, y)) {
                    if (focus == 0) {
                        handleInput(0, 20, 0);
                        return;
                    }
                    focus = 0;
                    return;
                }
                if (hitRect(passwordField, keyOrX, y)) {
                    if (focus == 2) {
                        handleInput(0, 20, 0);
                        return;
                    }
                    focus = 2;
                    return;
                }
                if (hitRect(otherAccountsButton, keyOrX, y)) {
                    if (focus == 1) {
                        handleInput(0, 20, 0);
                        return;
                    }
                    focus = 1;
                    return;
                }
                // The bottom-left quarter, 30 pixels high, acts as key 17 and the bottom-right
                // quarter as key 18; on a 240-wide screen these are x 0 to 59 and x 180 to 239.
                if (hitRect(sharedRect(0, screenHeight - 30, screenWidth / 4, 30), keyOrX, y)) {
                    handleInput(0, 17, 0);
                    return;
                }
                if (hitRect(sharedRect(screenWidth / 4 * 3, screenHeight - 30, screenWidth / 4, 30), keyOrX, y)) {
                    handleInput(0, 18, 0);
                    return;
                }
            } else if (event == 0) {
                transition = 100;
                switch (keyOrX) {
                    case 12:
                    case 14:
                        // Steps back with wrap-around: in mode 1 at index 0 it goes to index 2, so
                        // focus becomes 2.
                        if (--focusIndex < 0) {
                            focusIndex = focusOrder[mode].length - 1;
                        }
                        focus = focusOrder[mode][focusIndex];
                        return;
                    case 13:
                    case 15:
                        // Steps forward with wrap-around: in mode 1 at index 2, (2 + 1) % 3 = 0,
                        // so focus returns to the account field.
                        focusIndex = ++focusIndex % focusOrder[mode].length;
                        focus = focusOrder[mode][focusIndex];
                        return;
                    // Submits according to mode; mode 3 has no submit and returns.
                    case 17:
                        switch (mode) {
                            case 0:
                                // Only the upper limit of 32 characters is really tested here,
                                // because a length is never negative, so empty strings pass in
                                // mode 0.
                                if (account.length() >= 0 && account.length() <= 32 && password.length() >= 0 && password.length() <= 32) {
                                    int totalMemoryKb = CallbackRegistry.getDevice().getTotalMemoryKb();
                                    String platform = CallbackRegistry.getDevice().getPlatform();
                                    requestAction(6, noSavedAccount, 0, 0, totalMemoryKb, clientId, account, password, platform, true);
                                    return;
                                }
                                // When the check fails, a screen with texts 273 and 34 and code
                                // 911 is shown instead of a request.
                                GameDrawer.startScreen(getText(273), getText(34), null, 911);
                                return;
                            case 1:
                                // Mode 1 needs both fields non-null and non-empty; it has no
                                // length cap here.
                                if (account != null && password != null && account.length() > 0 && password.length() > 0) {
                                    int totalMemoryKb = CallbackRegistry.getDevice().getTotalMemoryKb();
                                    String platform = CallbackRegistry.getDevice().getPlatform();
                                    requestAction(2, 0, 0, 0, totalMemoryKb, clientId, account, password, platform, true);
                                    return;
                                }
                                GameDrawer.startScreen(getText(273), getText(34), null, 911);
                                return;
                            default:
                                break;
                        }
                        return;
                    // Leaves the login screen for game state 1.
                    case 18:
                        setGameState(1);
                        break;
                    // Activates whatever focus points at.
                    case 20:
                        switch (focus) {
                            case 0:
                                // The text box is limited to 32 characters, the same cap mode 0
                                // checks on submit.
                                openTextInput(getText(269), account, 0, 32);
                                return;
                            case 1:
                                setMode(3);
                                return;
                            case 2:
                                if (mode == 1) {
                                    openTextInput(getText(270), password, 2, 32);
                                    return;
                                }
                                if (mode == 0) {
                                    openTextInput(getText(270), password, 2, 32);
                                    return;
                                }
                                break;
                            case 10:
                                // setMode(1) loads ACCOUNT and PASSWORD into the fields, so the
                                // chosen slot must be assigned after it or the pick would be
                                // overwritten.
                                setMode(1);
                                account = savedAccounts[0];
                                password = savedPasswords[0];
                                return;
                            case 11:
                                setMode(1);
                                account = savedAccounts[1];
                                password = savedPasswords[1];
                                return;
                            case 12:
                                setMode(1);
                                account = savedAccounts[2];
                                password = savedPasswords[2];
                                break;
                            default:
                                break;
                        }
                        return;
                    default:
                        break;
                }
            }
            return;
        }
    }

    /**
     * Sets layout, fields and first focus for the new mode; focusIndex returns to 0, so it always
     * stays within the new row of focusOrder.
     */
    private static final void setMode(int m) {
        mode = m;
        switch (m) {
            case 0:
                // The stored ACCOUNT is read only to set noSavedAccount: 1 when it is null or
                // empty. Both fields are then emptied for fresh input.
                account = CallbackRegistry.getResourceSource().getValue("ACCOUNT");
                password = CallbackRegistry.getResourceSource().getValue("PASSWORD");
                if (account != null && account.length() > 0) {
                    noSavedAccount = 0;
                } else {
                    noSavedAccount = 1;
                }
                account = "";
                password = "";
                // Mode 0 has no button, so the fields are 154 wide and the button rectangle is
                // collapsed to zero size.
                accountField.set(insetW + 60, insetH + 190 + 12, 154, 16);
                passwordField.set(insetW + 60, insetH + 190 + 34, 154, 16);
                otherAccountsButton.set(0, 0, 0, 0);
                focusIndex = 0;
                focus = focusOrder[mode][focusIndex];
                return;
            case 1:
                // Mode 1 prefills the stored credentials. The fields shrink to 114 wide so the
                // button fits from x 180 to 214, the same right edge as 60 + 154.
                account = CallbackRegistry.getResourceSource().getValue("ACCOUNT");
                password = CallbackRegistry.getResourceSource().getValue("PASSWORD");
                if (account != null && account.length() > 0) {
                    noSavedAccount = 0;
                } else {
                    noSavedAccount = 1;
                }
                accountField.set(insetW + 60, insetH + 190 + 12, 114, 16);
                otherAccountsButton.set(insetW + 180, insetH + 190 + 12, 34, 16);
                passwordField.set(insetW + 60, insetH + 190 + 34, 114, 16);
                focusIndex = 0;
                focus = focusOrder[mode][focusIndex];
                return;
            case 3:
                // Mode 3 keeps the current account and password untouched and only loads the saved
                // slots.
                accountField.set(insetW + 60, insetH + 190 + 12, 114, 16);
                otherAccountsButton.set(insetW + 180, insetH + 190 + 12, 34, 16);
                passwordField.set(insetW + 60, insetH + 190 + 34, 114, 16);
                focusIndex = 0;
                focus = focusOrder[mode][focusIndex];
                // Load the three saved account slots for the selection list
                for (int idx = 0; idx < 3; idx++) {
                    savedAccounts[idx] = CallbackRegistry.getResourceSource().getValue(new StringBuffer("ACCOUNT_").append(idx).toString());
                    savedPasswords[idx] = CallbackRegistry.getResourceSource().getValue(new StringBuffer("PASSWORD_").append(idx).toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets focus and sets transition to 0 so the first draw is a full repaint, and repositions
     * the hint box and rows for the inset. Type 30 becomes mode 0 and 31 becomes mode 1; other
     * values are used as the mode directly. Saved row 2 lands at insetH + 253.
     */
    public static final void open(int type) {
        focus = 0;
        focusIndex = 0;
        transition = 0;
        hintBox.set(insetW + 88, insetH + 110, 143, 80);
        for (int idx = 0; idx < savedAccountRows.length; idx++) {
            savedAccountRows[idx].set(insetW + 61, (insetH + 225) + (idx * 14), 149, 14);
        }
        if (type == 30) {
            type = 0;
        } else if (type == 31) {
            type = 1;
        }
        setMode(type);
    }

    // 1 when this phone has no saved ACCOUNT (p1 of act 6)
    private static int noSavedAccount;

    // Names this screen uses for existing primitives: each hands on to the one body.
    protected static void drawImageStrip(int id, int x, int y, int w, int h, int tileW, int tileH, int offset, int transform) { GameMenu2.drawTiled(id, x, y, w, h, tileW, offset, transform); }
    protected static void drawFooterFrame(int x1, int x2, int y) { GameDrawer.drawCorners(x1, x2, y); }
    protected static void drawButton(int x, int y, int w, int h, int color, boolean pressed) { GameDrawer.drawBox(x, y, w, h, color, pressed); }
    protected static void drawBusyIndicator(int id, int action, int frame, int mirror, int x, int y, boolean bright) { GameDrawer.drawFrameWithFlag(id, action, frame, mirror, x, y, bright); }
}
