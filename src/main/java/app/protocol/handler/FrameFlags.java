package app.protocol.handler;

import app.model3.DrawingProperties;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;

/**
 * Reads drawing properties from a block stream.
 *
 * Field 1 carries the position (two shorts), the size (two ints) and the label,
 * field 2 the brush and field 5 a flag byte that enables the properties when
 * it is non-zero.
 *
 * Finished properties are handed to the context's settings.
 */
public class FrameFlags extends BlockReadHelper implements BlockVisitor<DrawingProperties> {

    /**
     * Reads in stream order: x and y as shorts, width and height as ints, then the label.
     * Reordering these calls misaligns every later read.
     */
    private static void copyItemFields(final TypeContext context, final DrawingProperties destination) {
        destination.setX(context.getFactory().readInt16());
        destination.setY(context.getFactory().readInt16());
        destination.setWidth(context.getFactory().readInt());
        destination.setHeight(context.getFactory().readInt());
        destination.setLabel(context.getFactory().readString());
    }

    @Override
    public final void finishBlock(final TypeContext context, final DrawingProperties context1, int blockType) {
        context.getSettings().addDrawingProperties(context1);
    }

    @Override
    public final void startBlocks(final TypeContext context, final DrawingProperties context1) {
        // Performs the reads of field 1 followed by those of field 2, in that order.
        copyItemFields(context, context1);
        context1.setBrush(context.getFactory().readRectangle());
    }

    @Override
    public final void processBlock(final TypeContext context, final DrawingProperties destination, byte fieldType,
            int blockType) {
        switch (fieldType) {
            case 1:
                copyItemFields(context, destination);
                break;
            case 2:
                destination.setBrush(context.getFactory().readRectangle());
                break;
            case 5:
                // Masking makes the byte unsigned, so any non-zero value makes the properties visible,
                // including 0x80 to 0xFF.
                destination.setVisible((context.getFactory().readByte() & 0x00FF) > 0);
            default:
                break;
        }
    }
}
