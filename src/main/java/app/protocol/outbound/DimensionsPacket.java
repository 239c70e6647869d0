/*
 * Serializes a fixed 18-byte record: its length, a four-byte tag, then the Y and X of the source
 * options' point, each multiplied by 39.3701, passed through MathUtils.toFixed and followed by a
 * 16-bit 1, and finally two zero bytes.
 */
package app.protocol.outbound;

import lib.common.geometry.DoublePoint;
import com.quanenix.product.runtime.system.core.binary.EndianBinaryWriter;
import lib.common.internal.writer.ResourceWriter;
import app.media.imaging.codec.format.protocol.util.MathUtils;

public final class DimensionsPacket extends PacketBase {

    public DimensionsPacket(ResourceWriter resource) {
        super(resource);
    }

    @Override
    public final long getSize() {
        // 4 length + 4 tag + four 16-bit fields + two single bytes = 18, which must match what
        // write emits.
        return 18L;
    }

    @Override
    public final void write(EndianBinaryWriter writer) {
        writer.writeUInt32(getSize());
        writer.writeInt32(0x72657363);
        DoublePoint point = source.getOptions().toPoint();
        // Y is written before X, unlike the usual point order.
        writer.writeUInt16(MathUtils.toFixed(point.getY() * 39.3701));
        writer.writeUInt16(1);
        writer.writeUInt16(MathUtils.toFixed(point.getX() * 39.3701));
        writer.writeUInt16(1);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
    }
}
