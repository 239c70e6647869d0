/*
 * Classifies and case-converts single UTF-16 chars by mapping java.lang.Character types onto an
 * internal category numbering. Most predicates call getUnicodeCategory, which sends
 * Character.getType through toInternalCategory, and then compare the result with fixed internal
 * numbers. Index-based variants first validate the string and index with checkIndex. Culture-aware
 * case conversion goes to the given culture's TextInfo, while toUpperCase and toLower use
 * Character's own mappings.
 */
package app.arrays.dynamic;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

public final class CharUnicodeUtil {

    /**
     * Uses the culture overload with the invariant culture, so the result does not depend on the
     * default culture.
     */
    public static char toUpperInvariant(char c) {
        return toUpper(c, CultureInfo.getInvariantCulture());
    }

    public static char toLowerInvariant(char c) {
        return toLowerCulture(c, CultureInfo.getInvariantCulture());
    }

    public static boolean isUpper(char c) {
        // Internal 0 is Character.UPPERCASE_LETTER.
        return getUnicodeCategory(c) == 0;
    }

    public static boolean isLowSurrogate(char c) {
        return c >= '\udc00' && c <= '\udfff';
    }

    public static char toUpperCase(char c) {
        return Character.toUpperCase(c);
    }

    /**
     * A null culture throws ArgumentNullException before any conversion is attempted.
     */
    public static char toLowerCulture(char c, CultureInfo culture) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        return culture.getTextInfo().toLower(c);
    }

    public static String charToString(char c) {
        return SystemStrings.repeatChar(c, 1);
    }

    public static int getUnicodeCategoryAt(String s, int index) {
        checkIndex(s, index);
        if (s.charAt(index) <= 255) {
            return getUnicodeCategory(s.charAt(index));
        }
        return toInternalCategory(Character.getType(Character.codePointAt(s, index)));
    }

    public static boolean isLetter(char c) {
        // Internal 0 to 4 covers upper, lower, title, modifier and other letters.
        return getUnicodeCategory(c) <= 4;
    }

    public static boolean areEqual(char c1, char c2) {
        return c1 == c2;
    }

    public static boolean isWhiteSpaceAt(String s, int index) {
        checkIndex(s, index);
        return isWhiteSpace(s.charAt(index));
    }

    public static boolean isSurrogate(char c) {
        return c >= '\ud800' && c <= '\udfff';
    }

    public static boolean isLower(char c) {
        return getUnicodeCategory(c) == 1;
    }

    public static boolean isLetterOrDigit(char c) {
        int cat = getUnicodeCategory(c);
        // Internal 8 is DECIMAL_DIGIT_NUMBER, so letter numbers and other numbers are not counted.
        return cat <= 4 || cat == 8;
    }

    public static char toLower(char c) {
        return Character.toLowerCase(c);
    }

    public static int getUnicodeCategory(char c) {
        return toInternalCategory(Character.getType(c));
    }

    public static boolean isWhiteSpace(char c) {
        // Below 5760 a fixed list decides: space, tab through carriage return (9 to 13), U+0085
        // and U+00A0.
        if (c < 5760) {
            return c == ' ' || c >= '\t' && c <= '\r' || c == '\u0085' || c == '\u00a0';
        }
        int category = getUnicodeCategory(c);
        // Internal 11 to 13 are space, line and paragraph separators, with code 8203 excluded
        // explicitly.
        return category > 10 && category <= 13 && c != 8203;
    }

    public static boolean isDigit(char c) {
        return getUnicodeCategory(c) == 8;
    }

    public static boolean isDigitAt(String s, int index) {
        return getUnicodeCategoryAt(s, index) == 8;
    }

    public static boolean isControl(char c) {
        // Internal 14 is Character.CONTROL.
        return getUnicodeCategory(c) == 14;
    }

    public static boolean isHighSurrogate(char c) {
        return c >= '\ud800' && c <= '\udbff';
    }

    public static boolean isSurrogatePair(char highSurrogateStr, char lowSurrogateStr) {
        return (highSurrogateStr >= '\ud800' && highSurrogateStr <= '\udbff') && (lowSurrogateStr >= '\udc00' && lowSurrogateStr <= '\udfff');
    }

    /**
     * Same null rule as toLowerCulture, but delegates to TextInfo.toUpper.
     */
    public static char toUpper(char c, CultureInfo culture) {
        if (culture == null) {
            throw new ArgumentNullException("culture");
        }
        return culture.getTextInfo().toUpper(c);
    }

    public static String toStringWith(char c, Evaluator format) {
        return charToString(c);
    }

    /**
     * Shared guard for the index-based methods; an index is valid only in the range 0 to length
     * minus 1.
     */
    private static void checkIndex(String s, int index) {
        if (s == null) {
            throw new ArgumentNullException("s");
        } else if (index < 0 || index >= s.length()) {
            throw new ArgumentOutOfRangeException("The value of index is less than zero, or greater than or equal to the length of s.");
        }
    }

    // Maps a java.lang.Character type constant to the internal category numbering.
    private static int toInternalCategory(int categoryValue) {
        int category;
        // Letters keep Java's order shifted down by one. Marks, punctuation and quotes are
        // reordered: ENCLOSING_MARK (7) becomes 7 and COMBINING_SPACING_MARK (8) becomes 6. DASH
        // (20) becomes 19, and CONNECTOR (23) becomes 18. INITIAL_QUOTE and FINAL_QUOTE (29, 30)
        // become 22 and 23. Symbol types 24 to 28 keep their values.
        switch (categoryValue) {
            case 1:
                category = 0;
                break;
            case 2:
                category = 1;
                break;
            case 3:
                category = 2;
                break;
            case 4:
                category = 3;
                break;
            case 5:
                category = 4;
                break;
            case 6:
                category = 5;
                break;
            case 7:
                category = 7;
                break;
            case 8:
                category = 6;
                break;
            case 9:
                category = 8;
                break;
            case 10:
                category = 9;
                break;
            case 11:
                category = 10;
                break;
            case 12:
                category = 11;
                break;
            case 13:
                category = 12;
                break;
            case 14:
                category = 13;
                break;
            case 15:
                category = 14;
                break;
            case 16:
                category = 15;
                break;
            case 18:
                category = 17;
                break;
            case 19:
                category = 16;
                break;
            case 20:
                category = 19;
                break;
            case 21:
                category = 20;
                break;
            case 22:
                category = 21;
                break;
            case 23:
                category = 18;
                break;
            case 24:
                category = 24;
                break;
            case 25:
                category = 25;
                break;
            case 26:
                category = 26;
                break;
            case 27:
                category = 27;
                break;
            case 28:
                category = 28;
                break;
            case 29:
                category = 22;
                break;
            case 30:
                category = 23;
                break;
            // UNASSIGNED (0), and any value without a case, falls to 29.
            default:
                category = 29;
                break;
        }
        return category;
    }


    public static boolean isLineSeparator(char c) {
        return Character.getType(c) == Character.LINE_SEPARATOR;
    }

    public static boolean isMathSymbol(char c) {
        return Character.getType(c) == Character.MATH_SYMBOL;
    }

    /**
     * Space, line and paragraph separators.
     */
    public static boolean isSeparator(char c) {
        // This uses raw Java types rather than the internal numbering, so unlike isWhiteSpace it
        // excludes tab and other control chars.
        int type = Character.getType(c);
        return type == Character.SPACE_SEPARATOR || type == Character.LINE_SEPARATOR
                || type == Character.PARAGRAPH_SEPARATOR;
    }
}
