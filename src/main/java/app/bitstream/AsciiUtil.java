package app.bitstream;

import app.collections.BitArray;
import app.files.stream.AsyncStream;
import app.files.stream.StreamReader;
import app.number.value.PdfDictionary;
import app.number.value.PdfNamed;

/**
 * Helpers for the ASCII text of PDF files: character classes of the PDF syntax, and strings kept
 * one byte to one char (each char carries one byte, 0 to 255).
 */
public final class AsciiUtil {

    private AsciiUtil() {
    }

    /**
     * True once the reader has no character left.
     */
    public static boolean isEndOfStream(StreamReader reader) {
        return reader.peek() == -1;
    }

    /**
     * The six PDF white-space characters: NUL, tab, line feed, form feed, carriage return and
     * space.
     */
    public static boolean isWhitespace(int ch) {
        return ch == 0 || ch == 9 || ch == 10 || ch == 12 || ch == 13 || ch == 32;
    }

    /**
     * The PDF delimiters ( ) &lt; &gt; [ ] { } / %.
     */
    public static boolean isDelimiter(int ch) {
        switch (ch) {
            case '(': case ')': case '<': case '>': case '[': case ']': case '{': case '}':
            case '/': case '%':
                return true;
            default:
                return false;
        }
    }

    public static boolean isDigit(int ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * True for a non-empty string of the digits 0 to 9 only.
     */
    public static boolean isDigit(String s) {
        return isDigits(s);
    }

    /**
     * True for a non-empty string of the digits 0 to 9 only.
     */
    public static boolean isDigits(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a non-empty string of the ASCII letters only.
     */
    public static boolean isLetter(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (!((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isHexDigit(int ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
    }

    /**
     * True for a non-empty string of hex digits only.
     */
    public static boolean isHexDigits(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isHexDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a hex string in angle brackets, such as "&lt;4E6F&gt;".
     */
    public static boolean isHexString(String s) {
        return s != null && s.length() >= 2 && s.charAt(0) == '<' && s.charAt(s.length() - 1) == '>';
    }

    public static boolean isAsciiChar(char ch) {
        return ch < 128;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * A null string contains nothing.
     */
    public static boolean contains(String s, String value) {
        return s != null && s.indexOf(value) >= 0;
    }

    /**
     * Whether the bytes, read one char a byte, contain value.
     */
    public static boolean containsBytes(byte[] bytes, String value) {
        return bytes != null && getString(bytes).indexOf(value) >= 0;
    }

    /**
     * Whether the bytes begin with the chars of prefix.
     */
    public static boolean startsWith(byte[] bytes, String prefix) {
        if (bytes == null || bytes.length < prefix.length()) {
            return false;
        }
        for (int i = 0; i < prefix.length(); i++) {
            if ((bytes[i] & 0xFF) != prefix.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the bytes are exactly the chars of value.
     */
    public static boolean matchesAscii(byte[] bytes, String value) {
        return bytes != null && bytes.length == value.length() && startsWith(bytes, value);
    }

    /**
     * Splits at each separator byte; runs of separators give no empty parts.
     */
    public static byte[][] split(byte[] bytes, char separator) {
        java.util.List<byte[]> parts = new java.util.ArrayList<byte[]>();
        int start = 0;
        for (int i = 0; i <= bytes.length; i++) {
            if (i == bytes.length || (bytes[i] & 0xFF) == separator) {
                if (i > start) {
                    byte[] part = new byte[i - start];
                    System.arraycopy(bytes, start, part, 0, part.length);
                    parts.add(part);
                }
                start = i + 1;
            }
        }
        return parts.toArray(new byte[0][]);
    }

    /**
     * One byte a char: the low 8 bits of each char.
     */
    public static byte[] toBytes(String s) {
        byte[] bytes = new byte[s.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) s.charAt(i);
        }
        return bytes;
    }

    /**
     * Packs the bits eight to a byte, the first bit in the high bit of the first byte.
     */
    public static byte[] toBytes(BitArray bits) {
        byte[] bytes = new byte[(bits.size() + 7) / 8];
        for (int i = 0; i < bits.size(); i++) {
            if (bits.getBit(i)) {
                bytes[i >> 3] |= (byte) (0x80 >> (i & 7));
            }
        }
        return bytes;
    }

    /**
     * The byte that two hex digits stand for, as a one-char string.
     */
    public static String pair(char high, char low) {
        return String.valueOf((char) ((Character.digit(high, 16) << 4) | Character.digit(low, 16)));
    }

    public static byte[] toAsciiBytes(String s) {
        return toBytes(s);
    }

    public static byte[] getBytes(String s) {
        return toBytes(s);
    }

    /**
     * One char a byte, 0 to 255.
     */
    public static String getString(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return new String(chars);
    }

    public static String bytesToAscii(byte[] bytes) {
        return getString(bytes);
    }

    /**
     * The bytes a handler gave back; a handler that gives nothing back reads as no bytes.
     */
    public static byte[] normalizeBytes(byte[] bytes) {
        return bytes == null ? new byte[0] : bytes;
    }

    public static String escape(byte[] bytes) {
        return getString(bytes);
    }

    public static String decode(byte[] bytes) {
        return getString(bytes);
    }

    /**
     * Two upper-case hex digits, as in the #xx escapes of names.
     */
    public static String toHex(int ch) {
        return toHexPadded(ch, 2);
    }

    /**
     * Upper-case hex digits, padded with zeros on the left to at least width.
     */
    public static String toHexPadded(int ch, int width) {
        StringBuilder hex = new StringBuilder(Integer.toHexString(ch).toUpperCase());
        while (hex.length() < width) {
            hex.insert(0, '0');
        }
        return hex.toString();
    }

    public static String toHexString(int ch, int width) {
        return toHexPadded(ch, width);
    }

    /**
     * Three octal digits, as in the \ddd escapes of literal strings.
     */
    public static String toOctal(char ch) {
        StringBuilder octal = new StringBuilder(Integer.toOctalString(ch & 0xFF));
        while (octal.length() < 3) {
            octal.insert(0, '0');
        }
        return octal.toString();
    }

    /**
     * The printable chars that take a backslash in a literal string: the parentheses and the
     * backslash itself.
     */
    public static boolean needsEscape(char ch) {
        return ch == '(' || ch == ')' || ch == '\\';
    }

    /**
     * The char two hex digits stand for.
     */
    public static char hexPairToChar(char high, char low) {
        return (char) ((Character.digit(high, 16) << 4) | Character.digit(low, 16));
    }

    public static int parseOctal(String s) {
        return Integer.parseInt(s, 8);
    }

    /**
     * The char a backslash escape of a literal string stands for: n, r, t, b and f give the
     * control chars, any other char stands for itself.
     */
    public static char unescapeChar(char ch) {
        switch (ch) {
            case 'n': return '\n';
            case 'r': return '\r';
            case 't': return '\t';
            case 'b': return '\b';
            case 'f': return '\f';
            default: return ch;
        }
    }

    public static String intToString(int ch) {
        return String.valueOf((char) ch);
    }

    public static String charToString(int ch) {
        return String.valueOf((char) ch);
    }

    /**
     * Whether ch may continue a word: not the end of input, white space or a delimiter.
     */
    public static boolean canExtendWord(String word, int ch) {
        return ch != -1 && !isWhitespace(ch) && !isDelimiter(ch);
    }

    /**
     * A character code as width upper-case hex digits, the form code maps are keyed by.
     */
    public static String toCodeString(char code, int width) {
        return toHexPadded(code, width);
    }

    /**
     * The first of prefix1, prefix2, ... that the dictionary does not hold yet, so a new entry
     * under it overwrites nothing.
     */
    public static String uniqueKey(PdfDictionary dictionary, String prefix) {
        int n = 1;
        while (dictionary.containsKey(prefix + n)) {
            n++;
        }
        return prefix + n;
    }

    /**
     * A colour component held to the range 0 to 1.
     */
    public static double clamp(double value) {
        return value < 0 ? 0 : (value > 1 ? 1 : value);
    }

    /**
     * True for the Unicode space separators (the space, the no-break space and the typographic
     * spaces), which all stand for a blank.
     */
    public static boolean isSpaceLike(int ch) {
        return Character.isSpaceChar(ch);
    }

    /**
     * The base-14 font names by standard index; fallback code maps index 3 (Symbol) to a serif
     * face and index 7 (ZapfDingbats) to a dingbat face.
     */
    private static final String[] STANDARD_FONT_NAMES = {
        "Times-Roman", "Helvetica", "Courier", "Symbol",
        "Times-Bold", "Helvetica-Bold", "Courier-Bold", "ZapfDingbats",
        "Times-Italic", "Helvetica-Oblique", "Courier-Oblique",
        "Times-BoldItalic", "Helvetica-BoldOblique", "Courier-BoldOblique"
    };

    /**
     * The encoding names by encoding id, the ids the cached glyph tables are kept under.
     */
    private static final String[] ENCODING_NAMES = {
        "StandardEncoding", "MacRomanEncoding", "WinAnsiEncoding", "PDFDocEncoding",
        "SymbolEncoding", "ZapfDingbatsEncoding"
    };

    /**
     * True when name is one of the base-14 font names.
     */
    public static boolean isStandardFontName(String name) {
        return parseIndex(name, new int[1]);
    }

    /**
     * Same as isStandardFontName: the base-14 names are the simple names a font dictionary may
     * use without a font file.
     */
    public static boolean isSimpleName(String name) {
        return isStandardFontName(name);
    }

    /**
     * Writes the standard index of name to index[0] and returns true; leaves index[0] as it was
     * and returns false for a name outside the base 14.
     */
    public static boolean parseIndex(String name, int[] index) {
        for (int i = 0; i < STANDARD_FONT_NAMES.length; i++) {
            if (STANDARD_FONT_NAMES[i].equals(name)) {
                index[0] = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Same as parseIndex.
     */
    public static boolean findStandardFontIndex(String name, int[] index) {
        return parseIndex(name, index);
    }

    /**
     * The base-14 font name with this standard index.
     */
    public static String getStandardFontName(int index) {
        return STANDARD_FONT_NAMES[index];
    }

    /**
     * True for the two symbolic base-14 fonts, which carry their own built-in encoding.
     */
    public static boolean isSymbolFont(String name) {
        return "Symbol".equals(name) || "ZapfDingbats".equals(name);
    }

    /**
     * The encoding name with this encoding id.
     */
    public static String getEncodingName(int id) {
        return ENCODING_NAMES[id];
    }

    /**
     * The encoding id of an encoding name; a name without an id gives 0, the standard encoding.
     */
    public static int getEncodingIndex(String name) {
        for (int i = 0; i < ENCODING_NAMES.length; i++) {
            if (ENCODING_NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same as getEncodingIndex.
     */
    public static int parseInt(String name) {
        return getEncodingIndex(name);
    }

    /**
     * The character code written as decimal text in key.
     */
    public static int toKey(String key) {
        return Integer.parseInt(key);
    }

    /**
     * Copies the rest of input to output unchanged.
     */
    public static void preserveWhitespace(AsyncStream input, AsyncStream output) {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = input.read(buffer, 0, buffer.length)) > 0) {
            output.write(buffer, 0, n);
        }
    }

    /**
     * Gets the device colour space type of a colour space name: 1 for DeviceGray, 2 for
     * DeviceRGB, 4 for DeviceCMYK (the abbreviated names G, RGB and CMYK too), else 4096.
     */
    public static int getColorSpaceType(PdfNamed name) {
        String value = name != null ? name.getName() : null;
        if (value == null) {
            return 4096;
        }
        if (value.startsWith("/")) {
            value = value.substring(1);
        }
        if ("DeviceGray".equals(value) || "G".equals(value)) {
            return 1;
        }
        if ("DeviceRGB".equals(value) || "RGB".equals(value)) {
            return 2;
        }
        if ("DeviceCMYK".equals(value) || "CMYK".equals(value)) {
            return 4;
        }
        return 4096;
    }

    /**
     * Width and height in points of the standard page sizes by number: A0 to A6 (0 to 6), B5,
     * Letter, Legal, Ledger and Tabloid (7 to 11).
     */
    private static final double[][] PAGE_SIZES = {
        {2384, 3370}, {1684, 2384}, {1190, 1684}, {842, 1190}, {595, 842}, {421, 595}, {297, 421},
        {501, 709}, {612, 792}, {612, 1008}, {1224, 792}, {792, 1224}};

    /**
     * The width and height of the standard page size with the given number (4 is A4); a number
     * outside the table throws.
     */
    public static void getPageSize(int size, double[] width, double[] height) {
        if (size < 0 || size >= PAGE_SIZES.length) {
            throw new IllegalArgumentException("No standard page size " + size + ".");
        }
        width[0] = PAGE_SIZES[size][0];
        height[0] = PAGE_SIZES[size][1];
    }
    /**
     * The PDF 1.x minor version a format id of PdfConformanceIds builds on: PDF/A-1, PDF/X-1a and
     * PDF/X-3 give 4 (PDF/X-1a:2001 gives 3), PDF/A-2, PDF/A-3 and PDF/UA-1 give 7, and v_1_3 to
     * v_1_7 (8 to 12) give 3 to 7. Any other id throws.
     */
    public static int toMinorVersion(int format) {
        switch (format) {
            case 0:
            case 1:
            case 15:
            case 16:
                return 4;
            case 14:
                return 3;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 13:
                return 7;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return format - 5;
            default:
                throw new IllegalArgumentException("No PDF version for format " + format + ".");
        }
    }

    /**
     * The plain-version format id (v_1_3 to v_1_7, 8 to 12) of a PDF 1.x minor version 3 to 7;
     * the inverse of toMinorVersion for those ids. Any other minor version throws.
     */
    public static int fromMinorVersion(int minor) {
        if (minor < 3 || minor > 7) {
            throw new IllegalArgumentException("No format for PDF 1." + minor + ".");
        }
        return minor + 5;
    }
}
