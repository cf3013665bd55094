/*
 * Draws speech-bubble tips. layoutBox chooses or takes a direction, fills and outlines a rounded
 * box, draws a pointer triangle whose tip is at (x, y) and returns the box rectangle. Each public
 * method measures its text, asks for a box and places its text inside it, centered or indented 8
 * pixels. Every text draw uses color 0 and leaves TextRender.defaultColor set to 0.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class Tooltip {
   /**
    * Measured with the small font, while the text is measured with the Graphics' current font.
    */
   private static final int minHeight = MainCanvas.smallFont.getHeight() + 10;

   public static void drawTip(Graphics g, String text, int x, int y) {
      if(text == null) {
         return;
      } else {
         int textWidth = TextRender.measureWidth(g.getFont(), text);
         int[] box;
         // The shift binds looser than the minus, so this is (boxWidth - textWidth) / 2. A
         // 40-pixel text gets a width of 50, raised to the 70 minimum, and starts 15 pixels into
         // the box. Anchor 20 is Graphics.TOP | LEFT.
         int textX = (box = computeBox(g, x, y, textWidth + 10, minHeight))[0] + (box[2] - textWidth >> 1);
         int textY = box[1] + (box[3] - g.getFont().getHeight() >> 1);
         TextRender.defaultColor = 0;
         TextRender.drawColoredText(g, text, textX, textY, TextRender.defaultColor, 20);
      }
   }

   /**
    * direction must be 5, 6, 9 or 10. Any other value puts the box at (0, 0) and draws no arrow.
    */
   public static void drawTipAligned(Graphics g, String text, int x, int y, int direction) {
      if(text == null) {
         return;
      } else {
         int textWidth = TextRender.measureWidth(g.getFont(), text);
         int[] box;
         int textX = (box = layoutBox(g, x, y, textWidth + 10, minHeight, (byte)direction))[0] + (box[2] - textWidth >> 1);
         int textY = box[1] + (box[3] - g.getFont().getHeight() >> 1);
         TextRender.defaultColor = 0;
         TextRender.drawColoredText(g, text, textX, textY, TextRender.defaultColor, 20);
      }
   }

   /**
    * Both lines are required. The box is the wider line plus 15 wide and one font height above the
    * minimum tall. The lines are indented 8 pixels and spaced 5 pixels apart, and the pair is
    * centered vertically as a block.
    */
   public static void drawTwoLineTip(Graphics g, String first, String second, int x, int y) {
      if(first == null || second == null) {
         return;
      }

      int firstWidth = TextRender.measureWidth(g.getFont(), first);
      int secondWidth = TextRender.measureWidth(g.getFont(), second);
      int textWidth = firstWidth > secondWidth?firstWidth:secondWidth;
      int[] box;
      int textX = (box = computeBox(g, x, y, textWidth + 15, minHeight + g.getFont().getHeight()))[0] + 8;
      int textY = box[1] + (box[3] - (2 * g.getFont().getHeight() + 5) >> 1);
      TextRender.defaultColor = 0;
      TextRender.drawColoredText(g, first, textX, textY, TextRender.defaultColor, 20);
      TextRender.drawColoredText(g, second, textX, textY + g.getFont().getHeight() + 5, TextRender.defaultColor, 20);
   }

   public static void drawTwoLineTipAligned(Graphics g, String first, String second, int x, int y, int direction) {
      if(first == null || second == null) {
         return;
      }

      int firstWidth = TextRender.measureWidth(g.getFont(), first);
      int secondWidth = TextRender.measureWidth(g.getFont(), second);
      int textWidth = firstWidth > secondWidth?firstWidth:secondWidth;
      int[] box;
      int textX = (box = layoutBox(g, x, y, textWidth + 15, minHeight + g.getFont().getHeight(), (byte)direction))[0] + 8;
      int textY = box[1] + (box[3] - (2 * g.getFont().getHeight() + 5) >> 1);
      TextRender.defaultColor = 0;
      TextRender.drawColoredText(g, first, textX, textY, TextRender.defaultColor, 20);
      TextRender.drawColoredText(g, second, textX, textY + g.getFont().getHeight() + 5, TextRender.defaultColor, 20);
   }

   /**
    * The text sits on the top row, with the icon below it and the digits after the icon, each
    * digit centered on the icon's middle. The box width comes from the text alone, so a long digit
    * row can run past it. digits must not be null.
    */
   public static void drawTipWithIcons(Graphics g, String text, SpriteItem icon, SpriteItem[] digits, int x, int y) {
      if(text == null || icon == null) {
         return;
      }

      int textWidth = TextRender.measureWidth(g.getFont(), text);
      int[] box;
      int drawX = (box = computeBox(g, x, y, textWidth + 15, minHeight + icon.getHeight()))[0] + 8;
      int drawY = box[1] + 5;
      TextRender.defaultColor = 0;
      TextRender.drawColoredText(g, text, drawX, drawY, TextRender.defaultColor, 20);
      drawY = box[1] + g.getFont().getHeight() + 5;
      icon.drawAt(g, drawX, drawY);
      drawX += icon.getWidth() + 3;
      drawY += icon.getHeight() >> 1;

      for(int index = 0; index < digits.length; ++index) {
         digits[index].drawAt(g, drawX, drawY - (digits[index].getHeight() >> 1));
         drawX += digits[index].getWidth();
      }

   }

   private static int[] computeBox(Graphics g, int x, int y, int width, int height) {
      return layoutBox(g, x, y, width, height, (byte)-1);
   }

   // direction bits: 1 = below, 2 = above, 4 = to the right, 8 = to the left; -1 picks one that fits the screen
   private static int[] layoutBox(Graphics g, int x, int y, int width, int height, byte direction) {
      int translateX = g.getTranslateX();
      int translateY = g.getTranslateY();
      int boxWidth = width < 70?70:width;
      int boxHeight = height < minHeight?minHeight:height;
      if(direction == -1) {
         byte vertical;
         if(translateY + y + boxHeight > AppMIDlet.screenHeight - 50) {
            vertical = 2;
         } else {
            vertical = 1;
         }

         if(translateX + x + boxWidth - 18 > AppMIDlet.screenWidth - 7) {
            direction = (byte)(vertical | 8);
         } else {
            direction = (byte)(vertical | 4);
         }
      }

      byte arrowDirection = direction;
      int tipX = x;
      int tipY = y;
      int outWidth = boxWidth;
      int outHeight = boxHeight;
      Graphics arrowGraphics = g;
      int boxX = 0;
      int boxY = 0;
      // The box is 8 pixels above or below the tip to leave room for the arrow, and its near edge
      // sits 18 pixels from the tip on the arrow's side.
      switch(direction) {
      case 5:
         boxX = x - 18;
         boxY = y + 8;
         break;
      case 6:
         boxX = x - 18;
         boxY = y - 8 - boxHeight;
         break;
      case 9:
         boxX = x - (boxWidth - 18);
         boxY = y + 8;
         break;
      case 10:
         boxX = x - (boxWidth - 18);
         boxY = y - 8 - boxHeight;
      }

      g.setColor(16774343);
      g.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 5, 5);
      g.setColor(5655628);
      g.drawRoundRect(boxX, boxY, boxWidth, boxHeight, 5, 5);
      // Each triangle is filled one pixel deeper than its outline and drawn after the box, so it
      // covers the box border where the arrow joins it.
      switch(arrowDirection) {
      case 5:
         arrowGraphics.setColor(16774343);
         arrowGraphics.fillTriangle(tipX, tipY, tipX, tipY + 8 + 1, tipX + 8, tipY + 8 + 1);
         arrowGraphics.setColor(5655628);
         arrowGraphics.drawLine(tipX, tipY, tipX, tipY + 8);
         arrowGraphics.drawLine(tipX, tipY, tipX + 8, tipY + 8);
         break;
      case 6:
         arrowGraphics.setColor(16774343);
         arrowGraphics.fillTriangle(tipX, tipY, tipX, tipY - 8 - 1, tipX + 8, tipY - 8 - 1);
         arrowGraphics.setColor(5655628);
         arrowGraphics.drawLine(tipX, tipY, tipX, tipY - 8);
         arrowGraphics.drawLine(tipX, tipY, tipX + 8, tipY - 8);
         break;
      case 9:
         arrowGraphics.setColor(16774343);
         arrowGraphics.fillTriangle(tipX, tipY, tipX, tipY + 8 + 1, tipX - 8, tipY + 8 + 1);
         arrowGraphics.setColor(5655628);
         arrowGraphics.drawLine(tipX, tipY, tipX, tipY + 8);
         arrowGraphics.drawLine(tipX, tipY, tipX - 8, tipY + 8);
         break;
      case 10:
         arrowGraphics.setColor(16774343);
         arrowGraphics.fillTriangle(tipX, tipY, tipX, tipY - 8 - 1, tipX - 8, tipY - 8 - 1);
         arrowGraphics.setColor(5655628);
         arrowGraphics.drawLine(tipX, tipY, tipX, tipY - 8);
         arrowGraphics.drawLine(tipX, tipY, tipX - 8, tipY - 8);
      }

      return new int[]{boxX, boxY, outWidth, outHeight};
   }
}
