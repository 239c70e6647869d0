package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.IntCell;
import lib.common.model.TimedValue;

/**
 * Serializer for {@link IntCell} records.
 */
public class ObjectRecordHandler2 extends ObjectRecordHandler {
    /**
     * <p>
     * Reads the record's value and the following array, then fails.
     * </p>
     * @param record  the target record object
     * @param reader  the BinaryReader instance
     * @param handler the read context
     */
    @Override
    public void readRecord(BaseValue record, BinaryReader reader, TimedValue handler) {
        // The cast yields null for a record that is not an IntCell, and such a record is rejected
        // below with the handler and record class names.
        IntCell metaRecord = TypeUtil.castTo(record, IntCell.class);
        if (metaRecord == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(
                    ObjectChecks.classOf(this).getName(),
                    " don't read object ",
                    ObjectChecks.classOf(record).getName()));
        }
        // The value is read as an unsigned 16-bit number, so it lands in 0..65535.
        metaRecord.setValue(reader.readUInt16());
        // A UInt16 count comes first, then that many 32-bit integers. Reading them moves the
        // reader past the array.
        reader.readInt32Array(reader.readUInt16());
        {throw new NullPointerException();}
    }

    /**
     * <p>
     * Writes the record's value, then fails.
     * </p>
     * @param record the target record object
     * @param writer the RecordWriter instance
     */
    @Override
    public void writeRecord(BaseValue record, RecordWriter writer) {
        IntCell metaRecord = TypeUtil.castTo(record, IntCell.class);
        if (metaRecord == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(
                    ObjectChecks.classOf(this).getName(),
                    " don't write object ",
                    ObjectChecks.classOf(record).getName()));
        }
        // The cast keeps only the low 16 bits, so a value of 65536 is written as 0.
        writer.writeShort((short) metaRecord.getValue());
        {throw new NullPointerException();}
    }

}
