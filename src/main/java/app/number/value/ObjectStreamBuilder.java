/*
 * Contract for tracking the object numbers stored in an object stream and rewriting that stream
 * from them.
 */
package app.number.value;

import app.collections.IndexedCollection;

public interface ObjectStreamBuilder {
    void writeStream();

    PdfEncryptable getObjectByNumber(long number);

    void addObject(PdfEncryptable item);

    IndexedCollection getObjectNumbers();

    PdfEncryptable getSource();

    void remove(int index);
}
