/*
 * Draws and drives an equipment-enhancement window with three slots along the top, a confirm
 * button, a scrollable grid of the inventory below, and a footer showing three numbers as digit
 * sprites. A single cursorIndex addresses everything: 0 to 2 are the slots, 3 is the button, and 4
 * plus n is inventory slot n; listMode tells whether arrow keys move inside the grid. paintContent
 * works out the layout and stores the grid's columns and visibleRows, and handlePointerPressed
 * repeats the same arithmetic to hit-test, so a paint must run before pointer input. Every action
 * ends in handleEvent, while setEquippedItem, setMaterial, removeItem and showResult push slot and
 * level state back in.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 装备强化界面
 */
public final class EnhanceScreen extends FrameWindow {
   /**
    * Three numbers shown in the footer as digit sprites: index 0 after titleImage, 1 after
    * statTitle, 2 after costTitle; showResult replaces index 2.
    */
   private int[] ids;
   /**
    * Footer bar pieces: [0] left cap, [1] tile repeated across the middle, [2] right cap.
    */
   private SpriteItem[] frameParts;
   private SpriteItem titleImage;
   /**
    * Digit sprites for ids[0], built lazily on the first paint.
    */
   private SpriteItem[] slotImages;
   private SpriteItem statTitle;
   private SpriteItem[] statImages;
   private SpriteItem costTitle;
   private SpriteItem[] costImages;
   /**
    * Panel corners in drawPanel order: top-left, top-right, bottom-left, bottom-right, each 15
    * pixels square.
    */
   private SpriteItem[] cornerImages;
   /**
    * Panel edges 4 pixels thick: [0] top, [1] bottom, [2] left, [3] right, tiled every 10 pixels.
    */
   private SpriteItem[] edgeImages;
   private SpriteItem cursorTopLeft;
   private SpriteItem cursorTopRight;
   private SpriteItem cursorBottomLeft;
   private SpriteItem cursorBottomRight;
   private SpriteItem pageUpButton;
   private SpriteItem pageDownButton;
   private SpriteItem slotImage;
   /**
    * Offset from a cell's origin to where the right and bottom cursor corners are drawn: slot
    * width minus 6.
    */
   private final int cellSize;
   private SpriteItem tabBackground;
   private SpriteItem[] tabIcons;
   private SpriteItem tabIdle;
   private SpriteItem tabActive;
   private SpriteItem leftArrow;
   private SpriteItem rightArrow;
   /**
    * True while the cursor is in the inventory grid; only then does drawItemGrid draw the grid
    * cursor, and the arrow codes in handleEvent take the grid branches.
    */
   private boolean listMode = true;
   private Inventory itemStore;
   /**
    * Number shown after "费用:" when positive; set by setEquippedItem and showResult and reset to 0
    * when the target slot is cleared.
    */
   private int selectedLevel;
   /**
    * Value levelImages was last built from, so the digit sprites are rebuilt only when
    * selectedLevel changes.
    */
   private int lastLevel;
   private SpriteItem[] levelImages;
   /**
    * Starts at 4, the first inventory cell, matching listMode starting true.
    */
   private int cursorIndex = 4;
   /**
    * Index of the first grid row on screen; adjustScroll keeps the cursor's row inside the window.
    */
   private int scrollRow;
   /**
    * Written by drawItemGrid on every paint and read by handleEvent, adjustScroll and
    * handlePointerPressed.
    */
   private int columns;
   private int visibleRows;
   private int itemId;
   /**
    * Slot 0 is looked up by itemId's template, slot 1 comes from setEquippedItem, slot 2 from
    * setMaterial.
    */
   private Item2[] equipSlots = new Item2[3];
   /**
    * -1 means no target level; confirmEnhance does nothing while it holds -1.
    */
   private byte enhanceLevel = (byte) -1;
   /**
    * Four bounds compared against enhanceLevel in confirmEnhance to choose the warning text.
    */
   private int[] thresholds;
   /**
    * Toggles between 0 and 1 each time a cursor is drawn, moving its four corners out by one pixel
    * on alternate paints so the cursor pulses.
    */
   private int blinkPhase;
   private int pageDownBlink;
   private int pageUpBlink;
   /**
    * Set by a page-button tap and cleared by the next paint after it outlines the tapped area
    * once.
    */
   private boolean highlightPending;
   private int highlightX;
   private int highlightY;
   private int highlightW;
   private int highlightH;
   /**
    * Measured once so the cost digits can start right after the "费用:" label.
    */
   private final int costLabelWidth = MainCanvas.smallFont.stringWidth("费用:");

   public EnhanceScreen(UiComponent parent, int[] ids, int itemId, int[] thresholds) {
      super(parent);
      this.setTitle("强化");
      this.ids = ids;
      this.thresholds = thresholds;
      this.itemId = itemId;
      this.itemStore = Inventory.getInstance();
      // Can be null when no stack of that template is in the inventory; paintContent looks it up
      // again while it is empty.
      this.equipSlots[0] = this.itemStore.findByTemplate(itemId);
      this.slotImage = UiPakManager.getInstance().boxSprite(1, 6);
      this.tabBackground = UiPakManager.getInstance().specialSprite(4, 0);
      this.tabIcons = new SpriteItem[3];
      this.tabIcons[0] = UiPakManager.getInstance().iconSpriteById(710);
      this.tabIcons[1] = UiPakManager.getInstance().iconSpriteById(708);
      this.tabIcons[2] = UiPakManager.getInstance().iconSpriteById(709);
      this.tabIdle = UiPakManager.getInstance().specialSprite(4, 2);
      this.tabActive = UiPakManager.getInstance().specialSprite(4, 1);
      this.leftArrow = UiPakManager.getInstance().specialSprite(4, 3);
      this.rightArrow = UiPakManager.getInstance().specialSprite(4, 4);
      this.cornerImages = new SpriteItem[4];
      this.cornerImages[0] = UiPakManager.getInstance().commonSprite(0, 0);
      this.cornerImages[1] = UiPakManager.getInstance().commonSprite(0, 2);
      this.cornerImages[2] = UiPakManager.getInstance().commonSprite(0, 1);
      this.cornerImages[3] = UiPakManager.getInstance().commonSprite(0, 3);
      this.edgeImages = new SpriteItem[4];
      this.edgeImages[0] = UiPakManager.getInstance().commonSprite(0, 4);
      this.edgeImages[1] = UiPakManager.getInstance().commonSprite(0, 5);
      this.edgeImages[2] = UiPakManager.getInstance().commonSprite(0, 6);
      this.edgeImages[3] = UiPakManager.getInstance().commonSprite(0, 7);
      this.cursorTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
      this.cursorBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
      this.cursorTopRight = UiPakManager.getInstance().specialSprite(0, 21);
      this.cursorBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
      this.pageUpButton = UiPakManager.getInstance().gameSprite(0, 56);
      this.pageDownButton = UiPakManager.getInstance().gameSprite(0, 53);
      this.frameParts = new SpriteItem[3];
      this.frameParts[0] = UiPakManager.getInstance().commonSprite(0, 16);
      this.frameParts[1] = UiPakManager.getInstance().commonSprite(0, 18);
      this.frameParts[2] = UiPakManager.getInstance().commonSprite(0, 17);
      this.titleImage = UiPakManager.getInstance().iconSpriteById(800);
      this.statTitle = UiPakManager.getInstance().iconSpriteById(801);
      this.costTitle = UiPakManager.getInstance().iconSpriteById(802);
      // Must come after slotImage is loaded, since the cell size is derived from its width.
      this.cellSize = this.slotImage.getWidth() - 6;
   }

   /**
    * Draws, in order, the footer bar and its numbers, the slot panel with its three slots and
    * cursor, the confirm button, the cost line, the inventory grid, then the slot tooltip and any
    * pending tap outline, so later items sit on top. The layout starts 7 pixels in and 26 down;
    * for a 240-wide window the content width is 226.
    */
   public final void paintContent(Graphics graphics) {
      super.paintContent(graphics);
      int width = this.getWidth2() - 14;
      int height = this.getHeight2() - 26 - 31;
      int x = 7;
      int topOffset = 26;
      int totalHeight = height + topOffset;
      int padding = 5;
      // The footer bar sits at the bottom of the area, totalHeight being getHeight2() minus 31.
      int rowY = totalHeight - this.frameParts[0].getHeight();
      this.frameParts[0].drawAt(graphics, x, rowY);
      // Number of whole middle tiles that fit between the caps; for a width of 226 with caps of 20
      // and a tile of 10, that is (226 - 40) / 10 = 18.
      byte segments = (byte)((width - this.frameParts[0].getWidth() - this.frameParts[2].getWidth()) / this.frameParts[1].getWidth());

      for(byte col = 0; col < segments; ++col) {
         this.frameParts[1].drawAt(graphics, x + this.frameParts[0].getWidth() + this.frameParts[1].getWidth() * col, rowY);
      }

      // One extra tile placed flush against the right cap covers any gap left by the division.
      this.frameParts[1].drawAt(graphics, x + width - this.frameParts[2].getWidth() - this.frameParts[1].getWidth(), rowY);
      this.frameParts[2].drawAt(graphics, x + width - this.frameParts[2].getWidth(), rowY);
      // The three number sprite arrays are built on first paint; only costImages is rebuilt later,
      // by showResult.
      if (this.slotImages == null) {
         this.slotImages = UiPakManager.getInstance().numberSprites(this.ids[0], (byte)0);
      }

      if (this.statImages == null) {
         this.statImages = UiPakManager.getInstance().numberSprites(this.ids[1], (byte)0);
      }

      if (this.costImages == null) {
         this.costImages = UiPakManager.getInstance().numberSprites(this.ids[2], (byte)0);
      }

      int row = this.frameParts[0].getHeight();
      int itemX = x + 15;
      // Centres each sprite vertically in the bar, subtraction binding before the shift: a bar 20
      // high and a sprite 10 high gives an offset of 5.
      int centerY = rowY + (row - this.costTitle.getHeight() >> 1);
      this.costTitle.drawAt(graphics, itemX, centerY);
      itemX += this.costTitle.getWidth() + 3;

      for(int digit = 0; digit < this.costImages.length; ++digit) {
         centerY = rowY + (row - this.costImages[digit].getHeight() >> 1);
         this.costImages[digit].drawAt(graphics, itemX, centerY);
         itemX += this.costImages[digit].getWidth();
      }

      itemX += padding;
      centerY = rowY + (row - this.statTitle.getHeight() >> 1);
      this.statTitle.drawAt(graphics, itemX, centerY);
      itemX += this.statTitle.getWidth() + 3;

      for(int digit = 0; digit < this.statImages.length; ++digit) {
         centerY = rowY + (row - this.statImages[digit].getHeight() >> 1);
         this.statImages[digit].drawAt(graphics, itemX, centerY);
         itemX += this.statImages[digit].getWidth();
      }

      itemX += padding;
      centerY = rowY + (row - this.titleImage.getHeight() >> 1);
      this.titleImage.drawAt(graphics, itemX, centerY);
      itemX += this.titleImage.getWidth() + 3;

      for(int digit = 0; digit < this.slotImages.length; ++digit) {
         centerY = rowY + (row - this.slotImages[digit].getHeight() >> 1);
         this.slotImages[digit].drawAt(graphics, itemX, centerY);
         itemX += this.slotImages[digit].getWidth();
      }

      // The slot panel is tall enough for a slot, the button and 45 pixels of margin;
      // handlePointerPressed uses the same sum to find where the grid starts.
      int tabAreaHeight = this.tabBackground.getHeight() + this.tabIdle.getHeight() + 45;
      this.drawPanel(graphics, x, topOffset - 1, width, tabAreaHeight, 1969446);
      int iconInset = 9;
      int tabGap = 18;
      // Centres three slots with 18-pixel gaps; with width 226 and a slot background 40 wide, (226
      // - 156) >> 1 = 35, so the first slot is at x 42.
      int tabsX = x + (width - (3 * this.tabBackground.getWidth() + 2 * tabGap) >> 1);
      Item2 tooltipItem = null;
      int tooltipX = 0;
      int tooltipY = 0;

      for(int tab = 0; tab < 3; ++tab) {
         int tabX = tabsX + tab * (this.tabBackground.getWidth() + tabGap);
         int tabY = 36 + (this.tabBackground.getHeight() - this.leftArrow.getHeight() >> 1);
         this.tabBackground.drawAt(graphics, tabX, 36);
         // Only the middle slot gets the left and right arrows.
         if (tab == 1) {
            this.leftArrow.drawAt(graphics, tabX - this.leftArrow.getWidth() + 4, tabY);
            this.rightArrow.drawAt(graphics, tabX + this.tabBackground.getWidth() - 4, tabY);
         }

         Item2 currentItem = this.equipSlots[tab];
         if (tab == 0) {
            // Slot 0 is refilled from the inventory on every paint while it is empty, so it picks
            // up a stack of the template as soon as one appears.
            if (currentItem == null) {
               this.equipSlots[0] = this.itemStore.findByTemplate(this.itemId);
            }

            if (this.equipSlots[0] == null) {
               this.tabIcons[tab].drawAt(graphics, tabX + iconInset, 45);
            } else if (this.equipSlots[0].count == 0) {
               this.equipSlots[0] = null;
               currentItem = null;
            } else {
               this.equipSlots[0].paint(graphics, tabX + iconInset, 45);
            }
         } else if (currentItem == null) {
            this.tabIcons[tab].drawAt(graphics, tabX + iconInset, 45);
         } else if (tab == 1) {
            currentItem.paint(graphics, tabX + iconInset, 45);
         } else if (tab == 2) {
            if (this.equipSlots[2].count == 0) {
               this.equipSlots[2] = null;
               currentItem = null;
            } else {
               this.equipSlots[2].paint(graphics, tabX + iconInset, 45);
            }
         }

         // Remembers the item under the cursor so its name tooltip is drawn after the grid and
         // appears above it.
         if (this.cursorIndex == tab) {
            if (currentItem != null) {
               tooltipItem = currentItem;
               tooltipX = tabX + iconInset;
               tooltipY = tabY + 9;
            }

            tabX += 2;
            this.cursorTopLeft.drawAt(graphics, tabX - this.blinkPhase, topOffset + 12 - this.blinkPhase);
            this.cursorTopRight.drawAt(graphics, tabX + 28 + this.blinkPhase, topOffset + 12 - this.blinkPhase);
            this.cursorBottomLeft.drawAt(graphics, tabX - this.blinkPhase, topOffset + 40 + this.blinkPhase);
            this.cursorBottomRight.drawAt(graphics, tabX + 28 + this.blinkPhase, topOffset + 40 + this.blinkPhase);
            this.blinkPhase = this.blinkPhase ^ 1;
         }
      }

      // The confirm button is centred under the slots and shows its active sprite only while
      // cursorIndex is 3.
      int buttonX = x + (width - this.tabIdle.getWidth() >> 1);
      int buttonY = topOffset + this.tabBackground.getHeight() + 20;
      if (this.cursorIndex != 3) {
         this.tabIdle.drawAt(graphics, buttonX, buttonY);
      } else {
         this.tabActive.drawAt(graphics, buttonX, buttonY);
      }

      // 先设置白色画笔，绘制"费用:"文本
      graphics.setColor(0xFFFFFF);
      // Anchor 20 is TOP | LEFT in MIDP Graphics.
      graphics.drawString("费用:", 17, 101, 20);

      if (this.selectedLevel > 0) {
         itemX = 17 + this.costLabelWidth;
         centerY = 101 + (graphics.getFont().getHeight() >> 1);
         // Rebuilds the digit sprites only when there are none yet or the level has changed since
         // the last build.
         if (this.levelImages == null || this.lastLevel != this.selectedLevel) {
            this.lastLevel = this.selectedLevel;
            this.levelImages = UiPakManager.getInstance().numberSprites(this.lastLevel, (byte)0);
         }

         this.costTitle.drawAt(graphics, itemX, centerY - (this.costTitle.getHeight() >> 1));
         itemX += this.costTitle.getWidth() + 2;

         for(int digit = 0; digit < this.levelImages.length; ++digit) {
            this.levelImages[digit].drawAt(graphics, itemX, centerY - (this.levelImages[digit].getHeight() >> 1));
            itemX += this.levelImages[digit].getWidth();
         }
      }

      // The grid starts two pixels above the slot panel's bottom edge.
      int listY = tabAreaHeight + topOffset - 2;
      int panelHeight = height - tabAreaHeight - this.frameParts[0].getHeight() + 3;
      this.drawPanel(graphics, x, listY, width, panelHeight, 8086587);
      // Both branches differ only in the flag, which lets drawItemGrid draw the grid cursor only
      // in list mode.
      if (this.listMode) {
         this.drawItemGrid(graphics, x, listY, width, height - listY, true);
      } else {
         this.drawItemGrid(graphics, x, listY, width, height - listY, false);
      }

      if (tooltipItem != null) {
         // Centres the tooltip under the slot, 5 pixels above the slot's bottom.
         Tooltip.drawTip(graphics, tooltipItem.getDisplayName(), tooltipX + (this.slotImage.getWidth() >> 1), tooltipY + this.slotImage.getHeight() - 5);
      }

      // The outline is drawn once and the flag cleared, so a tapped page button flashes for a
      // single frame.
      if (this.highlightPending) {
         this.highlightPending = false;
         graphics.setColor(16711680);
         graphics.drawRect(this.highlightX, this.highlightY, this.highlightW, this.highlightH);
      }
   }

   /**
    * Fits as many slots as possible with 3-pixel gaps and centres the block; for a width of 226
    * and a 30-pixel slot, columns = 223 / 33 = 6. It draws the rows from scrollRow on, the cursor
    * and tooltip when highlight is set, and page arrows when rows are hidden above or below.
    */
   private void drawItemGrid(Graphics graphics, int x, int y, int width, int height, boolean highlight) {
      this.columns = (width - 3) / (this.slotImage.getWidth() + 3);
      this.visibleRows = (height - 3) / (this.slotImage.getHeight() + 3);
      int startX = x + (width - (this.columns * this.slotImage.getWidth() + (this.columns - 1) * 3)) / 2;
      int startY = y + (height - (this.visibleRows * this.slotImage.getHeight() + (this.visibleRows - 1) * 3)) / 2;
      Item2 tooltipItem = null;
      int tooltipX = 0;
      int tooltipY = 0;

      // Starts at the first cell of scrollRow and stops at the end of the inventory or after the
      // last visible row.
      for(int idx = this.scrollRow * this.columns; idx < this.itemStore.getPackSize() && idx / this.columns - this.scrollRow <= this.visibleRows - 1; ++idx) {
         int cellX = startX + (this.slotImage.getWidth() + 3) * (idx % this.columns);
         // The row step reuses the slot width, the same step as the columns.
         int cellY = startY + (this.slotImage.getWidth() + 3) * (idx / this.columns - this.scrollRow);
         this.slotImage.drawAt(graphics, cellX, cellY);
         Item2 item = this.itemStore.getItemBySlot(idx);
         if (item != null) {
            item.paint(graphics, cellX, cellY);
         }

         // Grid cells use cursor values from 4 up, so cell idx matches cursorIndex idx + 4.
         if (this.cursorIndex == idx + 4 && highlight) {
            if (item != null) {
               tooltipItem = item;
               tooltipX = cellX;
               tooltipY = cellY;
            }

            this.cursorTopLeft.drawAt(graphics, cellX - this.blinkPhase, cellY - this.blinkPhase);
            this.cursorTopRight.drawAt(graphics, cellX + this.cellSize + this.blinkPhase, cellY - this.blinkPhase);
            this.cursorBottomLeft.drawAt(graphics, cellX - this.blinkPhase, cellY + this.cellSize + this.blinkPhase);
            this.cursorBottomRight.drawAt(graphics, cellX + this.cellSize + this.blinkPhase, cellY + this.cellSize + this.blinkPhase);
            this.blinkPhase = this.blinkPhase ^ 1;
         }
      }

      if (tooltipItem != null) {
         String levelText = "需要" + tooltipItem.cost + "级";
         // Items of these types show a second line with the level from their cost field; type 5
         // shows the quest-item line; any other type shows only its name.
         if (tooltipItem.type == 0 || tooltipItem.type == 6 || tooltipItem.type == 7 || tooltipItem.type == 2 || tooltipItem.type == 20) {
            Tooltip.drawTwoLineTip(graphics, tooltipItem.getDisplayName(), levelText, tooltipX + (this.slotImage.getWidth() >> 1), tooltipY + this.slotImage.getHeight() - 5);
         } else if (tooltipItem.type == 5) {
            Tooltip.drawTwoLineTip(graphics, tooltipItem.getDisplayName(), "任务物品", tooltipX + (this.slotImage.getWidth() >> 1), tooltipY + this.slotImage.getHeight() - 5);
         } else {
            Tooltip.drawTip(graphics, tooltipItem.getDisplayName(), tooltipX + (this.slotImage.getWidth() >> 1), tooltipY + this.slotImage.getHeight() - 5);
         }
      }

      if (this.scrollRow > 0) {
         this.pageUpButton.drawAt(graphics, x + (width - this.pageUpButton.getWidth() >> 1), y + this.pageUpBlink);
         this.pageUpBlink = this.pageUpBlink ^ 1;
      }

      // Total rows is pack size divided by columns, rounded up; with 20 slots and 6 columns that
      // is 4 rows, so with scrollRow 0 and 3 visible rows the down arrow is shown.
      boolean evenRows = this.itemStore.getPackSize() % this.columns == 0;
      int fullRows = this.itemStore.getPackSize() / this.columns;
      int shownRows = this.scrollRow + this.visibleRows;
      boolean hasMore = evenRows ? shownRows < fullRows : shownRows < fullRows + 1;
      if (hasMore) {
         this.pageDownButton.drawAt(graphics, x + (width - this.pageDownButton.getWidth() >> 1), y + height - this.pageDownButton.getHeight() - this.pageDownBlink);
         this.pageDownBlink = this.pageDownBlink ^ 1;
      }

   }

   /**
    * Fills the inside inset by 4 pixels, tiles the edges every 10 pixels between 15-pixel margins,
    * adds one last tile flush with each far margin to cover the remainder, then draws the corners
    * on top. For a width of 226, 19 top tiles run from x + 15, and the last one at x + 201 ends at
    * x + 211.
    */
   private void drawPanel(Graphics graphics, int x, int y, int width, int height, int color) {
      graphics.setColor(color);
      graphics.fillRect(x + 4, y + 4, width - 8, height - 8);
      int margin = 15;
      int step = 10;
      int horizontalCount = (width - 2 * margin) / step;

      for(int i = 0; i < horizontalCount; ++i) {
         this.edgeImages[0].drawAt(graphics, x + margin + i * step, y);
      }

      this.edgeImages[0].drawAt(graphics, x + width - margin - step, y);

      for(int i = 0; i < horizontalCount; ++i) {
         this.edgeImages[1].drawAt(graphics, x + margin + i * step, y + height - 4);
      }

      this.edgeImages[1].drawAt(graphics, x + width - margin - step, y + height - 4);
      int verticalCount = (height - 2 * margin) / step;

      for(int i = 0; i < verticalCount; ++i) {
         this.edgeImages[2].drawAt(graphics, x, y + margin + i * step);
      }

      this.edgeImages[2].drawAt(graphics, x, y + height - margin - step);

      for(int i = 0; i < verticalCount; ++i) {
         this.edgeImages[3].drawAt(graphics, x + width - 4, y + margin + i * step);
      }

      this.edgeImages[3].drawAt(graphics, x + width - 4, y + height - margin - step);
      this.cornerImages[0].drawAt(graphics, x, y);
      this.cornerImages[1].drawAt(graphics, x + width - 15, y);
      this.cornerImages[2].drawAt(graphics, x, y + height - 15);
      this.cornerImages[3].drawAt(graphics, x + width - 15, y + height - 15);
   }

   /**
    * Hit-tests in the order slots, confirm button, page arrows, grid cells, using the same
    * geometry as paintContent and drawItemGrid. Tapping the element already under the cursor fires
    * code -5, and tapping another one only moves the cursor there. It returns false when nothing
    * was hit.
    */
   public final boolean handlePointerPressed(int x, int y) {
      if (super.handlePointerPressed(x, y)) {
         return true;
      }

      // A tap on the left soft button is turned into code -6, the same path as the key.
      if (this.leftSoftButton.overlaps(x, y, 0, 0)) {
         this.handleEvent(Point3.of(-6, 0));
         return true;
      }

      int width = this.getWidth2() - 14;
      int height = this.getHeight2() - 26 - 31;

      for(int tab = 0; tab < 3; ++tab) {
         // Same centring as paintContent: three slot backgrounds with two 18-pixel gaps.
         int tabX = 7 + (width - (3 * this.tabBackground.getWidth() + 18 * (3 - 1)) >> 1) + tab * (this.tabBackground.getWidth() + 18);
         int tabY = 36;
         if (TextRender.isPointInRect(x, y, tabX, tabY, this.tabBackground.getWidth(), this.tabBackground.getHeight())) {
            if (this.cursorIndex == tab) {
               this.handleEvent(Point3.of(-5, 0));
            } else {
               this.cursorIndex = tab;
            }

            return true;
         }
      }

      int confirmX = 7 + (width - this.tabIdle.getWidth() >> 1);
      int confirmY = 26 + this.tabBackground.getHeight() + 20;
      if (TextRender.isPointInRect(x, y, confirmX, confirmY, this.tabIdle.getWidth(), this.tabIdle.getHeight())) {
         if (this.cursorIndex == 3) {
            this.handleEvent(Point3.of(-5, 0));
         } else {
            this.cursorIndex = 3;
         }

         return true;
      } else {
         // Same grid top as paintContent, tabAreaHeight + 26 - 2.
         int listY = this.tabBackground.getHeight() + this.tabIdle.getHeight() + 45 + 26 - 2;
         int listHeight = height - listY;
         if (this.scrollRow > 0) {
            int buttonX = 7 + (width - this.pageUpButton.getWidth() >> 1) - 5;
            int buttonY = listY - 5;
            // Page buttons get a hit area 5 pixels larger on each side, and that area is what
            // setHighlight outlines.
            if (TextRender.isPointInRect(x, y, buttonX, buttonY, this.pageUpButton.getWidth() + 10, this.pageUpButton.getHeight() + 10)) {
               this.setHighlight(buttonX, buttonY, this.pageUpButton.getWidth() + 10, this.pageUpButton.getHeight() + 10);
               // A page-up tap behaves like code -1, moving the cursor one row up, and
               // adjustScroll then follows it.
               this.handleEvent(Point3.of(-1, 0));
               return true;
            }
         }

         boolean evenRows = this.itemStore.getPackSize() % this.columns == 0;
         int fullRows = this.itemStore.getPackSize() / this.columns;
         int shownRows = this.scrollRow + this.visibleRows;
         boolean hasMore = evenRows ? shownRows < fullRows : shownRows < fullRows + 1;
         if (hasMore) {
            int buttonX = 7 + (width - this.pageDownButton.getWidth() >> 1) - 5;
            int buttonY = listY + listHeight - this.pageDownButton.getHeight() - 5;
            if (TextRender.isPointInRect(x, y, buttonX, buttonY, this.pageDownButton.getWidth() + 10, this.pageDownButton.getHeight() + 10)) {
               this.setHighlight(buttonX, buttonY, this.pageDownButton.getWidth() + 10, this.pageDownButton.getHeight() + 10);
               this.handleEvent(Point3.of(-2, 0));
               return true;
            }
         }

         // Relies on columns and visibleRows from the last drawItemGrid call.
         int gridX = 7 + (width - (this.columns * this.slotImage.getWidth() + (this.columns - 1) * 3)) / 2;
         int gridY = listY + (listHeight - (this.visibleRows * this.slotImage.getHeight() + (this.visibleRows - 1) * 3)) / 2;

         for(int idx = this.scrollRow * this.columns; idx < this.itemStore.getPackSize() && idx / this.columns - this.scrollRow <= this.visibleRows - 1; ++idx) {
            int cellX = gridX + (this.slotImage.getWidth() + 3) * (idx % this.columns);
            int cellY = gridY + (this.slotImage.getWidth() + 3) * (idx / this.columns - this.scrollRow);
            if (TextRender.isPointInRect(x, y, cellX, cellY, this.slotImage.getWidth(), this.slotImage.getHeight())) {
               if (this.cursorIndex == idx + 4) {
                  this.handleEvent(Point3.of(-5, 0));
               } else {
                  this.cursorIndex = idx + 4;
               }

               return true;
            }
         }

         return false;
      }
   }

   /**
    * Translates codes into cursor moves and actions after the superclass has had its chance. Codes
    * -1 and -2 move by a grid row or between the grid, the button and the slots; -3 and -4 step
    * left and right; -6 opens an ItemActionMenu or confirms; -5 uses the item under the cursor or
    * confirms. Any other code returns false, and every handled one returns true.
    */
   public final boolean handleEvent(Point3 event) {
      if (super.handleEvent(event)) {
         return true;
      } else {
         int code = event.x;
         if (code == -1) {
            if (this.listMode) {
               // Moving up from the top grid row leaves the grid for the confirm button; from the
               // button, up goes to the middle slot, and from a slot it does nothing.
               if (this.cursorIndex - this.columns >= 4) {
                  this.cursorIndex -= this.columns;
                  this.adjustScroll();
               } else {
                  this.listMode = false;
                  this.cursorIndex = 3;
               }
            } else if (this.cursorIndex == 3) {
               this.cursorIndex = 1;
            }
         } else if (code == -2) {
            if (this.listMode) {
               // If no cell lies a full row below but more rows exist, the cursor jumps to the
               // last inventory slot. With 20 slots and 6 columns, cursor 20 (slot 16) cannot
               // reach 26, and 0 + 3 < 20 / 6 + 1, so the cursor becomes 23 (slot 19).
               if (this.cursorIndex + this.columns < this.itemStore.getPackSize() + 4) {
                  this.cursorIndex += this.columns;
               } else if (this.scrollRow + this.visibleRows < this.itemStore.getPackSize() / this.columns + 1) {
                  this.cursorIndex = this.itemStore.getPackSize() + 3;
               }

               this.adjustScroll();
            } else if (this.cursorIndex >= 0 && this.cursorIndex <= 2) {
               this.cursorIndex = 3;
            } else if (this.cursorIndex == 3) {
               this.cursorIndex = 4;
               this.listMode = true;
            }
         } else if (code == -3) {
            if (this.listMode) {
               // Left stops at the first grid cell (4) and right at the last slot (pack size + 3);
               // among the slots the cursor stays within 0 to 2.
               if (this.cursorIndex > 4) {
                  --this.cursorIndex;
                  this.adjustScroll();
               }
            } else if (this.cursorIndex > 0 && this.cursorIndex <= 2) {
               --this.cursorIndex;
            }
         } else if (code == -4) {
            if (this.listMode) {
               if (this.cursorIndex < this.itemStore.getPackSize() + 3) {
                  ++this.cursorIndex;
                  this.adjustScroll();
               }
            } else if (this.cursorIndex >= 0 && this.cursorIndex < 2) {
               ++this.cursorIndex;
            }
         } else if (code == -6) {
            // Each cursor position passes its own mode number to ItemActionMenu; slots 1 and 2
            // open it only when filled, while slot 0 always opens it with no item.
            if (this.cursorIndex == 0) {
               new ItemActionMenu(this, null, 1);
            } else if (this.cursorIndex == 1) {
               Item2 item;
               if ((item = this.equipSlots[1]) != null) {
                  new ItemActionMenu(this, item, 2);
               }
            } else if (this.cursorIndex == 2) {
               if (this.equipSlots[2] != null) {
                  new ItemActionMenu(this, this.equipSlots[2], 3);
               }
            } else if (this.cursorIndex == 3) {
               this.confirmEnhance();
            } else if (this.cursorIndex > 3) {
               Item2 item;
               if ((item = this.itemStore.getItemBySlot(this.cursorIndex - 4)) != null) {
                  // Grid items choose the mode by type: 20 gives 4, 8 gives 7, 9 gives 8, any
                  // other type 5; an empty cell opens mode 6 with no item.
                  if (item.type == 20) {
                     new ItemActionMenu(this, item, 4);
                  } else if(item.type == 8) {
                     new ItemActionMenu(this, item, 7);
                  } else if(item.type == 9) {
                     new ItemActionMenu(this, item, 8);
				  } else {
                     new ItemActionMenu(this, item, 5);
                  }
               } else {
                  new ItemActionMenu(this, null, 6);
               }
            }
         } else {
            if (code != -5) {
               return false;
            }

            // Slots 0 to 2 use their item only when present, cursor 3 confirms, and any grid
            // cursor uses that inventory slot's item.
            if (this.cursorIndex >= 0 && this.cursorIndex <= 2) {
               if (this.equipSlots[this.cursorIndex] != null) {
                  this.equipSlots[this.cursorIndex].sendUse();
               }
            } else if (this.cursorIndex == 3) {
               this.confirmEnhance();
            } else {
               Item2 item;
               if ((item = this.itemStore.getItemBySlot(this.cursorIndex - 4)) != null) {
                  item.sendUse();
               }
            }
         }

         return true;
      }
   }

   /**
    * Scrolls just enough to keep the cursor's row on screen; with 3 visible rows and scrollRow 0,
    * a cursor in row 3 sets scrollRow to 3 - 3 + 1 = 1. Positions below 4 never scroll.
    */
   private void adjustScroll() {
      if (this.cursorIndex >= 4) {
         int row = (this.cursorIndex - 4) / this.columns;
         if (row < this.scrollRow) {
            this.scrollRow = row;
         } else if (row > this.scrollRow + this.visibleRows - 1) {
            this.scrollRow = row - this.visibleRows + 1;
         }
      }
   }

   /**
    * Puts the inventory item with this id in slot 1 and stores the two values that drive the cost
    * line and the confirm text.
    */
   public final void setEquippedItem(long id, int selected, byte level) {
      this.equipSlots[1] = this.itemStore.getItemById(id);
      this.selectedLevel = selected;
      this.enhanceLevel = level;
   }

   public final void removeItem(Item2 item) {
      // Matching is by reference, so only the exact instance held in slot 1 or 2 is cleared.
      if (item == null) {
         return;
      }
      if (item == equipSlots[1]) {
         equipSlots[1] = null;
         // Clearing the target also resets both levels, so confirmEnhance returns early and the
         // cost line is hidden.
         selectedLevel = 0;
         enhanceLevel = -1;
         return;
      }
      if (item == equipSlots[2]) {
         equipSlots[2] = null;
      }
   }

   public final void setMaterial(Item2 item) {
      if (item == null) {
         return;
      }
      // Stores the inventory stack found by the given item's template rather than the passed
      // instance.
      equipSlots[2] = itemStore.findByTemplate(item.resId);
   }

   /**
    * Returns the live slot array; equipSlotsOf does the same.
    */
   static Item2[] getEquipSlots(EnhanceScreen screen) {
      return screen.equipSlots;
   }

   public final Item2 getTargetItem() {
      return equipSlots[1];
   }

   /**
    * 确认强化
    */
   public final void confirmEnhance() {
      // The checks run in order: equal to thresholds[3] warns about binding at thresholds[3] + 1
      // and above; below thresholds[0] asks plainly; below thresholds[1] warns of a level drop; at
      // or above thresholds[2] shows the limit message and stops; otherwise warns of destruction.
      // With {4, 7, 12, 9}, level 9 gives the binding text, 2 the plain one, 5 the drop, 8 the
      // destruction, 12 the limit.
      if (equipSlots[1] == null || enhanceLevel == (byte) -1) {
         return;
      }
      String confirmMsg;
      if (enhanceLevel == thresholds[3]) {
         confirmMsg = new StringBuffer("装备强化等级")
                 .append(thresholds[3] + 1)
                 .append("以上将会被绑定,您确定要强化吗?")
                 .toString();
      } else if (enhanceLevel < thresholds[0]) {
         confirmMsg = "您确定要强化这件装备吗?";
      } else if (enhanceLevel < thresholds[1]) {
         confirmMsg = "这件装备强化失败后强化等级会下降,您确定要强化吗?";
      } else {
         if (enhanceLevel >= thresholds[2]) {
            MmoGameScreen.getInstance().showMessage(6, "这件装备已经强化至极限!");
            return;
         }
         confirmMsg = "这件装备强化失败后会被摧毁,强化护符可以保护其不被摧毁,您确定要强化吗?";
      }
      // The chosen message is handed to a new RequestConfirmItem built with this screen.
      new RequestConfirmItem(this, this, confirmMsg, this);
   }

   /**
    * An op of -1 clears the target slot and its levels; any other op stores the new levels. In
    * both cases the footer's third number becomes newId, and its digits are rebuilt at once
    * because paintContent builds them only when missing.
    */
   public final void showResult(byte op, byte level, int newId, int selected, String message) {
      if (op == -1) {
         equipSlots[1] = null;
         selectedLevel = 0;
         enhanceLevel = -1;
      } else {
         selectedLevel = selected;
         enhanceLevel = level;
      }
      ids[2] = newId;
      costImages = UiPakManager.getInstance().numberSprites(ids[2], (byte) 0);
      new ConfirmMenuItem(this, this, message, this);
   }

   public final boolean handleKey(int key, byte flag) {
      // Key 100 opens an ItemListPanel2 with the item manager's list text and centres it, e.g.
      // (240 - 180) >> 1 = 30; every other key returns false.
      if (key == 100) {
         String itemList = MmoGameScreen.getInstance().getItemManager().getListText();
         UiComponent panel = new ItemListPanel2(this, null, RichText.parse(itemList));
         panel.setPosition(getWidth2() - panel.getWidth2() >> 1, getHeight2() - panel.getHeight2() >> 1);
         return true;
      }
      return false;
   }

   public final boolean isContainer() {
      return true;
   }

   /**
    * Records a rectangle for paintContent to outline in red on the next frame.
    */
   private void setHighlight(int x, int y, int w, int h) {
      this.highlightPending = true;
      this.highlightX = x;
      this.highlightY = y;
      this.highlightW = w;
      this.highlightH = h;
   }

   static Item2[] equipSlotsOf(EnhanceScreen screen) {
      return screen.equipSlots;
   }
}
