/*
 * Draws and drives an item panel made of three parts stacked vertically. At the top is a grid of
 * entries from a Catalog. In the middle is a strip showing the wrapped status text of the selected
 * catalog entry. Below that is a second grid over the shared Inventory pack, and a bottom bar
 * shows three rows of number sprites. Each paint call records the panel bounds and rebuilds the
 * columns and visibleRows fields, and handlePointer and handleKey depend on those values, so a
 * panel must be painted before it takes input. The static useGridList flag decides which grid
 * receives key input. Each grid keeps a packed cursor plus a scroll row, and clampScroll keeps the
 * selected row inside the visible rows. Server packet 808 fills in status text for catalog
 * entries, and the next paint rewraps it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemGridPanel extends ChatBaseView {
   /**
    * Height of the middle info strip: room for two lines of the small font plus 10 pixels of
    * padding. Field initializers run after super(title), so this value is not available while the
    * superclass constructor runs.
    */
   private final int rowHeight = 2 * MainCanvas.smallFont.getHeight() + 10;
   /**
    * Background sprite for one grid cell. Its width and height set the cell pitch: the cell size
    * plus a 3-pixel gap.
    */
   private SpriteItem cellSprite;
   /**
    * Static, so it is shared by every panel. It holds three ids: [0] feeds itemSprites, [1] feeds
    * nameSprites and [2] feeds levelSprites. paint turns each id into a row of number sprites the
    * first time it finds the cached array null.
    */
   private static int[] listIds;
   private static SpriteItem[] frameSprites;
   private static SpriteItem labelSprite;
   private static SpriteItem[] itemSprites;
   private static SpriteItem tagSprite;
   private static SpriteItem[] nameSprites;
   private static SpriteItem countSprite;
   private static SpriteItem[] levelSprites;
   private SpriteItem[] statusSprites;
   private int lastIconId;
   /**
    * Cell width minus 6. This is the offset from a cell's origin at which the right and bottom
    * selection corners are drawn.
    */
   private final int cellSize;
   private SpriteItem cornerTopLeft;
   private SpriteItem cornerTopRight;
   private SpriteItem cornerBottomLeft;
   private SpriteItem cornerBottomRight;
   private SpriteItem upArrow;
   private SpriteItem downArrow;
   private int originX;
   private int originY;
   private int panelWidth;
   private int panelHeight;
   /**
    * Byte counters that make the info-strip scroll arrows bob. The arrow offset is the counter
    * taken modulo 2, and the counter rises on every frame the arrow is drawn.
    */
   private byte upArrowPhase;
   private byte downArrowPhase;
   /**
    * Static focus flag. It is true when arrows and fire act on the catalog grid and false when
    * they act on the Inventory grid. Because it is static, every instance shares it.
    */
   private static boolean useGridList;
   private Catalog dataSource2;
   // Cursors keep the selected index in the low 16 bits and blink phases in bits 29-31.
   private int selectedCursor;
   private int scrollOffset;
   /**
    * The Inventory grid and its cursor and scroll row are static. A new panel therefore keeps the
    * pack selection until resetPool runs, which must happen before the first paint because
    * drawPoolGrid reads itemPool without a null check.
    */
   private static Inventory itemPool;
   private static int poolSelectedCursor;
   private static int poolScrollOffset;
   private int columns;
   private int visibleRows;
   private final byte mode;
   /**
    * Item id currently being placed into the pack, or -1 when none is. While it is positive, the
    * matching pack item blinks, and fire or the menu key tries to move it to the selected pack
    * slot.
    */
   private long highlightId = -1L;
   private boolean blinkOn;
   private String lastInfo;
   /**
    * Cached lines of the wrapped info text. lastInfo is the string they came from, and infoScroll
    * is the first line drawn. infoVisibleLines is the line count that the last draw managed to
    * fit.
    */
   private String[] infoLines;
   private int infoScroll;
   private int infoVisibleLines;
   /**
    * A one-frame red outline used as tap feedback on a scroll arrow. setPendingRect sets it, and
    * the next paint draws it and clears it.
    */
   private boolean hasPendingRect;
   private int rectX;
   private int rectY;
   private int rectWidth;
   private int rectHeight;

   public ItemGridPanel(String title, Catalog catalog, int[] ids) {
      this(title, catalog, ids, (byte)0);
   }

   /**
    * panelMode picks which ItemMenu variants the menu key opens and whether removeItem and
    * clearList do anything; only mode 1 enables them. A non-null ids array replaces the shared
    * listIds and drops all three cached number-sprite rows, so the bottom bar is rebuilt from the
    * new ids on the next paint. A null ids array keeps the previous panel's values.
    */
   public ItemGridPanel(String title, Catalog catalog, int[] ids, byte panelMode) {
      super(title);
      this.mode = panelMode;
      this.dataSource2 = catalog;
      if(ids != null) {
         listIds = ids;
         itemSprites = null;
         nameSprites = null;
         levelSprites = null;
      }

      useGridList = true;
      // Reads cellSprite, which is assigned in loadFrames, so that sprite must already be set by
      // the time the constructor reaches this point.
      this.cellSize = this.cellSprite.getWidth() - 6;
   }

   /**
    * Fetches every sprite the panel draws from UiPakManager. Most sprites are stored per instance,
    * but the bar pieces and the three currency icons are static and are overwritten by each panel
    * that loads them.
    */
   protected final void loadFrames() {
      super.loadFrames();
      frameSprites = new SpriteItem[3];
      frameSprites[0] = UiPakManager.getInstance().commonSprite(0, 16);
      frameSprites[1] = UiPakManager.getInstance().commonSprite(0, 18);
      frameSprites[2] = UiPakManager.getInstance().commonSprite(0, 17);
      labelSprite = UiPakManager.getInstance().iconSpriteById(800);
      tagSprite = UiPakManager.getInstance().iconSpriteById(801);
      countSprite = UiPakManager.getInstance().iconSpriteById(802);
      this.cornerTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
      this.cornerBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
      this.cornerTopRight = UiPakManager.getInstance().specialSprite(0, 21);
      this.cornerBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
      this.upArrow = UiPakManager.getInstance().gameSprite(0, 56);
      this.downArrow = UiPakManager.getInstance().gameSprite(0, 53);
      this.cellSprite = UiPakManager.getInstance().boxSprite(1, 6);
   }

   /**
    * Points the pack grid at the Inventory singleton and puts its cursor and scroll back at the
    * first slot. The cursor reset also clears its blink-phase bits.
    */
   public static void resetPool() {
      itemPool = Inventory.getInstance();
      poolSelectedCursor = 0;
      poolScrollOffset = 0;
   }

   /**
    * Lays out the panel from the bottom up and records the bounds that handlePointer later uses to
    * hit-test. First comes the bottom bar with its three icon-and-number groups. Next come the
    * info strip, then the catalog grid at the top and the pack grid below the strip, then the
    * strip's scroll arrows, and last the pending tap outline.
    */
   public final void paint(Graphics g, int x, int y, int width, int height) {
      this.originX = x;
      this.originY = y;
      this.panelWidth = width;
      this.panelHeight = height;
      int barY = y + height - frameSprites[0].getHeight();
      frameSprites[0].drawAt(g, x, barY);
      // Number of whole middle tiles that fit between the two end caps. For example, with width
      // 240, caps 10 wide and tiles 16 wide, (240-10-10)/16 = 13 tiles, covering x+10 up to x+218.
      byte tiles = (byte)((width - frameSprites[0].getWidth() - frameSprites[2].getWidth()) / frameSprites[1].getWidth());

      for(byte tile = 0; tile < tiles; ++tile) {
         frameSprites[1].drawAt(g, x + frameSprites[0].getWidth() + frameSprites[1].getWidth() * tile, barY);
      }

      // One more middle tile placed flush against the right cap covers the leftover gap that the
      // whole tiles cannot reach. In the example above it spans x+214 to x+230, overlapping the
      // last whole tile.
      frameSprites[1].drawAt(g, x + width - frameSprites[2].getWidth() - frameSprites[1].getWidth(), barY);
      frameSprites[2].drawAt(g, x + width - frameSprites[2].getWidth(), barY);
      if(itemSprites == null) {
         itemSprites = UiPakManager.getInstance().numberSprites(listIds[0], (byte)0);
      }

      if(nameSprites == null) {
         nameSprites = UiPakManager.getInstance().numberSprites(listIds[1], (byte)0);
      }

      if(levelSprites == null) {
         levelSprites = UiPakManager.getInstance().numberSprites(listIds[2], (byte)0);
      }

      int barHeight = frameSprites[0].getHeight();
      int drawX = x + 15;
      // Each icon and digit is centred vertically in the bar: the bar's top plus half the height
      // difference. Subtraction binds tighter than the shift.
      int drawY = barY + (barHeight - countSprite.getHeight() >> 1);
      countSprite.drawAt(g, drawX, drawY);
      drawX += countSprite.getWidth() + 3;

      for(int n = 0; n < levelSprites.length; ++n) {
         drawY = barY + (barHeight - levelSprites[n].getHeight() >> 1);
         levelSprites[n].drawAt(g, drawX, drawY);
         drawX += levelSprites[n].getWidth();
      }

      drawX += 5;
      drawY = barY + (barHeight - tagSprite.getHeight() >> 1);
      tagSprite.drawAt(g, drawX, drawY);
      drawX += tagSprite.getWidth() + 3;

      for(int n = 0; n < nameSprites.length; ++n) {
         drawY = barY + (barHeight - nameSprites[n].getHeight() >> 1);
         nameSprites[n].drawAt(g, drawX, drawY);
         drawX += nameSprites[n].getWidth();
      }

      drawX += 5;
      drawY = barY + (barHeight - labelSprite.getHeight() >> 1);
      labelSprite.drawAt(g, drawX, drawY);
      drawX += labelSprite.getWidth() + 3;

      for(int n = 0; n < itemSprites.length; ++n) {
         drawY = barY + (barHeight - itemSprites[n].getHeight() >> 1);
         itemSprites[n].drawAt(g, drawX, drawY);
         drawX += itemSprites[n].getWidth();
      }

      // Height of each of the two grids: what remains after the bar and the info strip, split in
      // half. For example, height 300, a 20-pixel bar and a 34-pixel rowHeight give
      // (300-20-34+2)>>1 = 124. The strip then starts at y+123 and the pack grid at y+158.
      int gridHeight = height - frameSprites[0].getHeight() - this.rowHeight + 2 >> 1;
      int infoY = y + gridHeight - 1;
      drawFrame(g, x, infoY, width, this.rowHeight + 2, 3291218);
      int textX = x + 8;
      Item2 selected;
      if((selected = this.getSelectedItem()) != null) {
         // Asks the server for the entry's details only while isLockSent reports false. The reply
         // arrives as packet 808 in handleEvent.
         if(!selected.isLockSent()) {
            selected.sendLock();
         }

         // The fixed placeholder status is shown on its own. Any other status is prefixed with the
         // entry name.
         if(selected.statusText.equals("获取信息中...")) {
            this.wrapInfo(g, selected.statusText, width - 16);
         } else {
            this.wrapInfo(g, selected.name + "：" + selected.statusText, width - 16);
         }
      }

      if(this.infoLines != null) {
         // The clip keeps wrapped text inside the strip. It is reset to the whole parent
         // afterwards so that later drawing is not cut off.
         g.setClip(textX, infoY + 5, width, this.rowHeight - 7);
         TextRender.defaultColor = 16777215;
         this.infoVisibleLines = TextRender.drawItemList(g, this.infoLines, textX, infoY + 5, this.infoScroll, this.rowHeight - 7, TextRender.defaultColor, 20);
         g.setClip(0, 0, this.parent.getWidth2(), this.parent.getHeight2());
      }

      drawFrame(g, x, y, width, gridHeight, 8086587);
      // Only the grid that currently has key focus gets the final true argument, which draws its
      // selection corners and tooltip. The other grid is drawn plainly.
      if(useGridList) {
         this.selectedCursor = this.drawGrid(g, x, y, width, gridHeight, this.dataSource2, this.selectedCursor, this.scrollOffset, true);
      } else {
         this.selectedCursor = this.drawGrid(g, x, y, width, gridHeight, this.dataSource2, this.selectedCursor, this.scrollOffset, false);
      }

      int poolY = y + gridHeight + this.rowHeight;
      drawFrame(g, x, poolY, width, gridHeight, 8086587);
      if(!useGridList) {
         this.drawPoolGrid(g, x, poolY, width, gridHeight, true);
      } else {
         this.drawPoolGrid(g, x, poolY, width, gridHeight, false);
      }

      int arrowBaseY = y + gridHeight - 1;
      // The strip's up arrow shows whenever the text is scrolled. The down arrow shows while lines
      // remain below the ones fitted on the last draw.
      if(this.infoScroll > 0) {
         this.upArrow.drawAt(g, x + (width - this.upArrow.getWidth() >> 1), arrowBaseY - 3 + this.upArrowPhase % 2);
         ++this.upArrowPhase;
      }

      if(this.infoLines != null && this.infoScroll + this.infoVisibleLines < this.infoLines.length) {
         this.downArrow.drawAt(g, x + (width - this.downArrow.getWidth() >> 1), arrowBaseY + this.rowHeight - 2 - this.downArrowPhase % 2);
         ++this.downArrowPhase;
      }

      // The outline is shown for exactly one frame, because the flag is cleared before drawing.
      if(this.hasPendingRect) {
         this.hasPendingRect = false;
         // 16711680 is 0xFF0000, pure red.
         g.setColor(16711680);
         g.drawRect(this.rectX, this.rectY, this.rectWidth, this.rectHeight);
      }

   }

   /**
    * Draws one screen of the catalog grid and returns the cursor to store back. It keeps the index
    * in the low 16 bits and flips the phase bits of the corners and arrows it drew, so each one
    * pulses by one pixel from frame to frame. With a null catalog it returns -1, which sets every
    * bit of the stored cursor.
    */
   private int drawGrid(Graphics g, int x, int y, int width, int height, Catalog catalog, int cursor, int scroll, boolean focused) {
      if(catalog == null) {
         return -1;
      } else {
         int index = cursor & '\uffff';
         int cornerPhase = cursor >> 31 & 1;
         int upPhase = cursor >> 30 & 1;
         int downPhase = cursor >> 29 & 1;
         // Whole cells per row, each taking its width plus a 3-pixel gap. For example, width 240
         // and 30-pixel cells give 237/33 = 7 columns, 228 pixels wide. startX then centres them
         // with a 6-pixel margin.
         this.columns = (width - 3) / (this.cellSprite.getWidth() + 3);
         this.visibleRows = (height - 3) / (this.cellSprite.getHeight() + 3);
         int startX = x + (width - (this.columns * this.cellSprite.getWidth() + (this.columns - 1) * 3)) / 2;
         int startY = y + (height - (this.visibleRows * this.cellSprite.getHeight() + (this.visibleRows - 1) * 3)) / 2;
         Item2 selected = null;
         int selectedX = 0;
         int selectedY = 0;

         // Starts at the first entry of the scrolled row and stops after the last visible row or
         // at the end of the catalog. n%columns gives the column and n/columns-scroll gives the
         // screen row.
         for(int n = scroll * this.columns; n < catalog.size() && n / this.columns - scroll <= this.visibleRows - 1; ++n) {
            int cellX = startX + (this.cellSprite.getWidth() + 3) * (n % this.columns);
            int cellY = startY + (this.cellSprite.getHeight() + 3) * (n / this.columns - scroll);
            this.cellSprite.drawAt(g, cellX, cellY);
            Item2 item;
            if((item = (Item2)this.dataSource2.get(n)) != null) {
               item.paint(g, cellX, cellY);
            }

            // Corners and tooltip appear only when this grid owns focus and the parent's tab bar
            // does not. The corners are drawn even when the selected slot holds no entry.
            if(index == n && focused && !this.parent.isTabActive()) {
               if(item != null) {
                  selected = item;
                  selectedX = cellX;
                  selectedY = cellY;
               }

               this.cornerTopLeft.drawAt(g, cellX - cornerPhase, cellY - cornerPhase);
               this.cornerTopRight.drawAt(g, cellX + this.cellSize + cornerPhase, cellY - cornerPhase);
               this.cornerBottomLeft.drawAt(g, cellX - cornerPhase, cellY + this.cellSize + cornerPhase);
               this.cornerBottomRight.drawAt(g, cellX + this.cellSize + cornerPhase, cellY + this.cellSize + cornerPhase);
               cornerPhase = ~cornerPhase & 1;
            }
         }

         if(selected != null) {
            // slot -1 marks an entry that gets a fixed second tooltip line instead of a price.
            // Slots 0, 1 and 2 choose which bar icon (countSprite, tagSprite or labelSprite) is
            // drawn next to the price digits.
            if(selected.slot == -1) {
               Tooltip.drawTwoLineTip(g, selected.getDisplayName(), "/C02已下架/C88", selectedX + (this.cellSprite.getWidth() >> 1), selectedY + this.cellSprite.getHeight() - 5);
            } else {
               // Digit sprites for the price are rebuilt only when the price changes from the last
               // one cached.
               if(this.lastIconId != selected.price) {
                  this.lastIconId = selected.price;
                  this.statusSprites = UiPakManager.getInstance().numberSprites(this.lastIconId, (byte)0);
               }

               String tip = selected.cost > 0?selected.getDisplayName() + "[" + selected.cost + "级]":selected.getDisplayName();
               if(selected.slot == 2) {
                  Tooltip.drawTipWithIcons(g, tip, labelSprite, this.statusSprites, selectedX + (this.cellSprite.getWidth() >> 1), selectedY + this.cellSprite.getHeight() - 5);
               } else if(selected.slot == 1) {
                  Tooltip.drawTipWithIcons(g, tip, tagSprite, this.statusSprites, selectedX + (this.cellSprite.getWidth() >> 1), selectedY + this.cellSprite.getHeight() - 5);
               } else if(selected.slot == 0) {
                  Tooltip.drawTipWithIcons(g, tip, countSprite, this.statusSprites, selectedX + (this.cellSprite.getWidth() >> 1), selectedY + this.cellSprite.getHeight() - 5);
               }
            }
         }

         if(scroll > 0) {
            this.upArrow.drawAt(g, x + (width - this.upArrow.getWidth() >> 1), y + upPhase);
            upPhase = ~upPhase & 1;
         }

         // Total rows, rounded up. For example, 15 entries in 7 columns is 2 full rows plus a
         // remainder, so 3 rows. With 3 visible rows and scroll 0, 0+3 < 3 is false, so no down
         // arrow is drawn.
         int fullRows = catalog.size() / this.columns;
         if(scroll + this.visibleRows < (catalog.size() % this.columns == 0?fullRows:fullRows + 1)) {
            this.downArrow.drawAt(g, x + (width - this.downArrow.getWidth() >> 1), y + height - this.downArrow.getHeight() - downPhase);
            downPhase = ~downPhase & 1;
         }

         return cornerPhase << 31 | upPhase << 30 | downPhase << 29 | index;
      }
   }

   /**
    * Same layout and cursor packing as drawGrid, but applied to the static Inventory pack, and the
    * result is written straight into poolSelectedCursor. It also overwrites columns and
    * visibleRows with the same values, since both grids are given equal width and height.
    */
   private void drawPoolGrid(Graphics g, int x, int y, int width, int height, boolean focused) {
      int index = poolSelectedCursor & '\uffff';
      int cornerPhase = poolSelectedCursor >> 31 & 1;
      int upPhase = poolSelectedCursor >> 30 & 1;
      int downPhase = poolSelectedCursor >> 29 & 1;
      this.columns = (width - 3) / (this.cellSprite.getWidth() + 3);
      this.visibleRows = (height - 3) / (this.cellSprite.getHeight() + 3);
      int startX = x + (width - (this.columns * this.cellSprite.getWidth() + (this.columns - 1) * 3)) / 2;
      int startY = y + (height - (this.visibleRows * this.cellSprite.getHeight() + (this.visibleRows - 1) * 3)) / 2;
      Item2 selected = null;
      int selectedX = 0;
      int selectedY = 0;

      for(int n = poolScrollOffset * this.columns; n < itemPool.getPackSize() && n / this.columns - poolScrollOffset <= this.visibleRows - 1; ++n) {
         int cellX = startX + (this.cellSprite.getWidth() + 3) * (n % this.columns);
         int cellY = startY + (this.cellSprite.getHeight() + 3) * (n / this.columns - poolScrollOffset);
         this.cellSprite.drawAt(g, cellX, cellY);
         Item2 item;
         if((item = itemPool.getItemBySlot(n)) != null) {
            // the highlighted item blinks
            if(item.itemId == this.highlightId) {
               this.blinkOn = !this.blinkOn;
               if(this.blinkOn) {
                  item.paint(g, cellX, cellY);
               }
            } else {
               item.paint(g, cellX, cellY);
            }
         }

         if(index == n && focused && !this.parent.isTabActive()) {
            if(item != null) {
               selected = item;
               selectedX = cellX;
               selectedY = cellY;
            }

            this.cornerTopLeft.drawAt(g, cellX - cornerPhase, cellY - cornerPhase);
            this.cornerTopRight.drawAt(g, cellX + this.cellSize + cornerPhase, cellY - cornerPhase);
            this.cornerBottomLeft.drawAt(g, cellX - cornerPhase, cellY + this.cellSize + cornerPhase);
            this.cornerBottomRight.drawAt(g, cellX + this.cellSize + cornerPhase, cellY + this.cellSize + cornerPhase);
            cornerPhase = ~cornerPhase & 1;
         }
      }

      if(selected != null) {
         String levelText = "需要" + selected.cost + "级";
         // Item types 0, 2, 6, 7 and 20 show the required level as a second line. Type 5 shows a
         // fixed second line, and every other type shows the name alone.
         if(selected.type != 0 && selected.type != 6 && selected.type != 7 && selected.type != 2 && selected.type != 20) {
            if(selected.type == 5) {
               Tooltip.drawTwoLineTip(g, selected.getDisplayName(), "任务物品", selectedX + (this.cellSprite.getWidth() >> 1), selectedY + this.cellSprite.getHeight() - 5);
            } else {
               Tooltip.drawTip(g, selected.getDisplayName(), selectedX + (this.cellSprite.getWidth() >> 1), selectedY + this.cellSprite.getHeight() - 5);
            }
         } else {
            Tooltip.drawTwoLineTip(g, selected.getDisplayName(), levelText, selectedX + (this.cellSprite.getWidth() >> 1), selectedY + this.cellSprite.getHeight() - 5);
         }
      }

      if(poolScrollOffset > 0) {
         this.upArrow.drawAt(g, x + (width - this.upArrow.getWidth() >> 1), y + upPhase);
         upPhase = ~upPhase & 1;
      }

      int fullRows = itemPool.getPackSize() / this.columns;
      if(poolScrollOffset + this.visibleRows < (itemPool.getPackSize() % this.columns == 0?fullRows:fullRows + 1)) {
         this.downArrow.drawAt(g, x + (width - this.downArrow.getWidth() >> 1), y + height - this.downArrow.getHeight() - downPhase);
         downPhase = ~downPhase & 1;
      }

      poolSelectedCursor = cornerPhase << 31 | upPhase << 30 | downPhase << 29 | index;
   }

   /**
    * Rebuilds only the first number row of the bottom bar, for example after the value behind
    * listIds[0] changes. A negative id leaves the current sprites in place.
    */
   public static void loadItemSprites(int id) {
      if(id >= 0) {
         itemSprites = UiPakManager.getInstance().numberSprites(id, (byte)0);
      }
   }

   /**
    * Hit-tests a tap against the catalog grid first and then the pack grid, using the geometry
    * recorded by the last paint. An arrow tap switches focus to that grid and is replayed as an up
    * or down key. A tap on the already selected cell of the focused grid acts as fire. A tap on
    * any other cell selects it and keeps the cursor's upper bits. Returns false when the tap hits
    * neither grid.
    */
   public final boolean handlePointer(int px, int py) {
      int gridX = this.originX;
      int gridY = this.originY;
      int gridWidth = this.panelWidth;
      int gridHeight = this.panelHeight - frameSprites[0].getHeight() - this.rowHeight + 2 >> 1;
      if(TextRender.isPointInRect(px, py, gridX, gridY, gridWidth, gridHeight)) {
         int index = this.selectedCursor & '\uffff';
         // Columns and rows are recomputed locally from the recorded bounds, so the hit boxes
         // match what paint drew.
         int cols = (gridWidth - 3) / (this.cellSprite.getWidth() + 3);
         int rows = (gridHeight - 3) / (this.cellSprite.getHeight() + 3);
         if(this.scrollOffset > 0) {
            // The arrow's touch target is enlarged by 5 pixels on every side, giving the sprite
            // size plus 10.
            int arrowX = gridX + (gridWidth - this.upArrow.getWidth() >> 1) - 5;
            int arrowY = gridY - 5;
            if(TextRender.isPointInRect(px, py, arrowX, arrowY, this.upArrow.getWidth() + 10, this.upArrow.getHeight() + 10)) {
               this.setPendingRect(arrowX, arrowY, this.upArrow.getWidth() + 10, this.upArrow.getHeight() + 10);
               useGridList = true;
               this.handleKey(-1);
               return true;
            }
         }

         int fullRows = this.dataSource2.size() / cols;
         if(this.scrollOffset + rows < (this.dataSource2.size() % cols == 0?fullRows:fullRows + 1)) {
            int arrowX = gridX + (gridWidth - this.downArrow.getWidth() >> 1) - 5;
            int arrowY = gridY + gridHeight - this.downArrow.getHeight() - 5;
            if(TextRender.isPointInRect(px, py, arrowX, arrowY, this.downArrow.getWidth() + 10, this.downArrow.getHeight() + 10)) {
               this.setPendingRect(arrowX, arrowY, this.downArrow.getWidth() + 10, this.downArrow.getHeight() + 10);
               useGridList = true;
               this.handleKey(-2);
               return true;
            }
         }

         int startX = gridX + (gridWidth - (cols * this.cellSprite.getWidth() + (cols - 1) * 3)) / 2;
         int startY = gridY + (gridHeight - (rows * this.cellSprite.getHeight() + (rows - 1) * 3)) / 2;

         for(int n = this.scrollOffset * cols; n < this.dataSource2.size() && n / cols - this.scrollOffset <= rows - 1; ++n) {
            if(TextRender.isPointInRect(px, py, startX + (this.cellSprite.getWidth() + 3) * (n % cols), startY + (this.cellSprite.getHeight() + 3) * (n / cols - this.scrollOffset), this.cellSprite.getWidth(), this.cellSprite.getHeight())) {
               if(index == n && useGridList && !this.parent.isTabActive()) {
                  this.handleKey(-5);
               } else {
                  int high = this.selectedCursor >> 16 & '\uffff';
                  // clampScroll reads the columns and visibleRows fields set by the last paint,
                  // not the local cols and rows. The two agree as long as the bounds have not
                  // changed since then.
                  this.scrollOffset = this.clampScroll(n, this.scrollOffset);
                  this.selectedCursor = high << 16 | n;
                  useGridList = true;
                  // Clears the parent's focus flag so the tab bar stops owning input and the
                  // selection corners can appear.
                  this.parent.setFocused(false);
               }

               return true;
            }
         }
      }

      int poolHeight = this.panelHeight - frameSprites[0].getHeight() - this.rowHeight + 2 >> 1;
      int poolX = this.originX;
      int poolY = this.originY + poolHeight + this.rowHeight;
      int poolWidth = this.panelWidth;
      if(TextRender.isPointInRect(px, py, poolX, poolY, poolWidth, poolHeight)) {
         int index = poolSelectedCursor & '\uffff';
         int cols = (poolWidth - 3) / (this.cellSprite.getWidth() + 3);
         int rows = (poolHeight - 3) / (this.cellSprite.getHeight() + 3);
         if(poolScrollOffset > 0) {
            int arrowX = poolX + (poolWidth - this.upArrow.getWidth() >> 1) - 5;
            int arrowY = poolY - 5;
            if(TextRender.isPointInRect(px, py, arrowX, arrowY, this.upArrow.getWidth() + 10, this.upArrow.getHeight() + 10)) {
               this.setPendingRect(arrowX, arrowY, this.upArrow.getWidth() + 10, this.upArrow.getHeight() + 10);
               useGridList = false;
               this.handleKey(-1);
               return true;
            }
         }

         int fullRows = itemPool.getPackSize() / cols;
         if(poolScrollOffset + rows < (itemPool.getPackSize() % cols == 0?fullRows:fullRows + 1)) {
            int arrowX = poolX + (poolWidth - this.downArrow.getWidth() >> 1) - 5;
            int arrowY = poolY + poolHeight - this.downArrow.getHeight() - 5;
            if(TextRender.isPointInRect(px, py, arrowX, arrowY, this.downArrow.getWidth() + 10, this.downArrow.getHeight() + 10)) {
               this.setPendingRect(arrowX, arrowY, this.downArrow.getWidth() + 10, this.downArrow.getHeight() + 10);
               useGridList = false;
               this.handleKey(-2);
               return true;
            }
         }

         int startX = poolX + (poolWidth - (cols * this.cellSprite.getWidth() + (cols - 1) * 3)) / 2;
         int startY = poolY + (poolHeight - (rows * this.cellSprite.getHeight() + (rows - 1) * 3)) / 2;

         for(int n = poolScrollOffset * cols; n < itemPool.getPackSize() && n / cols - poolScrollOffset <= rows - 1; ++n) {
            if(TextRender.isPointInRect(px, py, startX + (this.cellSprite.getWidth() + 3) * (n % cols), startY + (this.cellSprite.getHeight() + 3) * (n / cols - poolScrollOffset), this.cellSprite.getWidth(), this.cellSprite.getHeight())) {
               if(index == n && !useGridList && !this.parent.isTabActive()) {
                  this.handleKey(-5);
               } else {
                  int high = poolSelectedCursor >> 16 & '\uffff';
                  poolScrollOffset = this.clampScroll(n, poolScrollOffset);
                  poolSelectedCursor = high << 16 | n;
                  useGridList = false;
                  this.parent.setFocused(false);
               }

               return true;
            }
         }
      }

      return false;
   }

   /**
    * Returns true when the key was consumed. Codes -1 and -2 move a row up or down, -3 and -4 move
    * one entry left or right, -5 uses the selected item, -6 opens a menu, -7 cancels placement and
    * 35 ('#') pages the info text. A -7 with no placement, a -5 while the tab bar is active, and
    * any other code all return false.
    */
   public final boolean handleKey(int key) {
      if(key == -1) {
         if(useGridList) {
            int index = this.selectedCursor & '\uffff';
            int high = this.selectedCursor >> 16 & '\uffff';
            // On the top row, up hands focus to the parent's tab bar when it has more than one
            // tab. The index is kept, so coming back down lands on the same entry.
            if(index - this.columns >= 0) {
               index -= this.columns;
            } else if(this.parent.hasMultipleTabs()) {
               this.parent.setFocused(true);
            }

            this.scrollOffset = this.clampScroll(index, this.scrollOffset);
            this.selectedCursor = high << 16 | index;
         } else {
            int index = poolSelectedCursor & '\uffff';
            int high = poolSelectedCursor >> 16 & '\uffff';
            if(index - this.columns >= 0) {
               index -= this.columns;
            } else if(this.highlightId == -1L && this.dataSource2.size() > 0) {
               // move up into the upper grid, keeping the column where possible
               int gridHigh = this.selectedCursor >> 16 & '\uffff';
               // Entries in the partial last row; 0 when the rows are full. For example, 15
               // entries in 7 columns gives 1. Pack column 3 is beyond that row, so above =
               // 15-1-7+3 = 10, the same column one row up. Pack column 0 lands on 15-1+0 = 14. If
               // the catalog is not scrolled to its bottom, the target is the last entry instead.
               int lastRowCount = this.dataSource2.size() % this.columns;
               int target;
               if(index + 1 > lastRowCount) {
                  int above;
                  if((above = this.dataSource2.size() - lastRowCount - this.columns + index) >= 0 && this.scrollOffset + this.visibleRows >= (this.dataSource2.size() + this.columns - 1) / this.columns) {
                     target = above;
                  } else {
                     target = this.dataSource2.size() - 1;
                  }
               } else {
                  target = this.dataSource2.size() - lastRowCount + index;
               }

               this.scrollOffset = this.clampScroll(target, this.scrollOffset);
               this.selectedCursor = gridHigh << 16 | target;
               useGridList = true;
            }

            poolScrollOffset = this.clampScroll(index, poolScrollOffset);
            poolSelectedCursor = high << 16 | index;
         }
      } else if(key == -2) {
         // Down from the tab bar returns focus to the catalog grid and selects its first entry.
         if(this.parent.isTabActive()) {
            this.parent.setFocused(false);
            useGridList = true;
            int high = this.selectedCursor >> 16 & '\uffff';
            this.scrollOffset = this.clampScroll(0, this.scrollOffset);
            this.selectedCursor = high << 16;
         } else if(useGridList) {
            int index = this.selectedCursor & '\uffff';
            int high = this.selectedCursor >> 16 & '\uffff';
            if(index + this.columns < this.dataSource2.size()) {
               index += this.columns;
            } else if(this.scrollOffset + this.visibleRows < (this.dataSource2.size() + this.columns - 1) / this.columns) {
               index = this.dataSource2.size() - 1;
            } else {
               // The catalog's last row is fully in view, so focus drops into the pack at the same
               // column. The catalog cursor stays put for a later return.
               int poolHigh = poolSelectedCursor >> 16 & '\uffff';
               int poolIndex = index % this.columns;
               poolScrollOffset = this.clampScroll(poolIndex, poolScrollOffset);
               poolSelectedCursor = poolHigh << 16 | poolIndex;
               useGridList = false;
            }

            this.scrollOffset = this.clampScroll(index, this.scrollOffset);
            this.selectedCursor = high << 16 | index;
         } else {
            int index = poolSelectedCursor & '\uffff';
            int high = poolSelectedCursor >> 16 & '\uffff';
            if(index + this.columns < itemPool.getPackSize()) {
               index += this.columns;
            } else {
               // In the pack a downward move never leaves the grid. At the bottom it jumps to the
               // last slot only if rows are still hidden, and otherwise nothing changes.
               int fullRows = itemPool.getPackSize() / this.columns;
               if(poolScrollOffset + this.visibleRows < (itemPool.getPackSize() % this.columns == 0?fullRows:fullRows + 1)) {
                  index = itemPool.getPackSize() - 1;
               }
            }

            poolScrollOffset = this.clampScroll(index, poolScrollOffset);
            poolSelectedCursor = high << 16 | index;
         }
      } else if(key == -3) {
         if(useGridList) {
            int index = this.selectedCursor & '\uffff';
            int high = this.selectedCursor >> 16 & '\uffff';
            // Left and right move through entries in reading order, so they wrap across rows. They
            // stop at the first and last entry.
            if(index > 0) {
               --index;
            }

            this.scrollOffset = this.clampScroll(index, this.scrollOffset);
            this.selectedCursor = high << 16 | index;
         } else {
            int index = poolSelectedCursor & '\uffff';
            int high = poolSelectedCursor >> 16 & '\uffff';
            if(index > 0) {
               --index;
            }

            poolScrollOffset = this.clampScroll(index, poolScrollOffset);
            poolSelectedCursor = high << 16 | index;
         }
      } else if(key == -4) {
         if(useGridList) {
            int index = this.selectedCursor & '\uffff';
            int high = this.selectedCursor >> 16 & '\uffff';
            if(index < this.dataSource2.size() - 1) {
               ++index;
            }

            this.scrollOffset = this.clampScroll(index, this.scrollOffset);
            this.selectedCursor = high << 16 | index;
         } else {
            int index = poolSelectedCursor & '\uffff';
            int high = poolSelectedCursor >> 16 & '\uffff';
            if(index < itemPool.getPackSize() - 1) {
               ++index;
            }

            poolScrollOffset = this.clampScroll(index, poolScrollOffset);
            poolSelectedCursor = high << 16 | index;
         }
      } else if(key == -6) {
         // While an item is being placed, the menu key acts like fire and tries to drop it into
         // the selected pack slot.
         if(this.highlightId > 0L) {
            this.selectPoolItemById(this.highlightId);
         } else if(this.parent.isTabActive()) {
            new ItemMenu(this.parent, this, null, (byte)1);
         } else if(useGridList) {
            Item2 item = this.getSelectedItem();
            // The panel mode picks the menu variant for the catalog grid: mode 0 always gives 2,
            // mode 1 gives 5 or 6, and mode 2 gives 7 or 8. The second value is used when the
            // selection is empty. Any other mode opens nothing but still consumes the key.
            if(this.mode == 0) {
               new ItemMenu(this.parent, this, item, (byte)2);
            } else if(this.mode == 1) {
               if(item != null) {
                  new ItemMenu(this.parent, this, item, (byte)5);
               } else {
                  new ItemMenu(this.parent, this, null, (byte)6);
               }
            } else if(this.mode == 2) {
               if(item != null) {
                  new ItemMenu(this.parent, this, item, (byte)7);
               } else {
                  new ItemMenu(this.parent, this, null, (byte)8);
               }
            }
         } else {
            Item2 item;
            if((item = getPoolSelectedItem()) != null) {
               new ItemMenu(this.parent, this, item, (byte)3);
            } else {
               new ItemMenu(this.parent, this, null, (byte)4);
            }
         }
      } else if(key == -7 && this.highlightId > 0L) {
         this.highlightId = -1L;
      } else if(key == -5 && !this.parent.isTabActive()) {
         if(this.highlightId > 0L) {
            this.selectPoolItemById(this.highlightId);
         } else if(useGridList) {
            Item2 item;
            if((item = this.getSelectedItem()) != null) {
               item.sendUse();
            }
         } else {
            Item2 item;
            if((item = getPoolSelectedItem()) != null) {
               item.sendUse();
            }
         }
      } else if(key == 35) {
         if(this.infoLines != null) {
            int next;
            // Pages forward, keeping the previous page's last line as the new first line. For
            // example, 10 lines with 4 visible step through scroll 0, 3, 6 and back to 0. With 9
            // lines, the step from 3 would be 6, but 6+4 > 9, so scroll becomes 5 to fill the last
            // page. At the end it wraps to the top.
            if((next = this.infoScroll + this.infoVisibleLines - 1) < this.infoLines.length - 1) {
               if(next + this.infoVisibleLines <= this.infoLines.length) {
                  this.infoScroll = next;
               } else {
                  this.infoScroll = this.infoLines.length - this.infoVisibleLines;
               }
            } else {
               this.infoScroll = 0;
            }
         }
      } else {
         return false;
      }

      return true;
   }

   /**
    * Returns a scroll row that keeps index's row visible, moving as little as possible. For
    * example, with 7 columns, 3 visible rows and scroll 0, index 22 is row 3, so scroll becomes
    * 3-3+1 = 1. It divides by columns, so it needs a prior paint to have set that field above
    * zero.
    */
   private int clampScroll(int index, int scroll) {
      int row;
      if((row = index / this.columns) < scroll) {
         scroll = row;
      } else if(row > scroll + this.visibleRows - 1) {
         scroll = row - this.visibleRows + 1;
      }

      return scroll;
   }

   /**
    * Cancels any pending placement and puts the catalog selection back on the first entry, keeping
    * the cursor's upper bits.
    */
   public final void onExit() {
      this.highlightId = -1L;
      int high = this.selectedCursor >> 16 & '\uffff';
      this.scrollOffset = this.clampScroll(0, this.scrollOffset);
      this.selectedCursor = high << 16;
   }

   private Item2 getSelectedItem() {
      if(this.dataSource2 == null) {
         return null;
      } else {
         int index = this.selectedCursor & '\uffff';
         return (Item2)this.dataSource2.get(index);
      }
   }

   private static Item2 getPoolSelectedItem() {
      if(itemPool == null) {
         return null;
      } else {
         int index = poolSelectedCursor & '\uffff';
         return itemPool.getItemBySlot(index);
      }
   }

   /**
    * Only in mode 1. It tells the server the entry's resId, removes the entry locally and pulls
    * the index back to the new last entry if it now points past the end. When the list becomes
    * empty, the parent refreshes the panel instead.
    */
   public final void removeItem(Item2 item) {
      if(item != null && this.mode == 1) {
         PacketHandler.sendResId804(item.resId);
         this.dataSource2.remove(item);
         if(this.dataSource2.size() > 0) {
            int index = this.selectedCursor & '\uffff';
            int high = this.selectedCursor >> 16 & '\uffff';
            if(index > this.dataSource2.size() - 1) {
               index = this.dataSource2.size() - 1;
            }

            this.scrollOffset = this.clampScroll(index, this.scrollOffset);
            this.selectedCursor = high << 16 | index;
         } else {
            this.parent.refreshPanel();
         }
      }
   }

   /**
    * Mode 1 only. It sends request 805, empties the catalog locally and has the parent refresh.
    */
   public final void clearList() {
      if(this.mode == 1) {
         PacketHandler.sendRequest805();
         this.dataSource2.clear();
         this.parent.refreshPanel();
      }
   }

   /**
    * A positive id starts placement mode, described at the highlightId field. -1 ends it.
    */
   public final void setHighlightId(long id) {
      this.highlightId = id;
   }

   /**
    * Tries to move the identified pack item into the selected pack slot. Placement mode ends only
    * when moveItem reports success, so a refused move can be retried. An unknown id changes
    * nothing.
    */
   private void selectPoolItemById(long id) {
      Item2 item;
      if((item = itemPool.getItemById(id)) != null) {
         int index = poolSelectedCursor & '\uffff';
         if(itemPool.moveItem(item, index)) {
            this.highlightId = -1L;
         }
      }
   }

   public final boolean isActive() {
      return true;
   }

   /**
    * Action 100 parses the item manager's info text as rich text and opens it in an ItemListPanel2
    * centred on the parent. Any other action is left for the caller.
    */
   public final boolean handleAction(int action) {
      if(action == 100) {
         String text = MmoGameScreen.getInstance().getItemManager().getInfoText();
         RichText richText = RichText.parse(text);
         UiComponent panel = new ItemListPanel2(this.parent, null, richText);
         panel.setPosition(this.parent.getWidth2() - panel.getWidth2() >> 1, this.parent.getHeight2() - panel.getHeight2() >> 1);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Rewraps only when the text differs from the last string wrapped, so the per-frame call in
    * paint costs a single string comparison.
    */
   private void wrapInfo(Graphics g, String text, int width) {
      if(this.lastInfo == null || !this.lastInfo.equals(text)) {
         this.lastInfo = text;
         this.infoLines = TextRender.wrapText(g.getFont(), text, '\n', width);
      }

   }

   /**
    * Packet 808 expects an Integer under "resID" and a String under "info". It copies the info
    * into every catalog entry with that resId, and wrapInfo rewraps on the next paint if that
    * entry is selected. Other packet types return false for other handlers.
    */
   public final boolean handleEvent(PacketDecoder packet) {
      switch(packet.type) {
      case 808:
         int resId = ((Integer)packet.values.get("resID")).intValue();
         String info = (String)packet.values.get("info");

         for(int n = 0; n < this.dataSource2.size(); ++n) {
            Item2 item;
            if((item = (Item2)this.dataSource2.get(n)) != null && item.resId == resId) {
               item.statusText = info;
            }
         }

         return true;
      default:
         return false;
      }
   }

   private void setPendingRect(int x, int y, int width, int height) {
      this.hasPendingRect = true;
      this.rectX = x;
      this.rectY = y;
      this.rectWidth = width;
      this.rectHeight = height;
   }

   /**
    * The callbacks below accept their values and do nothing.
    */
   public final void onObject(Object value) {
   }

   public final void onFailure(Object value) {
   }

   public final void onByteValue(byte value) {
   }

   public final void onBoolean(boolean value) {
   }
}
