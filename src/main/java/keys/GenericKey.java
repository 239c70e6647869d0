/*
 * Key for arbitrary data, rejecting a null object or a negative key or offset.
 */
package keys;

import app.array.ArgumentNullException;
import app.array.ArgumentOutOfRangeException;

class GenericKey<T> extends CacheKey {
    public GenericKey(Object data, int key, int offset) {
        super(data, key, offset);

        // Java requires the super call first, so these checks run after the fields are set.
        // Through KeyFactory they never fire, since such input goes to EmptyKey.
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        if (key < 0) {
            throw new ArgumentOutOfRangeException("key should be positive");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset should be positive");
        }
    }
}
