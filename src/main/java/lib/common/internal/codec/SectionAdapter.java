/*
 * Reads and writes an IntValue as a 24-bit number followed by a target position. readRecord keeps
 * the pivot of reader.readSize(), and writeRecord emits the target's pivot through
 * writeCellAddress.
 */
package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;
import lib.common.model.BaseValue;
import lib.common.model.IntValue;
import lib.common.model.TimedValue;

public class SectionAdapter extends ObjectRecordHandler {
    @Override
    public void readRecord(final BaseValue value, final BinaryReader reader, final TimedValue dt) {
        final IntValue item = TypeUtil.getAs(value, IntValue.class);
        // Anything getAs cannot return as an IntValue is rejected, with the handler and value
        // class names in the message.
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't read object " , ObjectChecks.classOf(value).getName()));
        }
        item.setValue(reader.readInt24());
        // Only the pivot of the size that was read is kept; the rest of that result is dropped.
        item.setTarget(reader.readSize().getPivot());
    }

    @Override
    public void writeRecord(final BaseValue value, final RecordWriter writer) {
        final IntValue item = TypeUtil.getAs(value, IntValue.class);
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't write object " , ObjectChecks.classOf(value).getName()));
        }
        writer.writeUInt24(item.getValue());
        writer.writeCellAddress(item.getTarget().getPivot());
    }
}
