/*
 * Linked key/value node: the key is fixed, while value and next can be reassigned.
 */
package unnamed;

final class PairNode {
   public final Object key;
   public Object value;
   public PairNode next;

   public PairNode(Object key, Object value) {
      this.key = key;
      this.value = value;
   }
}
