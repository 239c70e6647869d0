package emf.records;

import app.image.codec3.BoolDecoder;

/**
 * Record type 115, the layout mode. Playing it changes nothing.
 */
public final class PdfDocumentContext extends BoolDecoder {
    @Override
    public final int getType() {
        return 115;
    }
}
