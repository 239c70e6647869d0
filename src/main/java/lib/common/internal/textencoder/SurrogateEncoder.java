/*
 * Encodes chars one unit at a time, joining a high surrogate with the low surrogate after it and
 * sending lone or broken surrogates to the fallback buffer. A high surrogate that ends a call
 * without flush is held and prepended to the next call's chars.
 */
package lib.common.internal.textencoder;

import encoding.charset.EncoderFallback2;
import app.arrays.dynamic.CharUnicodeUtil;

public abstract class SurrogateEncoder extends AbstractEncoder {

	private char highSurrogate;

	protected SurrogateEncoder(EncoderFallback2 table) {
		super(table);
	}

	protected abstract void writeSurrogatePair(EncodeContext context, char high, char low);

	/**
	 * charPos already points past high, so charPos-1 is its index; a following low surrogate is
	 * consumed, and any other char is left for the next unit.
	 */
	protected final void handleHighSurrogate(EncodeContext context, char high) {
		if (!Character.isHighSurrogate(high)) {
			//Illegal high surrogate
			flushPending(context, high, context.charPos-1);
			return;
		}
		if (context.charPos >= context.charLimit) {
			if (context.endOfInput) {
				//Incomplete surrogate
				flushPending(context, high, context.charPos-1);
			} else {
				highSurrogate = high;
			}
			return;
		}
		char c = context.chars[context.charPos];
		if (!Character.isLowSurrogate(c)) {
			//Illegal low surrogate
			flushPending(context, high, context.charPos);
			return;
		}
		context.charPos++;
		writeSurrogatePair(context, high, c);
	}

	protected final void flushPending(EncodeContext context, char c, int charIndex) {
		// When fallback returns false, nothing is written for c; otherwise every replacement char
		// is encoded before the buffer is reset.
		if (pending.fallback(c, charIndex)) {
			while (pending.getRemaining() > 0) {
				writeCodePoint(context, pending.getNextChar());
			}
			pending.reset();
		}
	}

	public void resetSurrogate() {
		highSurrogate = (char)0x0000;
	}

	@Override
	protected final EncodeContext createState(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
		// Zero means no held surrogate; a held H and a call with [L] become [H, L], one pair,
		// while flushing with no chars gives [H] to the fallback.
		if (highSurrogate == 0x0000) {
			return new EncodeContext(chars, charIndex, charCount, bytes, byteIndex, flush);
		}
		// prepend the high surrogate left over from the previous call
		char[] newChars = new char[charCount+1];
		newChars[0] = highSurrogate;
		System.arraycopy(chars, charIndex, newChars, 1, charCount);
		resetSurrogate();
		return new EncodeContext(newChars, 0, newChars.length, bytes, byteIndex, flush);
	}

	protected abstract void writeCodePoint(EncodeContext context, int c);

	@Override
	protected void encodeUnit(EncodeContext context) {
		char c = context.chars[context.charPos++];
		if (CharUnicodeUtil.isSurrogate(c)) {
			handleHighSurrogate(context, c);
			return;
		}
		writeUnit(context, c);
	}

	protected void writeUnit(EncodeContext context, char c) {
		writeCodePoint(context, c);
	}
}
