package app.array.view;

import io.buffer.chunked.ChunkedBuffer;

public final class LazyValue {
    public final ChunkedBuffer source;
    private Object cachedValue;

    public LazyValue(ChunkedBuffer source) {
        this.source = source;
    }

    /**
     * The first call builds and caches the value. Later calls return that same cached array as it
     * is.
     */
    public final Object getValue() {
        if (cachedValue == null) {
            cachedValue = source.backing.getValue();
            return cachedValue;
        }
        return cachedValue;
    }
}
