package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.ShortValueBox;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

/**
 * Maps a ShortValueBox to a signed 16-bit field.
 */
public class LongCodec extends BridgeBase {

	@Override
	public void read(BaseValue value, BinaryReader reader, TimedValue timed) {
		// A wrong type throws ArgumentRangeException naming both classes before any byte is
		// consumed.
		ShortValueBox box = TypeUtil.asType(value, ShortValueBox.class);
		if (box == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
		}
		// Because the read is signed, the stored value is always -32768 to 32767.
		box.setValue(reader.readInt16());
	}

	@Override
	public void write(BaseValue value, RecordWriter writer) {
		ShortValueBox box = TypeUtil.asType(value, ShortValueBox.class);
		if (box == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
		}
		// This must stay signed to match readInt16, so a value read here writes back unchanged.
		writer.writeShort(box.getValue());
	}

}
