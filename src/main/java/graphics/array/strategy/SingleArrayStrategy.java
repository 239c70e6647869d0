package graphics.array.strategy;

import app.functions.Supplier;

import java.lang.reflect.Array;

/**
 * Keeps only the most recently obtained array.
 */
final class SingleArrayStrategy<T> extends ArrayStrategy<T> {
    private Object cachedArray;
    
    public SingleArrayStrategy(Class<T> componentType, Supplier<T> elementFactory) {
        super(componentType, elementFactory);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <RetT> RetT obtainArray(int minLength) {
        // Each call allocates a new array of exactly minLength. ensureLength then sees the array
        // already long enough and returns it as is.
        cachedArray = ensureLength(Array.newInstance(componentType, minLength), minLength);
        return (RetT)cachedArray;
    }

    @Override
    public final void releaseArray() {
        // Drops the reference; arrays already handed out are still valid.
        cachedArray = null;
    }
}
