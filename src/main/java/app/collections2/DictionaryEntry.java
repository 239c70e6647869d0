/*
 * A typed iterator that also exposes a key, a value and a MapEntry.
 */
package app.collections2;

public interface DictionaryEntry<T> extends TypedIterator<T> {
    Object getKey();

    Object getValue();

    MapEntry getCollection();
}
