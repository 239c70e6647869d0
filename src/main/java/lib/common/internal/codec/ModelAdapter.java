/*
 * Serializes a ShortRecord3 as a 32-bit offset, an unsigned 16-bit length and eight signed 16-bit
 * fields, followed by a bitmap header handled by BitmapRecordIo. readRecord and writeRecord visit
 * the fields in the same order, so the fixed part spans 4 + 2 + 8 × 2 = 22 bytes before the
 * header.
 */
package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;
import lib.common.model.BaseValue;
import lib.common.model.ShortRecord3;
import lib.common.model.TimedValue;

public class ModelAdapter extends ObjectRecordHandler {
    @Override
    public void readRecord(final BaseValue value, final BinaryReader reader, final TimedValue dt) {
        final ShortRecord3 item = TypeUtil.getAs(value, ShortRecord3.class);
        // A value that getAs cannot return as a ShortRecord3 is rejected before anything is read.
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't read object " , ObjectChecks.classOf(value).getName()));
        }
        item.setOffset(reader.readInt32());
        item.setLength(reader.readUInt16());
        item.setCode(reader.readInt16());
        item.setMode(reader.readInt16());
        item.setFlags(reader.readInt16());
        item.setCount(reader.readInt16());
        item.setTag(reader.readInt16());
        item.setType(reader.readInt16());
        item.setKind(reader.readInt16());
        item.setSize(reader.readInt16());
        // The header is read last, passing 0 and dt.getTimestamp() through to BitmapRecordIo, so
        // it must stay after the 22 fixed bytes.
        BitmapRecordIo.readBitmapRecord(item.getHeader(), reader, 0, dt.getTimestamp());
    }

    @Override
    public void writeRecord(final BaseValue value, final RecordWriter writer) {
        final ShortRecord3 item = TypeUtil.getAs(value, ShortRecord3.class);
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't write object " , ObjectChecks.classOf(value).getName()));
        }
        writer.writeInt32(item.getOffset());
        writer.writeUInt16(item.getLength());
        writer.writeShort(item.getCode());
        writer.writeShort(item.getMode());
        writer.writeShort(item.getFlags());
        writer.writeShort(item.getCount());
        writer.writeShort(item.getTag());
        writer.writeShort(item.getType());
        writer.writeShort(item.getKind());
        writer.writeShort(item.getSize());
        // The header is written without dt, after the same ten fields that readRecord consumes
        // first.
        BitmapRecordIo.writeBitmapRecord(item.getHeader(), writer);
    }
}
