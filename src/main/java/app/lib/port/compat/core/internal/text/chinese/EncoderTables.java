package app.lib.port.compat.core.internal.text.chinese;

import java.nio.charset.Charset;

/**
 * GB18030 encoding table, read from the platform's GB18030 charset. The index entry of a char's
 * high byte gives the string (high bits) and the 256-char block in it (low nibble). A value is a
 * double-byte code (lead byte in the high byte), or 0x2000 plus the four-byte sequence number
 * counted from the start of the char's range (0 below U+E000, 0x82BD from U+E000, 0x93A9 from
 * U+F900). Chars the charset cannot hold read as U+FFFD.
 */
final class EncoderTables {
    static final short[] INDEX = new short[256];
    static final String[] PAGES;

    static {
        Charset gb18030 = Charset.forName("GB18030");
        StringBuilder[] pages = new StringBuilder[16];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new StringBuilder(16 * 256);
        }
        for (int c = 0; c < 0x10000; c++) {
            INDEX[c >> 8] = (short) (c >> 8);
            char value = '\ufffd';
            if (!Character.isSurrogate((char) c)) {
                byte[] b = String.valueOf((char) c).getBytes(gb18030);
                if (b.length == 2) {
                    value = (char) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
                } else if (b.length == 4) {
                    int sequence = ((((b[0] & 0xff) - 0x81) * 10 + ((b[1] & 0xff) - 0x30)) * 126
                            + ((b[2] & 0xff) - 0x81)) * 10 + ((b[3] & 0xff) - 0x30);
                    int start = c >= 0xF900 ? 0x93A9 : c >= 0xE000 ? 0x82BD : 0;
                    value = (char) (sequence - start + 0x2000);
                }
            }
            pages[c >> 12].append(value);
        }
        PAGES = Constants.toStrings(pages);
    }

    private EncoderTables() {
    }
}
