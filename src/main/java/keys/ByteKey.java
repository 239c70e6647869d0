/*
 * Cache key over a byte array, whose elements are one byte wide.
 */
package keys;

final class ByteKey extends ArrayKey {
    public ByteKey(byte[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 1;
    }
}
