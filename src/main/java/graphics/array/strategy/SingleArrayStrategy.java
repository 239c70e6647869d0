package graphics.array.strategy;

import app.functions.Supplier;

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
        // Reuses the cached array; ensureLength creates it on the first call and grows it when it
        // is shorter than minLength.
        cachedArray = ensureLength(cachedArray, minLength);
        return (RetT)cachedArray;
    }

    @Override
    public final void releaseArray() {
        // Drops the reference; arrays already handed out are still valid.
        cachedArray = null;
    }
}
