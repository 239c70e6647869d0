/*
 * Compares and searches strings for one locale, identified by an lcid read from a LocaleConfig.
 * The public compare, search, prefix and suffix methods check their arguments and handle null or
 * empty input, then pass the work to compareInternal. compareInternal either compares characters
 * directly or gives the substrings to a collator. Collators are built once per lcid and kept in a
 * static cache shared by all instances; each comparison clones the cached one before setting
 * strength and decomposition from the option bits.
 */
package app.i18n.dates;

import app.array.ArgumentException;
import app.array.ArgumentOutOfRangeException;
import app.array.NullArgumentException;
import app.array.StringUtil;

import java.text.CollationKey;
import java.text.Collator;
import java.util.HashMap;

public class CompareInfo {
    /**
     * Static and shared by every instance, keyed by lcid; every read and write happens inside a
     * synchronized block on LOCK.
     */
    private static HashMap<Integer, Collator> collatorCache = new HashMap<>();
    private static final java.lang.Object LOCK = new Object();

    /**
     * Filled on first use by getCollator and reused afterwards; its settings are never changed,
     * because callers configure clones instead.
     */
    private Collator collator;
    private LocaleConfig localeSource;
    private int lcid;

    private CompareInfo() {

    }

    /**
     * The lcid is read once here and then serves as the cache key, the equality test and the hash
     * code.
     */
    CompareInfo(LocaleConfig source) {
        localeSource = source;
        lcid = source.getLcid();
    }

    // Options 0x40000000 and 0x10000000 compare char by char (the latter after normalizing both strings);
    // all other options go through the locale's collator.
    private int compareInternal(String str1,
                                int offset1, int length1, String str2, int offset2, int length2,
                                long options) {
        // The end index is offset plus length, so a length counts characters; the public callers
        // have already checked that both ranges fit.
        str1 = str1.substring(offset1, length1 + offset1);
        str2 = str2.substring(offset2, length2 + offset2);

        int result = 0;

        if (options != 0x40000000L && options != 0x10000000L) {
            int strength;
            // Strength comes from bits 1 and 2. With bit 1 and bit 0x10000000 clear it is
            // tertiary, with bits 1 and 2 set it is primary, and with only bit 1 set it is
            // secondary; for example options 3 gives primary and options 1 gives secondary.
            if ((options & 1L) != 1L && (options & 0x10000000L) != 0x10000000L)
                strength = Collator.TERTIARY;
            else if ((options & 2L) == 2L)
                strength = Collator.PRIMARY;
            else
                strength = Collator.SECONDARY;

            int decomposition;
            // Any of bits 4, 8 or 0x10 selects full decomposition, otherwise bit 2 selects
            // canonical, otherwise none; options 3 gives canonical and options 5 gives full.
            if ((options & 8L) == 8L || (options & 4L) == 4L || (options & 0x10L) == 0x10L)
                decomposition = Collator.FULL_DECOMPOSITION;
            else if ((options & 2L) == 2L)
                decomposition = Collator.CANONICAL_DECOMPOSITION;
            else
                decomposition = Collator.NO_DECOMPOSITION;

            Collator collator = (Collator) getCollator().clone();
            // The collator is shared per lcid, so a private copy is taken and strength and
            // decomposition are set on it for every call.
            collator.setStrength(strength);
            collator.setDecomposition(decomposition);
            return collator.compare(str1, str2);
        }

        // Only the two exact option values reach this point; for 0x10000000 both strings are
        // uppercased through the invariant culture's TextInfo before the character loop.
        boolean ordinalIgnoreCase = (options == 0x10000000L);
        if (ordinalIgnoreCase) {
            str1 = LocaleConfig.getInvariantCulture().getTextInfo().toUpperString(str1);
            str2 = LocaleConfig.getInvariantCulture().getTextInfo().toUpperString(str2);
        }

        // The result is the difference of the first unequal chars, so its size is not limited to
        // one: "ac" against "aa" gives 'c' - 'a' = 2.
        for (int i = 0; i < str1.length() && i < str2.length(); i++)
            if (str1.charAt(i) != str2.charAt(i)) {
                result = str1.charAt(i) - str2.charAt(i);
                break;
            }
        // When one string is a prefix of the other, the shorter one sorts first, so "ab" against
        // "abc" gives -1.
        if (result == 0 && str1.length() != str2.length()) {
            if (str1.length() - str2.length() <= 0)
                result = -1;
            else
                result = 1;
        }

        return result;
    }

    // One collator per lcid is shared through the cache.
    private Collator getCollator() {
        // On first use the static cache is read under the lock. On a miss a collator for this
        // locale is built outside the lock, and the collator is then stored under the lcid so that
        // later instances with the same lcid reuse it.
        if (collator == null) {
            synchronized (LOCK) {
                collator = collatorCache.get(lcid);
            }
            if (collator == null)
                collator = Collator.getInstance(LocaleConfig.getLocale(localeSource));
            synchronized (LOCK) {
                collatorCache.put(lcid, collator);
            }
        }
        return collator;
    }

    public int compare(String str1, String str2, long options) {
        // Any bit outside 0x7000001f is rejected, so options 0x20 throws while 3 or 0x10000000
        // pass.
        if ((options & 0x7000001fL) != options) {
            throw new ArgumentException("options");
        }

        // A null string sorts before any non-null one and two nulls are equal, so compare(null,
        // "a") gives -1.
        if (str1 == null && str2 == null) {
            return 0;
        }
        if (str1 == null) {
            return -1;
        }
        if (str2 == null) {
            return 1;
        }

        // Two empty strings are equal without using the collator; a single empty string still goes
        // through compareInternal.
        if (str1.length() == 0 && str2.length() == 0) {
            return 0;
        }

        return compareInternal(str1, 0, str1.length(), str2, 0, str2.length(), options);
    }

    /*
        Compares the range offset1/length1 of str1 with the range offset2/length2 of str2.
        A null string sorts before any other string.
    */
    public int compareRange(String str1, int offset1, int length1,
                            String str2, int offset2, int length2,
                            long options) {
        if ((options & 0x7000001fL) != options) {
            throw new ArgumentException("options");
        }

        if (str1 == null && str2 == null) {
            return (0);
        }
        if (str1 == null) {
            return (-1);
        }
        if (str2 == null) {
            return (1);
        }

        // Two empty ranges are equal.
        if ((str1.length() == 0 || offset1 == str1.length() || length1 == 0) &&
                (str2.length() == 0 || offset2 == str2.length() || length2 == 0)) {
            return (0);
        }
        // These checks run after the empty-range test, so two ranges that both count as empty
        // (empty string, offset at the end, or length zero) return 0 without being validated.
        if (offset1 < 0 || length1 < 0 || offset2 < 0 || length2 < 0) {
            throw new ArgumentException("Parameter name: Offsets and lengths must not be less than zero");
        }
        if (offset1 > str1.length()) {
            throw new ArgumentException("Parameter name: Offset1 is greater than or equal to the length of string1");
        }
        if (offset2 > str2.length()) {
            throw new ArgumentException("Parameter name: Offset2 is greater than or equal to the length of string2");
        }
        if (length1 > str1.length() - offset1) {
            throw new ArgumentException("Parameter name: Length1 is greater than the number of characters from offset1 to the end of string1");
        }
        if (length2 > str2.length() - offset2) {
            throw new ArgumentException("Parameter name: Length2 is greater than the number of characters from offset2 to the end of string2");
        }

        return compareInternal(str1, offset1, length1, str2, offset2, length2, options);
    }

    public boolean endsWith(String source, String suffix, long options) {
        if (source == null) {
            throw new NullArgumentException("source");
        }
        if (suffix == null) {
            throw new NullArgumentException("suffix");
        }
        // The accepted mask is 0x5000001f, narrower than compare's, so options 0x20000000 throws
        // here even though compare accepts it.
        if ((options & 0x5000001fL) != options) {
            throw new ArgumentException("options");
        }

        if (source.length() < suffix.length()) {
            return false;
        }
        // The tail of source, as long as suffix, is compared with the whole suffix: for "hello"
        // and "lo" the range starts at 3 with length 2.
        return (compareRange(source, source.length() - suffix.length(),
                suffix.length(), suffix, 0, suffix.length(),
                options) == 0);
    }

    public int compare(String str1, String str2) {
        return compare(str1, str2, 0);
    }

    public CollationKey getSortKey(String string, long options) {
        // Uses the same bit mapping as compareInternal, except that bit 0x10000000 has no effect
        // on strength and the options are not validated.
        int strength;
        if ((options & 1L) != 1L)
            strength = Collator.TERTIARY;
        else if ((options & 2L) == 2L)
            strength = Collator.PRIMARY;
        else
            strength = Collator.SECONDARY;

        int decomp;
        if ((options & 8L) == 8L ||
                (options & 4L) == 4L ||
                (options & 0x10L) == 0x10L)
            decomp = Collator.FULL_DECOMPOSITION;
        else if ((options & 2L) == 2L)
            decomp = Collator.CANONICAL_DECOMPOSITION;
        else
            decomp = Collator.NO_DECOMPOSITION;

        Collator collator = (Collator) getCollator().clone();
        collator.setStrength(strength);
        collator.setDecomposition(decomp);
        return collator.getCollationKey(string);
    }

    public int getLcid() {
        return lcid;
    }

    public int indexOfInternal(String source, String value,
                               int startIndex, int count, long options) {
        if (source == null) {
            throw new NullArgumentException("source");
        }
        if (null == value) {
            throw new NullArgumentException("value");
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        // The window from startIndex over count characters must fit in source: for a length of 5
        // and a startIndex of 3, count may be at most 2.
        if (count < 0 || (source.length() - startIndex) < count) {
            throw new ArgumentOutOfRangeException("count");
        }
        if ((options & 0x5000001fL) != options) {
            throw new ArgumentException("options");
        }

        // An empty value matches at startIndex even when count is 0, because this test runs before
        // the count test.
        if (value.length() == 0) {
            return (startIndex);
        }

        // Let's just return if count == 0
        if (count == 0) {
            return -1;
        }

        if (source.length() != value.length()) {
            for (int i = startIndex; i < startIndex + count; i++) {
                int valueLength = value.length();
                // StringUtil.substring receives start i and the smaller of value's length and the
                // characters left after i. Each position in the window is tried in turn, and the
                // first match that fits inside the window is returned.
                if (0 == compare(StringUtil.substring(source, i, Math.min(valueLength, source.length() - i)),
                        value, options)) {
                    // The match must lie completely inside the searched range.
                    if (i >= startIndex && (valueLength + i) <= startIndex + count)
                        return i;
                }
            }
        } else {
            // With equal lengths only startIndex is tried, comparing the range startIndex/count of
            // source with the whole value.
            if (0 == compareRange(source, startIndex, count, value, 0, value.length(), options)) {
                return startIndex;
            }
        }

        return -1;
    }

    public int indexOfRange(String source, String value,
                            int startIndex, int count) {
        return indexOfInternal(source, value, startIndex, count, 0);
    }

    public int indexOf(String source, String value, long options) {
        return indexOfInternal(source, value, 0, source.length(), options);
    }

    @Override
    public boolean equals(Object value) {
        // Two instances are equal when their lcids match, whatever their LocaleConfig, which keeps
        // equals consistent with hashCode.
        CompareInfo compareInfo = (value instanceof CompareInfo) ? (CompareInfo) value : null;
        if (compareInfo == null) {
            return (false);
        }
        return (compareInfo.lcid == lcid);
    }

    @Override
    public int hashCode() {
        return (getLcid());
    }

    public int lastIndexOfRange(String source, String value,
                                int startIndex, int count) {
        return lastIndexOfInternal(source, value, startIndex, count, 0);
    }

    public int lastIndexOfInternal(String source, String value,
                                   int startIndex, int count, long options) {
        if (source == null) {
            throw new NullArgumentException("source");
        }
        if (null == value) {
            throw new NullArgumentException("value");
        }
        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex");
        }
        // The window runs backward from startIndex over count positions and must not pass index 0:
        // a startIndex of 4 allows a count of up to 5.
        if (count < 0 || (startIndex - count) < -1) {
            throw new ArgumentOutOfRangeException("count");
        }
        if ((options & 0x5000001fL) != options) {
            throw new ArgumentException("options");
        }

        // Let's just return if count == 0
        if (count == 0) {
            return -1;
        }

        // count is tested before the empty value, the reverse of indexOfInternal's order, so an
        // empty value with count 0 returns -1 here rather than startIndex.
        int valueLength = value.length();
        // An empty value matches at the start index.
        if (valueLength == 0) {
            return startIndex;
        }
        if (source.length() != value.length()) {
            // Positions run from startIndex downward, and the first one whose match ends at or
            // before startIndex wins. For value "ab" and startIndex 4, position 3 ends at 3 + 2 -
            // 1 = 4 and is accepted if it compares equal.
            for (int i = startIndex; i > startIndex - count; i--) {
                int length = value.length();
                if (0 == compare(StringUtil.substring(source, i, Math.min(length, source.length() - i)),
                        value, options)) {
                    // The match must lie completely inside the searched range.
                    if (i <= startIndex && i >= startIndex - count && length + i - 1 <= startIndex && valueLength <= count)
                        return i;
                }
            }
        } else {
            // With equal lengths a match is possible only at 0, and only when the window reaches
            // back to index 0.
            if (startIndex - count == -1 && valueLength - 1 <= startIndex && 0 == compare(source, value, options)) {
                return 0;
            }
        }

        return -1;
    }

    public int indexOf(String source, String value) {
        return indexOfInternal(source, value, 0, source.length(), 0);
    }

    @Override
    public String toString() {
        return ("CompareInfo - " + lcid);
    }

    public boolean startsWith(String source, String prefix, long options) {
        if (source == null) {
            throw new NullArgumentException("source");
        }
        if (prefix == null) {
            throw new NullArgumentException("prefix");
        }
        if ((options & 0x5000001fL) != options) {
            throw new ArgumentException("options");
        }

        if (source.length() < prefix.length()) {
            return (false);
        }

        // The first prefix.length() characters of source are compared with the whole prefix, using
        // the same options.
        return (compareRange(source, 0,
                prefix.length(), prefix, 0, prefix.length(), options) == 0);
    }
}
