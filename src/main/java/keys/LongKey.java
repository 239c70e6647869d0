/*
 * Cache key over a long array, whose elements are eight bytes wide.
 */
package keys;

final class LongKey extends ArrayKey {
    public LongKey(long[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 8;
    }
}
