/*
 * Implements a table-driven double-byte code page whose tables come from subclasses: leadByteFlags
 * marks byte values that begin a two-byte sequence, and charTable holds the bytesToChars and
 * charsToBytes mappings. decodeBytes walks the input once and keeps a pending lead byte between
 * iterations. encodeChars and getByteCount read the same two-slot entry per char, so their byte
 * counts agree. Counting chars, unlike decoding, is delegated to getEncoder.
 */
package charset.gb18030;

import app.array.ArgumentOutOfRangeException2;
import app.array.NullArgumentException;
import app.array.text.CodePageEncoding;

abstract class DoubleByteDecoderBase extends CodePageEncoding {

    public DoubleByteDecoderBase(int codePage) {
        super(codePage);
    }

    /**
     * Indexed by the unsigned byte value 0 to 255; a true entry means that byte starts a two-byte
     * sequence.
     */
    abstract boolean[] leadByteFlags();

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null)
            throw new NullArgumentException("bytes");

        if (index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException2("index");

        if (count < 0 || index + count > bytes.length)
            throw new ArgumentOutOfRangeException2("count");

        return getEncoder().getCharCount(bytes, index, count, true);
    }

    @Override
    public int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        if (bytes == null)
            throw new NullArgumentException("bytes");

        if (chars == null)
            throw new NullArgumentException("chars");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException2("byteIndex");

        if (byteCount < 0 || byteIndex + byteCount > bytes.length)
            throw new ArgumentOutOfRangeException2("byteCount");

        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException2("charIndex");

        // Carries a lead byte across loop iterations until its trail byte arrives.
        boolean isLeadByte = false;
        byte leadByte = 0;

        int charsConverted = 0;
        int limit = byteIndex + byteCount;
        while (byteIndex < limit) {
            byte b = bytes[byteIndex++];
            if (isLeadByte) {
                isLeadByte = false;
                // The index puts the lead byte in the high eight bits and the trail byte in the
                // low eight; masking drops sign extension, so lead 0x81 and trail 0x40 give
                // (0xFFFF8100 & 0xFFFF) | 0x40 = 0x8140.
                chars[charIndex++] = charTable().bytesToChars[((leadByte << 8) & 0xffff) | (b & 0xff)];
                ++charsConverted;
            } else if (leadByteFlags()[b & 0xff]) {
                leadByte = b;
                isLeadByte = true;
            } else {
                chars[charIndex++] = charTable().bytesToChars[b & 0xff]; // zero extend and get the char value
                ++charsConverted;
            }
        }

        // Input ended on a lead byte with no trail byte, so that byte is decoded alone as a
        // single-byte value; charIndex is not advanced because nothing follows.
        if (isLeadByte) {
            chars[charIndex] = charTable().bytesToChars[0xff & leadByte];
            ++charsConverted;
        }
        return charsConverted;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException2("byteCount");

        return byteCount; // double byte codepage will never produce more chars than bytes, so byte count is fine
    }

    /**
     * Supplies both lookup arrays: bytesToChars, indexed by a one- or two-byte value, and
     * charsToBytes, holding two slots per char.
     */
    abstract FontMetricsWriter charTable();


    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null) {
            throw new NullArgumentException("chars");
        }
        if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || index + count > chars.length) {
            throw new ArgumentOutOfRangeException2("count");
        }

        int byteCount = 0;
        FontMetricsWriter charTable = charTable();
        while (count-- > 0) {
            char ch = chars[index++];
            // A zero first slot marks a single-byte mapping, the same test encodeChars uses, so
            // this count equals the bytes encodeChars writes for the same range.
            if (charTable.charsToBytes[ch << 1] == 0) {
                ++byteCount;
            } else {
                byteCount += 2;
            }
        }
        return byteCount;
    }

    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        // No argument checks here; bytes must have room from byteIndex for up to two bytes per
        // char, the bound getMaxByteCount reports.
        int charEndIndex = charIndex + charCount;
        FontMetricsWriter charTable = charTable();
        int startByteIndex = byteIndex;
        while (charIndex < charEndIndex) {
            char ch = chars[charIndex++];
            // Each char owns the two slots 2*ch and 2*ch+1, so charsToBytes needs entries up to
            // 2*0xFFFF+1 for every possible char to be looked up.
            int offset = ch << 1;
            byte msb = charTable.charsToBytes[offset];
            byte lsb = charTable.charsToBytes[offset + 1];
            // A zero high byte means only the low byte is emitted; slots {0, 0x41} write one byte,
            // while {0x81, 0x40} write two.
            if (msb != 0) {
                bytes[byteIndex++] = msb;
            }
            bytes[byteIndex++] = lsb;
        }
        return byteIndex - startByteIndex;
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException2("charCount");

        return charCount << 1; // there are no codepoints which produce more than 2 bytes on this codepage
    }
}
