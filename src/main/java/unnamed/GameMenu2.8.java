package unnamed;

public final class GameMenu2 extends GameMain {
	private static int focusIndex;
	private static HitBox[] hitBoxes;
	private static int[] valueTable;
	private static int[] offsetTable;

	protected static final void handleMenuInput(int key, int ax, int ay) {
		if (paused) {
			return;
		}
		if (!menuActive) {
			return;
		}
		if (key == 0) {
			switch (ax) {
				case 12:
					// Up
					menuActive = false;
					if (selectedIndex == 5) {
						selectedIndex = 0;
					} else {
						selectedIndex = 2;
					}
					return;
				case 13:
					// Down
					menuActive = false;
					if (selectedIndex == 2) {
						selectedIndex = 0;
					} else {
						selectedIndex = 5;
					}
					return;
				case 14:
					// Left
					menuActive = false;
					if (selectedIndex == 4) {
						selectedIndex = 0;
					} else {
						selectedIndex = 3;
					}
					return;
				case 15:
					// Right
					menuActive = false;
					if (selectedIndex == 3) {
						selectedIndex = 0;
					} else {
						selectedIndex = 4;
					}
					return;
				case 17:
				case 20:
					confirmDirection();
					return;
			}
			return;
		} else if (key == 2) {
			// Touching the already selected pad confirms it, any other pad selects it
			int loginButtonY = screenHeight * 3 / 4 - 20;
			if (contains(
					makeRect(halfWidth - 45, loginButtonY - 45, 90, 90),
					ax, ay)) {
				if (selectedIndex != 0) {
					menuActive = false;
					selectedIndex = 0;
					return;
				}
			} else if (contains(
					makeRect(halfWidth - 45, loginButtonY - 45 - 30, 90, 30),
					ax, ay)) {
				if (selectedIndex != 2) {
					menuActive = false;
					selectedIndex = 2;
					return;
				}
			} else if (contains(
					makeRect(halfWidth - 45, loginButtonY + 45, 90, 30),
					ax, ay)) {
				if (selectedIndex != 5) {
					menuActive = false;
					selectedIndex = 5;
					return;
				}
			} else if (contains(
					makeRect(halfWidth - 45 - 30, loginButtonY - 45, 30, 90),
					ax, ay)) {
				if (selectedIndex != 3) {
					menuActive = false;
					selectedIndex = 3;
					return;
				}
			} else if (contains(
					makeRect(halfWidth + 45, loginButtonY - 45, 30, 90),
					ax, ay)) {
				if (selectedIndex != 4) {
					menuActive = false;
					selectedIndex = 4;
					return;
				}
			} else {
				return;
			}
			confirmDirection();
		}
	}

	private static void setSelectedIndex(int selectedIndex) {
		GameMenu2.selectedIndex = selectedIndex;
		levelList.scrollPosition = 70;
		menuActive = false;
	}

	protected static final void handleLevelInput(int key, int ax, int ay) {
		if (paused) {
			return;
		}
		if (!menuActive) {
			return;
		}
		int maxItemsPerPage = (screenHeight - 160) / 40;
		if (key == 0) {
			switch (ax) {
				case 12:
					// Up
					if (selectedIndex - levelList.firstVisible > 0) {
						setSelectedIndex(selectedIndex - 1);
					} else if (selectedIndex > 0) {
						levelList.firstVisible -= maxItemsPerPage;
						setSelectedIndex(selectedIndex - 1);
					}
					return;
				case 13:
					// Down
					if (selectedIndex < levelList.count - 1
							&& selectedIndex - levelList.firstVisible < maxItemsPerPage - 1) {
						setSelectedIndex(selectedIndex + 1);
					} else if (selectedIndex < levelList.count - 1) {
						levelList.firstVisible += maxItemsPerPage;
						setSelectedIndex(selectedIndex + 1);
					}
					return;
				case 14:
					// Left
					if (levelList.firstVisible >= maxItemsPerPage) {
						levelList.firstVisible -= maxItemsPerPage;
						setSelectedIndex(levelList.firstVisible);
					}
					return;
				case 15:
					// Right
					if (levelList.firstVisible + maxItemsPerPage - 1 < levelList.count) {
						levelList.firstVisible += maxItemsPerPage;
						setSelectedIndex(levelList.firstVisible);
					}
					return;
				case 20:
				case 17:
					if (selectedIndex >= 0) {
						lastSelectedId = levelList.items[selectedIndex].id;
						changeState(3);
					}
					return;
				default:
					break;
			}
		} else if (key == 2) {
			if (ax > halfWidth - 42 && ax < halfWidth + 42
					&& ay > screenHeight - 44 && ay < screenHeight - 26) {
				if (selectedIndex >= 0) {
					lastSelectedId = levelList.items[selectedIndex].id;
					changeState(3);
				}
				return;
			} else if (ay > screenHeight - 80 && ay < screenHeight - 48) {
				if (ax < halfWidth - 60) {
					if (levelList.firstVisible >= maxItemsPerPage) {
						levelList.firstVisible -= maxItemsPerPage;
						setSelectedIndex(levelList.firstVisible);
					}
					return;
				} else if (ax > halfWidth + 60) {
					if (levelList.firstVisible + maxItemsPerPage - 1 < levelList.count) {
						levelList.firstVisible += maxItemsPerPage;
						setSelectedIndex(levelList.firstVisible);
					}
					return;
				}
			} else {
				for (int y = levelList.firstVisible; y < levelList.count
						&& y < levelList.firstVisible + maxItemsPerPage; y++) {
					int itemY = (y - levelList.firstVisible) * 40 + 50;
					if (ay <= itemY || ay >= itemY + 40) {
						continue;
					}
					if (selectedIndex != y) {
						setSelectedIndex(y);
						return;
					}
					lastSelectedId = levelList.items[selectedIndex].id;
					changeState(3);
					return;
				}
			}
		}
	}

	protected static final void handleGridTouch(int key, int ax, int ay) {
		if (paused) {
			return;
		}
		if (dialogState.depth > 0) {
			return;
		}
		if (playerData.frameCount <= 15 || !menuActive) {
			return;
		}
		if (key == 1) {
			switch (ax) {
				case 14:
					// Left
					if (selectedIndex > 0) {
						selectedIndex--;
						clearSelection();
					}
					return;
				case 15:
					// Right
					if (selectedIndex < 2) {
						selectedIndex++;
						clearSelection();
					}
					return;
				case 17:
				case 20:
					useSelectedItem2();
					return;
			}
			return;
		}
		if (key == 3) {
			int itemWidth = ax - menuLeft;
			if (ay > halfHeight + 20 && ay < screenHeight - 30) {
				if (itemWidth < 35) {
					if (selectedIndex > 0) {
						selectedIndex--;
						clearSelection();
					}
				} else if (itemWidth > 210) {
					if (selectedIndex < 2) {
						selectedIndex++;
						clearSelection();
					}
				} else {
					useSelectedItem2();
				}
			} else if (ay > 30 && ay < halfHeight) {
				int newIndex;
				if (itemWidth < 80) {
					newIndex = 0;
				} else if (itemWidth < 164) {
					newIndex = 1;
				} else {
					newIndex = 2;
				}
				if (newIndex != selectedIndex) {
					selectedIndex = newIndex;
					clearSelection();
				} else {
					useSelectedItem2();
				}
			}
		}
	}

	protected static final void handleInventoryGrid(int key, int ax, int ay) {
		if (paused) {
			return;
		}
		if (playerData.frameCount <= 15 || !menuActive) {
			return;
		}
		if (key == 1) {
			switch (ax) {
				case 12:
					// Up
					if (selectedIndex > 0) {
						selectedIndex--;
						clearPendingSelection();
					}
					return;
				case 13:
					// Down
					if (selectedIndex < 17) {
						selectedIndex++;
						clearPendingSelection();
					}
					return;
				case 14:
					// Left
					if (selectedIndex > 2) {
						selectedIndex -= 3;
						clearPendingSelection();
					}
					return;
				case 15:
					// Right
					if (selectedIndex < 15) {
						selectedIndex += 3;
						clearPendingSelection();
					}
					return;
				case 18:
					selectedIndex = pickSlotIndex();
					clearPendingSelection();
					return;
				case 17:
				case 20:
					sendGridChoice();
					return;
			}
			return;
		}
		if (key == 3) {
			if (ax > screenWidth - 60 && ay > screenHeight - 30) {
				selectedIndex = pickSlotIndex();
				clearPendingSelection();
				return;
			}
			if (ay > 40 && ay < halfHeight || ax < 60 && ay > screenHeight - 30) {
				sendGridChoice();
				return;
			}
			int rowThreshold = screenHeight * 3 / 4 - 42;
			int rowSpacing = (screenWidth - 210) / 4;
			int colSpacing = (screenWidth - 210) / 4 + 70;

			for (int rrr = 0; rrr < 18; rrr++) {

				int q4 = rrr / 6 * colSpacing + 18 + 33 * (rrr / 3 % 2)
						+ rowSpacing - 12;
				int q5 = rrr % 3 * 26 + 20 + rowThreshold - 12;

				if (ax <= q4 || ax >= q4 + 24 || ay <= q5 || ay >= q5 + 24) {
					continue;
				}

				if (rrr == selectedIndex) {
					sendGridChoice();
				} else {
					selectedIndex = rrr;
					clearPendingSelection();
				}
				break;
			}
		}
	}

	private static void closeInventory() {
		textState.visible = false;
		unitHolder.dirty = true;
		if (menuMode == 0) {
			refreshMenu();
		}
	}

	protected static final void handleTextInput(int key, int ax, int ay) {
		if (paused) {
			return;
		}
		if (textState.inputReady == 0) {
			return;
		}
		if (key == 1) {
			switch (ax) {
				case 12:
					// Up
					textState.cursor -= 3;
					if (textState.cursor < 0 || textState.slots[textState.cursor].action.type == 0) {
						textState.cursor += 3;
					}
					textState.inputReady = 0;
					return;
				case 13:
					// Down
					textState.cursor += 3;
					if (textState.cursor >= 9 || textState.slots[textState.cursor].action.type == 0) {
						textState.cursor -= 3;
					}
					textState.inputReady = 0;
					return;
				case 14:
					// Left
					textState.cursor--;
					if (textState.cursor < 0 || textState.slots[textState.cursor].action.type == 0) {
						textState.cursor++;
					}
					textState.inputReady = 0;
					return;
				case 15:
					// Right
					textState.cursor++;
					if (textState.cursor >= 9 || textState.slots[textState.cursor].action.type == 0) {
						textState.cursor--;
					}
					textState.inputReady = 0;
					return;
				case 18:
					closeInventory();
					return;
				case 17:
				case 20:
					if (textState.slots[textState.cursor].action.type > 0) {
						selectEntry(textState.slots[textState.cursor].action, true);
					}
					return;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					int value = ax;
					if (value - 1 >= 0 && value - 1 < 9) {
						if (textState.slots[value - 1].action.type > 0) {
							textState.cursor = value - 1;
							textState.inputReady = 0;
							selectEntry(textState.slots[textState.cursor].action, true);
						}
					}
					return;
				default:
					break;
			}
		} else if (key == 3) {
			int y = 32 + gridHeight / 2 - (76 + 18 + 1);
			Rect p;
			if (contains(p = makeRect(menuLeft + 12, y + 28, 228, 144), ax, ay)) {
				int tileWidth = p.width / 3;
				int tileHeight = p.height / 3;
				int tx = (ax - p.x) / tileWidth;
				int ty = (ay - p.y) / tileHeight;
				textState.cursor = tx + ty * 3;
				if (textState.slots[textState.cursor].action.type > 0) {
					textState.inputReady = 0;
					selectEntry(textState.slots[textState.cursor].action, true);
				}
			} else {
				closeInventory();
			}
		}
	}

	protected static final void handleInventoryInput(int key, int ax, int ay) {
		if (paused) {
			return;
		}
		if (key == 1) {
			if (menuMode == 1) {
				if (!menuActive) {
					return;
				}
				switch (ax) {
					case 12:
						if (inventoryState.group == 0) {
							selectedIndex--;
							if (selectedIndex < inventoryState.groupStart) {
								selectedIndex = inventoryState.groupCount
										+ inventoryState.groupStart - 1;
							}
						} else {
							focusIndex--;
							if (focusIndex < inventoryState.groupStart) {
								focusIndex = inventoryState.groupCount
										+ inventoryState.groupStart - 1;
							}
						}
						menuActive = false;
						break;
					case 13:
						if (inventoryState.group == 0) {
							selectedIndex++;
							if (selectedIndex >= inventoryState.groupStart
									+ inventoryState.groupCount) {
								selectedIndex = inventoryState.groupStart;
							}
						} else {
							focusIndex++;
							if (focusIndex >= inventoryState.groupStart
									+ inventoryState.groupCount) {
								focusIndex = inventoryState.groupStart;
							}
						}
						menuActive = false;
						break;
					case 14:
						if (inventoryState.group > 0) {
							inventoryState.group = 0;
							inventoryState.depth = 1;
							layoutInventory();
							inventoryState.redraw = 1;
							menuActive = false;
						}
						break;
					case 15:
						if (inventoryState.group == 0) {
							if (inventoryState.items[selectedIndex].action.type == 0) {
								useSelectedItem();
							}
						}
						break;
					case 17:
					case 18:
						if (inventoryState.group > 0) {
							inventoryState.group = 0;
							inventoryState.depth = 1;
							layoutInventory();
							inventoryState.redraw = 1;
							menuActive = false;
						} else {
							goBack(0);
						}
						break;
					case 20:
						useSelectedItem();
						break;
				}
				return;
			} else if (menuMode == 2) {
				if (!menuActive) {
					return;
				}
				switch (ax) {
					case 1:
					case 18:
						goBack(0);
						return;
					case 12:
						// Up
						if (selectedIndex > 0) {
							selectedIndex--;
							if (selectedIndex < scrollTop) {
								scrollTop = selectedIndex;
							}
							menuActive = false;
						}
						break;
					case 13:
						// Down
						if (selectedIndex < entryTotal - 1) {
							selectedIndex++;
							if (selectedIndex > scrollTop + 6 - 1) {
								scrollTop = selectedIndex - 5;
							}
							menuActive = false;
						}
						break;
					case 14:
						// Left
						if (selectedTab > 0) {
							selectedTab--;
							buildEntryList();
							menuActive = false;
							slideOffset = -25;
						}
						return;
					case 15: {
						// Right
						if (selectedTab < totalPages && totalPages > 0) {
							selectedTab++;
							buildEntryList();
							menuActive = false;
							slideOffset = 25;
						}
						return;
					}
					case 17:
					case 20:
						if (entries[selectedIndex].action.type > 0) {
							selectEntry(entries[selectedIndex].action, true);
							if (entries[selectedIndex].code == 999) {
								pendingEvent = 0;
							}
						}
						break;
				}
				return;
			} else if (menuMode == 4) {
				if (playerData.inputReady == 0 || playerData.busy != 0) {
					return;
				}
				switch (ax) {
					case 12: // Up
						playerData.cursor--;
						if (playerData.cursor < 0) {
							playerData.cursor = 0;
							return;
						}
						playerData.inputReady = 0;
						break;
					case 13: // Down
						playerData.cursor++;
						if (playerData.cursor > playerData.itemCount - 1) {
							playerData.cursor = playerData.itemCount - 1;
							return;
						}
						playerData.inputReady = 0;
						break;
					case 18:
						closeMenuIfFull();
						break;
					case 20:
						if (playerData.pageMode == 0)
						{
							nextPage();
						} else {
							chooseMenuEntry();
						}
						break;
				}
				return;
			} else if (menuMode == 3) {
				if (!menuActive) {
					return;
				}
				switch (ax) {
					case 3: {
						nextTab();
						break;
					}
					case 12:
						moveCursorUp();
						break;
					case 13:
						moveCursorDown();
						break;
					case 17:
					case 20:
						resumeMenu();
						break;
					case 18:
						goBack(0);
						break;
				}
				return;
			} else if (menuMode == 5) {
				if (!menuActive) {
					return;
				}
				switch (ax) {
					case 12:
						// Up
						if (focusIndex > 0) {
							focusIndex--;
						} else {
							break;
						}
						menuActive = false;
						break;
					case 13:
						// Down
						focusIndex++;
						if (hitBoxes[focusIndex].x == 0 && hitBoxes[focusIndex].width == 0) {
							focusIndex--;
							break;
						}
						menuActive = false;
						break;
					case 14:
						switch (unitHolder.filter) {
							case 0:
								unitHolder.filter = 5;
								break;
							case 1:
								unitHolder.filter = 0;
								break;
							case 4:
								unitHolder.filter = 1;
								break;
							case 5:
								unitHolder.filter = 4;
								break;
						}
						focusIndex = -1;
						unitHolder.dirty = true;
						break;
					case 0:
					case 15:
						switch (unitHolder.filter) {
							case 0:
								unitHolder.filter = 1;
								break;
							case 1:
								unitHolder.filter = 4;
								break;
							case 4:
								unitHolder.filter = 5;
								break;
							case 5:
								unitHolder.filter = 0;
								break;
						}
						focusIndex = -1;
						unitHolder.dirty = true;
						break;
					case 17:
						if (unitHolder.filter != 0) {
							resetSelection3();
							triggerAction(21);
						}
						break;
					case 18:
					case 10:
						goBack(0);
						break;
					case 20: {
						if (focusIndex >= 0) {
							selectedIndex = hitBoxes[focusIndex].target;
							if (selectedIndex >= 100) {
								openDetail(6600,
										unitHolder.units[selectedIndex - 100].id,
										unitHolder.units[selectedIndex - 100].variant, 0,
										0, 0, true);
								return;
							} else {
								if (selectedIndex >= 40) {
									selectedIndex = 0;
								}
								openDetail(780,
										unitHolder.units[selectedIndex].kind, 0, 0, 0,
										0, true);
								return;
							}
						}
						openScreen(66, false);
						unitHolder.pending = 1;
						break;
					}
				}
				return;
			}
		} else if (key == 2) {
			int touchX;
			int touchY;
			switch (menuMode) {
				case 1:
					touchX = ax;
					touchY = ay;
					if (inventoryState.group == 0 && touchY > unitHolder.bottom
							|| touchX > 82 * inventoryState.depth) {
						goBack(0);

						return;
					}
					int view1Left = 82 * (inventoryState.depth - 1);
					int view1Width = 82;
					int count = 0;
					for (int eee = 0; eee < inventoryState.itemCount; eee++) {
						if (inventoryState.items[eee].group == 0) {
							count++;
						}
					}
					int view1Top = unitHolder.bottom - 25 - 7 - count * 21;
					if (inventoryState.group > 0) {
						if (touchX <= view1Left || touchX >= view1Left + view1Width
								|| touchY <= inventoryState.subTop + 25
								|| touchY >= inventoryState.subTop + 25
										+ 21 * inventoryState.groupCount) {
							inventoryState.group = 0;
							inventoryState.depth = 1;
							layoutInventory();
							inventoryState.redraw = 1;
							menuActive = false;
						} else {
							int rrr = (touchY - inventoryState.subTop - 25) / 21;
							if (rrr < inventoryState.groupCount) {
								focusIndex = inventoryState.groupStart + rrr;
								useSelectedItem();
								menuActive = false;
							}
						}
					} else {
						if (touchX < view1Width && touchY > view1Top + 25
								&& touchY < view1Top + 25 + count * 21) {
							int rrr = (touchY - view1Top - 25) / 21;
							if (rrr < count) {
								selectedIndex = rrr;
								useSelectedItem();
								menuActive = false;
							}
						}
					}
					break;
				case 2:
					handleClick(ax, ay);
					break;
				case 3:
					handlePanelClick(ax, ay);
					break;
				case 4:
					handleShopClick(ax, ay);
					break;
				case 5:
					handleMainClick(ax, ay);
					break;
			}
		}
	}

	protected static final void layoutInventory() {
		inventoryState.groupStart = 0;
		inventoryState.groupCount = 0;
		for (int vvv = 0; vvv < inventoryState.itemCount; vvv++) {
			if (inventoryState.items[vvv].group == inventoryState.group) {
				if (inventoryState.groupStart == 0 && inventoryState.group > 0) {
					inventoryState.groupStart = vvv;
				}
				inventoryState.groupCount++;
			}
		}
		if (inventoryState.depth <= 1) {
			return;
		}
		int count = 0;
		for (int uuu = 0; uuu < inventoryState.itemCount; uuu++) {
			if (inventoryState.items[uuu].group == 0) {
				count++;
			}
		}
		inventoryState.subTop = unitHolder.bottom - 25 - count * 21 + selectedIndex * 21 - 10;

		if (inventoryState.subTop + inventoryState.groupCount * 21 + 25 > unitHolder.bottom) {
			inventoryState.subTop = unitHolder.bottom - 25 - inventoryState.groupCount * 21;
		}
	}

	protected static final void resetInventory() {
		inventoryState.scroll = 0;
		inventoryState.depth = 1;
		inventoryState.group = 0;
		inventoryState.groupCount = 0;
		selectedIndex = 0;
		focusIndex = 0;
		layoutInventory();
	}

	protected static final void buildEntryList() {
		int droppedCount = 0;
		entryTotal = 0;
		selectedIndex = 0;
		scrollTop = 0;
		resetState();

		if (selectedTab == 0) {
			playerData.headerText = formatText(getText(50), ownAccountData.info.name);
			if (pendingEvent > 0 && pendingEvent <= 5) {
				entries[0].code = 999;
				entries[0].formatType = 0;
				entries[0].scope = 1;
				entries[0].style = 5;
				setItemFields(entries[0].action, 0, 0, 0, 0, 0, 0);
				entries[0].text = "";
				switch (pendingEvent) {
					case 1:
						entries[0].action.type = 1023;
						entries[0].text = getText(15);
						entries[0].action.value = eventValue;
						break;
					case 2:
						entries[0].action.type = 1023;
						entries[0].text = getText(15);
						entries[0].action.value = eventValue;
						break;
					case 3:
						entries[0].action.type = 1171;
						entries[0].text = getText(15);
						break;
					case 5:
						entries[0].action.type = 91;
						entries[0].text = getText(15);
						entries[0].action.value = eventValue;
						break;
				}
				entryTotal++;
				droppedCount++;
			}

			for (int iii = 0; iii < rawCount; iii++) {
				if (rawEntries[iii].scope == 0)
					continue;
				if (rawEntries[iii].code <= 0)
					continue;
				entries[droppedCount].code = rawEntries[iii].code;
				entries[droppedCount].formatType = rawEntries[iii].formatType;
				entries[droppedCount].scope = rawEntries[iii].scope;
				entries[droppedCount].style = rawEntries[iii].style;

				setItemFields(entries[droppedCount].action, rawEntries[iii].action.type, rawEntries[iii].action.value, rawEntries[iii].action.param, rawEntries[iii].action.target, rawEntries[iii].action.option, rawEntries[iii].action.flag);

				entries[droppedCount].text = "";
				switch (entries[droppedCount].formatType) {
					case 0: {
						entries[droppedCount].text = rawEntries[iii].text;
						break;
					}
					case 1:
						entries[droppedCount].text = formatText(rawEntries[iii].text, ownAccountData.label);
						break;
					case 2:
						entries[droppedCount].text = formatText(rawEntries[iii].text, ownAccountData.alias);
						break;
					case 3:
						entries[droppedCount].text = formatText(rawEntries[iii].text, ownAccountData.info.title);
						break;
					case 4:
						entries[droppedCount].text = formatText(rawEntries[iii].text, ownAccountData.place);
						break;
					case 5:
						entries[droppedCount].text = formatText(rawEntries[iii].text, ownAccountData.status);
						break;
					case 6:
						entries[droppedCount].text = formatText(rawEntries[iii].text, ownAccountData.note);
						break;
				}
				entryTotal++;
				droppedCount++;
			}
			return;
		}
		playerData.headerText = formatText(getText(50), accountData[selectedTab - 1].info.name);
		for (int iii = 0; iii < rawCount; iii++) {
			if (rawEntries[iii].scope != 0)
				continue;
			if (rawEntries[iii].code <= 0)
				continue;
			entries[droppedCount].code = rawEntries[iii].code;
			entries[droppedCount].formatType = rawEntries[iii].formatType;
			entries[droppedCount].scope = rawEntries[iii].scope;
			entries[droppedCount].style = rawEntries[iii].style;

			setItemFields(entries[droppedCount].action, rawEntries[iii].action.type, rawEntries[iii].action.value, rawEntries[iii].action.param, rawEntries[iii].action.target, rawEntries[iii].action.option, rawEntries[iii].action.flag);

			entries[droppedCount].text = "";
			switch (entries[droppedCount].formatType) {
				case 0:
					entries[droppedCount].text = rawEntries[iii].text;
					break;
				case 1:
					entries[droppedCount].text = formatText(rawEntries[iii].text, accountData[selectedTab - 1].label);
					break;
				case 2:
					entries[droppedCount].text = formatText(rawEntries[iii].text, accountData[selectedTab - 1].label);
					break;
				case 3:
					entries[droppedCount].text = formatText(rawEntries[iii].text, accountData[selectedTab - 1].info.title);
					break;
				case 4:
					entries[droppedCount].text = formatText(rawEntries[iii].text, accountData[selectedTab - 1].place);
					break;
				case 5:
					entries[droppedCount].text = formatText(rawEntries[iii].text, accountData[selectedTab - 1].status);
					break;
				case 6:
					entries[droppedCount].text = formatText(rawEntries[iii].text, accountData[selectedTab - 1].note);
					break;
			}
			entryTotal++;
			droppedCount++;
		}

	}

}
