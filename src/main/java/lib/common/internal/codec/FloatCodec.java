package lib.common.internal.codec;

import lib.common.model.BaseValue;
import lib.common.model.IntBox;
import lib.common.model.TimedValue;
import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

/**
 * Maps an IntBox to an unsigned 16-bit integer field. No floating-point conversion happens here.
 */
public class FloatCodec extends BridgeBase {

	@Override
	public void read(BaseValue value, BinaryReader reader, TimedValue timed) {
		// The type check comes first, so a mismatched value throws without touching the reader.
		IntBox box = TypeUtil.asType(value, IntBox.class);
		if (box == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
		}
		// Unsigned read: the bytes FF FF give 65535, not -1.
		int number = reader.readUInt16();
		box.setValue(number);
	}

	@Override
	public void write(BaseValue value, RecordWriter writer) {
		IntBox box = TypeUtil.asType(value, IntBox.class);
		if (box == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
		}
		// This must stay unsigned to match the read.
		writer.writeUInt16(box.getValue());
	}
	
}
