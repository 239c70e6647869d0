/*
 * Culture-aware text casing: a TextInfo is built from a culture, an identifier and casing data,
 * converts single chars or whole strings to lower or upper case, and supplies a cached list
 * separator. The Turkish flag, set at construction from the culture's identifier, changes how the
 * dotted and dotless i letters map. Conversion tries fast ASCII paths first, then culture-specific
 * special cases, then CharUnicodeInfo's simple mappings. clone() shares the culture and casing
 * data but copies the identity and cached strings, and equality rests on the lcid and culture.
 */
package app.i18n.dates;

import app.array.CharUnicodeInfo;
import app.array.NullArgumentException;

public class TextInfo {
    private String listSeparatorCache;
    private String cultureName;
    private int lcid;
    private LocaleConfig cultureInfo;
    private int flags;
    private boolean isAscii;
    private boolean isTurkish;
    private CasingData casingData;


    /**
     * Both references must be non-null; a culture whose identifier is 31 or 44 turns on Turkish
     * casing. cultureName and the list separator stay null until first read.
     */
    TextInfo(LocaleConfig cultureInfo, int lcid, CasingData data) {
        if (data == null) throw new NullArgumentException("data");
        if (cultureInfo == null) throw new NullArgumentException("CultureInfo");
        this.lcid = lcid;
        this.cultureInfo = cultureInfo;
        this.casingData = data;
        int id = cultureInfo.getIdentifier();
        if (id == 31 || id == 44) this.isTurkish = true;
    }


    /**
     * Calling the getters here fills the source's caches too, so both objects end up holding the
     * same strings.
     */
    private TextInfo(TextInfo textInfo) {
        this.lcid = textInfo.lcid;
        this.flags = textInfo.flags;
        this.isAscii = textInfo.isAscii;
        this.listSeparatorCache = textInfo.getListSeparator();
        this.cultureName = textInfo.getCultureName();
        this.cultureInfo = textInfo.cultureInfo;
        this.isTurkish = textInfo.isTurkish;
        this.casingData = textInfo.casingData;
    }

    /**
     * Lazily turns the casing data's separator char into a one-char string and keeps it for later
     * calls.
     */
    public String getListSeparator() {
        if (this.listSeparatorCache == null) {
            this.listSeparatorCache = Character.toString(this.casingData.listSeparator);
        }
        return this.listSeparatorCache;
    }

    public String getCultureName() {
        if (this.cultureName == null)
            this.cultureName = this.cultureInfo.getName();
        return this.cultureName;
    }

    public int getLcid() {
        return this.lcid;
    }

    /**
     * Converts unit by unit through toLowerChar, so a surrogate pair is not handled as one code
     * point; an empty string gives an empty string and a null argument throws NullPointerException
     * from toCharArray.
     */
    public String toLowerString(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray;
        for (char val : charArray = string.toCharArray()) {
            stringBuilder.append(this.toLowerChar(val));
        }
        return stringBuilder.toString();
    }

    /** The lowercase form of one char, by this culture's rules. */
    public char toLower(char ch) {
        return toLowerChar(ch);
    }

    /** The uppercase form of one char, by this culture's rules. */
    public char toUpper(char ch) {
        return toUpperChar(ch);
    }

    public char toLowerChar(char ch) {
        int newChar = ch;
        // Codes below 64 and from 97 to 127 pass through unchanged; 64 and 91 to 96 fall through
        // to the later steps.
        if (newChar < 64 || 96 < newChar && newChar < 128) return (char) newChar;
        // ASCII A to Z map by adding 32, e.g. 'A' (65) becomes 97 'a'; in a Turkish culture 'I'
        // (73) skips this so it can become dotless i below.
        if (65 <= newChar && newChar <= 90 && (!this.isTurkish || newChar != 73)) {
            return (char) (newChar + 32);
        }
        // Only cultures whose identifier is not 127 get the special cases; the others go straight
        // to toLowerSimple.
        if (this.cultureInfo != null && this.cultureInfo.getIdentifier() != 127) {
            // Code 73 reaches here only in a Turkish culture, since other cultures lowered it
            // above; code 304 maps to plain 'i' for any culture on this path.
            if (newChar != 73) {
                if (newChar != 304) {
                    if (newChar == 453) {
                        return '\u01c6';
                    }
                    if (newChar == 456) {
                        return '\u01c9';
                    }
                    if (newChar == 459) {
                        return '\u01cc';
                    }
                    if (newChar == 498) {
                        return '\u01f3';
                    }
                    switch (newChar) {
                        case 978: {
                            return '\u03c5';
                        }
                        case 979: {
                            return '\u03cd';
                        }
                        case 980: {
                            return '\u03cb';
                        }
                    }
                } else {
                    return 'i';
                }
            } else if (this.isTurkish) {
                return '\u0131';
            }
            return CharUnicodeInfo.toLowerSimple((char) newChar);
        }
        newChar = CharUnicodeInfo.toLowerSimple((char) newChar);
        return (char) newChar;
    }

    @Override
    public Object clone() {
        return new TextInfo(this);
    }

    /**
     * Only the exact TextInfo class matches, so a subclass instance never equals a TextInfo; lcid
     * and culture must both agree, the culture compared with its own equals.
     */
    @Override
    public boolean equals(Object object) {
        TextInfo textInfo;
        if (this == object) return true;
        if (null == object) return false;
        Class<?> localTextInfo = object.getClass();
        if (TextInfo.class != localTextInfo) return false;
        textInfo = (TextInfo) object;
        if (this.lcid != textInfo.lcid) return false;
        LocaleConfig localCultureInfo = this.cultureInfo;
        LocaleConfig local2CultureInfo = textInfo.cultureInfo;
        if (localCultureInfo != null) {
            if (!localCultureInfo.equals(local2CultureInfo)) return false;
        } else if (local2CultureInfo != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only lcid, which equal objects share, so it stays consistent with equals.
        return this.lcid;
    }

    /**
     * Upper-cases each UTF-16 unit on its own, as toLowerString does for lower case.
     */
    public String toUpperString(String string) {
        StringBuilder stringBuilder = new StringBuilder(string.length());
        for (char val : string.toCharArray()) {
            stringBuilder.append(this.toUpperChar(val));
        }
        return stringBuilder.toString();
    }

    public char toUpperChar(char ch) {
        // Anything below '`' (96) is returned as is; unlike toLowerChar, '`' and 123 to 127 fall
        // through to the later lookups.
        if (ch < '`') return ch;
        // In a Turkish culture 'i' is held back here so the culture branch below can map it to
        // U+0130.
        if ('a' <= ch && ch <= 'z' && (!this.isTurkish || ch != 'i')) {
            return (char) (ch - 32);
        }
        if (this.cultureInfo != null && this.cultureInfo.getIdentifier() != 127) {
            if (ch != 'i') {
                // U+0131 maps to 'I' for every culture past the identifier test, Turkish or not.
                if (ch != '\u0131') {
                    if (ch == '\u01c5') {
                        return '\u01c4';
                    }
                    if (ch == '\u01c8') {
                        return '\u01c7';
                    }
                    if (ch == '\u01cb') {
                        return '\u01ca';
                    }
                    if (ch == '\u01f2') {
                        return '\u01f1';
                    }
                    if (ch == '\u0390') {
                        return '\u03aa';
                    }
                    if (ch == '\u03b0') {
                        return '\u03ab';
                    }
                    if (ch == '\u03d0') {
                        return '\u0392';
                    }
                    if (ch == '\u03d1') {
                        return '\u0398';
                    }
                    if (ch == '\u03d5') {
                        return '\u03a6';
                    }
                    if (ch == '\u03d6') {
                        return '\u03a0';
                    }
                    if (ch == '\u03f0') {
                        return '\u039a';
                    }
                    if (ch == '\u03f1') {
                        return '\u03a1';
                    }
                } else {
                    return 'I';
                }
            } else if (this.isTurkish) {
                return '\u0130';
            }
            return CharUnicodeInfo.toUpperSimple(ch);
        }
        return CharUnicodeInfo.toUpperSimple(ch);
    }

    @Override
    public String toString() {
        return "TextInfo - " + this.lcid;
    }


    /**
     * Values fixed at construction, with no setters; the separator char is what getListSeparator
     * turns into a string.
     */
    public static class CasingData {
        private int firstCode;
        private int secondCode;
        private int thirdCode;
        private int fourthCode;
        private char listSeparator;

        public CasingData(int firstCode, int secondCode, int thirdCode, int fourthCode, char listSeparator) {
            this.firstCode = firstCode;
            this.secondCode = secondCode;
            this.thirdCode = thirdCode;
            this.fourthCode = fourthCode;
            this.listSeparator = listSeparator;
        }
    }
}
