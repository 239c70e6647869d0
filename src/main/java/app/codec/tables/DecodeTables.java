package app.codec.tables;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * GB18030 decoding tables, filled from the platform's GB18030 charset. An index entry holds the
 * string number in its high bits and the block within that string in its low nibble; a string
 * holds up to sixteen blocks. Sequences the charset does not map read as U+FFFD.
 */
final class DecodeTables {

    /**
     * For each lead byte 0x81..0xFE, the block of its 191 trail bytes 0x40..0xFE.
     */
    static final short[] doubleByteIndex = new short[257];
    static final String[] doubleByteChars;

    /**
     * For bits 8..15 of a four-byte sequence number 0..0x99FF, the block of its 256 sequences.
     */
    static final short[] fourByteIndex = new short[256];
    static final String[] fourByteChars;

    private static final int TRAIL_COUNT = 191;
    private static final int FOUR_BYTE_BLOCKS = 0x9A;

    static {
        CharsetDecoder decoder = Charset.forName("GB18030").newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);

        int leadCount = 0xFE - 0x81 + 1;
        StringBuilder[] doubles = new StringBuilder[(leadCount + 15) / 16];
        for (int i = 0; i < doubles.length; i++) {
            doubles[i] = new StringBuilder(16 * TRAIL_COUNT);
        }
        byte[] pair = new byte[2];
        for (int lead = 0x81; lead <= 0xFE; lead++) {
            int block = lead - 0x81;
            doubleByteIndex[lead] = (short) block;
            pair[0] = (byte) lead;
            for (int trail = 0x40; trail <= 0xFE; trail++) {
                pair[1] = (byte) trail;
                doubles[block >> 4].append(trail == 0x7F ? '\uFFFD' : decodeOne(decoder, pair));
            }
        }
        doubleByteChars = toStrings(doubles);

        StringBuilder[] fours = new StringBuilder[(FOUR_BYTE_BLOCKS + 15) / 16];
        for (int i = 0; i < fours.length; i++) {
            fours[i] = new StringBuilder(16 * 256);
        }
        byte[] quad = new byte[4];
        for (int high = 0; high < FOUR_BYTE_BLOCKS; high++) {
            fourByteIndex[high] = (short) high;
            for (int low = 0; low < 256; low++) {
                int sequence = (high << 8) | low;
                // The same digits the decoder reads: 10 x 126 x 10 sequences for each lead.
                quad[3] = (byte) (sequence % 10 + 0x30);
                int rest = sequence / 10;
                quad[2] = (byte) (rest % 126 + 0x81);
                rest /= 126;
                quad[1] = (byte) (rest % 10 + 0x30);
                quad[0] = (byte) (rest / 10 + 0x81);
                fours[high >> 4].append(decodeOne(decoder, quad));
            }
        }
        fourByteChars = toStrings(fours);
    }

    private DecodeTables() {
    }

    /**
     * The single char a whole sequence decodes to, or U+FFFD when it is malformed, unmapped or
     * decodes to anything other than one char.
     */
    private static char decodeOne(CharsetDecoder decoder, byte[] sequence) {
        decoder.reset();
        CharBuffer out = CharBuffer.allocate(4);
        CoderResult result = decoder.decode(ByteBuffer.wrap(sequence), out, true);
        if (result.isError()) {
            return '\uFFFD';
        }
        result = decoder.flush(out);
        if (result.isError() || out.position() != 1) {
            return '\uFFFD';
        }
        return out.get(0);
    }

    private static String[] toStrings(StringBuilder[] builders) {
        String[] strings = new String[builders.length];
        for (int i = 0; i < builders.length; i++) {
            strings[i] = builders[i].toString();
        }
        return strings;
    }
}
