/*
 * Drives the game's screens as a static state machine over GameMain's shared fields. Each frame,
 * updateFrame draws the current state's screen (or, in state 7, the current sub-mode) unless a
 * dialog or popup covers it, then draws any open dialog on top. handleInput gives each event to an
 * open dialog first, then to an open list popup, then to the state's handler, and routes typed
 * text to the screen that asked for it. setState and setMode run entry work for the new screen and
 * exit work for the old one. applyDeferredState frees inactive panels but waits while a frame is
 * running, and initGame must run first.
 */
package unnamed;

public final class GameEngine extends GameMain {
    /**
     * Set when applyDeferredState is called during a frame; updateFrame then runs it again once
     * the frame has ended.
     */
    private static boolean deferred;
    /**
     * True for the whole of updateFrame, so panel freeing requested by drawing code is postponed
     * rather than done mid-frame.
     */
    private static boolean busy;
    /**
     * Set by a press (event 2) in the state-handler branch of handleInput; a release (event 3) is
     * passed on only while it is set, and the release clears it.
     */
    private static boolean dragging;
    /**
     * Current screen number, read by updateFrame and handleInput to choose the draw and input
     * handlers; changed through setState, which puts the old value back when states 12 to 14 lack
     * their panel object.
     */
    private static int state;
    /**
     * State before the latest setState call; it selects the entry variants and exit work that
     * setState runs.
     */
    private static int previousState;
    private static int frameTicks;          // frames since the sub-mode changed or the dialog opened
    private static int menuTextId;          // the soft-key hint sprite: 9900012 touch, 9900013 keypad
    /**
     * While true, handleInput drops every event aimed at an open dialog or at a list popup in
     * state 2.
     */
    private static boolean locked;
    private static boolean firstClick;
    private static boolean pressed;
    private static String pendingText = "";
    private static int pendingCount;
    // panels of inactive states, freed by applyDeferredState
    private static Resettable mainPanel;
    /**
     * Starts as the same object as the inherited serverList; releaseServerList disposes it and
     * clears this reference whenever the state is not 2.
     */
    private static Resettable levelPanel = serverList;   // the server list
    /**
     * Disposed and cleared by applyDeferredState whenever the state is not 4.
     */
    private static Resettable loginPanel;
    /**
     * Disposed by applyDeferredState outside state 7, by setMode on leaving sub-mode 2, and by
     * showHelp; the reference itself is kept.
     */
    private static Resettable mapPanel;
    /**
     * When state 7 is entered from state 20 and this is set, placeOnFreeTile runs before the panel
     * is disposed and cleared.
     */
    private static Resettable pendingPanel;
    private static Resettable statsPanel;

    // ---- the names GameEngine uses for functions of GameMain, GameDrawer and the screens ----
    private static void openMenu(IntBlock block, boolean blocking) { sendBlockRequest(block, blocking); }
    private static void resendLastRequest() { retryLastRequest(); }
    /**
     * Sends action act with five int arguments through sendRequest; setState uses it to start
     * state 5.
     */
    private static void showLoadingScreen(int act, int a, int b, int c, int d, int e, boolean blocking) { sendRequest(act, a, b, c, d, e, blocking); }
    /**
     * Sends action act with five ints and three strings through requestAction; handleInput uses it
     * to send chat text as action 260.
     */
    private static void showTextLoadingScreen(int act, int a, int b, int c, int d, int e, String s1, String s2, String s3, boolean blocking) { requestAction(act, a, b, c, d, e, s1, s2, s3, blocking); }
    private static void freeResource(int id) { GameDrawer.unloadObjectData(id); }
    private static void unloadMapData(int spriteId) { GameDrawer.unloadFrameSet(spriteId); }
    // state 0 title, 1 start menu, 2 server list, 3 role list, 4 create role (GameMenu2)
    private static void handleNewGameInput(int source, int event, int key, int y) { GameMenu2.handleMenuInput(event, key, y); }
    private static void handleLoginInput(int source, int event, int key, int y) { GameMenu2.handleLevelInput(event, key, y); }
    /**
     * Runs command 3 and then enterEmptyState; setState calls this on entering state 3.
     */
    private static void showCharacterPanel() { handleCommand(3); enterEmptyState(); }
    private static void handleCharacterInput(int source, int event, int key, int y) { GameMenu2.handleGridTouch(event, key, y); }
    private static void handleSettingsInput(int source, int event, int key, int y) { GameMenu2.handleInventoryGrid(event, key, y); }
    // states 5, 6, 8, 17 around the map: the top bar is drawn again on a full redraw, the chat strip every frame
    // state 7: the map and its sub-modes (sub-mode 0 walking; 1-5 the menus of GameMenu2)
    // back on the map the top bar is drawn again (once: the minimap is drawn over its right end each frame)
    private static void resetBoard() { resumeMap(); chatStrip.showHud = true; }
    /**
     * Per-frame work for walking on the map: the map is updated first, then its overlay is drawn,
     * then the HUD on top of both.
     */
    private static void updateMenu() { updateMap(); drawMapOverlay(); drawMapHud(); }
    /**
     * showHud is cleared after runFrame, so a request set by resetBoard lasts exactly one frame.
     */
    private static void updateTextInput() { runFrame(); chatStrip.showHud = false; }
    /**
     * Pointer events on the walking map go to mapPointer first and then to handleMouseClick.
     */
    private static void handleMenuSelect(int source, int event, int key, int y) { mapPointer(source, event, key, y); handleMouseClick(source, event, key, y); }
    private static void handleCombatInput(int source, int event, int key, int y) { GameMenu2.handleTextInput(event, key, y); }
    private static void handleMainInput(int source, int event, int key, int y) { GameMenu2.handleInventoryInput(event, key, y); }
    private static void startMode1() { GameMenu2.resetInventory(); }
    /**
     * resetMenuState runs before buildEntryList, so the list is built on cleared menu state.
     */
    private static void startMode2() { resetMenuState(); GameMenu2.buildEntryList(); }
    // states 12 stat points, 13 equipment, 14 player profile, 15 server form (GameMenu), 21 chat compose
    private static void handleChatInput(int source, int event, int key, int y) { GameMenu2.handleRecordInput(event, key, y); }
    private static void handleOptionsInput(int source, int event, int key, int y) { GameMenu2.handleInput(event, key, y); }

    /**
     * Sends the dialog's primary block, or its secondary block when primary is false, as a
     * blocking request; callers then set dialog.pending to 1.
     */
    private static void openPanel(boolean primary) {
        IntBlock block = dialog.primary;

        if (!primary) {
            block = dialog.secondary;
        }

        openMenu(block, true);
    }

    /**
     * Disposes mainPanel and clears the reference, so calling this again does nothing.
     */
    protected static final void releaseMainPanel() {
        if (mainPanel != null) {
            dispose(mainPanel);
            mainPanel = null;
        }
    }

    /**
     * Disposes the server list panel if it is still held, then calls clearResources whether or not
     * anything was freed.
     */
    private static void releaseServerList() {
        if (levelPanel != null) {
            dispose(levelPanel);
            levelPanel = null;
        }

        clearResources();
    }

    /**
     * Disposes equipState, drops the reference and clears resources; applyDeferredState and
     * updateFrame call it only when equipState is set.
     */
    protected static final void releaseEquipState() {
        dispose(equipState);
        equipState = null;
        clearResources();
    }

    /**
     * Frees the profile state: it unloads the frame set when spriteId is positive, blanks image
     * and label on the first entryCount items and the first itemCount slots, disposes the item
     * array, and drops every reference before clearResources runs. When no profile state exists,
     * only clearResources runs.
     */
    protected static final void releaseProfileState() {
        if (profileState != null) {
            if (profileState.spriteId > 0) {
                unloadMapData(profileState.spriteId);
            }

            int i;
            for(i = 0; i < profileState.entryCount; ++i) {
                profileState.items[i].image = null;
                profileState.items[i].label = null;
            }

            disposeAll(profileState.items);
            profileState.items = null;

            for(i = 0; i < profileState.itemCount; ++i) {
                profileState.slots[i].image = null;
                profileState.slots[i].label = null;
            }

            profileState.slots = null;
            dispose(profileState);
            profileState = null;
        }

        clearResources();
    }

    /**
     * Reuses the shared dialog as a mode-2 confirm box. The title goes into message and the
     * message into label1, and the action with its five arguments is stored in the primary block
     * for openPanel to send later. selected of -1 means no button is chosen yet.
     */
    protected static void showConfirmDialog(String title, String message, int action, int arg1, int arg2, int arg3, int arg4, int arg5) {
        dispose(dialog);
        dialog.message = title;
        dialog.label1 = message;
        setBlock(dialog.primary, action, arg1, arg2, arg3, arg4, arg5);
        dialog.selected = -1;
        dialog.mode = 2;
        // measureText's result is used as a line count at width 170, each line taking
        // lineHeight()+2 pixels plus 70 for the frame; with 3 lines and lineHeight 12 the target
        // is 3*14+70 = 112. curHeight starts at 0, and input is taken only once it reaches this
        // target.
        dialog.targetHeight = measureText(title, 0, 170) * (lineHeight() + 2) + 70;
        dialog.scroll = 0;
        dialog.curHeight = 0;
        dialog.pending = 0;
        dialog.iconId = 0;
    }

    /**
     * Opens a mode-1 status box after releasing the main panel; its height follows the same
     * line-count formula as showConfirmDialog, and the primary block is left as it was.
     */
    protected static final void showStatus(String title) {
        releaseMainPanel();
        dialog.message = title;
        dialog.mode = 1;
        dialog.selected = -1;
        dialog.targetHeight = measureText(title, 0, 170) * (lineHeight() + 2) + 70;
        dialog.scroll = 0;
        dialog.curHeight = 0;
        dialog.pending = 0;
        // Milliseconds are cut to int, and the ten-second check in updateFrame subtracts in int as
        // well, so the elapsed time stays correct even when the cut value wraps.
        dialog.startTime = (int) System.currentTimeMillis();
        dialog.iconId = 0;
    }

    /**
     * Closes the open dialog and returns the game to normal play. It clears the dialog, resets
     * shared UI state through resetState, sets an open popup back to state 1, then runs the
     * follow-up chosen by dialog.screenId and by the current state before releasing the main
     * panel.
     */
    protected static final void closeMessageDialog() {
        dialog.curHeight = 0;
        dialog.mode = 0;
        dialog.message = "";
        resetState();
        dialog.iconId = 0;
        npcTalkState.cursor = 0;

        if (popup.state != 0) {
            popup.state = 1;
        }

        // Closing a dialog during battle (state 10) calls onBattleTick once.
        if (state == 10) {
            onBattleTick();
        }

        // For screen 101, if the network client's current action id is a known code, the pending
        // requests are cancelled and the last request is sent again; otherwise the pending
        // requests are only cancelled.
        if (dialog.screenId == 101) {
            int accepted = 0;
            int handlerState;
            if (isKnownCode(handlerState = CallbackRegistry.getNetworkClient().getCurrentActId())) {
                accepted = 1;
                CallbackRegistry.getNetworkClient().cancelRequests();
                resendLastRequest();
            }

            if (accepted == 0) {
                CallbackRegistry.getNetworkClient().cancelRequests();
            }
        } else if (dialog.screenId == 99) {
            requestAction(809, 0, 0, 0, 0, 0, "", "", "", false); // to the title as a logout: the map is let go
        }

        // Runs after resetState has set the delay to 0, so state 4 ends up with a delay of 90.
        if (state == 4) {
            npcTalkState.delay = 90;
        }

        releaseMainPanel();
        // Replaces the 200 that resetState set just above, so screens that react to a transition
        // of 200 do not do so after a dialog closes.
        transition = 100;
    }

    /**
     * Closes the popup by zeroing its state and height; a nonzero transition becomes 200 so the
     * screen under the popup reacts to it on the next frame.
     */
    protected static final void cancelTransition() {
        popup.state = 0;
        popup.height = 0;

        if (transition != 0) {
            transition = 200;
        }
    }

    /**
     * Switches the sub-mode of map state 7 and resets frameTicks. Leaving sub-mode 0 first runs
     * command 208 with selection.quinary set to 10000 only for that call; then the chosen mode's
     * setup runs. Afterwards, leaving 4 for another mode clears the NPC talk data and resources,
     * and leaving 2 disposes mapPanel.
     */
    protected static final void setMode(int mode) {
        int previousMode = subMode;
        subMode = mode;
        GameMenu2.menuActive = false; // the new sub-mode's screen draws itself fully
        frameTicks = 0;

        if (previousMode == 0) {
            selection.quinary = 10000;
            handleCommand(208);
            selection.quinary = 0;
        }

        switch (mode) {
            case 0:
                quickGridState.visible = false;
                chatStrip.dirty = true;
                closeFormMenu();
                resetBoard();
                break;
            case 1:
                startMode1();
                // subMode is set again after startMode1, so it holds 1 even if the helper changed
                // it.
                subMode = 1;
                waiting = false;
                break;
            case 2:
                startMode2();
                subMode = 2;
                waiting = false;
                break;
            case 3:
                nearbyListState.kind = 0;
                countAvailableItems();
                subMode = 3;
                break;
            case 4:
                npcTalkState.page = 0;
                npcTalkState.selection = 0;
                subMode = 4;
                break;
            case 5:
                subMode = 5;
                resetSelection();
        }

        // Checked after the switch, so setMode(4) while already in 4 keeps the talk data, and any
        // move away from 4 clears it.
        if (previousMode == 4 && subMode != 4) {
            resetData();
            clearResources();
        }

        if (previousMode == 2) {
            dispose(mapPanel);
        }
    }

    // Frees the panels of states that are no longer active; postponed while a frame is running.
    private static void applyDeferredState() {
        // Within a frame only the flag is set; updateFrame calls this again right after clearing
        // busy.
        if (busy) {
            deferred = true;
        } else {
            if (state != 14 && !busy) {
                if (profileState != null) {
                    releaseProfileState();
                }
            }

            if (state != 12 && !busy) {
                dispose(statPointState);
                statPointState = null;
            }

            if (state != 13 && !busy) {
                if (equipState != null) {
                    releaseEquipState();
                }
            }

            if (state != 4 && !busy) {
                dispose(loginPanel);
                loginPanel = null;
            }

            if (state != 2 && !busy) {
                releaseServerList();
            }

            if (state != 7 && !busy) {
                dispose(mapPanel);
            }

            deferred = false;
        }
    }

    /**
     * Releases the profile, equipment and server list states whatever the current state is, and
     * empties pendingText; each release also calls clearResources.
     */
    protected static final void clearAll() {
        releaseProfileState();
        releaseEquipState();
        releaseServerList();
        pendingText = "";
    }

    protected static final int getState() {
        return state;
    }

    /**
     * Enters a new screen: it records the old state, runs the new state's entry work, then the
     * exit work for the old state, frees the panels of inactive states and asks the device to
     * collect garbage. menuActive is cleared first, so the new screen draws itself in full.
     */
    protected static final void setState(int newState) {
        previousState = state;
        state = newState;
        GameMenu2.menuActive = false; // the new screen draws itself fully
        switch (newState) {
            case -1:
                // State -1 is the starting state; updateFrame moves to state 0 once this 50 ms
                // timer is due.
                waiting = false;
                startTimerMs(50);
                break;
            case 1:
                CallbackRegistry.getNetworkClient().resetConnectionState();
                // accountName is nulled first, so setGameServerUrl receives null as well.
                accountName = null;
                CallbackRegistry.getNetworkClient().setGameServerUrl(accountName);
                waiting = false;
                popup.count = 0;
                popup.y = -80;
                popup.height = 0;
                break;
            case 3:
                showCharacterPanel();
                break;
            case 4:
                enterListState();
                break;
            case 5:
                // MapGame.mapState chooses how state 5 starts: 0 sends action 201 with
                // selection.secondary, 129 sends action 1437 with 30, and any other value runs
                // command 100 directly.
                if (MapGame.mapState == 0) {
                    showLoadingScreen(201, selection.secondary, 0, 0, 0, 0, true);
                } else if (MapGame.mapState == 129) {
                    showLoadingScreen(1437, 30, 0, 0, 0, 0, true);
                } else {
                    handleCommand(100);
                }
                break;
            case 6:
                initPanels();
                break;
            case 7:
                // Coming from state 20, a waiting pendingPanel is placed on a free tile before it
                // is disposed; coming from state 3 or 4, images are released.
                if (previousState == 20) {
                    if (pendingPanel != null) {
                        placeOnFreeTile();
                        dispose(pendingPanel);
                        pendingPanel = null;
                    }
                } else if (previousState == 3) {
                    releaseImages();
                } else if (previousState == 4) {
                    releaseImages();
                }

                chatStrip.dirty = true;
                quickGridState.visible = false;
                cancelMoveAndEvents();
                // setMode(0) compares against the sub-mode still stored, so the leave work of
                // whatever sub-mode was active before (for example disposing mapPanel after 2)
                // runs here too.
                setMode(0);
                break;
            case 8:
                transition = 200;
                break;
            case 10:
                resetBattle();
                break;
            case 12:
                // States 12, 13 and 14 need their panel object built beforehand; without it the
                // old state is put back and the method returns at once, skipping exit work,
                // freeing and garbage collection, with previousState then equal to state.
                if (statPointState == null) {
                    state = previousState;
                    return;
                }

                // Re-entering 12 from 12 resets both the open width and the header height; coming
                // from 15 or 14 sets only the width, to 110.
                if (previousState == 12) {
                    statPointState.openWidth = 120;
                    statPointState.headerHeight = 26;
                } else if (previousState == 15 || previousState == 14) {
                    statPointState.openWidth = 110;
                }

                resetRectState();
                break;
            case 13:
                if (equipState == null) {
                    state = previousState;
                    return;
                }

                if (previousState == 13) {
                    equipState.openWidth = 120;
                    equipState.headerHeight = 25;
                    equipState.panelSlide = 200;
                    equipState.panelProgress = 80;
                } else if (previousState == 15 || previousState == 14) {
                    equipState.openWidth = 110;
                }
                break;
            case 14:
                if (profileState == null) {
                    state = previousState;
                    return;
                }

                // Re-entering 14 from 14 sets the open width to halfWidth, the header to 25 and
                // the progress to 112; coming from 15 the width is halfWidth - 10.
                if (previousState == 14) {
                    profileState.openWidth = halfWidth;
                    profileState.headerHeight = 25;
                    profileState.panelProgress = 112;
                } else if (previousState == 15) {
                    profileState.openWidth = halfWidth - 10;
                }
                break;
            case 15:
                enterMenuScreen();
                break;
            case 16:
                resetDownload();
                break;
            case 17:
                resetDownload();
                break;
            case 18:
                startTimerMs(2);
                break;
            case 20:
                // Leaving the map for state 20 resets the game and releases images before the slot
                // layout is built.
                if (previousState == 7) {
                    resetGame();
                    releaseImages();
                }

                initSlotLayout();
                break;
            case 30:
                LoginScreen.open(30);
                break;
            case 31:
                LoginScreen.open(31);
        }

        // Exit work for the state just left, run after the new state's entry work. From 2 the
        // server list is released; from 0 or 1 resources are cleared only when the new state is
        // neither 0 nor 1, so moving between those two keeps them.
        if (previousState == 3) {
            releaseImages();
            clearResources();
        } else if (previousState == 4) {
            releaseImages();
            clearResources();
        } else if (previousState == 2) {
            waiting = false;
            releaseServerList();
        } else if ((previousState == 0 || previousState == 1) && state != 0 && state != 1) {
            clearResources();
        }

        // Runs once state is final, so it frees the panels of every state except the new one;
        // during a frame it only marks them for later.
        applyDeferredState();
        waiting = false;
        CallbackRegistry.getDevice().collectGarbage();
    }

    /**
     * Resets shared UI flags: it clears waiting and the pending count, marks the chat strip dirty,
     * zeroes the NPC talk selection, highlight and delay, sets transition to 200, and on the map
     * returns to walking through setMode(0).
     */
    protected static final void resetState() {
        GameMenu2.menuActive = false; // the menu screens draw themselves again too
        quickGridState.title = 0;
        waiting = false;
        pendingCount = 0;
        chatStrip.dirty = true;
        npcTalkState.selection = 0;
        npcTalkState.highlight = 0;
        npcTalkState.delay = 0;
        transition = 200;
        if (state == 7) {
            setMode(0);
        }

    }

    /**
     * Runs one frame. A timed-out request is retried first. With no dialog and no popup, the
     * current state's screen is drawn or updated; with a popup, only the popup is updated; then
     * any open dialog is drawn on top. busy covers the whole frame, so state changes made by
     * drawing code postpone panel freeing until the end.
     */
    protected static final void updateFrame() {
        if (isTimedOut()) {
            retryLastRequest();
        }

        ++tickCount;
        busy = true;

        // An open dialog stops the state screen from being drawn, so the screen below keeps what
        // was last drawn.
        if (dialog.mode == 0) {
            if (popup.state == 0) {
                switch (state) {
                    case -1:
                        GameMenu2.drawOverlay();
                        if (isTimerDue()) {
                            setState(0);
                        }
                        break;
                    case 0:
                        drawTitle();
                        break;
                    case 1:
                        drawToggle();
                        break;
                    case 2:
                        drawLevelList();
                        break;
                    case 3:
                        drawItemMenu();
                        break;
                    case 4:
                        drawMainScreen();
                        break;
                    case 5:
                        updateTransitionWipe();
                        drawMainPanel(false);
                        break;
                    case 6:
                        // A transition of 200 gives one full redraw: the minimap, map overlay and
                        // HUD are drawn once under the main panel, then transition drops to 100
                        // and later frames draw only the panel.
                        if (transition == 200) {
                            drawMinimapPanel();
                            drawMapOverlay();
                            drawMapHud();
                            drawMainPanel(false);
                            transition = 100;
                        } else {
                            drawMainPanel(false);
                        }

                        drawTransition();
                        break;
                    case 7:
                        // In walking mode the quick grid replaces the map while it is visible; in
                        // any other sub-mode a transition of 200 returns to walking instead of
                        // drawing that sub-mode.
                        if (subMode == 0) {
                            if (quickGridState.visible) {
                                drawInventoryGrid();
                                break;
                            }

                            updateMenu();
                            updateTextInput();
                        } else if (transition == 200) {
                            setMode(0);
                            transition = 100;
                        } else {
                            drawScreen();
                        }
                        break;
                    case 8:
                        if (transition == 200) {
                            // Unlike state 6, states 8 and 17 fill the whole screen with colour 0
                            // before the full redraw.
                            fillRect(0, 0, screenWidth, screenHeight, 0);
                            drawMinimapPanel();
                            drawMapOverlay();
                            drawMapHud();
                            drawMainPanel(false);
                            transition = 100;
                        } else {
                            drawMainPanel(false);
                        }

                        drawLoading();
                        break;
                    case 10:
                        paintBattle();
                        break;
                    case 11:
                        drawBattleTopBar();
                        break;
                    case 12:
                        drawTitleBox();

                        // The draw call can change state; once it has left 12, the stat point
                        // panel is freed right away rather than waiting for applyDeferredState.
                        if (state != 12) {
                            dispose(statPointState);
                            statPointState = null;
                        }
                        break;
                    case 13:
                        drawPanel();

                        if (state != 13 && equipState != null) {
                            releaseEquipState();
                        }
                        break;
                    case 14:
                        drawBattleMenu();

                        if (state != 14 && profileState != null) {
                            releaseProfileState();
                        }
                        break;
                    case 15:
                        updateMenuFrame();
                        break;
                    case 16:
                        if (transition == 200) {
                            updateTextInput();
                        }

                        drawGallery();
                        break;
                    case 17:
                        if (transition == 200) {
                            fillRect(0, 0, screenWidth, screenHeight, 0);
                            drawMinimapPanel();
                            drawMapOverlay();
                            drawMapHud();
                            drawMainPanel(false);
                            transition = 100;
                        } else {
                            drawMainPanel(false);
                        }

                        drawDownloadStatus();
                        break;
                    case 18:
                        if (isTimerDue()) {
                            // State 18 waits for its 2 ms timer, then switches to the state stored
                            // in gameState.paused.
                            setState(gameState.paused);
                        }
                        break;
                    case 20:
                        if (transition == 200) {
                            updateTextInput();
                            transition = 100;
                        }

                        drawWorldMap();
                        break;
                    case 21:
                        drawPanel2();
                        break;
                    case 30:
                    case 31:
                        LoginScreen.draw();
                }
            } else if (popup.state != 0) {
                // A pending transition of 200 closes the popup through cancelTransition before
                // updatePopup runs.
                if (transition == 200) {
                    cancelTransition();
                }

                updatePopup();
            }
        }

        if (dialog.mode != 0) {
            // frameTicks counts frames while a dialog is open and wraps to 0 after 50000.
            if (++frameTicks > 50000) {
                frameTicks = 0;
            }

            // Mode 17 uses its own box drawing; every other mode is drawn as an option dialog.
            if (dialog.mode == 17) {
                drawDialogBox();
            } else {
                drawDialogOptions();
            }

            // Mode 1 dialogs close by themselves after ten seconds.
            if (dialog.mode == 1 && (int) System.currentTimeMillis() - dialog.startTime > 10000) {
                closeMessageDialog();
            }
        }

        // Panel freeing requested during the frame runs here, after busy has been cleared.
        busy = false;
        if (deferred) {
            applyDeferredState();
        }
    }

    /**
     * Handles a press on the list popup. Inside its 80-pixel-wide box, the row under y is found;
     * the first press on a row only selects it, and a second press on the selected row opens that
     * entry's block if its primary value is positive. A press outside the box closes the popup.
     */
    private static void handleTouchList(int x, int y) {
        if (y >= popup.y && x >= popup.x && x <= popup.x + 80 && y <= popup.y + popup.height) {
            // Each row of the popup is 17 pixels high, starting 3 pixels below its top.
            for (short row = 0; row < popup.count; ++row) {
                // Row bounds are strict: with popup.y 100, row 0 covers y 104..119 and row 1
                // covers y 121..136, so y 125 picks row 1 and y 120 picks no row.
                if (popup.y + 3 + row * 17 < y && popup.y + 3 + (row + 1) * 17 > y) {
                    if (popup.selectedIndex != row) {
                        popup.selectedIndex = row;
                        popup.state = 1;
                        return;
                    }

                    if (popup.entries[popup.selectedIndex].stats.primary > 0) {
                        openMenu(popup.entries[popup.selectedIndex].stats, true);
                        popup.opened = 1;
                        return;
                    }
                    // An entry with no request ends the search and leaves the popup open.
                    break;
                }
            }
        } else {
            cancelTransition();
        }

    }

    private static void handleButtons(int x, int y) {
        // The dialog is centred in the panel below a 32-pixel top, and its 26-pixel button row
        // sits 35 pixels above the bottom edge; with panelHeight 240 and a fully grown dialog of
        // height 112, the top is 32+120-56 = 96 and the buttons cover y 173..198.
        int buttonTop = 32 + panelHeight / 2 - dialog.curHeight / 2 + dialog.targetHeight - 35;
        if (y >= buttonTop && y < buttonTop + 26) {
            // Single buttons are 66 pixels wide, centred at halfWidth ± 33; button pairs sit at
            // halfWidth-80..-14 and halfWidth+16..+82.
            if (dialog.mode == 1 || dialog.mode == 9) {
                if (x >= halfWidth - 33 && x <= halfWidth + 33) {
                    closeMessageDialog();
                    return;
                }
            } else if (dialog.mode == 5 || dialog.mode == 17 && dialog.primary.primary == 0) {
                if (x >= halfWidth - 33 && x <= halfWidth + 33) {
                    if (dialog.primary.primary > 0) {
                        openPanel(true);
                        dialog.pending = 1;
                        dialog.selected = 1;
                    } else {
                        closeMessageDialog();
                    }

                    return;
                }
            } else if (dialog.mode != 2 && (dialog.mode != 17 || dialog.primary.primary <= 0)) {
                if (dialog.mode == 100) {
                    if (x >= halfWidth - 80 && x <= halfWidth - 80 + 66) {
                        dismissDialog(0);
                        return;
                    }

                    if (x >= halfWidth + 16 && x <= halfWidth + 16 + 66) {
                        dismissDialog(1);
                        return;
                    }
                } else if (dialog.mode == 101) {
                    if (x >= halfWidth - 33 && x <= halfWidth + 33) {
                        dismissDialog(0);
                        return;
                    }
                } else if (dialog.mode == 3) {
                    if (x >= halfWidth - 80 && x <= halfWidth - 80 + 66) {
                        openPanel(true);
                        dialog.pending = 1;
                        dialog.selected = 0;
                        return;
                    }

                    if (x >= halfWidth + 16 && x <= halfWidth + 16 + 66) {
                        openPanel(false);
                        dialog.pending = 1;
                        dialog.selected = 1;
                        return;
                    }
                } else if (dialog.mode == 4) {
                    // Mode 4 has three buttons: halfWidth-110..-44 sends primary,
                    // halfWidth-33..+33 sends secondary, and a press anywhere else on the row
                    // closes the dialog.
                    if (x >= halfWidth - 110 && x <= halfWidth - 110 + 66) {
                        openPanel(true);
                        dialog.pending = 1;
                        dialog.selected = 0;
                        return;
                    }

                    if (x >= halfWidth - 33 && x <= halfWidth - 33 + 66) {
                        openPanel(false);
                        dialog.pending = 1;
                        dialog.selected = 1;
                        return;
                    }

                    closeMessageDialog();
                    return;
                }
            } else {
                // Mode 2, and mode 17 with a request: the left button sends the primary request
                // and the right one closes.
                if (x >= halfWidth - 80 && x <= halfWidth - 80 + 66) {
                    openPanel(true);
                    dialog.pending = 1;
                    dialog.selected = 0;
                    return;
                }

                if (x >= halfWidth + 16 && x <= halfWidth + 16 + 66) {
                    closeMessageDialog();
                    dialog.selected = 1;
                    return;
                }
            }
        } else if (dialog.mode < 3) {
            // A press outside the button row closes modes below 3 but leaves the other modes open.
            closeMessageDialog();
        }

    }

    /**
     * Routes one input event. Event 6 carries the text input result: code 0 hands the entered text
     * to the screen that asked for it, and code 1 sets transition to 200. Other events go to an
     * open dialog first, then to a list popup in state 2, and only then to the current state's
     * handler.
     */
    protected static final void handleInput(int source, int event, int keyOrX, int y) {
        if (event == 6) {
            if (!firstClick) {
                firstClick = true;
            }

            // A null text changes nothing beyond the chat strip and waiting flags set below.
            if (keyOrX == 0) {
                String text = null;
                if ((text = CallbackRegistry.getInputText()) != null) {
                    if (state == 15) {
                        showMenuText(text);
                    } else if (state == 7) {
                        String inputText = text;
                        int flag = 1;
                        chatStrip.dirty = true;
                        // Chat text is sent as action 260 with chatStrip.selected and a flag of 1,
                        // or 0 when the map is in sub-mode 5.
                        if (subMode == 5) {
                            flag = 0;
                        }

                        showTextLoadingScreen(260, chatStrip.selected, flag, 0, 0, 0, inputText, "", "", false);
                    } else if (state == 21) {
                        setInputText(text);
                    } else if (state == 30) {
                        LoginScreen.setInput(text);
                    } else if (state == 31) {
                        LoginScreen.setInput(text);
                    }
                }

                chatStrip.dirty = true;
                waiting = false;
            } else if (1 == keyOrX) {
                chatStrip.dirty = true;
                waiting = false;
                transition = 200;
            }

            pressed = false;
        } else if (dialog.mode != 0) {
            if (locked) {
                return;
            }

            // Dialog input is ignored until curHeight has reached targetHeight.
            if (dialog.curHeight >= dialog.targetHeight) {
                // In modes 1 and 9 any key closes the dialog. Otherwise keys 14 and 15 move the
                // selection (clamped to 0..2 in mode 4, kept at 0 in mode 101, 0 or 1 elsewhere),
                // 17 and 18 act on the left and right choices, and 20 acts on the current
                // selection.
                if (event == 1) {
                    if (dialog.mode != 1 && dialog.mode != 9) {
                        switch (keyOrX) {
                            case 14:
                                if (dialog.mode == 4) {
                                    --dialog.selected;
                                    if (dialog.selected < 0) {
                                        dialog.selected = 0;
                                    }

                                    dialog.scroll = 0;
                                } else if (dialog.mode == 101) {
                                    dialog.selected = 0;
                                    dialog.scroll = 0;
                                } else {
                                    dialog.selected = 0;
                                    dialog.scroll = 0;
                                }
                                break;
                            case 15:
                                if (dialog.mode == 4) {
                                    ++dialog.selected;
                                    if (dialog.selected > 2) {
                                        dialog.selected = 2;
                                    }

                                    dialog.scroll = 0;
                                } else if (dialog.mode == 101) {
                                    dialog.selected = 0;
                                    dialog.scroll = 0;
                                } else {
                                    dialog.selected = 1;
                                    dialog.scroll = 0;
                                }
                                break;
                            case 16:
                            case 19:
                            default:
                                break;
                            case 17:
                                dialog.scroll = 0;
                                if (dialog.mode == 5 || dialog.mode == 17 && dialog.primary.primary == 0) {
                                    dialog.selected = 1;
                                    if (dialog.primary.primary > 0) {
                                        openPanel(true);
                                        dialog.pending = 1;
                                    } else {
                                        closeMessageDialog();
                                    }
                                } else if (dialog.mode != 2 && (dialog.mode != 17 || dialog.primary.primary <= 0)) {
                                    if (dialog.mode == 100 || dialog.mode == 101) {
                                        dismissDialog(0);
                                        return;
                                    }

                                    if (dialog.mode == 3) {
                                        dialog.selected = 1;
                                        dialog.selected = 0;
                                        openPanel(true);
                                        dialog.pending = 1;
                                        return;
                                    }

                                    if (dialog.mode == 4) {
                                        if (dialog.selected == 0) {
                                            openPanel(true);
                                            dialog.pending = 1;
                                            return;
                                        }

                                        if (dialog.selected == 1) {
                                            openPanel(false);
                                            dialog.pending = 1;
                                            return;
                                        }

                                        if (dialog.selected == 2) {
                                            closeMessageDialog();
                                            return;
                                        }
                                    }
                                } else {
                                    dialog.selected = 1;
                                    dialog.selected = 0;
                                    openPanel(true);
                                    dialog.pending = 1;
                                }
                                break;
                            case 18:
                                dialog.selected = 0;
                                dialog.scroll = 0;
                                if (dialog.mode == 5) {
                                    if (dialog.primary.primary > 0) {
                                        openPanel(true);
                                        dialog.pending = 1;
                                    } else {
                                        closeMessageDialog();
                                    }
                                } else if (dialog.mode != 2 && dialog.mode != 17) {
                                    if (dialog.mode == 100 || dialog.mode == 101) {
                                        dismissDialog(1);
                                        return;
                                    }

                                    if (dialog.mode == 3) {
                                        dialog.selected = 1;
                                        openPanel(false);
                                        dialog.pending = 1;
                                        return;
                                    }

                                    if (dialog.mode == 4) {
                                        closeMessageDialog();
                                        return;
                                    }
                                } else {
                                    dialog.selected = 1;
                                    closeMessageDialog();
                                }
                                break;
                            case 20:
                                if (dialog.mode == 5 || dialog.mode == 17 && dialog.primary.primary == 0) {
                                    if (dialog.primary.primary > 0) {
                                        openPanel(true);
                                        dialog.pending = 1;
                                    } else {
                                        closeMessageDialog();
                                    }
                                } else if (dialog.mode != 2 && (dialog.mode != 17 || dialog.primary.primary <= 0)) {
                                    if (dialog.mode == 100 || dialog.mode == 101) {
                                        dismissDialog(dialog.selected);
                                        return;
                                    }

                                    if (dialog.mode == 3) {
                                        if (dialog.selected == 1) {
                                            openPanel(false);
                                            dialog.pending = 1;
                                            return;
                                        }

                                        if (dialog.selected == 0) {
                                            openPanel(true);
                                            dialog.pending = 1;
                                            return;
                                        }
                                        break;
                                    }

                                    if (dialog.mode == 4) {
                                        if (dialog.selected == 1) {
                                            openPanel(false);
                                            dialog.pending = 1;
                                        } else if (dialog.selected == 0) {
                                            openPanel(true);
                                            dialog.pending = 1;
                                        } else if (dialog.selected == 2) {
                                            closeMessageDialog();
                                        }
                                    }
                                } else if (dialog.selected == 1) {
                                    closeMessageDialog();
                                } else if (dialog.selected == 0) {
                                    openPanel(true);
                                    dialog.pending = 1;
                                }
                        }

                        // Every key in modes other than 1 and 9 ends here, so only those two modes
                        // reach the close below.
                        return;
                    }

                    closeMessageDialog();
                } else if (event == 3 && dialog.curHeight >= dialog.targetHeight) {
                    handleButtons(keyOrX, y);
                }

            }
        } else if (popup.state == 2) {
            if (locked) {
                return;
            }

            // Keys move the popup selection with wrap-around: key 12 from row 0 goes to the last
            // row, and key 13 from the last row goes to row 0. Keys 17 and 20 open the selected
            // entry, 18 closes the popup, and event 2 goes to handleTouchList.
            if (event == 0) {
                switch (keyOrX) {
                    case 12:
                        --popup.selectedIndex;
                        if (popup.selectedIndex < 0) {
                            popup.selectedIndex = popup.count - 1;
                        }

                        popup.state = 1;
                        break;
                    case 13:
                        ++popup.selectedIndex;
                        if (popup.selectedIndex > popup.count - 1) {
                            popup.selectedIndex = 0;
                        }

                        popup.state = 1;
                        break;
                    case 14:
                    case 15:
                    case 16:
                    case 19:
                    default:
                        break;
                    case 17:
                    case 20:
                        if (popup.entries[popup.selectedIndex].stats.primary > 0) {
                            openMenu(popup.entries[popup.selectedIndex].stats, true);
                            popup.opened = 1;
                            return;
                        }
                        break;
                    case 18:
                        cancelTransition();
                }
            } else if (event == 2) {
                handleTouchList(keyOrX, y);
            }

        } else {
            // A release only counts when it follows a press seen here.
            if (event != 13 && event != 1) {
                // Events 1 and 13 skip this check; any other event number besides 2 and 3 passes
                // unchanged.
                if (event == 2) {
                    dragging = true;
                } else if (event == 3) {
                    if (!dragging) {
                        return;
                    }

                    dragging = false;
                }
            }

            // States 5, 6, 8 and 17 share the map pointer handler; states with no case here, such
            // as -1, 11 and 18, ignore input.
            switch (state) {
                case 0:
                    handleAction(source, event, keyOrX, y);
                    break;
                case 1:
                    handleNewGameInput(source, event, keyOrX, y);
                    break;
                case 2:
                    handleLoginInput(source, event, keyOrX, y);
                    break;
                case 3:
                    handleCharacterInput(source, event, keyOrX, y);
                    break;
                case 4:
                    handleSettingsInput(source, event, keyOrX, y);
                    break;
                case 5:
                case 6:
                case 8:
                case 17:
                    mapPointer(source, event, keyOrX, y);
                    break;
                case 7:
                    // In walking mode the quick grid takes the input while it is visible;
                    // otherwise the map does.
                    if (subMode == 0) {
                        if (quickGridState.visible) {
                            handleCombatInput(source, event, keyOrX, y);
                        } else {
                            handleMenuSelect(source, event, keyOrX, y);
                        }
                        return;
                    }

                    handleMainInput(source, event, keyOrX, y);
                    break;
                case 10:
                    battlePointer(source, event, keyOrX, y);
                    break;
                case 12:
                    handleChatInput(source, event, keyOrX, y);
                    break;
                case 13:
                    handleTrade(source, event, keyOrX, y);
                    break;
                case 14:
                    handleList(source, event, keyOrX, y);
                    break;
                case 15:
                    menuPointer(source, event, keyOrX, y);
                    break;
                case 16:
                    downloadClick(source, event, keyOrX, y);
                    break;
                case 20:
                    handleMap(source, event, keyOrX, y);
                    break;
                case 21:
                    handleOptionsInput(source, event, keyOrX, y);
                    break;
                case 30:
                case 31:
                    LoginScreen.handleInput(event, keyOrX, y);
            }

        }
    }

    /**
     * Clears the NPC talk data: it frees its icon resource, blanks 10 entries and 8 records, and
     * zeroes the counts and scroll, so the arrays must hold at least those sizes.
     */
    protected static final void resetData() {
        freeResource(npcTalkState.iconId);
        for (int i = 0; i < 10; i++) {
            npcTalkState.entries[i].value = 0;
            npcTalkState.entries[i].text = "";
        }
        for (int i = 0; i < 8; i++) {
            npcTalkState.records[i].kind = 0;
            npcTalkState.records[i].amount = 0;
            npcTalkState.records[i].level = 0;
            npcTalkState.records[i].label = "";
        }
        npcTalkState.entryCount = 0;
        npcTalkState.itemCount = 0;
        npcTalkState.scroll = 0;
    }

    /**
     * Only disposes statsPanel; the field keeps its reference.
     */
    protected static final void showOptions() {
        dispose(statsPanel);
    }

    protected static final void showHelp() {
        dispose(mapPanel);
    }

    protected static final void showSettings() {
        dispose(chatStrip.image);
    }

    /**
     * Must run before the first frame. It places the chat strip at the footer, picks the soft-key
     * hint sprite by touch support, seeds the random source and enters state -1.
     */
    protected static final void initGame() {
        chatStrip.top = footerY;
        // state is set to -1 before setState(-1), so the previous state is -1 and no exit work
        // runs; the freeing step still disposes the server list panel, since the state is not 2.
        state = -1;
        chatStrip.selected = 1;
        if (CallbackRegistry.getDevice().isTouchScreen()) {
            menuTextId = 9900012;
        } else {
            menuTextId = 9900013;
        }

        seedRandom();
        setState(-1);
        subMode = 0;
    }
}
