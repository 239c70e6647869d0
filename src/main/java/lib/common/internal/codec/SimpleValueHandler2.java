package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.IntProperty;
import lib.common.model.TimedValue;

/**
 * Serializer for {@link IntProperty} records.
 */
public class SimpleValueHandler2 extends ObjectRecordHandler {
    /**
     * <p>
     * Reads the record's value.
     * </p>
     * @param record  the target record object
     * @param reader  the BinaryReader instance
     * @param handler the read context
     */
    @Override
    public void readRecord(BaseValue record, BinaryReader reader, TimedValue handler) {
        // The cast yields null for a record that is not an IntProperty, and such a record is
        // rejected below with the handler and record class names.
        IntProperty metaRecord = TypeUtil.castTo(record, IntProperty.class);
        if (metaRecord == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(
                    ObjectChecks.classOf(this).getName(),
                    " don't read object ",
                    ObjectChecks.classOf(record).getName()));
        }

        // Read as unsigned, the value covers 0..65535.
        metaRecord.setValue(reader.readUInt16());
    }

    /**
     * <p>
     * Writes the record's value.
     * </p>
     * @param record the target record object
     * @param writer the RecordWriter instance
     */
    @Override
    public void writeRecord(BaseValue record, RecordWriter writer) {
        IntProperty metaRecord = TypeUtil.castTo(record, IntProperty.class);
        if (metaRecord == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(
                    ObjectChecks.classOf(this).getName(),
                    " don't write object ",
                    ObjectChecks.classOf(record).getName()));
        }

        // Writing as unsigned 16-bit mirrors readUInt16, so values in 0..65535 survive a write and
        // read.
        writer.writeUInt16(metaRecord.getValue());
    }
}
