/*
 * Serializes a Segment after a presence flag, starting with its start and end Path, each written
 * through the registry's Path codec. Index, kind, length and offset follow, and decode must read
 * these fields in exactly this order.
 */
package app.codec.model;

import lib.common.geometry.Path;
import lib.common.geometry.Segment;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;

public class PairAdapter implements ValueCodec
{
    @Override
    public final void encode(Object value, BinaryWriter writer)
    {

        // 写入对象存在标记
        writer.writeBoolean(value != null);

        // 如果对象为空，处理完成
        if(value == null) return;

        Segment pair = (Segment) value;

        ValueCodec ser = SerializerRegistry.findSerializer(TypeUtil.typeOf(Path.class));
        ser.encode(pair.getStart(),writer);
        ser.encode(pair.getEnd(),writer);

        // Index is written before kind, although the constructor on the decode side takes kind
        // first; the reads below follow this write order, not the constructor's.
        writer.writeInt32(pair.getIndex());
        writer.writeInt32(pair.getKind());

        writer.writeFloat(pair.getLength());
        writer.writeFloat(pair.getOffset());
    }

    @Override
    public final Object decode(BinaryReader reader)
    {

        // 1. 读取对象是否为空的标记
        boolean isNull = !reader.readBoolean();
        if(isNull) return null;

        ValueCodec ser = SerializerRegistry.findSerializer(TypeUtil.typeOf(Path.class));
        Path p1 = (Path) ser.decode(reader);
        Path p2 = (Path) ser.decode(reader);


        int idx=reader.readInt32();
        int kind=reader.readInt32();
        float length=reader.readSingle();
        float offset = reader.readSingle();

        // The constructor receives only the two paths, kind and length, so index and offset are
        // applied afterwards through setters.
        Segment item = new Segment(p1,p2,kind,length);
        item.setIndex(idx);
        item.setOffset(offset);

        return item;
    }
}
