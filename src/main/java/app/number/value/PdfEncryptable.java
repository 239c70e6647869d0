package app.number.value;

import app.pdf.xref.XrefEntry;

/**
 * Represents object that can be decrypted.
 */
public interface PdfEncryptable extends PdfObject, ReferenceHolder
{
    /**
     * True when the document's cross-reference table holds this reference.
     */
    boolean isEncrypted();
    /**
     * Narrows the inherited context to DocumentContext.
     */
    @Override
    DocumentContext getContext();
    /**
     * Gets xref entry for current node.
     * @return XrefEntry object.
     */
    XrefEntry getXrefEntry();

    /**
     * The document the object belongs to: its document context.
     */
    default DocumentContext getDocument() {
        return getContext();
    }

    int getObjectId();

    int getGeneration();

    PdfObject resolveTarget();

    void setFlushed(boolean flushed);

    default int getObjectNumber() {
        return getObjectId();
    }

    default int getGenerationNumber() {
        return getGeneration();
    }

    /**
     * The generation of the object, as getGeneration gives it; the registrar's setVersion keys
     * its generation tables by it.
     */
    default int getVersionNumber() {
        return getGeneration();
    }

    /**
     * Whether the object was already taken over once; PageImages marks a replaced image XObject
     * so that a repeat on the page gets an object of its own. The mark is kept by references.
     */
    default boolean isLoaded() {
        throw new UnsupportedOperationException("isLoaded");
    }

    default void setLoaded(boolean loaded) {
        throw new UnsupportedOperationException("setLoaded");
    }

    default PdfObject resolve() {
        return resolveTarget();
    }

    default PdfObject getObject() {
        return resolveTarget();
    }

    default PdfObject getDirectObject() {
        return resolveTarget();
    }

    /**
     * The referenced object as a dictionary.
     */
    default PdfDictionary toDictionary() {
        return resolveTarget().asDictionary();
    }

    default PdfDictionary getDict() {
        return toDictionary();
    }

    /**
     * The dictionary the reference points to, as toDictionary gives it.
     */
    default PdfDictionary getBaseObject() {
        return toDictionary();
    }
}
