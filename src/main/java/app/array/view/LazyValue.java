package app.array.view;

import app.arrays.dynamic.DynamicArray;
import io.buffer.chunked.ChunkedBuffer;

public final class LazyValue {
    public final ChunkedBuffer source;
    private Object cachedValue;

    public LazyValue(ChunkedBuffer source) {
        this.source = source;
    }

    /**
     * The first call builds and caches the value. Later calls clear every element of that same
     * cached array and return it.
     */
    public final Object getValue() {
        if (cachedValue == null) {
            cachedValue = source.backing.getValue();
            return cachedValue;
        }
        DynamicArray arr = DynamicArray.wrap(cachedValue);
        DynamicArray.clearRange(arr, 0, arr.getLength());
        return cachedValue;
    }
}
