package app.core.engine.lib.collect;

/**
 * A table of values by key; IntMap is one.
 */
public interface LookupTable<K, V> {
}
