/*
 * Reads six 16-bit ids into a header record, at the start and for block type 1, then stores it in
 * the buffer's data slots keyed by the low 16 bits of the block id.
 */
package app.net.packet.handler;

import app.model3.HeaderInfo;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;

public class StatsHandler
        extends BlockReadHelper
        implements BlockVisitor<HeaderInfo> {

    @Override
    public final void startBlocks(TypeContext context, HeaderInfo line) {
        writeStats(context, line);
    }

    @Override
    public final void processBlock(TypeContext context, HeaderInfo line, byte type, int id) {
        // Any other type reads nothing, so the record keeps its earlier ids.
        if (type != 1) return;
        writeStats(context, line);
    }

    /**
     * The six reads must stay in this order. Each one consumes the next two bytes, and reordering
     * them would cross-assign the ids.
     */
    private static void writeStats(TypeContext context, HeaderInfo line) {
        line.setLineStyleId(context.getFactory().readUInt16());
        line.setScreenId(context.getFactory().readUInt16());
        line.setColorId(context.getFactory().readUInt16());
        line.setArrowHeadsId(context.getFactory().readUInt16());
        line.setPenId(context.getFactory().readUInt16());
        line.setDashArrayId(context.getFactory().readUInt16());
    }

    @Override
    public final void finishBlock(TypeContext context, HeaderInfo line, int id) {
        context.getBuffer().getDataSlots().set(id & 0xFFFF, line);
    }
}
