/*
 * Converts a StreamInfo to and from a flat binary record. Encode writes a presence flag and then
 * each field in a fixed sequence, and decode reads that same sequence and fills a new StreamInfo
 * through its setters. The item array and the float matrix are handed to whichever codecs
 * SerializerRegistry holds for those array types, so this record's layout also depends on theirs.
 */
package app.serial.adapters2;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.pdf.model2.StreamInfo;
import app.pdf.model2.ValueEntry;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;

public class FrameCodec implements ValueCodec {

    @Override
    public final void encode(Object value, BinaryWriter writer) {
        // A false flag marks null, and decode then returns null without reading anything more.
        writer.writeBoolean(value != null);
        if (value == null) return;

        StreamInfo obj = (StreamInfo) value;
        writer.writeFloat(obj.getRatio());
        // Offset and length go out through the writer's int form, and decode reads them back as
        // unsigned 32-bit values in the range 0 to 4294967295.
        writer.writeLongAsInt(obj.getOffset());
        writer.writeLongAsInt(obj.getLength());
        ValueCodec serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(ValueEntry[].class));
        serializer.encode(obj.getItems(), writer);
        // Decode reads these six 16-bit fields as unsigned, giving 0 to 65535 each, while the type
        // field after them is a signed 32-bit value.
        writer.writeInt16(obj.getCount());
        writer.writeInt16(obj.getSize());
        serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class));
        serializer.encode(obj.getMatrix(), writer);
        writer.writeInt16(obj.getIndex());
        writer.writeInt16(obj.getOrder());
        writer.writeInt16(obj.getDepth());
        writer.writeInt16(obj.getFlags());
        writer.writeInt32(obj.getType());
    }

    @Override
    public final Object decode(BinaryReader reader) {
        boolean flag = reader.readBoolean();
        if (!flag) return null;
        float ratio = reader.readSingle();
        long offset = reader.readUInt32();
        long length = reader.readUInt32();
        // Reads must follow encode's exact order because no field tags are stored, so swapping any
        // two reads would shift every later value.
        ValueCodec serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(ValueEntry[].class));
        ValueEntry[] items = TypeUtil.cast(serializer.decode(reader), ValueEntry[].class);
        int count = reader.readUInt16();
        int size = reader.readUInt16();
        serializer = SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class));
        float[] matrix = TypeUtil.cast(serializer.decode(reader), float[].class);
        int index = reader.readUInt16();
        int order = reader.readUInt16();
        int depth = reader.readUInt16();
        int flags = reader.readUInt16();
        int type = reader.readInt32();
        StreamInfo obj = new StreamInfo();
        obj.setRatio(ratio);
        obj.setOffset(offset);
        obj.setLength(length);
        obj.setItems(items);
        obj.setCount(count);
        obj.setSize(size);
        obj.setMatrix(matrix);
        obj.setIndex(index);
        obj.setOrder(order);
        obj.setDepth(depth);
        obj.setFlags(flags);
        obj.setType(type);
        return obj;
    }
}
