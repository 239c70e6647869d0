package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.Grid2;
import lib.common.model.TimedValue;

/**
 * Serializer for {@link Grid2} records.
 */
public class RectHandler2 extends ObjectRecordHandler {
    /**
     * <p>
     * Reads the count, height and width of the record.
     * </p>
     * @param record  the target record object
     * @param reader  the BinaryReader instance
     * @param handler the read context
     */
    @Override
    public void readRecord(BaseValue record, BinaryReader reader, TimedValue handler) {
        // The cast yields null for a record that is not a Grid2, and such a record is rejected
        // below with the handler and record class names.
        Grid2 metaRecord = TypeUtil.castTo(record, Grid2.class);
        if (metaRecord == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(
                    ObjectChecks.classOf(this).getName(),
                    " don't read object ",
                    ObjectChecks.classOf(record).getName()));
        }

        // Field order must match writeRecord: a 3-byte count, then a 2-byte height and a 2-byte
        // width, 7 bytes in all.
        metaRecord.setCount(reader.readInt24());
        metaRecord.setHeight(reader.readInt16());
        metaRecord.setWidth(reader.readInt16());
    }

    /**
     * <p>
     * Writes the count, height and width of the record.
     * </p>
     * @param record the target record object
     * @param writer the RecordWriter instance
     */
    @Override
    public void writeRecord(BaseValue record, RecordWriter writer) {
        Grid2 metaRecord = TypeUtil.castTo(record, Grid2.class);
        if (metaRecord == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(
                    ObjectChecks.classOf(this).getName(),
                    " don't write object ",
                    ObjectChecks.classOf(record).getName()));
        }

        // The count takes 3 bytes on disk, and height and width follow in the same order
        // readRecord expects.
        writer.writeUInt24(metaRecord.getCount());
        writer.writeShort(metaRecord.getHeight());
        writer.writeShort(metaRecord.getWidth());
    }
}
