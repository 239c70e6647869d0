/*
 * Serializes a RefHolder to and from a binary record: reading stores the reader's size value into
 * the holder, and writing emits the holder's point as a cell address. Both directions first cast
 * the incoming BaseValue to RefHolder. When that cast yields null they throw
 * ArgumentRangeException, whose message joins this handler's class name with the value's class
 * name.
 */
package app.core.lib.runtime.doc.engine.codec;

import lib.common.internal.codec.ObjectRecordHandler;
import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.TimedValue;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class BitmapInfo extends ObjectRecordHandler {
    @Override
    public void readRecord(BaseValue value, BinaryReader reader, TimedValue context) {
        RefHolder daValue = TypeUtil.cast(value, RefHolder.class);
        if (daValue == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't read object ", ObjectChecks.classOf(value).getName()));
        // The stored value is replaced, not merged, and the context argument is not consulted.
        daValue.setValue(reader.readSize());
    }

    @Override
    public void writeRecord(BaseValue value, RecordWriter writer) {
        RefHolder daValue = TypeUtil.cast(value, RefHolder.class);
        if (daValue == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't write object ", ObjectChecks.classOf(value).getName()));
        // The point is written through writeCellAddress, the layout readSize reads back.
        writer.writeCellAddress(daValue.getPoint());
    }
}
