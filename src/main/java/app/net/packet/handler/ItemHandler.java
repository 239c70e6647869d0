/*
 * Reads an item model and a 4-byte value from the context reader, either at the start or spread
 * across block types 1 and 2. The raw type code is translated through mapItemId. The finished
 * entry is stored in the buffer's pattern slots, keyed by the low 16 bits of the block id.
 */
package app.net.packet.handler;

import app.arrays.dynamic.ByteConverter;
import app.pdf.model2.ValueEntry;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;

public class ItemHandler
        extends BlockReadHelper
        implements BlockVisitor<ValueEntry> {

    // Codes 10 and 11 map to the same model id; unknown codes map to 0.
    private static int mapItemId(int typeCode) {
        switch (typeCode) {
            case 1:  return 1;
            case 2:  return 2;
            case 3:  return 3;
            case 4:  return 4;
            case 5:  return 5;
            case 6:  return 6;
            case 7:  return 7;
            case 8:  return 8;
            case 9:  return 9;
            case 10: return 10;
            case 11: return 10;
            case 12: return 11;
            default: return 0;
        }
    }

    /**
     * Consumes exactly four bytes and stores them through ByteConverter.readUnsignedInt as a long
     * value.
     */
    private static void writeSkillLevel(TypeContext context, ValueEntry value) {
        byte[] bytes = context.getFactory().readBytes(4);
        long v = ByteConverter.readUnsignedInt(bytes, 0);
        value.setValue(v);
    }

    @Override
    public final void startBlocks(TypeContext context, ValueEntry value) {
        // Masking turns the signed byte into 0–255. For example, byte -1 becomes 255, which has no
        // case in mapItemId, so the model becomes 0.
        int typeCode = context.getFactory().readByte() & 0xFF;
        value.setModel(mapItemId(typeCode));
        writeSkillLevel(context, value);
    }

    @Override
    public final void processBlock(TypeContext context, ValueEntry value, byte type, int id) {
        // Types other than 1 and 2 consume nothing and change nothing.
        switch (type) {
            case 1: {
                int typeCode = context.getFactory().readByte() & 0xFF;
                value.setModel(mapItemId(typeCode));
                // Only this path skips through the reflector after the type code. startBlocks
                // reads the 4-byte value straight after the code.
                context.getReflector().skipBits(1, 1);
                break;
            }
            case 2: {
                writeSkillLevel(context, value);
                break;
            }
        }
    }

    @Override
    public final void finishBlock(TypeContext context, ValueEntry value, int id) {
        // id & 0xFFFF keeps the low 16 bits, so an id of 0x10005 fills slot 5.
        context.getBuffer().getPatternSlots().set(id & 0xFFFF, value);
    }
}
