package app.filter.ops;

import app.hw.registers.BaseRecord2;
import app.hw.registers.BufferBlock;
import app.dex.util.access.TypeUtil;
import app.codec.PairCodec;
import app.codec.TripleCodec;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import emf.plus.records.RecordCodec;
import app.binary.codec.BinaryUtil;

public class BlendFilter extends RecordCodec {
    @Override
    public boolean readState(final BaseRecord2[] records, final BinaryReader reader, final CropState state) {
        final BufferBlock block = getBlock(records);
        readBlock(reader, block);
        records[0] = block;
        return true;
    }
    
    private BufferBlock getBlock(final BaseRecord2[] records) {
        return new BufferBlock(records[0]);
    }
    
    /**
     * The stream order is four ints (length, position, limit, count), then getCount() shorts,
     * then the pairs, then an optional triple.
     */
    private void readBlock(final BinaryReader reader, final BufferBlock block) {
        block.setLength(reader.readInt32());
        block.setPosition(reader.readInt32());
        block.setLimit(reader.readInt32());
        block.setCount(reader.readInt32());
        block.setData(BinaryUtil.readShortArray(block.getCount(), reader));
        // with bit 0x4 of position set only a single pair is stored
        block.setPoints(PairCodec.readArray(((block.getPosition() & 0x4) != 0x4) ? block.getCount() : 1, reader));
        // Only limit 1 adds a trailing triple. writeBlock tests the same value, so both sides stay
        // aligned.
        if (block.getLimit() == 1) {
            block.setBounds(TripleCodec.read(reader));
        }
    }
    
    @Override
    public void applyState(final BaseRecord2 record, final BinaryWriter writer, final Counter counter) {
        // Expects the BufferBlock that readState stored in slot 0.
        writeBlock(writer, TypeUtil.cast(record, BufferBlock.class));
    }
    
    private void writeBlock(final BinaryWriter writer, final BufferBlock block) {
        writer.writeInt32(block.getLength());
        writer.writeInt32(block.getPosition());
        writer.writeInt32(block.getLimit());
        writer.writeInt32(block.getCount());
        BinaryUtil.writeShortArray(block.getData(), writer);
        PairCodec.writeArray(block.getPoints(), writer);
        if (block.getLimit() == 1) {
            TripleCodec.write(block.getBounds(), writer);
        }
    }
}
