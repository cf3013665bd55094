/*
 * Holds one public Vector that is searched linearly in two ways. findById casts each element to
 * SpriteSlot and returns the first whose id matches. findMatching casts to HitRegion and returns
 * the first region containing the point. Both return null when nothing matches, and each cast
 * needs elements of that type.
 */
package unnamed;

import java.util.Vector;

public final class EntryRegistry {
   public Vector items = new Vector();

   public final SpriteSlot findById(int id) {
      for(int index = 0; index < this.items.size(); ++index) {
         SpriteSlot slot;
         if ((slot = (SpriteSlot)this.items.elementAt(index)).getId() == id) {
            return slot;
         }
      }

      return null;
   }

   public final HitRegion findMatching(int x, int y) {
      // A null or empty vector gives null at once.
      if (this.items != null && this.items.size() > 0) {
         for(int index = 0; index < this.items.size(); ++index) {
            HitRegion region;
            if ((region = (HitRegion)this.items.elementAt(index)).contains(x, y)) {
               return region;
            }
         }

         return null;
      } else {
         return null;
      }
   }
}
