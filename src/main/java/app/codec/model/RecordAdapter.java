/*
 * Serializes a TabbedStringFormat after a presence flag as seven 32-bit integers, one float tab
 * offset and a float array of tab stops. The float array goes through the registry's float[]
 * codec. decode reads the same sequence by position and rebuilds the object through its flags
 * constructor and setters.
 */
package app.codec.model;

import lib.common.geometry.TabbedStringFormat;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;

public class RecordAdapter implements ValueCodec
{
    @Override

    public final void encode(Object value, BinaryWriter writer)
    {
        // 写入对象存在标记
        writer.writeBoolean(value != null);

        // 如果对象为空，处理完成
        if(value == null) return;

        // 1. 将对象转为本类型
        TabbedStringFormat obj = (TabbedStringFormat) value;

        // 2. 依次序列化各字段
        writer.writeInt32(obj.getFlags());
        writer.writeInt32(obj.getPadding());
        writer.writeInt32(obj.getMargin());
        writer.writeInt32(obj.getAlignment());
        writer.writeInt32(obj.getRepeatCount());
        writer.writeInt32(obj.getTabIndex());

        writer.writeInt32(obj.getWidth());
        writer.writeFloat(obj.getTabOffset());

        SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class)).encode(obj.getTabStops(),writer);


    }

    @Override
    public final Object decode(BinaryReader reader)
    {
        // 1. 读取对象是否为空的标记
        boolean isNull = !reader.readBoolean();
        if(isNull) return null;

        // 2. 依次读取各字段
        int id = reader.readInt32();

        int padding = reader.readInt32();
        int margin = reader.readInt32();
        // id1, id2, id3 and id4 receive, in order, the values written from getAlignment,
        // getRepeatCount, getTabIndex and getWidth. Swapping any read here silently mixes up the
        // fields rather than failing.
        int id1 = reader.readInt32();
        int id2 = reader.readInt32();
        int id3 = reader.readInt32();
        int id4 = reader.readInt32();
        float tab = reader.readSingle();

        float[] tabStops1 = TypeUtil.asType(SerializerRegistry.findSerializer(TypeUtil.typeOf(float[].class)).decode(reader), float[].class);

        // 3. 构建对象并设置各字段的值
        TabbedStringFormat item=new TabbedStringFormat(id);
        item.setPadding(padding);
        item.setMargin(margin);
        item.setAlignment(id1);
        item.setRepeatCount(id2);
        item.setTabIndex(id3);
        item.setWidth(id4);
        // Tab stops are applied only when the decoded offset is non-negative and an array was
        // decoded; otherwise the object keeps whatever tab setup its constructor gives it.
        if(tab>=0 && tabStops1 != null) item.setTabStops(tab,tabStops1);

        return item;


    }

}
