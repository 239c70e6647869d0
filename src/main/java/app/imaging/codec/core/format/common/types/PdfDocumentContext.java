package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.StringValue;

/**
 * Creates the fields of TIFF data type 2 (ASCII).
 */
public final class PdfDocumentContext implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new StringValue(info);
    }
}
