/*
 * Fills line style settings only through typed blocks: type 1 sets the name, and type 2 sets the
 * threshold and the dashed flag. The start path rejects input outright. The settings are stored in
 * the buffer's enum slots.
 */
package app.net.packet.handler;

import app.exceptions.NotSupportedException;
import app.model3.LineStyleSettings;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockVisitor;

public class UnsupportedHandler
        implements BlockVisitor<LineStyleSettings> {
    @Override
    public final void startBlocks(TypeContext context, LineStyleSettings value) {
        // Because the start always throws, the values can only come from processBlock.
        throw new NotSupportedException();
    }

    @Override
    public final void processBlock(TypeContext context, LineStyleSettings value, byte type, int id) {
        switch (type) {
            case 1: {
                String name = context.getFactory().readString();
                value.setName(name);
                break;
            }
            case 2: {
                context.getReflector().skipBits(2, 1);

                // The unsigned byte is multiplied by 100. Raw 10 gives a threshold of 1000, and
                // raw 255 gives 25500.
                int thresholdRaw = context.getFactory().readByte() & 0xFF;
                value.setThreshold(thresholdRaw * 100);
                context.getReflector().skipBits(4, 1);

                int eNum = context.getFactory().readByte() & 0xFF;
                // Dashed is true only when the code equals 9, and false for every other value.
                value.setDashed(eNum == 9);
                break;
            }
        }
    }

    @Override
    public final void finishBlock(TypeContext context, LineStyleSettings value, int id) {
        // Unhandled types reach this with whatever fields were set earlier.
        context.getBuffer().getEnumSlots().set(id & 0xFFFF, value);
    }
}
