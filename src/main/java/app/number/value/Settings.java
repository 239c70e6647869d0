/*
 * Declares what settings expose: an id, document store, encryptor, context, base settings and
 * dictionary.
 */
package app.number.value;

import app.crypto.encryption.Encryptor;
import app.pdf.xref.DocumentStore;

public interface Settings {
    String getId();

    DocumentStore getSourceRef();

    Encryptor getEncryptor();

    DocumentContext getContext();

    Settings getBaseSettings();

    PdfDictionary getDictionary();
}
