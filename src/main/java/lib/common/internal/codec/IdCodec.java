/*
 * Reads and writes an IntHolder's value as one unsigned 16-bit field, overriding the record
 * handler's read and write hooks. Both directions cast the incoming object first and throw
 * ArgumentRangeException when it is not an IntHolder.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.IntHolder;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

public class IdCodec extends ObjectRecordHandler {

    @Override
    public void readRecord(BaseValue obj, BinaryReader reader, TimedValue timedValue) {
        // A null result from the cast means obj is not an IntHolder; the exception message joins
        // this codec's class name with obj's class name.
        IntHolder subject = TypeUtil.cast(obj, IntHolder.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(obj).getName()));
        // The field width here must match the writeUInt16 in writeRecord, or a written record will
        // not read back.
        subject.setValue(reader.readUInt16());
    }

    @Override
    public void writeRecord(BaseValue obj, RecordWriter writer) {
        IntHolder subject = TypeUtil.cast(obj, IntHolder.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(obj).getName()));
        writer.writeUInt16(subject.getValue());
    }

}
