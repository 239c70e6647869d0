package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.FloatArrayValue;

/**
 * Creates the fields of TIFF data type 11 (FLOAT).
 */
public final class BlockCipherCore implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new FloatArrayValue(info);
    }
}
