package charset.gb18030;

import app.array.text.BoolDecoder;
import app.array.text.CodePageEncoding;
import app.array.text.GlyphMetrics;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * An encoding coded by the Java charset that the code page's GlyphMetrics record names. Bytes the
 * charset cannot read decode to "?" (see createDecoder), and characters it cannot map encode to
 * the charset's replacement bytes.
 */
public class CodePageDataEncoding extends CodePageEncoding {

    public CodePageDataEncoding(GlyphMetrics data) {
        this(data.getCodePage());
    }

    /**
     * The code page must have a GlyphMetrics record; see CodePageEncoding(int).
     */
    protected CodePageDataEncoding(int codePage) {
        super(codePage);
    }

    private CharsetEncoder createEncoder() {
        CharsetEncoder encoder = CodePageEncoding.getCharset(this).newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPLACE);
        encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        return encoder;
    }

    @Override
    public int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        CharBuffer out = CharBuffer.wrap(chars, charIndex, chars.length - charIndex);
        java.nio.charset.CharsetDecoder decoder = createDecoder();
        decoder.decode(ByteBuffer.wrap(bytes, byteIndex, byteCount), out, true);
        decoder.flush(out);
        return out.position() - charIndex;
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        try {
            return createDecoder().decode(ByteBuffer.wrap(bytes, byteIndex, byteCount)).remaining();
        } catch (CharacterCodingException e) {
            // REPLACE is set for both kinds of bad input, so the decoder does not throw this.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        try {
            return createEncoder().encode(CharBuffer.wrap(chars, charIndex, charCount)).remaining();
        } catch (CharacterCodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        ByteBuffer out = ByteBuffer.wrap(bytes, byteIndex, bytes.length - byteIndex);
        CharsetEncoder encoder = createEncoder();
        encoder.encode(CharBuffer.wrap(chars, charIndex, charCount), out, true);
        encoder.flush(out);
        return out.position() - byteIndex;
    }

    /**
     * An encoder that keeps its charset state (shift modes, a high surrogate left at the end of a
     * call) from one call to the next until a call with flush set ends the text.
     */
    @Override
    public BoolDecoder getCodePageInfo() {
        return new BoolDecoder() {
            private final CharsetEncoder encoder = createEncoder();
            private String pending = "";

            private CharBuffer input(char[] chars, int index, int count) {
                return CharBuffer.wrap(pending + new String(chars, index, count));
            }

            @Override
            public int getByteCount(char[] chars, int index, int count, boolean flush) {
                try {
                    return createEncoder().encode(input(chars, index, count)).remaining();
                } catch (CharacterCodingException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
                CharBuffer in = input(chars, charIndex, charCount);
                ByteBuffer out = ByteBuffer.wrap(bytes, byteIndex, bytes.length - byteIndex);
                encoder.encode(in, out, flush);
                if (flush) {
                    encoder.flush(out);
                    encoder.reset();
                    pending = "";
                } else {
                    pending = in.toString();
                }
                return out.position() - byteIndex;
            }

            @Override
            public void reset() {
                super.reset();
                encoder.reset();
                pending = "";
            }
        };
    }

    /**
     * A new instance of the same code page.
     */
    @Override
    public Object produce() {
        if (getClass() == CodePageDataEncoding.class) {
            return new CodePageDataEncoding(getCodePage());
        }
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
