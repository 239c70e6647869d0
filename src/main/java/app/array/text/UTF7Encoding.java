package app.array.text;

import java.io.ByteArrayOutputStream;

/**
 * The UTF-7 encoding of RFC 2152, code page 65000. Letters, digits, space, tab, CR, LF and
 * '(),-./:? are written as themselves; any other character is written as modified base64 of its
 * UTF-16 code units between '+' and '-'; '+' itself is written "+-".
 */
public class UTF7Encoding extends WholeRunEncoding {

    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String DIRECT = "'(),-./:? \t\r\n";

    public UTF7Encoding() {
        super(65000);
    }

    private static boolean isDirect(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || DIRECT.indexOf(c) >= 0;
    }

    @Override
    protected byte[] encode(char[] chars, int charIndex, int charCount) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(charCount * 2);
        int i = charIndex;
        int end = charIndex + charCount;
        while (i < end) {
            char c = chars[i];
            if (isDirect(c)) {
                out.write(c);
                i++;
            } else if (c == '+') {
                out.write('+');
                out.write('-');
                i++;
            } else {
                out.write('+');
                int bits = 0;
                int bitCount = 0;
                while (i < end && !isDirect(chars[i]) && chars[i] != '+') {
                    bits = (bits << 16) | chars[i];
                    bitCount += 16;
                    while (bitCount >= 6) {
                        bitCount -= 6;
                        out.write(BASE64.charAt((bits >> bitCount) & 0x3F));
                    }
                    i++;
                }
                if (bitCount > 0)
                    out.write(BASE64.charAt((bits << (6 - bitCount)) & 0x3F));
                out.write('-');
            }
        }
        return out.toByteArray();
    }

    @Override
    protected char[] decode(byte[] bytes, int byteIndex, int byteCount) {
        StringBuilder out = new StringBuilder(byteCount);
        int i = byteIndex;
        int end = byteIndex + byteCount;
        while (i < end) {
            char c = (char) (bytes[i] & 0xFF);
            i++;
            if (c != '+') {
                out.append(c);
                continue;
            }
            if (i < end && bytes[i] == '-') {
                out.append('+');
                i++;
                continue;
            }
            int bits = 0;
            int bitCount = 0;
            while (i < end) {
                int value = BASE64.indexOf((char) (bytes[i] & 0xFF));
                if (value < 0)
                    break;
                bits = (bits << 6) | value;
                bitCount += 6;
                if (bitCount >= 16) {
                    bitCount -= 16;
                    out.append((char) ((bits >> bitCount) & 0xFFFF));
                }
                i++;
            }
            // the '-' that ends a base64 run is not a character of its own
            if (i < end && bytes[i] == '-')
                i++;
        }
        char[] chars = new char[out.length()];
        out.getChars(0, chars.length, chars, 0);
        return chars;
    }

    /**
     * A copy with the same settings.
     */
    @Override
    public Object produce() {
        return new UTF7Encoding();
    }
}
