/*
 * Handles records for TableSpacer objects through the RefHolder interface, in the same shape as
 * the Effect codec: reading stores a size-encoded value in the holder, and writing emits the
 * holder's point as a cell address.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.TableSpacer;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

public class ValueCodec extends ObjectRecordHandler {

    @Override
    public void readRecord(BaseValue obj, BinaryReader reader, TimedValue timedValue) {
        // The cast targets TableSpacer, so any other RefHolder raises ArgumentRangeException
        // naming both this codec's class and obj's class.
        RefHolder subject = TypeUtil.cast(obj, TableSpacer.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(obj).getName()));
        subject.setValue(reader.readSize());
    }

    @Override
    public void writeRecord(BaseValue obj, RecordWriter writer) {
        RefHolder subject = TypeUtil.cast(obj, TableSpacer.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(obj).getName()));
        writer.writeCellAddress(subject.getPoint());
    }

}
