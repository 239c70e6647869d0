package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.ShortArrayEntry;

/**
 * Creates the fields of TIFF data type 8 (SSHORT).
 */
public final class BoolDecoder implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new ShortArrayEntry(info);
    }
}
