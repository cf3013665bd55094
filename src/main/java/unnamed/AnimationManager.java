/*
 * Builds a single manager on first use that loads one shared model table for each part kind plus a
 * light-effect table, and keeps small slot caches of per-ID tables for eight part kinds. Each load
 * method first scans its cache for a table whose cursor equals the requested ID. On a miss it
 * loads /model_<part>_<ID>.pak into a slot and tags it with the ID through setCursor. Every call,
 * hit or miss, raises that slot's use count. Callers receive the cached objects themselves, so
 * release, which clears every table and drops the manager, affects anything they still hold.
 */
package unnamed;

public final class AnimationManager {
   /**
    * Created by the first getInstance call and set back to null by release, so the next
    * getInstance after a release builds a new manager and reloads every shared table.
    */
   private static AnimationManager instance = null;
   private GameDataTable defaultModel = null;
   private GameDataTable spareModel = null;
   private GameDataTable unusedModel = null;
   private GameDataTable unusedModel2 = null;
   private GameDataTable headModel = null;
   private GameDataTable legModel = null;
   private GameDataTable handAModel = null;
   private GameDataTable bodyModel = null;
   private GameDataTable helmetModel = null;
   private GameDataTable handBModel = null;
   private GameDataTable mountModel = null;
   private GameDataTable weaponModel = null;
   private GameDataTable effectModel = null;
   private GameDataTable lightEffectModel = null;
   /**
    * Slot caches of per-ID tables, each paired with the *UseCount array of the same part and
    * length. Slot i's table and its count belong together, and the table's cursor holds the ID it
    * was loaded for.
    */
   private GameDataTable[] headCache = null;
   private GameDataTable[] handACache = null;
   private GameDataTable[] legCache = null;
   private GameDataTable[] handBCache = null;
   private GameDataTable[] bodyCache = null;
   private GameDataTable[] helmetCache = null;
   private GameDataTable[] mountCache = null;
   private GameDataTable[] weaponCache = null;
   private GameDataTable[] effectCache = null;
   /**
    * Per-slot use counts, raised by one on every load call that resolves to that slot. Nothing in
    * this class lowers them; release drops the arrays.
    */
   private int[] headUseCount = null;
   private int[] handAUseCount = null;
   private int[] legUseCount = null;
   private int[] handBUseCount = null;
   private int[] bodyUseCount = null;
   private int[] helmetUseCount = null;
   private int[] mountUseCount = null;
   private int[] weaponUseCount = null;
   private int[] effectUseCount = null;

   /**
    * The first call loads all ten shared tables at once, so it carries the cost of every one of
    * those files; later calls only return the existing manager.
    */
   public static AnimationManager getInstance() {
      if(instance == null) {
         instance = new AnimationManager();
         instance.headModel = GameDataTable.load("/model_head_2.pak", true);
         instance.legModel = GameDataTable.load("/model_leg_2.pak", true);
         instance.handAModel = GameDataTable.load("/model_handa_2.pak", true);
         instance.bodyModel = GameDataTable.load("/model_body_2.pak", true);
         instance.helmetModel = GameDataTable.load("/model_helmet_2.pak", true);
         instance.handBModel = GameDataTable.load("/model_handb_2.pak", true);
         instance.mountModel = GameDataTable.load("/model_mount_2.pak", true);
         instance.weaponModel = GameDataTable.load("/model_weapon_2.pak", true);
         instance.effectModel = GameDataTable.load("/model_effect_2.pak", true);
         instance.lightEffectModel = GameDataTable.load("/light_effect_0.pak", true);
         // Head, hand-A and leg get two slots each; the other six caches get eight. A cache and
         // its use-count array must keep the same length, because the loaders index both with one
         // slot number.
         instance.headCache = new GameDataTable[2];
         instance.handACache = new GameDataTable[2];
         instance.legCache = new GameDataTable[2];
         instance.bodyCache = new GameDataTable[8];
         instance.handBCache = new GameDataTable[8];
         instance.helmetCache = new GameDataTable[8];
         instance.mountCache = new GameDataTable[8];
         instance.weaponCache = new GameDataTable[8];
         instance.effectCache = new GameDataTable[8];
         instance.headUseCount = new int[2];
         instance.handAUseCount = new int[2];
         instance.legUseCount = new int[2];
         instance.bodyUseCount = new int[8];
         instance.handBUseCount = new int[8];
         instance.helmetUseCount = new int[8];
         instance.mountUseCount = new int[8];
         instance.weaponUseCount = new int[8];
         instance.effectUseCount = new int[8];

         int i;
         // The first loop's bound comes from headCache and the second's from bodyCache, so every
         // array a loop touches must be at least that long. Java already starts new arrays at null
         // and 0; these loops set the same values again.
         for(i = 0; i < instance.headCache.length; ++i) {
            instance.headCache[i] = null;
            instance.handACache[i] = null;
            instance.legCache[i] = null;
            instance.headUseCount[i] = 0;
            instance.handAUseCount[i] = 0;
            instance.legUseCount[i] = 0;
         }

         for(i = 0; i < instance.bodyCache.length; ++i) {
            instance.handBCache[i] = null;
            instance.bodyCache[i] = null;
            instance.helmetCache[i] = null;
            instance.mountCache[i] = null;
            instance.weaponCache[i] = null;
            instance.effectCache[i] = null;
            instance.bodyUseCount[i] = 0;
            instance.helmetUseCount[i] = 0;
            instance.mountUseCount[i] = 0;
            instance.weaponUseCount[i] = 0;
            instance.effectUseCount[i] = 0;
            instance.handBUseCount[i] = 0;
         }
      }

      return instance;
   }

   /**
    * Example: loadBody(5) scans the eight body slots for a table whose cursor is 5. On a hit it
    * raises that slot's count and returns the table. On a miss it loads /model_body_5.pak. The ID
    * is not range-checked, so a negative ID simply becomes part of the file name.
    */
   public final GameDataTable loadBody(int iBodyID) {
      int i = -1;

      int iFileName;
      // Empty slots are skipped by the null check before getCursor is called on them.
      for(iFileName = 0; iFileName < this.bodyCache.length; ++iFileName) {
         if(this.bodyCache[iFileName] != null && this.bodyCache[iFileName].getCursor() == iBodyID) {
            i = iFileName;
            break;
         }
      }

      // After this block i always names a real slot, because both a fresh load and a failed load
      // set it, so the count update below never sees -1.
      if(i == -1) {
         String baseName = new StringBuffer(String.valueOf("/model_body_")).append(iBodyID).toString();
         String fileName = new StringBuffer(String.valueOf(baseName)).append(".pak").toString();
         GameDataTable gamedatatable;
         if((gamedatatable = GameDataTable.load(fileName, true)) != null) {
            // A newly loaded table takes the slot that GfxUtil.indexOfZero picks from the use
            // counts. A result of -1 means no slot is available, and slot 0 is reused.
            i = GfxUtil.indexOfZero(this.bodyUseCount);
            if(i == -1) {
               // no free slot: slot 0 is reused for the new table
               i = 0;
            }
            // The ID is stored as the table's cursor. This is the only key the scan above
            // compares, so a table stored without this tag would never be found again.
            gamedatatable.setCursor(iBodyID);
            // The slot's previous table is replaced without being cleared. A caller that still
            // holds it keeps its reference, and the slot's existing count carries over and is
            // raised below.
            this.bodyCache[i] = gamedatatable;
         } else {
            i = 0;
         }
      }

      // When the load fails i is 0. This raises slot 0's count and returns whatever slot 0 holds,
      // which is another ID's table or null if nothing was stored there yet. Callers must cope
      // with both.
      ++this.bodyUseCount[i];
      return this.bodyCache[i];
   }

   /**
    * Unlike the other loaders, this one rejects negative IDs up front: it logs the request and
    * returns null without touching any count. It also logs cache hits, newly filled slots and the
    * final count to standard output.
    */
   public final GameDataTable loadHelmet(int a_ID) {
      if(a_ID < 0) {
         System.out.println("请求错误ID的头盔 aID = " + a_ID);
         return null;
      } else {
         int i = -1;

         int iFileName;
         for(iFileName = 0; iFileName < this.helmetCache.length; ++iFileName) {
            if(this.helmetCache[iFileName] != null && this.helmetCache[iFileName].getCursor() == a_ID) {
               i = iFileName;
               System.out.println("找到头盔 aID = " + a_ID + "索引号 = " + iFileName);
               break;
            }
         }

         if(i == -1) {
            String baseName = new StringBuffer(String.valueOf("/model_helmet_")).append(a_ID).toString();
            String fileName = new StringBuffer(String.valueOf(baseName)).append(".pak").toString();
            GameDataTable gamedatatable;
            if((gamedatatable = GameDataTable.load(fileName, true)) != null) {
               // Here the slot comes from GfxUtil.indexOfValue(0, helmetUseCount) rather than
               // indexOfZero. A -1 result goes to the else branch, which stores the table in slot
               // 0 with the same cursor tag.
               i = GfxUtil.indexOfValue(0, this.helmetUseCount);
               if(i != -1) {
                  gamedatatable.setCursor(a_ID);
                  this.helmetCache[i] = gamedatatable;
                  System.out.println("索引号为" + i + "的箱子使用频率 = " + this.helmetUseCount[i]);
                  System.out.println("加载头盔 aID = " + a_ID + "索引号 = " + i);
               } else {
                  i = 0;
                  gamedatatable.setCursor(a_ID);
                  this.helmetCache[i] = gamedatatable;
               }
            } else {
               i = 0;
            }
         }

         // Every path that reaches this point, a cache hit included, raises the slot's count and
         // logs the ID, slot and new count.
         ++this.helmetUseCount[i];
         System.out.println("头盔 aID = " + a_ID + "索引号 = " + i + "使用频率 = " + this.helmetUseCount[i]);
         return this.helmetCache[i];
      }
   }

   /**
    * Same lookup, load and count steps as loadBody, but over only two slots. At most two hand-A
    * IDs are cached at once, and any further new ID displaces the table in the slot that
    * indexOfZero reports, or in slot 0.
    */
   public final GameDataTable loadHandA(int iHandAID) {
      int i = -1;

      int iFileName;
      for(iFileName = 0; iFileName < this.handACache.length; ++iFileName) {
         if(this.handACache[iFileName] != null && this.handACache[iFileName].getCursor() == iHandAID) {
            i = iFileName;
            break;
         }
      }

      if(i == -1) {
         String baseName = new StringBuffer(String.valueOf("/model_handa_")).append(iHandAID).toString();
         String fileName = new StringBuffer(String.valueOf(baseName)).append(".pak").toString();
         GameDataTable gamedatatable = null;
         if((gamedatatable = GameDataTable.load(fileName, true)) != null) {
            i = GfxUtil.indexOfZero(this.handAUseCount);
            if(i == -1) {
               // no free slot: slot 0 is reused for the new table
               i = 0;
            }
            gamedatatable.setCursor(iHandAID);
            this.handACache[i] = gamedatatable;
         } else {
            i = 0;
         }
      }

      ++this.handAUseCount[i];
      return this.handACache[i];
   }

   /**
    * Two-slot cache like loadHandA. For example, ID 12 is loaded from /model_leg_12.pak.
    */
   public final GameDataTable loadLeg(int iLegID) {
      int i = -1;

      int iFileName;
      for(iFileName = 0; iFileName < this.legCache.length; ++iFileName) {
         if(this.legCache[iFileName] != null && this.legCache[iFileName].getCursor() == iLegID) {
            i = iFileName;
            break;
         }
      }

      if(i == -1) {
         String baseName = new StringBuffer(String.valueOf("/model_leg_")).append(iLegID).toString();
         String fileName = new StringBuffer(String.valueOf(baseName)).append(".pak").toString();
         GameDataTable gamedatatable = null;
         if((gamedatatable = GameDataTable.load(fileName, true)) != null) {
            i = GfxUtil.indexOfZero(this.legUseCount);
            if(i == -1) {
               // no free slot: slot 0 is reused for the new table
               i = 0;
            }
            gamedatatable.setCursor(iLegID);
            this.legCache[i] = gamedatatable;
         } else {
            i = 0;
         }
      }

      ++this.legUseCount[i];
      return this.legCache[i];
   }

   /**
    * Two-slot cache. Each part has its own cache and scan, so the same numeric ID can be cached
    * for head, hand-A and leg at once without the tables being confused.
    */
   public final GameDataTable loadHead(int iHeadID) {
      int i = -1;

      int iFileName;
      for(iFileName = 0; iFileName < this.headCache.length; ++iFileName) {
         if(this.headCache[iFileName] != null && this.headCache[iFileName].getCursor() == iHeadID) {
            i = iFileName;
            break;
         }
      }

      if(i == -1) {
         String baseName = new StringBuffer(String.valueOf("/model_head_")).append(iHeadID).toString();
         String fileName = new StringBuffer(String.valueOf(baseName)).append(".pak").toString();
         GameDataTable gamedatatable = null;
         if((gamedatatable = GameDataTable.load(fileName, true)) != null) {
            i = GfxUtil.indexOfZero(this.headUseCount);
            if(i == -1) {
               // no free slot: slot 0 is reused for the new table
               i = 0;
            }
            gamedatatable.setCursor(iHeadID);
            this.headCache[i] = gamedatatable;
         } else {
            i = 0;
         }
      }

      ++this.headUseCount[i];
      return this.headCache[i];
   }

   /**
    * Logs a line on every call, hit or miss, then follows the eight-slot steps of loadBody.
    */
   public final GameDataTable loadMount(int iMountID) {
      System.out.println("加载坐骑动画！！！");
      int i = -1;

      int iFileName;
      for(iFileName = 0; iFileName < this.mountCache.length; ++iFileName) {
         if(this.mountCache[iFileName] != null && this.mountCache[iFileName].getCursor() == iMountID) {
            i = iFileName;
            break;
         }
      }

      if(i == -1) {
         String baseName = new StringBuffer(String.valueOf("/model_mount_")).append(iMountID).toString();
         String fileName = new StringBuffer(String.valueOf(baseName)).append(".pak").toString();
         GameDataTable gamedatatable = null;
         if((gamedatatable = GameDataTable.load(fileName, true)) != null) {
            i = GfxUtil.indexOfZero(this.mountUseCount);
            if(i == -1) {
               // no free slot: slot 0 is reused for the new table
               i = 0;
            }
            gamedatatable.setCursor(iMountID);
            this.mountCache[i] = gamedatatable;
         } else {
            i = 0;
         }
      }

      ++this.mountUseCount[i];
      return this.mountCache[i];
   }

   /**
    * Eight slots, unlike loadHandA's two; otherwise the same steps, keyed on the hand-B ID.
    */
   public final GameDataTable loadHandB(int iHandBID) {
      int i = -1;

      int iFileName;
      for(iFileName = 0; iFileName < this.handBCache.length; ++iFileName) {
         if(this.handBCache[iFileName] != null && this.handBCache[iFileName].getCursor() == iHandBID) {
            i = iFileName;
            break;
         }
      }

      if(i == -1) {
         String baseName = new StringBuffer(String.valueOf("/model_handb_")).append(iHandBID).toString();
         String fileName = new StringBuffer(String.valueOf(baseName)).append(".pak").toString();
         GameDataTable gamedatatable = null;
         if((gamedatatable = GameDataTable.load(fileName, true)) != null) {
            i = GfxUtil.indexOfZero(this.handBUseCount);
            if(i == -1) {
               // no free slot: slot 0 is reused for the new table
               i = 0;
            }
            gamedatatable.setCursor(iHandBID);
            this.handBCache[i] = gamedatatable;
         } else {
            i = 0;
         }
      }

      ++this.handBUseCount[i];
      return this.handBCache[i];
   }

   /**
    * Eight-slot cache. The returned table is null when /model_weapon_<ID>.pak fails to load and
    * slot 0 has never been filled.
    */
   public final GameDataTable loadWeapon(int iWeaponID) {
      int i = -1;

      int iFileName;
      for(iFileName = 0; iFileName < this.weaponCache.length; ++iFileName) {
         if(this.weaponCache[iFileName] != null && this.weaponCache[iFileName].getCursor() == iWeaponID) {
            i = iFileName;
            break;
         }
      }

      if(i == -1) {
         String baseName = new StringBuffer(String.valueOf("/model_weapon_")).append(iWeaponID).toString();
         String fileName = new StringBuffer(String.valueOf(baseName)).append(".pak").toString();
         GameDataTable gamedatatable = null;
         if((gamedatatable = GameDataTable.load(fileName, true)) != null) {
            i = GfxUtil.indexOfZero(this.weaponUseCount);
            if(i == -1) {
               // no free slot: slot 0 is reused for the new table
               i = 0;
            }
            gamedatatable.setCursor(iWeaponID);
            this.weaponCache[i] = gamedatatable;
         } else {
            i = 0;
         }
      }

      ++this.weaponUseCount[i];
      return this.weaponCache[i];
   }

   /**
    * The getters return the shared *_2.pak tables loaded in getInstance. A released manager
    * returns null from each of them, while getInstance then yields a new manager with freshly
    * loaded tables.
    */
   public final GameDataTable getHeadModel() {
      return this.headModel;
   }

   public final GameDataTable getLegModel() {
      return this.legModel;
   }

   public final GameDataTable getHandAModel() {
      return this.handAModel;
   }

   public final GameDataTable getHandBModel() {
      return this.handBModel;
   }

   public final GameDataTable getBodyModel() {
      return this.bodyModel;
   }

   public final GameDataTable getHelmetModel() {
      return this.helmetModel;
   }

   public final GameDataTable getMountModel() {
      return this.mountModel;
   }

   public final GameDataTable getWeaponModel() {
      return this.weaponModel;
   }

   public final GameDataTable getEffectModel() {
      return this.effectModel;
   }

   /**
    * Tears down in three stages: it clears and drops every slot cache, then drops the use-count
    * arrays, then clears and drops the shared tables, the light-effect table included. Because the
    * cache arrays become null, a load method called on this manager afterwards throws
    * NullPointerException when it reads the array length.
    */
   public final void release() {
      System.out.println("************** AnimationManager 释放 **************");
      int i;
      // Each cache and model is null-checked, so calling release a second time on the same manager
      // skips the work instead of failing.
      if(this.headCache != null) {
         for(i = 0; i < this.headCache.length; ++i) {
            if(this.headCache[i] != null) {
               this.headCache[i].clearChildren();
            }
         }

         this.headCache = null;
      }

      if(this.handACache != null) {
         for(i = 0; i < this.handACache.length; ++i) {
            if(this.handACache[i] != null) {
               this.handACache[i].clearChildren();
            }
         }

         this.handACache = null;
      }

      if(this.legCache != null) {
         for(i = 0; i < this.legCache.length; ++i) {
            if(this.legCache[i] != null) {
               this.legCache[i].clearChildren();
            }
         }

         this.legCache = null;
      }

      if(this.handBCache != null) {
         for(i = 0; i < this.handBCache.length; ++i) {
            if(this.handBCache[i] != null) {
               this.handBCache[i].clearChildren();
            }
         }

         this.handBCache = null;
      }

      if(this.bodyCache != null) {
         for(i = 0; i < this.bodyCache.length; ++i) {
            if(this.bodyCache[i] != null) {
               this.bodyCache[i].clearChildren();
            }
         }

         this.bodyCache = null;
      }

      if(this.helmetCache != null) {
         for(i = 0; i < this.helmetCache.length; ++i) {
            if(this.helmetCache[i] != null) {
               this.helmetCache[i].clearChildren();
            }
         }

         this.helmetCache = null;
      }

      if(this.mountCache != null) {
         for(i = 0; i < this.mountCache.length; ++i) {
            if(this.mountCache[i] != null) {
               this.mountCache[i].clearChildren();
            }
         }

         this.mountCache = null;
      }

      if(this.weaponCache != null) {
         for(i = 0; i < this.weaponCache.length; ++i) {
            if(this.weaponCache[i] != null) {
               this.weaponCache[i].clearChildren();
            }
         }

         this.weaponCache = null;
      }

      if(this.effectCache != null) {
         for(i = 0; i < this.effectCache.length; ++i) {
            if(this.effectCache[i] != null) {
               this.effectCache[i].clearChildren();
            }
         }

         this.effectCache = null;
      }

      this.headUseCount = null;
      this.handAUseCount = null;
      this.legUseCount = null;
      this.handBUseCount = null;
      this.bodyUseCount = null;
      this.helmetUseCount = null;
      this.mountUseCount = null;
      this.weaponUseCount = null;
      this.effectUseCount = null;
      if(this.headModel != null) {
         this.headModel.clearChildren();
         this.headModel = null;
      }

      if(this.legModel != null) {
         this.legModel.clearChildren();
         this.legModel = null;
      }

      if(this.handAModel != null) {
         this.handAModel.clearChildren();
         this.handAModel = null;
      }

      if(this.handBModel != null) {
         this.handBModel.clearChildren();
         this.handBModel = null;
      }

      if(this.bodyModel != null) {
         this.bodyModel.clearChildren();
         this.bodyModel = null;
      }

      if(this.helmetModel != null) {
         this.helmetModel.clearChildren();
         this.helmetModel = null;
      }

      if(this.mountModel != null) {
         this.mountModel.clearChildren();
         this.mountModel = null;
      }

      if(this.weaponModel != null) {
         this.weaponModel.clearChildren();
         this.weaponModel = null;
      }

      if(this.effectModel != null) {
         this.effectModel.clearChildren();
         this.effectModel = null;
      }

      if(this.lightEffectModel != null) {
         this.lightEffectModel.clearChildren();
         this.lightEffectModel = null;
      }

      // Requests a collection once the references are gone, then clears the singleton so the next
      // getInstance starts over.
      System.gc();
      instance = null;
   }
}
