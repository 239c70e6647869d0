package encoding.charset;

import app.array.text.UTF8Encoding;

/**
 * The UTF-8 encoding, code page 65001. The preamble is the byte order mark EF BB BF when asked
 * for at construction. Invalid input is replaced by U+FFFD, or throws when asked for. The
 * translation itself is UTF8Encoding's.
 */
public class BlockContext extends CodePage {

    private final UTF8Encoding utf8;

    public BlockContext() {
        this(false, false);
    }

    public BlockContext(boolean encoderShouldEmitUTF8Identifier) {
        this(encoderShouldEmitUTF8Identifier, false);
    }

    public BlockContext(boolean encoderShouldEmitUTF8Identifier, boolean throwOnInvalidBytes) {
        super(65001);
        this.utf8 = new UTF8Encoding(encoderShouldEmitUTF8Identifier, throwOnInvalidBytes);
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        return utf8.getByteCount(chars, charIndex, charCount);
    }

    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return utf8.encodeChars(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        return utf8.getCharCount(bytes, byteIndex, byteCount);
    }

    @Override
    public int decodeChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return utf8.decodeBytes(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public byte[] getPreamble() {
        return utf8.getPreamble();
    }
}
