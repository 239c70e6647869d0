package app.array.text;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * The UTF-16 encoding: code page 1200 little-endian, 1201 big-endian. The preamble is the byte
 * order mark when asked for at construction. Invalid input is replaced by U+FFFD.
 */
public class UTF16Encoding extends WholeRunEncoding {

    private final boolean bigEndian;
    private final boolean byteOrderMark;

    public UTF16Encoding(boolean bigEndian, boolean byteOrderMark) {
        super(bigEndian ? 1201 : 1200);
        this.bigEndian = bigEndian;
        this.byteOrderMark = byteOrderMark;
    }

    private Charset javaCharset() {
        return bigEndian ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_16LE;
    }

    private CharsetEncoder encoder() {
        return javaCharset().newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
                .replaceWith(bigEndian ? new byte[] { (byte) 0xFF, (byte) 0xFD } : new byte[] { (byte) 0xFD, (byte) 0xFF });
    }

    private CharsetDecoder decoder() {
        return javaCharset().newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE).replaceWith("\uFFFD");
    }

    @Override
    protected byte[] encode(char[] chars, int charIndex, int charCount) {
        return encode(encoder(), chars, charIndex, charCount, "Unable to translate Unicode character to UTF-16.");
    }

    @Override
    protected char[] decode(byte[] bytes, int byteIndex, int byteCount) {
        return decode(decoder(), bytes, byteIndex, byteCount, "Unable to translate bytes from UTF-16.");
    }

    /**
     * The byte order mark U+FEFF in the byte order of the encoding, when asked for.
     */
    @Override
    public byte[] getPreamble() {
        if (!byteOrderMark)
            return new byte[0];
        return bigEndian ? new byte[] { (byte) 0xFE, (byte) 0xFF } : new byte[] { (byte) 0xFF, (byte) 0xFE };
    }

    /**
     * A copy with the same settings.
     */
    @Override
    public Object produce() {
        return new UTF16Encoding(bigEndian, byteOrderMark);
    }
}
