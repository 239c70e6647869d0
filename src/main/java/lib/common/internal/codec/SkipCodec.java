package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.Counter;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

/**
 * Maps a Counter to a signed 16-bit count. On read, a trailing field may follow, depending on the
 * timestamp.
 */
public class SkipCodec extends BridgeBase {

	@Override
	public void read(BaseValue value, BinaryReader reader, TimedValue timed) {
		Counter counter = TypeUtil.asType(value, Counter.class);
		if (counter == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
		}
		int count = reader.readInt16();
		counter.setCount(count);
		// A timestamp of 5 reads 4 bytes in total. A timestamp of 4 or lower reads only the 2-byte
		// count.
		if (timed.getTimestamp() > 4) {
			// trailing field, read and discarded
			reader.readUInt16();
		}
	}

	@Override
	public void write(BaseValue value, RecordWriter writer) {
		Counter counter = TypeUtil.asType(value, Counter.class);
		if (counter == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
		}
		// Only the count is written, with low 16 bits kept by the cast.
		writer.writeShort((short) counter.getCount());
	}

}
