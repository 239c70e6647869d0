package app.i18n.dates;

import app.array.ArgumentOutOfRangeException;
import app.array.NullArgumentException;
import app.array.Resolver;
import app.array.SystemType;
import app.collect.ObjectUtil;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

import java.util.Locale;

/**
 * A culture named by its language tag ("en-US") and Windows culture id (1033). The invariant
 * culture has the empty name and id 127. The current culture follows the JVM default locale.
 */
public class LocaleConfig implements app.array.Sequence, Cloneable
{
    private static final int INVARIANT_LCID = 127;
    private static final LocaleConfig invariantCulture = new LocaleConfig(INVARIANT_LCID);

    private final String name;
    private final int lcid;
    private NumberFormatInfo numberFormat;
    private CompareInfo compareInfo;
    private TextInfo textInfo;
    private DateSymbols dateSymbols;

    /**
     * Names are matched without regard to case and kept in their usual form ("en-nz" gives
     * "en-NZ"). A name missing from CultureInfo's table keeps id 0x1000, as for a custom culture.
     */
    public LocaleConfig(String name)
    {
        if (name == null) {
            throw new NullArgumentException("name");
        }
        Integer id = CultureInfo.lcidOf(name);
        if (id != null) {
            this.lcid = id;
            this.name = CultureInfo.nameOf(id);
        } else {
            Locale locale = Locale.forLanguageTag(name.replace('_', '-'));
            if (locale.getLanguage().length() == 0) {
                throw new ArgumentOutOfRangeException(String.format("Culture name '%s' is not supported.", name));
            }
            this.lcid = 0x1000;
            this.name = locale.toLanguageTag();
        }
    }

    public LocaleConfig(int culture)
    {
        String known = CultureInfo.nameOf(culture);
        if (known == null) {
            throw new ArgumentOutOfRangeException(String.format("Culture ID %d (0x%04X) is not a supported culture.", culture, culture));
        }
        this.lcid = culture;
        this.name = known;
    }

    /**
     * Loads this class, so the culture tables above are built before the caller goes on.
     */
    public static void init()
    {
    }

    public static LocaleConfig getInvariantCulture()
    {
        return invariantCulture;
    }

    public static LocaleConfig getInvariant()
    {
        return invariantCulture;
    }

    public static LocaleConfig invariant()
    {
        return invariantCulture;
    }

    public static LocaleConfig getInstance()
    {
        return invariantCulture;
    }

    /**
     * Culture of the ordinal comparer; it shares the invariant culture's CompareInfo.
     */
    public static LocaleConfig getOrdinal()
    {
        return invariantCulture;
    }

    public static LocaleConfig getRoot()
    {
        return invariantCulture;
    }

    public static LocaleConfig getCurrentCulture()
    {
        return fromLocale(Locale.getDefault());
    }

    public static LocaleConfig current()
    {
        return getCurrentCulture();
    }

    public static LocaleConfig getCurrent()
    {
        return getCurrentCulture();
    }

    public static LocaleConfig getDefault()
    {
        return getCurrentCulture();
    }

    public static LocaleConfig Current()
    {
        return getCurrentCulture();
    }

    public static LocaleConfig getCulture()
    {
        return getCurrentCulture();
    }

    public static LocaleConfig getDefaultLocale()
    {
        return getCurrentCulture();
    }

    public static LocaleConfig getFormatProvider()
    {
        return getCurrentCulture();
    }

    /**
     * The invariant culture maps to Locale.ROOT, any other to the locale of its name.
     */
    public static Locale getLocale(LocaleConfig culture)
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
    private static LocaleConfig fromLocale(Locale locale)
    {
        if (locale == null || locale.getLanguage().length() == 0) {
            return invariantCulture;
        }
        String tag = locale.getLanguage() + (locale.getCountry().length() > 0 ? "-" + locale.getCountry() : "");
        if (CultureInfo.lcidOf(tag) != null) {
            return new LocaleConfig(tag);
        }
        if (CultureInfo.lcidOf(locale.getLanguage()) != null) {
            return new LocaleConfig(locale.getLanguage());
        }
        return invariantCulture;
    }

    public int getLcid()
    {
        return lcid;
    }

    public int getIdentifier()
    {
        return lcid;
    }

    public String getName()
    {
        return name;
    }

    public synchronized NumberFormatInfo getNumberFormat()
    {
        if (numberFormat == null) {
            numberFormat = new NumberFormatInfo(lcid, false);
        }
        return numberFormat;
    }

    /**
     * The date names and patterns of this culture; the tree holds only the invariant ones, so
     * every culture starts from those.
     */
    public synchronized DateSymbols getDateSymbols()
    {
        if (dateSymbols == null) {
            dateSymbols = new DateSymbols();
        }
        return dateSymbols;
    }

    public synchronized CompareInfo getCompareInfo()
    {
        if (compareInfo == null) {
            compareInfo = new CompareInfo(this);
        }
        return compareInfo;
    }

    public CompareInfo getOptions()
    {
        return getCompareInfo();
    }

    public synchronized TextInfo getTextInfo()
    {
        if (textInfo == null) {
            textInfo = new TextInfo(this, lcid, new TextInfo.CasingData(0, 0, 0, 0, ','));
        }
        return textInfo;
    }

    /**
     * Gives the number format when asked for NumberFormatInfo, else null.
     */
    @Override
    public Object resolve(SystemType type)
    {
        if (type.isAssignableFrom(ObjectUtil.typeOf(NumberFormatInfo.class))) {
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
        if (!(obj instanceof LocaleConfig)) {
            return false;
        }
        LocaleConfig other = (LocaleConfig) obj;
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
