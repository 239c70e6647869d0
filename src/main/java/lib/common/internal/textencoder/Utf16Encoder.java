/*
 * Writes each UTF-16 code unit as two bytes in the chosen byte order; surrogate pairs go out unit
 * by unit.
 */
package lib.common.internal.textencoder;

import encoding.charset.EncoderFallback2;

    public class Utf16Encoder extends SurrogateEncoder {

	private boolean bigEndian;

	public Utf16Encoder(boolean bigEndian, EncoderFallback2 table) {
		super(table);
		this.bigEndian = bigEndian;
	}

	@Override
	public int getBytes(char[] chars, int index, int count, boolean flush) {
		// Gives two bytes per char from count alone, with no encoding and no argument checks.
		return count << 1;
	}

	@Override
	protected int maxByteCount(int charCount) {
		return (charCount+1) << 1;
	}

	@Override
	protected final void writeSurrogatePair(EncodeContext context, char high, char low) {
		writeCodePoint(context, high);
		writeCodePoint(context, low);
	}

	@Override
	protected final void writeCodePoint(EncodeContext context, int c) {
		// For 0x00E9, big-endian writes 0x00 then 0xE9, and little-endian writes 0xE9 then 0x00.
		if (bigEndian) context.writeByte((byte)(c >> 8));
		else {
			context.writeByte((byte)c);
			c >>= 8;
		}
		context.writeByte((byte)c);
	}
}
