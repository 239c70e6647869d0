/*
 * Serializes a fixed 22-byte record of the source's block size, width, entry count, bit depth,
 * color count, flags and padding, preceded by its length and a four-byte tag.
 */
package app.protocol.outbound;

import com.quanenix.product.runtime.system.core.binary.EndianBinaryWriter;
import lib.common.internal.writer.ResourceWriter;

public final class InfoPacket extends PacketBase {

    public InfoPacket(ResourceWriter resource) {
        super(resource);
    }

    @Override
    public final long getSize() {
        // 4 length + 4 tag + two 32-bit fields + one 16-bit field + four single bytes = 22.
        return 22L;
    }

    @Override
    public final void write(EndianBinaryWriter writer) {
        writer.writeUInt32(getSize());
        writer.writeInt32(0x69686472);
        writer.writeUInt32(source.getBlockSize());
        writer.writeUInt32(source.getWidth());
        // Only the low 16 bits are kept, so 70000 (0x11170) is written as 4464 (0x1170).
        writer.writeUInt16((int) (source.getEntryCount() & 0xFFFFL));
        // Each of these four casts keeps only the low 8 bits of its value.
        writer.writeByte((byte) source.getBitDepth());
        writer.writeByte((byte) source.getColorCount());
        writer.writeByte((byte) source.getFlags());
        writer.writeByte((byte) source.getPadding());
    }
}
