/*
 * Holds the moving cursors for one encode call: chars are read from charPos up to the exclusive
 * charLimit, and bytes are appended at bytePos.
 */
package lib.common.internal.textencoder;

import app.exceptions.ArgumentRangeException;

public class EncodeContext {
	public char[] chars;
	public byte[] bytes;
	public int charPos;
	public int charLimit;
	public int bytePos;
	public boolean endOfInput;

	public EncodeContext(char[] chars, int charIndex, int charCount,
						 byte[] bytes, int byteIndex, boolean flush) {
		this.chars = chars;
		this.bytes = bytes;
		this.charPos = charIndex;
		this.charLimit = charIndex + charCount;
		this.bytePos = byteIndex;
		endOfInput = flush;
	}

	/**
	 * Throws before writing when the array is full, so bytePos never passes bytes.length.
	 */
	public void writeByte(byte value) {
		if (bytePos >= bytes.length) {				
			throw new ArgumentRangeException("Insufficient Space", "bytes");
		}
		bytes[bytePos++] = value;
	}
}
