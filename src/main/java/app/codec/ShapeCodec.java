/*
 * Encodes a NamedMetric as a header, a float ratio, count and size ints, one reserved int, and a
 * length-prefixed name string.
 */
package app.codec;

import lib.common.data.NamedMetric;
import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.net.log.Log2;

public final class ShapeCodec {
    public static NamedMetric readShape(BinaryReader reader) {
        NamedMetric shape = new NamedMetric();
        shape.setHeader(AttrPackCodec.readHeader(reader));
        shape.setRatio(reader.readSingle());
        shape.setCount(reader.readInt32());
        shape.setSize(reader.readInt32());
        // Consumed only to keep the position aligned with the layout; its value is not stored.
        reader.readInt32();
        int pathLen = reader.readInt32();
        shape.setName(BinaryUtil.readString(pathLen, reader));
        return shape;
    }

    public static void writeShape(NamedMetric value, BinaryWriter writer) {
        AttrPackCodec.writeHeader(value.getHeader(), writer);

        writer.writeFloat(value.getRatio());
        writer.writeInt32(value.getCount());
        writer.writeInt32(value.getSize());

        // always zero; the reader skips this field
        writer.writeInt32(0);

        byte[] bytes = BinaryUtil.encodeString(value.getName());
        Log2.assertCondition(bytes.length % 2 == 0);
        // The prefix counts two-byte units, not bytes: a 10-byte encoding writes 5, and readShape
        // passes that count to BinaryUtil.readString.
        writer.writeInt32(bytes.length / 2);
        writer.writeBytesRange(bytes, 0, bytes.length);
    }
}
