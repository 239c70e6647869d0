/*
 * Serializes a PriorityRecord as a 16-bit integer. readRecord stores reader.readInt16() as the
 * priority, and writeRecord emits getPriority() through writeShort, so the two calls round-trip
 * the same two-byte field. A value that does not cast to PriorityRecord is rejected with
 * ArgumentRangeException naming both classes.
 */
package app.core.lib.runtime.doc.engine.codec;

import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.PriorityRecord;
import lib.common.model.TimedValue;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class ByteAccumulator extends ObjectRecordHandler {
    @Override
    public void readRecord(BaseValue value, BinaryReader reader, TimedValue context) {
        PriorityRecord daValue = TypeUtil.cast(value, PriorityRecord.class);
        if (daValue == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't read object ", ObjectChecks.classOf(value).getName()));
        daValue.setPriority(reader.readInt16());
    }

    @Override
    public void writeRecord(BaseValue value, RecordWriter writer) {
        PriorityRecord daValue = TypeUtil.cast(value, PriorityRecord.class);
        if (daValue == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't write object ", ObjectChecks.classOf(value).getName()));
        // The width written here must match the readInt16 in readRecord, or stored priorities
        // would not read back.
        writer.writeShort(daValue.getPriority());
    }
}
