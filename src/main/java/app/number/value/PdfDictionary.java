package app.number.value;

import app.collections.IndexedCollection;
import app.collections.ResettableIterable;
import app.collections.ResettableIterator;

/**
 * This interface represents a pdf dictionary object.
 */
public interface PdfDictionary extends PdfObject, ReferenceHolder, ResettableIterable {

    PdfObject getObject(String key);

    PdfObject getChild(String key);

    boolean hasKey(PdfNamed key);

    IndexedCollection getIndirectStream();

    DocumentContext getContext();

    PdfContextHolder getMetadata();

    IndexedCollection getParentRef();

    PdfObject getValueForKey(PdfNamed key);

    boolean isReadOnly();

    void putEntry(String key, PdfObject value);

    void putNameEntry(PdfNamed key, PdfObject value);

    /**
     * ObjectStreamBuilderImpl writes the Type, N and First entries of an object stream through
     * this method.
     */
    void putIndirectEntry(String key, PdfObject value);

    void remove(String key);

    boolean containsKey(String key);

    /**
     * The key names of the entries; the collection getParentRef gives.
     */
    default IndexedCollection<String> getKeys() {
        return getParentRef();
    }

    default IndexedCollection keySet() {
        return getParentRef();
    }

    default IndexedCollection keys() {
        return getParentRef();
    }

    /**
     * The value of an entry, as getObject gives it.
     */
    /**
     * The store of the document's objects, as getSourceRef gives it (FormImageList frees a
     * field's object through it).
     */
    default app.pdf.xref.DocumentStore getRegistry() {
        return getSourceRef();
    }

    default PdfObject get(String key) {
        return getObject(key);
    }

    /**
     * The number of entries.
     */
    default int size() {
        return getParentRef().size();
    }

    /**
     * Removes every entry (ResourceCleaner empties a resource dictionary this way).
     */
    default void delete() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        ResettableIterator it = getParentRef().resettableIterator();
        while (it.hasNext()) {
            names.add((String) it.next());
        }
        for (String name : names) {
            remove(name);
        }
    }

    /**
     * The entries, as resettableIterator gives them.
     */
    default ResettableIterator iterator_2() {
        return resettableIterator();
    }
}
