package app.array.text;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * The UTF-32 encoding: code page 12000 little-endian, 12001 big-endian. The preamble is the byte
 * order mark when asked for at construction. Invalid input is replaced by U+FFFD.
 */
public class BaseLookupTable extends WholeRunEncoding {

    private final boolean bigEndian;
    private final boolean byteOrderMark;

    public BaseLookupTable(boolean bigEndian, boolean byteOrderMark) {
        super(bigEndian ? 12001 : 12000);
        this.bigEndian = bigEndian;
        this.byteOrderMark = byteOrderMark;
    }

    private Charset javaCharset() {
        return bigEndian ? Charset.forName("UTF-32BE") : Charset.forName("UTF-32LE");
    }

    private CharsetEncoder encoder() {
        return javaCharset().newEncoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
                .replaceWith(bigEndian ? new byte[] { 0, 0, (byte) 0xFF, (byte) 0xFD } : new byte[] { (byte) 0xFD, (byte) 0xFF, 0, 0 });
    }

    private CharsetDecoder decoder() {
        return javaCharset().newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE).replaceWith("\uFFFD");
    }

    @Override
    protected byte[] encode(char[] chars, int charIndex, int charCount) {
        return encode(encoder(), chars, charIndex, charCount, "Unable to translate Unicode character to UTF-32.");
    }

    @Override
    protected char[] decode(byte[] bytes, int byteIndex, int byteCount) {
        return decode(decoder(), bytes, byteIndex, byteCount, "Unable to translate bytes from UTF-32.");
    }

    /**
     * The byte order mark U+FEFF in the byte order of the encoding, when asked for.
     */
    @Override
    public byte[] getPreamble() {
        if (!byteOrderMark)
            return new byte[0];
        return bigEndian ? new byte[] { 0, 0, (byte) 0xFE, (byte) 0xFF } : new byte[] { (byte) 0xFF, (byte) 0xFE, 0, 0 };
    }

    /**
     * A copy with the same settings.
     */
    @Override
    public Object produce() {
        return new BaseLookupTable(bigEndian, byteOrderMark);
    }
}
