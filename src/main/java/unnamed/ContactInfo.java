/*
 * Decodes one contact record from a byte buffer in a fixed order: a 4-byte id, a 2-byte kind, a
 * string read by ProtocolCodec.decodeStr, then 2-byte status and level. The decode call returns
 * how many bytes it consumed. It throws GameException when too few bytes remain for a fixed-size
 * field.
 */
package unnamed;

public final class ContactInfo
{

   /**
    * i is the number of bytes still available and j the start offset. k counts the bytes consumed
    * and i is reduced in step, so each check tests what is left. The result is 10 plus the
    * string's consumed bytes, for example 10 + 6 = 16 for a string taking 6 bytes.
    */
   public final int decode(byte abyte0[], int i, int j)
   {
      int k = 0;
      if(4 > i)
      {
         throw new GameException("DemoServerInterface:SContact Decode fail: buffer is too short");
      } else
      {
         id = ProtocolCodec.decodeInt(abyte0, j + k);
         k += 4;
         i -= 4;
         if(2 > i)
         {
            throw new GameException("DemoServerInterface:SContact Decode fail: buffer is too short");
         } else
         {
            kind = ProtocolCodec.decodeShort(abyte0, j + k);
            k += 2;
            i -= 2;
            // The string gets the remaining count, so any length check for it is up to decodeStr.
            result = ProtocolCodec.decodeStr(abyte0, i, j + k);
            name = result.value;
            k += result.consumed;
            i -= result.consumed;
            if(2 > i)
            {
               throw new GameException("DemoServerInterface:SContact Decode fail: buffer is too short");
            } else
            {
               status = ProtocolCodec.decodeShort(abyte0, j + k);
               k += 2;
               i -= 2;
               if(2 > i)
               {
                  throw new GameException("DemoServerInterface:SContact Decode fail: buffer is too short");
               } else
               {
                  level = ProtocolCodec.decodeShort(abyte0, j + k);
                  k += 2;
                  return k;
               }
            }
         }
      }
   }

   public int id;
   public short kind;
   public String name;
   public short status;
   public short level;
   /**
    * One DecodeResult per instance, reused on every decode call.
    */
   private DecodeResult result;

   public ContactInfo()
   {
      result = new DecodeResult();
   }
}
