/*
 * Plain holder pairing an int id with a byte state.
 */
package unnamed;

public final class StatusRecord
{

   public StatusRecord()
   {
      new DecodeResult();
   }

   public int id;
   public byte state;
}
