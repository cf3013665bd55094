/*
 * Holds a final name; the int constructor argument is discarded.
 */
package unnamed;

public final class NamedValue
{

   protected NamedValue(int i)
   {
      this(i, null);
   }

   protected NamedValue(int i, String s)
   {
      name = s;
   }

   public final String name;
}
