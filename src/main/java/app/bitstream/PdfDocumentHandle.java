/*
 * Disposable handle to a document that also offers close and update.
 */
package app.bitstream;

import app.array.Disposable2;

public interface PdfDocumentHandle extends Disposable2 {
    void close();

    void update();
}
