package unnamed;

//manages state and state-dependent rendering
public final class GameMenu2 extends GameMain {

  // slide-in height of the sidebar panel, grows up to 208
  private static int frameCounter;
  // height of the flame strip, grows up to 26
  private static int flameHeight;
  private static int[] valueTable;

  private static void drawTabBar(int main_ty)
  {
    // panel background
    fillRect(0, main_ty + 35, screenWidth, screenHeight - (main_ty + 35), 0x212B30);

    //tab selection
    drawTabBackground(main_ty);
    int tabsX = screenWidth - 136;
    drawTile(19, tabsX, main_ty, 17, 22, 0, 0, 0);
    for (int k = 0; k < 5; k++)
      drawTile(19, tabsX + 17 + k * 25, main_ty, 25, 22, 0, 17, 0);
    if (tabs.transition == 0)
      switch (tabs.selected) {
        case 0:
          drawTile(19, screenWidth - 28 - 22, main_ty, 40, 22, 0, 44, 0);
          if ((tabs.flags & 8) != 0)
              tabs.flags -= 8;
        break;
        case 1:
          drawTile(19, screenWidth - 112 - 22, main_ty, 40, 22, 0, 44, 0);
          if ((tabs.flags & 1) != 0)
              tabs.flags -= 1;
        break;
        case 4:
          drawTile(19, screenWidth - 84 - 22, main_ty, 40, 22, 0, 44, 0);
          if ((tabs.flags & 2) != 0)
              tabs.flags -= 2;
        break;
        case 5:
          drawTile(19, screenWidth - 56 - 22, main_ty, 40, 22, 0, 44, 0);
          if ((tabs.flags & 4) != 0)
              tabs.flags -= 4;
        break;
      }
    
    drawStringAt(getText(28), screenWidth - 112, main_ty + 5, (tabs.flags & 1) != 0 ?  0xFF0000 : 0xFFFFFF);
    drawStringAt(getText(29), screenWidth - 84, main_ty + 5, (tabs.flags & 2) != 0 ?  0xFF0000 : 0xFFFFFF);
    drawStringAt(getText(30), screenWidth - 56, main_ty + 5, (tabs.flags & 4) != 0 ?  0xFF0000 : 0xFFFFFF);
    drawStringAt(getText(31), screenWidth - 28, main_ty + 5, (tabs.flags & 8) != 0 ?  0xFF0000 : 0xFFFFFF);    
  }

  protected static final void drawMainPanel(boolean draw_description)
  {
    int main_ty;
    
    int convert;

    main_ty = tabs.y;

    final Rect r = panelRect;

    if (tick % 260 == 19 && draw_description)
    {
      if (currentScreen() == 10)
        loadState.delay = 20000;
      flashScreen(208);
      loadState.delay = 0;
    }

    if (shakeTicks > 0)
    {
      int j = 0xFFFFFF;

      shakeTicks--;

      drawLine(0, screenHeight - 4, screenWidth, screenHeight - 4, 3889252);
      
      if (shakeTicks % 2 != 0)
        j = 0xFFFF00;

      drawLine(0, screenHeight - 3, screenWidth, screenHeight - 3, j);
      drawLine(0, screenHeight - 2, screenWidth, screenHeight - 2, j);
      drawLine(0, screenHeight - 1, screenWidth, screenHeight - 1, j);
      
      // tick marks every tenth of the width
      for (int x = 0; x < screenWidth; x += screenWidth / 10)
        drawLine(x, screenHeight - 3, x, screenHeight - 1, 6447617);
      
      if (shakeTicks == 30)
      {
        if ( pendingItem != null && pendingItem.amount > 1)
        {
          effect.lifetime = 140;
          effect.phase = 0;
          effect.frame = 0;
          effect.progress = 0;
          effect.startTime = (int) System.currentTimeMillis();
          effect.kind = 17;
        }
        clearFlushTexts();
        record.cell.value = 0;
      }
    }

    
    if (!tabs.dirty && stateCode != 200)
      return;//don't draw main panel

    //draw main panel background
    drawRectArea(r, 6, main_ty + 25, screenWidth - 40, screenHeight - 4 - main_ty - 25);
    
    drawTabBar(main_ty);
    
    if (currentScreen() == 7 && tabs.selected != 0)
    {
      drawIcon(17, screenWidth - 32, screenHeight - 44, 0, 0, 0);
    }
    
    int row = 0;
    
    for (int i = 0; i < tabs.count; i++)
      if (tabs.y + 25 + row < screenHeight - 15)
      {
        if (tabs.entries[i].tab != tabs.selected)
        {
          continue;
        }
        
        if (!( tabs.entries[i].count > 0))
        {
          continue;
        }
        
        drawItemIcon(tabs.entries[i].icon, 6, tabs.y + 25 + row, r, 0xFFFFFF);

        drawTextLine(tabs.entries[i].name, 17 + 30, tabs.y + 25 + row, r, 0xFFFF00);
        
        int x = measureWidth(tabs.entries[i].name);

        flushTexts();

        convert = drawWrappedText(tabs.entries[i].text, x + 47, tabs.y + 25 + row, r, 0xFFFFFF, false);
        if (convert == 0)//nothing more could be drawn
            break;
        
        row += convert;
        
        if (tabs.entries[i].level > 0 && tabs.entries[i].amount > 0)
        {
          if (tabs.y + 25 + row < screenHeight - 15)
          {
            int roman_level;
            
            roman_level = tabs.entries[i].level;
            if (roman_level == 5)
              roman_level = 3;
            
            drawTile(69, 20, tabs.y + 25 + row, 13, 13, 0, 390 + 13 * (roman_level - 1), 0);

            if (tabs.entries[i].extra != null)
              drawTextLine(tabs.entries[i].extra, 20 + 18, tabs.y + 25 + row, r, 0xFFFFFF);
          }
          row += 14;
        }
      }
    
    if (subMode == 0 && currentScreen() == 7)
    {
      drawTile(68, 0, main_ty, 28, 24, 0, 0, 0);
      drawTile(68, 65, main_ty, 28, 24, 0, 28, 0);
    }
    
    tabs.dirty = false;
    clearFlushTexts();
  }

  private static void setActiveTab(int i)
  {
    if (tabs.selected != i)
    {
      tabs.selected = i;

      tabs.dirty = true;
    }
  }
  
  // event 1 with code 0 cycles the tabs, event 3 picks the tab under the pointer
  protected static final void handleMouseClick(int event, int x, int y)
  {
    if (event == 1)
    {
      switch (x)
      {
        case 0:
          if (tabs.selected == 0)
            tabs.selected = 1;
          else if (tabs.selected == 1)
            tabs.selected = 4;
          else if (tabs.selected == 4)
            tabs.selected = 5;
          else if (tabs.selected == 5)
            tabs.selected = 0;

          tabs.dirty = true;
          break;
      }
    }
    else if (event == 3)
    {
      if (!isInside(makeRect(screenWidth - 126, tabs.y, 126, 22), x, y))
        return;

      if (x > screenWidth - 14 - 28)
        setActiveTab(0);
      else if (x > screenWidth - 14 - 56)
        setActiveTab(5);
      else if (x > screenWidth - 14 - 84)
        setActiveTab(4);
      else
        setActiveTab(1);
    }
  }
  
  protected static final void drawInventoryGrid()
  {
    int o2;

    int y = 32 + viewHeight / 2 - 95;

    if (grid.mode == 0)
    {
      if (grid.height < 190)
        grid.height += (190 - grid.height + 20) / 3;
      if (grid.height > 190)
        grid.height = 190;
      
      int top = 32 + viewHeight / 2 - grid.height / 2;
      drawHeaderBand(top, grid.height);

      if (grid.height == 190)
      {
        if (grid.offset > 0)
          grid.offset -= (grid.offset + 12) / 4;
        if (grid.offset < 0)
          grid.offset = 0;

        for (int i = 0; i < 9; i++)
          if (grid.cells[i].item.count > 0)
          {
            int x = panelX + 12 + (i % 3) * 76 + ((i % 3) - 1) * grid.offset;
            int cellY = top + 32 + (i / 3) * 48 + ((i / 3) - 1) * grid.offset;
            
            //choose icon frame by rarity
            o2 = 39;
            if (grid.cells[i].rarity > 0 && grid.cells[i].rarity <= 8)
              o2 += ((grid.cells[i].rarity) - 1);
            else if (grid.cells[i].rarity >= 9)
              o2 = 47;
          
            drawIcon(o2, x, cellY, 0, 0, 0);

            drawTextAt(grid.cells[i].label, x + 38, cellY + 14, 0xFFFFFF);
          }
      
        if (grid.offset == 0)
          grid.mode = 1;

        drawTextAt(getText(35), screenWidth - 32, top + 174, 0xa7a7a7);
        
        drawIconAt(getText(77), halfWidth, top + 8, 0xFFFFFF);
      }
    }
    else if (grid.selected < 9 && grid.cells[grid.selected].item.count > 0)
    {
      int x = panelX + 12 + (grid.selected % 3) * 76;
      y = y + 32 + (grid.selected / 3) * 48;
      
      o2 = 39;
      if (grid.cells[grid.selected].rarity > 0 && grid.cells[grid.selected].rarity <= 8)
        o2 += ((grid.cells[grid.selected].rarity) - 1);
      else if (grid.cells[grid.selected].rarity >= 9)
        o2 = 47;

      drawStripedGradient(x - 3, y - 4, 74, 40, 0xFF, tick, 500,false);
      drawRect(x - 4, y - 5, 76, 42,  0x777777);

      drawIcon(o2, x, y, 0, 0, 0);

      drawCountText(grid.cells[grid.selected].label, x + 50, y + 14, textBlink && animTick % 2 == 1 ? 0x777777 : 0xFFFFFF, 0xFF4000);
    }
    
    animTick++;
  }
  
  // draws one list entry; hi > 0 adds the pulsing marker and blinking text
  private static void drawItemEntry(ItemList iv_cell, int x, int y, int hi)
  {
    int blink;
    blink = animTick % 20;

    int c = iv_cell.style;

    final Rect r = panelRect;
    drawRectArea(r, 15, 40, 135, 130);

    if (blink > 10)
      blink = 20 - blink;

    drawPanelEdges(x - 5, y + 16, 100, 2);
    if (hi > 0)
    {
      drawTile(22, x - 20 + blink, y, 68 - blink, 14, 0, 0, 0);
      drawTile(22, x + 38, y, 68 - blink, 14, 256, 0, 0);
    }
    if (hi > 0 && textBlink && animTick % 2 == 0)
    {
      if (iv_cell.style == 2)
        c = 0;
      else
        c = 2;
    }

    drawStyledText(iv_cell.name, c, x, y + 3, r);
    
    if (hi > 0 && iv_cell.item.count > 0)
    {
      drawIcon(24, x + measureWidth(iv_cell.name) + 6, y + 5, 0, 0, 0);
    }
  }
  
  private static void drawAnimatedBanner()
  {
    // draws custom banner
    if (flameHeight == 26 && menuOpen)
    {
      Vector3 banner;
      int dx;
      int text_x, text_w;

      final int d = Math.abs(animTick % 24 - 12);
      dx = d * 20;
      
      banner = bannerImage;

      drawBannerTint(banner, 255, dx, dx);

      text_w = measureWidth(tipText);

      // long text scrolls, short text is centered
      if (text_w > 230)
      {
        if (grid.offset < 0)
          text_x = 10;
        else
          text_x = -grid.offset + 10;
        grid.offset++;

        if (grid.offset > text_w - 150)
          grid.offset = -50;
      }
      else
        text_x = halfWidth - text_w / 2;
      
      drawTextAt(tipText, text_x, 190, drawBannerBounds(banner));
    }
  }

  private static void drawSidebarPanel()
  {
    final Rect r;

    r = panelRect;

    if (frameCounter != 0xD0)//208
    {
      if ((frameCounter < 0xD0 && (frameCounter += (208 - frameCounter) / 3 + 3) > 0xD0))
        frameCounter = 0xD0;

      fillRect(0, 0, screenWidth, frameCounter, 0);
      drawDivider(0, frameCounter + 1, 2);
      drawGradientLine(0, frameCounter, screenWidth, frameCounter, 3, 0x404040,0x404040);

      drawPortrait(halfWidth + 17, frameCounter - 155 + 4);
      
      for (int i = listStart; i < 30 && i < 6 + listStart; i++)
      {
        int y, x;
        y = i * 20 + 40 + (frameCounter - 0xD0);
        x = i * 5 + 15 + (halfWidth - 120) / 2;

        drawPanelEdges(x, y + 16, 100, 0);
      }
      return;
    }

    int y = 0;
    
    if (flameHeight != 26)
    {
      if (flameHeight < 26)
        flameHeight += 3;
      if (flameHeight > 26)
        flameHeight = 26;
    }
    
    int n = animTick << 1;

    int dy = frameCounter - flameHeight;
    drawTiled(5, 0, dy, screenWidth, flameHeight, 86, n, 0);

    dy = 0;
    n = flameHeight - 3 < 0 ? 0 : flameHeight - 2;
    drawTiled(5, 0, dy, screenWidth, n, 86, animTick, 512);

    drawAnimatedBanner();
    
    if (slideOffset != 0)
    {
      if (slideOffset < 0)
      {
        if ((slideOffset += (0 - slideOffset) / 3 + 3) > 0)
          slideOffset = 0;
      }
      else if (slideOffset > 0)
      {
        if ((slideOffset -= slideOffset / 3 + 3) < 0)
          slideOffset = 0;
      }
      
      drawRectArea(r, halfWidth + 30, 25, halfWidth - 30, 20);

      fillRect(r.x, r.y, r.width, 15,  0);

      if (selectedIndex == 0)
        drawText(record.cell.name, r.x + 8 + slideOffset, 27, r, 0xFFFFFF, 240);
      else
        drawText(others[selectedIndex - 1].cell.name, r.x + 8 + slideOffset, 27, r, 0xFFFFFF, 0xFF0000);
    }
    else
    for (int i = listStart; i < entryCount && i < 6 + listStart; i++)
    {
      n = y * 20 + 40 + (frameCounter - 0xD0);
      dy = y * 5 + 15 + (halfWidth - 120) / 2;

      if (entries[i].name != null)
      {
        if (focusIndex == i)
          drawItemEntry(entries[i], dy, n, 1);
        y++;
      }
    }

  }

  private static int getRarityColor(int rarity)
  {
    switch(rarity)
    {
      case 0:
        return 0xFFFFFF;
      case 1:
        return 0xFA9696;
      case 2:
        return 0x9696FA;
      case 3:
        return 0xFAFA96;
      case 4:
        return 0xFAFA96;
    }
    return 16777215;
  }

  // icon followed by a label in the side panel
  private static void drawLabeledRow(int icon, String text, int y, int color)
  {
    drawSmallIcon(icon, screenWidth - inventory.offset + 20, y + 3, 13, 2);
    drawTextAt(text, screenWidth - inventory.offset + 22, y, color);
  }

  private static void drawIconText(int value, String text, int y, int color)
  {
    // badge for very high values
    if (value > 5000000)
      drawTile(51, screenWidth - inventory.offset + 3, y, 13, 13, 0, 26, 0);
    drawTextAt(text, screenWidth - inventory.offset + 17, y, color);
  }
  
  // mode 0 draws the list, 1 redraws the row under the cursor, 2 opens the entry under the cursor
  private static void drawEntryList(int mode)
  {
    int curs_x, curs_y;
    int c;
    int row;

    c = tabs.y - 130 - 65;
    curs_y = 0;
    curs_x = 0;

    if (listState.kind == 0)
    {
      if (mode == 0)
        drawTextAt(getText(38), screenWidth + 18 - inventory.offset, c + 13, 0xFFFFFF);

      row = 0;
      for (int i = listState.first; i < 24 && row < listState.visibleRows; i++)
      {
        if (i == 0)
        {
          if (mode == 2)
          {
            if (listState.cursor == 0)
            {
              if (getTextLength(listState.label) > 0)
              {
                showTextDialog(717, true);
                return;
              }
            }
          }
          else if (mode == 1)
          {
            if (listState.cursor == 0)
            {
              drawTextAt(listState.label, screenWidth - inventory.offset + 10 + curs_x, c + 55 + row * 20 + curs_y, (textBlink && animTick % 2 == 0 ? 0x777777 : 0xFFFF00));
              return;
            }
          }
          else
            drawTextAt(listState.label, screenWidth - inventory.offset + 10 + curs_x, c + 55 + row * 20 + curs_y, 0xFFFF00);
          
          row++;
          continue;
        }
        
        if (cells[i - 1].cell.id != 0)
        {
          if (mode == 2)
          {
            if (listState.cursor == row)
            {
              showItemDialog(780, cells[i - 1].cell.id, 0, 0, 0, 0, true);
              return;
            }
          }
          else if (mode == 1)
          {
            if (listState.cursor == row)
            {
              drawLabeledRow(cells[i - 1].cell.icon, cells[i - 1].cell.name, c + 55 + row * 20 + curs_y, (textBlink && animTick % 2 == 0 ? 0x777777 : 0xFFFFFF));
              return;
            }
          }
          else
          {
            drawLabeledRow(cells[i - 1].cell.icon, cells[i - 1].cell.name, c + 55 + row * 20 + curs_y, 0xFFFFFF);
          }
          row++;
        }
      }
    }
    else if (listState.kind == 1)
    {
      if (mode == 0)
        drawTextAt(getText(39), screenWidth + 18 - inventory.offset, c + 13, 16448100);

      row = 0;
      for (int i = listState.first; i < itemCount && row < listState.visibleRows; i++)
      {
        if (items[i].id > 0 && items[i].kind == 2)
        {
          if (mode == 2)
          {
            if (listState.cursor == row)
            {
              showItemDialog(231, items[i].id, 0, 0, 0, 0, true);
              return;
            }
          }
          else if (mode == 1)
          {
            if (listState.cursor == row)
            {
              int color = getRarityColor(items[i].kind);
              if (textBlink && animTick % 2 == 0)
                color = 0xFFFFFF;
              drawIconText(items[i].value, items[i].name, c + 55 + row * 20 + curs_y, color);
              return;
            }
          }
          else
          {
            int color = getRarityColor(items[i].kind);
            drawIconText(items[i].value, items[i].name, c + 55 + row * 20 + curs_y, color);
          }
          row++;
        }
      }
    }
    else if (listState.kind == 2)
    {
      if (mode == 0)
        drawTextAt(getText(40), screenWidth + 18 - inventory.offset, c + 13, 0xFF0000);

      row = 0;
      for (int i = listState.first; i < itemCount && row < listState.visibleRows; i++)
      {
        if (items[i].id > 0 && items[i].kind == 1)
        {
          if (mode == 2)
          {
            if (listState.cursor == row)
            {
              showItemDialog(715, items[i].id, 0, 0, 0, 0, true);
              return;
            }
          }
          else if (mode == 1)
          {
            if (listState.cursor == row)
            {
              drawTextAt(items[i].name, screenWidth - inventory.offset + 17, c + 55 + row * 20 + curs_y, (textBlink && animTick % 2 == 0 ? 0xFFFFFF : 0xFA9696));
              return;
            }
          }
          else
          {
            int color;
            color = 0xFAC8C8;
            drawTextAt(items[i].name, screenWidth - inventory.offset + 17, c + 55 + row * 20 + curs_y, color);
          }
          row++;
        }
      }

    }
  }

  private static void updateSidePanel()
  {
    int y = tabs.y - 130 - 65;

    if (inventory.offset == 81 && closing)
    {
      if (listState.kind == 0 && getTextLength(listState.label) > 0 || listState.kind != 0 && listState.count > 0)
        drawStripesDefault(screenWidth - 81 + 1 + 1, y + 52 + (listState.cursor) * 20, 77, 16, 0xFFFF00);
      
      drawEntryList(1);
      return;
    }
    if (inventory.offset >= 81 && closing)
      return;
    
    // slide the panel in
    inventory.offset += (81 - inventory.offset) / 3 + 3;
    if (inventory.offset > 81)
      inventory.offset = 81;

    drawSidePanelFrame(screenWidth - inventory.offset, y, 81, 195, 81);

    drawEntryList(0);

    drawGradientLine(screenWidth + 2 - inventory.offset, y + 32, screenWidth + 77 - inventory.offset, y + 32, 1, 0x515151, 0);
    drawGradientLine(screenWidth + 2 - inventory.offset, y + 50, screenWidth + 77 - inventory.offset, y + 50, -1, 0x808282, 0);

    drawGradientLine(screenWidth + 2 - inventory.offset, y + 169, screenWidth + 77 - inventory.offset, y + 169, 1, 0x515151, 0);
    drawGradientLine(screenWidth + 2 - inventory.offset, y + 187, screenWidth + 77 - inventory.offset, y + 187, -1, 0x808282, 0);

    drawTopBottomBars(screenWidth + 26 - inventory.offset, y + 38, y + 170 + 5);
    
    if (inventory.offset == 81 && !closing)
      closing = true;
  }
  
  // left edge is always drawn at -13, the right one mirrored
  protected static void drawFrameEdges(int left, int right, int y)
  {
    drawIcon(9, -13, y, 0, 0, 0);
    drawIcon(9, right, y, 256, 0, 0);
  }

  private  static void drawHeaderFrame(int h)
  {
    int y;

    y = 32 + (viewHeight - h) / 2;

    drawHeaderBand(y, h);
    drawLine(0, y + h + 2, screenWidth, y + h + 2, 0);

    drawFrameEdges(-13,screenWidth - 20, y);
  }
  
  private static void drawItemIcon(int index, int x, int y, Rect r, int color)
  {
    int xs;
    if ( selector.options[index].level != 0)
      xs = 35;
    else
      xs = 25;
    
    drawTextLine(selector.options[index].label, x + xs, y + 5, r, color);
    
    // level badge
    if ( selector.options[index].level > 0 && selector.options[index].level <= 4)
      drawTile(51, x + 15, y + 3, 13, 13, 0, 13 * ( selector.options[index].level - 1), 0);
  }
  
  private static void drawSelectionList(int offsetX, int offsetY, int color)
  {
    Rect r;
    int sprite_y = offsetY + 200;
    int x = (screenWidth - selector.width) / 2;

    r = panelRect;
    drawRectArea(r, x + 5, sprite_y, selector.width - 10, selector.height);
    
    for (int i = 0; i < 8 && i < selector.count; i++)
    {
      if (selector.selected == i)
      {
        drawStripesDefault( x + 3, sprite_y + 1, selector.width - 6,18,  0xF0);
        drawGradientLine(x + 3, sprite_y, x + selector.width - 6, sprite_y, 20, 0, 0);      
        
        drawItemIcon(i, x, sprite_y, r, color);
        drawIcon(24, x + offsetX, sprite_y + 6, 0, 0, 0);
      }
      sprite_y += 20;
    }
  }
  
  private static void drawBorderBox(int x, int y)
  {
    fillRect(x, y - 10, selector.width, selector.height, 0x0F191E);
    
    drawBox(x, y - 10, selector.width, selector.height, rgb(0xAF, 0xAF, 0xBD));
    drawBox(x + 2, y - 8, selector.width - 4, selector.height - 4, rgb(0x5F, 0x5F, 0x63));
  }

}
