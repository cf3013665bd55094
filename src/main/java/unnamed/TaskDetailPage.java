/*
 * Shows one task in a window with two stacked frames. The upper frame has a state-prefixed header
 * and wrapped task text, paged by key 35 or a tap on the hint. The lower frame lists goals, an
 * optional submit line and rewards: types 0 to 3 are drawn inline with an amount, and the others
 * go on their own row, where one is selected with a blinking marker. The constructor counts both
 * reward groups, paint stores the visible line count that paging uses, and the pointer handler
 * rebuilds the paint layout to hit-test reward icons.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TaskDetailPage extends FrameWindow {
   private TaskData task;
   private Button actionButton;
   private byte mode;
   private SpriteItem[] cornerImages;
   private SpriteItem[] edgeImages;
   private SpriteItem selTopLeft;
   private SpriteItem selTopRight;
   private SpriteItem selBottomLeft;
   private SpriteItem selBottomRight;
   private SpriteItem scrollUpArrow;
   private SpriteItem scrollDownArrow;
   private String header;
   private String[] wrappedLines;
   private SpriteItem itemFrame;
   /**
    * Offset of the right and bottom selection corners from the icon origin: the frame width minus
    * 6.
    */
   private final int selInset;
   /**
    * Either 0 or 1. It toggles on each paint of the selected icon, so the marker corners move out
    * one pixel and back.
    */
   private int blinkPhase;
   /**
    * Position of the selected reward among the selectable ones, kept from 0 to rewardCount - 1.
    * Its index in the vector is this value plus itemCount.
    */
   private int selectedIndex7;
   private Vector rewards;
   /**
    * Number of selectable rewards (types other than 0 to 3); itemCount holds the number of amount
    * rewards.
    */
   private int rewardCount;
   private int itemCount;
   private int scrollOffset;
   /**
    * Set by each paint from drawItemList, so paging relies on at least one paint having run.
    */
   private int visibleLines;
   /**
    * Incremented each time an arrow is painted; the parity shifts the arrow by one pixel so it
    * bobs.
    */
   private int upArrowBlink;
   private int downArrowBlink;
   private TextBlock pageHint;
   /**
    * Guide text split into lines once, then reused on later paints.
    */
   private String[] highlightLines;

   /**
    * Uses the item's data as the task and opens in mode 1, whatever mode is passed.
    */
   public TaskDetailPage(UiComponent parent, BaseItem2 item, byte mode) {
      this(parent, (TaskData)item.getData(), (byte)1);
   }

   public TaskDetailPage(UiComponent parent, TaskData data, byte mode) {
      super(parent);
      this.path = "CTaskDetail";
      this.mode = mode;
      this.task = data;
      StringBuffer titleBuffer = new StringBuffer();
      // States 0 to 7 each pick a bracketed prefix for the header; any other state leaves the
      // header empty.
      switch(this.task.getState()) {
      case 0:
         titleBuffer.append(new StringBuffer("(\u4e3b)").append(data.getName()).toString());
         break;
      case 1:
         titleBuffer.append(new StringBuffer("(\u652f)").append(data.getName()).toString());
         break;
      case 2:
         titleBuffer.append(new StringBuffer("(\u65e5)").append(data.getName()).toString());
         break;
      case 3:
         titleBuffer.append(new StringBuffer("(\u6559)").append(data.getName()).toString());
         break;
      case 4:
         titleBuffer.append(new StringBuffer("(\u7279)").append(data.getName()).toString());
         break;
      case 5:
      case 6:
         titleBuffer.append(new StringBuffer("(\u73af)").append(data.getName()).toString());
         break;
      case 7:
         titleBuffer.append(new StringBuffer("(\u6d3b)").append(data.getName()).toString());
      }

      this.header = titleBuffer.toString();
      // reward types 0-3 are shown as amounts, all others as selectable items
      if ((this.rewards = this.task.getSteps()) != null && this.rewards.size() > 0) {
         // This loop only counts; null entries fall into neither group.
         for(int i = 0; i < this.rewards.size(); ++i) {
            EffectTarget reward = (EffectTarget)this.rewards.elementAt(i);
            if (reward != null) {
               byte type = reward.getType();

               boolean isAmount;
               label62: {
                  isAmount = true;
                  switch(type) {
                  case 0:
                     break label62;
                  case 1:
                     break label62;
                  case 2:
                     break;
                  case 3:
                     break;
                  default:
                     isAmount = false;
                     break label62;
                  }

                  isAmount = true;
               }

               if (isAmount) {
                  ++this.itemCount;
               } else {
                  ++this.rewardCount;
               }
            }
         }
      }

      this.itemFrame = UiPakManager.getInstance().boxSprite(1, 6);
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
      this.selTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
      this.selBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
      this.selTopRight = UiPakManager.getInstance().specialSprite(0, 21);
      this.selBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
      this.scrollUpArrow = UiPakManager.getInstance().gameSprite(0, 56);
      this.scrollDownArrow = UiPakManager.getInstance().gameSprite(0, 53);
      this.selInset = this.itemFrame.getWidth() - 6;
      boolean touch = AppMIDlet.touchEnabled;
      StringBuffer hintBuffer = new StringBuffer();
      if (!touch) {
         hintBuffer.append("#\u952e\u7ffb\u9875");
      } else {
         hintBuffer.append("\u70b9\u51fb\u7ffb\u9875");
      }

      String hintText = hintBuffer.toString();
      // Hints wider than 70 px switch the block to its highlighted style. The block is fixed at 70
      // px wide, centered horizontally and placed 7 px above the window bottom.
      boolean tooWide = MainCanvas.smallFont.stringWidth(hintText) > 70;
      if (this.pageHint == null) {
         this.pageHint = new TextBlock(hintText);
         this.pageHint.bgColor = 1969446;
         this.pageHint.borderColor = 13063949;
         this.pageHint.textColor = 16752650;
         this.pageHint.highlighted = tooWide;
         this.pageHint.setAlignment(1);
         this.pageHint.setWidth(70);
         this.pageHint.setPosition(this.getWidth2() / 2 - this.pageHint.getWidth2() / 2, this.getHeight2() - this.pageHint.getHeight2() - 7);
         this.addChild(this.pageHint);
      } else {
         this.pageHint.setText(hintText);
         this.pageHint.setWidth(70);
         this.pageHint.highlighted = tooWide;
      }

      this.createTitleLabel("\u67e5\u770b\u4efb\u52a1");
      // Mode 1 always gets the same label and shows the title. Mode 2 picks the label and the text
      // by task type 0, 1 or 2. With any other mode or type, actionButton and wrappedLines stay
      // null, and the upper frame shows no text.
      if (mode == 1) {
         this.actionButton = new Button("\u786e\u5b9a");
         this.wrappedLines = TextRender.wrapText(MainCanvas.smallFont, this.task.getTitle(), '\n', this.getWidth2() - 20);
      } else if (mode == 2) {
         switch(this.task.getType()) {
         case 0:
            this.actionButton = new Button("\u786e\u5b9a");
            this.wrappedLines = TextRender.wrapText(MainCanvas.smallFont, this.task.getSummary(), '\n', this.getWidth2() - 20);
            break;
         case 1:
            this.actionButton = new Button("\u5b8c\u6210");
            this.wrappedLines = TextRender.wrapText(MainCanvas.smallFont, this.task.getDescription(), '\n', this.getWidth2() - 20);
            break;
         case 2:
            this.actionButton = new Button("\u63a5\u53d7");
            this.wrappedLines = TextRender.wrapText(MainCanvas.smallFont, this.task.getTitle(), '\n', this.getWidth2() - 20);
         }
      }

      this.setSoftButtons(this.actionButton, this.backButton);
      // The page adds itself to its parent, so a caller only needs to construct it.
      parent.addSubComponent(this);
   }

   public final void paintContent(Graphics gfx) {
      super.paintContent(gfx);
      // Both frames are 14 px narrower than the window, start at x = 7, and split the space from y
      // = 26 down to 30 px above the bottom into equal halves. A 240x320 window gives frameWidth
      // 226, contentHeight 264 and halfHeight 132, so the lower frame starts at y = 158.
      int frameWidth = this.getWidth2() - 14;
      int contentHeight = this.getHeight2() - 26 - 30;
      int halfHeight = contentHeight >> 1;

      // upper frame with a title band
      int titleHeight = gfx.getFont().getHeight() + 10;
      gfx.setColor(3028046);
      gfx.fillRect(11, 30, frameWidth - 8, titleHeight);
      // The title band is one font height plus 10 tall. A row of top-edge tiles across the whole
      // frame width separates it from the text area.
      int tiles = frameWidth / 10;
      for(int i = 0; i < tiles; ++i) {
         this.edgeImages[0].drawAt(gfx, 7 + i * 10, titleHeight + 26);
      }
      this.edgeImages[0].drawAt(gfx, frameWidth + 7 - 10, titleHeight + 26);
      gfx.setColor(8086587);
      gfx.fillRect(11, titleHeight + 26 + 4, frameWidth - 8, halfHeight - titleHeight - 8);
      // Edge tiles run between the 15-px corners, plus one tile flush against the right corner. In
      // the 226-wide example, 19 tiles cover x = 22 to 212, and the extra tile starts at 208 and
      // ends at 218, where the right corner begins.
      int hTiles = (frameWidth - 30) / 10;
      for(int i = 0; i < hTiles; ++i) {
         this.edgeImages[0].drawAt(gfx, 22 + i * 10, 26);
      }
      this.edgeImages[0].drawAt(gfx, frameWidth + 7 - 15 - 10, 26);
      for(int i = 0; i < hTiles; ++i) {
         this.edgeImages[1].drawAt(gfx, 22 + i * 10, halfHeight + 26 - 4);
      }
      this.edgeImages[1].drawAt(gfx, frameWidth + 7 - 15 - 10, halfHeight + 26 - 4);
      // Vertical tiles start 15 px below the frame top and end with one tile flush against the
      // bottom corner; a half height of 132 gives (132 - 30) / 10 = 10 tiles.
      int vTiles = (halfHeight - 30) / 10;
      for(int i = 0; i < vTiles; ++i) {
         this.edgeImages[2].drawAt(gfx, 7, 41 + i * 10);
      }
      this.edgeImages[2].drawAt(gfx, 7, halfHeight + 26 - 15 - 10);
      for(int i = 0; i < vTiles; ++i) {
         this.edgeImages[3].drawAt(gfx, frameWidth + 7 - 4, 41 + i * 10);
      }
      this.edgeImages[3].drawAt(gfx, frameWidth + 7 - 4, halfHeight + 26 - 15 - 10);
      this.cornerImages[0].drawAt(gfx, 7, 26);
      this.cornerImages[1].drawAt(gfx, frameWidth + 7 - 15, 26);
      this.cornerImages[2].drawAt(gfx, 7, halfHeight + 26 - 15);
      this.cornerImages[3].drawAt(gfx, frameWidth + 7 - 15, halfHeight + 26 - 15);
      gfx.setColor(16777062);
      gfx.drawString(this.header, 13, 31, 20);
      if (wrappedLines != null) {
         TextRender.defaultColor = 16777215;
         int headerHeight = gfx.getFont().getHeight() + 10;
         // drawItemList returns how many lines fit, starting at scrollOffset. That count drives
         // the down arrow and the paging in handleEvent.
         visibleLines = TextRender.drawItemList(gfx, wrappedLines, 12, headerHeight + 26 + 5, scrollOffset, (contentHeight >> 1) - headerHeight - 10, TextRender.defaultColor, 20);
         // The up arrow appears once lines have scrolled off the top; the pre-incremented counter
         // alternates its offset between 0 and 1 px.
         if (scrollOffset > 0) {
            scrollUpArrow.drawAt(gfx, (getWidth2() - scrollUpArrow.getWidth() >> 1), headerHeight + 26 + ++upArrowBlink % 2);
         }

         // The down arrow appears while lines remain below the last visible one.
         if (scrollOffset + visibleLines < wrappedLines.length) {
            scrollDownArrow.drawAt(gfx, (getWidth2() - scrollDownArrow.getWidth() >> 1), 26 + (contentHeight >> 1) - scrollDownArrow.getHeight() - ++downArrowBlink % 2);
         }
      }

      // lower frame
      int lowerTop = 26 + (contentHeight >> 1);
      gfx.setColor(8086587);
      gfx.fillRect(11, lowerTop + 4, frameWidth - 8, halfHeight - 8);
      for(int i = 0; i < hTiles; ++i) {
         this.edgeImages[0].drawAt(gfx, 22 + i * 10, lowerTop);
      }
      this.edgeImages[0].drawAt(gfx, frameWidth + 7 - 15 - 10, lowerTop);
      for(int i = 0; i < hTiles; ++i) {
         this.edgeImages[1].drawAt(gfx, 22 + i * 10, lowerTop + halfHeight - 4);
      }
      this.edgeImages[1].drawAt(gfx, frameWidth + 7 - 15 - 10, lowerTop + halfHeight - 4);
      for(int i = 0; i < vTiles; ++i) {
         this.edgeImages[2].drawAt(gfx, 7, lowerTop + 15 + i * 10);
      }
      this.edgeImages[2].drawAt(gfx, 7, lowerTop + halfHeight - 15 - 10);
      for(int i = 0; i < vTiles; ++i) {
         this.edgeImages[3].drawAt(gfx, frameWidth + 7 - 4, lowerTop + 15 + i * 10);
      }
      this.edgeImages[3].drawAt(gfx, frameWidth + 7 - 4, lowerTop + halfHeight - 15 - 10);
      this.cornerImages[0].drawAt(gfx, 7, lowerTop);
      this.cornerImages[1].drawAt(gfx, frameWidth + 7 - 15, lowerTop);
      this.cornerImages[2].drawAt(gfx, 7, lowerTop + halfHeight - 15);
      this.cornerImages[3].drawAt(gfx, frameWidth + 7 - 15, lowerTop + halfHeight - 15);
      gfx.setColor(255);
      // Lower-frame text starts 8 px below the frame top. handlePointerPressed repeats this
      // layout, so the two must change together.
      int textY = lowerTop + 8;
      Vector conditions;
      if ((conditions = this.task.getConditions()) != null && conditions.size() > 0) {
         gfx.drawString("\u76ee\u6807:", 15, textY, 20);

         for(int i = 0; i < conditions.size(); ++i) {
            // Each goal is indented past the label and takes its own row; null goals take no row.
            int textX = 15 + gfx.getFont().stringWidth("\u76ee\u6807:");
            StringHolder condition;
            if ((condition = (StringHolder)conditions.elementAt(i)) != null) {
               gfx.drawString(new StringBuffer().append(condition.getText()).toString(), textX, textY, 20);
               textY += gfx.getFont().getHeight() + 3;
            }
         }
      }

      // The submit line appears only when the subtitle is non-null and non-empty.
      if (this.task.getSubtitle() != null && !this.task.getSubtitle().equals("")) {
         gfx.drawString(new StringBuffer("\u63d0\u4ea4:").append(this.task.getSubtitle()).toString(), 15, textY, 20);
         textY += gfx.getFont().getHeight() + 3;
      }

      if (this.rewards != null && this.rewards.size() > 0) {
         gfx.drawString("\u5956\u52b1:", 15, textY, 20);
         int itemX = 15 + gfx.getFont().stringWidth("\u5956\u52b1:");
         boolean wrapped = false;

         for(int i = 0; i < this.rewards.size(); ++i) {
            EffectTarget reward;
            if ((reward = (EffectTarget)this.rewards.elementAt(i)) != null) {
               SpriteItem icon = reward.getEffect();
               byte type = reward.getType();
               boolean isAmount;
               label122: {
                  isAmount = true;
                  switch(type) {
                  case 0:
                     break label122;
                  case 1:
                     break label122;
                  case 2:
                     break;
                  case 3:
                     break;
                  default:
                     isAmount = false;
                     break label122;
                  }

                  isAmount = true;
               }

               if (isAmount) {
                  // Icons are centered vertically on the text row. The amount (getPosY) is drawn
                  // 23 px right of the icon, and the next reward starts after the frame width, the
                  // amount text and 6 px.
                  int itemY = textY + (gfx.getFont().getHeight() - this.itemFrame.getHeight() >> 1);
                  this.itemFrame.drawAt(gfx, itemX, itemY);
                  icon.drawAt(gfx, itemX, itemY);
                  String amount = new StringBuffer().append(reward.getPosY()).toString();
                  gfx.drawString(amount, itemX + 23, textY, 20);
                  itemX += this.itemFrame.getWidth() + gfx.getFont().stringWidth(amount) + 6;
               } else {
                  // selectable items start on their own line
                  if (!wrapped) {
                     wrapped = true;
                     textY += gfx.getFont().getHeight() + 3;
                     itemX = 15 + gfx.getFont().stringWidth("\u5956\u52b1:");
                  }

                  int itemY = textY + (gfx.getFont().getHeight() - this.itemFrame.getHeight() >> 1);
                  this.itemFrame.drawAt(gfx, itemX, itemY);
                  icon.drawAt(gfx, itemX, itemY);
                  // i - itemCount equals the position among selectable rewards only when every
                  // amount reward comes before them in the vector. The key and pointer handlers
                  // use the same mapping.
                  if (selectedIndex7 == i - itemCount) {
                     this.selTopLeft.drawAt(gfx, itemX - blinkPhase, itemY - blinkPhase);
                     this.selTopRight.drawAt(gfx, itemX + selInset + blinkPhase, itemY - blinkPhase);
                     this.selBottomLeft.drawAt(gfx, itemX - blinkPhase, itemY + selInset + blinkPhase);
                     this.selBottomRight.drawAt(gfx, itemX + selInset + blinkPhase, itemY + selInset + blinkPhase);
                     // ~0 & 1 is 1 and ~1 & 1 is 0, so the marker alternates between 0 and 1 pixel
                     // outward on each paint.
                     blinkPhase = ~blinkPhase & 1;
                  }

                  // Selectable icons carry no text and are spaced by the frame width plus 3.
                  itemX += this.itemFrame.getWidth() + 3;
               }
            }
         }

      }
   }

   /**
    * Runs after normal painting and looks up the guide node stored under this page's path. For
    * each entry keyed "L", it outlines the menu button twice. If the entry text splits into
    * exactly two lines, it also draws a two-line tip at the button's top center. The lines come
    * from the first such entry and are cached afterwards.
    */
   public final void paintOverlay(Graphics gfx) {
      super.paintOverlay(gfx);
      if (owner != null) {
         ItemSlot5 guide;
         if ((guide = owner.findNode(this.getPath())) == null) {
            return;
         }

         if (guide.list == null) {
            return;
         }

         for(int i = 0; i < guide.list.size(); ++i) {
            KeyValue entry;
            if ((entry = (KeyValue)guide.list.elementAt(i)).key.equals("L")) {
               gfx.setColor(16711680);
               gfx.drawRect(this.menuButton.getPosX() - 1, this.menuButton.getPosY() - 1, this.menuButton.getWidth2() + 1, this.menuButton.getHeight2() + 1);
               gfx.drawRect(this.menuButton.getPosX() - 2, this.menuButton.getPosY() - 2, this.menuButton.getWidth2() + 3, this.menuButton.getHeight2() + 3);
               if (this.highlightLines == null) {
                  this.highlightLines = TextRender.splitText(entry.value, '\n');
               }

               if (this.highlightLines.length == 2) {
                  Tooltip.drawTwoLineTipAligned(gfx, this.highlightLines[0], this.highlightLines[1], this.menuButton.getPosX() + (this.menuButton.getWidth2() >> 1), this.menuButton.getPosY(), 6);
               }
            }
         }

      }
   }

   /**
    * Handles key codes the superclass does not consume. -3 and -4 move the reward selection within
    * 0 to rewardCount - 1, -5 acts on the selected reward, -6 runs the action and closes, and 35
    * pages the text. -3, -4 and -5 are consumed even when nothing changes; any other code returns
    * false.
    */
   public final boolean handleEvent(Point3 key) {
      if (super.handleEvent(key)) {
         return true;
      } else {
         int code;
         if ((code = key.x) == -3) {
            if (this.selectedIndex7 > 0) {
               --this.selectedIndex7;
            }
         } else if (code == -4) {
            if (this.selectedIndex7 < this.rewardCount - 1) {
               ++this.selectedIndex7;
            }
         } else {
            EffectTarget reward;
            if (code == -5) {
               // Sends the selected reward's posX as a removal request. Nothing is sent when there
               // are no selectable rewards or the entry is null, but the key is still consumed.
               if (this.rewardCount > 0) {
                  if ((reward = (EffectTarget)this.rewards.elementAt(this.itemCount + this.selectedIndex7)) != null) {
                     Item2.sendRemove(reward.getPosX(), true);
                     return true;
                  }
               }
            } else {
               if (code == -6) {
                  // In mode 2 the action depends on the task type. Type 0 only closes, while types
                  // 1 and 2 send a request with the task id and then close. Other types fall
                  // through and are still consumed.
                  if (this.mode == 2) {
                     switch(this.task.getType()) {
                     case 0:
                        this.parentScreen.removeSubComponent(this);
                        this.dispose();
                        return true;
                     case 1:
                        MmoGameScreen.getInstance().sendSkillRelease(this.task.getTaskId());
                        this.parentScreen.removeSubComponent(this);
                        this.dispose();
                        return true;
                     case 2:
                        MmoGameScreen.getInstance().sendSkillUse(this.task.getTaskId());
                        this.parentScreen.removeSubComponent(this);
                        this.dispose();
                        return true;
                     }
                  } else {
                     // Outside mode 2, this key only closes the page.
                     this.parentScreen.removeSubComponent(this);
                     this.dispose();
                  }

                  return true;
               }

               if (code == 35) {
                  // page down, back to the top after the last page
                  int lastLine;
                  // The last visible line becomes the new first line, the offset is clamped so the
                  // final page is full, and it wraps to the top once the last line is showing.
                  // With 12 lines and 5 visible, offset 0 goes to 4; next, lastLine 8 plus 5
                  // exceeds 12, so it goes to 7; then lastLine 11 is the end, so it goes back to
                  // 0.
                  if (this.wrappedLines != null && (lastLine = this.scrollOffset + this.visibleLines - 1) < this.wrappedLines.length - 1) {
                     if (lastLine + this.visibleLines <= this.wrappedLines.length) {
                        this.scrollOffset = lastLine;
                     } else {
                        this.scrollOffset = this.wrappedLines.length - this.visibleLines;
                     }
                  } else {
                     this.scrollOffset = 0;
                  }

                  return true;
               }

               return false;
            }
         }

         return true;
      }
   }

   /**
    * Taps on the action button and on the page hint replay keys -6 and 35. Any other tap is
    * consumed, whether or not it hits an icon.
    */
   public final boolean handlePointerPressed(int x, int y) {
      if (super.handlePointerPressed(x, y)) {
         return true;
      } else if ((this.actionButton.overlaps(x, y, 0, 0))) {
         this.handleEvent(Point3.of(-6, 0));
         return true;
      } else if ((this.pageHint.overlaps(x, y, 0, 0))) {
         this.handleEvent(Point3.of(35, 0));
         return true;
      } else {
         // Rebuilds the paint layout to find the reward row: the lower frame's top plus 8, one row
         // per non-null goal, then one row for the submit target when it is shown.
         int textY = 26 + (this.getHeight2() - 26 - 30 >> 1) + 8;
         Vector conditions;
         if ((conditions = this.task.getConditions()) != null && conditions.size() > 0) {
            for(int i = 0; i < conditions.size(); ++i) {
               StringHolder condition;
               if ((condition = (StringHolder)conditions.elementAt(i)) != null) {
                  textY += MainCanvas.smallFont.getHeight() + 3;
               }
            }
         }

         int itemX = 15;
         if (this.task.getSubtitle() != null && !this.task.getSubtitle().equals("")) {
            textY += MainCanvas.smallFont.getHeight() + 3;
         }
         if (this.rewards != null && this.rewards.size() > 0) {
            boolean wrapped = false;

            for(int i = 0; i < this.rewards.size(); ++i) {
               EffectTarget reward;
               if ((reward = (EffectTarget)this.rewards.elementAt(i)) != null) {
                  byte type = reward.getType();
                  boolean isAmount;
                  label70: {
                     isAmount = true;
                     switch(type) {
                     case 0:
                        break label70;
                     case 1:
                        break label70;
                     case 2:
                        break;
                     case 3:
                        break;
                     default:
                        isAmount = false;
                        break label70;
                     }

                     isAmount = true;
                  }

                  // Only selectable rewards are hit-tested. Amount rewards need not advance itemX
                  // here, because the first selectable reward resets it past the label, as paint
                  // does.
                  if (!isAmount) {
                     if (!wrapped) {
                        wrapped = true;
                        textY += MainCanvas.smallFont.getHeight() + 3;
                        itemX = 15 + MainCanvas.smallFont.stringWidth("\u5956\u52b1:");
                     }

                     // Measured with the small font, so it matches paint only while the Graphics
                     // font is the small font.
                     int itemY = textY + (MainCanvas.smallFont.getHeight() - this.itemFrame.getHeight() >> 1);
                     if (TextRender.isPointInRect(x, y, itemX, itemY, this.itemFrame.getWidth(), this.itemFrame.getHeight())) {
                        // Tapping the already selected icon acts like key -5; tapping any other
                        // icon only selects it.
                        if (this.selectedIndex7 == i - this.itemCount) {
                           this.handleEvent(Point3.of(-5, 0));
                        } else {
                           this.selectedIndex7 = i - this.itemCount;
                        }
                     }

                     itemX += this.itemFrame.getWidth() + 3;
                  }
               }
            }

            return true;
         } else {
            return true;
         }
      }
   }

   /**
    * Key 100 opens an ItemListPanel2 built from the item manager's link text, centered on this
    * page. Other keys are not consumed.
    */
   public final boolean handleKey(int key, byte source) {
      switch(key) {
      case 100:
         String linkText = MmoGameScreen.getInstance().getItemManager().getLinkText();
         RichText link = RichText.parse(linkText);
         UiComponent dialog = new ItemListPanel2(this, null, link);
         dialog.setPosition(this.getWidth2() - dialog.getWidth2() >> 1, this.getHeight2() - dialog.getHeight2() >> 1);
         return true;
      default:
         return false;
      }
   }

   public final boolean isContainer() {
      return true;
   }
}
