/*
 * Encodes and decodes char and byte arrays for a code page by checking arguments first and then
 * delegating. Encoding and byte counting go to the object from getCodePageInfo, while decoding and
 * char counting go to the object from getEncoder. The public array-returning methods size a
 * scratch buffer with getMaxByteCount or getMaxCharCount, run the unchecked encodeChars or
 * decodeBytes into it, and copy the used prefix into an exactly sized result. Subclasses fix the
 * code page through the constructor.
 */
package charset.gb18030;

import app.array.ArgumentOutOfRangeException2;
import app.array.NullArgumentException;
import app.array.text.CodePageEncoding;

abstract class DoubleByteCodecBase extends CodePageEncoding {

    protected DoubleByteCodecBase(int codePage) {
        super(codePage);
    }

    @Override
    public byte[] getBytes(char[] chars) {
        if (chars == null)
            throw new NullArgumentException("chars");

        // Covers the whole array by passing its full range to the three-argument overload, which
        // does the remaining range checks.
        return getBytes(chars, 0, chars.length);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null)
            throw new NullArgumentException("chars");

        if (index < 0 || index > chars.length)
            throw new ArgumentOutOfRangeException2("index");

        // Written as count > length - index rather than index + count > length so the sum cannot
        // overflow; with length 10 and index 4, a count of 7 exceeds the 6 remaining chars and is
        // rejected.
        if (count < 0 || count > chars.length - index)
            throw new ArgumentOutOfRangeException2("count");

        return getCodePageInfo().getByteCount(chars, index, count, true);
    }

    @Override
    public int encodeChars(char[] chars, int index, int count, byte[] bytes, int byteIndex) {
        // there is no range checking done here
        return getCodePageInfo().getBytes(chars, index, count, bytes, byteIndex, true);
    }

    @Override
    public char[] getChars(byte[] bytes) {
        if (bytes == null)
            throw new NullArgumentException("bytes");
        // Decodes the whole array through getCharsRange, which repeats the null check and
        // validates the full range.
        return getCharsRange(bytes, 0, bytes.length);
    }

    @Override
    public int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        // there is no range checking done here
        return getEncoder().getChars(bytes, byteIndex, byteCount, chars, charIndex, true);
    }

    @Override
    public byte[] getBytes(char[] chars, int charIndex, int charCount) {
        if (chars == null)
            throw new NullArgumentException("chars");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException2("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException2("charCount");

        // The scratch buffer holds the worst case for charCount chars, so encodeChars cannot write
        // past it; only the bytes it reports writing are copied out, so callers never see the
        // unused tail.
        byte[] data = new byte[getMaxByteCount(charCount)];
        int byteCount = encodeChars(chars, charIndex, charCount, data, 0);
        byte[] actualData = new byte[byteCount];
        System.arraycopy(data, 0, actualData, 0, actualData.length);
        return actualData;

    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || index + count > bytes.length) {
            throw new ArgumentOutOfRangeException2("count");
        }

        return getEncoder().getCharCount(bytes, index, count, true);
    }

    @Override
    public char[] getCharsRange(byte[] bytes, int byteIndex, int byteCount) {
        if (bytes == null)
            throw new NullArgumentException("bytes");
        if (byteIndex < 0 || bytes.length < byteIndex)
            throw new ArgumentOutOfRangeException2("byteIndex");
        if (byteCount < 0 || bytes.length < byteIndex + byteCount)
            throw new ArgumentOutOfRangeException2("byteCount");

        // Same two-step pattern as getBytes: decode into a worst-case char buffer, then trim to
        // the count decodeBytes returned, so 5 chars written into a 12-slot buffer yield a
        // 5-element array.
        char[] data = new char[getMaxCharCount(byteCount)];
        int charCount = decodeBytes(bytes, byteIndex, byteCount, data, 0);
        char[] actualData = new char[charCount];
        System.arraycopy(data, 0, actualData, 0, actualData.length);
        return actualData;
    }
}
