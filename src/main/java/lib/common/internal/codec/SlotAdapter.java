/*
 * Stores a Range2 as two unsigned 16-bit fields, low then high, four bytes in all. readRecord and
 * writeRecord use the same order, and both reject values that getAs cannot return as a Range2.
 */
package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;
import lib.common.model.BaseValue;
import lib.common.model.Range2;
import lib.common.model.TimedValue;

public class SlotAdapter extends ObjectRecordHandler {
    @Override
    public void readRecord(final BaseValue value, final BinaryReader reader, final TimedValue dt) {
        final Range2 item = TypeUtil.getAs(value, Range2.class);
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't read object " , ObjectChecks.classOf(value).getName()));
        }
        // Order matters here: the first field read becomes low and the second becomes high, so the
        // writer must emit them in the same sequence.
        item.setLow(reader.readUInt16());
        item.setHigh(reader.readUInt16());
    }

    @Override
    public void writeRecord(final BaseValue value, final RecordWriter writer) {
        final Range2 item = TypeUtil.getAs(value, Range2.class);
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't write object " , ObjectChecks.classOf(value).getName()));
        }
        // Neither direction checks that low is below high; the pair is written exactly as stored.
        writer.writeUInt16(item.getLow());
        writer.writeUInt16(item.getHigh());
    }
}
