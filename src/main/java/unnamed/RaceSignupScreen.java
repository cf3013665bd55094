/*
 * A window that lists the sign-ups for one of two races. It draws a framed area with the race
 * name, three column header cells, an ItemListView over the chosen race's Catalog, and a count
 * cell of sign-ups against maxCount. The '#' key, or a tap on the hint label, toggles raceIndex
 * between 0 and 1. The toggle swaps the list model and clears the cached count text. The Callback2
 * methods are empty.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class RaceSignupScreen extends FrameWindow
   implements Callback2
{

   /**
    * catalogs is indexed by race, so byte0 must be a valid index for it; the toggle and the paint
    * code only handle 0 and 1.
    */
   public RaceSignupScreen(UiComponent component, Catalog acatalog[], int i, byte byte0)
   {
      super(component);
      columnTitles = (new String[] {
         "\u89d2\u8272\u540d", "\u7b49\u7ea7", "\u8363\u8000\u503c"
      });
      headerColors = (new int[] {
         0xffffff, 0x96ced7, 0x791d28
      });
      valueColors = (new int[] {
         0xcb6735, 0x2d090c, 0xf74e6a
      });
      confirmButton = new Button("\u786e\u5b9a");
      createTitleLabel("\u67e5\u770b\u62a5\u540d");
      catalogs = acatalog;
      maxCount = i;
      raceIndex = byte0;
      list = new ItemListView(catalogs[raceIndex], new MailItemRenderer(), this);
      String s;
      if(!AppMIDlet.touchEnabled)
         s = "\u6309#\u952e\u5207\u6362\u79cd\u65cf";
      else
         s = "\u70b9\u51fb\u5207\u6362\u79cd\u65cf";
      this.hintLabel = new TextBlock(s);
      this.hintLabel.bgColor = 0x1e0d26;
      this.hintLabel.borderColor = 0xc7570d;
      this.hintLabel.textColor = 0xffa00a;
      // highlighted is set when the hint text is wider than the fixed 70 px label.
      this.hintLabel.highlighted = MainCanvas.smallFont.stringWidth(s) > 70;
      this.hintLabel.setAlignment(1);
      this.hintLabel.setWidth(70);
      // Centred horizontally, 7 px above the bottom edge.
      this.hintLabel.setPosition(this.getWidth2() / 2 - this.hintLabel.getWidth2() / 2, this.getHeight2() - this.hintLabel.getHeight2() - 7);
      this.addChild(this.hintLabel);
      setSoftButtons(confirmButton, backButton);
   }

   public final void paintContent(Graphics g)
   {
      super.paintContent(g);
      // The inner frame has 8 px side margins, a top at 26, and leaves 31 px at the bottom.
      int i = getWidth2() - 16;
      int j = getHeight2() - 26 - 31;
      g.setColor(0x8f5900);
      g.fillRect(8, 26, i, j);
      g.setColor(0x512f00);
      g.fillRect(9, 27, i - 2, j - 2);
      g.setColor(0xffffff);
      switch(raceIndex)
      {
      case 0:
         g.drawString("\u4ed9\u65cf", 8 + (i >> 1), 29, 17);
         break;

      case 1:
         g.drawString("\u9b54\u65cf", 8 + (i >> 1), 29, 17);
         break;
      }
      // Header columns are 85, 50 and i - 147 wide. Starting at 13, with 1 px gaps, the third
      // column ends at i + 3. For i = 224 it is 77 wide.
      int k = 26 + (rowHeight + 6);
      int l1 = 13;
      for(int i2 = 0; i2 < columnTitles.length; i2++)
         if(i2 == 0)
            l1 += drawCell(g, l1, k, 85, rowHeight + 5, columnTitles[i2], headerColors);
         else
         if(i2 == 1)
            l1 += drawCell(g, l1, k, 50, rowHeight + 5, columnTitles[i2], headerColors);
         else
            l1 += drawCell(g, l1, k, i - 147, rowHeight + 5, columnTitles[i2], headerColors);

      k += rowHeight + 10;
      // The list height leaves 65 px below it for the count cell and the buttons.
      int j2 = getHeight2() - k - 65;
      if(list != null)
         list.paint(g, 13, k, i - 10, j2);
      // The count text and its width are rebuilt only when countText is null, which means on the
      // first paint and after a race switch.
      if(countText == null)
      {
         StringBuffer stringbuffer = new StringBuffer();
         switch(raceIndex)
         {
         case 0:
            stringbuffer.append("\u4ed9\u65cf");
            break;

         case 1:
            stringbuffer.append("\u9b54\u65cf");
            break;
         }
         stringbuffer.append("\u62a5\u540d\u4eba\u6570\uff1a").append(catalogs[raceIndex].size()).append('/').append(maxCount);
         // The cell is 10 px wider than the text, giving 5 px of padding on each side.
         countWidth = g.getFont().stringWidth(countText = stringbuffer.toString()) + 10;
      }
      int k2 = getHeight2() - 31 - (rowHeight + 5);
      // The right end of the cell lines up with i + 8, the frame's right edge.
      drawCell(g, i + 8 - countWidth, k2, countWidth, rowHeight + 5, countText, valueColors);
   }

   /**
    * colors[0] is the 1 px border, colors[1] the fill and colors[2] the text, centred in both
    * axes. It returns width + 1, so cells drawn in a row are 1 px apart. An 85-wide cell moves x
    * on by 86.
    */
   private static int drawCell(Graphics g, int i, int j, int k, int l, String s, int ai[])
   {
      g.setColor(ai[0]);
      g.fillRect(i, j, k, l);
      g.setColor(ai[1]);
      g.fillRect(i + 1, j + 1, k - 2, l - 2);
      g.setColor(ai[2]);
      g.drawString(s, i + (k >> 1), j + (l - g.getFont().getHeight() >> 1), 17);
      return k + 1;
   }

   public final boolean handleEvent(Point3 keyevent)
   {
      // The superclass gets the first chance at every key.
      if(super.handleEvent(keyevent))
         return true;
      switch(keyevent.x)
      {
      default:
         break;

      case -6:
         // The -6 key is dispatched again as -7.
         handleEvent(Point3.of(-7, 0));
         return true;

      case 35: // '#' switches between the two races
         // The pre-increment then % 2 maps 0 to 1 and 1 to 0.
         raceIndex = (byte)(++this.raceIndex % 2);
         this.list.setModel(this.catalogs[this.raceIndex]);
         this.countText = null;
         return true;
      }
      // Keys not handled above go to the list, for example for moving within it.
      if(list != null && list.handleKey(keyevent.x))
         return true;
      else
         return false;
   }

   /**
    * Taps are checked in order: the superclass, the confirm button (sent as -7), the hint label
    * (sent as '#'), then the list.
    */
   public final boolean handlePointerPressed(int i, int j)
   {
      if(super.handlePointerPressed(i, j))
         return true;
      if(confirmButton.overlaps(i, j, 0, 0))
      {
         handleEvent(Point3.of(-7, 0));
         return true;
      }
      if(hintLabel.overlaps(i, j, 0, 0))
      {
         handleEvent(Point3.of(35, 0));
         return true;
      }
      if(list != null && list.handlePointer(i, j))
         return true;
      else
         return false;
   }

   public final void onObject(Object obj)
   {
   }

   public final void onFailure(Object obj)
   {
   }

   public final void onByteValue(byte byte0)
   {
   }

   public final void onBoolean(boolean flag)
   {
   }

   /**
    * Always true for this window.
    */
   public final boolean isContainer()
   {
      return true;
   }

   private int rowHeight = MainCanvas.smallFont.getHeight();
   private final String columnTitles[];
   private ItemListView list;
   private int headerColors[];
   private int valueColors[];
   private final int maxCount;
   private Catalog catalogs[];
   private byte raceIndex;
   private String countText;
   private int countWidth;
   private TextBlock hintLabel;
   private Button confirmButton;
}
