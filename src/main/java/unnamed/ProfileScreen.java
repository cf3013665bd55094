/*
 * Draws a character profile window: a square equipment panel with nine slots around an avatar,
 * name, gender, level and faction fields to its right, and below them a signature box and a
 * pageable info box. paintContent works out the whole layout on every frame from the slot sprite
 * size and font height. handlePointerPressed repeats the same slot and signature-box geometry for
 * its hit tests, so the two must change together. Taps, keys and the page button all end in
 * handleEvent, which moves selectedSlot, pages the info text or opens action menus. Signature
 * editing is offered only when ownProfile is true.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class ProfileScreen extends FrameWindow implements ActionListener {
   private UiComponent owner14;
   private Player characterData;
   private BeltView avatar;
   private SpriteItem slotIcon;
   private SpriteItem arrowUp;
   private SpriteItem arrowDown;
   private SpriteItem cornerTopLeft;
   private SpriteItem cornerTopRight;
   private SpriteItem cornerBottomLeft;
   private SpriteItem cornerBottomRight;
   private SpriteItem borderTop;
   private SpriteItem borderRight;
   private SpriteItem borderBottom;
   private SpriteItem borderLeft;
   private SpriteItem cursorTopLeft;
   private SpriteItem cursorTopRight;
   private SpriteItem cursorBottomLeft;
   private SpriteItem cursorBottomRight;
   private SpriteItem[] slotIcons;
   /**
    * Flips between 1 and -1 after each full paint, so the scroll arrows shift one pixel up and
    * down on alternate frames.
    */
   private int blinkPhase = 1;
   private int arrowUpX;
   private int arrowUpY;
   private int arrowDownX;
   private int arrowDownY;
   private final int lineHeight;
   private final int labelWidth;
   private final int wideLabelWidth;
   private final TextBlock signButton;
   private final boolean ownProfile;
   private final int slotSize;
   /**
    * Values 0-8 are equipment slots and 9 is the signature box; it starts at 0, the top slot.
    */
   private int selectedSlot;
   private int visibleInfoLines;
   private Hashtable items;
   private String signature;
   private String shownSignature;
   private String[] signatureLines;
   private int signatureScroll;
   /**
    * Marquee offsets for the four header fields in the order name, gender, level, faction; each
    * paint passes the old offset to drawField and stores the one it returns.
    */
   private int[] textScrolls;
   private String info;
   private String shownInfo;
   private String[] infoLines;
   /**
    * Index of the first info line shown; only the page event 35 in handleEvent changes it.
    */
   private int infoScroll;
   private final int panelWidth;
   private final int panelHeight;
   /**
    * Toggled only while the selected slot is being drawn, so the cursor corners pulse outward on
    * every other paint; it stays put while the signature box is selected.
    */
   private int blinkTick;
   /**
    * Slot to return to when leaving slot 0 or the signature box; -1 means none yet, which moving
    * down from slot 0 treats as slot 1.
    */
   private int lastSlot;

   public ProfileScreen(UiComponent owner, Hashtable items, String signature, String info, Player characterData, boolean ownProfile) {
      super(owner);
      this.avatar = new BeltView();
      this.arrowUpX = this.arrowUpY = this.arrowDownX = this.arrowDownY = -1;
      this.lineHeight = MainCanvas.smallFont.getHeight();
      // Measured from two and four CJK characters to match the two-character field labels and the
      // four-character section labels drawn in paintContent.
      this.labelWidth = MainCanvas.smallFont.stringWidth("一二");
      this.wideLabelWidth = MainCanvas.smallFont.stringWidth("一二三四");
      this.textScrolls = new int[4];
      this.lastSlot = -1;
      this.ownProfile = ownProfile;
      if (ownProfile) {
         this.setTitle("个人信息");
      } else {
         this.setTitle("查看信息");
      }

      this.info = info;
      this.characterData = characterData;
      this.items = items;
      this.owner14 = owner;
      this.signature = signature;
      if (AppMIDlet.touchEnabled) {
         this.signButton = new TextBlock("点此翻页");
      } else {
         this.signButton = new TextBlock("按#键翻页");
      }

      this.signButton.bgColor = 1969446;
      this.signButton.borderColor = 13063949;
      this.signButton.textColor = 16752650;
      // Centres the page button horizontally with its bottom 7 pixels above the window bottom;
      // paintContent removes it when the info section does not fit.
      this.signButton.setPosition(this.getWidth2() / 2 - this.signButton.getWidth2() / 2, this.getHeight2() - this.signButton.getHeight2() - 7);
      this.addChild(this.signButton);
      this.slotIcon = UiPakManager.getInstance().boxSprite(1, 6);
      this.cornerTopLeft = UiPakManager.getInstance().commonSprite(0, 0);
      this.cornerTopRight = UiPakManager.getInstance().commonSprite(0, 2);
      this.cornerBottomLeft = UiPakManager.getInstance().commonSprite(0, 1);
      this.cornerBottomRight = UiPakManager.getInstance().commonSprite(0, 3);
      this.borderTop = UiPakManager.getInstance().commonSprite(0, 4);
      this.borderRight = UiPakManager.getInstance().commonSprite(0, 7);
      this.borderBottom = UiPakManager.getInstance().commonSprite(0, 5);
      this.borderLeft = UiPakManager.getInstance().commonSprite(0, 6);
      this.arrowUp = UiPakManager.getInstance().gameSprite(0, 56);
      this.arrowDown = UiPakManager.getInstance().gameSprite(0, 53);
      this.cursorTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
      this.cursorBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
      this.cursorTopRight = UiPakManager.getInstance().specialSprite(0, 21);
      this.cursorBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
      this.slotIcons = new SpriteItem[9];
      // Offset from a slot's top-left to where the right and bottom cursor corners are drawn.
      this.slotSize = this.slotIcon.getWidth() - 6;
      // Example: a 24-pixel slot sprite gives 5*24+20 = 140, room for the top slot plus four rows
      // in each side column; the panel is square.
      this.panelHeight = 5 * this.slotIcon.getWidth() + 20;
      this.panelWidth = this.panelHeight;
      this.avatar.setModel(this.characterData);
      // Centres the avatar horizontally in the panel, whose left edge is 7, shifted 3 pixels left,
      // and puts its bottom 15 pixels above the panel bottom at 25+panelHeight.
      this.avatar.setPosition(7 + this.panelWidth / 2 - this.avatar.getWidth2() / 2 - 3, 25 + this.panelHeight - this.avatar.getHeight2() - 15);
      this.avatar.setEnabled(false);
      this.addChild(this.avatar);
   }

   public final void show() {
      // The screen is shown by attaching itself as a sub-component of the owner given to the
      // constructor.
      this.owner14.addSubComponent(this);
   }

   public final void dispose() {
      this.slotIcon = null;
      this.owner14 = null;
      this.avatar = null;
      super.dispose();
   }

   public final void paintContent(Graphics g) {
      super.paintContent(g);
      // Header fields start 5 pixels right of the equipment panel.
      int x = 7 + this.panelWidth + 5;
      int[] field = this.drawField(g, x, 31, "姓名", this.characterData.info.playerName, this.textScrolls[0]);
      // Each field advances y by one less than its box height, so adjacent label boxes share a
      // border row.
      int fieldY = 31 + field[0];
      this.textScrolls[0] = field[1];
      String gender;
      // Only 0 and 1 have labels; any other value shows the error text rather than failing.
      switch (this.characterData.info.gender) {
      case 0:
         gender = "女";
         break;
      case 1:
         gender = "男";
         break;
      default:
         gender = "性别类型错了";
         break;
      }

      field = this.drawField(g, x, fieldY, "性别", gender, this.textScrolls[1]);
      fieldY += field[0];
      this.textScrolls[1] = field[1];
      field = this.drawField(g, x, fieldY, "等级", String.valueOf(this.characterData.info.level), this.textScrolls[2]);
      fieldY += field[0];
      this.textScrolls[2] = field[1];
      String race;
      switch (this.characterData.info.faction) {
      case 0:
         race = "仙";
         break;
      case 1:
         race = "魔";
         break;
      case 2:
         race = "妖";
         break;
      default:
         race = "种族类型错了";
         break;
      }

      field = this.drawField(g, x, fieldY, "种族", race, this.textScrolls[3]);
      this.textScrolls[3] = field[1];
      int y = 0;
      this.drawFrame(g, 7, 25, this.panelWidth, this.panelHeight, 8086587);

      // slot 0 sits on top, slots 1-4 form the left column and 5-8 the right column
      for (int slot = 0; slot < 9; ++slot) {
         if (slot == 0) {
            // Slot 0 is centred horizontally on the panel at y=31.
            x = 7 + this.panelWidth / 2 - this.slotIcon.getWidth() / 2;
            y = 31;
         } else if (slot < 5) {
            x = 17;
            // Rows step by slot height plus 2; with 24-pixel slots, slot 1 sits at y=57, slot 2 at
            // 83 and slot 4 at 135.
            y = 33 + this.slotIcon.getHeight() + (slot - 1) * (this.slotIcon.getHeight() + 2);
         } else if (slot < 9) {
            x = 7 + this.panelWidth - 10 - this.slotIcon.getWidth();
            y = 33 + this.slotIcon.getHeight() + (slot - 5) * (this.slotIcon.getHeight() + 2);
         }

         this.slotIcon.drawAt(g, x, y);
         Item2 item;
         // Equipped items are keyed by Integer slot number; an empty slot shows a placeholder icon
         // chosen by pakIds[slot], loaded once and cached in slotIcons.
         if ((item = (Item2)this.items.get(new Integer(slot))) != null) {
            item.paint(g, x, y);
         } else {
            if (this.slotIcons[slot] == null) {
               this.slotIcons[slot] = UiPakManager.getInstance().iconSpriteById(UiPakManager.pakIds[slot]);
            }

            this.slotIcons[slot].drawAt(g, x, y);
         }

         if (this.selectedSlot == slot) {
            this.blinkTick = (this.blinkTick + 1) % 2;
            // Corners are pushed outward by blinkTick, 0 or 1, giving the selection cursor its
            // pulse.
            this.cursorTopLeft.drawAt(g, x - this.blinkTick, y - this.blinkTick);
            this.cursorTopRight.drawAt(g, x + this.slotSize + this.blinkTick, y - this.blinkTick);
            this.cursorBottomLeft.drawAt(g, x - this.blinkTick, y + this.slotSize + this.blinkTick);
            this.cursorBottomRight.drawAt(g, x + this.slotSize + this.blinkTick, y + this.slotSize + this.blinkTick);
         }
      }

      // The lower frame starts one pixel above the panel bottom so the two frames share an edge
      // row, and it ends 30 pixels above the window bottom.
      int lowerTop = 25 + this.panelHeight - 1;
      this.drawFrame(g, 7, lowerTop, this.getWidth2() - 14, this.getHeight2() - lowerTop - 30, 8086587);
      int signLabelY = lowerTop + 11;
      int signLabelWidth = this.wideLabelWidth + 10;
      int signLabelHeight = this.lineHeight;
      g.setColor(5654599);
      g.fillRect(22, signLabelY, signLabelWidth, signLabelHeight);
      g.setColor(16777215);
      g.drawString("个性签名", 22 + signLabelWidth / 2 - this.wideLabelWidth / 2, signLabelY + signLabelHeight / 2 - this.lineHeight / 2, 20);
      // Resolves to 25+panelHeight+lineHeight+12, the same y handlePointerPressed tests for taps
      // on the signature box.
      int signBoxY = signLabelY + (signLabelHeight + 2);
      int signBoxWidth = this.getWidth2() - 30;
      int signBoxHeight = this.lineHeight + 5;
      // A selected signature box first gets a one-pixel highlight border around it.
      if (this.selectedSlot == 9) {
         g.setColor(16773120);
         g.fillRect(14, signBoxY - 1, signBoxWidth + 2, signBoxHeight + 2);
      }

      g.setColor(5654599);
      g.fillRect(15, signBoxY, signBoxWidth, signBoxHeight);
      g.setColor(16774343);
      g.fillRect(17, signBoxY + 2, signBoxWidth - 4, signBoxHeight - 4);
      int signWrapWidth = signBoxWidth - 10;
      // re-wrap only when a different signature string has been set
      if (this.shownSignature != this.signature) {
         // The test above compares references, so any newly assigned String object, even with
         // equal text, re-wraps and resets the signature scroll to 0.
         this.shownSignature = this.signature;
         this.signatureLines = TextRender.wrapText(g.getFont(), this.signature, '\0', signWrapWidth);
         this.signatureScroll = 0;
      }

      if (this.signatureLines != null) {
         TextRender.defaultColor = 2630713;
         // The signature box is one line high; drawScrollingItemList returns the offset kept for
         // the next frame.
         this.signatureScroll = TextRender.drawScrollingItemList(g, this.signatureLines, 22, signBoxY + 2, signBoxHeight, this.signatureScroll, TextRender.defaultColor, 20);
      }

      int infoLabelY = signBoxY + (signBoxHeight + 2);
      int infoLabelWidth = this.wideLabelWidth + 10;
      int infoLabelHeight = this.lineHeight;
      if (infoLabelY + infoLabelHeight > this.getHeight2() - 30) {
         this.removeChild(this.signButton);
         return;
      }

      g.setColor(5654599);
      g.fillRect(22, infoLabelY, infoLabelWidth, infoLabelHeight);
      g.setColor(16777215);
      g.drawString("其他信息", 22 + infoLabelWidth / 2 - this.wideLabelWidth / 2, infoLabelY + infoLabelHeight / 2 - this.lineHeight / 2, 20);
      int infoBoxY = infoLabelY + (infoLabelHeight + 2);
      // The info box is sized from owner14 rather than this window and ends 42 pixels above the
      // owner's bottom.
      int infoBoxWidth = this.owner14.getWidth2() - 30;
      int infoBoxHeight = this.owner14.getHeight2() - infoBoxY - 42;
      g.setColor(5654599);
      g.fillRect(15, infoBoxY, infoBoxWidth, infoBoxHeight);
      g.setColor(16774343);
      g.fillRect(17, infoBoxY + 2, infoBoxWidth - 4, infoBoxHeight - 4);
      int infoWrapWidth = infoBoxWidth - 10;
      // re-wrap only when a different info string has been set
      if (this.shownInfo != this.info) {
         this.shownInfo = this.info;
         // The separator argument is '\n' here where the signature uses '\0'; infoScroll is not
         // reset on re-wrap.
         this.infoLines = TextRender.wrapText(g.getFont(), this.info, '\n', infoWrapWidth);
      }

      if (this.infoLines != null) {
         // Clips drawing to the box interior, then restores a clip covering the owner's full area;
         // drawItemList returns how many lines fit, which the down arrow and paging use.
         g.setClip(22, infoBoxY + 5, infoBoxWidth, infoBoxHeight - 7);
         TextRender.defaultColor = 2630713;
         this.visibleInfoLines = TextRender.drawItemList(g, this.infoLines, 22, infoBoxY + 5, this.infoScroll, infoBoxHeight - 7, TextRender.defaultColor, 20);
         g.setClip(0, 0, this.owner14.getWidth2(), this.owner14.getHeight2());
      }

      if (this.infoScroll > 0) {
         this.arrowUpX = 15 + infoBoxWidth / 2 - this.arrowUp.getWidth() / 2;
         this.arrowUpY = infoBoxY - 3;
         this.arrowUp.drawAt(g, this.arrowUpX, this.arrowUpY + this.blinkPhase);
      }

      // Example: with 20 lines, 8 visible and scroll 12, 12+8 is not below 20, so the down arrow
      // is hidden.
      if (this.infoLines != null && this.infoScroll + this.visibleInfoLines < this.infoLines.length) {
         this.arrowDownX = 15 + infoBoxWidth / 2 - this.arrowDown.getWidth() / 2;
         this.arrowDownY = infoBoxY + infoBoxHeight - 2;
         this.arrowDown.drawAt(g, this.arrowDownX, this.arrowDownY - this.blinkPhase);
      }

      this.blinkPhase = -this.blinkPhase;
   }

   /**
    * Draws a framed label at (x,y) and the value as marquee text running from 5 pixels after the
    * label box to 10 pixels before the window's right edge; returns the box height minus one and
    * the new marquee offset.
    */
   private int[] drawField(Graphics g, int x, int y, String label, String value, int scroll) {
      int labelBoxWidth = this.labelWidth + 10;
      int labelBoxHeight = this.lineHeight + 4;
      g.setColor(16774343);
      g.fillRect(x, y, labelBoxWidth, labelBoxHeight);
      g.setColor(5654599);
      g.fillRect(x + 1, y + 1, labelBoxWidth - 2, labelBoxHeight - 2);
      g.setColor(4780262);
      g.drawString(label, x + (labelBoxWidth - this.labelWidth) / 2, y + (labelBoxHeight - this.lineHeight) / 2, 20);
      int valueX = x + labelBoxWidth + 5;
      int valueWidth = this.getWidth2() - valueX - 10;
      int newScroll = TextRender.drawMarqueeText(g, value, valueX, y + (labelBoxHeight - this.lineHeight) / 2, valueWidth, 16777215, scroll, 20);
      return new int[]{labelBoxHeight - 1, newScroll};
   }

   /**
    * Fills the interior and tiles 10-pixel border sprites between 15-pixel corners; horizontal
    * placement uses the fixed left edge 7 and width, while y and height vary per call.
    */
   private void drawFrame(Graphics g, int x, int y, int width, int height, int color) {
      g.setColor(8086587);
      g.fillRect(11, y + 4, width - 8, height - 8);
      int horizontalCount = (width - 30) / 10;

      int i;
      for(i = 0; i < horizontalCount; ++i) {
         this.borderTop.drawAt(g, 22 + i * 10, y);
      }

      // The extra tile closes any remainder flush against the right corner: width 105 gives
      // (105-30)/10 = 7 tiles from 22 to 82 and a closing tile at 87, ending where the right
      // corner starts at 97.
      this.borderTop.drawAt(g, width + 7 - 15 - 10, y);

      for(i = 0; i < horizontalCount; ++i) {
         this.borderBottom.drawAt(g, 22 + i * 10, y + height - 4);
      }

      this.borderBottom.drawAt(g, width + 7 - 15 - 10, y + height - 4);
      // Vertical edges use the same scheme: tiles from y+15 and one closing tile 25 pixels above
      // the bottom.
      int verticalCount = (height - 30) / 10;

      for(i = 0; i < verticalCount; ++i) {
         this.borderLeft.drawAt(g, 7, y + 15 + i * 10);
      }

      this.borderLeft.drawAt(g, 7, y + height - 15 - 10);

      for(i = 0; i < verticalCount; ++i) {
         this.borderRight.drawAt(g, width + 7 - 4, y + 15 + i * 10);
      }

      this.borderRight.drawAt(g, width + 7 - 4, y + height - 15 - 10);
      this.cornerTopLeft.drawAt(g, 7, y);
      this.cornerTopRight.drawAt(g, width + 7 - 15, y);
      this.cornerBottomLeft.drawAt(g, 7, y + height - 15);
      this.cornerBottomRight.drawAt(g, width + 7 - 15, y + height - 15);
   }

   /**
    * Taps go to the superclass first, then the menu button as event -6, the page button as event
    * 35, the nine slots, and last the signature box.
    */
   public final boolean handlePointerPressed(int px, int py) {
      if (super.handlePointerPressed(px, py)) {
         return true;
      } else if (this.menuButton != null && this.menuButton.overlaps(px, py, 0, 0)) {
         this.handleEvent(Point3.of(-6, 0));
         return true;
      } else if (this.signButton.overlaps(px, py, 0, 0)) {
         this.handleEvent(Point3.of(35, 0));
         return true;
      } else {
         int slotX = 7 + this.panelWidth + 5;
         int slotY = 0;

         for(int slot = 0; slot < 9; ++slot) {
            if (slot == 0) {
               slotX = 7 + this.panelWidth / 2 - this.slotIcon.getWidth() / 2;
               slotY = 31;
            } else if (slot < 5) {
               slotX = 17;
               slotY = 33 + this.slotIcon.getHeight() + (slot - 1) * (this.slotIcon.getHeight() + 2);
            } else if (slot < 9) {
               slotX = 7 + this.panelWidth - 10 - this.slotIcon.getWidth();
               slotY = 33 + this.slotIcon.getHeight() + (slot - 5) * (this.slotIcon.getHeight() + 2);
            }

            if (TextRender.isPointInRect(px, py, slotX, slotY, this.slotIcon.getWidth(), this.slotIcon.getHeight())) {
               // A first tap on a slot selects it; a tap on the already selected slot acts as
               // event -5.
               if (this.selectedSlot == slot) {
                  this.handleEvent(Point3.of(-5, 0));
               } else {
                  this.selectedSlot = slot;
               }

               return true;
            }
         }

         // Only an own profile accepts taps here; a second tap on the selected box opens the
         // editor through event -5.
         if (this.ownProfile && TextRender.isPointInRect(px, py, 15, 25 + this.panelHeight + this.lineHeight + 12, this.getWidth2() - 30, this.lineHeight + 5)) {
            if (this.selectedSlot == 9) {
               this.handleEvent(Point3.of(-5, 0));
            } else {
               this.lastSlot = this.selectedSlot;
               this.selectedSlot = 9;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   public final boolean handleEvent(Point3 event) {
      // Events of type 32 are swallowed; after the superclass declines, every event reaching the
      // switch returns true, including unknown codes.
      if (event.type == 32) {
         return true;
      } else if (super.handleEvent(event)) {
         return true;
      } else {
         switch(event.x) {
         case -6:
         case -5:
            int slot = this.selectedSlot;
            int key = event.x;
            // -5 on the signature box edits it; -6 on an own profile opens EquipActionMenu mode 0
            // for an occupied slot, else mode 1; -6 on another player's profile opens mode 2; -5
            // on a slot uses its item.
            if (event.x == -5 && slot == 9 && this.ownProfile) {
               this.openSignatureEditor();
            } else if (key == -6 && this.ownProfile) {
               if (slot < 9 && this.items.get(new Integer(slot)) != null) {
                  new EquipActionMenu(this, (byte)0);
               } else {
                  new EquipActionMenu(this, (byte)1);
               }
            } else if (key == -6) {
               new EquipActionMenu(this, (byte)2);
            } else {
               this.useSelectedItem();
            }
            break;
         case -4:
            // -4 moves from a left-column slot 1-4 to the same row in the right column; -3 below
            // does the reverse.
            if (this.selectedSlot > 0 && this.selectedSlot < 5) {
               this.selectedSlot += 4;
            }
            break;
         case -3:
            if (this.selectedSlot > 4 && this.selectedSlot < 9) {
               this.selectedSlot -= 4;
            }
            break;
         case -2:
            // From slot 0 this returns to lastSlot, or slot 1 if none; from the bottom of either
            // column, 4 or 8, it goes to the signature box, only on an own profile.
            if (this.selectedSlot == 0) {
               if (this.lastSlot <= 0) {
                  this.selectedSlot = 1;
               } else {
                  this.selectedSlot = this.lastSlot;
               }
            } else if (this.selectedSlot != 4 && this.selectedSlot != 8) {
               if (this.selectedSlot < 9) {
                  ++this.selectedSlot;
               }
            } else if (this.ownProfile) {
               this.lastSlot = this.selectedSlot;
               this.selectedSlot = 9;
            }
            break;
         case -1:
            // From the top of either column, 1 or 5, this goes to slot 0 and remembers the column
            // slot; from the signature box it returns to lastSlot; slot 0 stays put.
            if (this.selectedSlot != 1 && this.selectedSlot != 5) {
               if (this.selectedSlot == 9) {
                  this.selectedSlot = this.lastSlot;
               } else if (this.selectedSlot > 0) {
                  --this.selectedSlot;
               }
            } else {
               this.lastSlot = this.selectedSlot;
               this.selectedSlot = 0;
            }
            break;
         case 35:
            if (this.infoLines == null) {
               return true;
            }

            // page forward, keeping the last visible line; wrap to the top at the end
            int nextScroll;
            // Example with 20 lines and 8 visible: scroll 0 becomes 7; from 7, 14 would overrun,
            // so it clamps to 12; from 12, 19 is not below 19, so it wraps to 0.
            if ((nextScroll = this.infoScroll + this.visibleInfoLines - 1) < this.infoLines.length - 1) {
               if (nextScroll + this.visibleInfoLines <= this.infoLines.length) {
                  this.infoScroll = nextScroll;
               } else {
                  this.infoScroll = this.infoLines.length - this.visibleInfoLines;
               }
            } else {
               this.infoScroll = 0;
            }
         }

         return true;
      }
   }

   public final void openSignatureEditor() {
      // The form receives this screen; onInput below is where a new signature is stored and sent.
      InputForm form = new InputForm("个性签名", null, this.signature, this, 30, 0, true, null);
      form.show();
   }

   public final void useSelectedItem() {
      // Only equipment slots 0-8 can be used; an empty slot or the signature box does nothing.
      if (this.selectedSlot >= 0 && this.selectedSlot < 9) {
         Item2 item;
         if ((item = (Item2)this.items.get(new Integer(this.selectedSlot))) != null) {
            item.sendUse();
         }

      }
   }

   public final void onInput(String signature) {
      // Null or empty input stores ""; the argument as received, not the stored value, is what
      // gets sent.
      if (signature != null && signature.length() != 0) {
         this.signature = signature;
      } else {
         this.signature = "";
      }

      PacketHandler.sendSignature(signature);
   }

   public final boolean handleKey(int key, byte modifier) {
      if (key == 100) {
         // Key 100 opens an ItemListPanel2 built from the item manager's text; since >> binds
         // looser than -, the panel is centred in this window.
         RichText text = RichText.parse(MmoGameScreen.getInstance().getItemManager().getText());
         UiComponent panel = new ItemListPanel2(this, null, text);
         panel.setPosition(this.getWidth2() - panel.getWidth2() >> 1, this.getHeight2() - panel.getHeight2() >> 1);
         return true;
      } else {
         return false;
      }
   }

   public final boolean isContainer() {
      return true;
   }
}
