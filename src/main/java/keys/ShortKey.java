/*
 * Cache key over a short array, whose elements are two bytes wide.
 */
package keys;

final class ShortKey extends ArrayKey {
    public ShortKey(short[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 2;
    }
}
