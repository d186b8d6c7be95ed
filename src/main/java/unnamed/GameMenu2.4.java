package unnamed;

public final class GameMenu2 extends GameMain {
	private static final int BTN_W = 70;
	private static final int BTN_H = 91;

	private static final int ITEM_ROW_H = 14;

	private static int palettePos;
	private static int scrollOffset;
	private static int focusIndex;
	private static HitBox[] hitBoxes;
	private static final int[] buttonWidths;

	// ==========================================================
	// Dialog popup (slides in, then shows a message or a list)
	// ==========================================================

	private static void updateTransition() {
		Rect rect = GameMenu2.tempRect;
		Vector3 color = GameMenu2.tempColor;
		int line = 0;
		int newY = 32 + (contentHeight - DialogState.tick) / 2 - 61;
		int btnIdx;
		int left = GameMenu2.originX;
		if (DialogState.tick == 0) {
			beginPanel();
			drawMinimapPanel();

			drawMainPanel(false);
			endPanel();
		}

		if (DialogState.tick < 150) {
			if (DialogState.tick < 150) {
				DialogState.tick += (150 - DialogState.tick + 20) / 3;
			}

			if (DialogState.tick > 150) {
				DialogState.tick = 150;
			}

			drawDialogBackground(DialogState.tick);
		} else if (DialogState.tick == 150) {
			if (DialogState.state == 0) {
				if (DialogState.listMode == 0) {
					if (DialogState.countdown == 5) {
						drawDialogBackground(DialogState.tick);
						drawStyledLine(0, newY + 123, screenWidth, newY + 123, -1, 5594206, 0);
						if (DialogState.iconId > 0 && DialogState.iconId < 880000) {
							drawIcon(DialogState.iconId, left + 25, newY + 70);
							drawIcon(World.player.iconId, left + 170, newY + 70);
							drawCenteredString(DialogState.caption, left + 64, newY + 108, 16629760, 0);
							drawCenteredString(World.player.name, left + 182, newY + 108, 16629760, 0);
						} else if (DialogState.iconId >= 880000) {
							Object image;
							if ((image = loadScaledImage(DialogState.iconId, 100, 50)) != null) {
								drawImage(image, left + 70, newY + 68, 100, 100, 50, 0, 0, 0);
							} else {
								drawSprite(62, left + 61, newY + 80, 0, 0, 0);
							}
						} else {
							drawSprite(62, left + 61, newY + 80, 0, 0, 0);
						}
					}

					setRect(rect, left + 15, newY + 127, 219, 75);
					// Text fades in while the countdown runs down
					if (DialogState.messages[DialogState.messageIndex].style == 2) {
						setColor(color, 250 - DialogState.countdown * 40, 50 - DialogState.countdown * 10, 50 - DialogState.countdown * 10);
					} else if (DialogState.messages[DialogState.messageIndex].style == 3) {
						setColor(color, 250 - DialogState.countdown * 40, 250 - DialogState.countdown * 40, 250 - DialogState.countdown * 10);
					} else {
						setColor(color, 250 - DialogState.countdown * 40, 250 - DialogState.countdown * 40, 250 - DialogState.countdown * 40);
					}

					fillRect(rect.x, rect.y, rect.width, rect.height, 2173744);
					drawWrappedText(DialogState.messages[DialogState.messageIndex].text, rect.x, 132 - DialogState.countdown + newY, rect, toRgb(color), 2, 0);
					if (DialogState.countdown == 0) {
						DialogState.state = 1;
						if (DialogState.mode == 3) {
							DialogState.listMode = 1;
							DialogState.state = 0;
							return;
						}
					} else if (DialogState.countdown > 0) {
						--DialogState.countdown;
						return;
					}
				} else if (DialogState.listMode != 0) {
					int listY = newY + 160;
					btnIdx = (screenWidth - DialogState.width) / 2;
					if (DialogState.extent != DialogState.targetExtent) {
						fillRect(left + 211, newY + 190, 16, 13, 2173744);
						if (DialogState.extent < DialogState.targetExtent) {
							DialogState.extent += (DialogState.targetExtent - DialogState.extent) / 3 + 3;
							if (DialogState.extent > DialogState.targetExtent) {
								DialogState.extent = DialogState.targetExtent;
							}
						}

						drawBorderBox(btnIdx, listY);
					}

					if (DialogState.extent == DialogState.targetExtent) {
						drawBorderBox(btnIdx, listY);
						setRect(rect, btnIdx + 5, listY, DialogState.width - 10, DialogState.extent);

						for (int item = 0; item < 8 && item < DialogState.itemCount; ++item) {
							drawListItem(item, btnIdx, listY + item * 20, rect, 16777215);
						}

						DialogState.state = 1;
					}

					return;
				}
			} else {
				if (!loading && DialogState.pending == 0) {
					if (DialogState.listMode == 0) {
						// Blinking "continue" marker
						fillRect(left + 211, newY + 190, 16, 13, 2173744);
						if (frameCount / 3 % 2 != 0) {
							drawImageRegion(16, left + 212, newY + 190, 13, 11, 0, 0, 0);
						} else {
							drawImageRegion(16, left + 211, newY + 191, 15, 11, 0, 13, 0);
						}

						return;
					}

					drawSelectionList(8, newY - 40, 16776960);
					return;
				}

				if (DialogState.listMode == 0) {
					fillRect(left + 200, newY + 176, 25, 25, 2173744);
					drawAnimation(9900011, 0, tickCount, 0, left + 212, newY + 186, true);
					return;
				}

				drawSelectionList(10, newY - 40, frameCount % 2 != 0 ? 16776960 : 3289650);
			}
		}

	}

	private static void drawInventory() {
		if (Journal.dirty) {
			screenDrawn = false;
		}
		if ((tickCount % 2) == 0) {
			refreshScreen();
		}
		if (!screenDrawn && Journal.scrollY == 32) {
			int nhb = 0;
			int column = 0;
			Rect ss;
			setRect(ss = GameMenu2.tempRect, 6, 0, screenWidth - 10, screenHeight);
			clearHitBoxes(hitBoxes);
			drawTabBar(Journal.scrollY);
			int ik = 0;
			for (int i = 0; i < Journal.entryCount && (60 + ik) < (screenHeight - 40); i++) {
				if (Journal.entries[i].tab == Journal.currentTab && Journal.entries[i].quantity > 0) {
					drawString(Journal.entries[i].label, 6, 60 + ik, 16777215);
					drawString(Journal.entries[i].title, 47, 60 + ik, 16776960);
					int w = stringWidth(Journal.entries[i].title);
					resetFont();
					if (w > 14) {
						hitBoxes[nhb].id = i;
						hitBoxes[nhb].left = 45;
						hitBoxes[nhb].top = 60 + ik;
						hitBoxes[nhb].right = w + 50;
						hitBoxes[nhb].bottom = (60 + ik) + ITEM_ROW_H;
						nhb++;
					}
					ik += drawWrappedLines(Journal.entries[i].description, w + 47, 60 + ik, ss, 16777215, false);
					/* draw the icon and the note line below the item */
					if (Journal.entries[i].category > 0 && Journal.entries[i].level > 0) {
						int frame;
						if ((frame = Journal.entries[i].category) == 5) {
							frame = 3;
						}
						drawImageRegion(69, 20, 60 + ik, 13, 13, 0, 13 * (frame - 1) + 390, 0);
						if (Journal.entries[i].note != null) {
							int noteWidth = stringWidth(Journal.entries[i].note);
							resetFont();
							hitBoxes[nhb].id = i + 100;
							hitBoxes[nhb].left = 19;
							hitBoxes[nhb].top = 60 + ik;
							hitBoxes[nhb].right = noteWidth + 40;
							hitBoxes[nhb].bottom = (60 + ik) + ITEM_ROW_H;
							nhb++;
							drawClippedString(Journal.entries[i].note, 38, 60 + ik, ss, 16777215);
						}
						ik += ITEM_ROW_H;
					}
				}
			}
			if (Journal.currentTab != 0) {
				drawLabel(getText(36), 8, screenHeight - 29, 0, 16777215, 205889);
			}
			if (focusIndex >= 0) {
				drawLabel(getText(34), halfWidth - 33, screenHeight - 29, 0, 16777215, 205889);
			} else {
				drawLabel(getText(37), halfWidth - 33, screenHeight - 29, 0, 16777215, 205889);
			}
			drawLabel(getText(35), screenWidth - 71, screenHeight - 29, 0, 16777215, 205889);
			Journal.dirty = false;
			screenDrawn = true;
		} else {
			setClipRegion(0, 32, screenWidth, 32, 0);
			if (Journal.scrollY > 32) {
				if (Journal.scrollY > 32) {
					Journal.scrollY -= ((Journal.scrollY / 4) + 3);
				}
				if (Journal.scrollY < 32) {
					Journal.scrollY = 32;
				}
				drawDivider(Journal.scrollY);
				fillRect(0, 35 + Journal.scrollY, screenWidth, screenHeight - (35 + Journal.scrollY), 2173744);
				return;
			}
			if (Journal.flashTabs != 0) {
				Vector3 vt;
				setColor(vt = GameMenu2.tempColor, (frameCount % 10) * 20 + 50, (frameCount % 10) * 20 + 50, 100);
				switch (Journal.currentTab) {
					case 1:
						drawOutlinedString(getText(28), screenWidth - 112, 37, toRgb(vt));
					break;
					case 0:
						drawOutlinedString(getText(31), screenWidth - 28, 37, toRgb(vt));
					break;
					case 4:
						drawOutlinedString(getText(29), screenWidth - 84, 37, toRgb(vt));
					break;
					case 5:
						drawOutlinedString(getText(30), screenWidth - 56, 37, toRgb(vt));
					break;
				}
			}
			if (!screenDrawn || !loading || selectedIndex < 0) {
				if (screenDrawn && (focusIndex >= 0) && hitBoxes[focusIndex].left > 0 && hitBoxes[focusIndex].right > 0) {
					drawRect(hitBoxes[focusIndex].left, hitBoxes[focusIndex].top - 1, hitBoxes[focusIndex].right - hitBoxes[focusIndex].left, hitBoxes[focusIndex].bottom - hitBoxes[focusIndex].top - 1, rgb(250, 250, 0));
				}
				return;
			}
			// Find the hit box of the selected entry and let its text blink
			int i;
			for (i = 0; i < 20 && hitBoxes[i].left != 0 && hitBoxes[i].id != selectedIndex; i++) {
			}
			if (selectedIndex >= 40) {
				if (selectedIndex >= 100 && Journal.entries[selectedIndex - 100].note != null) {
					drawString(Journal.entries[selectedIndex - 100].note, 38, hitBoxes[i].top, frameCount / 2 % 2 != 0 ? 16711680 : 13158600);
				}
			} else {
				drawString(Journal.entries[selectedIndex].title, 47, hitBoxes[i].top, frameCount / 2 % 2 != 0 ? 16711680 : 7829367);
			}
		}
	}

	protected static final void resetSelection() {
		focusIndex = -1;
		Journal.scrollY = Journal.baseY - 5;
		screenDrawn = false;
		Journal.dirty = true;
	}

	// ==========================================================
	// Framed button (bordered box with corner pieces)
	// ==========================================================

	private static void drawFrame(int x, int y, int w, int h) {
		// Outer border
		drawRect(x - 1, y - 1, 72, 93, rgb(28, 36, 40));
		// Corner pieces
		drawImageRegion(3, x, y, 7, 5, 0, 1, 6); // top-left 7x5
		drawImageRegion(3, x + 70 - 7, y, 7, 5, 256, 1, 6); // top-right
		drawImageRegion(3, x, y + 91 - 5, 7, 5, 0, 1, 41); // bottom-left
		drawImageRegion(3, x + 70 - 7, y + 91 - 5, 7, 5, 256, 1, 41); // bottom-right
		// Side pieces
		drawImageRegion(3, x, y, 2, 14, 0, 1, 11); // left top
		drawImageRegion(3, x, y + 91 - 14, 2, 14, 512, 1, 11); // left bottom
		drawImageRegion(3, x + 70 - 2, y, 2, 14, 0, 1, 11); // right top
		drawImageRegion(3, x + 70 - 2, y + 91 - 14, 2, 14, 512, 1, 11); // right bottom
		// Solid side strips
		fillRect(x, y + 14, 2, 63, 11253935);
		fillRect(x + 70 - 2, y + 14, 2, 63, 11253935);
		// Top and bottom edge pieces
		drawImageRegion(3, x + 7, y, 22, 2, 0, 8, 6); // top left
		drawImageRegion(3, x + 70 - 29, y, 22, 2, 256, 8, 6); // top right
		drawImageRegion(3, x + 7, y + 91 - 2, 22, 2, 0, 8, 6); // bottom left
		drawImageRegion(3, x + 70 - 29, y + 91 - 2, 22, 2, 256, 8, 6); // bottom right
		// Solid middle strips
		fillRect(x + 29, y, 12, 2, 11253935);
		fillRect(x + 29, y + 91 - 2, 12, 2, 11253935);
	}

	// ==========================================================
	// Background scene (repeating ground tiles)
	// ==========================================================

	private static void drawBackground() {
		if (screenDrawn) return;
		drawSprite(55, halfWidth - 120, 0, 0, 0, 0);
		drawSprite(56, halfWidth, 0, 0, 0, 0);
		if (screenWidth > 240) {
			drawSprite(59, halfWidth - 160, 0, 0, 0, 0);
			drawSprite(60, halfWidth + 120, 0, 0, 0, 0);
		}
		for (int i = 0; i < screenWidth; i += 10) {
			drawSprite(57, i, 240, 0, 0, 0);
			if (screenHeight > 320) {
				drawSprite(58, i, 320, 0, 0, 0);
			}
		}
	}

	// ==========================================================
	// Title screen
	// ==========================================================

	protected static final void drawTitle() {
		drawBackground();
		drawCenteredString(getText(18), halfWidth, halfHeight + 60, 16777215, 0);
		CallbackRegistry.getMenuHandler().start2();
		screenDrawn = true;
	}

	// ==========================================================
	// White splash screen
	// ==========================================================

	protected static final void drawOverlay() {
		if (screenDrawn) return;
		fillRect(0, 0, screenWidth, screenHeight, 16777215);
		drawSprite(61, halfWidth - 60, halfHeight - 90, 0, 0, 0);
		screenDrawn = true;
	}

	// ==========================================================
	// Toggle / loading screen
	// ==========================================================

	protected static final void drawToggle() {
		int cur;
		if ((cur = GameMenu2.selectedIndex) <= 1) GameMenu2.selectedIndex = cur = loading ? 1 : 0;
		if (!screenDrawn) {
			drawBackground();
			screenDrawn = true;
		}
		drawAnimation(9900015, cur, tickCount, 0, halfWidth, (screenHeight * 3) / 4 - 20, true);
		drawAnimation(9900016, GameMenu2.selectedIndex, tickCount, 0, halfWidth, (screenHeight * 3) / 4 - 20, true);
	}

	// ==========================================================
	// Level selection list
	// ==========================================================

	protected static final void drawLevelList() {
		int listX = 0;
		int listW = GameMenu2.screenWidth;
		int listY = 50;
		int listBottom = screenHeight - 110;
		int rowH = 40;
		int maxVisible = (screenHeight - 160) / rowH;
		if (levelList == null) return;

		if (!screenDrawn) {
			// Full background redraw
			fillRect(listX, 0, listW, screenHeight, 0);
			drawBarDecoration(-5, 0, 512);
			drawBackdrop(15);
			drawSprite(36, halfWidth - 67, 20, 0, 0, 0);
			drawTitleString(getText(43), halfWidth, 25, 16776960);
			drawSideFrame(-13, listW - 20, 13);

			drawStripe(listX, 45, 3);
			drawStripe(listX, listBottom, 3);
			drawBarDecoration(-20, listBottom + 3, 512);
			// Right scrollbar
			drawScrollTrack(-12, listW - 20, listBottom);
			drawBarDecoration(-20, screenHeight - 26, 0);
			drawTextButton(getText(44), halfWidth - 42, screenHeight - 44, 84, 1, 16777215, 7877120);

			for (int row = levelList.first;
					row < levelList.count && row < levelList.first + maxVisible; ++row) {
				int yp = (row - levelList.first) * rowH + listY;
				int xo = GameMenu2.originX;
				if (selectedIndex != row) {
					drawImageRegion(79, xo, yp, 62, 37, 256, 0, 17);
					for (int n = 0; n < 5; ++n) {
						drawImageRegion(79, xo + 62 + n * 27, yp, 27, 37, 0, 0, 17);
					}
					drawImageRegion(79, xo + 178, yp, 62, 37, 0, 0, 17);
					drawCenteredString(levelList.entries[row].label, halfWidth, yp + 12, levelList.entries[row].color, 0);
				} else {
					drawImageRegion(67, xo, yp, 62, 37, 256, 0, 17);
					for (int n = 0; n < 5; ++n) {
						drawImageRegion(67, xo + 62 + n * 27, yp, 27, 37, 0, 0, 17);
					}
					drawImageRegion(67, xo + 178, yp, 62, 37, 0, 0, 17);
					drawImageRegion(67, xo + 30, yp + 9, 66, 17, 0, 0, 0);
					drawCenteredString(levelList.entries[row].label, halfWidth, yp + 12 - 1,
							levelList.entries[row].color, 0);
				}
			}

			// Page indicator
			if (levelList.count > maxVisible) {
				drawImageRegion(32, halfWidth - 70, screenHeight - 78, 32, 10, 1792, 0, 10);
				drawImageRegion(32, halfWidth + 60, screenHeight - 78, 32, 10, 768, 0, 10);
				String pageInfo;
				drawOutlinedString(pageInfo = formatText(getText(78),
						selectedIndex / maxVisible + 1,
						levelList.count / maxVisible
								+ (levelList.count % maxVisible > 0 ? 1 : 0)), halfWidth, screenHeight - 68, 16424960);
			}

			screenDrawn = true;
		} else {
			if (loading) {
				// Waiting state
				fillRect(halfWidth - 30, screenHeight - 72, 60, 24, 0);
				drawAnimation(9900011, 0, tickCount, 0, halfWidth, screenHeight - 60, true);
			} else {
				int yp = (selectedIndex - levelList.first) * rowH + listY;
				if (levelList.slide < 120) {
					levelList.slide += (126 - levelList.slide) / 6;
				}
				int xo = GameMenu2.originX;
				drawImageRegion(67, xo, yp, 62, 37, 256, 0, 17);
				for (int n = 0; n < 5; ++n) {
					drawImageRegion(67, xo + 62 + n * 27, yp, 27, 37, 0, 0, 17);
				}
				drawImageRegion(67, xo + 178, yp, 62, 37, 0, 0, 17);
				drawImageRegion(67, xo + 30, yp + 9, 66, 17, 0, 0, 0);
				drawImageRegion(67, xo + 120 + levelList.slide - 80, yp + 9, 54, 15, 0, 0,
						54);
				drawCenteredString(levelList.entries[selectedIndex].label, halfWidth, yp + 11, levelList.entries[selectedIndex].color, 0);
			}
		}
	}

	private static void drawSeparator(int x, int y) {
		drawSprite(48, x, y, 256, 0, 0);
		drawSprite(48, x + 42, y, 0, 0, 0);
	}

	// ==========================================================
	// Expanding info panel
	// ==========================================================

	private static void drawProgressBar(int centerX, int y) {
		// Panel width follows DialogState.extent, capped at 142
		int bw = DialogState.extent;
		if (bw > 142) bw = 142;
		int half = bw / 2;

		// Nested fills and outlines
		fillRect(centerX - half + 3, y + 3, bw - 5, 42, 5247233);
		fillRect(centerX - half + 8, y + 5, bw - 15, 38, 6624768);
		fillRect(centerX - half + 12, y + 7, bw - 23, 34, 8395008);
		drawRect(centerX - half, y, bw, 47, 13739935);
		drawRect(centerX - half + 1, y + 1, bw - 2, 45, 7357777);
		drawRect(centerX - half + 2, y + 2, bw - 4, 43, 3424064);

		// Corner pieces
		drawImageRegion(29, centerX - half, y, 25, 17, 0, 0, 0);
		drawImageRegion(29, centerX - half, y + 31, 25, 17, 512, 0, 0);
		drawImageRegion(29, centerX + half - 24, y, 25, 17, 0, 47, 0);
		drawImageRegion(29, centerX + half - 24, y + 31, 25, 17, 512, 47, 0);
	}

	// ==========================================================
	// Character selection screen (18 choices in three framed groups)
	// ==========================================================

	protected static final void drawMainScreen() {
		if (++frameCount > 50000) {
			frameCount = 0;
		}
		int yo = screenHeight * 3 / 4 - 42;
		int bx = (halfWidth - 106) / 2 + DialogState.width;
		int by = 62;
		int xo = (screenWidth - 210) / 4;
		int buttonInc = (screenWidth - 210) / 4 + 70;

		if (halfHeight > 160) {
			by = 62 + (halfHeight - 160) / 2;
		}
		if (!screenDrawn) {
			// Clear whole screen to black
			fillRect(0, 0, screenWidth, screenHeight, 0);
			drawBarDecoration(0, 0, 512);
			drawStripe(0, 0, 3);
			drawScrollTrack(-12, screenWidth - 20, 0);
			// Header
			drawHeader(getText(41), 0);
			drawSeparator(bx, by);
			drawImageRegion(38, halfWidth + 35, by - 18, 45, 29, 0, 0, 0);
			drawImageRegion(38, halfWidth + 80, by - 18, 45, 29, 256, 0, 0);
			if (GameMenu2.selectedIndex >= 0) {
				drawIcon(100001 + GameMenu2.selectedIndex, halfWidth - 5, by - 39);
			}
			drawString(getText(105), halfWidth + 48, by - 16, 16777215);
			drawString(getText(106), halfWidth + 48, by - 2, 16777215);
			drawString(getText(45 + GameMenu2.selectedIndex / 6), halfWidth + 85, by - 16, 16777215);
			drawString(getText(107 + GameMenu2.selectedIndex / 3 % 2), halfWidth + 85, by - 2,
					16777215);

			fillRect(0, halfHeight + 5, screenWidth, halfHeight - 5, 2173744);
			drawDivider(halfHeight + 5);
			drawFooter(screenHeight - 22);
			fillGradient(xo + 0, yo, BTN_W, BTN_H, 4206592, 16445440);
			fillGradient(xo + buttonInc, yo, BTN_W, BTN_H, 4718660, 16025837);
			fillGradient(xo + (buttonInc << 1), yo, BTN_W, BTN_H, 28, 4013562);

			for (int i = 0; i < 3; ++i) {
				drawFrame(xo + i * buttonInc, yo, BTN_W, BTN_H);
			}
			// Six choices per group, laid out in two columns of three
			for (int j = 0; j < 18; ++j) {
				drawCenteredIcon(j + 2000001, xo + j / 6 * buttonInc + 18 + 33 * (j / 3 % 2), j % 3 * 26 + 20
						+ yo, 0);
			}

			/* group headers */
			if (DialogState.tick > 15) {
				drawImageRegion(27, xo + 0 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 0);
				drawImageRegion(27, xo + 1 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 50);
				drawImageRegion(27, xo + 2 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 25);
			}

			if (DialogState.tick > 8 && halfHeight >= 160) {
				int wd;
				if ((wd = (DialogState.tick - 8) << 1) > 26) {
					wd = 26;
				}
				drawScrollingStrip(5, 0, halfHeight + 5 - wd, screenWidth, wd, 86, frameCount << 1, 0);
			}
			// Soft key labels
			drawString(getText(288), screenWidth - 40, screenHeight - 20, 13158600);
			drawString(getText(34), 16, screenHeight - 20, 13158600);
			screenDrawn = true;
		} else {
			// Handle animation frames
			if (DialogState.tick < 200) {
				++DialogState.tick;
			}
			if (DialogState.tick >= 5 && DialogState.tick < 20 && halfHeight >= 160) {
				fillRect(0, halfHeight + 5, screenWidth, yo - halfHeight - 5, 2173744);
				drawDivider(halfHeight + 5);
				/* group headers drop in one after another */
				if (DialogState.tick <= 15) {
					drawImageRegion(27, xo + 0 * buttonInc + 16, -((15 - DialogState.tick) * (15 - DialogState.tick) / 6) - 14 + yo, 48, 25, 0, 0, 0);
				}
				if (DialogState.tick > 7 && DialogState.tick <= 17) {
					drawImageRegion(27, xo + 1 * buttonInc + 16, -((17 - DialogState.tick) * (17 - DialogState.tick) / 6) - 14 + yo, 48, 25, 0, 0, 50);
				}
				if (DialogState.tick > 9 && DialogState.tick <= 19) {
					drawImageRegion(27, xo + 2 * buttonInc + 16, -((19 - DialogState.tick) * (19 - DialogState.tick) / 6) - 14 + yo, 48, 25, 0, 0, 25);
				}
			}
			if (DialogState.tick > 8 && halfHeight >= 160) {
				int wd;
				if ((wd = (DialogState.tick - 8) << 1) > 26) {
					wd = 26;
				}
				drawScrollingStrip(5, 0, halfHeight + 5 - wd, screenWidth, wd, 86, frameCount << 1, 0);
			}
			if (DialogState.tick > 20 && DialogState.extent < 300) {
				DialogState.extent += 50;
				if (DialogState.extent > 300) {
					DialogState.extent = 300;
				}
				if (DialogState.extent < 200) {
					drawProgressBar(bx + 160, by + 13);
				}
				if (DialogState.extent == 200 && GameMenu2.selectedIndex >= 0 && GameMenu2.selectedIndex <= 17) {
					drawString(getText(110 + (GameMenu2.selectedIndex << 1)), bx + 93, by + 22, 16777215);
					drawString(getText(110 + (GameMenu2.selectedIndex << 1) + 1), bx + 93, by + 37, 16777215);
				}
			}
			if (!loading) {
				int color = 250;
				int sel = GameMenu2.selectedIndex;
				int cx = xo + sel / 6 * buttonInc + 18 + 33 * (sel / 3 % 2);
				int cy = sel % 3 * 26 + 20 + yo;
				if ((tickCount / 2) % 2 != 0) {
					color = 60;
				}

				/* selector */
				drawGlow(cx, cy, 36, 256);

				/* blinking diamond around the selected choice */
				int outline = 0;
				drawLine(cx - 18, cy, cx, cy - 18, color, color, color);
				drawLine(cx + 18, cy, cx, cy - 18, color, color, color);
				drawLine(cx + 18, cy, cx, cy + 18, color, color, color);
				drawLine(cx - 18, cy, cx, cy + 18, color, color, color);
				drawCenteredIcon(2000001 + GameMenu2.selectedIndex, cx, cy, 0);
			} else {
				int sel = GameMenu2.selectedIndex;
				int cx = xo + sel / 6 * buttonInc + 18 + 33 * (sel / 3 % 2);
				int cy = sel % 3 * 26 + 20 + yo;

				drawGlow(cx, cy, 36, 256);
				drawCenteredIcon(2000001 + GameMenu2.selectedIndex, cx, cy, 0);

				if (DialogState.tick == 195) {
					fillRect(bx + 84, by + 13, 142, 43, 16777215);
				} else if (DialogState.tick == 196) {
					drawProgressBar(bx + 156, by + 13);
					DialogState.extent = 150;
				}

				drawAnimation(9900011, 0, tickCount, 0, halfWidth, halfHeight - 10, true);
			}
			if (DialogState.width > 0) {
				fillRect(91, 81, DialogState.width, 40, 0);
				DialogState.width = DialogState.width - (DialogState.width / 3 + 1);
				if (DialogState.width < 0) {
					DialogState.width = 0;
				}
			}
			// Clear the area above the separator
			fillRect(bx, by - 30, 84, 30, 0);
			drawSeparator(bx, by);
			if (DialogState.tick > 5) {
				drawAnimation(2000001 + GameMenu2.selectedIndex, 0, tickCount, 0, bx + 42, by + 32, true);
			}

			/* group headers */
			if (DialogState.tick > 15) {
				drawImageRegion(27, xo + 0 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 0);
				drawImageRegion(27, xo + 1 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 50);
				drawImageRegion(27, xo + 2 * buttonInc + 16, yo - 14, 48, 25, 0, 0, 25);
			}
		}
	}

}
