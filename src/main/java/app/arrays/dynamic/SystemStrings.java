package app.arrays.dynamic;

import encoding.charset.TextBuilder;

import app.core.base.lib.system.runtime.globalization.CultureInfo;
import java.text.Normalizer;
import java.util.Locale;

/**
 * String operations in the form the translated code calls them. The work is done by the string
 * helper Blending; comparison codes are those of StringComparison (0 and 1 current culture, 2 and
 * 3 invariant culture, 4 and 5 ordinal; the odd codes ignore case).
 */
public final class SystemStrings {

    public static final String EMPTY = "";

    public static final String empty = EMPTY;

    private SystemStrings() {
    }

    public static boolean isNullOrEmpty(String str) {
        return Blending.isNullOrEmpty(str);
    }

    /*
     * Concatenation and formatting.
     */

    public static String concat(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String concatAll(String... parts) {
        return Blending.concatAll(parts);
    }

    public static String concatAll(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String concatObjects(Object... parts) {
        return Blending.concatObjects(parts);
    }

    public static String concatStrings(String str, String s0) {
        return Blending.concatStrings(str, s0);
    }

    public static String concatChar(String str, char value) {
        return Blending.concatChar(str, value);
    }

    public static String concatInt(String str, int value) {
        return Blending.concatInt(str, value);
    }

    public static String formatString(String format, Object... args) {
        return Blending.formatString(format, args);
    }

    public static String format(String format, Object... args) {
        return Blending.formatString(format, args);
    }

    public static String format(Evaluator provider, String format, Object... args) {
        return Blending.format(provider, format, args);
    }

    public static String joinStrings(String separator, String[] values) {
        return Blending.joinStrings(separator, values);
    }

    public static String repeatChar(char character, int count) {
        return Blending.repeatChar(character, count);
    }

    /*
     * Comparison.
     */

    public static boolean equalsString(String str, String value) {
        return Blending.equalsString(str, value);
    }

    /**
     * Ordinal equality of an object and a string: true only for a string of the same characters.
     */
    public static boolean equalsString(Object obj, String value) {
        return obj instanceof String ? Blending.equalsString((String) obj, value) : obj == null && value == null;
    }

    public static boolean startsWithCulture(String str, String value) {
        return Blending.startsWithComparison(str, value, (short) 0);
    }

    public static boolean equalsNullSafe(String str, String value, short comparisonType) {
        return Blending.equalsNullSafe(str, value, comparisonType);
    }

    public static boolean equalsWithComparison(String str, String value, short comparisonType) {
        return Blending.startsWithComparison(str, value, comparisonType);
    }

    /**
     * Orders two strings, null first; ignoreCase compares them case-insensitively.
     */
    public static int compare(String strA, String strB, boolean ignoreCase) {
        if (strA == null) {
            return strB == null ? 0 : -1;
        }
        if (strB == null) {
            return 1;
        }
        return ignoreCase ? strA.compareToIgnoreCase(strB) : strA.compareTo(strB);
    }

    public static int compareRangeOrdinal(String strA, int indexA, String strB, int indexB, int length) {
        return Blending.compareRangeOrdinal(strA, indexA, strB, indexB, length);
    }

    public static boolean endsWithCulture(String str, String value) {
        return Blending.endsWithCulture(str, value);
    }

    public static boolean endsWithComparison(String str, String value, short comparisonType) {
        return Blending.endsWithComparison(str, value, comparisonType);
    }

    public static boolean endsWith(String str, String value) {
        return str.endsWith(value);
    }

    public static boolean endsWith(String str, String value, short comparisonType) {
        if (value.length() > str.length()) {
            return false;
        }
        return str.regionMatches((comparisonType & 1) != 0, str.length() - value.length(), value, 0, value.length());
    }

    public static boolean contains(String str, String value) {
        return Blending.contains(str, value);
    }

    /*
     * Searching.
     */

    public static int indexOf(String str, String value) {
        return Blending.indexOf(str, value);
    }

    public static int indexOfString(String str, String value) {
        return Blending.indexOfString(str, value);
    }

    public static int indexOfFrom(String str, String value, int startIndex) {
        return Blending.indexOfFrom(str, value, startIndex);
    }

    public static int indexOfIgnoreCase(String str, String value, boolean ignoreCase) {
        return Blending.indexOfIgnoreCase(str, value, ignoreCase);
    }

    public static int indexOfChar(String str, char value) {
        return Blending.indexOfChar(str, value);
    }

    public static int indexOfCharFrom(String str, char value, int startIndex) {
        return Blending.indexOfCharFrom(str, value, startIndex);
    }

    public static int indexOfAny(String str, char[] anyOf) {
        return Blending.indexOfAny(str, anyOf);
    }

    public static int indexOfAnyRange(String str, char[] anyOf, int startIndex, int count) {
        return Blending.indexOfAnyRange(str, anyOf, startIndex, count);
    }

    public static int indexOfComparison(String str, String value, short comparisonType) {
        return Blending.indexOfComparison(str, value, comparisonType);
    }

    public static int indexOfWhole(String str, String value, short comparisonType) {
        return Blending.indexOfWhole(str, value, comparisonType);
    }

    public static int indexOfWithComparison(String str, String value, int startIndex, short comparisonType) {
        return Blending.indexOfWithComparison(str, value, startIndex, comparisonType);
    }

    public static int lastIndexOf(String str, String value, short comparisonType) {
        return Blending.lastIndexOfComparison(str, value, comparisonType);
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

    public static String removeRange(String str, int startIndex, int count) {
        return Blending.removeRange(str, startIndex, count);
    }

    public static String insert(String str, int startIndex, String value) {
        return Blending.insert3(str, startIndex, value);
    }

    public static String replace(String str, String oldValue, String newValue) {
        return Blending.replaceValue(str, oldValue, newValue);
    }

    public static String replaceValue(String str, String oldValue, String newValue) {
        return Blending.replaceValue(str, oldValue, newValue);
    }

    public static void copyToChars(String str, int sourceIndex, char[] destination, int destinationIndex, int count) {
        Blending.copyTo(str, sourceIndex, destination, destinationIndex, count);
    }

    public static char[] toCharArray(String str) {
        return Blending.toCharArray(str);
    }

    public static String fromChars(char[] value, int startIndex, int length) {
        return Blending.fromChars(value, startIndex, length);
    }

    public static String fromCharsOrEmpty(char[] value) {
        return Blending.fromCharsOrEmpty(value);
    }

    public static String[] split(String str, char separator) {
        return Blending.splitByChar(str, separator);
    }

    public static String[] splitByChar(String str, char separator) {
        return Blending.splitByChar(str, separator);
    }

    public static String[] splitByChars(String str, char... separators) {
        return Blending.splitByChars(str, separators);
    }

    public static String[] splitByCharsOptions(String str, char[] separators, short options) {
        return Blending.splitByCharsOptions(str, separators, options);
    }

    public static String[] splitMax(String str, String[] separators, int options) {
        return Blending.splitMax(str, separators, options);
    }

    public static String trim(String str) {
        return Blending.trim(str);
    }

    public static String trimChars(String str, char... trimChars) {
        return Blending.trimChars(str, trimChars);
    }

    public static String trimStartChars(String str, char... trimChars) {
        return Blending.trimStartChars(str, trimChars);
    }

    public static String trimEndChars(String str, char... trimChars) {
        return Blending.trimEndChars(str, trimChars);
    }

    /*
     * Case and normal form.
     */

    public static String toLowerInvariant(String str) {
        return Blending.toLowerInvariant(str);
    }

    public static String toLowerInvariantCulture(String str) {
        return Blending.toLowerInvariant(str);
    }

    public static String toLowerCase(String str) {
        return str.toLowerCase(Locale.getDefault());
    }

    public static String toLowerCurrent(String str) {
        return Blending.toLowerCurrentInvariant(str);
    }

    /**
     * Lower case by the rules of the culture's locale.
     */
    public static String toLower(String str, CultureInfo culture) {
        return str.toLowerCase(CultureInfo.toLocale(culture));
    }

    public static String toLowerCulture(String str, CultureInfo culture) {
        return toLower(str, culture);
    }

    /**
     * Upper case by the rules of the culture's locale.
     */
    public static String toUpperCulture(String str, CultureInfo culture) {
        return str.toUpperCase(CultureInfo.toLocale(culture));
    }

    /**
     * The first index of value in str, comparing case-insensitively under the culture's case
     * rules when asked; -1 when absent.
     */
    public static int indexOfCulture(String str, String value, boolean ignoreCase, CultureInfo culture) {
        if (!ignoreCase)
            return str.indexOf(value);
        java.util.Locale locale = CultureInfo.toLocale(culture);
        return str.toLowerCase(locale).indexOf(value.toLowerCase(locale));
    }

    /**
     * True when str begins with value, comparing case-insensitively under the culture's case
     * rules when asked.
     */
    public static boolean startsWithCulture(String str, String value, boolean ignoreCase, CultureInfo culture) {
        if (!ignoreCase)
            return str.startsWith(value);
        java.util.Locale locale = CultureInfo.toLocale(culture);
        return str.toLowerCase(locale).startsWith(value.toLowerCase(locale));
    }

    public static String toUpperInvariant(String str) {
        return Blending.toUpperInvariant(str);
    }

    /**
     * Unicode normalization form C.
     */
    public static String normalize(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFC);
    }

    public static TextBuilder formatInto(TextBuilder sink, Evaluator provider, String format, Object... args) {
        return Blending.formatInto(sink, provider, format, args);
    }

    public static String insert3(String str, int startIndex, String value) {
        return Blending.insert3(str, startIndex, value);
    }

    public static int lastIndexOfCharFrom(String str, char value, int startIndex) {
        return Blending.lastIndexOfCharFrom(str, value, startIndex);
    }

    public static String toStringOrEmpty(Object value) {
        return Blending.toStringOrEmpty(value);
    }

    public static boolean equals(String a, String b) {
        return Blending.equalsString(a, b);
    }
}
