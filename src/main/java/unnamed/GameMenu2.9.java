package unnamed;

public final class GameMenu2 extends GameMain {

	private static int frameCounter;
	private static int scrollOffset;
	private static int focusIndex;
	private static final int[] buttonWidths;
	private static final int[] screenOffsetsD;
	private static final int[] slotXBase;
	private static final int[] iconIds;
	private static final int[] frameX;
	private static final int[] frameY;

	protected static final void countAvailableItems() {
		int i = 0;
		inventory.cursor = 0;
		needsRedraw = false;
		listState.scrollTop = 0;
		listState.cursor = 0;
		listState.count = 0;
		listState.selectedIndex = 0;

		if (listState.tab == 0) {
			for (int i1 = 0; i1 < 24; i1++) {

				if (cells[i1].cell.value != 0) {
					listState.count++;
				}
			}
			listState.count++;
		} else if (listState.tab == 1) {

			for (int i1 = 0; i1 < itemCount; i1++) {

				if (items[i1].id > 0 && items[i1].kind == 2) {
					listState.count++;
				}
			}
		} else if (listState.tab == 2) {

			for (int i1 = 0; i1 < itemCount; i1++) {

				if (items[i1].id > 0 && items[i1].kind == 1) {
					listState.count++;
				}
			}
		}
		listState.visibleCount = listState.count < 6 ? listState.count : 6;
	}

	protected static final void resetMenuState() {
		frameCounter = 0;
		scrollOffset = 0;
		subState = 0;
		textState.stats = -50;
		cursorTicks = 0;
		startTimer();
	}

	protected static final void initSlotLayout() {
		if (panelState.delay > 0) {

			if (!isDelayElapsed(panelState.delay, 20)) {
				return;
			}
			boolean pending;

			if (!(pending = hasPending(panelState.delay))) {
				panelState.delay = 0;
			}
		}
		drawBottomStrip(screenWidth, screenHeight - 82 - yOffset);
		drawTopRow(0, 32, screenWidth, screenHeight - 50);
		panelState.ticks = calcLeft(5191000, 84, 23);

		if (panelState.mode == 0 || panelState.mode == 1) {

			for (int i = 0; i < 12; i++) {
				int icon = screenOffsetsD[i];
				int x = slotXBase[i] + 250;
				int y = iconIds[i];
				int yy = x;
				int xx = icon;
				int idx = i;
				panelState.entries[idx].x = xx;
				panelState.entries[idx].y = yy;
				panelState.entries[idx].icon = y;
			}
		}

		for (int i = 0; i < panelState.slotCount; i++) {

			if (panelState.slots[i].id == panelState.selectedId) {
				panelState.selected = i;
				break;
			}
		}
		panelState.scrollX = panelState.slots[panelState.selected].x - 120;
		panelState.scrollY = panelState.slots[panelState.selected].y - 130;
		drawHud(0, 0, 0);
		needsRedraw = false;
	}

	private static final int pickSlotIndex() {
		int[] candidates = {3, 4, 5, 9, 10, 11, 15, 16, 17};
		int x;

		if ((x = nextRandom(27)) < 18) {
			return x;
		}
		return candidates[(x - 18) % candidates.length];
	}

	protected static final void enterListState() {
		dialog.scroll = 0;
		needsRedraw = false;
		dialog.cursor = 0;
		subState = GameMenu2.pickSlotIndex();
		dialog.timer = 20;
		refreshLayout();
	}

	protected static final void enterEmptyState() {
		dialog.scroll = 0;
		needsRedraw = false;
		dialog.cursor = 0;
		subState = 0;
		scrollState.index = 0;
		refreshLayout();
	}

	private static void collectActiveItems() {
		int i;

		if ((i = menuState.level * 3) == 0) {
			i = 1;
		}
		int i1 = menuState.level + 50;
		menuState.bounds.x = (menuState.baseX + menuState.bonusX) * 36 / i * i1 / 150;
		menuState.bounds.y = (menuState.baseY + menuState.bonusY) * 36 / i * i1 / 150;
		menuState.bounds.w = (menuState.baseW + menuState.bonusW) * 36 / i * i1 / 150;
		menuState.bounds.h = (menuState.baseH + menuState.bonusH) * 36 / i * i1 / 150;
	}

	protected static final void resetRectState() {
		menuState.cursor = 0;
		menuState.bounds.offset = 0;
		menuState.page = 0;
		subState = 0;
		collectActiveItems();
	}

	private static void clearSelection() {
		int i = 0;
		chatState.filtered = null;
		chatState.filtered = new ItemInfo[chatState.entries.length];

		for (int i1 = 0; i1 < 50; i1++) {

			if (chatState.entries[i1].amount > 0 && chatState.entries[i1].category == subState) {
				chatState.filtered[i] = chatState.entries[i1];
				i++;
			}
		}
		chatState.scroll = 0;
		chatState.count = i + 1;
		inventory.cursor = 0;
		chatState.cursor = 0;
	}

	protected static final void resetItemList() {
		chatState.page = 0;
		chatState.selection = 0;
		subState = 0;
		needsRedraw = false;
		inventory.cursor = 0;
	}

	protected static final void updateHudBounds() {
		int i;

		if ((i = shopState.level * 3) == 0) {
			i = 1;
		}
		int i1 = shopState.level + 50;
		shopState.bounds.x = shopState.baseX * 36 / i * i1 / 150;
		shopState.bounds.y = shopState.baseY * 36 / i * i1 / 150;
		shopState.bounds.w = shopState.baseW * 36 / i * i1 / 150;
		shopState.bounds.h = shopState.baseH * 36 / i * i1 / 150;
	}

	protected static final void resetHudState() {
		shopState.cursor = 0;
		shopState.scroll = 0;
		shopState.bounds.offset = 0;
		shopState.step = 0;
		subState = 0;
		needsRedraw = false;
		lastAction = 0;
		inventory.cursor = 0;

		if (shopState.count > 0) {
			shopState.selection = -1;
		} else {
			shopState.selection = 0;
		}

		if (shopState.frame <= 8) {
			shopState.posX = frameX[shopState.frame];
			shopState.posY = frameY[shopState.frame];
		}
	}

	protected static final void openStage(int stageId) {
		prepareStage();
		dialog.page = 0;
		dialog.selection = 0;
		dialog.cursor = 0;
		dialog.step = 0;
		dialog.state = 5;
		dialog.itemId = stageId;
		dialog.message = "";
		dialog.price = 0;

		for (int i = 0; i < itemCount; i++) {

			if (items[i].id == dialog.itemId) {
				dialog.price = items[i].price;
				break;
			}
		}
		setPanelMode(4);
		dialog.active = 1;
	}

	protected static final void resetSelection3() {
		subState = 0;
		focusIndex = 0;
		dialog.itemType = 0;
		dialog.price = 0;
		inputHint = null;
	}

	protected static final void setInputText(String text) {
		GameMenu2.inputText = text;
		needsRedraw = false;
	}

	private static void clearInputText() {
		inputText = null;
		inputHint = null;
	}

	private static void submitInput() {

		if (inputText != null && measureWidth(inputText) != 0) {
			sendSms(260, shopBank.type, mode == 5 ? 0 : 1, 0, dialog.itemType, dialog.price, inputText, inputHint == null ? "" : inputHint, "", false);
		} else {
			showMessage(getText(82));
		}
	}

	protected static final void drawPanel2() {
		Rect rect = GameMenu2.slotRect;

		if (!needsRedraw) {
			int i = 57;
			drawMinimapPanel();
			beginFrame();
			drawFilledRect(0, 32, screenWidth, screenHeight - 32, 2173744);
			drawTiled(66, 150 + xOffset, 32 + yOffset, 72, 17, 512, 0, 17);

			switch (shopBank.type) {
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
			drawLabel(getText(i), 163 + xOffset, 33 + yOffset, 11857920);

			if (subState == 0) {
				drawGradientDefault(0, 53 + yOffset, screenWidth, 72, 64250, 0);
				drawGradientDefault(0, 125 + yOffset, screenWidth, 15, 0, 64250);
				drawBorderLines(0, 52 + yOffset, screenWidth, 52 + yOffset, 88, 8882055, 8882055);
			}
			drawLabel(getText(60), 27 + xOffset, 56 + yOffset, subState == 0 ? 16777215 : 13158600);
			drawFilledRect(20 + xOffset, 71 + yOffset, 200, 63, 16443060);
			drawBoxFrame(19 + xOffset, 70 + yOffset, 202, 65, 0);
			drawRectFill(rect, 22 + xOffset, 73 + yOffset, 195, 59);
			drawText(inputText, rect.x, rect.y, rect, 0, true);

			if (subState == 1) {
				drawGradientDefault(0, 140 + yOffset, screenWidth, 67, 64250, 0);
				drawGradientDefault(0, 207 + yOffset, screenWidth, 15, 0, 64250);
				drawBorderLines(0, 139 + yOffset, screenWidth, 139 + yOffset, 83, 8882055, 8882055);
			}
			drawPanelBox(19 + xOffset, 144 + yOffset, 203, 74, 3623247, false);
			drawLabel(getText(61), 27 + xOffset, 150 + yOffset, subState == 1 ? 16777215 : 13158600);
			drawTiled(69, 25 + xOffset, 167 + yOffset, 195, 13, 0, 0, 0);
			drawTiled(69, 25 + xOffset, 191 + yOffset, 195, 13, 0, 195, 0);

			if (subState == 2) {
				drawGradientDefault(0, 223 + yOffset, screenWidth, 43, 64250, 0);
				drawGradientDefault(0, 265 + yOffset, screenWidth, 10, 0, 64250);
				drawBorderLines(0, 222 + yOffset, screenWidth, 222 + yOffset, 53, 8882055, 8882055);
			}
			drawPanelBox(19 + xOffset, 231 + yOffset, 203, 36, 3623247, false);
			drawLabel(getText(62), 27 + xOffset, 242 + yOffset, subState == 2 ? 16777215 : 13158600);
			drawPanelBox(157 + xOffset, 239 + yOffset, 56, 20, 2108464, false);

			if (dialog.itemType > 0 && dialog.price > 0) {
				int f;

				if ((f = dialog.itemType) == 5) {
					f = 3;
				}
				drawTiled(69, 60 + xOffset, 243 + yOffset, 13, 13, 0, 13 * (f - 1) + 390, 0);

				if (inputHint != null) {
					drawLabel(inputHint, 75 + xOffset, 242 + yOffset, 16777215);
				}
				drawLabel(getText(64), 173 + xOffset, 244 + yOffset, 16777215);
			} else {
				drawLabel(getText(68), 65 + xOffset, 244 + yOffset, 16777215);
				drawLabel(getText(63), 173 + xOffset, 244 + yOffset, 16777215);
			}
			drawCornerLabel(getText(36), 22, screenHeight - 29, 0, 16777215, 205889);
			drawCornerLabel(getText(35), screenWidth - 88, screenHeight - 29, 0, 16777215, 205889);
			needsRedraw = true;
			return;
		}

		if (subState == 1) {
			int x = 25 + focusIndex % 15 * 13 + 2 + xOffset;
			int y = (focusIndex > 14 ? 205 : 180) + (tick / 2 % 2 != 0 ? 1 : 0) + yOffset;
			drawFilledRect(26 + xOffset, 180 + yOffset, 192, 10, 3623247);
			drawFilledRect(26 + xOffset, 205 + yOffset, 192, 10, 3623247);
			drawTiled(7, x, y, 9, 9, 0, 0, 0);
			drawLine(x + 3, y + 8, x + 5, y + 8, 0);
		}

		if (subState == 2) {
			int i;

			if ((i = tick % 20) > 10) {
				i = 20 - i;
			}
			drawBoxFrame(156 + xOffset, 238 + yOffset, 58, 22, fadeColor(255, i * 20 + 55, i * 9));

			if (inputLocked) {
				drawPanelBox(157 + xOffset, 239 + yOffset, 56, 20, 2108464, true);

				if (dialog.itemType > 0 && dialog.price > 0) {
					drawLabel(getText(64), 172 + xOffset, 243 + yOffset, tick % 2 == 0 ? 16777215 : 7829367);
					return;
				}
				drawLabel(getText(63), 172 + xOffset, 243 + yOffset, tick % 2 == 0 ? 16777215 : 7829367);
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

			if ((i2 = measureWidth(GameMenu2.inputText) + 6) >= 102) {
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

		if (needsRedraw) {

			if (kind == 0) {

				switch (x) {
					case 12:

						if (subState == 1) {

							if (focusIndex > 14) {
								focusIndex -= 15;
								return;
							}
							subState = 0;
							needsRedraw = false;
							return;
						}

						if (--subState < 0) {
							subState = 0;
						}
						needsRedraw = false;
						return;
					case 13:

						if (subState == 1) {

							if (focusIndex < 15) {
								focusIndex += 15;
								return;
							}
							subState = 2;
							needsRedraw = false;
							return;
						}

						if (++subState > 2) {
							subState = 2;
						}
						needsRedraw = false;
						return;
					case 14:

						if (subState == 1 && focusIndex > 0) {
							focusIndex--;
							return;
						}
						break;
					case 15:

						if (subState == 1 && focusIndex < 29) {
							focusIndex++;
						}
						break;
					case 17:
						submitInput();
						setPanelMode(0);
						switchState(7);
						clearInputText();
						return;
					case 18:
						setPanelMode(0);
						switchState(7);
						clearInputText();
						return;
					case 20:

						if (subState == 0) {
							openTextInput(getText(36), inputText == null ? "" : inputText, 0, 50);
							return;
						}

						if (subState == 1) {
							appendInputChar(focusIndex);
							needsRedraw = false;
							return;
						}

						if (subState == 2) {

							if (dialog.itemType != 0 && dialog.price != 0) {
								dialog.itemType = 0;
								dialog.price = 0;
								inputHint = null;
								needsRedraw = false;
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
				int localX = x - xOffset;
				int localY = y - yOffset;

				if (y > screenHeight - 32 && x > screenWidth - 90) {
					setPanelMode(0);
					switchState(7);
					clearInputText();
					return;
				}

				if (y > screenHeight - 32 && x < 90) {
					submitInput();
					switchState(7);
					clearInputText();
					return;
				}

				if (localX > 18 && localX < 220 && localY > 75 && localY < 133) {
					subState = 0;
					openTextInput(getText(36), inputText == null ? "" : inputText, 0, 50);
					needsRedraw = false;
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
						needsRedraw = false;
					}

					if (subState != 1) {
						subState = 1;
						needsRedraw = false;
					}
					return;
				}

				if (localY > 225 && localY < 270) {

					if (localX > 157 && localX < 213 && localY > 239 && localY < 259) {

						if (dialog.itemType != 0 && dialog.price != 0) {
							dialog.itemType = 0;
							dialog.price = 0;
							inputHint = null;
							needsRedraw = false;
							return;
						}
						drawStatsPanel(67, true);
						subState = 2;
						needsRedraw = false;
						return;
					}

					if (subState != 2) {
						subState = 2;
						needsRedraw = false;
					}
				}
			}
		}
	}
}
