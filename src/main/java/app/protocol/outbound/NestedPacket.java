/*
 * Wraps a DimensionsPacket, built from the same resource, inside an outer length and tag, giving
 * 26 bytes in all.
 */
package app.protocol.outbound;

import com.quanenix.product.runtime.system.core.binary.EndianBinaryWriter;
import lib.common.internal.writer.ResourceWriter;

public final class NestedPacket extends PacketBase {
    private final DimensionsPacket inner;

    public NestedPacket(ResourceWriter resource) {
        super(resource);
        inner = new DimensionsPacket(resource);
    }

    @Override
    public final long getSize() {
        // The inner 18 bytes plus this packet's 8-byte header give 26.
        return ((inner.getSize() & 0xFFFFFFFFL) + 8L) & 0xFFFFFFFFL;
    }

    @Override
    public final void write(EndianBinaryWriter writer) {
        writer.writeUInt32(getSize());
        writer.writeInt32(0x72657320);
        inner.write(writer);
    }
}
