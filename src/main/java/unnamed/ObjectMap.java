/*
 * Hash map with separate chaining, power-of-two bucket counts and a 75 percent load factor; null
 * keys or values throw IllegalArgumentException. put, get and remove hash the key through
 * indexFor, then scan that bucket's PairNode chain with equals. put doubles the table before
 * inserting once count exceeds threshold. resize updates threshold and indexMask together, so
 * later lookups use the new layout.
 */
package unnamed;

public final class ObjectMap {

    private PairNode[] buckets;

    private int count;

    private int threshold;

    private final int loadFactor;

    private int indexMask;

    public ObjectMap() {
        this(16, 75);
    }

    /**
     * Every map starts with 16 buckets, threshold 12 (16 * 75 / 100) and mask 15.
     */
    private ObjectMap(int capacity, int factor) {
        this.buckets = new PairNode[16];
        this.threshold = 12;
        this.loadFactor = 75;
        this.indexMask = 15;
    }

    public final Object put(Object key, Object value) {
        if (key != null && value != null) {
            // The check runs before insertion and uses >, so the 14th put triggers growth (count
            // 13 exceeds 12). It fires even when that put only replaces an existing value.
            if (this.count > this.threshold) {
                this.resize();
            }

            int index = this.indexFor(key.hashCode());
            PairNode node;
            if ((node = this.buckets[index]) == null) {
                PairNode newNode = new PairNode(key, value);
                this.buckets[index] = newNode;
                ++this.count;
                return null;
            } else {
                PairNode prev;
                do {
                    if (node.key.equals(key)) {
                        Object old = node.value;
                        node.value = value;
                        return old;
                    }

                    prev = node;
                } while ((node = node.next) != null);

                // New keys are appended at the tail of the chain; prev holds the last node
                // scanned.
                prev.next = new PairNode(key, value);
                ++this.count;
                return null;
            }
        } else {
            throw new IllegalArgumentException("HashMap cannot accept null key [" + key + "] or value [" + value + "].");
        }
    }

    private int indexFor(int hash) {
        // Clearing the sign bit keeps the index non-negative. Example: hash -7 is 0xFFFFFFF9,
        // which becomes 0x7FFFFFF9, and mask 15 selects bucket 9.
        return hash & Integer.MAX_VALUE & this.indexMask;
    }

    public final Object get(Object key) {
        if (key == null) {
            throw new IllegalArgumentException();
        } else {
            int index = this.indexFor(key.hashCode());
            PairNode node;
            if ((node = this.buckets[index]) == null) {
                return null;
            } else {
                do {
                    if (node.key.equals(key)) {
                        return node.value;
                    }
                } while ((node = node.next) != null);

                return null;
            }
        }
    }

    public final Object remove(Object key) {
        if (key == null) {
            throw new IllegalArgumentException();
        } else {
            int index = this.indexFor(key.hashCode());
            PairNode node;
            if ((node = this.buckets[index]) == null) {
                return null;
            }
            PairNode prev = null;

            do {
                if (node.key.equals(key)) {
                    // Removing the head of a chain repoints the bucket itself; removing a later
                    // node relinks its predecessor.
                    if (prev == null) {
                        this.buckets[index] = node.next;
                    } else {
                        prev.next = node.next;
                    }

                    --this.count;
                    return node.value;
                }

                prev = node;
            } while ((node = node.next) != null);

            return null;
        }
    }

    public final int size() {
        return this.count;
    }

    /**
     * Keeps the current bucket array, threshold and mask; only the entries are dropped.
     */
    public final void clear() {
        for (int i = 0; i < this.buckets.length; ++i) {
            this.buckets[i] = null;
        }

        this.count = 0;
    }

    /**
     * Entries appear in bucket order, not insertion order. The trailing ", " is trimmed, and an
     * empty map gives {}.
     */
    public final String toString() {
        StringBuffer buf;
        (buf = new StringBuffer(this.count * 23)).append("{");
        PairNode[] table;
        int size = (table = this.buckets).length;

        for (int i = 0; i < size; ++i) {
            PairNode entry;
            for (entry = this.buckets[i]; entry != null; entry = entry.next) {
                buf.append(entry.key).append("=").append(entry.value).append(", ");
            }
        }

        if (buf.length() > 1) {
            buf.setLength(buf.length() - 2);
        }

        buf.append('}');
        return buf.toString();
    }

    /**
     * Moves every node into a table twice as large, appending each at the tail of its new bucket
     * and cutting its old next link. Example: hashes 5 and 21 share bucket 5 at capacity 16; at
     * capacity 32, 21 moves to bucket 21.
     */
    private void resize() {
        int oldCapacity = this.buckets.length;
        int newCapacity = oldCapacity << 1;
        PairNode[] newTable = new PairNode[newCapacity];

        for (int i = 0; i < oldCapacity; ++i) {
            PairNode entry = this.buckets[i];
            while (entry != null) {
                // index against the new capacity, not the current mask
                int index = entry.key.hashCode() & Integer.MAX_VALUE & newCapacity - 1;
                PairNode node;
                if ((node = newTable[index]) != null) {
                    while (node.next != null) {
                        node = node.next;
                    }

                    node.next = entry;
                } else {
                    newTable[index] = entry;
                }

                PairNode curr = entry;
                entry = entry.next;
                curr.next = null;
            }
        }

        this.buckets = newTable;
        // After the first doubling, threshold becomes 32 * 75 / 100 = 24 and indexMask becomes 31.
        this.threshold = newCapacity * this.loadFactor / 100;
        this.indexMask = newCapacity - 1;
    }
}
