/*
 * A screen-centred popup that lists the Player entries of a Catalog. Each row shows a name and
 * HP/MP bars under a title row, inside a frame tiled from common sprites. Up and down keys move
 * selectedIndex, and taps select a row and confirm it on a second tap. Confirm keys or number keys
 * 1–9 remove the panel from its screen and pass the chosen Player to the callback, while -7 closes
 * it without one. The panel size is fixed from the catalog size at construction.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class TargetSelectPanel extends UiComponent
{

   public TargetSelectPanel(MmoGameScreen screen1, Catalog catalog, Callback callback1)
   {
      maxHp = 0;
      hp = 0;
      maxMp = 0;
      mp = 0;
      callback = callback1;
      screen = screen1;
      catalog1 = catalog;
      rowHeight = MainCanvas.smallFont.getHeight() + 8;
      panelWidth = AppMIDlet.screenWidth >> 1;
      // One row for the title plus one per item, 3 px between item rows, and 8 px padding top and
      // bottom. With 3 items and rowHeight 20: 4*20 + 9 + 16 = 105.
      panelHeight = (catalog1.size() + 1) * rowHeight + catalog1.size() * 3 + 16;
      setBounds(AppMIDlet.screenWidth - panelWidth >> 1, AppMIDlet.screenHeight - panelHeight >> 1, panelWidth, panelHeight);
      // Rows are inset 10 px on each side.
      innerWidth = panelWidth - 20;
      // Sprites from common group 0: indices 0–3 are the corners and 4–7 the edges.
      this.cornerTopLeft = UiPakManager.getInstance().commonSprite(0, 0);
      this.cornerTopRight = UiPakManager.getInstance().commonSprite(0, 2);
      this.cornerBottomLeft = UiPakManager.getInstance().commonSprite(0, 1);
      this.cornerBottomRight = UiPakManager.getInstance().commonSprite(0, 3);
      this.edgeTop = UiPakManager.getInstance().commonSprite(0, 4);
      this.edgeRight = UiPakManager.getInstance().commonSprite(0, 7);
      this.edgeBottom = UiPakManager.getInstance().commonSprite(0, 5);
      this.edgeLeft = UiPakManager.getInstance().commonSprite(0, 6);
   }

   public final void show()
   {
      screen.addSubComponent(this);
   }

   public final void dispose()
   {
      screen = null;
      super.dispose();
   }

   public final void paintContent(Graphics g)
   {
      byte byte0 = 8;
      // The first item row starts below the title: 8 + rowHeight + 3.
      int i = byte0 + rowHeight + 3;
      int l = panelWidth;
      int i1 = panelHeight;
      Graphics g1 = g;
      g1.setColor(0x2e334d);
      g1.fillRect(4, 4, l - 8, i1 - 8);
      // Edges are tiled in 10 px steps between 15 px corners, and one last tile at l - 25 fills
      // the remainder. For l = 120, k = 9 tiles sit at 15..95 and the last at 95.
      int k = (l - 30) / 10;
      for(int i2 = 0; i2 < k; i2++)
         this.edgeTop.drawAt(g1, 15 + i2 * 10, 0);
      this.edgeTop.drawAt(g1, l - 15 - 10, 0);
      for(int j2 = 0; j2 < k; j2++)
         this.edgeBottom.drawAt(g1, 15 + j2 * 10, i1 - 4);
      this.edgeBottom.drawAt(g1, l - 15 - 10, i1 - 4);
      // k is reused for the vertical edge count.
      k = (i1 - 30) / 10;
      for(int k3 = 0; k3 < k; k3++)
         this.edgeLeft.drawAt(g1, 0, 15 + k3 * 10);
      this.edgeLeft.drawAt(g1, 0, i1 - 15 - 10);
      for(int l2 = 0; l2 < k; l2++)
         this.edgeRight.drawAt(g1, l - 4, 15 + l2 * 10);
      this.edgeRight.drawAt(g1, l - 4, i1 - 15 - 10);
      // Corners are drawn last so they cover the ends of the edge tiles.
      this.cornerTopLeft.drawAt(g1, 0, 0);
      this.cornerTopRight.drawAt(g1, l - 15, 0);
      this.cornerBottomLeft.drawAt(g1, 0, i1 - 15);
      this.cornerBottomRight.drawAt(g1, l - 15, i1 - 15);
      g.setColor(0x504f3c);
      byte byte1 = 10;
      g.fillRect(byte1, byte0, innerWidth, rowHeight);
      TextRender.drawColoredText(g, "\u9009\u62e9\u76ee\u6807", (byte1 + innerWidth - g.getFont().stringWidth("\u9009\u62e9\u76ee\u6807")) >> 1, byte0 + (rowHeight - g.getFont().getHeight()) / 2, 0xffffff, 0);
      // Only Player entries are drawn, and the row y advances only for them.
      Object items[] = catalog1.getItems();
      for(int i4 = 0; i4 < items.length; i4++)
         if(items[i4] instanceof Player)
         {
            Player p = (Player)items[i4];
            // Inactive players are greyed out. The selected row gets a 1 px highlight border
            // outside the row and a different fill colour.
            int j4 = 0xffea7f;
            if(!p.isActive())
               j4 = 0xc0c0c0;
            if(i4 == selectedIndex)
            {
               g.setColor(0xffea7f);
               g.fillRect(byte1 - 1, i - 1, innerWidth + 2, rowHeight + 2);
               j4 = 0xe4855b;
            }
            // These fields are overwritten for each row and keep the last row's values after
            // paint.
            maxHp = p.info.maxHp;
            hp = p.info.hp;
            maxMp = p.info.maxMp;
            mp = p.info.mp;
            Graphics g2 = g;
            g2.setColor(0);
            g2.fillRect(byte1, i, innerWidth, rowHeight);
            g2.setColor(j4);
            g2.fillRect(byte1 + 1, i + 1, innerWidth - 2, rowHeight - 2);
            TextRender.drawOutlinedText(g, (i4 + 1) + "." + p.info.playerName, byte1 + 4, i, 0xffffff, 0, byte1 + 10);
            // Both bars sit 7 px above the row's bottom. HP starts at the left and MP at the
            // panel's midpoint, and each is half the panel minus 20 wide.
            this.hpBarY = (i + rowHeight) - 7;
            this.mpBarY = (i + rowHeight) - 7;
            this.hpBarX = byte1 + 6;
            this.mpBarX = this.panelWidth / 2 + 2;
            this.barWidth = (this.panelWidth >> 1) - 20;
            g.setColor(0);
            g.fillRect(this.hpBarX - 1, this.hpBarY - 1, this.barWidth + 2, 5);
            g.fillRect(this.mpBarX - 1, this.mpBarY - 1, this.barWidth + 2, 5);
            g.setColor(0x323852);
            g.fillRect(this.hpBarX, this.hpBarY, this.barWidth, 3);
            g.fillRect(this.mpBarX, this.mpBarY, this.barWidth, 3);
            g.setColor(0xbc0018);
            // The fill is proportional: barWidth 40, hp 30 and maxHp 120 give 10 px. A zero max
            // gives 0 and avoids dividing by zero. Each bar is three 1 px stripes, with the middle
            // stripe in a second colour.
            g.fillRect(this.hpBarX, this.hpBarY, this.maxHp == 0 ? 0 : this.barWidth * this.hp / this.maxHp, 1);
            g.setColor(0xfe4300);
            g.fillRect(this.hpBarX, this.hpBarY + 1, this.maxHp == 0 ? 0 : this.barWidth * this.hp / this.maxHp, 1);
            g.setColor(0xbc0018);
            g.fillRect(this.hpBarX, this.hpBarY + 2, this.maxHp == 0 ? 0 : this.barWidth * this.hp / this.maxHp, 1);
            g.setColor(3, 160, 255);
            g.fillRect(this.mpBarX, this.mpBarY, this.maxMp == 0 ? 0 : this.barWidth * this.mp / this.maxMp, 1);
            g.setColor(0, 255, 255);
            g.fillRect(this.mpBarX, this.mpBarY + 1, this.maxMp == 0 ? 0 : this.barWidth * this.mp / this.maxMp, 1);
            g.setColor(3, 160, 255);
            g.fillRect(this.mpBarX, this.mpBarY + 2, this.maxMp == 0 ? 0 : this.barWidth * this.mp / this.maxMp, 1);
            i += rowHeight + 3;
         }

   }

   /**
    * Row hit-testing starts at the same y as paint uses. A first tap selects a row and a tap on
    * the selected row sends -5 to confirm. The method returns true even when no row is hit, so
    * every tap is consumed.
    */
   public final boolean handlePointerPressed(int i, int j)
   {
      if(super.handlePointerPressed(i, j))
         return true;
      int k = rowHeight + 8 + 3;
      for(int l = 0; l < catalog1.size(); l++)
      {
         if(l == catalog1.size())
            break;
         if(TextRender.isPointInRect(i, j, 10, k, innerWidth, rowHeight))
         {
            if(selectedIndex == l)
               handleEvent(Point3.of(-5, 0));
            else
               selectedIndex = l;
            return true;
         }
         k += rowHeight + 3;
      }

      return true;
   }

   public final boolean handleEvent(Point3 keyevent)
   {
      // Events of type 32 are consumed without any action.
      if(keyevent.type == 32)
         return true;
      int key = keyevent.x;
      if(key == -7)
      {
         screen.removeSubComponent(this);
         return true;
      }
      // -2 moves down and -1 moves up, kept within 0 .. size - 1.
      if(key == -2)
      {
         if(selectedIndex < catalog1.size() - 1)
            selectedIndex++;
      } else
      if(key == -1)
      {
         if(selectedIndex > 0)
            selectedIndex--;
      } else
      if(key != -6 && key != -5)
      {
         // number keys 1..9 pick a target directly
         if(key >= 49 && key <= 57)
         {
            // key - 49 maps '1' to index 0. The panel closes only when there is both a callback
            // and a player, but the key is consumed either way.
            Player p = (Player)catalog1.getItem(key - 49);
            if(callback != null && p != null)
            {
               screen.removeSubComponent(this);
               callback.invoke(p);
            }
            return true;
         }
      } else
      {
         // Confirm (-6 or -5) always removes the panel, then calls the callback only if a player
         // is found at selectedIndex.
         screen.removeSubComponent(this);
         Player p2 = (Player)catalog1.getItem(selectedIndex);
         if(callback != null && p2 != null)
            callback.invoke(p2);
      }
      // Up/down moves and confirms fall through to false.
      return false;
   }

   private Callback callback;
   private MmoGameScreen screen;
   private Catalog catalog1;
   private SpriteItem cornerTopLeft;
   private SpriteItem cornerTopRight;
   private SpriteItem cornerBottomLeft;
   private SpriteItem cornerBottomRight;
   private SpriteItem edgeTop;
   private SpriteItem edgeRight;
   private SpriteItem edgeBottom;
   private SpriteItem edgeLeft;
   private final int innerWidth;
   private final int rowHeight;
   private int panelWidth;
   private int panelHeight;
   private int maxHp;
   private int hp;
   private int maxMp;
   private int mp;
   private int barWidth;
   private int hpBarX;
   private int hpBarY;
   private int mpBarX;
   private int mpBarY;
   private int selectedIndex;
}
