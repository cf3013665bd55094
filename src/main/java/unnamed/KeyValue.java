/*
 * An immutable pair of key and value strings that can only be built from this package.
 */
package unnamed;

public final class KeyValue {
   public final String key;
   public final String value;

   protected KeyValue(String key, String value) {
      this.key = key;
      this.value = value;
   }
}
