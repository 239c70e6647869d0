package encoding.charset;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;

/**
 * The description of a code page that CodePage builds from its data: its number, its names, the
 * Java charset that codes it, and its kind. The code pages of CodePage's alias table are listed
 * here; every other number is described from the Java charset that codes it, or has no
 * description when Java has none.
 */
public final class ArgumentException {

    private static final ArgumentException[] listed = {
        new ArgumentException(20127, "us-ascii", "us-ascii", "US-ASCII", 1, true, false, true),
        new ArgumentException(1200, "utf-16", "utf-16", "UTF-16LE", 2, false, true, false),
        new ArgumentException(1201, "unicodeFFFE", "utf-16BE", "UTF-16BE", 2, false, true, false),
        new ArgumentException(12000, "utf-32", "utf-32", "UTF-32LE", 4, false, true, false),
        new ArgumentException(12001, "utf-32BE", "utf-32BE", "UTF-32BE", 4, false, true, false),
        new ArgumentException(28591, "iso-8859-1", "iso-8859-1", "ISO-8859-1", 1, true, false, true),
        new ArgumentException(65000, "utf-7", "utf-7", "UTF-7", 5, false, true, true),
        new ArgumentException(65001, "utf-8", "utf-8", "UTF-8", 3, false, true, true),
    };

    /**
     * Java names of the code pages whose number is not part of a Java charset name.
     */
    private static final HashMap<Integer, String> javaNames = new HashMap<>();

    /**
     * Descriptions made from Java charsets, kept so each number is described once.
     */
    private static final HashMap<Integer, ArgumentException> derived = new HashMap<>();

    static {
        javaNames.put(708, "ISO-8859-6");
        javaNames.put(932, "windows-31j");
        javaNames.put(1361, "x-Johab");
        javaNames.put(10000, "x-MacRoman");
        javaNames.put(10004, "x-MacArabic");
        javaNames.put(10005, "x-MacHebrew");
        javaNames.put(10006, "x-MacGreek");
        javaNames.put(10007, "x-MacCyrillic");
        javaNames.put(10010, "x-MacRomania");
        javaNames.put(10017, "x-MacUkraine");
        javaNames.put(10021, "x-MacThai");
        javaNames.put(10029, "x-MacCentralEurope");
        javaNames.put(10079, "x-MacIceland");
        javaNames.put(10081, "x-MacTurkish");
        javaNames.put(10082, "x-MacCroatian");
        javaNames.put(20866, "KOI8-R");
        javaNames.put(21866, "KOI8-U");
        javaNames.put(20932, "EUC-JP");
        javaNames.put(20936, "GB2312");
        javaNames.put(20949, "EUC-KR");
        javaNames.put(38598, "ISO-8859-8");
        javaNames.put(50222, "ISO-2022-JP");
        javaNames.put(50225, "ISO-2022-KR");
        javaNames.put(51932, "EUC-JP");
        javaNames.put(51936, "GB2312");
        javaNames.put(51949, "EUC-KR");
        javaNames.put(54936, "GB18030");
        javaNames.put(57002, "x-ISCII91");
    }

    private final int codePage;
    private final String name;
    private final String webName;
    private final String javaName;
    private final int maxByteCount;
    private final boolean singleByte;
    private final boolean unicode;
    private final boolean mailNews;

    /**
     * @param name         the name the code page is looked up by
     * @param webName      the web name the encoding reports; also its body and header name
     * @param javaName     the name of the Java charset
     * @param maxByteCount the most bytes one char takes
     */
    private ArgumentException(int codePage, String name, String webName, String javaName, int maxByteCount,
            boolean singleByte, boolean unicode, boolean mailNews) {
        this.codePage = codePage;
        this.name = name;
        this.webName = webName;
        this.javaName = javaName;
        this.maxByteCount = maxByteCount;
        this.singleByte = singleByte;
        this.unicode = unicode;
        this.mailNews = mailNews;
    }

    /**
     * The listed descriptions, the ones CodePage finds by name.
     */
    public static ArgumentException[] getAll() {
        return listed.clone();
    }

    /**
     * The description of a code page, or null when neither the list nor Java knows it.
     */
    public static synchronized ArgumentException forCodePage(int codePage) {
        for (ArgumentException entry : listed) {
            if (entry.codePage == codePage)
                return entry;
        }
        if (derived.containsKey(codePage))
            return derived.get(codePage);
        Charset charset = findJavaCharset(codePage);
        ArgumentException entry = null;
        if (charset != null) {
            CharsetEncoder encoder = charset.newEncoder();
            int maxBytes = (int) Math.ceil(encoder.maxBytesPerChar());
            String charsetName = charset.name();
            entry = new ArgumentException(codePage, charsetName.toLowerCase(), charsetName.toLowerCase(), charsetName,
                    maxBytes, maxBytes == 1, false, false);
        }
        derived.put(codePage, entry);
        return entry;
    }

    /**
     * Windows and IBM code pages carry their number in the Java name ("windows-1252", "IBM037",
     * "x-IBM874"); the IBM pages numbered from 20000 carry the number less 20000, and ISO-8859
     * parts from 28591 the part number.
     */
    private static Charset findJavaCharset(int codePage) {
        String padded = codePage < 100 ? String.format("%03d", codePage) : String.valueOf(codePage);
        String[] candidates;
        if (javaNames.containsKey(codePage)) {
            candidates = new String[] { javaNames.get(codePage) };
        } else if (codePage >= 28591 && codePage <= 28605) {
            candidates = new String[] { "ISO-8859-" + (codePage - 28590) };
        } else if (codePage > 20000 && codePage < 22000) {
            int ibm = codePage - 20000;
            String ibmPadded = ibm < 100 ? String.format("%03d", ibm) : String.valueOf(ibm);
            candidates = new String[] { "IBM" + ibmPadded, "x-IBM" + ibmPadded, "IBM0" + ibmPadded,
                    "IBM00" + ibmPadded };
        } else {
            candidates = new String[] { "windows-" + codePage, "x-windows-" + codePage, "Cp" + padded,
                    "x-IBM" + padded, "IBM" + padded };
        }
        for (String candidate : candidates) {
            try {
                if (Charset.isSupported(candidate))
                    return Charset.forName(candidate);
            } catch (IllegalArgumentException e) {
                // not a legal charset name; try the next form
            }
        }
        return null;
    }

    public int getCodePageNumber() {
        return this.codePage;
    }

    public String getNameKey() {
        return this.name;
    }

    public String getWebName() {
        return this.webName;
    }

    /**
     * The name of the Java charset that does the byte and char work.
     */
    public String getJavaName() {
        return this.javaName;
    }

    public String getBodyName() {
        return this.webName;
    }

    public String getHeaderName() {
        return this.webName;
    }

    public int getMaxByteCount() {
        return this.maxByteCount;
    }

    public boolean isSingleByte() {
        return this.singleByte;
    }

    /**
     * The Unicode code pages are the ones that CodePage gives the Unicode fallbacks.
     */
    public boolean hasFallback() {
        return this.unicode;
    }

    public boolean isUnicode() {
        return this.unicode;
    }

    public boolean isMailNews() {
        return this.mailNews;
    }

    /**
     * Every described code page is shared, so an encoding built from one is read-only until
     * cloned.
     */
    public boolean isReadOnly() {
        return true;
    }
}
