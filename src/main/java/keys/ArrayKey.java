/*
 * Abstract base for cache keys over primitive arrays, each subclass reporting its element width in
 * bytes.
 */
package keys;

public abstract class ArrayKey extends GenericKey<Object> {
    protected ArrayKey(Object data, int key, int offset) {
        super(data, key, offset);
    }

    public abstract int elementSize();
}
