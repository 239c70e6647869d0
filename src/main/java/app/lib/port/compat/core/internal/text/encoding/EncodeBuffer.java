package app.lib.port.compat.core.internal.text.encoding;

/**
 * The chars a MultiByteEncoder reads, index being the next one, and the bytes it writes; with no
 * byte array the bytes are only counted.
 */
public final class EncodeBuffer {
    final char[] chars;
    public int index;
    final int limit;
    private final byte[] bytes;
    private final int byteStart;
    private int byteIndex;

    EncodeBuffer(char[] chars, int index, int count, byte[] bytes, int byteIndex) {
        this.chars = chars;
        this.index = index;
        this.limit = index + count;
        this.bytes = bytes;
        this.byteStart = byteIndex;
        this.byteIndex = byteIndex;
    }

    public void append(byte b) {
        if (bytes != null) {
            bytes[byteIndex] = b;
        }
        byteIndex++;
    }

    int getByteCount() {
        return byteIndex - byteStart;
    }
}
