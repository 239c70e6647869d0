package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BytePair;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Entity2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TimedValue;

/**
 * Codec for Entity2 values: a fixed block of 16-bit and 8-bit fields, then text, then optional
 * trailing bytes. Any other value type throws ArgumentRangeException.
 */
public class EntryAdapter extends SingleSetHandler {
    @Override
    public void readRecord(final BaseValue value, final BinaryReader reader, final TimedValue dt) {
        final Entity2 item = TypeUtil.getAs(value, Entity2.class);
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't read object " , ObjectChecks.classOf(value).getName()));
        }
        // The base handler reads first, so its fields sit ahead of this block in the stream.
        super.readRecord(value, reader, dt);
        item.getRecord().setHeader(reader.readInt16());
        item.getRecord().setTotal(reader.readInt16());
        item.getRecord().setSpan(reader.readInt16());
        item.getRecord().setBase(reader.readInt16());
        item.getRecord().setSlot(reader.readInt16());
        item.getRecord().setFlags(reader.readByte());
        item.getRecord().setCount(reader.readByte());
        item.getRecord().setTag(reader.readByte());
        item.getRecord().setType(reader.readByte());
        item.getRecord().setKind(reader.readByte());
        item.getRecord().setSize(reader.readByte());
        item.getRecord().setMode(reader.readByte());
        item.getRecord().setPair(new BytePair(reader.readByte()));
        // Text length is twice the timestamp minus (remaining - offset). For timestamp 20 and
        // remaining - offset of 26, the length is 40 - 26 = 14. The result is narrowed to int.
        final int textLength = (int) ((dt.getTimestamp() << 1) - (reader.remaining() - reader.getOffset()));
        item.getRecord().setText(reader.readString(textLength));
        // The same formula is evaluated again after the text read, so it reflects the reader's new
        // position.
        final int dataLength = (int) ((dt.getTimestamp() << 1) - (reader.remaining() - reader.getOffset()));
        // With two bytes or fewer, nothing is read and the item's bytes stay as they were.
        if (dataLength > 2) {
            item.setBytes(reader.readBytes(dataLength));
        }
    }

    @Override
    public void writeRecord(final BaseValue value, final RecordWriter writer) {
        final Entity2 item = TypeUtil.getAs(value, Entity2.class);
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't write object " , ObjectChecks.classOf(value).getName()));
        }
        // Casting to short keeps only the low 16 bits of each value.
        writer.writeShort((short) item.getRecord().getHeader());
        writer.writeShort((short) item.getRecord().getTotal());
        writer.writeShort((short) item.getRecord().getCode());
        writer.writeShort((short) item.getRecord().getOffset());
        writer.writeShort((short) item.getRecord().getLength());
        writer.writeByte(item.getRecord().getTag());
        writer.writeByte(item.getRecord().getType());
        writer.writeByte(item.getRecord().getKind());
        writer.writeByte(item.getRecord().getSize());
        writer.writeByte(item.getRecord().getSlot());
        writer.writeByte(item.getRecord().getBase());
        writer.writeByte(item.getRecord().getFlags());
        writer.writeByte(item.getRecord().getPair().getRaw());
        writer.writeShortString(item.getRecord().getText());
        // A null byte array means nothing is written after the text.
        if (item.getBytes() != null) {
            writer.writeBytes(item.getBytes());
        }
    }
}
