package app.core.base.lib.system.runtime.globalization;

import app.arrays.dynamic.RuntimeType;
import app.core.base.lib.system.runtime.types.IPAddress;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;

import java.util.HashMap;
import java.util.Locale;

/**
 * A culture named by its language tag ("en-US") and Windows culture id (1033). The invariant
 * culture has the empty name and id 127. The current culture follows the JVM default locale.
 */
public class CultureInfo implements IPAddress, Cloneable
{
    private static final int INVARIANT_LCID = 127;
    private static final HashMap<String, Integer> lcidByName = new HashMap<String, Integer>();
    private static final HashMap<Integer, String> nameByLcid = new HashMap<Integer, String>();
    private static final CultureInfo invariantCulture;

    private final String name;
    private final int lcid;
    private NumberFormatInfo numberFormat;
    private CompareInfo compareInfo;
    private TextInfo textInfo;

    static {
        Object[] ids = {
            "", 127, "ar", 0x01, "bg", 0x02, "ca", 0x03, "zh-Hans", 0x04, "cs", 0x05, "da", 0x06,
            "de", 0x07, "el", 0x08, "en", 0x09, "es", 0x0A, "fi", 0x0B, "fr", 0x0C, "he", 0x0D,
            "hu", 0x0E, "is", 0x0F, "it", 0x10, "ja", 0x11, "ko", 0x12, "nl", 0x13, "no", 0x14,
            "pl", 0x15, "pt", 0x16, "ro", 0x18, "ru", 0x19, "hr", 0x1A, "sk", 0x1B, "sq", 0x1C,
            "sv", 0x1D, "th", 0x1E, "tr", 0x1F, "ur", 0x20, "id", 0x21, "uk", 0x22, "be", 0x23,
            "sl", 0x24, "et", 0x25, "lv", 0x26, "lt", 0x27, "fa", 0x29, "vi", 0x2A, "hy", 0x2B,
            "az", 0x2C, "eu", 0x2D, "mk", 0x2F, "af", 0x36, "ka", 0x37, "hi", 0x39, "ms", 0x3E,
            "kk", 0x3F, "sw", 0x41, "bn", 0x45, "pa", 0x46, "gu", 0x47, "ta", 0x49, "te", 0x4A,
            "kn", 0x4B, "mr", 0x4E, "mn", 0x50, "gl", 0x56,
            "ar-SA", 0x0401, "bg-BG", 0x0402, "ca-ES", 0x0403, "zh-TW", 0x0404, "cs-CZ", 0x0405,
            "da-DK", 0x0406, "de-DE", 0x0407, "el-GR", 0x0408, "en-US", 0x0409, "fi-FI", 0x040B,
            "fr-FR", 0x040C, "he-IL", 0x040D, "hu-HU", 0x040E, "is-IS", 0x040F, "it-IT", 0x0410,
            "ja-JP", 0x0411, "ko-KR", 0x0412, "nl-NL", 0x0413, "nb-NO", 0x0414, "pl-PL", 0x0415,
            "pt-BR", 0x0416, "ro-RO", 0x0418, "ru-RU", 0x0419, "hr-HR", 0x041A, "sk-SK", 0x041B,
            "sq-AL", 0x041C, "sv-SE", 0x041D, "th-TH", 0x041E, "tr-TR", 0x041F, "ur-PK", 0x0420,
            "id-ID", 0x0421, "uk-UA", 0x0422, "be-BY", 0x0423, "sl-SI", 0x0424, "et-EE", 0x0425,
            "lv-LV", 0x0426, "lt-LT", 0x0427, "fa-IR", 0x0429, "vi-VN", 0x042A, "hy-AM", 0x042B,
            "eu-ES", 0x042D, "mk-MK", 0x042F, "af-ZA", 0x0436, "ka-GE", 0x0437, "hi-IN", 0x0439,
            "ms-MY", 0x043E, "kk-KZ", 0x043F, "sw-KE", 0x0441, "bn-IN", 0x0445, "pa-IN", 0x0446,
            "gu-IN", 0x0447, "ta-IN", 0x0449, "te-IN", 0x044A, "kn-IN", 0x044B, "mr-IN", 0x044E,
            "mn-MN", 0x0450, "gl-ES", 0x0456, "ar-IQ", 0x0801, "zh-CN", 0x0804, "de-CH", 0x0807,
            "en-GB", 0x0809, "es-MX", 0x080A, "fr-BE", 0x080C, "it-CH", 0x0810, "nl-BE", 0x0813,
            "pt-PT", 0x0816, "sv-FI", 0x081D, "ar-EG", 0x0C01, "zh-HK", 0x0C04, "de-AT", 0x0C07,
            "en-AU", 0x0C09, "es-ES", 0x0C0A, "fr-CA", 0x0C0C, "zh-SG", 0x1004, "en-CA", 0x1009,
            "fr-CH", 0x100C, "en-NZ", 0x1409, "en-IE", 0x1809, "en-ZA", 0x1C09, "en-IN", 0x4009,
            "en-SG", 0x4809
        };
        for (int i = 0; i < ids.length; i += 2) {
            lcidByName.put(((String) ids[i]).toLowerCase(Locale.ROOT), (Integer) ids[i + 1]);
            nameByLcid.put((Integer) ids[i + 1], (String) ids[i]);
        }
        invariantCulture = new CultureInfo(INVARIANT_LCID);
    }

    /**
     * Names are matched without regard to case and kept in their usual form ("en-nz" gives
     * "en-NZ"). A name missing from the table keeps id 0x1000, as for a custom culture.
     */
    public CultureInfo(String name)
    {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        Integer id = lcidByName.get(name.toLowerCase(Locale.ROOT));
        if (id != null) {
            this.lcid = id;
            this.name = nameByLcid.get(id);
        } else {
            Locale locale = Locale.forLanguageTag(name.replace('_', '-'));
            if (locale.getLanguage().length() == 0) {
                throw new ArgumentRangeException(String.format("Culture name '%s' is not supported.", name));
            }
            this.lcid = 0x1000;
            this.name = locale.toLanguageTag();
        }
    }

    public CultureInfo(int culture)
    {
        String known = nameByLcid.get(culture);
        if (known == null) {
            throw new ArgumentRangeException(String.format("Culture ID %d (0x%04X) is not a supported culture.", culture, culture));
        }
        this.lcid = culture;
        this.name = known;
    }

    public static CultureInfo getInvariantCulture()
    {
        return invariantCulture;
    }

    public static CultureInfo getInvariant()
    {
        return invariantCulture;
    }

    public static CultureInfo invariant()
    {
        return invariantCulture;
    }

    public static CultureInfo get6()
    {
        return invariantCulture;
    }

    /**
     * Culture whose case rules CompareInfo uses for case-insensitive comparison.
     */
    public static CultureInfo getCaseCulture()
    {
        return invariantCulture;
    }

    public static CultureInfo getCurrentCulture()
    {
        return fromLocale(Locale.getDefault());
    }

    public static CultureInfo current()
    {
        return getCurrentCulture();
    }

    public static CultureInfo getCurrent()
    {
        return getCurrentCulture();
    }

    public static CultureInfo getDefault()
    {
        return getCurrentCulture();
    }

    /**
     * The invariant culture maps to Locale.ROOT, any other to the locale of its name.
     */
    public static Locale toLocale(CultureInfo culture)
    {
        if (culture == null || culture.lcid == INVARIANT_LCID) {
            return Locale.ROOT;
        }
        return Locale.forLanguageTag(culture.name);
    }

    /**
     * Locale.ROOT gives the invariant culture; a locale whose tag is not known falls back to its
     * language alone, then to the invariant culture.
     */
    public static CultureInfo fromLocale(Locale locale)
    {
        if (locale == null || locale.getLanguage().length() == 0) {
            return invariantCulture;
        }
        String tag = locale.getLanguage() + (locale.getCountry().length() > 0 ? "-" + locale.getCountry() : "");
        if (lcidByName.containsKey(tag.toLowerCase(Locale.ROOT))) {
            return new CultureInfo(tag);
        }
        if (lcidByName.containsKey(locale.getLanguage())) {
            return new CultureInfo(locale.getLanguage());
        }
        return invariantCulture;
    }

    /**
     * The id of a name in the culture table, matched without regard to case; null for a name
     * missing from it.
     */
    public static Integer lcidOf(String name)
    {
        return lcidByName.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The name, in its usual form, of an id in the culture table; null for an id missing from it.
     */
    public static String nameOf(int culture)
    {
        return nameByLcid.get(culture);
    }

    public int getLcid()
    {
        return lcid;
    }

    public String getName()
    {
        return name;
    }

    /**
     * A culture that names a language without a region, such as "en".
     */
    public boolean isNeutral()
    {
        return lcid != INVARIANT_LCID && name.indexOf('-') < 0;
    }

    public synchronized NumberFormatInfo getNumberFormat()
    {
        if (numberFormat == null) {
            numberFormat = new NumberFormatInfo(lcid, false);
        }
        return numberFormat;
    }

    /**
     * The provider that number conversions format and parse with: the number format.
     */
    public app.arrays.dynamic.IFormatProvider getNumberProvider()
    {
        return getNumberFormat();
    }

    /**
     * The provider that date conversions format and parse with: the culture itself.
     */
    public app.arrays.dynamic.IFormatProvider getDateTimeProvider()
    {
        return this;
    }

    public synchronized CompareInfo getCompareInfo()
    {
        if (compareInfo == null) {
            compareInfo = new CompareInfo(this);
        }
        return compareInfo;
    }

    public synchronized TextInfo getTextInfo()
    {
        if (textInfo == null) {
            textInfo = new TextInfo(this, lcid, new TextInfo.CultureRecord(0, 0, 0, 0, ','));
        }
        return textInfo;
    }

    /**
     * Gives the number format when asked for NumberFormatInfo, else null.
     */
    @Override
    public Object evaluate(RuntimeType paramType)
    {
        if (paramType.getJavaClass().equals(NumberFormatInfo.class)) {
            return getNumberFormat();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CultureInfo)) {
            return false;
        }
        CultureInfo other = (CultureInfo) obj;
        return lcid == other.lcid && name.equals(other.name);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode() + lcid;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
