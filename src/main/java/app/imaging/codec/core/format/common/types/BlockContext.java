package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.SignedRationalArrayValue;

/**
 * Creates the fields of TIFF data type 10 (SRATIONAL).
 */
public final class BlockContext implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new SignedRationalArrayValue(info);
    }
}
