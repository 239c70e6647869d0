/*
 * Serializes a Timing as four consecutive 16-bit fields: period and delay unsigned, then rate and
 * gain signed. readRecord and writeRecord must keep the same order and widths, since nothing in
 * the stream marks which value is which; reordering one side alone shifts every later field.
 */
package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.TimedValue;
import lib.common.model.Timing;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

public class LayoutCodec extends ObjectRecordHandler {
    @Override
    public void readRecord(BaseValue obj, BinaryReader reader, TimedValue timedValue) {
        Timing subject = TypeUtil.cast(obj, Timing.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(obj).getName()));
        // The order is period, delay, rate, gain, and writeRecord mirrors it exactly.
        subject.setPeriod(reader.readUInt16());
        subject.setDelay(reader.readUInt16());
        // Rate and gain use signed reads, so a stored 0xFFFF comes back as -1 rather than 65535.
        subject.setRate(reader.readInt16());
        subject.setGain(reader.readInt16());
    }

    @Override
    public void writeRecord(BaseValue obj, RecordWriter writer) {
        Timing subject = TypeUtil.cast(obj, Timing.class);
        if (subject == null)
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(obj).getName()));
        writer.writeUInt16(subject.getPeriod());
        writer.writeUInt16(subject.getDelay());
        writer.writeShort(subject.getRate());
        writer.writeShort(subject.getGain());
    }
}
