/*
 * Shows a gallery of entries with their download state, and runs a batch download of files with a
 * progress panel. For a batch, loadFileList copies downloadList into queue and startNextFile sends
 * one file at a time through startDownload. onDownloadResult, fed by the network, either marks the
 * file done or opens a dialog, and drawDownloadStatus, called each frame, advances to the next
 * file, retries on timeout and moves to state 18 once all files are counted. The static busy flag
 * and queue are shared by both download paths, so at most one request is outstanding. For the
 * gallery, handleInput turns pointer events into key codes that move scroll and column, and draw
 * uses transition to choose how much of the screen to repaint.
 */
package unnamed;

public final class DownloadScreen extends GameMain {
    /**
     * Holds the current batch: its file list, how many files are counted done, the percent,
     * requests sent since the last reset, and fileDone, which is set once the current file needs
     * no more waiting.
     */
    private static DownloadProgress queue = new DownloadProgress();
    /**
     * True from the moment a request is sent until a result, retry or reset clears it; while it is
     * set, startDownload sends nothing.
     */
    private static boolean busy;
    /**
     * The area below the 32-pixel top band, sized from the screen when the class is initialised.
     */
    private static Rect panel = new Rect(0, 32, screenWidth, screenHeight - 32);

    /**
     * The key is name+suffix, or id+suffix when name is null; for example id 1000005 with ".xym"
     * checks "1000005.xym".
     */
    protected static final boolean hasFile(String name, int id, String suffix) {
        String key;
        if (name != null) {
            key = name + suffix;
        } else {
            key = id + suffix;
        }
        return hasResource(key);
    }

    private static void startDownload(String fileName) {
        new StringBuffer(" download_1_file:").append(fileName).toString();
        // Cleared first, so a file that is actually requested counts as done only after
        // onDownloadResult or a dialog choice.
        queue.fileDone = false;

        // Names under five characters, and files already present, skip the network and count as
        // done at once. When busy, the method returns with fileDone false, and the file waits for
        // retryDownload.
        if (textLength(fileName) >= 5 && !hasFile(fileName, 0, "")) {
            if (!busy) {
                // The timer restarts with each request, and drawDownloadStatus polls it through
                // isTimeoutExpired.
                setTimeout(60000);
                // drawDownloadStatus retries only while this count is below 4.
                queue.attempts++;
                CallbackRegistry.getNetworkClient().requestDownload(fileName);
                busy = true;
            }
            return;
        }

        queue.fileDone = true;
    }

    protected static final void beginDownload(String fileName) {
        // Ignored while a request is in flight or a batch list is loaded, so a single download
        // cannot replace the batch's current file.
        if (!busy && downloadList.files == null) {
            gameState.paused = 0;
            queue.fileName = fileName;
            startDownload(fileName);
        }
    }

    private static void startNextFile() {
        // doneCount doubles as the index of the next file, because it rises only after the
        // previous file is counted done.
        if (queue.files != null && queue.doneCount < queue.fileCount) {
            queue.fileName = queue.files[queue.doneCount];
            startDownload(queue.fileName);
        }
    }

    protected static final void onDownloadResult(String fileName, int status) {
        String rightLabel = "";
        String leftLabel = "";
        String title = "";
        int action = 0;
        // Status 0 settles the file with no dialog; onTimeoutDialog reuses this path after
        // cancelling.
        if (status == 0) {
            busy = false;
            queue.fileDone = true;
            return;
        }
        // Checked before the range test, so a ".xym" file with status 2 takes this branch and not
        // the 930 dialog. The file is marked done so the batch moves on behind the dialog.
        if (status != 200 && fileName.endsWith(".xym")) {
            busy = false;
            queue.fileDone = true;
            title = getText(287);
            leftLabel = getText(286);
            rightLabel = getText(35);
            action = 880;
        } else if (status >= -1 && status <= 3) {
            title = getText(285);
            leftLabel = getText(207);
            rightLabel = null;
            action = 930;
        } else if (status == 404) {
            busy = false;
            queue.fileDone = true;
            return;
        } else {
            new StringBuffer(" filename=").append(fileName).toString();
            new StringBuffer("downloadState=").append(status).toString();
            return;
        }

        // Reached only from the two dialog branches above.
        GameDrawer.startScreen(title, leftLabel, rightLabel, action);
    }

    private static void retryDownload() {
        // Clearing busy first is needed, because startDownload sends only when busy is false.
        busy = false;
        startDownload(queue.fileName);
    }

    protected static final void onTimeoutDialog(int choice) {
        // Choice 1 cancels the transfer and takes the status-0 path, so the file counts as done
        // and the batch continues.
        if (choice == 1) {
            CallbackRegistry.getNetworkClient().cancelDownload(queue.fileName);
            onDownloadResult(queue.fileName, 0);
            return;
        }
        // Any other choice resets the count, allowing four more timed attempts. The timer restarts
        // even when startDownload finds the file present and sends nothing.
        queue.attempts = 0;
        retryDownload();
        setTimeout(60000);
    }

    protected static final void onDownloadFailedDialog(int choice) {
        // Other choices leave the batch running.
        if (choice == 1) {
            skipRemainingFiles();
        }
    }

    /**
     * The track is 196 pixels wide at insetW+22, and the thumb is 170/(fileCount+2) wide. With
     * fileCount 8, the divisor is 10, the thumb is 17 wide, and scroll 2 puts wx at sx+34.
     */
    private static void drawScrollBar() {
        int x = insetW + 22;
        int y = 235 + insetH;
        int xVal = gameState.scroll;
        int xTotal = gameState.fileCount;
        int r = 13;
        int w = 170;
        int relHeight = 9;
        // The two extra units keep the divisor positive when fileCount is 0.
        xTotal += 2;
        int w2 = w / xTotal;
        int sx = x + r;
        int sx2 = (x + 196) - r;
        // position of the scrollbar thumb
        int wx = sx + (w * xVal) / xTotal;
        fillRect(x, y, 196, relHeight, 4210752);
        drawImageRegion(34, x - 1, y, relHeight, 13, 1792, 0, 0);
        drawImageRegion(34, sx2 + 1, y, relHeight, 13, 768, 0, 0);
        w = w2;
        x = 0;
        // The thumb is two 11-pixel end pieces, with a middle band only when the width exceeds 22.
        // With fileCount 3 the width is 34, giving a 12-pixel gradient; otherwise x stays 0 and
        // the ends touch.
        if (w > 22) {
            x = w - 22;
            fillRect(wx + 11, y, x, 8, 0);
            fillGradientBar(wx + 11, y, wx + 11 + x, y, 8, 15062739, 9013118);
        }
        drawImageRegion(34, wx, y, 9, 11, 1792, 0, 13);
        drawImageRegion(34, wx + 11 + x, y, 9, 11, 768, 0, 13);
    }

    private static void drawProgress() {
        // checks one file per call
        if (gameState.checkIndex < gameState.fileCount) {
            // An entry counts as downloaded when resource id+1000000 with ".xym" exists locally.
            if (hasFile(null, gameState.entries[gameState.checkIndex].id + 1000000, ".xym")) {
                gameState.entries[gameState.checkIndex].downloaded = true;
                gameState.downloadedCount++;
            }
            // Integer percent: 3 of 8 gives 37.
            gameState.percent = (gameState.downloadedCount * 100) / gameState.fileCount;
            gameState.checkIndex++;
            // This asks draw for a full redraw. It survives only when called from case 100 or 202,
            // where transition was set earlier, so while checking runs, frames alternate between
            // full and partial repaints.
            transition = 200;
        }
        drawFrame(panel.x, insetH + panel.y + 28, panel.width, 20, 13626103, false, 1);
        // The fill is proportional to percent; 100 spans the whole panel width.
        fillRect(panel.x, insetH + panel.y + 29, (panel.width * gameState.percent) / 100, 18, 16749716);
        drawText(formatInt(getText(201), gameState.percent), panel.x + 10, insetH + panel.y + 32, 7829367);
        drawRightAlignedString(formatTwoInts(getText(202), gameState.downloadedCount, gameState.fileCount), panel.width - 10, insetH + panel.y + 32, 7829367);
    }

    private static void drawFileSlots() {
        // Lets only the first eligible slot be flagged in a given frame.
        boolean previewPending = true;
        fillRect(insetW, 86 + insetH, screenWidth, 14, 14137445);
        for (int i = 0; i < 3; i++) {
            int offsetY;
            // entries must hold scroll+3 items; handleInput keeps scroll at most fileCount-3.
            int index = i + gameState.scroll;
            // Slot centres sit 64 apart, at insetW+56, 120 and 184, inside the hit rectangles that
            // handleInput tests at 27, 91 and 155.
            int centerX = insetW + ((i << 6) + 56);
            // The selected slot is drawn 6 pixels higher on a lighter band. If its entry is not
            // downloaded, it also gets a button, pressed when highlight is 2.
            if (i == gameState.column) {
                offsetY = -6;
                int left = insetW + (27 + (gameState.column << 6));
                int top = insetH + 90;
                fillRect(left, top + 50, 59, 40, 16775034);
                fillGradient(left, top, 58, 50, 14137445, 16775034);
                fillGradient(left, top + 90, 58, 50, 16775034, 14137445);
                if (!gameState.entries[index].downloaded) {
                    drawTextButton(getText(207), centerX - 25, insetH + 170, 50, gameState.highlight == 2, 16777215, 0);
                }
            } else {
                offsetY = 0;
                fillRect(centerX - 30, insetH + 86, 60, 140, 14137445);
            }
            // loads at most one preview image every 20 frames
            if (previewPending && gameState.frame % 20 == 19 && !gameState.entries[index].previewLoaded) {
                gameState.entries[index].previewLoaded = true;
                previewPending = false;
            }
            // Keyed by id+1160000, the same key that clearFileSlot and key 18 unload; a
            // placeholder sprite is shown until the slot is flagged.
            if (gameState.entries[index].previewLoaded) {
                drawImage(gameState.entries[index].id + 1160000, centerX - 25, insetH + 120 + offsetY);
            } else {
                drawSprite(21, centerX - 25, insetH + 120 + offsetY, 0, 0, 0);
            }
            if (gameState.entries[index].downloaded) {
                drawCenteredText(gameState.entries[index].title, centerX, insetH + 86, 0);
                drawCenteredText(getText(203), centerX, insetH + 200, 0);
                drawSprite(76, centerX, insetH + 145 + offsetY, 0, 0, 0);
            } else {
                drawCenteredText(gameState.entries[index].title, centerX, insetH + 86, 7829367);
                drawCenteredText(getText(204), centerX, insetH + 200, 7829367);
            }
        }
    }

    private static void drawNavButtons() {
        // Offset 1 during ticks 0–5 of every 10 and 0 during ticks 6–9, so the side arrows nudge.
        int blink = tickCount % 10 > 5 ? 0 : 1;
        int inset = ((insetW + 24) / 2) + blink;
        fillRect((inset - 6) - 4, halfHeight - 5, 16, 32, 14137445);
        fillRect(((panel.width - inset) - 6) - 4, halfHeight - 5, 16, 32, 14137445);
        drawImagePart(32, inset - 6, halfHeight - 5, 32, 10, 1792, 0, gameState.highlight == 1 ? 0 : 10);
        drawImagePart(32, (panel.width - inset) - 6, halfHeight - 5, 32, 10, 768, 0, gameState.highlight == 3 ? 0 : 10);
    }

    protected static final void draw() {
        // Counts frames for the preview timer in drawFileSlots.
        gameState.frame++;
        switch (transition) {
            case 0:
            case 200:
                fillRect(panel.x, panel.y, panel.width, panel.height, 14137445);
                // 33 lines at the top and at the bottom blend from the first colour toward the
                // panel colour by i*3 (0 to 96), shading both edges.
                for (int i = 0; i < 33; i++) {
                    int color = mixColors(0, 14137445, i * 3);
                    drawLine(panel.x, panel.y + i, panel.width, panel.y + i, color);
                    int lineY = (panel.y + panel.height) - i;
                    drawLine(panel.x, lineY, panel.width, lineY, color);
                }
                drawDivider(0, panel.y, 2);
                drawTitle(getText(200), panel.y);
                drawProgress();
                for (int i = 0; i < 4; i++) {
                    // Separators at insetW+24, 88, 152 and 216 bound the three 64-pixel slot
                    // columns.
                    drawLine(insetW + 24 + (i * 64), 100 + insetH, insetW + 24 + (i * 64), 216 + insetH, 11573075);
                }
                drawNavButtons();
                drawFileSlots();
                drawScrollBar();
                drawButton(getText(205), 24 + insetW, 250 + insetH, 0, 0, 15786098, 0, gameState.highlight == 4);
                drawButton(getText(206), 168 + insetW, 250 + insetH, 0, 0, 15786098, 0, gameState.highlight == 6);
                drawText(gameState.statusText, 20, screenHeight - 48, 11993088);
                drawText(gameState.infoText, 20, screenHeight - 32, 2173744);
                drawLabel(getText(35), screenWidth - 32, screenHeight - 20, 16777215, 0);
                // Set after drawProgress, so a full redraw never requests another.
                transition = 100;
                return;
            case 100:
                drawFileSlots();
                // Once every entry is checked, the bar keeps what the last full redraw painted.
                if (gameState.checkIndex < gameState.fileCount) {
                    drawProgress();
                }
                drawNavButtons();
                return;
            case 202:
                drawScrollBar();
                drawButton(getText(205), 24 + insetW, 250 + insetH, 0, 0, 15786098, 0, gameState.highlight == 4);
                drawButton(getText(206), 168 + insetW, 250 + insetH, 0, 0, 15786098, 0, gameState.highlight == 6);
                // Set before drawProgress, so a check made in this frame can still request a full
                // redraw.
                transition = 100;
                drawFileSlots();
                if (gameState.checkIndex < gameState.fileCount) {
                    drawProgress();
                }
                drawNavButtons();
                return;
            // Any other value repaints nothing.
            default:
                return;
        }
    }

    private static void startSelected() {
        int index = gameState.scroll + gameState.column;
        // Downloaded entries ignore the request.
        if (!gameState.entries[index].downloaded) {
            gameState.highlight = 2;
            selection.secondary = gameState.entries[index].id;
            gameState.paused = 16;
            handleCommand(702);
        }
    }

    private static void clearFileSlot(int index) {
        if (gameState.entries[index].previewLoaded) {
            unloadImage(gameState.entries[index].id + 1160000);
            gameState.entries[index].previewLoaded = false;
        }
    }

    private static void selectSlot(int slot) {
        // A second tap on the selected slot starts it; a tap on another slot only moves the
        // selection.
        if (gameState.column == slot) {
            startSelected();
        } else if (slot >= 0 && slot <= 3) {
            gameState.column = slot;
        }
    }

    private static void setHighlight(int highlight) {
        gameState.highlight = highlight;
        // 202 repaints the controls, so the new highlight shows on the next frame.
        transition = 202;
    }

    /**
     * Event 3 hit-tests and re-enters as event 1 with a key code, event 2 only sets highlights,
     * event 0 maps keys 4 and 6 to highlights, and event 1 acts. The rectangles are rebuilt each
     * call from the current insets.
     */
    protected static final void handleInput(int event, int keyOrX, int y) {
        Rect leftArea = newRect(0, halfHeight - 50, insetW + 24, 100);
        Rect rightArea = newRect((panel.width - insetW) - 24, halfHeight - 50, insetW + 24, 100);
        Rect prevButton = newRect(24 + insetW, 250 + insetH, 48, 14);
        Rect nextButton = newRect(168 + insetW, 250 + insetH, 48, 14);
        // Cleared on every event, so only the latest highlight shows.
        gameState.highlight = 0;
        if (event == 3) {
            transition = 202;
            // The first match wins. The bottom-right quarter acts as key 18, and the scrollbar
            // halves, 98 pixels each, act as keys 14 and 15.
            if (hitRect(sharedRect((screenWidth / 4) * 3, screenHeight - 20, screenWidth / 4, 30), keyOrX, y)) {
                handleInput(1, 18, 0);
            } else if (hitRect(sharedRect(22 + insetW, 232 + insetH, 98, 14), keyOrX, y)) {
                handleInput(1, 14, 0);
            } else if (hitRect(sharedRect(120 + insetW, 232 + insetH, 98, 14), keyOrX, y)) {
                handleInput(1, 15, 0);
            } else if (hitRect(leftArea, keyOrX, y)) {
                handleInput(1, 14, 0);
            } else if (hitRect(rightArea, keyOrX, y)) {
                handleInput(1, 15, 0);
            } else if (hitRect(prevButton, keyOrX, y)) {
                handleInput(1, 4, 0);
            } else if (hitRect(nextButton, keyOrX, y)) {
                handleInput(1, 6, 0);
            } else if (hitRect(sharedRect(27 + insetW, 90 + insetH, 58, 140), keyOrX, y)) {
                selectSlot(0);
            } else if (hitRect(sharedRect(91 + insetW, 90 + insetH, 58, 140), keyOrX, y)) {
                selectSlot(1);
            } else {
                if (hitRect(sharedRect(155 + insetW, 90 + insetH, 58, 140), keyOrX, y)) {
                    selectSlot(2);
                }
            }
        } else if (event == 2) {
            transition = 202;
            if (hitRect(prevButton, keyOrX, y)) {
                handleInput(0, 4, 0);
            } else if (hitRect(nextButton, keyOrX, y)) {
                handleInput(0, 6, 0);
            } else if (hitRect(leftArea, keyOrX, y)) {
                setHighlight(1);
            } else if (hitRect(rightArea, keyOrX, y)) {
                setHighlight(3);
            }
        } else if (event == 0) {
            switch (keyOrX) {
                case 4:
                    setHighlight(4);
                    break;
                case 6:
                    setHighlight(6);
                    break;
            }
        } else if (event == 1) {
            int delta;
            int oldScroll = gameState.scroll;
            // Restarts the preview timer, so after a move the next preview waits a full 20 frames.
            gameState.frame = 0;
            transition = 202;
            switch (keyOrX) {
                case 4:
                    // Pages by three, with fileCount-3 as the upper bound so a full row of three
                    // remains.
                    gameState.scroll = stepClamped(gameState.scroll, 0, gameState.fileCount - 3, -3);
                    break;
                case 6:
                    gameState.scroll = stepClamped(gameState.scroll, 0, gameState.fileCount - 3, 3);
                    break;
                case 14:
                    // At the left column the list scrolls back one and the column stays.
                    if (gameState.column == 0) {
                        gameState.scroll = stepClamped(gameState.scroll, 0, gameState.fileCount - 3, -1);
                        break;
                    }
                    gameState.column = stepClamped(gameState.column, 0, 2, -1);
                    break;
                case 15:
                    // At the right column the column is held at 2 and the list scrolls forward
                    // one.
                    if (gameState.column >= 2) {
                        gameState.column = 2;
                        gameState.scroll = stepClamped(gameState.scroll, 0, gameState.fileCount - 3, 1);
                        break;
                    }
                    gameState.column = stepClamped(gameState.column, 0, 2, 1);
                    break;
                case 18:
                    // Reports downloadedCount with request 792, releases the three visible images,
                    // frees gameState and moves to state 7. It returns so the scroll cleanup does
                    // not touch the freed state.
                    sendRequest(792, gameState.downloadedCount, 0, 0, 0, 0, false);
                    for (int i = 0; i < 3; i++) {
                        unloadImage(gameState.entries[gameState.scroll + i].id + 1160000);
                    }
                    dispose(gameState);
                    setGameState(7);
                    return;
                case 20:
                    startSelected();
                    return;
                default:
                    break;
            }
            // release previews of slots that scrolled out of view
            if (oldScroll != gameState.scroll) {
                // Back by one: going from 5 to 4 clears entry 7, the slot that dropped off the
                // right.
                if ((delta = gameState.scroll - oldScroll) == -1) {
                    clearFileSlot(2 + oldScroll);
                    return;
                }
                // From 6 to 4, delta -2 makes oldScroll 7 and clears 7 and 8; forward from 3 to 6
                // clears 3, 4 and 5.
                if (delta < 0) {
                    oldScroll += 3 + delta; // back: the last slots left the view
                    delta = -delta;
                }
                for (int i = 0; i < delta; i++) {
                    clearFileSlot(oldScroll + i);
                }
            }
        }
    }

    protected static final void clearGallery() {
        // Frees gameState as key 18 does, but without the report or image release.
        dispose(gameState);
    }

    protected static final void reset() {
        // With transition 0, the next draw is a full redraw, and checking restarts from the first
        // entry.
        gameState.downloadedCount = 0;
        gameState.checkIndex = 0;
        transition = 0;
    }

    /**
     * Called per frame. Besides drawing, it drives the batch (advancing, finishing and timeouts),
     * so the batch moves only while this screen is drawn.
     */
    protected static final void drawDownloadStatus() {
        transition = 100;
        drawBackground(90, 140);
        drawCenteredText(getText(208), halfWidth, 212, 11841712);
        setRect(textBox, (20 + halfWidth) - 120, 126, 200, 82);
        // With no list yet, only the loading animation shows and nothing advances.
        if (downloadList.files == null) {
            drawLoading(9900011, 0, tickCount, 0, halfWidth, 195, true);
            return;
        }
        // The title colour alternates every 5 ticks.
        drawCenteredText(downloadList.title, halfWidth, 106, (tickCount % 10) / 5 == 0 ? 16777215 : 16770722);
        setRect(textBox, (20 + halfWidth) - 120, 126, 144, 52);
        drawTextStyled(downloadList.text, textBox.x, textBox.y, textBox, 16777215, 2, 0);
        // An empty list shows only the text, with no bar and no completion.
        if (downloadList.fileCount == 0) {
            return;
        }
        // The fill is 162*percent/100, so 50 percent gives 81 pixels.
        drawProgressBar(textBox.x, 184, 162, 8, 162 * queue.percent / 100, 6745087, 102, 16777215);
        drawImage(downloadList.imageId, textBox.x + 156, 120);
        drawRightAlignedString(formatInt(getText(212), queue.percent), textBox.x + 200, 184, 16762154);
        // Clears both lists so beginDownload is accepted again, cancels anything in flight, clears
        // busy and leaves for state 18.
        if (queue.doneCount >= queue.fileCount) {
            downloadList.files = null;
            queue.files = null;
            endTransfer();
            resetTransfer();
            setGameState(18);
        } else if (queue.fileDone && queue.doneCount < queue.fileCount) {
            if (queue.fileCount == 0) {
                queue.fileCount = 1;
            }
            queue.doneCount++;
            if (queue.doneCount >= queue.fileCount) {
                queue.doneCount = queue.fileCount;
            }
            queue.percent = (queue.doneCount * 100) / queue.fileCount;
            queue.fileDone = false;
            startNextFile();
        }
        // Retries while fewer than four requests have been sent since the last reset; after that,
        // a dialog is opened instead.
        if (isTimeoutExpired()) {
            if (queue.attempts < 4) {
                retryDownload();
            } else {
                GameDrawer.startScreen(getText(209), getText(210), getText(211), 702);
            }
        }
    }

    protected static final void loadFileList() {
        // Forces a full redraw. Without a list, nothing else happens.
        transition = 0;
        if (downloadList.files != null) {
            // Cancels any leftover transfer and clears busy before the new batch, so its first
            // request can be sent.
            endTransfer();
            resetTransfer();
            dispose(queue);
            queue.fileCount = downloadList.fileCount;
            queue.doneCount = 0;
            queue.files = downloadList.files;
            startNextFile();
        }
    }

    // The batch of files being downloaded (state 17), filled from the server's file list.
    protected static DownloadList downloadList = new DownloadList();
    /**
     * textBox is the altRect object itself, so setRect in drawDownloadStatus changes that shared
     * rectangle.
     */
    private static final Rect textBox = altRect;

    // Dialog 880 "Trở về": give up the rest of the batch; the next drawDownloadStatus ends it and returns (state 18).
    private static void skipRemainingFiles() {
        queue.doneCount = queue.fileCount;
    }

    // Drops the file in flight from the network's download queue.
    private static void endTransfer() {
        if (queue.fileName != null) {
            CallbackRegistry.getNetworkClient().cancelDownload(queue.fileName);
        }
    }

    // No file is awaited any more: the next startDownload may fetch.
    private static void resetTransfer() {
        busy = false;
    }

    // A bar of thickness h along (x1,y1)-(x2,y2) shading from one colour to the other.
    private static void fillGradientBar(int x1, int y1, int x2, int y2, int h, int from, int to) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // One stroke per pixel along the longer axis: from x 10 to 22 on one row gives 12 steps
        // and 13 strokes, each shaded by i*100/12 percent.
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        for (int i = 0; i <= steps; i++) {
            int color = mixColors(from, to, steps == 0 ? 0 : i * 100 / steps);
            int x = steps == 0 ? x1 : x1 + dx * i / steps;
            int y = steps == 0 ? y1 : y1 + dy * i / steps;
            // A mostly horizontal run uses vertical strokes h tall; a mostly vertical run uses
            // horizontal strokes h wide.
            if (Math.abs(dx) >= Math.abs(dy)) {
                drawLine(x, y, x, y + h - 1, color);
            } else {
                drawLine(x, y, x + h - 1, y, color);
            }
        }
    }

    // The framed panel of the progress screen, 220 wide and centred.
    private static void drawBackground(int y, int h) {
        drawFrame(halfWidth - 110, y, 220, h);
    }

    // Names this screen uses for existing primitives: each hands on to the one body.
    protected static void setTimeout(int ms) { GameDrawer.startTimeout(ms); }
    protected static void drawFrame(int x, int y, int w, int h, int color, boolean pressed, int depth) { GameDrawer.drawRoundedBox(x, y, w, h, color, pressed, depth); }
    protected static void drawTextButton(String text, int x, int y, int w, boolean pressed, int color, int outline) { GameMenu2.drawLabeledButton(text, x, y, w, pressed ? 1 : 0, color, outline); }
    protected static void drawButton(String text, int x, int y, int w, int h, int color, int textColor, boolean pressed) { GameDrawer.drawTextBox(text, x, y, w, h, color, textColor, pressed); }
    protected static void drawImage(int id, int x, int y) { GameDrawer.drawObjectImage(id, x, y); }
    protected static void drawTitle(String text, int y) { GameDrawer.drawTitle(text, y); }
    protected static void drawLoading(int id, int action, int frame, int mirror, int x, int y, boolean bright) { GameDrawer.drawFrameWithFlag(id, action, frame, mirror, x, y, bright); }
    protected static void drawProgressBar(int x, int y, int w, int h, int fill, int from, int to, int back) { drawSelectionBox(x, y, w, h, fill, from, to, back); }
    protected static boolean unloadImage(int id) { return GameDrawer.unloadObjectData(id); }
    protected static int stepClamped(int value, int min, int max, int delta) { return GameDrawer.clampToRange(value, max, delta); }
}
