/*
 * Client-side item model built from a ServerItem (fromNetData), from an ItemRecord (fromRecord) or
 * by copy(). paint draws the level background, the icon, the stack count digits and a cooldown
 * overlay, fetching each sprite from UiPakManager on first need and caching it in a field.
 * sendUse, sendLock and sendRemove each build a PacketEncoder stamped with the player's cid and
 * pass it to PacketHandler. isCopy decides whether the item is named to the server by itemId or by
 * resId.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class Item2 {
   public byte type;
   public long itemId;
   public int resId;
   public String name;
   private int iconId;
   public int extra;
   public short count;
   public short quality;
   public byte level;
   public boolean equipped;
   public int price;
   public byte slot;
   public int cost;
   public boolean locked;
   private boolean isCopy;
   public boolean fullProgress = false;
   public int progress;
   public String statusText = "获取信息中...";
   /**
    * Starts at -1 so the first paint that shows a count builds the digit sprites.
    */
   private int lastCount = -1;
   private SpriteItem icon;
   private SpriteItem background;
   private SpriteItem[] stars;
   /**
    * Static, so one progress bar sprite is shared by every item.
    */
   private static SpriteItem progressBar;
   /**
    * Set only by copy(); it makes paint show the count even when count is 1 or less.
    */
   private boolean copied = false;
   /**
    * Once true, sendLock sends nothing more for this object; nothing in this class clears it.
    */
   private boolean lockSent = false;

   /**
    * The background is chosen once from level (1 to 4 map to icons 601 to 604, anything else to
    * 600) and then cached, so a later level change does not alter it. A null lookup leaves the
    * field null and is retried on the next paint; the icon behaves the same way.
    */
   public final void paint(Graphics g, int x, int y) {
      SpriteItem sprite;
      if(background == null) {
         switch(level) {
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

         background = sprite;
      }

      if(background != null) {
         background.drawAt(g, x, y);
      }

      if(icon == null) {
         icon = UiPakManager.getInstance().iconSpriteById(iconId);
      }

      if(icon != null) {
         icon.drawAt(g, x, y);
      }

      if(count > 1 || copied) {
         // Counts above 99 show as 99. The digit sprites are rebuilt only when the shown count
         // changes.
         short shownCount = count > 99?99:count;
         if(lastCount != shownCount) {
            lastCount = shownCount;
            stars = UiPakManager.getInstance().numberSprites(lastCount, (byte)0);
         }

         if(stars != null && stars.length > 0 && icon != null) {
            // digits are right-aligned to the bottom-right corner of the icon
            int drawX = x + icon.getWidth();

            for(int index = stars.length - 1; index >= 0; --index) {
               drawX -= stars[index].getWidth();
               stars[index].drawAt(g, drawX, y + icon.getHeight() - stars[index].getHeight());
            }
         }
      }

      // The cooldown is on a 0 to 10000 scale, and fullProgress forces it full. With a bar 40
      // pixels high and 2500 left, the clip keeps the bottom 10 pixels, from y+30 to y+40.
      if(progress > 0 || fullProgress) {
         int cooldown = CooldownManager.getInstance().getCooldownLeft(resId);
         if(fullProgress) {
            cooldown = 10000;
         }

         if(cooldown == 0) {
            return;
         }

         if(progressBar == null) {
            progressBar = UiPakManager.getInstance().iconSpriteById(900);
         }

         if(progressBar != null) {
            int clipHeight = progressBar.getHeight() * cooldown / 10000;
            g.setClip(x, y + progressBar.getHeight() - clipHeight, progressBar.getWidth(), clipHeight);
            progressBar.drawAt(g, x, y);
            // The translation is undone before setClip so the reset clip covers the whole screen
            // in absolute coordinates, then restored for the caller.
            int translateX = g.getTranslateX();
            int translateY = g.getTranslateY();
            g.translate(-translateX, -translateY);
            g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
            g.translate(translateX, translateY);
         }
      }

   }

   /**
    * Prefixes name with a code chosen by level 1 to 4; any other level returns name unchanged.
    */
   public final String getDisplayName() {
      switch(level) {
      case 1:
         return (new StringBuffer("/C03")).append(name).toString();
      case 2:
         return (new StringBuffer("/C04")).append(name).toString();
      case 3:
         return (new StringBuffer("/C08")).append(name).toString();
      case 4:
         return (new StringBuffer("/C11")).append(name).toString();
      default:
         return name;
      }
   }

   /**
    * Builds the same packet as sendRemove(itemId, isCopy): 781 with a Long itemID for an owned
    * item, 782 with an Integer resID for a copy.
    */
   public final void sendUse() {
      PacketEncoder packet;
      (packet = new PacketEncoder()).seqNo = GameState.playerData.info.cid;
      if(!isCopy) {
         packet.msgType = 781;
         packet.params.put("itemID", new Long(itemId));
      } else {
         packet.msgType = 782;
         Hashtable params = packet.params;
         int id = resId;
         params.put("resID", new Integer(id));
      }

      PacketHandler.sendMessage(packet, 64, 783);
   }

   public final void sendLock() {
      if(lockSent) {
         return;
      } else {
         // Set before sending, so a repeat call is ignored even while the first request is still
         // pending.
         lockSent = true;
         PacketEncoder packet;
         (packet = new PacketEncoder()).seqNo = GameState.playerData.info.cid;
         packet.msgType = 808;
         Hashtable params = packet.params;
         int id = resId;
         params.put("resID", new Integer(id));
         PacketHandler.sendMessage(packet, 64);
      }
   }

   public final boolean isLockSent() {
      return lockSent;
   }

   /**
    * Copies the display and trade fields but not itemId, count, extra, fullProgress or statusText.
    * The copy is marked isCopy, so sendUse on it names the item by resId.
    */
   public final Item2 copy() {
      Item2 item;
      (item = new Item2()).type = type;
      item.resId = resId;
      item.name = name;
      item.iconId = iconId;
      item.quality = quality;
      item.level = level;
      item.equipped = equipped;
      item.price = price;
      item.slot = slot;
      item.locked = locked;
      item.progress = progress;
      item.cost = cost;
      item.isCopy = true;
      item.copied = true;
      return item;
   }

   /**
    * The fields map across by position, not by name: for example resId comes from source.count,
    * iconId from attack and count from speed. equipped is true unless slot is -1, and locked,
    * isCopy and fullProgress are true for any nonzero source value.
    */
   public static Item2 fromNetData(ServerItem source) {
      Item2 item;
      (item = new Item2()).type = source.kind;
      item.itemId = source.itemId;
      item.resId = source.count;
      item.name = source.itemName;
      item.iconId = source.attack;
      item.extra = source.defense;
      item.count = source.speed;
      item.level = source.grade;
      item.slot = source.level;
      item.equipped = item.slot != -1;
      item.price = source.price;
      item.locked = source.quality != 0;
      item.isCopy = source.slot != 0;
      item.fullProgress = source.flags != 0;
      item.progress = source.expireTime;
      item.cost = source.durability;
      return item;
   }

   public static Item2 fromRecord(ItemRecord source) {
      Item2 item;
      (item = new Item2()).itemId = source.price;
      item.resId = source.price;
      item.name = source.itemName;
      item.iconId = source.stock;
      item.level = source.category;
      item.slot = source.level;
      item.price = source.cost;
      item.quality = source.quality;
      item.cost = source.count;
      item.isCopy = true;
      return item;
   }

   public static void sendRemove(long id, boolean isResource) {
      PacketEncoder packet;
      (packet = new PacketEncoder()).seqNo = GameState.playerData.info.cid;
      if(!isResource) {
         packet.msgType = 781;
         packet.params.put("itemID", new Long(id));
      } else {
         packet.msgType = 782;
         // The long id is cast to int here, so only its low 32 bits are sent.
         packet.params.put("resID", new Integer((int)id));
      }

      PacketHandler.sendMessage(packet, 64, 783);
   }
}
