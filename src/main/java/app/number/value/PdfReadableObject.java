package app.number.value;

import app.crypto.encryption.Encryptor;
import app.pdf.xref.DocumentStore;

/**
 * A cross-reference section read from a document: its trailer dictionary, its offset, the
 * encryption it declares and the printer that writes it back.
 */
public interface PdfReadableObject extends PdfObject {

    PdfDictionary getTrailer();

    /**
     * The document as the trailer's encryption settings open it.
     */
    Encryptor getDocument();

    /**
     * Where the section starts in the file.
     */
    long getOffset();

    /**
     * The Encrypt dictionary of the trailer, or null.
     */
    PdfDictionary getEncryptDictionary();

    DocumentStore getDocumentStore();

    /**
     * The trailer dictionary.
     */
    default PdfDictionary getParseError() {
        return getTrailer();
    }

    /**
     * The Encrypt dictionary of the trailer, or null.
     */
    default PdfDictionary getOwnerRef() {
        return getEncryptDictionary();
    }

    /**
     * The document as the trailer's encryption settings open it.
     */
    default Encryptor getReference() {
        return getDocument();
    }
}
