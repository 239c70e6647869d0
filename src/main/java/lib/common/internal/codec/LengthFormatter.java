package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.TimedValue;
import lib.common.model.ValueCounter;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

/**
 * Maps a ValueCounter to an unsigned 16-bit field.
 */
public class LengthFormatter extends BridgeBase {

	@Override
	public void read(BaseValue value, BinaryReader reader, TimedValue timed) {
		// The type check runs before any read, so a wrong value type throws before the reader
		// moves past any bytes.
		ValueCounter counter = TypeUtil.asType(value, ValueCounter.class);
		if (counter == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
		}
		// Because the read is unsigned, the stored value is always 0 to 65535, never negative.
		int length = reader.readUInt16();
		counter.setValue(length);
	}

	@Override
	public void write(BaseValue value, RecordWriter writer) {
		ValueCounter counter = TypeUtil.asType(value, ValueCounter.class);
		if (counter == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
		}
		// This must stay unsigned to match the read.
		writer.writeUInt16(counter.getValue());
	}

}
