/*
 * Cache key over an int array, whose elements are four bytes wide.
 */
package keys;

final class IntKey extends ArrayKey {
    public IntKey(int[] data, int key, int offset) {
        super(data, key, offset);
    }

    @Override
    public final int elementSize() {
        return 4;
    }
}
