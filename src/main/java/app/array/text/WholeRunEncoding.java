package app.array.text;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * A code page encoding that translates each call's characters or bytes as one whole run and keeps
 * no state between calls. The subclass says how a run is encoded and decoded.
 */
public abstract class WholeRunEncoding extends CodePageEncoding {

    protected WholeRunEncoding(int codePage) {
        super(codePage);
    }

    protected abstract byte[] encode(char[] chars, int charIndex, int charCount);

    protected abstract char[] decode(byte[] bytes, int byteIndex, int byteCount);

    /**
     * The run encoded by a Java charset encoder; a failure throws with the given message.
     */
    protected static byte[] encode(CharsetEncoder encoder, char[] chars, int charIndex, int charCount, String message) {
        try {
            ByteBuffer out = encoder.encode(CharBuffer.wrap(chars, charIndex, charCount));
            byte[] bytes = new byte[out.remaining()];
            out.get(bytes);
            return bytes;
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException(message, e);
        }
    }

    /**
     * The run decoded by a Java charset decoder; a failure throws with the given message.
     */
    protected static char[] decode(CharsetDecoder decoder, byte[] bytes, int byteIndex, int byteCount, String message) {
        try {
            CharBuffer out = decoder.decode(ByteBuffer.wrap(bytes, byteIndex, byteCount));
            char[] chars = new char[out.remaining()];
            out.get(chars);
            return chars;
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException(message, e);
        }
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        return encode(chars, charIndex, charCount).length;
    }

    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        byte[] encoded = encode(chars, charIndex, charCount);
        System.arraycopy(encoded, 0, bytes, byteIndex, encoded.length);
        return encoded.length;
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        return decode(bytes, byteIndex, byteCount).length;
    }

    @Override
    public int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        char[] decoded = decode(bytes, byteIndex, byteCount);
        System.arraycopy(decoded, 0, chars, charIndex, decoded.length);
        return decoded.length;
    }

    /**
     * An encoder that keeps no state between calls: each call encodes the characters it is given.
     */
    @Override
    public BoolDecoder getCodePageInfo() {
        return new BoolDecoder() {
            @Override
            public int getByteCount(char[] chars, int index, int count, boolean flush) {
                return WholeRunEncoding.this.getByteCount(chars, index, count);
            }

            @Override
            public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
                return encodeChars(chars, charIndex, charCount, bytes, byteIndex);
            }
        };
    }
}
