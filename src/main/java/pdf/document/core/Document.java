package pdf.document.core;

import app.bitstream.CacheProvider;
import document.pagetree.IndexedArray;
import document.pagetree.PdfPageModel;
import pdf.document.core.runtime.system.types.IDisposableStream;
import app.files.stream.AsyncStream;

/**
 * Adds page, form-field, widget and document-info access on top of the IDisposableStream contract.
 */
public interface Document extends IDisposableStream {
    PdfPageModel getRootPage();

    IndexedArray getFieldCollection();

    void addWidget(String name, String value, int index, int count, boolean visible);

    boolean hasChanges();

    boolean isLocked();

    CacheProvider getAcroForm();

    void setReadOnly(boolean value);

    void addDestination(AsyncStream editorStream);

    void refreshAppearance();

    DocumentInfo getDocumentInfo();
}
