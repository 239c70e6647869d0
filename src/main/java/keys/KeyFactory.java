/*
 * Chooses the CacheKey subclass for the given data. Null data or a negative key or offset yields
 * an EmptyKey. Byte, short, int and long arrays get typed keys, and anything else gets a
 * GenericKey.
 */
package keys;

final class KeyFactory {
    public static CacheKey create(Object data, int key, int offset) {
        if (data == null || key < 0 || offset < 0) {
            return new EmptyKey(key, offset);
        }

        if (data instanceof byte[]) {
            return new ByteKey((byte[]) data, key, offset);
        }
        if (data instanceof short[]) {
            return new ShortKey((short[]) data, key, offset);
        }
        if (data instanceof int[]) {
            return new IntKey((int[]) data, key, offset);
        }
        if (data instanceof long[]) {
            return new LongKey((long[]) data, key, offset);
        }

        // Other arrays, such as char[] or Object[], land here and carry no element size.
        return new GenericKey<>(data, key, offset);
    }
}
