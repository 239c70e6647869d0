/*
 * Reads two bytes into a stroke spec, at the start and for block type 1, then stores it in the
 * buffer's border slots.
 */
package app.net.packet.handler;

import app.model3.StrokeSpec;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;

public class MountHandler
        extends BlockReadHelper
        implements BlockVisitor<StrokeSpec> {

    @Override
    public final void startBlocks(TypeContext context, StrokeSpec line) {
        writeCoords(context, line);
    }

    @Override
    public final void processBlock(TypeContext context, StrokeSpec line, byte type, int id) {
        // Other block types consume no bytes.
        if (type != 1) return;
        writeCoords(context, line);
    }

    /**
     * The field order is fixed: spec first, then cap and join. Swapping the two would assign each
     * byte to the wrong field.
     */
    private static void writeCoords(TypeContext context, StrokeSpec line) {
        line.setSpec(context.getFactory().readByte());
        line.setCapAndJoin(context.getFactory().readByte());
    }

    @Override
    public final void finishBlock(TypeContext context, StrokeSpec line, int id) {
        context.getBuffer().getBorderSlots().set(id & 0xFFFF, line);
    }
}
