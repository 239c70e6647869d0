package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.ByteArrayValue2;

/**
 * Creates the fields of TIFF data type 1 (BYTE).
 */
public final class DoubleLiteral implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new ByteArrayValue2(info);
    }
}
