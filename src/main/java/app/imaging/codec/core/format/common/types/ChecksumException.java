package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.DoubleArrayValue;

/**
 * Creates the fields of TIFF data type 12 (DOUBLE).
 */
public final class ChecksumException implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new DoubleArrayValue(info);
    }
}
