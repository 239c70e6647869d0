package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.IntArrayValue;

/**
 * Creates the fields of TIFF data type 9 (SLONG).
 */
public final class FontSource implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new IntArrayValue(info);
    }
}
