package app.forms.widget;

import pdf.document.core.PdfValidatorBase;

/**
 * Annotation2 subclass adding no members; the constructor only passes through.
 */
final class RowCell extends Annotation2 {
    RowCell(final PdfValidatorBase.PdfEncryptable document, final DestinationContext parent) {
        super(document, parent);
    }
}
