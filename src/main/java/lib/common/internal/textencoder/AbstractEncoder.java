/*
 * Drives an encoder over a span of chars. encode checks its arguments, builds an EncodeContext
 * through the createState hook, and calls the subclass's encodeUnit until the char cursor reaches
 * its limit. It then runs finish and returns how many bytes were written. The fallback buffer made
 * from the table is held for the encoder's life.
 */
package lib.common.internal.textencoder;

import encoding.charset.EncoderFallback2;
import encoding.charset.EncoderFallbackBuffer;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;

public abstract class AbstractEncoder {
	protected EncoderFallback2 table; 
	protected EncoderFallbackBuffer pending;

	protected AbstractEncoder(EncoderFallback2 table) {
		this.table = table;
		pending = table.createFallbackBuffer();
	}

	/**
	 * Counts bytes by encoding into a scratch array sized by maxByteCount; the bytes themselves
	 * are thrown away.
	 */
	public int getBytes(char[] chars, int index, int count, boolean flush) {
		return encode(chars, index, count, new byte[maxByteCount(count)], 0, flush);
	}

	protected abstract int maxByteCount(int charCount);

	public int encodeAll(char[] chars, int charIndex, int charCount) {
		return getBytes(chars, charIndex, charCount, true);
	}

	public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
		if (chars == null) throw new ArgumentNullException("chars");
		if (bytes == null) throw new ArgumentNullException("bytes");
		// charIndex may equal chars.length, but only when charCount is zero.
		if (charIndex < 0 || charIndex > chars.length) throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
		if (charCount < 0 || charCount > chars.length - charIndex) throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
		if (byteIndex < 0 || byteIndex > bytes.length) throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
		// Without flush, returns before createState, so a subclass's held state is kept for the next call.
		if (charCount == 0 && !flush) return 0;

		EncodeContext context = createState(chars, charIndex, charCount, bytes, byteIndex, flush);

		while (context.charPos < context.charLimit) encodeUnit(context);
		finish(context);
		// Counts only the bytes written in this call: starting at byteIndex 4 and ending at
		// bytePos 10 gives 6.
		return context.bytePos-byteIndex;
	}

	public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
		return encode(chars, charIndex, charCount, bytes, byteIndex, true);
	}

	protected void finish(EncodeContext context) {
	}

	protected EncodeContext createState(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
		return new EncodeContext(chars, charIndex, charCount, bytes, byteIndex, flush);
	}

	protected abstract void encodeUnit(EncodeContext context);
}
