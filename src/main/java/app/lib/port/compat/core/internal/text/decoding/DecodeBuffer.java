package app.lib.port.compat.core.internal.text.decoding;

/**
 * The bytes a MultiByteDecoder reads, from index up to limit, and the chars it gives; with no
 * char array the chars are only counted.
 */
public final class DecodeBuffer {
    public byte[] bytes;
    public int index;
    final int limit;
    private final char[] chars;
    private final int charStart;
    int charIndex;

    DecodeBuffer(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        this.bytes = bytes;
        this.index = index;
        this.limit = index + count;
        this.chars = chars;
        this.charStart = charIndex;
        this.charIndex = charIndex;
    }

    public boolean hasMoreBytes() {
        return index < limit;
    }

    /** Whether count more bytes follow index. */
    public boolean hasMoreBytes(int count) {
        return limit - index >= count;
    }

    public void append(char c) {
        if (chars != null) {
            chars[charIndex] = c;
        }
        charIndex++;
    }

    int getCharCount() {
        return charIndex - charStart;
    }
}
