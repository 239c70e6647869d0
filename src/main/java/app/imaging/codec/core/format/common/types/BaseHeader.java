package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.UshortArrayValue;

/**
 * Creates the fields of TIFF data type 3 (SHORT).
 */
public final class BaseHeader implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new UshortArrayValue(info);
    }
}
