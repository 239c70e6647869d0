package app.lib.port.compat.core.internal.text.decoding;

import app.array.text.DecoderFallback;
import app.array.text.FallbackBufferBase;

/**
 * Decodes a multi-byte code page one sequence at a time (decodeNext). Bytes that map to no char
 * go to the fallback. A sequence cut off at the end of the bytes goes to the fallback too, unless
 * the decoder keeps it for the next call (see BufferedDecoder).
 */
public abstract class MultiByteDecoder {
    protected DecoderFallback fallback;

    /** Bytes of a cut-off sequence kept for the next call; null when none. */
    byte[] leftover;

    boolean keepIncomplete;

    protected MultiByteDecoder(DecoderFallback fallback) {
        this.fallback = fallback;
    }

    public abstract int getMaxCharCount(int byteCount);

    protected abstract void decodeNext(DecodeBuffer buffer);

    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        DecodeBuffer buffer = new DecodeBuffer(bytes, byteIndex, byteCount, chars, charIndex);
        while (buffer.hasMoreBytes()) {
            decodeNext(buffer);
        }
        return buffer.getCharCount();
    }

    public int getCharCount(byte[] bytes, int index, int count) {
        return getChars(bytes, index, count, null, 0);
    }

    /** Hands the bytes to the fallback and writes the chars it gives. */
    protected void fallbackUnknown(DecodeBuffer buffer, byte[] unknown) {
        FallbackBufferBase fallbackBuffer = fallback.createFallbackBuffer();
        if (fallbackBuffer.fallbackBytes(unknown, buffer.index - unknown.length)) {
            while (fallbackBuffer.getRemaining() > 0) {
                buffer.append(fallbackBuffer.getNextChar());
            }
        }
    }

    /** The bytes from index to the end start a sequence that does not end here. */
    protected void handleIncomplete(DecodeBuffer buffer) {
        byte[] rest = new byte[buffer.limit - buffer.index];
        System.arraycopy(buffer.bytes, buffer.index, rest, 0, rest.length);
        buffer.index = buffer.limit;
        if (keepIncomplete) {
            leftover = rest;
        } else {
            fallbackUnknown(buffer, rest);
        }
    }
}
