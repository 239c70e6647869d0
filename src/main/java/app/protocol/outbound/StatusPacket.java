/*
 * The source's length selects the layout: 1 gives a 15-byte record ending in the image type, 2
 * gives an 11-byte header followed by state.offset bytes of state data, and any other value gives
 * size 0 with nothing written.
 */
package app.protocol.outbound;

import com.quanenix.product.runtime.system.core.binary.EndianBinaryWriter;
import lib.common.internal.writer.ImageState;
import lib.common.internal.writer.ResourceWriter;

public final class StatusPacket extends PacketBase {

    public StatusPacket(ResourceWriter resource) {
        super(resource);
    }

    @Override
    public final long getSize() {
        int type = (int) source.getLength();
        if (type == 1) {
            // 4 length + 4 tag + 3 single bytes + one 32-bit image type = 15.
            return 15;
        }
        if (type != 2) {
            return 0;
        }
        ImageState state = source.getState();
        // 11 header bytes plus the data, so an offset of 3 gives 14.
        return ((state.offset & 0xFFFFFFFFL) + 11L) & 0xFFFFFFFFL;
    }

    @Override
    public final void write(EndianBinaryWriter writer) {
        long type = source.getLength();
        if (type != 1 && type != 2) {
            // Writing nothing keeps the output consistent with the size of 0 that getSize reports
            // here.
            return;
        }
        writer.writeUInt32(getSize());
        writer.writeInt32(0x636F6C72);
        writer.writeByte((byte) type);
        writer.writeByte((byte) source.getOffset());
        writer.writeByte((byte) source.getReserved());
        if (type == 1) {
            writer.writeUInt32(source.getImageType());
            return;
        }
        ImageState state = source.getState();
        long count = state.offset;
        // state.data must hold at least state.offset bytes.
        for (int i = 0; i < count; i++) {
            writer.writeByte(state.data[i]);
        }
    }
}
