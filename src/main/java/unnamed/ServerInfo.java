/*
 * Decodes one server record from a byte buffer: a count byte, that many 4-byte ints into values, a
 * 4-byte value, a name string, a type byte, a 2-byte port, an address string and a flag byte. Each
 * decode call clears values and overwrites every field, and returns the bytes consumed so a caller
 * can step to the next record. Any shortfall against the given length throws GameException.
 */
package unnamed;

import java.util.Vector;

public final class ServerInfo {
   public Vector values = new Vector();
   public int value;
   public String name;
   public byte type;
   public short port;
   public String address;
   public byte flag;
   /**
    * Holds the result of the latest string decode; its consumed count advances the position.
    */
   private DecodeResult reader;
   private int count;

   public ServerInfo() {
      this.reader = new DecodeResult();
   }

   /**
    * length is the byte count available from offset; pos counts consumed bytes and is returned,
    * totalling 1+4*count+4+name+1+2+address+1.
    */
   public final int decode(byte[] data, int length, int offset) {
      int pos = 0;
      if (length <= 0) {
         throw new GameException("DemoServerInterface:CInfo Decode fail: buffer is too short");
      } else {
         // Read as a signed byte, so raw values 128-255 give a negative count; the loop then reads
         // nothing and the size check passes.
         this.count = data[offset];
         ++pos;
         --length;
         this.values.removeAllElements();
         // Example: a count of 3 needs at least 12 bytes after the count byte.
         if (4 * this.count > length) {
            throw new GameException("DemoServerInterface:CInfo Decode fail: buffer is too short");
         } else {
            for(int i = 0; i < this.count; ++i) {
               Vector list = this.values;
               int element = ProtocolCodec.decodeInt(data, offset + pos);
               list.addElement(new Integer(element));
               pos += 4;
               length -= 4;
            }

            if (4 > length) {
               throw new GameException("DemoServerInterface:CInfo Decode fail: buffer is too short");
            } else {
               this.value = ProtocolCodec.decodeInt(data, offset + pos);
               pos += 4;
               length -= 4;
               this.reader = ProtocolCodec.decodeStr(data, length, offset + pos);
               this.name = this.reader.value;
               pos += this.reader.consumed;
               // From here remaining carries the shrinking length past the name string.
               int remaining = length - this.reader.consumed;
               if (remaining <= 0) {
                  throw new GameException("DemoServerInterface:CInfo Decode fail: buffer is too short");
               } else {
                  this.type = data[offset + pos];
                  ++pos;
                  if (2 > --remaining) {
                     throw new GameException("DemoServerInterface:CInfo Decode fail: buffer is too short");
                  } else {
                     this.port = ProtocolCodec.decodeShort(data, offset + pos);
                     pos += 2;
                     remaining -= 2;
                     this.reader = ProtocolCodec.decodeStr(data, remaining, offset + pos);
                     this.address = this.reader.value;
                     pos += this.reader.consumed;
                     // At least one byte must remain after the address for the flag.
                     if (remaining - this.reader.consumed <= 0) {
                        throw new GameException("DemoServerInterface:CInfo Decode fail: buffer is too short");
                     } else {
                        this.flag = data[offset + pos];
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
