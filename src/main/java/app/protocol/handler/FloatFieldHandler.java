package app.protocol.handler;

import app.exceptions.NotSupportedException;
import app.pdf.model2.Rect;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockVisitor;

/**
 * Reads rectangles from a block stream.
 *
 * Field 4 carries the rotation as an unsigned byte, field 5 the bottom, left,
 * right and top edges, each stored as an unsigned int scaled by 10000.
 *
 * A rectangle cannot be started from scratch; finished rectangles are handed
 * to the context's buffer.
 */
public class FloatFieldHandler implements BlockVisitor<Rect> {

    @Override
    public final void processBlock(final TypeContext context, final Rect destination, byte blockType, int marker) {
        switch (blockType) {
            case 4:
                // Masked to 0..255, so a stored byte 0xC8 gives 200 rather than -56.
                destination.setRotation(context.getFactory().readByte() & 0x000000FF);
                break;
            case 5:
                // Each edge is read as unsigned and divided by 10000. A raw 25000 becomes 2.5, and
                // 0xFFFFFFFF becomes about 429496.73. The read order is bottom, left, right, top.
                destination.setBottom(((float) (context.getFactory().readInt() & 0xFFFFFFFFL)) / 10000f);
                destination.setLeft(((float) (context.getFactory().readInt() & 0xFFFFFFFFL)) / 10000f);
                destination.setRight(((float) (context.getFactory().readInt() & 0xFFFFFFFFL)) / 10000f);
                destination.setTop(((float) (context.getFactory().readInt() & 0xFFFFFFFFL)) / 10000f);
                break;
            default:
        }
    }

    @Override
    public final void startBlocks(final TypeContext context, final Rect context1) {
        // Rectangles are filled only through processBlock; starting one here always throws.
        throw new NotSupportedException();
    }

    @Override
    public final void finishBlock(final TypeContext context, final Rect context1, int blockType) {
        context.getBuffer().addRect(context1);
    }

}
