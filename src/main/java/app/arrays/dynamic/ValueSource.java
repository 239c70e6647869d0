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

    /**
     * Returns a copy of this value. Subclasses override this method or one of the names below, which
     * all stand for the same copy; each hands on to the next, so overriding one serves them all.
     */
    public Object get() {
        return cloneValue();
    }

    public Object cloneValue() {
        return copyValue();
    }

    public Object copyValue() {
        return duplicate();
    }

    public Object duplicate() {
        return get6();
    }

    public Object get6() {
        return deepCopy();
    }

    public Object deepCopy() {
        return deepClone();
    }

    public Object deepClone() {
        return duplicateValue();
    }

    public Object duplicateValue() {
        return copyAsObject();
    }

    public Object copyAsObject() {
        return copyObject();
    }

    public Object copyObject() {
        return copy();
    }

    public Object copy() {
        return get();
    }
}
