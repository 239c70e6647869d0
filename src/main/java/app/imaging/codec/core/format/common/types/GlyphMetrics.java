package app.imaging.codec.core.format.common.types;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.TiffField;
import app.tiff.value.RationalArrayEntry;

/**
 * Creates the fields of TIFF data type 5 (RATIONAL).
 */
public final class GlyphMetrics implements BoxFactory {
    @Override
    public TiffField forType(int info) {
        return new RationalArrayEntry(info);
    }
}
