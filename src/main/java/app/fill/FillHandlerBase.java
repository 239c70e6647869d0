package app.fill;

import image.codec.blocks.BlockReadHelper;
import app.serial.context.TypeContext;
import lib.common.internal.imaging.PrecisionReader;
import app.pdf.model2.ImageData;

/**
 * Abstract base class for fill handler classes.
 */
public abstract class FillHandlerBase extends BlockReadHelper {
    /**
     * Applies flags from the given TypeContext and processes accordingly.
     *
     * @param Settings The TypeContext containing the flags to apply.
     */
    protected final void applyFlags(TypeContext Settings) {
        // One flag byte selects optional sections: bit 0 a fill type, bit 1 a pattern record. When
        // both are set they are read in this order from the same stream.
        PrecisionReader Reader = Settings.getFactory();
        byte Flags = Reader.readByte();
        if ((Flags & 1) != 0) {
            processBlocksOf(ImageData.class, Settings, new FillTypeHandler(), 0);
        }
        if ((Flags & 2) != 0) {
            processBlocksOf(ImageData.class, Settings, new PatternRecordHandler(), 0);
        }
    }
}
