package app.lib.port.compat.core.internal.text.chinese;

import java.nio.charset.Charset;

/**
 * GB18030 decoding tables, read from the platform's GB18030 charset. An index entry holds the
 * string number in its high bits and the block in that string in its low nibble. VALUES/TABLES
 * map the four-byte sequence numbers (256 per block, by bits 8..15 of the number), VALUES_1/TABLES_1
 * the double-byte pairs (191 trail bytes 0x40..0xFE per lead byte). Unmapped sequences read as
 * U+FFFD.
 */
final class Constants {
    static final short[] VALUES = new short[256];
    static final String[] TABLES;
    static final short[] VALUES_1 = new short[257];
    static final String[] TABLES_1;

    static {
        Charset gb18030 = Charset.forName("GB18030");
        StringBuilder[] fours = new StringBuilder[16];
        for (int i = 0; i < fours.length; i++) {
            fours[i] = new StringBuilder();
        }
        for (int high = 0; high < 0x9A; high++) {
            VALUES[high] = (short) high;
            for (int low = 0; low < 256; low++) {
                int value = (high << 8) + low;
                byte forth = (byte) (value % 10 + 0x30);
                value /= 10;
                byte third = (byte) (value % 126 + 0x81);
                value /= 126;
                fours[high >> 4].append(decodeOne(gb18030, new byte[] {
                        (byte) (value / 10 + 0x81), (byte) (value % 10 + 0x30), third, forth }));
            }
        }
        TABLES = toStrings(fours);

        StringBuilder[] doubles = new StringBuilder[8];
        for (int i = 0; i < doubles.length; i++) {
            doubles[i] = new StringBuilder();
        }
        for (int lead = 0x81; lead <= 0xFE; lead++) {
            VALUES_1[lead] = (short) (lead - 0x81);
            for (int trail = 0x40; trail <= 0xFE; trail++) {
                doubles[(lead - 0x81) >> 4].append(decodeOne(gb18030, new byte[] { (byte) lead, (byte) trail }));
            }
        }
        TABLES_1 = toStrings(doubles);
    }

    private Constants() {
    }

    /** The one char the bytes decode to; U+FFFD when they do not make exactly one char. */
    private static char decodeOne(Charset charset, byte[] sequence) {
        String text = new String(sequence, charset);
        return text.length() == 1 ? text.charAt(0) : '\ufffd';
    }

    static String[] toStrings(StringBuilder[] builders) {
        String[] strings = new String[builders.length];
        for (int i = 0; i < builders.length; i++) {
            strings[i] = builders[i].toString();
        }
        return strings;
    }
}
