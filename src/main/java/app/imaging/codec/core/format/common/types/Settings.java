package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.UintArrayValue;

/**
 * Creates the fields of TIFF data type 13 (IFD).
 */
public final class Settings implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new UintArrayValue(info);
    }
}
