/*
 * Identifies cached data by object identity plus an offset, and carries an integer key handed out
 * by ObjectRegistry. The static factories register non-null data for a fresh key (null gets 0) and
 * pass it to KeyFactory, which picks the subclass. Equality and hashing use only the value
 * reference and the offset. So two keys made for the same object compare equal even though each
 * call got a different registry key. The key and offset can also be packed into one long.
 */
package keys;

public abstract class CacheKey {
    /**
     * Built from null data, so it is an EmptyKey with key 0 and offset 0 whose value is EmptyKey's
     * shared marker.
     */
    public static final CacheKey EMPTY;

    static {
        EMPTY = of(null);
    }

    private Object value;
    private final int key;
    private final int offset;

    protected CacheKey(Object data, int key, int offset) {
        value = data;
        this.key = key;
        this.offset = offset;
    }

    public static CacheKey of(Object data) {
        return ofOffset(data, 0);
    }

    public static CacheKey ofOffset(Object data, int offset) {
        return KeyFactory.create(data, (data == null) ? 0 : ObjectRegistry.register(data), offset);
    }

    public static long pack(int key, int offset) {
        // The key fills the high word and a non-negative offset the low word; for example pack(1,
        // 2) gives 4294967296 + 2 = 4294967298.
        return (((long)key << 32) | offset);
    }

    public Object getValue() {
        return value;
    }

    public int getOffset() {
        return offset;
    }

    public int getKey() {
        return key;
    }

    /**
     * The key, the high 32 bits of pack(getKey(), getOffset()).
     */
    public int getHigh() {
        return key;
    }

    /**
     * The offset, the low 32 bits of pack(getKey(), getOffset()).
     */
    public int getLow() {
        return offset;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        CacheKey cacheKey = (CacheKey) object;

        if (offset != cacheKey.offset) {
            return false;
        }
        // Compares references, not contents, so two distinct arrays with equal elements are
        // different keys; the key field is not compared.
        return (value == null) ? (cacheKey.value == null) : (value == cacheKey.value);
    }

    /**
     * Hashes the value's identity and the offset, matching equals.
     */
    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(value) + offset;
    }

    public long packedKey() {
        return pack(getKey(), getOffset());
    }
}
