/*
 * Writes a length, a four-byte tag and then one byte per source entry, taken from that entry's
 * size.
 */
package app.protocol.outbound;

import lib.common.internal.core.ImageDataException;
import com.quanenix.product.runtime.system.core.binary.EndianBinaryWriter;
import lib.common.internal.writer.ResourceWriter;

public final class ListPacket extends PacketBase {

    public ListPacket(ResourceWriter resource) {
        super(resource);
    }

    @Override
    public final long getSize() {
        // One byte per entry plus 8 header bytes, so 5 entries give 13.
        return ((source.getEntryCount() & 0xFFFFFFFFL) + 8L) & 0xFFFFFFFFL;
    }

    @Override
    public final void write(EndianBinaryWriter writer) {
        writer.writeUInt32(getSize());
        writer.writeInt32(0x62706363);
        long count = source.getEntryCount() & 0xFFFFFFFFL;
        ImageDataException[] entries = source.getEntries();
        // Entries must hold at least the entry count, or indexing fails.
        for (int i = 0; i < count; i++) {
            // Sizes above 255 lose their high bits in this cast.
            writer.writeByte((byte) entries[i].getSize());
        }
    }
}
