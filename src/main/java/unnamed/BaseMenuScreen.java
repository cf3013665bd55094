/*
 * Paints a framed panel: an optional solid fill, then edge sprites tiled between the corner
 * insets, then four corner sprites laid over the tile ends. Subclasses draw through the
 * paintContent2 hook, which the final paintContent runs before the superclass content, so that
 * content paints on top. The constructor loads the eight sprites from the common sprite set, and
 * dispose drops them along with the parent reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BaseMenuScreen extends UiComponent {
   /**
    * Key code -5, the same value TaskDetailPage handles as its select key.
    */
   public static int KEY_SELECT = -5;
   /**
    * Step between tiled edge sprites; paintBackground divides the free edge length by this to get
    * its tile counts.
    */
   protected int tileSize = 10;
   /**
    * Size of the corner area at left and right: edge tiles start this far in, and the right
    * corners are drawn this far from the right edge.
    */
   protected int horizontalInset = 15;
   protected int verticalInset = 15;
   protected int backgroundColor = 10525826;
   protected SpriteItem topLeftImage;
   protected SpriteItem topRightImage;
   protected SpriteItem bottomLeftImage;
   protected SpriteItem bottomRightImage;
   protected SpriteItem topEdgeImage;
   protected SpriteItem rightEdgeImage;
   protected SpriteItem bottomEdgeImage;
   protected SpriteItem leftEdgeImage;
   protected UiComponent parentScreen;
   protected Button backButton;
   protected boolean transparent;

   /**
    * Common sprite indices: 0, 2, 1 and 3 are the top-left, top-right, bottom-left and
    * bottom-right corners, and 4, 5, 6 and 7 are the top, bottom, left and right edges;
    * TaskDetailPage reads the same indices.
    */
   public BaseMenuScreen(UiComponent parent) {
      new Button("菜单");
      this.backButton = new Button("返回");
      this.parentScreen = parent;
      this.topLeftImage = UiPakManager.getInstance().commonSprite(0, 0);
      this.topRightImage = UiPakManager.getInstance().commonSprite(0, 2);
      this.bottomLeftImage = UiPakManager.getInstance().commonSprite(0, 1);
      this.bottomRightImage = UiPakManager.getInstance().commonSprite(0, 3);
      this.topEdgeImage = UiPakManager.getInstance().commonSprite(0, 4);
      this.rightEdgeImage = UiPakManager.getInstance().commonSprite(0, 7);
      this.bottomEdgeImage = UiPakManager.getInstance().commonSprite(0, 5);
      this.leftEdgeImage = UiPakManager.getInstance().commonSprite(0, 6);
   }

   /**
    * Final, so every subclass gets the same order: its own paintContent2 drawing first, then the
    * superclass content over it.
    */
   public final void paintContent(Graphics g) {
      this.paintContent2(g);
      super.paintContent(g);
   }

   public boolean handlePointerPressed(int x, int y) {
      return super.handlePointerPressed(x, y) ? true : false;
   }

   /**
    * Empty hook for subclass drawing, run before the superclass content.
    */
   public void paintContent2(Graphics g) {
   }

   /**
    * Keeps the caller's color and restores it on both exit paths. The fill is inset 4 px, matching
    * the 4-px offset at which the bottom and right strips are drawn.
    */
   public void paintBackground(Graphics g) {
      int savedColor = g.getColor();
      if (!this.transparent) {
         g.setColor(this.backgroundColor);
         g.fillRect(4, 4, this.width - 8, this.height - 8);
      }

      // Counts the whole tiles that fit between the insets; e.g. width 104, inset 15 and tile 10
      // give (104 - 30) / 10 = 7 tiles, at x = 15 to 75.
      int count = (this.width - (this.horizontalInset << 1)) / this.tileSize;
      // Once dispose has cleared the sprites this is null, and only the fill is drawn.
      if (this.topEdgeImage == null) {
         g.setColor(savedColor);
         return;
      }
      for(int i = 0; i < count; ++i) {
         this.topEdgeImage.drawAt(g, this.horizontalInset + i * this.tileSize, 0);
      }

      // One more tile flush against the right inset covers the remainder the whole tiles leave; in
      // the width-104 example it lands at x = 79 and ends at 89, where the right corner starts.
      this.topEdgeImage.drawAt(g, this.width - this.horizontalInset - this.tileSize, 0);

      for(int i = 0; i < count; ++i) {
         this.bottomEdgeImage.drawAt(g, this.horizontalInset + i * this.tileSize, this.height - 4);
      }

      this.bottomEdgeImage.drawAt(g, this.width - this.horizontalInset - this.tileSize, this.height - 4);
      // Same count for the vertical edges, using the vertical inset.
      count = (this.height - (this.verticalInset << 1)) / this.tileSize;

      for(int i = 0; i < count; ++i) {
         this.leftEdgeImage.drawAt(g, 0, this.verticalInset + i * this.tileSize);
      }

      this.leftEdgeImage.drawAt(g, 0, this.height - this.verticalInset - this.tileSize);

      for(int i = 0; i < count; ++i) {
         this.rightEdgeImage.drawAt(g, this.width - 4, this.verticalInset + i * this.tileSize);
      }

      this.rightEdgeImage.drawAt(g, this.width - 4, this.height - this.verticalInset - this.tileSize);
      // Corners are drawn last so they cover the ends of the edge tiles.
      this.topLeftImage.drawAt(g, 0, 0);
      this.topRightImage.drawAt(g, this.width - this.horizontalInset, 0);
      this.bottomLeftImage.drawAt(g, 0, this.height - this.verticalInset);
      this.bottomRightImage.drawAt(g, this.width - this.horizontalInset, this.height - this.verticalInset);
      g.setColor(savedColor);
   }

   public final void setBackgroundColor(int color) {
      this.backgroundColor = color;
   }

   public void dispose() {
      super.dispose();
      if (this.topLeftImage != null) {
         this.topLeftImage = null;
      }

      if (this.topRightImage != null) {
         this.topRightImage = null;
      }

      if (this.bottomLeftImage != null) {
         this.bottomLeftImage = null;
      }

      if (this.bottomRightImage != null) {
         this.bottomRightImage = null;
      }

      if (this.topEdgeImage != null) {
         this.topEdgeImage = null;
      }

      if (this.rightEdgeImage != null) {
         this.rightEdgeImage = null;
      }

      if (this.bottomEdgeImage != null) {
         this.bottomEdgeImage = null;
      }

      if (this.leftEdgeImage != null) {
         this.leftEdgeImage = null;
      }

      if (this.parentScreen != null) {
         this.parentScreen = null;
      }

   }

   public final SpriteItem getBottomLeftImage() {
      return this.bottomLeftImage;
   }
}
