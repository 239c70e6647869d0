package app.collections.dictionary;

/**
 * Lookup by key over a sized collection of key/value pairs.
 */
public abstract interface ArgumentNullException<TKey, TValue> extends SizedCollection<KeyValuePair<TKey, TValue>> {

  public Object get(Object key);

  public boolean containsKey(Object key);
}
