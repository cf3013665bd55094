/*
 * Open-addressing map from long keys to objects, kept in parallel keys, values and states arrays,
 * where state 0 means never used, 1 occupied and 2 removed. indexOf and insertSlot share one hash
 * and double-hashing probe sequence: get and remove use indexOf, and put uses insertSlot. put
 * rebuilds the arrays when size passes threshold or no never-used slot is left. values() builds
 * and caches an array of live values, which put, clear and a successful remove discard.
 */
package unnamed;

/**
 * long键哈希表
 * 用于按long类型key快速检索Object
 *
 * 线程安全：否
 * 扩容策略：当元素数量超过阈值或没有空闲槽位时重建
 */
public final class LongHashMap {

    /** 默认初始容量 */
    private static final int DEFAULT_CAPACITY = 10;

    /** 存储的值数组 */
    private transient Object[] values;

    /** 槽位状态数组：0=空, 1=占用, 2=已删除 */
    private transient byte[] states;

    /** 存储的key数组 */
    private transient long[] keys;

    /** 当前存储的元素数量 */
    private transient int size;

    /** 剩余空闲槽位数量 */
    private transient int freeSlots;

    /** 扩容阈值：超过此值时触发扩容 */
    private int threshold;

    /** values数组的缓存拷贝，避免频繁创建新数组 */
    private Object[] valuesCache;

    /**
     * 默认构造函数
     * 使用默认容量初始化哈希表
     */
    public LongHashMap() {
        this(DEFAULT_CAPACITY);
    }

    /**
     * 指定容量构造函数
     *
     * @param initialCapacity 初始容量
     */
    private LongHashMap(int initialCapacity) {
        // 使用质数作为容量
        int capacity = IntHashtable.nextPrime(initialCapacity << 1);
        this.setCapacity(capacity);
        this.keys = new long[capacity];
        this.states = new byte[capacity];
        this.values = new Object[capacity];
    }

    /**
     * 查找key对应的槽位索引
     *
     * @param key 要查找的key
     * @return 槽位索引，未找到返回-1
     */
    private int indexOf(long key) {
        // 本地化数据
        final byte[] states = this.states;
        final long[] keys = this.keys;
        final int tableSize = states.length;

        // 计算哈希值并转换为有效索引
        int hash = (int) (key ^ (key >>> 32)) & 0x7fffffff;
        int index = hash % tableSize;

        // 检查第一个槽位
        if (states[index] != 0) {
            if (states[index] == 2 || keys[index] != key) {
                // 使用双重哈希探测处理哈希冲突
                int offset = 1 + hash % (tableSize - 2);

                do {
                    index -= offset;
                    if (index < 0) {
                        index += tableSize;
                    }
                } while (states[index] != 0
                        && (states[index] == 2 || keys[index] != key));
            }
        }

        // 返回结果：找到返回索引，未找到返回-1
        return states[index] == 0 ? -1 : index;
    }

    /**
     * 查找可插入的槽位索引
     *
     * @param key 要插入的key
     * @return 非负数表示可用槽位索引，负数（-索引-1）表示key已存在
     */
    private int insertSlot(long key) {
        // 本地化数据
        final byte[] states = this.states;
        final long[] keys = this.keys;
        final int tableSize = states.length;

        // 计算初始哈希位置
        int hash = (int) (key ^ (key >>> 32)) & 0x7fffffff;
        int index = hash % tableSize;

        // 如果首个槽位为空，直接使用
        if (states[index] == 0) {
            return index;
        }

        // 如果首个槽位已有相同key，返回-索引-1（表示更新）
        if (states[index] == 1 && keys[index] == key) {
            return -index - 1;
        }

        // 使用双重哈希探测寻找插入位置
        int offset = 1 + hash % (tableSize - 2);
        int firstDeleted;

        // 跳过被其他key占用的槽位
        if (states[index] != 2) {
            do {
                index -= offset;
                if (index < 0) {
                    index += tableSize;
                }
            } while (states[index] == 1 && keys[index] != key);
        }

        // 处理已删除槽位
        if (states[index] == 2) {
            firstDeleted = index;

            // 继续查找相同key或空槽位
            while (states[index] != 0
                    && (states[index] == 2 || keys[index] != key)) {
                index -= offset;
                if (index < 0) {
                    index += tableSize;
                }
            }

            // 如果找到相同key，返回-索引-1
            if (states[index] == 1) {
                return -index - 1;
            }

            // 返回第一个已删除槽位用于重用
            return firstDeleted;
        }

        // 如果找到相同key，返回-索引-1
        if (states[index] == 1) {
            return -index - 1;
        }

        // 返回空槽位索引
        return index;
    }

    /**
     * 根据key获取对应的值
     *
     * @param key 要获取的key
     * @return 对应的值，未找到返回null
     */
    public final Object get(long key) {
        // A stored null and a missing key both return null.
        int index;

        if ((index = this.indexOf(key)) < 0) {
            return null;
        }

        return values[index];
    }

    /**
     * 插入或更新key-value对
     *
     * @param key   要插入的key
     * @param value 要插入的值
     * @return 如果是更新，返回旧值；如果是新增，返回null
     */
    public final Object put(long key, Object value) {
        // 查找插入位置
        int index = insertSlot(key);
        boolean isNewEntry = true;
        Object old = null;

        // 处理更新情况
        if (index < 0) {
            // insertSlot reports an existing key as -index-1 (slot 4 comes back as -5); this
            // decodes it and keeps the old value to return.
            index = -index - 1;
            old = this.values[index];
            isNewEntry = false;
        }

        // 保存槽位原始状态
        byte currentState = this.states[index];

        // 存储值
        this.keys[index] = key;
        this.states[index] = 1;
        this.values[index] = value;

        // 处理新增情况
        if (isNewEntry) {
            // 如果使用的是空槽位，减少空闲槽位计数
            if (currentState == 0) {
                // Only a never-used slot reduces freeSlots; reusing a removed slot does not, since
                // removed slots were never counted as free.
                this.freeSlots--;
            }

            this.size++;

            // 检查是否需要扩容
            if (this.size > this.threshold || this.freeSlots == 0) {
                int newCapacity = (this.size > this.threshold)
                        ? IntHashtable.nextPrime(this.states.length << 1)
                        : this.states.length;

                // 保存当前数据
                int oldLength = this.keys.length;
                long[] oldKeys = this.keys;
                Object[] oldValues = this.values;
                byte[] oldStates = this.states;

                // 创建新的存储数组
                this.keys = new long[newCapacity];
                this.values = new Object[newCapacity];
                this.states = new byte[newCapacity];

                // 重新哈希所有元素
                for (int i = oldLength; i-- > 0; ) {
                    if (oldStates[i] == 1) {
                        long oldKey = oldKeys[i];
                        // insertSlot now probes the new, empty arrays, and because the keys are
                        // unique it always returns a non-negative free index.
                        int newIndex = this.insertSlot(oldKey);
                        this.keys[newIndex] = oldKey;
                        this.values[newIndex] = oldValues[i];
                        this.states[newIndex] = 1;
                    }
                }

                // 更新阈值和空闲槽位数
                this.setCapacity(this.states.length);
            }
        }

        // 缓存失效
        this.valuesCache = null;

        return old;
    }

    /**
     * 根据容量更新扩容阈值和空闲槽位数
     *
     * @param capacity 容量
     */
    private void setCapacity(int capacity) {
        // 设置扩容阈值为容量的一半
        this.threshold = Math.min(capacity - 1, capacity >> 1);

        // 更新空闲槽位数
        this.freeSlots = (capacity - this.size);
    }

    /**
     * 根据key删除对应的值
     *
     * @param key 要删除的key
     * @return 删除的值，未找到返回null
     */
    public final Object remove(long key) {
        Object value = null;
        int index;

        if ((index = this.indexOf(key)) >= 0) {
            // 获取要删除的值
            value = this.values[index];

            // 标记槽位为已删除
            this.values[index] = null;
            this.keys[index] = 2849821542332760064L;
            // Marked removed rather than empty so probe chains through this slot stay intact;
            // freeSlots is unchanged until clear or a rebuild turns the slot back to state 0.
            this.states[index] = 2;

            // 更新大小并使缓存失效
            this.size--;
            this.valuesCache = null;
        }

        return value;
    }

    /**
     * 清空哈希表
     */
    public final void clear() {
        this.size = 0;
        this.freeSlots = states.length;

        // 重置所有槽位
        for (int i = 0; i < states.length; i++) {
            this.keys[i] = 2849819978964664320L;
            this.states[i] = 0;
            this.values[i] = null;
        }

        // 缓存失效
        this.valuesCache = null;
    }

    /**
     * 获取元素数量
     *
     * @return 当前元素数量
     */
    public final int size() {
        return size;
    }

    /**
     * 获取所有值的数组副本
     * 使用缓存避免频繁创建新数组
     *
     * @return 所有值组成的数组
     */
    public final Object[] values() {
        if (this.valuesCache == null) {
            Object[] result = new Object[this.size];
            Object[] values = this.values;
            byte[] states = this.states;

            int resultIndex = 0;
            // Fills from the highest slot down, so the order follows slot positions, not insertion
            // order. The same cached array is returned on later calls until a mutation clears it.
            for (int i = values.length; i-- > 0; ) {
                if (states[i] == 1) {
                    result[resultIndex++] = values[i];
                }
            }

            this.valuesCache = result;
        }

        return valuesCache;
    }
}
