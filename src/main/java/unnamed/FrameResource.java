/*
 * Loads one animation frame from a stream. After the base node fields it reads a step count, then
 * for each step resolves a TileLayer from table 2 of GameDataTable into children and stores the
 * step's duration in the matching data byte. clearChildren drops the durations along with the
 * children.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FrameResource extends DisplayNode {
   public byte[] data;

   public final void clearChildren() {
      if (this.data != null) {
         this.data = null;
      }

      super.clearChildren();
   }

   public final void readFrom(DataInputStream stream, int version) throws IOException {
      super.readFrom(stream, version);
      short count = stream.readShort();
      // A count of 0 leaves data empty and children untouched; a negative count makes this
      // allocation throw NegativeArraySizeException.
      this.data = new byte[count];
      if (count > 0) {
         this.setChildCount(count);

         for(int index = 0; index < count; ++index) {
            short packed;
            byte duration;
            int tileId;
            // -1 marks an extended entry; otherwise the high bits hold the duration and the low 10 bits the tile id
            if ((packed = stream.readShort()) == -1) {
               duration = stream.readByte();
               tileId = stream.readShort();
            } else {
               // Example: packed 0x0C05 gives duration 0x0C05 >>> 10 = 3 and tile id 0x0C05 & 1023
               // = 5; the 0xFFFF mask keeps a negative short from sign-extending, so the duration
               // stays within 0..63.
               duration = (byte)((packed & 0xFFFF) >>> 10);
               tileId = packed & 1023;
            }

            TileLayer layer = (TileLayer)GameDataTable.getInstance().getElement(2, tileId);
            this.children[index] = layer;
            if (this.data != null && index < this.data.length && index >= 0) {
               this.data[index] = duration;
            }
         }

      }
   }
}
