package app.arrays.dynamic;

import java.util.TimeZone;
import app.core.base.lib.system.runtime.globalization.DateFieldSource;
import app.exceptions.FormatException;

/**
 *         Utilities for formatting a date with a date/time pattern.
 */

public class DatePatternUtils {
    /**
     * @param ch      the format field
     * @param fields  the date fields
     * @param isUtc   a boolean array of length 1 to contain the is-UTC flag if true on return
     * @param isSort  a boolean array of length 1 to contain the is-sortable flag if true on return
     * @return the string representation of the field
     */
    public static String getFieldValue(char ch, DateFieldSource fields, boolean[] isUtc, boolean[] isSort) {
        return getFieldValueFlagged(ch, fields, isUtc, isSort, false);
    }

    /**
     * Counts the number of repeated adjacent chars.  Note: String is zero-based
     * @param s     the string
     * @param from  the index into the string
     * @param ch   the char to test
     * @return the repeated occurrences of ch in s starting at from
     */
    public static int countRepeats(String s, int from, char ch) {
        // The char at from is counted without being checked, so the result is always at least 1;
        // for "yyyyMM" from 0 with 'y' it gives 4.
        int length = s.length();
        int i = from + 1;
        while (i < length && s.charAt(i) == ch)
            i++;
        return i - from;
    }

    /**
     * Appends the contents of a quoted string (single or double quotes) without the quotes.
     * A backslash escapes the following char.
     * @param format   the format string
     * @param start   the start of the quoted string
     * @param result  the stringbuilder to which to append the result
     * @return the number of chars consumed, including both quotes
     */
    public static int appendQuoted(String format, int start, StringBuilder result) {
        // The char at start is the quote to match, so single-quoted text may hold double quotes
        // and the reverse. For 'a\'b' it appends a'b and returns 6.
        int index = start, length = format.length();
        char quote = format.charAt(index++);
        while (true) {
            if (index >= length)
                throw new FormatException("Un-ended quote");
            char ch = format.charAt(index++);
            if (ch == quote)
                return index - start;
            if (ch == '\\') {
                // A backslash as the last char leaves nothing to escape, so it counts as an
                // unended quote.
                if (index >= length)
                    throw new FormatException("Un-ended quote");
                ch = format.charAt(index++);
            }
            result.append(ch);
        }
    }

    /**
     * Walks the pattern left to right; each case consumes its whole run of equal letters before
     * continuing. Throws FormatException on an unended quote, a trailing % or backslash, %%, or
     * more than seven f/F.
     */
    public static String formatPattern(DateTime date, TimeSpan utcOffset, String pattern, DateFieldSource fields,
            boolean omitSpecialChars) {
        StringBuilder result = new StringBuilder(pattern.length() + 10);
        int pos = 0;
        while (pos < pattern.length()) {
            char ch = pattern.charAt(pos);
            switch (ch) {
                case '\'':
                case '"':
                    pos += appendQuoted(pattern, pos, result);
                    continue;
                case '%':
                    // A lone % writes nothing; the next char is then handled by its own case, so
                    // it must exist and must not be another %.
                    if (pos >= pattern.length() - 1)
                        throw new FormatException("% at end of date time string");
                    if (pattern.charAt(pos + 1) == '%')
                        throw new FormatException("%% in date string");
                    pos++;
                    continue;
                case '\\':
                    if (pos >= pattern.length() - 1)
                        throw new FormatException("\\ at end of date time string");
                    // The escaped char is copied even if it is a pattern letter, and both chars
                    // are consumed.
                    result.append(pattern.charAt(pos + 1));
                    pos += 2;
                    continue;
                case 'd':
                    int n = countRepeats(pattern, pos, ch);
                    String s;
                    // 1-2: day of month, 3: abbreviated day name, 4 or more: full day name
                    if (n <= 2) {
                        int d = fields.getCalendar().getDayOfMonth(date.getDateTime());
                        appendPadded(result, d, n == 1 ? 1 : 2);
                    } else if (n == 3) {
                        s = fields.getAbbreviatedDayName(fields.getCalendar().getDayOfWeek(date.getDateTime()));
                        result.append(s);
                    } else {
                        s = fields.getDayName(fields.getCalendar().getDayOfWeek(date.getDateTime()));
                        result.append(s);
                    }
                    pos += n;
                    continue;
                case 'f':
                case 'F':
                    boolean removeEmpty = (ch == 'F');
                    n = countRepeats(pattern, pos, ch);
                    // The fraction has only seven digits, so a run of eight or more cannot be
                    // served.
                    if (n > 7)
                        throw new FormatException("Invalid Format String");
                    // keep the last 7 digits of the ticks and divide by 10^(7-n)
                    //   to get n digits
                    long last7Digits = date.getTicks() % 10000000;
                    // For ticks ending in 1234567 and n = 3 this gives 1234567 / 10^4 = 123.
                    int digits = (int) (last7Digits / (long) Math.pow(10, 7 - n));
                    // length marks where the digits start, so trimming for 'F' never removes text
                    // written before them.
                    int length = result.length();
                    appendPadded(result, digits, n);
                    if (removeEmpty) {
                        while (result.length() > length && result.charAt(result.length() - 1) == '0')
                            result.setLength(result.length() - 1);
                        // When all digits were zero, a '.' just before them is dropped as well, so
                        // "ss.FFF" gives "05" rather than "05.".
                        if (digits == 0 && length > 0 && result.charAt(length - 1) == '.')
                            result.setLength(result.length() - 1);
                    }
                    pos += n;
                    continue;
                case 'y':
                    n = countRepeats(pattern, pos, ch);
                    int year = fields.getCalendar().getYear(date.getDateTime());
                    // One or two 'y' keep the year modulo 100; for year 1905, "y" gives 5 and "yy"
                    // gives 05.
                    if (n <= 2)
                        year = year % 100;
                    // Three or more 'y' pad to the run length, so "yyyyy" writes five digits.
                    appendPadded(result, year, n);
                    pos += n;
                    continue;
                case 'M':
                    n = countRepeats(pattern, pos, ch);
                    int month = fields.getCalendar().getMonth(date.getDateTime());
                    if (n <= 2)
                        appendPadded(result, month, n);
                    else {
                        if (n == 3)
                            s = fields.getAbbreviatedMonthName(month);
                        else if (containsUnquotedD(pattern) && fields.getMonthGenitiveNames() != null
                                && fields.getMonthGenitiveNames().length > 0)
                            s = fields.getMonthGenitiveNames()[month - 1];
                        else
                            s = fields.getMonthName(month);
                        result.append(s);
                    }
                    pos += n;
                    continue;
                case ':':
                    // With omitSpecialChars set, ':' and '/' stay literal instead of taking the
                    // separators from fields.
                    result.append(omitSpecialChars ? ch : fields.getTimeSeparator());
                    pos++;
                    continue;
                case '/':
                    result.append(omitSpecialChars ? ch : fields.getDateSeparator());
                    pos++;
                    continue;
                case 'a':
                case 't':
                    n = countRepeats(pattern, pos, ch);
                    // Hours 0 to 11 take the AM designator, 12 to 23 the PM one.
                    if (date.getHour() < 12)
                        s = fields.getAMDesignator();
                    else
                        s = fields.getPMDesignator();
                    // a single 't' gives only the first letter of the designator
                    if (n == 1 && ch == 't') {
                        // With a single 't' an empty designator writes nothing instead of failing
                        // on charAt(0).
                        if (s.length() > 0)
                            result.append(s.charAt(0));
                    } else
                        result.append(s);
                    pos += n;
                    continue;
                case 'E':
                    n = countRepeats(pattern, pos, ch);
                    // Only a run of exactly four 'E' writes the day name; any other run is
                    // consumed and writes nothing.
                    if (n == 4) {
                        s = fields.getDayName(fields.getCalendar().getDayOfWeek(date.getDateTime()));
                        result.append(s);
                    }
                    pos += n;
                    continue;
                case 'h':
                    n = countRepeats(pattern, pos, ch);
                    int hr = date.getHour();
                    // Maps 0..23 to the 12-hour form: 0 and 12 give 12, 13 gives 1, 11 stays 11.
                    int h = hr % 12;
                    if (hr > 0 && hr < 12)
                        h = hr;
                    if (hr == 0 || hr == 12)
                        h = 12;
                    appendPadded(result, h, n == 1 ? 1 : 2);
                    pos += n;
                    continue;
                case 'H':
                    n = countRepeats(pattern, pos, ch);
                    int d2 = date.getHour();
                    appendPadded(result, d2, n == 1 ? 1 : 2);
                    pos += n;
                    continue;
                case 'm':
                    n = countRepeats(pattern, pos, ch);
                    d2 = date.getMinute();
                    appendPadded(result, d2, n == 1 ? 1 : 2);
                    pos += n;
                    continue;
                case 's':
                    n = countRepeats(pattern, pos, ch);
                    d2 = date.getSecond();
                    appendPadded(result, d2, n == 1 ? 1 : 2);
                    pos += n;
                    continue;
                case 'g':
                    n = countRepeats(pattern, pos, ch);
                    s = fields.getEraName(fields.getCalendar().getEra(date.getDateTime()));
                    result.append(s);
                    pos += n;
                    continue;
                case 'K':  // +hh:mm or -hh:mm, 'Z' for kind 1, nothing otherwise
                    // An offset is written when one is passed or the kind is 2, else the default
                    // time zone's offset for this date is used. Kind 1 writes 'Z', any other kind
                    // nothing. Each branch advances one char, so "KK" acts as two 'K' fields.
                    if (utcOffset != null || date.getKind() == 2L) {
                        TimeSpan ts = (utcOffset != null) ? utcOffset : TimeZoneOffsets.fromTimeZone(TimeZone.getDefault(), date);
                        // The sign comes from the total ticks, so an offset under an hour such as
                        // -00:30 still gets '-', while hours and minutes are written as absolute
                        // values.
                        result.append(ts.getTicks() >= 0 ? '+' : '-');
                        String sh = NumericStrings.formatIntDefault(Math.abs(ts.getHours()), "D2");
                        result.append(sh);
                        result.append(':');
                        String smin = NumericStrings.formatIntDefault(Math.abs(ts.getMinutes()), "D2");
                        result.append(smin);
                        pos++;
                    } else {
                        if (date.getKind() == 1L) {
                            pos++;
                            result.append('Z');
                        } else
                        {
                            pos++;
                        }
                    }
                    continue;
                case 'z': // +h, +hh or +hh:mm (or with '-')
                    n = countRepeats(pattern, pos, ch);
                    TimeSpan ts = (utcOffset != null) ? utcOffset : TimeZoneOffsets.fromTimeZone(TimeZone.getDefault(), date);
                    result.append(ts.getTicks() >= 0 ? '+' : '-');
                    // "z" gives unpadded hours (+5), "zz" two digits (+05), and three or more
                    // hours and minutes (+05:30).
                    switch (n) {
                        case 1:
                            result.append(Math.abs(ts.getHours()));
                            break;
                        case 2:
                            s = NumericStrings.formatIntDefault(Math.abs(ts.getHours()), "D2");
                            result.append(s);
                            break;
                        default:
                            result.append(NumericStrings.formatIntDefault(Math.abs(ts.getHours()), "D2")).append(
                                    ':').append(NumericStrings.formatIntDefault(Math.abs(ts.getMinutes()), "D2"));
                    }
                    pos += n;
                    continue;
                default:
                    // Any other char, including letters without a case here, is copied as it is.
                    result.append(ch);
                    pos++;
            }
        }
        return result.toString();
    }

    /**
     * @param ch      the format character
     * @param fields  the date fields
     * @param isUtc   a boolean array of length 1 to contain the is-UTC flag if true on return
     * @param isSort  a boolean array of length 1 to contain the is-sortable flag if true on return
     * @param omitSpecialChars  when true, 'r', 'R' and 'u' set the is-UTC flag and 'U' gives null
     * @return the string representation of the field
     */
    public static String getFieldValueFlagged(char ch, DateFieldSource fields, boolean[] isUtc, boolean[] isSort,
            boolean omitSpecialChars) {
        // Both flags are cleared first, so they are valid after any return, including null.
        isUtc[0] = false;
        isSort[0] = false;
        switch (ch) {
            // default format patterns
            case 'd':
                return fields.getShortDatePattern();
            case 'D':
                return fields.getLongDatePattern();
            case 'y':
                return fields.getYearMonthPattern();
            case 'Y':
                return fields.getYearMonthPattern();
            case 'm':
            case 'M':
                return fields.getMonthDayPattern();
            case 's':
                isSort[0] = true;
                return fields.getSortableDateTimePattern();
            case 't':
                return fields.getShortTimePattern();
            case 'r':
            case 'R':
                // 'r', 'R' and 'u' report UTC only when omitSpecialChars is set, but they are
                // always marked sortable.
                isUtc[0] = omitSpecialChars;
                isSort[0] = true;
                return fields.getRFC1123Pattern();
            case 'o':
            case 'O':
                isSort[0] = true;
                return fields.getRoundtripPattern();
            case 'u':
                isUtc[0] = omitSpecialChars;
                isSort[0] = true;
                return fields.getUniversalSortableDateTimePattern();
            case 'U':
                // 'U' gives a pattern flagged as UTC only when omitSpecialChars is false;
                // otherwise null, as for an unknown letter.
                if (!omitSpecialChars) {
                    isUtc[0] = true;
                    return fields.getFullDateTimePattern();
                }
                return null;
            case 'F':
                return fields.getFullDateTimePattern();
            case 'f':
                return SystemStrings.concatAll(fields.getLongDatePattern(), " ", fields.getShortTimePattern());
            case 'g':
                return SystemStrings.concatAll(fields.getShortDatePattern(), " ", fields.getShortTimePattern());
            case 'G':
                return SystemStrings.concatAll(fields.getShortDatePattern(), " ", fields.getLongTimePattern());
            case 'T':
                return fields.getLongTimePattern();
            // null means ch is not one of the standard format letters.
            default:
                return null;
        }
    }

    /** Returns true if the pattern contains an unquoted 'd'
     * @param pattern  the date/time format pattern
     * @return true if the pattern contains an unquoted 'd'
     */
    public static boolean containsUnquotedD(String pattern) {
        // Only single quotes toggle the quoted state here; double quotes and backslashes have no
        // effect.
        char[] chars = SystemStrings.toCharArray(pattern);
        boolean quoted = false;
        for (char c : chars) {
            if (c == '\'') {
                quoted = !quoted;
            }
            if (c == 'd' && !quoted) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param ch      the format field
     * @param fields  the date fields
     * @param isUtc   a boolean array of length 1 to contain the is-UTC flag if true on return
     * @param isSort  a boolean array of length 1 to contain the is-sortable flag if true on return
     * @param omitSpecialChars  when true, 'r', 'R' and 'u' set the is-UTC flag and 'U' gives null
     * @return the string representation of the date field
     */
    public static String getFieldValueVariant(char ch, DateFieldSource fields, boolean[] isUtc, boolean[] isSort,
            boolean omitSpecialChars)
    {
        // Same letters and flags as getFieldValueFlagged, but 'U' and 'F' are built from the long
        // date and long time patterns rather than the full date-time pattern.
        isUtc[0] = false;
        isSort[0] = false;
        switch (ch) {
            // default format patterns
            case 'd':
                return fields.getShortDatePattern();
            case 'D':
                return fields.getLongDatePattern();
            case 'y':
                return fields.getYearMonthPattern();
            case 'Y':
                return fields.getYearMonthPattern();
            case 'm':
            case 'M':
                return fields.getMonthDayPattern();
            case 's':
                isSort[0] = true;
                return fields.getSortableDateTimePattern();
            case 't':
                return fields.getShortTimePattern();
            case 'r':
            case 'R':
                isUtc[0] = omitSpecialChars;
                isSort[0] = true;
                return fields.getRFC1123Pattern();
            case 'o':
            case 'O':
                isSort[0] = true;
                return fields.getRoundtripPattern();
            case 'u':
                isUtc[0] = omitSpecialChars;
                isSort[0] = true;
                return fields.getUniversalSortableDateTimePattern();
            case 'U':
                if (!omitSpecialChars) {
                    isUtc[0] = true;
                    return SystemStrings.concatAll(fields.getLongDatePattern(), " ", fields.getLongTimePattern());
                }
                return null;
            case 'G':
                return SystemStrings.concatAll(fields.getShortDatePattern(), " ", fields.getLongTimePattern());
            case 'T':
                return fields.getLongTimePattern();
            case 'F':
                return SystemStrings.concatAll(fields.getLongDatePattern(), " ", fields.getLongTimePattern());
            case 'f':
                return SystemStrings.concatAll(fields.getLongDatePattern(), " ", fields.getShortTimePattern());
            case 'g':
                return SystemStrings.concatAll(fields.getShortDatePattern(), " ", fields.getShortTimePattern());
            default:
                return null;
        }
    }

    /**
     * Utility to append a int formatted with a leading zeros as neccessary
     * @param buffer  the string builder
     * @param value   the int to format
     * @param width   the width of the int portion
     */
    public static void appendPadded(StringBuilder buffer, int value, int width) {
        // Digits are written right to left, and the do-while writes at least one, so 0 gives "0".
        // Value 7 with width 3 gives "007"; 1234 with width 2 gives "1234", as width only pads and
        // never truncates.
        int segmentSize = 16;
        char[] result = new char[segmentSize];
        int iSeg = segmentSize;
        int n = value;
        do {
            int c = n % 10;
            iSeg--;
            result[iSeg] = (char) ((int) '0' + c);
            n = n / 10;
            width--;
        } while (n > 0);
        while (width-- > 0) {
            iSeg--;
            result[iSeg] = (char) ((int) '0');
        }
        buffer.append(new String(result, iSeg, segmentSize - iSeg));
    }

    /**
     * @param date    the date
     * @param pattern  the date/time format pattern
     * @param fields  the date fields
     * @param omitSpecialChars  when true, '/' and ':' are written as they are instead of the separators of fields
     * @return the formatted date-time string
     */
    public static String formatDate(DateTime date, String pattern, DateFieldSource fields, boolean omitSpecialChars)
    {
        // The offset is null, so 'z' uses the default time zone's offset and 'K' writes one only
        // when the date's kind is 2.
        return formatPattern(date.getDateTime(), null, pattern, fields, omitSpecialChars);
    }
}
