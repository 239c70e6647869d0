/*
 * Contract for a PDF object tied to a cross-reference entry, an object number and a
 * DocumentContext.
 */
package app.number.value;

import app.pdf.xref.XrefEntry;

public interface PdfContextObject extends PdfObject, ReferenceHolder {
    XrefEntry getEntry();

    @Override
    DocumentContext getContext();

    long getNumber();
}
