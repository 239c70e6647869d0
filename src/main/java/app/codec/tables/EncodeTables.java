package app.codec.tables;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * GB18030 encoding table, filled from the platform's GB18030 charset. The index entry of a char's
 * high byte gives the string (high bits) and the 256-char block in it (low nibble). A table value
 * is either a double-byte code (lead byte in the high byte) or, with a high byte of 0x80 or less,
 * 0x2000 plus the four-byte sequence number counted from the start of the char's range (0 below
 * U+E000, 0x82BD from U+E000, 0x93A9 from U+F900). Unmapped chars hold U+FFFD.
 */
final class EncodeTables {

    static final short[] encodeIndex = new short[256];
    static final String[] encodeChars;

    private static final char UNMAPPED = '\uFFFD';

    static {
        CharsetEncoder encoder = Charset.forName("GB18030").newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);

        StringBuilder[] blocks = new StringBuilder[16];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new StringBuilder(16 * 256);
        }
        for (int high = 0; high < 256; high++) {
            encodeIndex[high] = (short) high;
            for (int low = 0; low < 256; low++) {
                blocks[high >> 4].append(entryFor(encoder, (char) ((high << 8) | low)));
            }
        }
        String[] strings = new String[blocks.length];
        for (int i = 0; i < blocks.length; i++) {
            strings[i] = blocks[i].toString();
        }
        encodeChars = strings;
    }

    private EncodeTables() {
    }

    private static char entryFor(CharsetEncoder encoder, char value) {
        if (value < 0x80) {
            return value;
        }
        if (Character.isSurrogate(value)) {
            return UNMAPPED;
        }
        encoder.reset();
        ByteBuffer out = ByteBuffer.allocate(8);
        CoderResult result = encoder.encode(CharBuffer.wrap(new char[]{value}), out, true);
        if (result.isError() || encoder.flush(out).isError()) {
            return UNMAPPED;
        }
        if (out.position() == 2) {
            return (char) (((out.get(0) & 0xFF) << 8) | (out.get(1) & 0xFF));
        }
        if (out.position() != 4) {
            return UNMAPPED;
        }
        int sequence = (((out.get(0) & 0xFF) - 0x81) * 10 + ((out.get(1) & 0xFF) - 0x30)) * 126
                + ((out.get(2) & 0xFF) - 0x81);
        sequence = sequence * 10 + ((out.get(3) & 0xFF) - 0x30);
        if (value >= 0xF900) {
            sequence -= 0x93A9;
        } else if (value >= 0xE000) {
            sequence -= 0x82BD;
        }
        int entry = sequence + 0x2000;
        if (sequence < 0 || entry > 0x80FF) {
            return UNMAPPED;
        }
        return (char) entry;
    }
}
