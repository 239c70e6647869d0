/*
 * Reads and writes the state of a value that must be a CounterSubclass. It casts the incoming node
 * and copies its state from the reader or to the writer. Any other type raises
 * ArgumentRangeException naming this codec and the rejected class.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.CounterSubclass;
import lib.common.model.StateHolder;
import lib.common.model.TimedValue;

public class CounterCodec extends ObjectRecordHandler {

    @Override
    public void readRecord(BaseValue node, BinaryReader reader, TimedValue timedValue) {
        // A null result from the cast is treated as a type mismatch, and the check below turns it
        // into the exception.
        StateHolder bounds = TypeUtil.cast(node, CounterSubclass.class);
        if (bounds == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(node).getName()));
        }
        // Reading uses the flipped-bounds call and writing uses the swapped-rectangle call; keep
        // the two in step when changing either, so that a written record reads back the same.
        bounds.setState(reader.readBoundsFlipped());
    }

    @Override
    public void writeRecord(BaseValue node, RecordWriter writer) {
        StateHolder bounds = TypeUtil.cast(node, CounterSubclass.class);
        if (bounds == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(node).getName()));
        }
        writer.writeRectangleSwapped(bounds.getState());
    }
}
