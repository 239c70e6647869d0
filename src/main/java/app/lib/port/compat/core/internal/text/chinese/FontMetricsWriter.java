package app.lib.port.compat.core.internal.text.chinese;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * The HZ code table (RFC 1843): two bytes per UTF-16 char at index char * 2. A GB2312 char holds
 * its two bytes with the high bit cleared, and '~' holds "~~", its escaped form; any other char
 * holds 0 and then its single byte, which is the char itself below 0x80 and '?' otherwise.
 */
final class FontMetricsWriter {

    static final FontMetricsWriter DEFAULT = new FontMetricsWriter();

    final byte[] charToBytes = new byte[0x10000 * 2];

    private FontMetricsWriter() {
        final CharsetEncoder gb2312 = Charset.forName("GB2312").newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        for (int c = 0; c < 0x10000; c++) {
            if (c < 0x80) {
                charToBytes[c << 1] = c == '~' ? (byte) '~' : 0;
                charToBytes[(c << 1) + 1] = (byte) c;
                continue;
            }
            charToBytes[(c << 1) + 1] = (byte) '?';
            if (c >= 0xD800 && c <= 0xDFFF) {
                continue;
            }
            try {
                final ByteBuffer bytes = gb2312.encode(CharBuffer.wrap(new char[] { (char) c }));
                if (bytes.remaining() == 2) {
                    charToBytes[c << 1] = (byte) (bytes.get(0) & 0x7F);
                    charToBytes[(c << 1) + 1] = (byte) (bytes.get(1) & 0x7F);
                }
            } catch (CharacterCodingException e) {
                // not in GB2312: stays '?'
            }
        }
    }
}
