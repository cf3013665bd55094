/*
 * Paints one item cell and can ask the server for details about its item. For cell type 0,
 * paintCell draws the live Inventory item whose template matches; otherwise drawCellContents draws
 * a tier background (skipped for type 1), the icon, a right-aligned count and a bottom-up overlay
 * sized by the cooldown left. Sprites are fetched lazily from UiPakManager and cached in fields,
 * and the overlay sprite sits in a static shared by every cell. requestInfo sends at most one info
 * request per cell, guarded by requested.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class ItemCell {
   public byte cellType;
   public int itemId;
   public short iconId;
   public byte colorTier;
   public String itemKey;
   /**
    * Starts at -1; paintCell copies the stack size from a matching inventory item.
    */
   private int count = -1;
   public String loadingText = "获取信息中....";
   private SpriteItem iconSprite;
   private SpriteItem kindSprite;
   private SpriteItem[] numberSprites;
   private static SpriteItem barSprite;
   private boolean requested = false;

   public final void paintCell(Graphics graphics, int x, int y) {
      if (this.cellType == 0) {
         Item2 item;
         if ((item = Inventory.getInstance().findByTemplate(this.itemId)) != null) {
            this.count = item.count;
            item.paint(graphics, x, y);
            return;
         }

         this.drawCellContents(graphics, x, y);
      } else {
         this.drawCellContents(graphics, x, y);
      }

   }

   private void drawCellContents(Graphics graphics, int x, int y) {
      if (this.cellType != 1) {
         if (this.kindSprite == null) {
            SpriteItem sprite;
            // Tiers 1 to 4 map to background sprites 601 to 604; any other value, 0 included, uses
            // 600.
            switch(this.colorTier) {
            case 1:
               sprite = UiPakManager.getInstance().iconSpriteById(601);
               break;
            case 2:
               sprite = UiPakManager.getInstance().iconSpriteById(602);
               break;
            case 3:
               sprite = UiPakManager.getInstance().iconSpriteById(603);
               break;
            case 4:
               sprite = UiPakManager.getInstance().iconSpriteById(604);
               break;
            default:
               sprite = UiPakManager.getInstance().iconSpriteById(600);
            }

            this.kindSprite = sprite;
         }

         if (this.kindSprite != null) {
            this.kindSprite.drawAt(graphics, x, y);
         }
      }

      if (this.iconSprite == null) {
         this.iconSprite = UiPakManager.getInstance().iconSpriteById(this.iconId);
      }

      if (this.iconSprite != null) {
         this.iconSprite.drawAt(graphics, x, y);
      }

      if (this.cellType == 0) {
         this.count = 0;
         // Digit sprites for the count are fetched on every paint rather than cached.
         this.numberSprites = UiPakManager.getInstance().numberSprites(this.count, (byte)0);
         if (this.numberSprites != null && this.numberSprites.length > 0 && this.iconSprite != null) {
            // Example: on a 32-wide icon with digits 12 and 10 pixels wide, the last digit lands
            // at x + 22 and the first at x + 10.
            int drawX = x + this.iconSprite.getWidth();

            // digits are laid out right-aligned from the icon's right edge
            for(int index = this.numberSprites.length - 1; index >= 0; --index) {
               drawX -= this.numberSprites[index].getWidth();
               this.numberSprites[index].drawAt(graphics, drawX, y + this.iconSprite.getHeight() - this.numberSprites[index].getHeight());
            }
         }
      }

      int cooldown;
      // A type 0 cell with a count of 0 and no cooldown gets 10000, the full-scale value, so it is
      // drawn fully covered.
      if ((cooldown = CooldownManager.getInstance().getCooldownLeft(this.itemId)) == 0 && this.cellType == 0 && this.count == 0) {
         cooldown = 10000;
      }

      if (cooldown != 0) {
         if (barSprite == null) {
            barSprite = UiPakManager.getInstance().iconSpriteById(900);
         }

         if (barSprite != null) {
            // overlay covers the bottom part of the cell in proportion to the value (out of 10000)
            int clipHeight = barSprite.getHeight() * cooldown / 10000;
            graphics.setClip(x, y + barSprite.getHeight() - clipHeight, barSprite.getWidth(), clipHeight);
            barSprite.drawAt(graphics, x, y);
            // The translation is undone, the clip set to the full screen in absolute coordinates,
            // then the translation restored, so later drawing is not confined to the overlay.
            int translateX = graphics.getTranslateX();
            int translateY = graphics.getTranslateY();
            graphics.translate(-translateX, -translateY);
            graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
            graphics.translate(translateX, translateY);
         }

      }
   }

   public final String getLookupKey() {
      // Tiers 1 to 4 put a tier-specific prefix before itemKey; any other tier returns itemKey
      // unchanged.
      switch(this.colorTier) {
      case 1:
         return (new StringBuffer("/C03")).append(this.itemKey).toString();
      case 2:
         return (new StringBuffer("/C04")).append(this.itemKey).toString();
      case 3:
         return (new StringBuffer("/C08")).append(this.itemKey).toString();
      case 4:
         return (new StringBuffer("/C11")).append(this.itemKey).toString();
      default:
         return this.itemKey;
      }
   }

   public final void requestInfo() {
      if (!this.requested) {
         this.requested = true;
         PacketEncoder packet;
         (packet = new PacketEncoder()).seqNo = GameState.playerData.info.cid;
         packet.msgType = 92;
         Hashtable params = packet.params;
         int id = this.itemId;
         params.put("resID", new Integer(id));
         PacketHandler.sendMessage(packet, 64);
      }
   }

   public final boolean isRequested() {
      return this.requested;
   }
}
