/*
 * Draws a frame sprite with three bars, each clipped to the share of its value over its maximum.
 * The constructor fetches the four sprites once from the map in SpriteCache, installing the
 * UiPakManager game UI there first if no map is set.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class BarGroup {
   private SpriteItem barA;
   private SpriteItem barB;
   private SpriteItem barC;
   private SpriteItem barD;

   public BarGroup() {
      if(SpriteCache.peekMap() == null) {
         SpriteCache.setMap(UiPakManager.getInstance().getGameUi());
      }

      barA = SpriteCache.peekMap().getItem(4, 0);
      barB = SpriteCache.peekMap().getItem(4, 4);
      barC = SpriteCache.peekMap().getItem(4, 5);
      barD = SpriteCache.peekMap().getItem(4, 6);
   }

   /**
    * Each clip width is sprite width * value / max, multiplied before dividing so small shares are
    * not truncated to 0. With a width of 60, a value of 30 and a max of 120 it gives 15 pixels. A
    * max of 0 is treated as 100.
    */
   public final void drawBars(Graphics g, int x, int y, int first, int firstMax, int second, int secondMax, int third, int thirdMax) {
      barA.drawAt(g, x, y);
      if(firstMax == 0) {
         firstMax = 100;
      }

      if(secondMax == 0) {
         secondMax = 100;
      }

      if(thirdMax == 0) {
         thirdMax = 100;
      }

      g.setClip(x + 35, y + 20, barB.getWidth() * first / firstMax, 20);
      barB.drawAt(g, x + 35, y + 20);
      g.setClip(x + 40, y + 25, barC.getWidth() * second / secondMax, 20);
      barC.drawAt(g, x + 40, y + 25);
      g.setClip(x + 40, y + 30, barD.getWidth() * third / thirdMax, 20);
      barD.drawAt(g, x + 40, y + 30);
      // Resets the clip to the whole screen size so later drawing is not cut by the last bar's
      // clip.
      g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
   }

   public final int getWidth() {
      return barA.getWidth();
   }

   public final int getHeight() {
      return barA.getHeight();
   }
}
