package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.metafile.RecordSerializer;
import app.metafile.WmfRegistry;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.RowHandler;
import lib.common.model.TimedValue;

/**
 * Serializer for {@link RowHandler} records; the nested object is handled by
 * the serializer registered for the record's type.
 */
public class RecordTableHandler extends ObjectRecordHandler {
    /**
     * <p>
     * Reads the type and the nested object of the record.
     * </p>
     * @param record  the target record object
     * @param reader  the BinaryReader instance
     * @param handler the read context
     */
    @Override
    public void readRecord(BaseValue record, BinaryReader reader, TimedValue handler) {
        RowHandler metaRecord = TypeUtil.castTo(record, RowHandler.class);
        if (metaRecord == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(
                    ObjectChecks.classOf(this).getName(),
                    " don't read object ",
                    ObjectChecks.classOf(record).getName()));
        }

        // This 16-bit value is the type code used to look up the serializer for the nested object.
        metaRecord.setRows(reader.readInt16());
        WmfRegistry.forType(metaRecord.getRows());
        // The nested object is decoded by its type's serializer, using the same reader position
        // and read context.
        metaRecord.setHandler(WmfRegistry.forType(metaRecord.getRows()).read(reader, handler));
    }

    /**
     * <p>
     * Writes the type and the nested object of the record.
     * </p>
     * @param record the target record object
     * @param writer the RecordWriter instance
     */
    @Override
    public void writeRecord(BaseValue record, RecordWriter writer) {
        RowHandler metaRecord = TypeUtil.castTo(record, RowHandler.class);
        if (metaRecord == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(
                    ObjectChecks.classOf(this).getName(),
                    " don't write object ",
                    ObjectChecks.classOf(record).getName()));
        }

        // The serializer is looked up from the stored type code, so the type written next and the
        // nested payload stay consistent.
        RecordSerializer serializer = WmfRegistry.forType(metaRecord.getRows());
        // The type has to come before the nested object, because readRecord reads it first to
        // choose the serializer. The cast keeps only the low 16 bits.
        writer.writeShort((short) metaRecord.getRows());
        serializer.write(metaRecord.getHandler(), writer);
    }
}
