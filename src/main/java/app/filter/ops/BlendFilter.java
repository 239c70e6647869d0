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
     * The stream order is four ints, then getCount() shorts, then the pairs, then an optional
     * triple. Count, flags and kind are not read here, so the wrapped record must already hold
     * them.
     */
    private void readBlock(final BinaryReader reader, final BufferBlock block) {
        block.setLeft(reader.readInt32());
        block.setTop(reader.readInt32());
        block.setRight(reader.readInt32());
        block.setBottom(reader.readInt32());
        block.setShorts(BinaryUtil.readShortArray(block.getCount(), reader));
        // with flag 0x4 set only a single pair is stored
        block.setPairs(PairCodec.readPairArray(((block.getFlags() & 0x4) != 0x4) ? block.getCount() : 1, reader));
        // Only kind 1 adds a trailing triple. writeBlock tests the same kind, so both sides stay
        // aligned.
        if (block.getKind() == 1) {
            block.setTriple(TripleCodec.read(reader));
        }
    }
    
    @Override
    public void applyState(final BaseRecord2 record, final BinaryWriter writer, final Counter counter) {
        // Expects the BufferBlock that readState stored in slot 0.
        writeBlock(writer, TypeUtil.cast(record, BufferBlock.class));
    }
    
    private void writeBlock(final BinaryWriter writer, final BufferBlock block) {
        writer.writeInt32(block.getLeft());
        writer.writeInt32(block.getFlags());
        writer.writeInt32(block.getKind());
        writer.writeInt32(block.getCount());
        BinaryUtil.writeShortArray(block.getShorts(), writer);
        PairCodec.writeArray(block.getPairs(), writer);
        if (block.getKind() == 1) {
            TripleCodec.write(block.getTriple(), writer);
        }
    }
}
