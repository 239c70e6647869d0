package app.arrays.dynamic;

import app.annotations.ClassMarker;

/**
 * Both accept and get work on Object, so callers cast results.
 */
@ClassMarker
public abstract class ValueSource<T> {
    public ValueSource() {
    }

    public abstract void accept(Object value);

    public abstract Object get();
}
