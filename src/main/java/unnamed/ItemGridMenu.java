/*
 * A framed window that lays out catalog entries as a grid of cells inside a scroll panel. The user
 * moves a selection with key codes or taps, then binds the chosen entry to a quick key. Each paint
 * recomputes the column and visible-row counts from the panel and cell-frame sizes and stores
 * them; the pointer and event handlers reuse these stored values. The selected cell is asked once
 * for its info, and its text is wrapped into a description box drawn under the grid. Confirming
 * copies the selected cell to QuickKeyManager together with menuId and menuArg, then removes the
 * window from its parent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemGridMenu extends FrameWindow {
   private Button confirmButton = new Button("确定");
   private BaseMenuScreen scrollPanel;
   /**
    * Inset of the panel from both side edges of the window.
    */
   private int margin = 7;
   private int panelHeight = 110;
   /**
    * Used as the panel's y position, not as the space between cells; that spacing is the literal 3
    * in the paint and hit-test code.
    */
   private int cellGap = 25;
   private int backgroundColor = 8086587;
   private SpriteItem[] cornerMarkers;
   private SpriteItem[] edgeMarkers;
   private SpriteItem cellFrame;
   private SpriteItem selectorTopLeft;
   private SpriteItem selectorTopRight;
   private SpriteItem selectorBottomLeft;
   private SpriteItem selectorBottomRight;
   private SpriteItem prevArrow;
   private SpriteItem nextArrow;
   /**
    * Cell frame width minus 6; it places the right and bottom selector corners.
    */
   private final int cellSize;
   private Catalog items;
   /**
    * Absolute catalog index of the selected cell; firstRow is the grid row shown at the top.
    */
   private int selectedIndex;
   private int visibleRows;
   private int firstRow;
   private int columns;
   /**
    * The blink fields flip between 0 and 1 on each paint and shift their sprite by that pixel.
    */
   private int prevArrowBlink;
   private int selectorBlink;
   private int nextArrowBlink;
   /**
    * Text last passed to wrapText; a repaint with the same text reuses wrappedLines.
    */
   private String lastTitle;
   private String[] wrappedLines;
   /**
    * The rectangle of a tapped arrow, drawn on the next paint only.
    */
   private boolean highlightPending;
   private int highlightX;
   private int highlightY;
   private int highlightWidth;
   private int highlightHeight;
   /**
    * menuId and menuArg are passed unchanged to QuickKeyManager.setKey on confirm.
    */
   private final int menuId;
   private final int menuArg;

   public ItemGridMenu(UiComponent owner, Catalog catalog, int menuId, int menuArg) {
      super(owner);
      this.items = catalog;
      this.menuId = menuId;
      this.menuArg = menuArg;
      this.cellFrame = UiPakManager.getInstance().boxSprite(1, 6);
      this.cornerMarkers = new SpriteItem[4];
      this.cornerMarkers[0] = UiPakManager.getInstance().commonSprite(0, 0);
      this.cornerMarkers[1] = UiPakManager.getInstance().commonSprite(0, 2);
      this.cornerMarkers[2] = UiPakManager.getInstance().commonSprite(0, 1);
      this.cornerMarkers[3] = UiPakManager.getInstance().commonSprite(0, 3);
      this.edgeMarkers = new SpriteItem[4];
      this.edgeMarkers[0] = UiPakManager.getInstance().commonSprite(0, 4);
      this.edgeMarkers[1] = UiPakManager.getInstance().commonSprite(0, 5);
      this.edgeMarkers[2] = UiPakManager.getInstance().commonSprite(0, 6);
      this.edgeMarkers[3] = UiPakManager.getInstance().commonSprite(0, 7);
      this.selectorTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
      this.selectorBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
      this.selectorTopRight = UiPakManager.getInstance().specialSprite(0, 21);
      this.selectorBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
      this.prevArrow = UiPakManager.getInstance().gameSprite(0, 56);
      this.nextArrow = UiPakManager.getInstance().gameSprite(0, 53);
      this.createTitleLabel("请选择要配置到快捷键的内容");
      this.setSoftButtons(this.confirmButton, this.backButton);
      this.scrollPanel = new BaseMenuScreen(this);
      this.addChild(this.scrollPanel);
      this.scrollPanel.setBackgroundColor(this.backgroundColor);
      // With margin 7, the panel is 14 pixels narrower than the window and starts 7 pixels in.
      this.scrollPanel.setSize(this.width - (this.margin << 1), this.panelHeight);
      this.scrollPanel.setPosition(this.margin, this.cellGap);
      // The panel only provides the grid's background and bounds; this window paints the cells and
      // hit-tests them itself from the panel's geometry.
      this.scrollPanel.setEnabled(false);
      this.scrollPanel.setFocusedChain(false);
      this.cellSize = this.cellFrame.getWidth() - 6;
   }

   public final void paintOverlay(Graphics graphics) {
      super.paintOverlay(graphics);
      int left = this.scrollPanel.getPosX();
      int bottom = this.scrollPanel.getPosY() + this.scrollPanel.getHeight2() - 1;
      int width = this.scrollPanel.getWidth2();
      // The description box runs from the panel's bottom edge down to the top of the back button.
      int bodyHeight = this.backButton.getPosY() - bottom;
      int color = this.backgroundColor;
      int h = bodyHeight;
      int w = width;
      int y0 = bottom;
      int x0 = left;
      Graphics g = graphics;
      g.setColor(color);
      g.fillRect(x0 + 4, y0 + 4, w - 8, h - 8);
      // Edge markers are tiled every 10 pixels between the 15-pixel corners, and one more is
      // placed at w-25 to close the gap. For example, w=205 gives 17 markers from x0+15 to x0+175,
      // an extra one at x0+180, and the corner at x0+190.
      int horizCount = (w - 30) / 10;
      for(int k = 0; k < horizCount; ++k) {
         this.edgeMarkers[0].drawAt(g, x0 + 15 + k * 10, y0);
      }
      this.edgeMarkers[0].drawAt(g, x0 + w - 15 - 10, y0);
      for(int k = 0; k < horizCount; ++k) {
         this.edgeMarkers[1].drawAt(g, x0 + 15 + k * 10, y0 + h - 4);
      }
      this.edgeMarkers[1].drawAt(g, x0 + w - 15 - 10, y0 + h - 4);
      int vertCount = (h - 30) / 10;
      for(int m = 0; m < vertCount; ++m) {
         this.edgeMarkers[2].drawAt(g, x0, y0 + 15 + m * 10);
      }
      this.edgeMarkers[2].drawAt(g, x0, y0 + h - 15 - 10);
      for(int m = 0; m < vertCount; ++m) {
         this.edgeMarkers[3].drawAt(g, x0 + w - 4, y0 + 15 + m * 10);
      }
      this.edgeMarkers[3].drawAt(g, x0 + w - 4, y0 + h - 15 - 10);
      this.cornerMarkers[0].drawAt(g, x0, y0);
      this.cornerMarkers[1].drawAt(g, x0 + w - 15, y0);
      this.cornerMarkers[2].drawAt(g, x0, y0 + h - 15);
      this.cornerMarkers[3].drawAt(g, x0 + w - 15, y0 + h - 15);
      if (this.wrappedLines != null) {
         TextRender.defaultColor = 16777215;
         // The wrapped description is drawn with 10 pixels of padding inside the box.
         TextRender.drawItemList(graphics, this.wrappedLines, left + 10, bottom + 10, 0, this.backButton.getPosY() - bottom - 20, TextRender.defaultColor, 20);
      }

      int gridLeft = this.scrollPanel.getPosX();
      int gridTop = this.scrollPanel.getPosY();
      int gridWidth = this.scrollPanel.getWidth2();
      int gridHeight = this.scrollPanel.getHeight2();
      int areaWidth = gridWidth;
      int areaTop = gridTop;
      int areaLeft = gridLeft;
      Graphics graphics2 = graphics;
      // Each cell takes its frame width plus a 3-pixel gap, with one leading gap. For example,
      // panel width 226 and frame width 30 give 223 / 33 = 6 columns.
      this.columns = (areaWidth - 3) / (this.cellFrame.getWidth() + 3);
      this.visibleRows = (gridHeight - 3) / (this.cellFrame.getHeight() + 3);
      // Centres the block of cells. With 6 columns of 30 and 5 gaps of 3, the block is 195 wide,
      // so it starts (226-195)/2 = 15 pixels in.
      int startX = areaLeft + (areaWidth - (this.columns * this.cellFrame.getWidth() + (this.columns - 1) * 3)) / 2;
      int startY = areaTop + (gridHeight - (this.visibleRows * this.cellFrame.getHeight() + (this.visibleRows - 1) * 3)) / 2;
      ItemCell hovered = null;
      int hoverX = 0;
      int hoverY = 0;
      // Walks from the first visible cell and stops at the catalog end or after the last visible
      // row.
      for(int index = this.firstRow * this.columns; index < this.items.size() && index / this.columns - this.firstRow <= this.visibleRows - 1; ++index) {
         int cellX = startX + (this.cellFrame.getWidth() + 3) * (index % this.columns);
         int cellY = startY + (this.cellFrame.getHeight() + 3) * (index / this.columns - this.firstRow);
         this.cellFrame.drawAt(graphics2, cellX, cellY);
         ItemCell cell;
         // A null catalog slot leaves just the empty frame.
         if ((cell = (ItemCell)this.items.get(index)) != null) {
            cell.paintCell(graphics2, cellX, cellY);
         }

         if (this.selectedIndex == index) {
            if (cell != null) {
               hovered = cell;
               hoverX = cellX;
               hoverY = cellY;
               // Info is requested only once per cell. While the text still equals the loading
               // placeholder it is shown alone; after that it is prefixed with the item key and a
               // colon.
               if (!cell.isRequested()) {
                  cell.requestInfo();
               }

               if (cell.loadingText.equals("获取信息中....")) {
                  this.wrapText(graphics2, cell.loadingText, areaWidth - 16);
               } else {
                  this.wrapText(graphics2, new StringBuffer(String.valueOf(cell.itemKey)).append("：").append(cell.loadingText).toString(), areaWidth - 16);
               }
            } else {
               // Selecting an empty slot clears the description.
               this.lastTitle = null;
               this.wrappedLines = null;
            }

            this.selectorTopLeft.drawAt(graphics2, cellX - this.selectorBlink, cellY - this.selectorBlink);
            this.selectorTopRight.drawAt(graphics2, cellX + this.cellSize + this.selectorBlink, cellY - this.selectorBlink);
            this.selectorBottomLeft.drawAt(graphics2, cellX - this.selectorBlink, cellY + this.cellSize + this.selectorBlink);
            this.selectorBottomRight.drawAt(graphics2, cellX + this.cellSize + this.selectorBlink, cellY + this.cellSize + this.selectorBlink);
            // ~0 & 1 is 1 and ~1 & 1 is 0, so the offset alternates on each frame.
            this.selectorBlink = ~this.selectorBlink & 1;
         }
      }

      if (hovered != null) {
         // The tooltip is anchored at the cell's horizontal centre, 5 pixels above its bottom
         // edge.
         Tooltip.drawTip(graphics2, hovered.getLookupKey(), hoverX + (this.cellFrame.getWidth() >> 1), hoverY + this.cellFrame.getHeight() - 5);
      }

      if (this.firstRow > 0) {
         this.prevArrow.drawAt(graphics2, areaLeft + (areaWidth - this.prevArrow.getWidth() >> 1), areaTop + this.prevArrowBlink + 2);
         this.prevArrowBlink = ~this.prevArrowBlink & 1;
      }

      // The row count is rounded up. For example, 13 items in 6 columns give 2 full rows plus 1,
      // so 3; the down arrow shows while firstRow + visibleRows < 3.
      int rowTotal = this.items.size() / this.columns;
      if (this.firstRow + this.visibleRows < (this.items.size() % this.columns == 0 ? rowTotal : rowTotal + 1)) {
         this.nextArrow.drawAt(graphics2, areaLeft + (areaWidth - this.nextArrow.getWidth() >> 1), areaTop + gridHeight - this.nextArrow.getHeight() - this.nextArrowBlink - 2);
         this.nextArrowBlink = ~this.nextArrowBlink & 1;
      }

      Graphics graphics3 = graphics;
      // Drawn once, then cleared, so the highlight flashes for a single frame.
      if (this.highlightPending) {
         this.highlightPending = false;
         graphics3.setColor(16711680);
         graphics3.drawRect(this.highlightX, this.highlightY, this.highlightWidth, this.highlightHeight);
      }

   }

   /**
    * Checks in this order: the base class, the confirm button, the up arrow, the down arrow, then
    * the cells. Every tap is reported as handled, even one that hits nothing.
    */
   public final boolean handlePointerPressed(int x, int y) {
      if (super.handlePointerPressed(x, y)) {
         return true;
      } else {
         int arrowX;
         int arrowY;
         if (this.confirmButton.overlaps(x, y, 0, 0)) {
            // The confirm button maps to code -6, which takes the same bind path as -5.
            this.handleEvent(Point3.of(-6, 0));
            return true;
         } else {
            int left = this.scrollPanel.getPosX();
            int top = this.scrollPanel.getPosY();
            int width = this.scrollPanel.getWidth2();
            int height = this.scrollPanel.getHeight2();
            if (this.firstRow > 0) {
               // The arrow hit box is 5 pixels larger than the sprite on each side, and the same
               // box is stored for the highlight.
               arrowX = left + (width - this.prevArrow.getWidth() >> 1) - 5;
               arrowY = top + 2 - 5;
               if (TextRender.isPointInRect(x, y, arrowX, arrowY, this.prevArrow.getWidth() + 10, this.prevArrow.getHeight() + 10)) {
                  this.setHighlight(arrowX, arrowY, this.prevArrow.getWidth() + 10, this.prevArrow.getHeight() + 10);
                  this.handleEvent(Point3.of(-1, 0));
                  return true;
               }
            }

            int rowTotal = this.items.size() / this.columns;
            if (this.firstRow + this.visibleRows < (this.items.size() % this.columns == 0 ? rowTotal : rowTotal + 1)) {
               arrowX = left + (width - this.nextArrow.getWidth() >> 1) - 5;
               arrowY = top + height - this.nextArrow.getHeight() - 2 - 5;
               if (TextRender.isPointInRect(x, y, arrowX, arrowY, this.nextArrow.getWidth() + 10, this.nextArrow.getHeight() + 10)) {
                  this.setHighlight(arrowX, arrowY, this.nextArrow.getWidth() + 10, this.nextArrow.getHeight() + 10);
                  this.handleEvent(Point3.of(-2, 0));
                  return true;
               }
            }

            int startX = left + (width - (this.columns * this.cellFrame.getWidth() + (this.columns - 1) * 3)) / 2;
            int startY = top + (height - (this.visibleRows * this.cellFrame.getHeight() + (this.visibleRows - 1) * 3)) / 2;

            for(int index = this.firstRow * this.columns; index < this.items.size() && index / this.columns - this.firstRow <= this.visibleRows - 1; ++index) {
               if (TextRender.isPointInRect(x, y, startX + (this.cellFrame.getWidth() + 3) * (index % this.columns), startY + (this.cellFrame.getHeight() + 3) * (index / this.columns - this.firstRow), this.cellFrame.getWidth(), this.cellFrame.getHeight())) {
                  // Tapping the cell that is already selected confirms it; tapping any other cell
                  // only selects it.
                  if (this.selectedIndex == index) {
                     this.handleEvent(Point3.of(-5, 0));
                  } else {
                     this.selectedIndex = index;
                  }

                  return true;
               }
            }

            return true;
         }
      }
   }

   /**
    * Event type 32 is swallowed before the base class sees it. Codes -1/-2 move up or down a row,
    * -3/-4 move left or right, and -5/-6 bind the selection. Any other code returns false.
    */
   public final boolean handleEvent(Point3 event) {
      Point3 eventCopy = event;
      if (event.type == 32) {
         return true;
      } else if (super.handleEvent(event)) {
         return true;
      } else {
         Point3 eventAlias = event;
         int code;
         if ((code = event.x) == -1) {
            if (this.selectedIndex - this.columns >= 0) {
               this.selectedIndex -= this.columns;
               this.ensureSelectedVisible();
            }
         } else if (code == -2) {
            // When there is no cell a full row below, down jumps to the last item, but only if
            // rows remain hidden below the view. For example, with 13 items in 6 columns, index 8
            // goes to index 12 while firstRow + visibleRows < 3.
            if (this.selectedIndex + this.columns < this.items.size()) {
               this.selectedIndex += this.columns;
               this.ensureSelectedVisible();
            } else {
               int rows = this.items.size() / this.columns;
               if (this.firstRow + this.visibleRows < (this.items.size() % this.columns == 0 ? rows : rows + 1)) {
                  this.selectedIndex = this.items.size() - 1;
                  this.ensureSelectedVisible();
               }
            }
         } else if (code == -3) {
            if (this.selectedIndex > 0) {
               --this.selectedIndex;
               this.ensureSelectedVisible();
            }
         } else if (code == -4) {
            // Right moves linearly through the catalog, so it wraps onto the next row.
            if (this.selectedIndex < this.items.size() - 1) {
               ++this.selectedIndex;
               this.ensureSelectedVisible();
            }
         } else {
            if (code != -6 && code != -5) {
               return false;
            }

            ItemCell source;
            // Only the type, key, ids, icon and colour tier are copied into a new cell for the
            // quick key. An empty slot binds nothing and the window stays open.
            if ((source = (ItemCell)this.items.get(this.selectedIndex)) != null) {
               ItemCell copy;
               (copy = new ItemCell()).cellType = source.cellType;
               copy.itemKey = source.itemKey;
               copy.itemId = source.itemId;
               copy.iconId = source.iconId;
               copy.colorTier = source.colorTier;
               QuickKeyManager.getInstance().setKey(copy, this.menuId, this.menuArg);
               this.parentScreen.removeSubComponent(this);
            }
         }

         return true;
      }
   }

   /**
    * Scrolls by the smallest amount that shows the selected row. For example, with visibleRows 3,
    * firstRow 0 and the selection on row 4, firstRow becomes 2. Returns 0 without scrolling while
    * columns is still 0, before any paint has set it.
    */
   private int ensureSelectedVisible() {
      if (this.columns == 0) {
         return 0;
      } else {
         int row;
         if ((row = this.selectedIndex / this.columns) < this.firstRow) {
            this.firstRow = row;
         } else if (row > this.firstRow + this.visibleRows - 1) {
            this.firstRow = row - this.visibleRows + 1;
         }

         return this.firstRow;
      }
   }

   public final boolean isContainer() {
      return true;
   }

   public final void dispose() {
      super.dispose();
      // The panel is disposed and its reference dropped after the base class is disposed.
      if (this.scrollPanel != null) {
         this.scrollPanel.dispose();
         this.scrollPanel = null;
      }

   }

   public final void onClose() {
      super.onClose();
   }

   private void wrapText(Graphics graphics, String title, int width) {
      // Re-wraps only when the text changes, so an unchanged description costs nothing per frame.
      if (this.lastTitle == null || !this.lastTitle.equals(title)) {
         this.lastTitle = title;
         this.wrappedLines = TextRender.wrapText(graphics.getFont(), title, '\n', width);
      }

   }

   /**
    * Updates the first cell whose itemId matches. Its new text differs from lastTitle, so the next
    * paint re-wraps the description if that cell is selected.
    */
   public final void setItemText(int id, String text) {
      if (this.items != null) {
         for(int index = 0; index < this.items.size(); ++index) {
            ItemCell cell;
            if ((cell = (ItemCell)this.items.get(index)) != null && cell.itemId == id) {
               cell.loadingText = text;
               break;
            }
         }

      }
   }

   private void setHighlight(int x, int y, int w, int h) {
      this.highlightPending = true;
      this.highlightX = x;
      this.highlightY = y;
      this.highlightWidth = w;
      this.highlightHeight = h;
   }
}
