package wmf.records;

import app.dex.io.BinaryReader;
import app.dex.util.access.TypeUtil;

/**
 * Reads a fixed-size header and keeps one of its 16-bit values.
 */
final class PaddingRecord {
	// The value of the padding.
	private int value;

	// Gets the stored value.
	final int getPaddingValue() {
		return TypeUtil.convert(value, 8);
	}

	// Reads the header from the stream.
	final void read(BinaryReader s) {
		s.readUInt16();
		s.readUInt16();
		s.readUInt16();
		s.readUInt32();
		// Only this field is kept, at byte offset 10; the method reads 18 bytes in all.
		value = s.readUInt16();
		s.readUInt32();
		s.readUInt16();
	}
}
