package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.Tally;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

/**
 * Maps a Tally count to a signed 16-bit field.
 */
public class ShortCodec extends BridgeBase {

	@Override
	public void read(BaseValue value, BinaryReader reader, TimedValue timed) {
		// A wrong type throws before any byte is read or written.
		Tally tally = TypeUtil.asType(value, Tally.class);
		if (tally == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
		}
		// Any value read here fits in a short, so it round-trips unchanged.
		int count = reader.readInt16();
		tally.setCount(count);
	}

	@Override
	public void write(BaseValue value, RecordWriter writer) {
		Tally tally = TypeUtil.asType(value, Tally.class);
		if (tally == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
		}
		// The cast keeps only the low 16 bits. A count of 40000 is written as -25536.
		writer.writeShort((short) tally.getCount());
	}

}
