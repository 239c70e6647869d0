/*
 * Reads a 16-bit count followed by that many 16-bit elements into an IntList, at the start and
 * again for block type 1. The collected list is then copied into the buffer's dash arrays.
 */
package app.net.packet.handler;

import app.collections.primitive.IntList;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;
import app.dex.io.BinaryReader;

public class ListHandler extends BlockReadHelper implements BlockVisitor<IntList> {
    @Override
    public final void startBlocks(TypeContext context, IntList value) {
        writeIntArray(context, value);
    }

    @Override
    public final void processBlock(TypeContext context, IntList value, byte type, int id) {
        if (type != 1) return;
        writeIntArray(context, value);
    }

    /**
     * Elements are appended and the list is never cleared here, so a type 1 block after
     * startBlocks extends the existing contents.
     */
    private void writeIntArray(TypeContext context, IntList array) {
        BinaryReader reader = context.getFactory();
        // The element count is passed through the helper, which may adjust it.
        int[] lengthHolder = { reader.readUInt16() };
        clampToLimit(context, lengthHolder, 2);
        int size = lengthHolder[0] & 0xFFFF;

        // Both sides are masked to 16 bits, and size is at most 0xFFFF, so the loop runs exactly
        // size times. For example, a size of 3 reads three more UInt16 values.
        for (int i = 0; (i & 0xFFFF) < (size & 0xFFFF); i++) {
            int element = reader.readUInt16();
            array.add(element & 0xFFFF);
        }
    }

    @Override
    public final void finishBlock(TypeContext context, IntList value, int id) {
        // A plain int array is stored, keyed by the low 16 bits of the id.
        context.getBuffer().getDashArrays().set(id & 0xFFFF, value.toArray());
    }
}
