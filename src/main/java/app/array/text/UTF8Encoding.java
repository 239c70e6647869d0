package app.array.text;

import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * The UTF-8 encoding, code page 65001. The preamble is the byte order mark EF BB BF when asked
 * for at construction. Invalid input is replaced by U+FFFD, or throws when asked for.
 */
public class UTF8Encoding extends WholeRunEncoding {

    private final boolean emitIdentifier;
    private final boolean throwOnInvalid;

    public UTF8Encoding() {
        this(false, false);
    }

    public UTF8Encoding(boolean encoderShouldEmitUTF8Identifier) {
        this(encoderShouldEmitUTF8Identifier, false);
    }

    public UTF8Encoding(boolean encoderShouldEmitUTF8Identifier, boolean throwOnInvalidBytes) {
        super(65001);
        this.emitIdentifier = encoderShouldEmitUTF8Identifier;
        this.throwOnInvalid = throwOnInvalidBytes;
    }

    private CharsetEncoder encoder() {
        CodingErrorAction action = throwOnInvalid ? CodingErrorAction.REPORT : CodingErrorAction.REPLACE;
        return StandardCharsets.UTF_8.newEncoder().onMalformedInput(action).onUnmappableCharacter(action)
                .replaceWith(new byte[] { (byte) 0xEF, (byte) 0xBF, (byte) 0xBD });
    }

    private CharsetDecoder decoder() {
        CodingErrorAction action = throwOnInvalid ? CodingErrorAction.REPORT : CodingErrorAction.REPLACE;
        return StandardCharsets.UTF_8.newDecoder().onMalformedInput(action).onUnmappableCharacter(action)
                .replaceWith("\uFFFD");
    }

    @Override
    protected byte[] encode(char[] chars, int charIndex, int charCount) {
        return encode(encoder(), chars, charIndex, charCount, "Unable to translate Unicode character to the UTF-8 code page.");
    }

    @Override
    protected char[] decode(byte[] bytes, int byteIndex, int byteCount) {
        return decode(decoder(), bytes, byteIndex, byteCount, "Unable to translate bytes to the UTF-8 code page.");
    }

    @Override
    public byte[] getPreamble() {
        return emitIdentifier ? new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF } : new byte[0];
    }

    /**
     * A copy with the same settings.
     */
    @Override
    public Object produce() {
        return new UTF8Encoding(emitIdentifier, throwOnInvalid);
    }
}
