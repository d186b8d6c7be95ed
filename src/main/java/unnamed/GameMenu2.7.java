package unnamed;

public final class GameMenu2 extends GameMain
{

	private static int[] offsetTable;

	protected static final void handleTradeInput(int type, int x, int y)
	{
		if(busy) {
			return;
		}
		
		if(chatState.ready < 90) {
			return;
		}
		
		if(type == 1)
		{
			if(chatState.mode == 0)
			{
				switch(x)
				{
				case 15: // '\017'
					break;

				case 13: // '\r'
					if(cursor < 5)
					{
						cursor++;
						menuActive = false;
					}
					break;

				case 12: // '\f'
					if(cursor > 0)
					{
						cursor--;
						menuActive = false;
					}
					break;

				case 20: // '\024'
				case 17: // '\021'
					chatState.mode = 1;
					collectActiveItems();
					menuActive = false;
					break;

				case 18: // '\022'
					dispose(chatState.returnState);
					break;

				case 14: // '\016'
					break;
				}
				return;
			}
			
			switch(x)
			{
			case 15: // '\017'
				break;

			case 13: // '\r'
				if(chatState.selected < chatState.listSize - 1)
				{
					chatState.selected++;
					if(chatState.selected > chatState.topIndex + 4)
						chatState.topIndex++;
					menuActive = false;
				}
				break;

			case 12: // '\f'
				if(chatState.selected > 0)
				{
					chatState.selected--;
					if(chatState.selected < chatState.topIndex)
						chatState.topIndex = chatState.selected;
					menuActive = false;
				}
				break;

			case 20: // '\024'
			case 17: // '\021'
				if(chatState.selected == 0)
				{
					if(chatState.flags[cursor] != 0)
						sendCommand(732, 0, cursor, 0, 0, 0, true);
				} else
				if(chatState.entries != null)
					sendCommand(732, chatState.entries[chatState.selected - 1].id, cursor, 0, 0, 0, true);
				break;

			case 18: // '\022'
				chatState.mode = 0;
				menuActive = false;
				break;

			case 14: // '\016'
				break;
			}
			return;
		}
		
		if(type == 3)
		{
			if(chatState.mode == 0)
			{
				int px = x - viewX;
				int py = y - viewY;
				
				do {
					if(x >= 0 && y >= screenHeight - 32 && x <= 68 && y <= screenHeight)
					{
						chatState.mode = 1;
						collectActiveItems();
						menuActive = false;
						break;
					}
					
					if(x >= screenWidth - 68 && y >= screenHeight - 32 && x <= screenWidth && y <= screenHeight)
					{
						dispose(chatState.returnState);
						break;
					}
					
					if(px >= 2 && py >= 35 && px <= 70 && py <= 60)
					{
						if(cursor == 0)
						{
							chatState.mode = 1;
							collectActiveItems();
						}
						cursor = 0;
						menuActive = false;
						break;
					}
					
					if(px >= 63 && py >= 63 && px <= 133 && py <= 86)
					{
						if(cursor == 1)
						{
							chatState.mode = 1;
							collectActiveItems();
						}
						cursor = 1;
						menuActive = false;
						break;
					}
					
					if(px >= 0 && py >= 75 && px <= 65 && py <= 95)
					{
						if(cursor == 2)
						{
							chatState.mode = 1;
							collectActiveItems();
						}
						cursor = 2;
						menuActive = false;
						break;
					}
					
					if(px >= 28 && py >= 98 && px <= 103 && py <= 115)
					{
						if(cursor == 3)
						{
							chatState.mode = 1;
							collectActiveItems();
						}
						cursor = 3;
						menuActive = false;
						break;
					}
					
					if(px >= 62 && py >= 119 && px <= 134 && py <= 137)
					{
						if(cursor == 4)
						{
							chatState.mode = 1;
							collectActiveItems();
						}
						cursor = 4;
						menuActive = false;
						break;
					}
					
					if(px >= 30 && py >= 165 && px <= 100 && py <= 190)
					{
						if(cursor == 5)
						{
							chatState.mode = 1;
							collectActiveItems();
						}
						cursor = 5;
						menuActive = false;
						break;
					}
				} while(false);
				
				return;
			}
			int py = y - viewY;
			
			do {
				if(x >= 0 && y >= screenHeight - 32 && x <= 68 && y <= screenHeight)
				{
					if(chatState.selected == 0) {
						if(chatState.flags[cursor] != 0) {
							sendCommand(732, 0, cursor, 0, 0, 0, true);
						}
					} else if(chatState.entries != null) {
						sendCommand(732, chatState.entries[chatState.selected - 1].id, cursor, 0, 0, 0, true);
					}
					return;
				}
				
				if(x >= screenWidth - 68 && y >= screenHeight - 32 && x <= screenWidth && y <= screenHeight || x < halfWidth + 20)
				{
					chatState.mode = 0;
					menuActive = false;
					return;
				}
				
				if(x >= screenWidth - 82 && py >= 58 && x <= screenWidth && py <= 75)
				{
					if(chatState.selected > 0) {
						chatState.selected -= 5;
						if(chatState.selected < 0) {
							chatState.selected = 0;
						}
						chatState.topIndex = chatState.selected;
						menuActive = false;
					}
					break;
				}
				
				if(x >= screenWidth - 82 && py >= 181 && x <= screenWidth && py <= 197)
				{
					int count = 0;
					do {
						if(count >= 5) {
							return;
						}
						
						if(chatState.selected < chatState.listSize - 1)
						{
							chatState.selected++;
							if(chatState.selected > chatState.topIndex + 4) {
								chatState.topIndex++;
							}
							menuActive = false;
						}
						
						count++;
					} while(true);
				}
				
				if(x >= screenWidth - 82 && py >= 76 && py < 178)
				{
					int count = 0;
					for(int i = chatState.topIndex; i < chatState.listSize && i < chatState.topIndex + 5; i++)
					{
						if(py >= 75 + count * 20 && py < 95 + count * 20)
						{
							if(chatState.selected != i)
							{
								chatState.selected = i;
								menuActive = false;
							} else
							if(chatState.selected == 0)
							{
								if(chatState.flags[cursor] != 0) {
									sendCommand(732, 0, cursor, 0, 0, 0, true);
								}
							} else
							if(chatState.entries != null)
								sendCommand(732, chatState.entries[chatState.selected - 1].id, cursor, 0, 0, 0, true);
						}
						count++;
					}

				}
			} while(false);
		}
	}
	
	protected static final void handleRecordInput(int type, int x, int y)
	{
		if(busy) {
			return;
		}
		
		if(menuState.ready < 119) {
			return;
		}
		
		if(type == 1)
		{
			switch(x)
			{
			case 15: // '\017'
				switch(cursor)
				{
				default:
					break;

				case 0: // '\0'
					if(menuState.freePoints > 0)
					{
						menuState.statA++;
						menuState.freePoints--;
						drawMainLabels();
						return;
					}
					break;

				case 1: // '\001'
					if(menuState.freePoints > 0)
					{
						menuState.statB++;
						menuState.freePoints--;
						drawMainLabels();
						return;
					}
					break;

				case 2: // '\002'
					if(menuState.freePoints > 0)
					{
						menuState.statC++;
						menuState.freePoints--;
						drawMainLabels();
						return;
					}
					break;

				case 3: // '\003'
					if(menuState.freePoints > 0)
					{
						menuState.statD++;
						menuState.freePoints--;
						drawMainLabels();
					}
					break;
				}
				return;

			case 13: // '\r'
				if(cursor < 3)
				{
					cursor++;
					menuActive = false;
				}
				return;

			case 12: // '\f'
				if(cursor > 0)
				{
					cursor--;
					menuActive = false;
				}
				return;

			case 14: // '\016'
				switch(cursor)
				{
				default:
					break;

				case 0: // '\0'
					if(menuState.statA > 0)
					{
						menuState.statA--;
						menuState.freePoints++;
						drawMainLabels();
					}
					break;

				case 1: // '\001'
					if(menuState.statB > 0)
					{
						menuState.statB--;
						menuState.freePoints++;
						drawMainLabels();
					}
					break;

				case 2: // '\002'
					if(menuState.statC > 0)
					{
						menuState.statC--;
						menuState.freePoints++;
						drawMainLabels();
					}
					break;

				case 3: // '\003'
					if(menuState.statD > 0)
					{
						menuState.statD--;
						menuState.freePoints++;
						drawMainLabels();
					}
					break;
				}
				return;

			case 20: // '\024'
			case 17: // '\021'
				showConfirm(getText(83), getText(34), 721, menuState.options, menuState.statA, menuState.statB, menuState.statC, menuState.statD);
				return;

			case 18: // '\022'
				dispose(menuState.returnTo);
				return;
			}
			return;
		}
		
		if(type == 3)
		{
			int px = x - panelX;
			int py = y - panelY;
			
			do {
				if(x >= 0 && y >= screenHeight - 32 && x <= 68 && y <= screenHeight)
				{
					showConfirm(getText(83), getText(34), 721, menuState.options, menuState.statA, menuState.statB, menuState.statC, menuState.statD);
					break;
				}
				
				if(x >= screenWidth - 68 && y >= screenHeight - 32 && x <= screenWidth && y <= screenHeight)
				{
					dispose(menuState.returnTo);
					break;
				}
				
				if(px >= 25 && px <= 60)
				{
					if(py >= 52 && py <= 73)
					{
						cursor = 0;
						menuActive = false;
						if(menuState.statA > 0)
						{
							menuState.statA--;
							menuState.freePoints++;
							drawMainLabels();
						}
						break;
					}
					if(py >= 75 && py <= 97)
					{
						cursor = 1;
						menuActive = false;
						if(menuState.statB > 0)
						{
							menuState.statB--;
							menuState.freePoints++;
							drawMainLabels();
						}
						break;
					}
					if(py >= 98 && py <= 120)
					{
						cursor = 2;
						menuActive = false;
						if(menuState.statC > 0)
						{
							menuState.statC--;
							menuState.freePoints++;
							drawMainLabels();
						}
						break;
					}
					if(py >= 121 && py <= 145)
					{
						cursor = 3;
						menuActive = false;
						if(menuState.statD > 0)
						{
							menuState.statD--;
							menuState.freePoints++;
							drawMainLabels();
						}
						break;
					}
				} else
				if(px >= 85 && px <= 120)
				{
					if(py >= 52 && py <= 73)
					{
						cursor = 0;
						menuActive = false;
						if(menuState.freePoints > 0)
						{
							menuState.statA++;
							menuState.freePoints--;
							drawMainLabels();
						}
						break;
					}
					if(py >= 75 && py <= 97)
					{
						cursor = 1;
						menuActive = false;
						if(menuState.freePoints > 0)
						{
							menuState.statB++;
							menuState.freePoints--;
							drawMainLabels();
						}
						break;
					}
					if(py >= 98 && py <= 120)
					{
						cursor = 2;
						menuActive = false;
						if(menuState.freePoints > 0)
						{
							menuState.statC++;
							menuState.freePoints--;
							drawMainLabels();
						}
						break;
					}
					if(py >= 121 && py <= 145)
					{
						cursor = 3;
						menuActive = false;
						if(menuState.freePoints > 0)
						{
							menuState.statD++;
							menuState.freePoints--;
							drawMainLabels();
						}
					}
				}
			} while(false);
		}
	}
	
	private static void clearSelection()
	{
		menuActive = false;
		namedState.pending = 0;
	}
	
	private static void useSelectedItem2()
	{
		if(tradeState.slots[cursor].amount > 0)
		{
			if(tradeState.slots[cursor].kind != 5)
			{
				// keep the scroll position across the screen switch
				int i = record.layout.scrollX;
				int j = record.layout.scrollY;
				dispose((Screen) record);
				record.layout.scrollX = i;
				record.layout.scrollY = j;
				sendCommand(5, tradeState.slots[cursor].amount, 0, 0, 0, clientId, true);
				namedState.nextState = 193;
			}
		} else {
			tradeState.status = 10;
		}
	}
	
	private static void clearPendingSelection()
	{
		menuActive = false;
		namedState.pending = 0;
	}
	
	private static void sendGridChoice()
	{
		int col = cursor / 6 + 1;
		int row = cursor % 6 + 1;
		do {
			// columns 2 and 3 are swapped
			if(col != 3) {
				if(col == 2) {
					col = 3;
				}
			} else
			{
				col = 2;
			}
			
			if(mode == 0) {
				sendCommand(390, col, row, 0, 0, clientId, true);
			} else {
				sendCommand(392, col, row, 0, 0, clientId, true);
			}
			
			namedState.nextState = 193;
			return;
		} while(true);
	}
	
	private static void submitLogin()
	{
		if(menuActive) {
			switch(cursor)
			{
			case 0: // '\0'
				String user = Callbacks.getTickHandler().readText("ACCOUNT");
				String pass = Callbacks.getTickHandler().readText("PASSWORD");
				String loginfo = "ACCOUNT = " + user;
				loginfo = "PASSWORD = " + pass;
				
				int cc = Callbacks.getMenuHandler().getClientCode();
				String uuid = Callbacks.getMenuHandler().getUuid();
				
				if(user != null && pass != null) {
					sendLoginCommand(2, 0, 0, 0, cc, clientId, user, pass, uuid, true);
				} else {
					sendLoginCommand(7, 0, 0, 0, cc, clientId, "", "", uuid, true);
				}
				
				cursor = 1;
				break;

			case 2: // '\002'
				openScreen(30);
				break;

			case 3: // '\003'
				openScreen(31);
				break;

			case 4: // '\004'
				String s = getText(289);
				String msg = getText(33);
				String btnok = getText(34);
				int screenId = 944;
				String confirmText = btnok;
				String messageText = msg;
				String titleText = s;
				Drawer.startScreen(s, messageText, confirmText, screenId);
				break;

			case 5: // '\005'
				String s1 = getText(283);
				String msg1 = getText(34);
				String btnok1 = getText(33);
				int screenId1 = 920;
				String confirmText1 = btnok1;
				String messageText1 = msg1;
				String titleText1 = s1;
				Drawer.startScreen(s1, messageText1, confirmText1, screenId1);
				break;

			case 1: // '\001'
				break;
			}
			return;
		}
	}
	
	protected static final void handleList(int type, int x, int y)
	{
		int l = (screenHeight - 176) / 16;
		
		if(busy) {
			return;
		}
		
		if(shopState.stage < 112) {
			return;
		}
		
		if(type == 1) {
			switch(x)
			{
			default:
				break;

			case 20: // '\024'
			case 17: // '\021'
				activateSelected();
				break;

			case 18: // '\022'
				resetSelection2();
				break;

			case 7: // '\007'
				shopState.cursor = -9;
				menuActive = false;
				break;

			case 13: // '\r'
				int pages = shopState.itemCount / 4;
				int cellPage = shopState.itemCount % 4 != 0 ? 1 : 0;
				if(shopState.cursor == -1)
				{
					if(shopState.colOffset + 4 < shopState.itemCount) {
						shopState.colOffset += 4;
					} else {
						shopState.cursor = 0;
						shopState.refreshDelay = 80;
					}
					menuActive = false;
				} else
				if(shopState.cursor < shopState.rowTotal - 1)
				{
					shopState.cursor++;
					if(shopState.cursor + pages + cellPage > shopState.rowOffset + 8) {
						shopState.rowOffset++;
					}
					shopState.refreshDelay = 80;
					menuActive = false;
				}
				break;

			case 12: // '\f'
				int pages2 = shopState.itemCount / 4;
				int cellPage2 = shopState.itemCount % 4 != 0 ? 1 : 0;
				if(shopState.cursor == -1)
				{
					if(shopState.colOffset >= 4) {
						shopState.colOffset -= 4;
					} else {
						return;
					}
					shopState.rowOffset = 0;
					menuActive = false;
				} else
				if(shopState.cursor >= 0)
				{
					shopState.cursor--;
					if(shopState.cursor < 0) {
						shopState.cursor = -1;
					}
					if(shopState.cursor + pages2 + cellPage2 < shopState.rowOffset) {
						shopState.rowOffset--;
					}
					if(shopState.cursor == -1)
					{
						shopState.rowOffset = 0;
						if(shopState.itemCount == 0) {
							shopState.cursor = 0;
						}
					}
					shopState.refreshDelay = 80;
					menuActive = false;
				}
				break;

			case 14: // '\016'
				if(shopState.cursor == -1)
				{
					if(shopState.colOffset > 0) {
						shopState.colOffset--;
						menuActive = false;
					}
				}
				break;

			case 15: // '\017'
				if(shopState.cursor == -1)
				{
					if(shopState.colOffset < shopState.itemCount - 1) {
						shopState.colOffset++;
						menuActive = false;
					}
				}
				break;
			}
			return;
		}
		
		if(type == 3)
		{
			int cells = x - panelX;
			if(y >= screenHeight - 30)
			{
				if(x < 68) {
					activateSelected();
				}
				else
				if(x > screenWidth - 68) {
					resetSelection2();
				}
				else
				if(x < halfWidth) {
					pageUp();
				}
				else
				if(x >= halfWidth) {
					pageDown();
				}
			} else
			if(y > 145 && cells < 228)
			{
				int pages = shopState.itemCount / 4;
				int cellPage = shopState.itemCount % 4 != 0 ? 1 : 0;
				int rowsLeft = pages + cellPage - shopState.rowOffset;
				int pageSlot = (y - 145) / 16;
				
				if(pageSlot >= rowsLeft)
				{
					// below the item grid: a row of the list
					pageSlot = shopState.rowOffset + pageSlot - (pages + cellPage);
					if(pageSlot < shopState.rowTotal)
					{
						if(shopState.cursor != pageSlot) {
							shopState.cursor = pageSlot;
							shopState.refreshDelay = 80;
						} else {
							activateSelected();
						}
						menuActive = false;
					}
				} else
				{
					// a cell of the four-column item grid
					pageSlot = (shopState.rowOffset + pageSlot) * 4;
					int colSlot = cells / 57;
					if(colSlot >= 4) {
						colSlot = 3;
					}
					pageSlot += colSlot;
					shopState.cursor = -1;
					if(pageSlot < shopState.itemCount && shopState.slots[pageSlot].item.kind > 0)
					{
						shopState.colOffset = pageSlot;
						activateSelected();
						menuActive = false;
					}
				}
			} else
			if(y > 145 && cells > 228)
			{
				int pages = shopState.itemCount / 4;
				int cellPage = shopState.itemCount % 4 != 0 ? 1 : 0;
				if(shopState.rowTotal > l - (pages + cellPage))
				{
					// scroll bar: below the thumb pages down, above it pages up
					int pageSlot = 117 * shopState.rowOffset / shopState.rowTotal + 160;
					if(y > pageSlot + 936 / shopState.rowTotal) {
						pageDown();
					} else
					if(y < pageSlot)
					{
						pageUp();
					}
				}
			}
		}
	}
	
	private static void moveSelectionToNearest(int dir)
	{
		int min = 9999;
		int id = -1;
		for(int i = 0; i < mapState.count; i++)
		{
			if(i == mapState.current) {
				continue;
			}
			
			switch(dir)
			{
			case 1: // '\001'
				if(mapState.cells[i].y >= mapState.cells[mapState.current].y) {
					continue;
				}
				break;

			case 2: // '\002'
				if(mapState.cells[i].x >= mapState.cells[mapState.current].x) {
					continue;
				}
				break;

			case 3: // '\003'
				if(mapState.cells[i].y <= mapState.cells[mapState.current].y) {
					continue;
				}
				break;

			case 4: // '\004'
				if(mapState.cells[i].x > mapState.cells[mapState.current].x) {
					break;
				}
				continue;
			}
			
			int dist;
			if(dir == 1 || dir == 3) {
				dist = Math.abs(mapState.cells[i].y - mapState.cells[mapState.current].y) + Math.abs(mapState.cells[i].x - mapState.cells[mapState.current].x) / 2;
			} else {
				dist = Math.abs(mapState.cells[i].x - mapState.cells[mapState.current].x) + Math.abs(mapState.cells[i].y - mapState.cells[mapState.current].y) / 2;
			}
			
			if(dist < min) {
				min = dist;
				id = i;
			}
		}

		if(id >= 0) {
			mapState.current = id;
			mapState.scrollX = mapState.cells[mapState.current].x - 240 / 2;
			mapState.scrollY = mapState.cells[mapState.current].y - 260 / 2;
		}
	}
	
	protected static final void handleMapInput(int type, int x, int y)
	{
		if(mapState == null) {
			return;
		}
		
		if(busy) {
			return;
		}
		
		if(!menuActive) {
			return;
		}
		
		if(type == 1)
		{
			switch(x)
			{
			case 12: // '\f'
				moveSelectionToNearest(1);
				break;

			case 13: // '\r'
				moveSelectionToNearest(3);
				break;

			case 14: // '\016'
				moveSelectionToNearest(2);
				break;

			case 15: // '\017'
				moveSelectionToNearest(4);
				break;

			case 18: // '\022'
				closeScreen(100);
				break;

			case 20: // '\024'
				sendCommand(232, mapState.cells[mapState.current].id, 0, 0, 0, 0, true);
				break;
			}
			return;
		}
		
		if(type == 3)
		{
			if(y > screenHeight - 20 && x > screenWidth - 60)
			{
				closeScreen(100);
				return;
			}
			
			// pick the direction from the map centre towards the touch
			int centerX = (mapFrame.left + mapFrame.right) / 2;
			int centerY = (mapFrame.top + mapFrame.bottom) / 2;
			int dx2 = (x - centerX) * (x - centerX);
			int dy2 = (y - centerY) * (y - centerY);
			int dir;
			if(x > centerX)
			{
				dir = 4;
				if(dy2 > dx2)
				{
					dir = 1;
					if(y > centerY) {
						dir = 3;
					}
				}
			} else
			{
				dir = 2;
				if(dy2 > dx2)
				{
					dir = 1;
					if(y > centerY) {
						dir = 3;
					}
				}
			}
			moveSelectionToNearest(dir);
		}
	}
	
	protected static final void handleAction(int actionCode)
	{
		if(busy) {
			return;
		}
		
		switch(actionCode)
		{
		case 1:
			if(menuActive) {
				openScreen(1);
			}
			break;
			
		case 3:
			if(menuActive) {
				openScreen(1);
			}
			break;
		}
	}

}
