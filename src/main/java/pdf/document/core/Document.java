package pdf.document.core;

import app.bitstream.CacheProvider;
import document.pagetree.IndexedArray;
import document.pagetree.PdfPageModel;
import app.arrays.dynamic.Disposable2;
import app.files.stream.AsyncStream;
import app.number.value.ReferenceHolder;

/**
 * Adds page, form-field, widget and document-info access on top of the Disposable2 contract.
 */
public interface Document extends Disposable2 {
    PdfPageModel getRootPage();

    /**
     * The document catalog; callers reach it under this name as well as getRootPage.
     */
    default PdfPageModel getCatalog() {
        return getRootPage();
    }

    /**
     * The pages; callers reach them under this name as well as getFieldCollection.
     */
    default IndexedArray getPage() {
        return getFieldCollection();
    }

    IndexedArray getFieldCollection();

    void addWidget(String name, String value, int index, int count, boolean visible);

    boolean hasChanges();

    boolean isLocked();

    CacheProvider getAcroForm();

    /**
     * The loaded document's own holder; its getContextRef is the document's encryption.
     */
    default ReferenceHolder getSecurity() {
        return getAcroForm().getSession();
    }

    void setReadOnly(boolean value);

    void addDestination(AsyncStream editorStream);

    void refreshAppearance();

    DocumentInfo getDocumentInfo();
}
