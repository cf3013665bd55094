/*
 * Decodes one record from a byte buffer into public fields: a kind byte, an int source id, two
 * flag bytes, an int extra id, a string label read by ProtocolCodec.decodeStr, then four more flag
 * bytes. decode takes the buffer, the bytes left and the start offset, checks each field against
 * remaining before reading it, and throws GameException when too few are left. It returns the
 * number of bytes consumed.
 */
package unnamed;

public final class TreeIcon {
   public byte kind;
   public int sourceId;
   public byte flagA;
   public byte flagB;
   public int extraId;
   public String label;
   public byte flagC;
   public byte flagD;
   public byte flagE;
   public byte flagF;
   /**
    * Holds the latest decodeStr result; each decode replaces it.
    */
   private DecodeResult result = new DecodeResult();

   public final int decode(byte[] buffer, int remaining, int offset) {
      int pos = 0;
      // A zero or negative remaining fails before anything is read.
      if (0 >= remaining) {
         throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
      } else {
         this.kind = buffer[offset + pos];
         ++pos;
         // The pre-decrement counts the kind byte, then four bytes must remain for sourceId.
         if (4 > --remaining) {
            throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
         } else {
            this.sourceId = ProtocolCodec.decodeInt(buffer, offset + pos);
            pos += 4;
            remaining -= 4;
            if (remaining <= 0) {
               throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
            } else {
               this.flagA = buffer[offset + pos];
               ++pos;
               if (--remaining <= 0) {
                  throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
               } else {
                  this.flagB = buffer[offset + pos];
                  ++pos;
                  if (4 > --remaining) {
                     throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
                  } else {
                     this.extraId = ProtocolCodec.decodeInt(buffer, offset + pos);
                     pos += 4;
                     remaining -= 4;
                     // The label's length is not checked beforehand; decodeStr reports how many
                     // bytes it used, and both pos and remaining advance by that amount.
                     this.result = ProtocolCodec.decodeStr(buffer, remaining, offset + pos);
                     this.label = this.result.value;
                     pos += this.result.consumed;
                     remaining -= this.result.consumed;
                     // At least four bytes must follow the label for the trailing flags; with a
                     // label taking n bytes, decode returns 15 + n.
                     if (remaining <= 0) {
                        throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
                     } else {
                        this.flagC = buffer[offset + pos];
                        ++pos;
                        if (--remaining <= 0) {
                           throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
                        } else {
                           this.flagD = buffer[offset + pos];
                           ++pos;
                           if (--remaining <= 0) {
                              throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
                           } else {
                              this.flagE = buffer[offset + pos];
                              ++pos;
                              if (--remaining <= 0) {
                                 throw new GameException("DemoServerInterface:TreeIcon Decode fail: buffer is too short");
                              } else {
                                 this.flagF = buffer[offset + pos];
                                 ++pos;
                                 return pos;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
