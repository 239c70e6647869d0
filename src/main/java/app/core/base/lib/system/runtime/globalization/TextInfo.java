/*
 * Maps chars and strings to lower or upper case by culture rules, and exposes the culture name,
 * LCID and list separator. The public constructor requires a culture and a CultureRecord, and it
 * sets the turkish flag for two culture LCIDs. The toLower and toUpper methods go through
 * toLowerChar and toUpperChar. Those handle ASCII letters directly, give special chars fixed
 * targets when a culture is present and its LCID is not 127, and otherwise defer to
 * CharUnicodeUtil. The name and separator are cached on first read, and equality rests on lcid and
 * cultureInfo.
 */
package app.core.base.lib.system.runtime.globalization;

import app.exceptions.ArgumentNullException;
import app.arrays.dynamic.CharUnicodeUtil;

public class TextInfo
{
    private boolean turkish;
    private int lcid;
    private int codePage;
    private boolean readOnly;
    private CultureInfo cultureInfo;
    private TextInfo.CultureRecord data;
    private String cultureName;
    private String listSeparator;

    /**
     * Used by clone. cultureInfo and data are shared by reference, and reading the name and
     * separator through their getters also fills those caches on the source.
     */
    private TextInfo(TextInfo paramTextInfo)
    {
        this.lcid = paramTextInfo.lcid;
        this.codePage = paramTextInfo.codePage;
        this.readOnly = paramTextInfo.readOnly;
        this.cultureName = paramTextInfo.getCultureName();
        this.listSeparator = paramTextInfo.getListSeparator();
        this.cultureInfo = paramTextInfo.cultureInfo;
        this.turkish = paramTextInfo.turkish;
        this.data = paramTextInfo.data;
    }

    /**
     * The stored lcid comes from the argument, while the turkish check reads the culture's own
     * LCID, so the two can differ.
     */
    TextInfo(CultureInfo paramCultureInfo, int paramInt, CultureRecord paramCultureRecord)
    {
        if (paramCultureRecord == null) {
            throw new ArgumentNullException("data");
        }
        if (paramCultureInfo == null) {
            throw new ArgumentNullException("CultureInfo");
        }
        this.lcid = paramInt;
        this.cultureInfo = paramCultureInfo;
        this.data = paramCultureRecord;
        int i = paramCultureInfo.getLcid();
        // 31 and 44 use the dotted/dotless i rules
        if ((i == 31) || (i == 44)) {
            this.turkish = true;
        }
    }

    /**
     * Each char goes through toLowerChar in order, so the output is as long as the input and an
     * empty string gives an empty string. A null string fails with NullPointerException at
     * toCharArray.
     */
    public String toLower(String paramString)
    {
        StringBuilder ptr = new StringBuilder();

        char[] cArray = paramString.toCharArray();

        int i = 0;
        int ii = cArray.length;

        while (i < ii)
        {
            ptr.append(toLowerChar(cArray[(i++)]));

        }
        return ptr.toString();
    }

    /**
     * The lowercase form of one char, by this culture's rules.
     */
    public char toLower(char ch)
    {
        return toLowerChar(ch);
    }

    /**
     * The uppercase form of one char, by this culture's rules.
     */
    public char toUpper(char ch)
    {
        return toUpperChar(ch);
    }

    public char toLowerChar(char ch)
    {
        int i = ch;
        // Chars below 64 and chars from 97 to 127 come back unchanged. Example: 50 fails the first
        // test and 120 fails both alternatives, so each is returned as is.
        if ((i >= 64) && ((96 >= i) || (i >= 128)))
        {
            // ASCII capitals 65 to 90 become lowercase by adding 32, so 66 becomes 98. With the
            // turkish flag set, 73 is held back so that the switch can map it.
            if ((65 <= i) && (i <= 90) && (!turkish || (i != 73)))
            {
                i += 32;
                return (char)i;
            }
            CultureInfo cultureInfo = this.cultureInfo;
            // A null culture or LCID 127 skips the fixed targets and uses the general mapping
            // directly.
            if ((cultureInfo != null) && (cultureInfo.getLcid() != 127))
            {
                switch (i)
                {
                    case 73:
                        if (turkish) {
                            return '\u0131';
                        }
                        // A non-turkish 73 leaves the switch and takes the general mapping.
                        break;

                    case 304:
                        return 'i';

                    case 453:
                        return '\u01c6';

                    case 456:
                        return '\u01c9';

                    case 459:
                        return '\u01cc';

                    case 498:
                        return '\u01f3';

                    case 978:
                        return '\u03c5';

                    case 979:
                        return '\u03cd';

                    case 980:
                        return '\u03cb';

                    default:
                        break;
                }
                return CharUnicodeUtil.toLower((char)i);
            }
            i = CharUnicodeUtil.toLower((char)i);
        }
        return (char)i;
    }

    public char toUpperChar(char ch)
    {
        // Chars below 96 are returned as they are, ASCII capitals included.
        if (ch >= '`')
{
            if (((('a' <= ch) && (ch <= 'z'))) && (!turkish || (ch != 'i')))
{
                // Char arithmetic wraps modulo 65536, so adding 65504 is the same as subtracting
                // 32: 'a' (97) becomes 65.
                ch = (char)(ch + 65504);
            }
            else
{
                CultureInfo ptr = cultureInfo;
                // Without a culture, or with LCID 127, the general mapping applies and the turkish
                // 'i' case is never reached.
                if ((ptr == null) || (ptr.getLcid() == 127))
{
                    ch = CharUnicodeUtil.toUpperCase(ch);
                }
                else
{
                    switch (ch)
                    {
                        case 'i':
                            // With the turkish flag set, 'i' gets the dotted capital; otherwise it
                            // takes the general mapping.
                            if (turkish) {
                                return 'İ';
                            }
                            ch = CharUnicodeUtil.toUpperCase(ch);
                            break;

                        case 'ı':
                            // From this case to the default, each listed char gets a fixed
                            // uppercase target instead of the general mapping.
                            ch = 'I';
                            break;

                        
                        case 'ǅ':
                            ch = 'Ǆ';
                            break;

                        case 'ǈ':
                            ch = 'Ǉ';
                            break;

                        case 'ǋ':
                            ch = 'Ǌ';
                            break;

                        
                        case 'ǲ':
                            ch = 'Ǳ';
                            break;

                        case '\u0390':
                            ch = '\u03aa';
                            break;

                        case '\u03b0':
                            ch = '\u03ab';
                            break;

                        case '\u03d0':
                            ch = '\u0392';
                            break;

                        case '\u03d1':
                            ch = '\u0398';
                            break;

                        case '\u03d5':
                            ch = '\u03a6';
                            break;

                        case '\u03d6':
                            ch = '\u03a0';
                            break;

                        case '\u03f0':
                            ch = '\u039a';
                            break;

                        case '\u03f1':
                            ch = '\u03a1';
                            break;
                        default:
                            ch = CharUnicodeUtil.toUpperCase(ch);
                            break;

                    }
                }
            }
        }
        return ch;
    }

    public String getCultureName()
    {
        // Built once from the culture's name and cached. cultureInfo is non-null for every
        // instance, since the constructor rejects null.
        if (cultureName == null) {
            cultureName = cultureInfo.getName();
        }
        return cultureName;
    }
    public int getLcid() {
        return lcid;
    }
    @Override
    public Object clone() {
        return new TextInfo(this);
    }

    @Override
    public boolean equals(Object paramObject)
    {
        if (this == paramObject) {
            return true;
        }
        if ((paramObject == null) || (TextInfo.class != paramObject.getClass())) {
            return false;
        }
        TextInfo localTextInfo = (TextInfo)paramObject;
        if (lcid != localTextInfo.lcid) {
            return false;
        }
        // The culture is compared in a null-safe way, so the same lcid with different cultures is
        // unequal.
        if (cultureInfo != null ? !cultureInfo.equals(localTextInfo.cultureInfo) : localTextInfo.cultureInfo != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Only lcid is hashed, which agrees with equals because equal objects always share an
        // lcid.
        return lcid;
    }
    public String getListSeparator() {
        // Cached on the first call; the separator comes from the culture record.
        if (listSeparator == null) {
            listSeparator = String.valueOf(data.separator);
        }
        return listSeparator;
    }

    @Override
    public String toString() {
        return "TextInfo - " + lcid;
    }

    /**
     * Holds four encoding codes and a list separator for a culture; TextInfo reads only the
     * separator.
     */
    public static class CultureRecord
    {
        private int ansiCode;
        private int oemCode;
        private int macCode;
        private int ebcdicCode;
        private char separator;

        public CultureRecord(int paramInt1, int paramInt2, int paramInt3, int paramInt4, char paramChar) {
            ansiCode = paramInt1;
            oemCode = paramInt2;
            macCode = paramInt3;
            ebcdicCode = paramInt4;
            separator = paramChar;
        }
    }
}
