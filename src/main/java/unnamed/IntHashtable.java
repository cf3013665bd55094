/*
 * Maps int keys to objects with open addressing: parallel key, value and slot-state arrays, probed
 * by double hashing. findIndex serves lookups and findInsertSlot serves put; both step backwards
 * from key % length by a key-derived stride and wrap around. Removal leaves a removed marker so
 * later probes continue past it. put reuses such slots and rebuilds the arrays when the live count
 * passes half the capacity or no empty slot remains, so probes always have an empty slot to stop
 * on. getValues caches its array until the next change.
 */
package unnamed;

public final class IntHashtable {
    private transient Object[] values;
    // slot state: 0 = empty, 1 = used, 2 = removed
    private transient byte[] states;
    private transient int[] keys;
    private transient int size;
    /**
     * Counts slots in state 0, which have not been used since the last rebuild; removed slots are
     * not counted as free.
     */
    private transient int freeSlots;
    /**
     * Set by setCapacity to min(capacity - 1, capacity / 2), which is 11 for 23 slots.
     */
    private int rehashThreshold;
    private static final int[] primes = new int[]{3, 5, 7, 11, 17, 23, 31, 37, 43, 47, 67, 79, 89, 97, 137, 163, 179, 197, 277, 311, 331, 359, 379, 397, 433, 557, 599, 631, 673, 719, 761, 797, 877, 953, 1039, 1117, 1201, 1277, 1361, 1439, 1523, 1597, 1759, 1907, 2081, 2237, 2411, 2557, 2729, 2879, 3049, 3203, 3527, 3821, 4177, 4481, 4831, 5119, 5471, 5779, 6101, 6421, 7057, 7643, 8363, 8963, 9677};
    private Object[] valuesCache;

    public IntHashtable() {
        this(10);
    }

    /**
     * The argument is not used: capacity always starts at nextPrime(20), which is 23, giving a
     * threshold of 11 and 23 free slots.
     */
    private IntHashtable(int initialCapacity) {
        int capacity = nextPrime(20);
        this.setCapacity(capacity);
        this.keys = new int[capacity];
        this.states = new byte[capacity];
        this.values = new Object[capacity];
    }

    private int findIndex(int key) {
        byte[] theMap = this.states;
        int[] keys = this.keys;
        int length = theMap.length;
        int hash;
        // Masking the sign bit keeps the hash non-negative. The stride 1 + hash % (length - 2) is
        // never zero; with 23 slots, key 50 starts at slot 4 with stride 9 and then visits 18, 9,
        // 0, 14 and so on.
        int index = (hash = key & 2147483647) % length;
        if (theMap[index] != 0 && (theMap[index] == 2 || keys[index] != key)) {
            int step = 1 + hash % (length - 2);

            do {
                if ((index -= step) < 0) {
                    index += length;
                }
            } while (theMap[index] != 0 && (theMap[index] == 2 || keys[index] != key));
        }

        return theMap[index] == 0 ? -1 : index;
    }

    /**
     * Returns a free slot for a new key, or -index - 1 when the key is already stored, so put can
     * tell the two cases apart.
     */
    private int findInsertSlot(int key) {
        byte[] theMap = this.states;
        int[] keys = this.keys;
        int length = theMap.length;
        int hash;
        int index = (hash = key & 2147483647) % length;
        if (theMap[index] == 0) {
            return index;
        }
        if (theMap[index] == 1 && keys[index] == key) {
            return -index - 1;
        } else {
            int step = 1 + hash % (length - 2);
            if (theMap[index] != 2) {
                do {
                    if ((index -= step) < 0) {
                        index += length;
                    }
                } while (theMap[index] == 1 && keys[index] != key);
            }

            // Remembers the first removed slot but keeps probing, because the key may still be
            // stored further along the chain. The removed slot is handed out only if an empty slot
            // ends the search first.
            if (theMap[index] == 2) {
                int firstRemoved = index;

                while (theMap[index] != 0 && (theMap[index] == 2 || keys[index] != key)) {
                    if ((index -= step) < 0) {
                        index += length;
                    }
                }

                return theMap[index] == 1 ? -index - 1 : firstRemoved;
            } else {
                return theMap[index] == 1 ? -index - 1 : index;
            }
        }
    }

    /**
     * Binary search over the prime table. When minimum is not itself listed, low ends at the first
     * larger entry, so 20 gives 23 and 46 gives 47.
     */
    protected static final int nextPrime(int minimum) {
        int low = 0;
        int high = primes.length - 1;

        while (low <= high) {
            int middle;
            int prime;
            if ((prime = primes[middle = low + high >>> 1]) < minimum) {
                low = middle + 1;
            } else {
                if (prime <= minimum) {
                    break;
                }

                high = middle - 1;
            }
        }

        // This arithmetic leaves index equal to low.
        int index;
        if ((index = -(low + 1)) < 0) {
            index = -index - 1;
        }

        if (index >= primes.length) {
            // Past the last table entry, odd candidates from minimum | 1 upward are tested by
            // trial division with odd divisors, until one has no divisor up to its square root.
            for (int candidate = minimum | 1; ; candidate += 2) {
                int divisor = 3;
                while (divisor * divisor <= candidate && candidate % divisor != 0) {
                    divisor += 2;
                }
                if (divisor * divisor > candidate) {
                    return candidate;
                }
            }
        }

        return primes[index];
    }

    public final Object get(int key) {
        int index;
        return (index = this.findIndex(key)) < 0 ? null : this.values[index];
    }

    public final Object put(int key, Object value) {
        int index = this.findInsertSlot(key);
        Object previous = null;
        boolean isNew = true;
        // A negative slot means the key exists: the value is replaced, size is unchanged and the
        // old value is returned.
        if (index < 0) {
            index = -index - 1;
            previous = this.values[index];
            isNew = false;
        }

        byte previousState = this.states[index];
        this.keys[index] = key;
        this.states[index] = 1;
        this.values[index] = value;
        if (isNew) {
            // Reusing a removed slot leaves freeSlots unchanged; only a never-used slot consumes
            // one.
            if (previousState == 0) {
                --this.freeSlots;
            }

            if (++this.size > this.rehashThreshold || this.freeSlots == 0) {
                // With 23 slots the 12th new entry exceeds the threshold of 11 and moves
                // everything into nextPrime(46), which is 47 slots with a threshold of 23. When
                // only freeSlots ran out, the table is rebuilt at the same length, which drops the
                // removed markers.
                int newCapacity = this.size > this.rehashThreshold ? nextPrime(this.states.length << 1) : this.states.length;
                int oldCapacity = this.keys.length;
                int[] oldKeys = this.keys;
                Object[] oldValues = this.values;
                byte[] oldStates = this.states;
                this.keys = new int[newCapacity];
                this.values = new Object[newCapacity];
                this.states = new byte[newCapacity];

                while (oldCapacity-- > 0) {
                    if (oldStates[oldCapacity] == 1) {
                        int oldKey = oldKeys[oldCapacity];
                        // The fresh arrays hold no removed markers and the keys are unique, so
                        // this returns a non-negative empty slot.
                        int slot = this.findInsertSlot(oldKey);
                        this.keys[slot] = oldKey;
                        this.values[slot] = oldValues[oldCapacity];
                        this.states[slot] = 1;
                    }
                }

                this.setCapacity(this.states.length);
            }
        }

        this.valuesCache = null;
        return previous;
    }

    private void setCapacity(int capacity) {
        this.rehashThreshold = Math.min(capacity - 1, capacity >> 1);
        this.freeSlots = capacity - this.size;
    }

    public final Object remove(int key) {
        Object removed = null;
        int index;
        if ((index = this.findIndex(key)) >= 0) {
            removed = this.values[index];
            this.values[index] = null;
            this.keys[index] = 0;
            // The slot is marked removed rather than empty, so probes for keys placed beyond it
            // still reach them; freeSlots is unchanged.
            this.states[index] = 2;
            --this.size;
            this.valuesCache = null;
        }

        return removed;
    }

    public final void clear() {
        this.size = 0;
        this.freeSlots = this.states.length;

        for (int i = 0; i < this.states.length; ++i) {
            this.keys[i] = 0;
            this.states[i] = 0;
            this.values[i] = null;
        }

        this.valuesCache = null;
    }

    public final int size() {
        return this.size;
    }

    /**
     * The cached array is shared by all callers until the next put, remove or clear. Values appear
     * in descending slot order, and an empty table gives a zero-length array.
     */
    public final Object[] getValues() {
        if (this.valuesCache == null) {
            Object[] result = new Object[this.size];
            Object[] values = this.values;
            byte[] states = this.states;
            int index = values.length;
            int count = 0;

            while (index-- > 0) {
                if (states[index] == 1) {
                    result[count++] = values[index];
                }
            }

            this.valuesCache = result;
        }

        return this.valuesCache;
    }
}
