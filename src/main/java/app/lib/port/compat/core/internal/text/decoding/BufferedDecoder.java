package app.lib.port.compat.core.internal.text.decoding;

import app.array.text.ChunkHandler;

/**
 * A decoder over calls: a sequence cut off at the end of one call's bytes is kept and decoded
 * with the bytes of the next call.
 */
public class BufferedDecoder extends ChunkHandler {
    private final MultiByteDecoder decoder;

    protected BufferedDecoder(MultiByteDecoder decoder) {
        this.decoder = decoder;
        decoder.keepIncomplete = true;
    }

    private byte[] withLeftover(byte[] bytes, int byteIndex, int byteCount) {
        byte[] all = new byte[decoder.leftover.length + byteCount];
        System.arraycopy(decoder.leftover, 0, all, 0, decoder.leftover.length);
        System.arraycopy(bytes, byteIndex, all, decoder.leftover.length, byteCount);
        return all;
    }

    /** Counts without changing the kept bytes. */
    @Override
    public int countChars(byte[] bytes, int byteIndex, int byteCount) {
        byte[] kept = decoder.leftover;
        try {
            if (kept == null) {
                return decoder.getCharCount(bytes, byteIndex, byteCount);
            }
            byte[] all = withLeftover(bytes, byteIndex, byteCount);
            return decoder.getCharCount(all, 0, all.length);
        } finally {
            decoder.leftover = kept;
        }
    }

    @Override
    public int decodeChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        if (decoder.leftover == null) {
            return decoder.getChars(bytes, byteIndex, byteCount, chars, charIndex);
        }
        byte[] all = withLeftover(bytes, byteIndex, byteCount);
        decoder.leftover = null;
        return decoder.getChars(all, 0, all.length, chars, charIndex);
    }
}
