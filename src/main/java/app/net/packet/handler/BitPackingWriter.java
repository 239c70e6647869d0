/*
 * Reads a float value's ranges and a 32-bit value from the context reader, both at the start and
 * for block type 1. It then stores the result in the buffer's brush slots under the low 16 bits of
 * the block id.
 */
package app.net.packet.handler;

import app.serial.context.TypeContext;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;
import xmp.model.XmpFloatValue;

public class BitPackingWriter
        extends BlockReadHelper
        implements BlockVisitor<XmpFloatValue> {
    @Override
    public final void processBlock(TypeContext context, XmpFloatValue value, byte type, int id) {
        // Every other block type leaves the value untouched. The two read paths differ only in the
        // count handed to readBlockHeaders.
        if (type != 1) return;
        value.setRanges(readBlockHeaders(context, 9));
        value.setValue(context.getFactory().readInt32());
    }

    @Override
    public final void startBlocks(TypeContext context, XmpFloatValue value) {
        value.setRanges(readBlockHeaders(context, 5));
        value.setValue(context.getFactory().readInt32());
    }

    @Override
    public final void finishBlock(TypeContext context, XmpFloatValue value, int id) {
        context.getBuffer().getBrushSlots().set(id & 0xFFFF, value);
    }
}
