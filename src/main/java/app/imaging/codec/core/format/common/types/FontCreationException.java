package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.SignedByteArrayValue;

/**
 * Creates the fields of TIFF data type 6 (SBYTE).
 */
public final class FontCreationException implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new SignedByteArrayValue(info);
    }
}
