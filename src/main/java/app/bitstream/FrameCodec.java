package app.bitstream;

import document.pagetree.ContextHolder;
import document.pagetree.IndexedArray;
import document.pagetree.PdfPageModel;
import app.number.value.DocumentContext;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfVersion;
import app.number.value.ReferenceHolder;
import app.pdf.xref.DocumentStore;

/**
 * Accessors for a frame codec's state, its tables, cursor, buffer, result and Info dictionary.
 */
public interface FrameCodec extends ReferenceHolder {
	PdfDictionary getState2();
    PdfPageModel getTables();
     ContextHolder getLinearizationXref();

    IndexedArray getBuffer();

     /**
      * Redeclared here with a DocumentContext return type.
      */
     @Override
     DocumentContext getContext();
	 PdfVersion getHeader();
    boolean isComplete();
    boolean isLinearized();
    ListTag 
    getResult();
    void setLinearized(boolean value);
    PdfEncryptable getInfo();
    void setInfo(PdfEncryptable info);

    /**
     * The store of the document's objects.
     */
    DocumentStore getResourcePool();

    /**
     * Whether the object store holds changes not yet written.
     */
    default boolean hasChanges() {
        return getResourcePool().isModified();
    }

    boolean isLocked();

    void setReadOnly(boolean value);

    default DocumentStore getDocumentStore() {
        return getResourcePool();
    }

    @Override
    default DocumentStore getSourceRef() {
        return getResourcePool();
    }
}
