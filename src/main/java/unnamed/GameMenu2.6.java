package unnamed;

public final class GameMenu2 extends GameMain {
	private static int frameCounter;
	private static int scrollOffset;
	private static int focusIndex;
	private static HitBox[] hitBoxes;

	private static final int[] buttonWidths;
	private static final int[] buttonX;
	private static final int[] buttonY;
	private static final int[] iconIds;
	private static final int[] frameX;
	private static final int[] frameY;

	protected static final void drawPanel() {
		int btnIdx;
		int textY;
		int tabIdx, itemIdx, slotIdx;

		if (chat == null)
			return;

		tick++;
		if (tick > 50000)
			tick = 0;

		if (!dirty && chat.h >= 90) {
			fillBox(halfWidth - chat.d, 0, chat.d << 1, screenHeight, 2173744);
			drawFrame(false);

			drawDualLabel(16777215, 0, chat.e, getText(81), getText(35));

			drawBackdrop();
			if ((btnIdx = chat.f - 149) >= 91)
				btnIdx = 91;
			drawBoxFrame(0, baseY + 287 - btnIdx, screenWidth, btnIdx + 6, 2638146);

			drawStatLabels();
			drawHeader();

			for (btnIdx = 0; btnIdx < 6; btnIdx++) {
				drawCloseButton(buttonX[btnIdx], buttonY[btnIdx]);
				drawPlayerName(buttonX[btnIdx], buttonY[btnIdx], btnIdx);
			}

			if (chat.b == 0) {
				if (chat.s[selIndex] == 0)
					drawItemDetails(null);
				else
					drawItemDetails(chat.v[chat.s[selIndex] - 1]);

				drawStatValue(chat.l, panelX + 183, panelY + 72, 16777215);
				drawStatValue(chat.m, panelX + 183, panelY + 90, 16777215);
				drawStatValue(chat.n, panelX + 183, panelY + 108, 16777215);
				drawStatValue(chat.o, panelX + 183, panelY + 126, 16777215);
				drawStatValue(chat.p, panelX + 183, panelY + 144, 16777215);
				drawStatValue(chat.q, panelX + 183, panelY + 162, 16777215);
			} else {
				if (chat.i == 0 || chat.u == null)
					drawItemDetails(null);
				else
					drawItemDetails(chat.u[chat.i - 1]);
			}

			dirty = true;
			if (chat.b == 1)
				drawOptionsMenu();
			textState.d = -20;
			return;
		}

		String tooltip = null;
		if (chat.b == 1) {
			if (inventory.b != 82) {
				if (inventory.b < 82) {
					inventory.b += 3 + (82 - inventory.b) / 3;
					if (inventory.b > 82)
						inventory.b = 82;
					drawOptionsMenu();
				}
			} else {
				itemIdx = 0;
				for (slotIdx = chat.k; slotIdx < chat.j; slotIdx++) {
					if (slotIdx < chat.k + 5) {
						if (slotIdx == 0) {
							if (chat.i == 0) {
								textY = screenWidth + 16 - inventory.b;
								String menuLabel = getText(76);
								drawStripesDefault(screenWidth - inventory.b + 2, panelY + 78 + itemIdx * 20, 77, 16, 16711680);
								fillClipped(screenWidth - inventory.b + 2, panelY + 77 + itemIdx * 20, screenWidth - inventory.b + 78, panelY + 77 + itemIdx * 20, 18, 16435200, 16435200);
								if (chat.j == 1) {
									menuLabel = getText(68);
									textY = screenWidth + 16 - inventory.b + 20;
								}
								drawTextLine(menuLabel, textY, panelY + 81 + itemIdx * 20, blink && tick % 2 != 0 ? 6579300 : 16777215);
							}
							itemIdx++;
						} else if (chat.u[slotIdx - 1].e > 0) {
							if (chat.i == slotIdx) {
								drawStripesDefault(screenWidth - inventory.b + 2, panelY + 78 + itemIdx * 20, 77, 16, 16711680);
								fillClipped(screenWidth - inventory.b + 2, panelY + 77 + itemIdx * 20, screenWidth - inventory.b + 78, panelY + 77 + itemIdx * 20, 18, 16435200, 16435200);
								drawIconAt(chat.u[slotIdx - 1].i, screenWidth + 10 - inventory.b, panelY + 81 + itemIdx * 20, blink && tick % 2 != 0 ? 6579300 : 16777215);
							}
							itemIdx++;
						}
					}
				}
			}
			if (chat.i > 0 && chat.u != null && chat.u[chat.i - 1].e > 0 && chat.u[chat.i - 1].h != null)
				tooltip = chat.u[chat.i - 1].h;
		} else {
			if (chat.d < halfWidth) {
				chat.d += 20;
				if (chat.d > halfWidth)
					chat.d = halfWidth;
				fillBox(halfWidth - chat.d, 0, chat.d << 1, screenHeight, 2173744);
			} else if (chat.e < 26) {
				chat.e += 2 + (26 - chat.e) / 5;
				if (chat.e > 26)
					chat.e = 26;
				drawDualLabel(16777215, 0, chat.e, getText(81), getText(35));
			}

			if (chat.f < screenWidth && chat.e > 20) {
				chat.f += 5 + (screenWidth - chat.f) / 4;
				if (chat.f > screenWidth)
					chat.f = screenWidth;
				drawBackdrop();
				if (chat.f > 149) {
					if ((btnIdx = chat.f - 149) >= 91)
						btnIdx = 91;
					drawBoxFrame(0, baseY + 287 - btnIdx, screenWidth, btnIdx + 6, 2638146);
				}
				if (chat.f == screenWidth)
					drawStatLabels();
			} else if (chat.f == screenWidth) {
				if (chat.g < 22) {
					chat.g += 1 + (22 - chat.g) / 6;
					if (chat.g > 22)
						chat.g = 22;
					drawHeader();
				}

				if (chat.h < 90) {
					chat.h += 6;
					if (chat.h >= 30) {
						btnIdx = (chat.h - 30) / 10;
						if (btnIdx < 6)
							drawCloseButton(buttonX[btnIdx], buttonY[btnIdx]);
					}
				} else {
					if (selIndex >= 0 && selIndex <= 5) {
						drawStripesDefault(buttonX[selIndex], buttonY[selIndex] + 1, 61, 14, 16711680);
						drawBorderRect(buttonX[selIndex] + 1, buttonY[selIndex] + 1, 59, 15, 16435200);
						drawPlayerName(buttonX[selIndex], buttonY[selIndex], selIndex);
					}
				}
			}

			if (chat.f == screenWidth && chat.h >= 90 && chat.s[selIndex] > 0)
				if (chat.v[chat.s[selIndex] - 1].h != null)
					tooltip = chat.v[chat.s[selIndex] - 1].h;
		}

		// Tooltips wider than the box scroll horizontally
		if (tooltip != null && (textY = measureText(tooltip)) > 120) {
			tabIdx = textState.d;
			Rect tooltipFrame = frameRect;
			if (tabIdx < 0)
				tabIdx = 0;
			else
				tabIdx = -tabIdx;

			textState.d++;
			if (textState.d > textY - 50)
				textState.d = -20;

			fillBox(50, baseY + 232, 120, 13, 2637888);
			drawRectFrame(tooltipFrame, 50, baseY + 218, 120, 70);
			drawCenteredText(tooltip, tabIdx + 50, baseY + 233, tooltipFrame, 16777215);
		}
	}

	protected static final void drawScreen() {
		int i;
		int y;
		int currentY;
		int peekY;
		int visible;
		int vis;
		int j;
		int y0;
		int destY;

		tick++;
		if (tick > 50000)
			tick = 0;

		switch (screenState) {
			case 1:
				if (!dirty && inventory.b == 82 * inventory.c) {
					drawInventoryPanel();
					dirty = true;
					return;
				}

				currentY = 82 * inventory.c;
				peekY = 82 * (inventory.c - 1);
				y = holder.a - 25 - 7 - 21 * inventory.e;

				Rect inventoryClip;
				drawRectFrame(inventoryClip = new Rect(), 0, 0, screenWidth, screenHeight);

				if (inventory.b != currentY) {
					if (inventory.b < currentY) {
						inventory.b += 3 + (currentY - inventory.b) / 3;
						if (inventory.b > currentY)
							inventory.b = currentY;

						if (inventory.d == 0) {
							destY = inventory.b - currentY;
							visible = 25 + inventory.e * 21 + 7;
							vis = inventory.e;
							drawHeaderFrame(destY, y, 82, visible, 82);

							i = 0;
							for (; i < inventory.e; ++i)
								drawItemEntry(inventory.i[i], inventory.b - 82 + 12, y + 25 + i * 21 + 3, inventoryClip);
						} else {
							j = inventory.h;
							i = 82 + (inventory.b - currentY);
							visible = 25 + inventory.e * 21 + 7;
							vis = inventory.e;
							drawHeaderFrame(peekY, j, i, visible, 82);

							drawRectFrame(inventoryClip, 82, 0, screenWidth, screenHeight);
							for (i = inventory.f; i < inventory.f + inventory.e; ++i)
								drawItemEntry(inventory.i[i], inventory.b - 82 + 12, inventory.h + 25 + (i - inventory.f) * 21 + 3, inventoryClip);
						}
						return;
					}

					if (inventory.b < currentY || dirty)
						return;
					inventory.b = currentY;
					drawInventoryPanel();
					dirty = true;
					return;
				}

				if (inventory.d == 0) {
					if (selIndex >= 0 && selIndex < inventory.g) {
						i = selIndex;
						y0 = y + 25 + selIndex * 21;
						vis = tick;
						drawItemSlot(i, peekY, y0, inventoryClip);
					}
				} else {
					y = inventory.h;
					if (selIndex >= 0 && focusIndex < inventory.g) {
						i = focusIndex;
						y0 = y + 25 + (focusIndex - inventory.f) * 21;
						vis = tick;
						drawItemSlot(i, peekY, y0, inventoryClip);
					}
				}

				if (dirty && blink && selIndex >= 0 && selIndex < 40) {
					if (inventory.d == 0) {
						if (selIndex >= 0 && selIndex < inventory.g)
							drawItemIcon(inventory.i[selIndex].d, peekY + 15, y + 25 + selIndex * 21 + 3, inventoryClip, tick % 2 == 1 ? 16407130 : 16777215);
					} else {
						y = inventory.h;
						if (selIndex >= 0 && focusIndex < inventory.g)
							drawItemIcon(inventory.i[focusIndex].d, peekY + 15, y + 25 + (focusIndex - inventory.f) * 21 + 3, inventoryClip, tick % 2 == 1 ? 16407130 : 16777215);
					}
				}
				return;
			case 3:
				updateSidePanel();
				return;
			case 2:
				Rect shopFrame;
				int itemY;
				int itemX;
				int listIdx;

				if (!dirty && frameCounter == 208) {
					i = 0;
					drawRectFrame(shopFrame = frameRect, 15, 40, 135, 130);
					fillBox(0, 0, screenWidth, frameCounter, 0);
					drawTiled(5, 0, frameCounter - scrollOffset, screenWidth, scrollOffset, 86, tick << 1, 0);
					drawTiled(5, 0, 0, screenWidth, scrollOffset - 3 < 0 ? 0 : scrollOffset - 2, 86, tick, 512);

					drawTopBottomBars();
					drawGradientClipped(0, frameCounter + 1, 2);
					fillClipped(0, frameCounter, screenWidth, frameCounter, 3, 4210752, 4210752);

					for (listIdx = topIndex; listIdx < entryCount && listIdx < topIndex + 6; ++listIdx) {
						itemY = 40 + i * 20 + (frameCounter - 208);
						itemX = 15 + i * 5 + (halfWidth - 120) / 2;
						if (entries[listIdx].e != null) {
							if (selIndex == listIdx)
								drawListEntry(entries[listIdx], itemX, itemY, 1);
							else
								drawListEntry(entries[listIdx], itemX, itemY, 0);
							++i;
						}
					}

					drawSlider(halfWidth + 17, frameCounter - 151);

					if (selIndex > 0)
						drawArrowButton(23, halfWidth / 3 + 5, 28, 0, 0, 0);
					if (selIndex < entryCount - 1)
						drawArrowButton(23, halfWidth / 2 + 15, 165, 512, 0, 0);

					if (pageCount > 0) {
						if (curPage > 0)
							drawTiledBar(32, halfWidth + 26, 94, 32, 10, 1792, 0, 10);
						if (curPage < pageCount)
							drawTiledBar(32, halfWidth + 106, 94, 32, 10, 768, 0, 10);
					}

					for (listIdx = 0; listIdx < pageCount; ++listIdx) {
						if (listIdx == curPage - 1)
							drawArrow(24, halfWidth + 50 + listIdx * 20 - 9, 164, 0, 0, 0);
						drawTiledBar(31, halfWidth + 50 + listIdx * 20, 165, 6, 6, 0, 14, 0);
					}

					drawRectFrame(shopFrame, halfWidth + 30, 25, halfWidth - 30, 35);
					if (curPage == 0) {
						drawPortrait(record.o.u, shopFrame.a + 14, 75);
						drawNameText(record.o.w, shopFrame.a + 8 + slideX, 27, shopFrame, 16777215, 240);
						drawCenteredText(menuState.q, shopFrame.a + 8, 40, shopFrame, 16711680);
						drawDigitIcon(record.o.k, shopFrame.a + 20, 130);
						drawCountLabel(record.c, shopFrame.a + 62, 58);
					} else {
						if (pageCount < curPage)
							curPage = pageCount;
						drawPortrait(slots[curPage - 1].o.u, shopFrame.a + 14, 75);
						drawPortraitFrame(slots[curPage - 1].o.u);
						drawNameText(slots[curPage - 1].o.w, shopFrame.a + 8 + slideX, 27, shopFrame, 16777215, 16711680);
						drawCenteredText(menuState.q, shopFrame.a + 8, 40, shopFrame, 16711680);
						drawDigitIcon(slots[curPage - 1].o.k, shopFrame.a + 20, 130);
						drawCountLabel(slots[curPage - 1].c, shopFrame.a + 62, 58);
					}

					dirty = true;
				} else {
					drawSidebarPanel();
				}
				return;
			case 4:
				updateTransition();
				return;
			case 5:
				drawInventory();
				return;
		}
	}

	protected static final void runFrame() {
		if (holder.e)
			drawMinimapPanel();

		if (frameParity % 2 == 0) {
			tickScroll();
			tickBlink();
		}
		drawMainPanel(true);
	}

	private static void useSelectedItem() {
		if (inventory.d == 0) {
			if (inventory.i[selIndex].e.a <= 0) {
				inventory.c = 2;
				inventory.d = inventory.i[selIndex].b;
				prepareSelection();
				focusIndex = inventory.f;
				dirty = false;
			} else if (inventory.i[selIndex].a != 99)
				activateEntry(inventory.i[selIndex].e, true);
		} else if (inventory.i[focusIndex].e.a > 0 && inventory.i[focusIndex].a != 99)
			activateEntry(inventory.i[focusIndex].e, true);
	}

	private static void chooseMenuEntry() {
		if (menuState.s[menuState.d].e.a == 0) {
			int optBased = menuState.o;
			if (menuState.s[menuState.d].c > 0)
				optBased = menuState.s[menuState.d].c;

			openScreen(205, menuState.l, menuState.s[menuState.d].a, optBased, 0, 0, true);
		} else
			activateEntry(menuState.s[menuState.d].e, true);
	}

	private static void nextPage() {
		if (menuState.c < menuState.f - 1) {
			menuState.b = 5;
			menuState.c++;
			menuState.a = 0;
		} else {
			if (menuState.g == 0)
				goBack(0);
			if (menuState.g == 1)
				openScreen(205, menuState.l, 0, menuState.o, 0, 0, true);
			else if (menuState.g == 2) {
				menuState.h = 1;
				menuState.a = 0;
			}
		}
	}

	private static void closeMenuIfFull() {
		if (record.o.j >= 10)
			goBack(0);
	}

	private static void handleClick(int x, int y) {
		int menuX;
		int menuY;

		if (menuState.i != 0)
			return;

		menuY = 32 + (viewHeight - menuState.j) / 2;
		if (menuState.h == 0) {
			if (y >= menuY && y <= menuY + menuState.j)
				nextPage();
			else
				closeMenuIfFull();
			return;
		}

		int itemY;
		itemY = menuY + 140 - 61 + 20;
		menuX = (screenWidth - menuState.k) / 2;
		if (x >= menuX && x <= menuX + menuState.k && y >= menuY) {
			for (int itemIndex = 0; itemIndex < 8 && itemIndex < menuState.e; ++itemIndex) {
				if (y > itemY && y < itemY + 20) {
					if (menuState.d != itemIndex) {
						menuState.d = itemIndex;
						menuState.a = 0;
					} else
						chooseMenuEntry();
					return;
				}
				itemY += 20;
			}
		} else
			closeMenuIfFull();
	}

	private static void resumeMenu() {
		dirty = false;
		setMode(2);
	}

	private static void moveCursorUp() {
		while (true) {
			dirty = false;
			if (list.e > 0) {
				list.e--;
				return;
			}

			if (list.b <= 0)
				return;
			list.b--;

			if (list.a == 0) {
				if (cells[list.b].o.v > 0) {
					list.f--;
					return;
				}

				moveCursorUp();
				return;
			} else if (list.a == 1) {
				if (items[list.b].v > 0 && items[list.b].k == 2) {
					list.f--;
					return;
				}

				moveCursorUp();
				return;
			} else {
				if (list.a != 2)
					break;
				if (items[list.b].v > 0 && items[list.b].k == 1) {
					list.f--;
					return;
				}
			}
		}
	}

	private static void moveCursorDown() {
		while (true) {
			dirty = false;
			if (list.e < list.d - 1) {
				list.e++;
				return;
			}

			if (list.f >= list.c - list.d)
				return;
			list.b++;

			if (list.a == 0) {
				if (cells[list.b].o.v > 0) {
					list.f++;
					return;
				}

				moveCursorDown();
				return;
			} else if (list.a == 1) {
				if (items[list.b].v > 0 && items[list.b].k == 2) {
					list.f++;
					return;
				}

				moveCursorDown();
				return;
			} else {
				if (list.a != 2)
					break;
				if (items[list.b].v > 0 && items[list.b].k == 1) {
					list.f++;
					return;
				}
			}
		}
	}

	private static void nextTab() {
		list.a++;
		if (list.a > 2) {
			goBack(0);
		} else {
			resetTabs();
			dirty = false;
		}
	}

	private static void handlePanelClick(int x, int y) {
		int panelX = screenWidth - inventory.b;
		int panelY;

		panelY = holder.a - 195;
		
		if (y < 32 && x > 180)
			nextTab();
		else if (x >= panelX && y > panelY + 30 && y < panelY + 50)
			moveCursorUp();
		else if (x >= panelX && y > panelY + 170 && y < panelY + 190)
			moveCursorDown();
		else if (x >= panelX && y >= panelY + 50 && y <= panelY + 170) {
			int listIdx;
			if ((listIdx = (y - panelY - 50) / 20) >= 0 && listIdx < list.d) {
				list.e = listIdx;
				resumeMenu();
			}
		} else {
			goBack(0);
		}
	}

	private static void handleShopClick(int x, int y) {
		if (y > 200)
			goBack(0);
		else {
			int itemY;
			int itemIdx;
			int listIdx;
			if (y > 82 && y < 135 && x > halfWidth && x < halfWidth + 38) {
				if (curPage > 0) {
					--curPage;
					refreshCursor();
					dirty = false;
					slideX = -25;
				}
			} else if (y > 82 && y < 135 && x > halfWidth + 100) {
				if (curPage < pageCount && pageCount > 0) {
					++curPage;
					refreshCursor();
					dirty = false;
					slideX = 25;
				}
			} else if (y > 13 && y < 33 && x > 9 && x < 95) {
				if (selIndex > 0) {
					--selIndex;
					if (selIndex < topIndex)
						topIndex = selIndex;
					dirty = false;
				}
			} else if (y > 160 && y < 182 && x > 50 && x < 138) {
				if (selIndex < entryCount - 1) {
					++selIndex;
					if (selIndex > topIndex + 6 - 1)
						topIndex = selIndex - 5;
					dirty = false;
				}
			} else if (y > 36 && y < 158 && x < halfWidth) {
				listIdx = 0;
				for (itemIdx = topIndex; itemIdx < entryCount && itemIdx < topIndex + 6; ++itemIdx) {
					itemY = 40 + listIdx * 20 + (frameCounter - 208);
					if (entries[itemIdx].e != null) {
						if (y > itemY && y < itemY + 19) {
							if (selIndex != itemIdx) {
								selIndex = itemIdx;
								dirty = false;
							} else if (entries[selIndex].f.a > 0) {
								activateEntry(entries[selIndex].f, true);
								if (entries[selIndex].d == 999)
									pending = 0;
							}
						}

						++listIdx;
					}
				}
			}
		}
	}

	private static void handleMainClick(int x, int y) {
		int listIdx;

		if (dirty) {
			if (y < 20) {
				goBack(0);
				return;
			}

			if (y >= screenHeight - 29 && y <= screenHeight - 5) {
				if (x >= 8 && x <= 75 && holder.b != 0) {
					clearInputText();
					openScreen(21);
					drawOverlayText(getText(36), "", 0, 100);
				} else if (x >= halfWidth - 33 && x <= halfWidth + 33) {
					openScreen(66, false);
					holder.d = 1;
				} else if (x >= screenWidth - 71 && x <= screenWidth) {
					openScreen(66, false);
					goBack(0);
				}
			} else if (y >= 30 && y <= 54 && x >= screenWidth - 126) {
				if (x > screenWidth - 14 - 28)
					setActiveTab(0);
				else if (x > screenWidth - 14 - 56)
					setActiveTab(5);
				else if (x > screenWidth - 14 - 84)
					setActiveTab(4);
				else
					setActiveTab(1);
			} else {
				for (listIdx = 0; listIdx < 20 && hitBoxes[listIdx].a != 0; ++listIdx) {
					if (x >= hitBoxes[listIdx].a && x <= hitBoxes[listIdx].c && y >= hitBoxes[listIdx].b && y <= hitBoxes[listIdx].d) {
						selIndex = hitBoxes[listIdx].e;
						if (selIndex >= 100) {
							openScreen(6600, holder.h[selIndex - 100].a, holder.h[selIndex - 100].d, 0, 0, 0, true);
							return;
						}

						if (selIndex >= 40)
							selIndex = 0;
						openScreen(780, holder.h[selIndex].c, 0, 0, 0, 0, true);
						return;
					}
				}
			}
		}
	}

	private static void activateItem(IntBlock entry) {
		if (entry.a > 0)
			activateEntry(entry, true);
		else {
			goBack(0);
			openScreen(7);
		}
	}

	private static void activateSelected() {
		if (shop.r == -1) {
			if (shop.A[shop.g].b.a > 0)
				activateEntry(shop.A[shop.g].b, true);
		} else if (shop.r >= 0)
			if (shop.z[shop.r].d.a > 0)
				activateEntry(shop.z[shop.r].d, true);
	}

	private static void resetSelection2() {
		shop.r = -9;
		dirty = false;
		activateItem(shop.C);
	}

	private static void pageDown() {
		int pw = shop.f / 4 + (shop.f % 4 != 0 ? 1 : 0);
		if (shop.r < shop.e - 1) {
			shop.r += 9;
			if (shop.r > shop.e - 1)
				shop.r = shop.e - 1;

			if (shop.r + pw > shop.s + 8) {
				shop.s += 9;
				if (shop.s > pw + shop.e - 8)
					shop.s = pw + shop.e - 8;
			}

			shop.q = 80;
			dirty = false;
		}
	}

	private static void pageUp() {
		int pw = shop.f;
		pw = shop.f;
		if (shop.r >= 0) {
			shop.s -= 9;
			if (shop.s <= 0)
				shop.s = 0;
			shop.r = shop.s;
			shop.q = 80;
			dirty = false;
		}
	}
}
