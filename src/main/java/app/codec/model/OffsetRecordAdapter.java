/*
 * Serializes a BaseImage as a presence flag, an 8-byte end position and then the image's own
 * bytes. encode reserves the end slot, lets the image write itself through a SubStream, then fills
 * in the slot. decode reads the slot first and seeks to it after loading, so the reader can step
 * past the image data.
 */
package app.codec.model;

import lib.common.geometry.BaseImage;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.ValueCodec;
import djvu.codec.io.SubStream;
import app.io.streams.AsyncStream;

public class OffsetRecordAdapter implements ValueCodec
{
    @Override
    public final void encode(Object value, BinaryWriter writer)
    {

        // 写入对象存在标记
        writer.writeBoolean(value != null);

        // 如果对象为空，处理完成
        if(value == null) return;

        // 1. 将对象转为本类型
        BaseImage item = (BaseImage) value;

        // 2. 记录当前位置
        AsyncStream baseStream = writer.getBaseStream();
        long offsetStart = baseStream.getPosition();


        // 3. 写入结束位置占位符
        long sizePos = offsetStart;
        // Zero is only a placeholder, because the end is known only after the image has written
        // itself; the slot is overwritten just below.
        writer.writeLong(0x00);

        // 4. 写入实际的数据
        item.writeTo(new SubStream(baseStream, 0x00));

        // 5. 回写结束位置，同时将 baseStream 定位到结尾
        long offsetFinally = baseStream.getLength();
        baseStream.setPosition(sizePos);
        writer.writeLong(offsetFinally);
        baseStream.setPosition(offsetFinally);

    }

    @Override
    public final Object decode(BinaryReader reader)
    {
        // 1. 读取对象是否为空的标记
        boolean isNull = !reader.readBoolean();
        if(isNull) return null;

        // 2. 读取数据的结束位置
        long offsetSize = reader.readUInt64();

        // 3. 解析实际内容，完成后定位到结束位置
        AsyncStream baseStream = reader.getBaseStream();
        try
        {
            return BaseImage.loadFromStart(new SubStream(baseStream, 0x00));
        }
        finally
        {
            // This runs even when loading throws. It leaves the stream at the recorded end, so the
            // next value starts after any bytes the loader did not consume.
            baseStream.setPosition(offsetSize);
        }

    }

}
