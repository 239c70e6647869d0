/*
 * Reads and writes a DelegatingIntHolder's value as one unsigned 16-bit field. It differs from the
 * plain integer codec only on the read side: after storing the value it hands that same value to
 * the reader's releaseId, so the reader is given each id as it is decoded.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.DelegatingIntHolder;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

public class ReferenceCodec extends ObjectRecordHandler {

    @Override
    public void readRecord(BaseValue obj, BinaryReader reader, TimedValue timedValue) {
        DelegatingIntHolder subject = TypeUtil.cast(obj, DelegatingIntHolder.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(obj).getName()));
        subject.setValue(reader.readUInt16());
        // This call must follow setValue, because it takes the value just read back through the
        // holder's getter.
        reader.releaseId(subject.getValue());
    }

    @Override
    public void writeRecord(BaseValue obj, RecordWriter writer) {
        DelegatingIntHolder subject = TypeUtil.cast(obj, DelegatingIntHolder.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(obj).getName()));
        writer.writeUInt16(subject.getValue());
    }
}
