/*
 * Key used when data is null or the key or offset is negative; every instance shares one marker
 * value.
 */
package keys;

final class EmptyKey extends CacheKey {
    private static final Object marker = new Object();

    public EmptyKey(int key, int offset) {
        super(marker, key, offset);
    }
}
