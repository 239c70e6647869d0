package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.LongArrayValue;

/**
 * Creates the fields of TIFF data type 4 (LONG).
 */
public final class CompressionException implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new LongArrayValue(info);
    }
}
