package app.array;

import app.array.text.TextBuilder;
import app.arrays.dynamic.Blending;

import java.text.Normalizer;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * String operations of the translated code, in the forms it calls them; composite formatting and
 * most searching are done by the string helper Blending. Comparison codes are those of
 * StringComparison (0 and 1 current culture, 2 and 3 invariant culture, 4 and 5 ordinal; the odd
 * codes ignore case).
 */
public final class StringUtil {

    /**
     * The empty string, under the names the callers read it by.
     */
    public static final String EMPTY = "";
    public static final String BASE = EMPTY;
    public static final String DEFAULT = EMPTY;
    public static final String DEFAULT_FORMAT = EMPTY;
    public static final String DEFAULT_HYPHEN = EMPTY;
    public static final String DEFAULT_NAME = EMPTY;
    public static final String DEFAULT_SUBFILTER = EMPTY;
    public static final String DEFAULT_TYPE = EMPTY;
    public static final String DEFAULT_VALUE = EMPTY;
    public static final String ERROR_MESSAGE = EMPTY;
    public static final String SEPARATOR = EMPTY;
    public static final String UNKNOWN = EMPTY;
    public static final String defaultNamespace = EMPTY;

    private static final Logger log = Logger.getLogger(StringUtil.class.getName());

    private StringUtil() {
    }

    /*
     * Tests.
     */

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isNullOrWhitespace(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(String str) {
        return isNullOrWhitespace(str);
    }

    /*
     * Equality and order.
     */

    public static boolean equalsString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean equals(String a, String b) {
        return equalsString(a, b);
    }

    /**
     * Whether a declared type name is the given builtin type name.
     */
    public static boolean isBuiltinType(String name, String builtin) {
        return equalsString(name, builtin);
    }

    public static boolean equalStrings(String a, String b) {
        return equalsString(a, b);
    }

    /**
     * Whether a cookie's domain is the host itself, compared character by character.
     */
    public static boolean domainMatches(String host, String domain) {
        return equalsOrdinal(host, domain);
    }

    public static boolean equalsOrdinal(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean stringEquals(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean isDefault(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean sameName(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean tagEquals(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean matchText(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean equalContent(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean equalsText(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Hashes the text folded per character, as equalsIgnoreCase compares it, so that strings
     * differing only in letter case hash alike.
     */
    public static int hashCodeIgnoreCase(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }

    public static boolean startsWithIgnoreCase(String str, String value) {
        return str.regionMatches(true, 0, value, 0, value.length());
    }

    /**
     * True only when obj is a string of the same characters, or both are null.
     */
    public static boolean areEqual(Object obj, String value) {
        return obj == null ? value == null : obj instanceof String && obj.equals(value);
    }

    /**
     * Compares the text of a value with a string.
     */
    public static boolean sameText(int value, String text) {
        return String.valueOf(value).equals(text);
    }

    public static boolean sameText(String a, String b) {
        return equalsString(a, b);
    }

    public static boolean equalsMethod(String a, String b, short comparisonType) {
        return Blending.equalsNullSafe(a, b, comparisonType);
    }

    public static boolean matchPattern(String a, String b, short comparisonType) {
        return Blending.equalsNullSafe(a, b, comparisonType);
    }

    /**
     * Paths compare without regard to case.
     */
    public static boolean pathsEqual(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static int compare(String a, String b) {
        return compare(a, b, false);
    }

    /**
     * Orders two strings, null first.
     */
    public static int compare(String a, String b, boolean ignoreCase) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    public static int compare(String a, String b, boolean ignoreCase, Object culture) {
        return compare(a, b, ignoreCase);
    }

    public static boolean startsWith(String str, String value) {
        return str.startsWith(value);
    }

    public static boolean startsWith(String str, String value, short comparisonType) {
        return str.regionMatches((comparisonType & 1) != 0, 0, value, 0, value.length());
    }

    public static boolean endsWith(String str, String value) {
        return str.endsWith(value);
    }

    public static boolean endsWith(String str, String value, short comparisonType) {
        return value.length() <= str.length()
                && str.regionMatches((comparisonType & 1) != 0, str.length() - value.length(), value, 0, value.length());
    }

    /**
     * Whether a path or name ends with the given extension, without regard to case.
     */
    public static boolean isExtension(String path, String extension) {
        return endsWith(path, extension, (short) 5);
    }

    public static boolean contains(String str, String value) {
        return str.contains(value);
    }

    public static boolean containsName(String str, String value) {
        return str.contains(value);
    }

    /**
     * Whether the string holds any of the characters of chars.
     */
    public static boolean containsAny(String str, String chars) {
        return Blending.indexOfAny(str, chars.toCharArray()) >= 0;
    }

    /*
     * Searching.
     */

    public static int indexOf(String str, String value) {
        return str.indexOf(value);
    }

    public static int indexOf(String str, String value, int startIndex) {
        return Blending.indexOfFrom(str, value, startIndex);
    }

    public static int indexOf(String str, String value, short comparisonType) {
        return Blending.indexOfComparison(str, value, comparisonType);
    }

    public static int indexOf(String str, String value, int startIndex, short comparisonType) {
        return Blending.indexOfWithComparison(str, value, startIndex, comparisonType);
    }

    public static int indexOf(String str, char value) {
        return str.indexOf(value);
    }

    public static int indexOf(String str, char value, int startIndex) {
        return Blending.indexOfCharFrom(str, value, startIndex);
    }

    public static int indexOfChar(String str, char value) {
        return str.indexOf(value);
    }

    public static int indexOfChar(String str, char value, int startIndex) {
        return Blending.indexOfCharFrom(str, value, startIndex);
    }

    public static int indexOfText(String str, String value) {
        return str.indexOf(value);
    }

    public static int indexOfText(String str, String value, short comparisonType) {
        return Blending.indexOfComparison(str, value, comparisonType);
    }

    public static int indexOfWithOption(String str, String value, short comparisonType) {
        return Blending.indexOfComparison(str, value, comparisonType);
    }

    public static int indexOfAny(String str, char[] anyOf) {
        return Blending.indexOfAny(str, anyOf);
    }

    public static int indexOfAny(String str, char[] anyOf, int startIndex, int count) {
        return Blending.indexOfAnyRange(str, anyOf, startIndex, count);
    }

    public static int lastIndexOf(String str, char value) {
        return str.lastIndexOf(value);
    }

    public static int lastIndexOfChar(String str, char value) {
        return str.lastIndexOf(value);
    }

    public static int lastIndexOfAny(String str, char[] anyOf) {
        return Blending.lastIndexOfAny(str, anyOf);
    }

    /*
     * Building.
     */

    public static String concat(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String concatObjects(Object... parts) {
        return Blending.concatObjects(parts);
    }

    /**
     * A dotted leader line: the label, the text, the dots built so far and the page text, joined
     * in that order.
     */
    public static String fillWithDots(String label, String text, TextBuilder dots, String page) {
        return concat(label, text, dots.toString(), page);
    }

    public static String concatStrings(String a, String b) {
        return Blending.concatStrings(a, b);
    }

    /**
     * The string, or the default when it is null.
     */
    public static String defaultIfNull(String str, String defaultValue) {
        return str != null ? str : defaultValue;
    }

    /**
     * The part after the last c, or the whole string without one.
     */
    public static String afterLastChar(String str, char c) {
        return str.substring(str.lastIndexOf(c) + 1);
    }

    /**
     * Hexadecimal digits padded with zeros to four.
     */
    public static String padHex(String hex) {
        StringBuilder text = new StringBuilder();
        for (int i = hex.length(); i < 4; i++) {
            text.append('0');
        }
        return text.append(hex).toString();
    }

    public static String concatAll(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String concatMessage(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String concatPair(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String concatSpaced(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String concatenate(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String joinParts(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String baseUri(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String qualify(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String wrap(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String substitute(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String append(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String appendChar(String str, char value) {
        return str + value;
    }

    public static String appendIndex(String str, int index) {
        return str + index;
    }

    public static String padRight(String str, String tail) {
        return str + tail;
    }

    /**
     * Appends c unless the string already ends with it.
     */
    public static String ensureChar(String str, char c) {
        return str.length() > 0 && str.charAt(str.length() - 1) == c ? str : str + c;
    }

    public static String join(String... parts) {
        return Blending.concatAll(parts);
    }

    public static String join(String separator, String[] values) {
        return Blending.joinStrings(separator, values);
    }

    public static String joinRange(String separator, String[] values, int startIndex, int count) {
        return Blending.joinRange(separator, values, startIndex, count);
    }

    public static String repeat(char c, int count) {
        return Blending.repeatChar(c, count);
    }

    public static String repeatChar(char c, int count) {
        return Blending.repeatChar(c, count);
    }

    public static String toText(String str, char c) {
        return String.valueOf(c);
    }

    public static String newString(char[] chars) {
        return new String(chars);
    }

    public static String fromCharArray(char[] chars) {
        return new String(chars);
    }

    public static String fromChars(char[] chars, int startIndex, int length) {
        return new String(chars, startIndex, length);
    }

    public static char[] toCharArray(String str) {
        return str.toCharArray();
    }

    /*
     * Formatting.
     */

    public static String format(String format, Object... args) {
        return Blending.formatString(format, args);
    }

    /**
     * Formats with the composite format of format(String, Object...); the culture given is not
     * consulted, numbers are written as format(String, Object...) writes them.
     */
    public static String format(Resolver culture, String format, Object... args) {
        return Blending.formatString(format, args);
    }

    public static String formatHexColor(String format, Object... args) {
        return Blending.formatString(format, args);
    }

    /**
     * Appends a composite format to sink; the provider takes no part in the formatting here.
     */
    public static void appendFormatted(TextBuilder sink, Resolver provider, String format, Object[] args) {
        sink.appendString(Blending.formatString(format, args));
    }

    /**
     * A resource text: the message itself.
     */
    public static String getText(String message) {
        return message;
    }

    public static String localize(String message) {
        return message;
    }

    public static void warn(String format, Object... args) {
        log.warning(format(format, args));
    }

    /*
     * Pieces and edits.
     */

    public static String substring(String str, int startIndex) {
        return Blending.substringFrom(str, startIndex);
    }

    public static String substring(String str, int startIndex, int length) {
        return Blending.substring(str, startIndex, length);
    }

    public static String substringFrom(String str, int startIndex) {
        return Blending.substringFrom(str, startIndex);
    }

    public static String charString(String str, int startIndex) {
        return Blending.substringFrom(str, startIndex);
    }

    /**
     * The name after its accessor prefix, such as get_ or set_, of prefixLength characters.
     */
    public static String normalizeName(String name, int prefixLength) {
        return name.substring(prefixLength);
    }

    public static String normalizeName(String name) {
        return name;
    }

    public static String remove(String str, int startIndex, int count) {
        return Blending.removeRange(str, startIndex, count);
    }

    public static String insert(String str, int startIndex, String value) {
        return Blending.insert3(str, startIndex, value);
    }

    public static String replace(String str, String oldValue, String newValue) {
        return Blending.replaceValue(str, oldValue, newValue);
    }

    public static String replaceChar(String str, char oldChar, char newChar) {
        return str.replace(oldChar, newChar);
    }

    public static String replaceChars(String str, char oldChar, char newChar) {
        return str.replace(oldChar, newChar);
    }

    public static String[] split(String str, char... separators) {
        return Blending.splitByChars(str, separators);
    }

    public static String[] split(String str, String[] separators, int options) {
        return Blending.splitMax(str, separators, options);
    }

    public static String trim(String str) {
        return Blending.trim(str);
    }

    public static String trim(String str, char c) {
        return Blending.trimChars(str, c);
    }

    public static String trimAll(String str) {
        return Blending.trim(str);
    }

    /**
     * Drops the given characters from both ends.
     */
    public static String between(String str, char first, char last) {
        return Blending.trimChars(str, first, last);
    }

    public static String removeChar(String str, char c) {
        return Blending.trimStartChars(str, c);
    }

    public static String substringBefore(String str, char c) {
        return Blending.trimStartChars(str, c);
    }

    public static String substringAfter(String str, char c) {
        return Blending.trimEndChars(str, c);
    }

    public static String trimTrailing(String str) {
        return Blending.trimEndChars(str);
    }

    public static String pad(String str) {
        return str;
    }

    /**
     * One shared instance per distinct text.
     */
    public static String toKey(String str) {
        return str.intern();
    }

    public static String normalizeBase64(String str) {
        return str.trim();
    }

    public static String toLowerCase(String str) {
        return str.toLowerCase(Locale.getDefault());
    }

    /**
     * Lower case by the rules of a culture's locale; the invariant culture uses Locale.ROOT.
     */
    public static String toLowerCase(String str, Resolver culture) {
        Locale locale = (culture instanceof app.i18n.dates.LocaleConfig)
                ? app.i18n.dates.LocaleConfig.getLocale((app.i18n.dates.LocaleConfig) culture)
                : Locale.getDefault();
        return str.toLowerCase(locale);
    }

    public static String toLower(String str) {
        return toLowerCase(str);
    }

    /**
     * The name folded to lower case by the culture's rules, as case-insensitive member lookups
     * compare names.
     */
    public static String prependPrefix(String str, app.i18n.dates.LocaleConfig culture) {
        return str.toLowerCase(app.i18n.dates.LocaleConfig.getLocale(culture));
    }

    public static String toLower(String str, Resolver culture) {
        return toLowerCase(str, culture);
    }

    /**
     * The text folded to lower case by the culture's rules, as prependPrefix gives it.
     */
    public static String encode(String str, app.i18n.dates.LocaleConfig culture) {
        return prependPrefix(str, culture);
    }

    /**
     * Formats with the composite format of format(String, Object...); see format(Resolver,
     * String, Object...).
     */
    public static String formatWith(Resolver culture, String format, Object... args) {
        return format(culture, format, args);
    }

    public static String formatWithArgs(Resolver culture, String format, Object... args) {
        return format(culture, format, args);
    }

    public static String lower(String str) {
        return str.toLowerCase(Locale.ROOT);
    }

    /**
     * Unicode normalization form C.
     */
    public static String normalize(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFC);
    }

    /**
     * Names compare by their characters, case included.
     */
    public static boolean namesEqual(String a, String b) {
        return equals(a, b);
    }

    /**
     * Object identifiers compare by their characters.
     */
    public static boolean oidEquals(String a, String b) {
        return equals(a, b);
    }

    /**
     * The part after the last separator; the whole string when there is none.
     */
    public static String lastSegment(String str, char separator) {
        return str.substring(str.lastIndexOf(separator) + 1);
    }

    public static boolean sameValue(String a, String b) {
        return equals(a, b);
    }
}
