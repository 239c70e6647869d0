/*
 * Moves a reference holder's cell between the object model and the binary stream. Reading takes a
 * size value from the reader and keeps only its cell. Writing emits the cell of the holder's
 * reference as a cell address. Values that are not a ReferenceHolder are rejected with
 * ArgumentRangeException.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.ReferenceHolder;
import lib.common.model.TimedValue;

public class FlagCodec extends ObjectRecordHandler {

    @Override
    public void readRecord(BaseValue value, BinaryReader reader, TimedValue timedValue) {
        RefHolder refHolder = TypeUtil.cast(value, ReferenceHolder.class);
        if (refHolder == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
        }
        // Only the cell of the size that was read is stored; nothing else from that size object
        // reaches the holder.
        refHolder.setCell(reader.readSize().getCell());
    }

    @Override
    public void writeRecord(BaseValue value, RecordWriter writer) {
        RefHolder refHolder = TypeUtil.cast(value, ReferenceHolder.class);
        if (refHolder == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
        }
        // The written cell comes from the holder's reference through getRef(), while reading
        // stores the cell on the holder through setCell.
        writer.writeCellAddress(refHolder.getRef().getCell());
    }
}
