package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.ByteArrayValue;

/**
 * Creates the fields of TIFF data type 7 (UNDEFINED).
 */
public final class FrameFlags implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new ByteArrayValue(info);
    }
}
