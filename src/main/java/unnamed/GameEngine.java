package unnamed;

public final class GameEngine extends GameMain {
    private static boolean deferred;
    private static boolean busy;
    private static boolean dragging;
    private static int state;
    private static int previousState;
    private static int frameTicks;          // frames since the sub-mode changed or the dialog opened
    private static int menuTextId;          // the soft-key hint sprite: 9900012 touch, 9900013 keypad
    private static boolean locked;
    private static boolean firstClick;
    private static boolean pressed;
    private static String pendingText = "";
    private static int pendingCount;
    // panels of inactive states, freed by applyDeferredState
    private static Resettable mainPanel;
    private static Resettable levelPanel = levelList;   // the server list (GameMenu2's levelList)
    private static Resettable loginPanel;
    private static Resettable mapPanel;
    private static Resettable pendingPanel;
    private static Resettable statsPanel;

    // ---- the names GameEngine uses for functions of GameMain, GameDrawer and the screens ----
    protected static final void showStatus(String title) { startLevel(title); }
    private static void initBlock(IntBlock block, int a, int b, int c, int d, int e, int f) { setBlock(block, a, b, c, d, e, f); }
    private static void openMenu(IntBlock block, boolean popup) { showBlock(block, popup); }
    private static void handleDialogPress(int button) { GameDrawer.handleCommand(button); }
    private static boolean isValidName(int act) { return isKnownCode(act); }
    private static void submitName() { retryLastRequest(); }
    private static void showLoadingScreen(int act, int a, int b, int c, int d, int e, boolean popup) { sendRequest(act, a, b, c, d, e, popup); }
    private static void showTextLoadingScreen(int act, int a, int b, int c, int d, int e, String s1, String s2, String s3, boolean popup) { requestAction(act, a, b, c, d, e, s1, s2, s3, popup); }
    private static void playEffect(int act) { handleCommand(act); }
    private static void waitFrames(int frames) { startTimerMs(frames); }
    private static boolean isPendingSwitch() { return startTimerCheck(); }
    private static void clearArea(int x, int y, int w, int h, int color) { fillRect(x, y, w, h, color); }
    private static void resetPanels() { clearResources(); }
    private static void freeResource(int id) { GameDrawer.unloadObjectData(id); }
    private static void scrollShop(int spriteId) { GameDrawer.unloadMapData(spriteId); }
    private static void refreshData() { seedRandom(); }
    private static void updatePopup() { startBoTimer(); }
    private static void updateDialogA() { drawDialogBox(); }
    private static void updateDialogB() { drawDialogOptions(); }
    // state 0 title, 1 start menu, 2 server list, 3 role list, 4 create role (GameMenu2)
    private static void updateStartMenu() { drawTitle(); }
    private static void handleStartInput(int source, int event, int key, int y) { handleAction(source, event, key, y); }
    private static void updateNewGame() { drawToggle(); }
    private static void handleNewGameInput(int source, int event, int key, int y) { GameMenu2.handleMenuInput(event, key, y); }
    private static void updateLogin() { drawLevelList(); }
    private static void handleLoginInput(int source, int event, int key, int y) { GameMenu2.handleLevelInput(event, key, y); }
    private static void showCharacterPanel() { handleCommand(3); enterEmptyState(); }
    private static void updateCharacter() { drawItemMenu(); }
    private static void handleCharacterInput(int source, int event, int key, int y) { GameMenu2.handleGridTouch(event, key, y); }
    private static void closeLoginPanel() { clearAllMapDataAll(); }
    private static void showSkillPanel() { enterListState(); }
    private static void updateSettings() { drawMainScreen(); }
    private static void handleSettingsInput(int source, int event, int key, int y) { GameMenu2.handleInventoryGrid(event, key, y); }
    // states 5, 6, 8, 17 around the map: the top bar is drawn again on a full redraw, the chat strip every frame
    private static void prepareBattle() { drawMinimapPanel(); }
    private static void loadAssets() { drawMapOverlay(); }
    private static void loadPlayer() { drawMapHud(); }
    private static void drawScene(boolean highlight) { drawMainPanel(highlight); }
    private static void handleBattleInput(int source, int event, int key, int y) { mapPointer(source, event, key, y); }
    private static void updateIntro() { updateTransitionWipe(); }
    private static void showGameOver() { initPanels(); }
    private static void updateHud() { drawTransition(); }
    private static void updateBuyMenu() { drawLoading(); }
    // state 7: the map and its sub-modes (sub-mode 0 walking; 1-5 the menus of GameMenu2)
    // back on the map the top bar is drawn again (once: the minimap is drawn over its right end each frame)
    private static void resetBoard() { resumeMap(); unitHolder.showHud = true; }
    private static void clearSelection() { startMenuTimer(); }
    private static void clearPlayerInputs() { cancelMoveAndEvents(); }
    private static void refreshView() { refreshMap(); }
    private static void updateMenu() { updateMap(); drawMapOverlay(); drawMapHud(); }
    private static void updateTextInput() { runFrame(); unitHolder.showHud = false; }
    private static void handleMenuSelect(int source, int event, int key, int y) { mapPointer(source, event, key, y); handleMouseClick(source, event, key, y); }
    private static void updateTooltip() { drawInventoryGrid(); }
    private static void handleCombatInput(int source, int event, int key, int y) { GameMenu2.handleTextInput(event, key, y); }
    private static void updateOptions() { drawScreen(); }
    private static void handleMainInput(int source, int event, int key, int y) { GameMenu2.handleInventoryInput(event, key, y); }
    private static void startMode1() { GameMenu2.resetInventory(); }
    private static void startMode2() { resetMenuState(); GameMenu2.buildEntryList(); }
    private static void startMode3() { countAvailableItems(); }
    private static void startMode5() { resetSelection(); }
    // state 10 battle start, 11 (never entered)
    private static void openSellMenu() { resetBattle(); }
    private static void updateSellMenu() { paintBattle(); }
    private static void handleSellInput(int source, int event, int key, int y) { battlePointer(source, event, key, y); }
    private static void cleanupLevel() { onBattleTick(); }
    private static void updateTrade() { tickBattle(); }
    // states 12 stat points, 13 equipment, 14 player profile, 15 server form (GameMenu), 21 chat compose
    private static void showChatPanel() { resetRectState(); }
    private static void updateCombat() { drawTitleBox(); }
    private static void handleChatInput(int source, int event, int key, int y) { GameMenu2.handleRecordInput(event, key, y); }
    private static void updateChat() { drawPanel(); }
    private static void handleListInput(int source, int event, int key, int y) { handleTrade(source, event, key, y); }
    private static void updateShop() { drawBattleMenu(); }
    private static void handleShopInput(int source, int event, int key, int y) { handleList(source, event, key, y); }
    private static void showShopPanel() { enterMenuScreen(); }
    private static void updateProfile() { updateMenuFrame(); }
    private static void handleDialogInput(int source, int event, int key, int y) { menuPointer(source, event, key, y); }
    private static void submitName2(String text) { showMenuText(text); }
    private static void updateWorld() { drawPanel2(); }
    private static void handleOptionsInput(int source, int event, int key, int y) { GameMenu2.handleInput(event, key, y); }
    private static void submitWorld(String text) { setInputText(text); }
    // state 16 map gallery, 17 map download (DownloadScreen), 20 world map (GameMenu2)
    private static void showChatPanel2() { resetDownload(); }
    private static void updateOverlay() { startDownloadTimer(); }
    private static void handleInventoryInput(int source, int event, int key, int y) { downloadClick(source, event, key, y); }
    private static void showQuestPanel() { resetDownload(); }
    private static void updateQuest() { drawDownloadStatus(); }
    private static void clearPanelState() { resetGame(); }
    private static void resetSprites() { clearAllMapDataAll(); }
    private static void showIntroPanel() { initSlotLayout(); }
    private static void updateLoading() { drawWorldMap(); }
    private static void handleProfileInput(int source, int event, int key, int y) { handleMap(source, event, key, y); }

    static {
        int now = (int) System.currentTimeMillis();
    }

    private static void openPanel(boolean primary) {
        IntBlock block = dialog.primary;

        if (!primary) {
            block = dialog.secondary;
        }

        openMenu(block, true);
    }

    protected static final void startTimer() {
        if (mainPanel != null) {
            dispose(mainPanel);
            mainPanel = null;
        }
    }

    private static void releaseSecondarySprite() {
        if (levelPanel != null) {
            dispose(levelPanel);
            levelPanel = null;
        }

        resetPanels();
    }

    protected static final void releasePrimarySprite() {
        dispose(chatState);
        chatState = null;
        resetPanels();
    }

    protected static final void releaseBuffers() {
        if (shopState != null) {
            if (shopState.spriteId > 0) {
                scrollShop(shopState.spriteId);
            }

            int i;
            for(i = 0; i < shopState.entryCount; ++i) {
                shopState.items[i].image = null;
                shopState.items[i].label = null;
            }

            disposeAll(shopState.items);
            shopState.items = null;

            for(i = 0; i < shopState.itemCount; ++i) {
                shopState.slots[i].image = null;
                shopState.slots[i].label = null;
            }

            shopState.slots = null;
            dispose(shopState);
            shopState = null;
        }

        resetPanels();
    }

    protected static void startNewGame(String title, String body, int type, int value, int option, int target, int amount, int flags) {
        dispose(dialog);
        dialog.title = title;
        dialog.label1 = body;
        initBlock(dialog.primary, type, value, option, target, amount, flags);
        dialog.selected = -1;
        dialog.mode = 2;
        dialog.targetHeight = measureText(title, 0, 170) * (lineHeight() + 2) + 70;
        dialog.scroll = 0;
        dialog.curHeight = 0;
        dialog.pending = 0;
        dialog.extra = 0;
    }

    protected static final void startLevel(String title) {
        startTimer();
        dialog.title = title;
        dialog.mode = 1;
        dialog.selected = -1;
        dialog.targetHeight = measureText(title, 0, 170) * (lineHeight() + 2) + 70;
        dialog.scroll = 0;
        dialog.curHeight = 0;
        dialog.pending = 0;
        dialog.startTime = (int) System.currentTimeMillis();
        dialog.extra = 0;
    }

    protected static final void finishBattle() {
        dialog.curHeight = 0;
        dialog.mode = 0;
        dialog.title = "";
        resetState();
        dialog.extra = 0;
        nameState.cursor = 0;

        if (popup.state != 0) {
            popup.state = 1;
        }

        if (state == 10) {
            cleanupLevel();
        }

        if (dialog.screenId == 101) {
            int accepted = 0;
            int handlerState;
            if (isValidName(handlerState = CallbackRegistry.getEventHandler().getCurrentActId())) {
                accepted = 1;
                CallbackRegistry.getEventHandler().cancelRequests();
                submitName();
            }

            if (accepted == 0) {
                CallbackRegistry.getEventHandler().cancelRequests();
            }
        } else if (dialog.screenId == 99) {
            requestAction(809, 0, 0, 0, 0, 0, "", "", "", false); // to the title as a logout: the map is let go
        }

        if (state == 4) {
            nameState.delay = 90;
        }

        startTimer();
        transition = 100;
    }

    protected static final void cancelTransition() {
        popup.state = 0;
        popup.height = 0;

        if (transition != 0) {
            transition = 200;
        }
    }

    protected static final void setMode(int mode) {
        int previousMode = subMode;
        subMode = mode;
        frameTicks = 0;

        if (previousMode == 0) {
            selection.quinary = 10000;
            playEffect(208);
            selection.quinary = 0;
        }

        switch (mode) {
            case 0:
                textState.id = false;
                unitHolder.dirty = true;
                clearSelection();
                resetBoard();
                break;
            case 1:
                startMode1();
                subMode = 1;
                waiting = false;
                break;
            case 2:
                startMode2();
                subMode = 2;
                waiting = false;
                break;
            case 3:
                listState.kind = 0;
                startMode3();
                subMode = 3;
                break;
            case 4:
                nameState.page = 0;
                nameState.selection = 0;
                subMode = 4;
                break;
            case 5:
                subMode = 5;
                startMode5();
        }

        if (previousMode == 4 && subMode != 4) {
            resetData();
            resetPanels();
        }

        if (previousMode == 2) {
            dispose(mapPanel);
        }
    }

    // Frees the panels of states that are no longer active; postponed while a frame is running.
    private static void applyDeferredState() {
        if (busy) {
            deferred = true;
        } else {
            if (state != 14 && !busy) {
                if (shopState != null) {
                    releaseBuffers();
                }
            }

            if (state != 12 && !busy) {
                dispose(menuState);
                menuState = null;
            }

            if (state != 13 && !busy) {
                if (chatState != null) {
                    releasePrimarySprite();
                }
            }

            if (state != 4 && !busy) {
                dispose(loginPanel);
                loginPanel = null;
            }

            if (state != 2 && !busy) {
                releaseSecondarySprite();
            }

            int currentState = state;
            if (state != 7 && !busy) {
                dispose(mapPanel);
            }

            deferred = false;
        }
    }

    protected static final void clearAll() {
        releaseBuffers();
        releasePrimarySprite();
        releaseSecondarySprite();
        pendingText = "";
    }

    protected static final int getState() {
        return state;
    }

    protected static final void setState(int newState) {
        previousState = state;
        state = newState;
        GameMenu2.menuActive = false; // the new screen draws itself fully
        switch (newState) {
            case -1:
                waiting = false;
                waitFrames(50);
                break;
            case 1:
                CallbackRegistry.getEventHandler().resetConnectionState();
                accountName = null;
                CallbackRegistry.getEventHandler().setGameServerUrl(accountName);
                waiting = false;
                popup.count = 0;
                popup.y = -80;
                popup.height = 0;
                break;
            case 3:
                showCharacterPanel();
                break;
            case 4:
                showSkillPanel();
                break;
            case 5:
                if (MapGame.mapState == 0) {
                    showLoadingScreen(201, selection.secondary, 0, 0, 0, 0, true);
                } else if (MapGame.mapState == 129) {
                    showLoadingScreen(1437, 30, 0, 0, 0, 0, true);
                } else {
                    playEffect(100);
                }
                break;
            case 6:
                showGameOver();
                break;
            case 7:
                if (previousState == 20) {
                    if (pendingPanel != null) {
                        refreshView();
                        dispose(pendingPanel);
                        pendingPanel = null;
                    }
                } else if (previousState == 3) {
                    closeLoginPanel();
                } else if (previousState == 4) {
                    closeLoginPanel();
                }

                unitHolder.dirty = true;
                textState.id = false;
                clearPlayerInputs();
                setMode(0);
                break;
            case 8:
                transition = 200;
                break;
            case 10:
                openSellMenu();
                break;
            case 12:
                if (menuState == null) {
                    state = previousState;
                    return;
                }

                if (previousState == 12) {
                    menuState.openWidth = 120;
                    menuState.headerHeight = 26;
                } else if (previousState == 15 || previousState == 14) {
                    menuState.openWidth = 110;
                }

                showChatPanel();
                break;
            case 13:
                if (chatState == null) {
                    state = previousState;
                    return;
                }

                if (previousState == 13) {
                    chatState.top = 120;
                    chatState.rowHeight = 25;
                    chatState.topY = 200;
                    chatState.height = 80;
                } else if (previousState == 15 || previousState == 14) {
                    chatState.top = 110;
                }
                break;
            case 14:
                if (shopState == null) {
                    state = previousState;
                    return;
                }

                if (previousState == 14) {
                    shopState.openWidth = halfWidth;
                    shopState.headerHeight = 25;
                    shopState.panelProgress = 112;
                } else if (previousState == 15) {
                    shopState.openWidth = halfWidth - 10;
                }
                break;
            case 15:
                showShopPanel();
                break;
            case 16:
                showChatPanel2();
                break;
            case 17:
                showQuestPanel();
                break;
            case 18:
                waitFrames(2);
                break;
            case 20:
                if (previousState == 7) {
                    clearPanelState();
                    resetSprites();
                }

                showIntroPanel();
                break;
            case 30:
                LoginScreen.open(30);
                break;
            case 31:
                LoginScreen.open(31);
        }

        if (previousState == 3) {
            closeLoginPanel();
            resetPanels();
        } else if (previousState == 4) {
            closeLoginPanel();
            resetPanels();
        } else if (previousState == 2) {
            waiting = false;
            releaseSecondarySprite();
        } else if ((previousState == 0 || previousState == 1) && state != 0 && state != 1) {
            resetPanels();
        }

        applyDeferredState();
        waiting = false;
        CallbackRegistry.getMenuHandler().collectGarbage();
    }

    protected static final void resetState() {
        GameMenu2.menuActive = false; // the menu screens draw themselves again too
        textState.title = 0;
        waiting = false;
        pendingCount = 0;
        unitHolder.dirty = true;
        nameState.selection = 0;
        nameState.highlight = 0;
        nameState.delay = 0;
        transition = 200;
        if (state == 7) {
            setMode(0);
        }

    }

    protected static final void updateFrame() {
        if (isTimedOut()) {
            retryLastRequest();
        }

        ++tickCount;
        busy = true;

        if (dialog.mode == 0) {
            if (popup.state == 0) {
                switch (state) {
                    case -1:
                        GameMenu2.drawOverlay();
                        if (isPendingSwitch()) {
                            setState(0);
                        }
                        break;
                    case 0:
                        updateStartMenu();
                        break;
                    case 1:
                        updateNewGame();
                        break;
                    case 2:
                        updateLogin();
                        break;
                    case 3:
                        updateCharacter();
                        break;
                    case 4:
                        updateSettings();
                        break;
                    case 5:
                        updateIntro();
                        drawScene(false);
                        break;
                    case 6:
                        if (transition == 200) {
                            prepareBattle();
                            loadAssets();
                            loadPlayer();
                            drawScene(false);
                            transition = 100;
                        } else {
                            drawScene(false);
                        }

                        updateHud();
                        break;
                    case 7:
                        if (subMode == 0) {
                            if (textState.id) {
                                updateTooltip();
                                break;
                            }

                            updateMenu();
                            updateTextInput();
                        } else if (transition == 200) {
                            setMode(0);
                            transition = 100;
                        } else {
                            updateOptions();
                        }
                        break;
                    case 8:
                        if (transition == 200) {
                            clearArea(0, 0, screenWidth, screenHeight, 0);
                            prepareBattle();
                            loadAssets();
                            loadPlayer();
                            drawScene(false);
                            transition = 100;
                        } else {
                            drawScene(false);
                        }

                        updateBuyMenu();
                        break;
                    case 10:
                        updateSellMenu();
                        break;
                    case 11:
                        updateTrade();
                        break;
                    case 12:
                        updateCombat();

                        if (state != 12) {
                            dispose(menuState);
                            menuState = null;
                        }
                        break;
                    case 13:
                        updateChat();

                        if (state != 13 && chatState != null) {
                            releasePrimarySprite();
                        }
                        break;
                    case 14:
                        updateShop();

                        if (state != 14 && shopState != null) {
                            releaseBuffers();
                        }
                        break;
                    case 15:
                        updateProfile();
                        break;
                    case 16:
                        if (transition == 200) {
                            updateTextInput();
                        }

                        updateOverlay();
                        break;
                    case 17:
                        if (transition == 200) {
                            clearArea(0, 0, screenWidth, screenHeight, 0);
                            prepareBattle();
                            loadAssets();
                            loadPlayer();
                            drawScene(false);
                            transition = 100;
                        } else {
                            drawScene(false);
                        }

                        updateQuest();
                        break;
                    case 18:
                        if (isPendingSwitch()) {
                            setState(gameState.paused);
                        }
                        break;
                    case 20:
                        if (transition == 200) {
                            updateTextInput();
                            transition = 100;
                        }

                        updateLoading();
                        break;
                    case 21:
                        updateWorld();
                        break;
                    case 30:
                    case 31:
                        LoginScreen.startTimer();
                }
            } else if (popup.state != 0) {
                if (transition == 200) {
                    cancelTransition();
                }

                updatePopup();
            }
        }

        if (dialog.mode != 0) {
            if (++frameTicks > 50000) {
                frameTicks = 0;
            }

            if (dialog.mode == 17) {
                updateDialogA();
            } else {
                updateDialogB();
            }

            // Mode 1 dialogs close by themselves after ten seconds.
            if (dialog.mode == 1 && (int) System.currentTimeMillis() - dialog.startTime > 10000) {
                finishBattle();
            }
        }

        busy = false;
        if (deferred) {
            applyDeferredState();
        }
    }

    private static void handleTouchList(int x, int y) {
        if (y >= popup.y && x >= popup.x && x <= popup.x + 80 && y <= popup.y + popup.height) {
            // Each row of the popup is 17 pixels high, starting 3 pixels below its top.
            for (short row = 0; row < popup.count; ++row) {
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
                    break;
                }
            }
        } else {
            cancelTransition();
        }

    }

    private static void handleButtons(int x, int y) {
        int buttonTop = 32 + panelHeight / 2 - dialog.curHeight / 2 + dialog.targetHeight - 35;
        if (y >= buttonTop && y < buttonTop + 26) {
            if (dialog.mode == 1 || dialog.mode == 9) {
                if (x >= halfWidth - 33 && x <= halfWidth + 33) {
                    finishBattle();
                    return;
                }
            } else if (dialog.mode == 5 || dialog.mode == 17 && dialog.primary.primary == 0) {
                if (x >= halfWidth - 33 && x <= halfWidth + 33) {
                    if (dialog.primary.primary > 0) {
                        openPanel(true);
                        dialog.pending = 1;
                        dialog.selected = 1;
                    } else {
                        finishBattle();
                    }

                    return;
                }
            } else if (dialog.mode != 2 && (dialog.mode != 17 || dialog.primary.primary <= 0)) {
                if (dialog.mode == 100) {
                    if (x >= halfWidth - 80 && x <= halfWidth - 80 + 66) {
                        handleDialogPress(0);
                        return;
                    }

                    if (x >= halfWidth + 16 && x <= halfWidth + 16 + 66) {
                        handleDialogPress(1);
                        return;
                    }
                } else if (dialog.mode == 101) {
                    if (x >= halfWidth - 33 && x <= halfWidth + 33) {
                        handleDialogPress(0);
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

                    finishBattle();
                    return;
                }
            } else {
                if (x >= halfWidth - 80 && x <= halfWidth - 80 + 66) {
                    openPanel(true);
                    dialog.pending = 1;
                    dialog.selected = 0;
                    return;
                }

                if (x >= halfWidth + 16 && x <= halfWidth + 16 + 66) {
                    finishBattle();
                    dialog.selected = 1;
                    return;
                }
            }
        } else if (dialog.mode < 3) {
            finishBattle();
        }

    }

    protected static final void handleInput(int source, int event, int keyOrX, int y) {
        if (event == 6) {
            if (!firstClick) {
                firstClick = true;
            }

            if (keyOrX == 0) {
                String text = null;
                if ((text = CallbackRegistry.getText()) != null) {
                    String debugText = " pText=" + text;
                    if (state == 15) {
                        submitName2(text);
                    } else if (state == 7) {
                        String inputText = text;
                        int flag = 1;
                        unitHolder.dirty = true;
                        if (subMode == 5) {
                            flag = 0;
                        }

                        showTextLoadingScreen(260, unitHolder.selected, flag, 0, 0, 0, inputText, "", "", false);
                    } else if (state == 21) {
                        submitWorld(text);
                    } else if (state == 30) {
                        LoginScreen.setInput(text);
                    } else if (state == 31) {
                        LoginScreen.setInput(text);
                    }
                }

                unitHolder.dirty = true;
                waiting = false;
            } else if (1 == keyOrX) {
                unitHolder.dirty = true;
                waiting = false;
                transition = 200;
            }

            pressed = false;
        } else if (dialog.mode != 0) {
            if (locked) {
                return;
            }

            if (dialog.curHeight >= dialog.targetHeight) {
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
                                        finishBattle();
                                    }
                                } else if (dialog.mode != 2 && (dialog.mode != 17 || dialog.primary.primary <= 0)) {
                                    if (dialog.mode == 100 || dialog.mode == 101) {
                                        handleDialogPress(0);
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
                                            finishBattle();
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
                                        finishBattle();
                                    }
                                } else if (dialog.mode != 2 && dialog.mode != 17) {
                                    if (dialog.mode == 100 || dialog.mode == 101) {
                                        handleDialogPress(1);
                                        return;
                                    }

                                    if (dialog.mode == 3) {
                                        dialog.selected = 1;
                                        openPanel(false);
                                        dialog.pending = 1;
                                        return;
                                    }

                                    if (dialog.mode == 4) {
                                        finishBattle();
                                        return;
                                    }
                                } else {
                                    dialog.selected = 1;
                                    finishBattle();
                                }
                                break;
                            case 20:
                                if (dialog.mode == 5 || dialog.mode == 17 && dialog.primary.primary == 0) {
                                    if (dialog.primary.primary > 0) {
                                        openPanel(true);
                                        dialog.pending = 1;
                                    } else {
                                        finishBattle();
                                    }
                                } else if (dialog.mode != 2 && (dialog.mode != 17 || dialog.primary.primary <= 0)) {
                                    if (dialog.mode == 100 || dialog.mode == 101) {
                                        handleDialogPress(dialog.selected);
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
                                            finishBattle();
                                        }
                                    }
                                } else if (dialog.selected == 1) {
                                    finishBattle();
                                } else if (dialog.selected == 0) {
                                    openPanel(true);
                                    dialog.pending = 1;
                                }
                        }

                        return;
                    }

                    finishBattle();
                } else if (event == 3 && dialog.curHeight >= dialog.targetHeight) {
                    handleButtons(keyOrX, y);
                }

            }
        } else if (popup.state == 2) {
            if (locked) {
                return;
            }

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
                if (event == 2) {
                    dragging = true;
                } else if (event == 3) {
                    if (!dragging) {
                        return;
                    }

                    dragging = false;
                }
            }

            switch (state) {
                case 0:
                    handleStartInput(source, event, keyOrX, y);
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
                    handleBattleInput(source, event, keyOrX, y);
                    break;
                case 7:
                    if (subMode == 0) {
                        if (textState.id) {
                            handleCombatInput(source, event, keyOrX, y);
                        } else {
                            handleMenuSelect(source, event, keyOrX, y);
                        }
                        return;
                    }

                    handleMainInput(source, event, keyOrX, y);
                    break;
                case 10:
                    handleSellInput(source, event, keyOrX, y);
                    break;
                case 12:
                    handleChatInput(source, event, keyOrX, y);
                    break;
                case 13:
                    handleListInput(source, event, keyOrX, y);
                    break;
                case 14:
                    handleShopInput(source, event, keyOrX, y);
                    break;
                case 15:
                    handleDialogInput(source, event, keyOrX, y);
                    break;
                case 16:
                    handleInventoryInput(source, event, keyOrX, y);
                    break;
                case 20:
                    handleProfileInput(source, event, keyOrX, y);
                    break;
                case 21:
                    handleOptionsInput(source, event, keyOrX, y);
                    break;
                case 30:
                case 31:
                    LoginScreen.onClick(event, keyOrX, y);
            }

        }
    }

    protected static final void resetData() {
        freeResource(nameState.iconId);
        for (int i = 0; i < 10; i++) {
            nameState.entries[i].value = 0;
            nameState.entries[i].text = "";
        }
        for (int i = 0; i < 8; i++) {
            nameState.records[i].kind = 0;
            nameState.records[i].amount = 0;
            nameState.records[i].level = 0;
            nameState.records[i].label = "";
        }
        nameState.entryCount = 0;
        nameState.itemCount = 0;
        nameState.scroll = 0;
    }

    protected static final void showOptions() {
        dispose(statsPanel);
    }

    protected static final void showHelp() {
        dispose(mapPanel);
    }

    protected static final void showSettings() {
        dispose(unitHolder.image);
    }

    protected static final void initGame() {
        unitHolder.count = footerY;
        state = -1;
        unitHolder.selected = 1;
        if (CallbackRegistry.getMenuHandler().isTouchScreen()) {
            menuTextId = 9900012;
        } else {
            menuTextId = 9900013;
        }

        refreshData();
        setState(-1);
        subMode = 0;
    }
}
