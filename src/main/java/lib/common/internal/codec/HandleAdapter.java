/*
 * Reads and writes a single rectangle-valued state for a value fetched as a PairLeaf and held as a
 * StateHolder. readRecord stores the result of reader.readBoundsFlipped(), and writeRecord passes
 * the stored state to writeRectangleSwapped.
 */
package lib.common.internal.codec;

import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;
import lib.common.model.BaseValue;
import lib.common.model.PairLeaf;
import lib.common.model.StateHolder;
import lib.common.model.TimedValue;

public class HandleAdapter extends ObjectRecordHandler {
    @Override
    public void readRecord(final BaseValue value, final BinaryReader reader, final TimedValue dt) {
        final StateHolder item = TypeUtil.getAs(value, PairLeaf.class);
        // A value that getAs cannot return as a PairLeaf fails here with both class names in the
        // message, in read and write alike.
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't read object " , ObjectChecks.classOf(value).getName()));
        }
        item.setState(reader.readBoundsFlipped());
    }

    @Override
    public void writeRecord(final BaseValue value, final RecordWriter writer) {
        final StateHolder item = TypeUtil.getAs(value, PairLeaf.class);
        if (item == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName()
                    , " don't write object " , ObjectChecks.classOf(value).getName()));
        }
        // Keep this call paired with readBoundsFlipped in readRecord; changing only one side
        // alters the layout that a round trip relies on.
        writer.writeRectangleSwapped(item.getState());
    }
}
