/*
 * Handles records for Effect objects, reached through the RefHolder interface. Reading stores a
 * size-encoded value from the reader into the holder, and writing emits the holder's point as a
 * cell address.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.Effect;
import lib.common.model.RefHolder;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

public class SimpleValueCodec extends ObjectRecordHandler {
    @Override
    public void readRecord(BaseValue obj, BinaryReader reader, TimedValue timedValue) {
        // The cast targets Effect, not RefHolder, so this codec accepts only Effect even though it
        // uses only RefHolder methods; any other RefHolder raises the exception.
        RefHolder subject = TypeUtil.cast(obj, Effect.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(obj).getName()));
        subject.setValue(reader.readSize());
    }

    @Override
    public void writeRecord(BaseValue obj, RecordWriter writer) {
        RefHolder subject = TypeUtil.cast(obj, Effect.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(obj).getName()));
        writer.writeCellAddress(subject.getPoint());
    }
}
