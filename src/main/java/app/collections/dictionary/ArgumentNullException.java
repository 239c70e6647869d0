/*
 * Declares key-based lookup and key testing over a sized collection of key-value pairs.
 */
package app.collections.dictionary;

public abstract interface ArgumentNullException<TKey, TValue> extends SizedCollection<KeyValuePair<TKey, TValue>> {

  public TValue get(TKey key);

  public boolean containsKey(TKey key);
}
