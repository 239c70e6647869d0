package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.PlainRecord2;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

/**
 * Reads past filler shorts for a PlainRecord2 and sets none of its fields.
 */
public class PaddingCodec extends BridgeBase {

	@Override
	public void read(BaseValue value, BinaryReader reader, TimedValue timed) {
		// The type check runs before skipping, so a wrong type throws with the reader untouched.
		PlainRecord2 record = TypeUtil.asType(value, PlainRecord2.class);
		if (record == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
		}
		// skip the entries beyond the first three
		long remaining = timed.getTimestamp() - 3L;
		// A timestamp of 5 skips 2 shorts. A timestamp of 3 or lower skips nothing, so readShorts
		// never gets a negative count.
		if (remaining > 0L) {
			reader.readShorts((int) remaining);
		}
	}

	@Override
	public void write(BaseValue value, RecordWriter writer) {
		PlainRecord2 record = TypeUtil.asType(value, PlainRecord2.class);
		if (record == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
		}
	}

}
