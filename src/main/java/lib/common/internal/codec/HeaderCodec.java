/*
 * Serialises a buffer header as a 16-bit size, a 24-bit length and 16-bit flags, in that order,
 * which is 2 + 3 + 2 bytes. Reading first lets the base SingleSetHandler consume its fields and
 * then fills the holder's buffer. Writing emits only the three header fields and does not call the
 * base write.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.BufferHolder;
import lib.common.model.TimedValue;

public class HeaderCodec extends SingleSetHandler {

    @Override
    public void read(BaseValue value, BinaryReader reader, TimedValue timedValue) {
        BufferHolder headerReference = TypeUtil.cast(value, BufferHolder.class);
        if (headerReference == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
        }
        // The base fields come first in the stream, so this call must run before the three header
        // reads below, or they would start at the wrong offset.
        super.read(headerReference, reader, timedValue);
        headerReference.getBuffer().setSize(reader.readInt16());
        headerReference.getBuffer().setLength(reader.readInt24());
        headerReference.getBuffer().setFlags(reader.readInt16());
    }

    @Override
    public void write(BaseValue value, RecordWriter writer) {
        BufferHolder headerReference = TypeUtil.cast(value, BufferHolder.class);
        if (headerReference == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
        }
        // Size and flags are narrowed to short, so values outside -32768..32767 keep only their
        // low 16 bits; for example, a size of 40000 is written with the bits of -25536.
        writer.writeShort((short) headerReference.getBuffer().getSize());
        writer.writeUInt24(headerReference.getBuffer().getLength());
        writer.writeShort((short) headerReference.getBuffer().getFlags());
    }
}
