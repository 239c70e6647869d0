package app.lib.port.compat.core.internal.text.encoding;

import app.array.text.FallbackBuffer;
import app.array.text.PdfDocumentContext;

/**
 * Encodes chars to a multi-byte code page one code point at a time (encodeCodePoint). A high
 * surrogate followed by a low one is encoded as a pair; a lone surrogate and a char the code page
 * cannot hold go to the fallback.
 */
public abstract class MultiByteEncoder {
    protected PdfDocumentContext fallback;

    protected MultiByteEncoder(PdfDocumentContext fallback) {
        this.fallback = fallback;
    }

    protected abstract int getMaxByteCount(int count);

    protected abstract void encodeSurrogatePair(EncodeBuffer writer, char highSurrogate, char lowSurrogate);

    protected abstract void encodeCodePoint(EncodeBuffer writer, int unicodePoint);

    protected abstract void encodeChar(EncodeBuffer writer, char character);

    public int getBytes(char[] chars, int index, int count, byte[] bytes, int byteIndex) {
        EncodeBuffer writer = new EncodeBuffer(chars, index, count, bytes, byteIndex);
        while (writer.index < writer.limit) {
            encodeCodePoint(writer, chars[writer.index++]);
        }
        return writer.getByteCount();
    }

    public int getByteCount(char[] chars, int index, int count) {
        return getBytes(chars, index, count, null, 0);
    }

    /** A surrogate just read: a pair when a low surrogate follows a high one, else the fallback. */
    protected void encodeSurrogate(EncodeBuffer writer, char surrogate) {
        if (Character.isHighSurrogate(surrogate) && writer.index < writer.limit
                && Character.isLowSurrogate(writer.chars[writer.index])) {
            encodeSurrogatePair(writer, surrogate, writer.chars[writer.index++]);
        } else {
            fallbackChar(writer, surrogate, writer.index - 1);
        }
    }

    /** Encodes the chars the fallback gives for the char at index. */
    protected void fallbackChar(EncodeBuffer writer, char character, int index) {
        FallbackBuffer fallbackBuffer = fallback.createFallbackBuffer();
        if (fallbackBuffer.fallback(character, index)) {
            while (fallbackBuffer.getRemaining() > 0) {
                char replacement = fallbackBuffer.getNextChar();
                if (replacement != character) {
                    encodeChar(writer, replacement);
                }
            }
        }
    }
}
