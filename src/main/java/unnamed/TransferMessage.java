/*
 * Decodes a string with ProtocolCodec.decodeStr, then a 2-byte code. It returns the total bytes
 * consumed and throws GameException when fewer than 2 bytes remain after the string.
 */
package unnamed;

public final class TransferMessage
{

   public final int decode(byte abyte0[], int i, int j)
   {
      int k = 0;
      result = ProtocolCodec.decodeStr(abyte0, i - k, j + k);
      text = result.value;
      k += result.consumed;
      if(2 > i - k)
      {
         throw new GameException("DemoServerInterface:Transfer Decode fail: buffer is too short");
      } else
      {
         code = ProtocolCodec.decodeShort(abyte0, j + k);
         k += 2;
         return k;
      }
   }

   public String text;
   public short code;
   private DecodeResult result;

   public TransferMessage()
   {
      result = new DecodeResult();
   }
}
