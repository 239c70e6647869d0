/*
 * Serializes an ExtendedCell, handled as a Cell, in one of two layouts that share capacity,
 * second, first, a head slot, third, fifth and a tail slot. One layout inserts an inline fourth
 * value after the head slot, and the other appends a 16-bit bitmap block at the end. Reading picks
 * the layout from the TimedValue's timestamp and code, while writing picks it from whether the
 * stream holds bytes.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.Cell;
import lib.common.model.DataBlock;
import lib.common.model.ExtendedCell;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

public class StyleCodec extends ObjectRecordHandler {

    @Override
    public void readRecord(BaseValue obj, BinaryReader reader, TimedValue timedValue) {
        Cell subject = TypeUtil.cast(obj, ExtendedCell.class);
        // Reading defaults to the bitmap layout. For example, code 0x0500 gives 0x05 + 3 = 8, so
        // only a timestamp of 8 selects the inline fourth value.
        boolean bitmapPresent = true;
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(obj).getName()));
        // A timestamp of (code >> 8) + 3 marks a record with an inline fourth value and no bitmap
        if (timedValue.getTimestamp() == (timedValue.getCode() >> 8) + 3)
            bitmapPresent = false;
        subject.setCapacity(reader.readUInt16());
        subject.setSecond(reader.readInt16());
        subject.setFirst(reader.readInt16());
        subject.setSize(reader.readSize());
        if (!bitmapPresent)
            subject.setFourth(reader.readInt16());
        subject.setThird(reader.readInt16());
        subject.setFifth(reader.readInt16());
        subject.setTail(reader.readSize());
        if (bitmapPresent) {
            // A fresh DataBlock is installed before decoding, so the bitmap lands in an empty
            // block rather than in any stream already on the cell.
            subject.setStream(new DataBlock());
            Bitmap16Codec.readBitmap16(subject.getStream(), reader, false);
        }
    }

    @Override
    public void writeRecord(BaseValue obj, RecordWriter writer) {
        Cell subject = TypeUtil.cast(obj, ExtendedCell.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(obj).getName()));
        writer.writeUInt16(subject.getCapacity());
        writer.writeShort(subject.getSecond());
        writer.writeShort(subject.getFirst());
        writer.writeCellAddress(subject.getHead());
        // A null or empty stream counts as no bitmap, so fourth is written inline; the test at the
        // end writes the bitmap only in the opposite case, so exactly one of the two is written.
        if (subject.getStream() == null || subject.getStream().getBytes().length == 0)
            writer.writeShort(subject.getFourth());
        writer.writeShort(subject.getThird());
        writer.writeShort(subject.getFifth());
        writer.writeCellAddress(subject.getTail());
        if (subject.getStream() != null && subject.getStream().getBytes().length != 0)
            Bitmap16Codec.writeBitmap16(subject.getStream(), writer);
    }
}
