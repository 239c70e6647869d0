/*
 * Converts a link holder's link to and from a record made of a 16-bit unsigned kind, a position
 * and a 24-bit count. Reading runs the SingleSetHandler base read first and then fills the link.
 * Writing emits the kind, the link's cell through the swapped cell-address writer, and the count.
 * Values that are not a LinkHolder raise ArgumentRangeException.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.LinkHolder;
import lib.common.model.TimedValue;

public class LeafCodec extends SingleSetHandler {

    @Override
    public void read(BaseValue value, BinaryReader reader, TimedValue timedValue) {
        LinkHolder leafReference = TypeUtil.cast(value, LinkHolder.class);
        if (leafReference == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
        }
        // The base fields come before the link fields in the stream, so this call must come first
        // for the kind, position and count reads to line up.
        super.read(value, reader, timedValue);
        leafReference.getLink().setKind(reader.readUInt16());
        leafReference.getLink().setPosition(reader.readIntPoint());
        leafReference.getLink().setCount(reader.readInt24());
    }

    @Override
    public void write(BaseValue value, RecordWriter writer) {
        LinkHolder leafReference = TypeUtil.cast(value, LinkHolder.class);
        if (leafReference == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
        }
        writer.writeUInt16(leafReference.getLink().getKind());
        writer.writeCellAddressSwapped(leafReference.getLink().getCell());
        // The count is written in 24 bits to match readInt24 on the read side; bits above 24 are
        // not carried.
        writer.writeUInt24(leafReference.getLink().getCount());
    }
}
