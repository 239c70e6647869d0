package app.array;

import app.arrays.dynamic.DatePatternUtils;
import app.i18n.dates.DateSymbols;

import java.util.TimeZone;

/**
 * Expands the standard date and time format letters and writes a date with a custom pattern,
 * taking names, separators and the calendar from a DateSymbols.
 */
final class DateTimeFormatter
{
	private static final String ROUNDTRIP_PATTERN = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";

	private DateTimeFormatter()
	{
	}

	/**
	 * The pattern of a standard format letter, or null for any other letter. isUtc tells whether
	 * the date is to be written in UTC, isSort whether the pattern is a sortable one. With
	 * forOffset set (a date with an offset), 'r', 'R' and 'u' are written in UTC and 'U' is not
	 * available.
	 */
	static String formatSpecifier(char c, DateSymbols dtfi, boolean[] isUtc, boolean[] isSort, boolean forOffset)
	{
		isUtc[0] = false;
		isSort[0] = false;
		switch (c)
		{
			case 'd':
				return dtfi.getShortDatePattern();
			case 'D':
				return dtfi.getLongDatePattern();
			case 'y':
			case 'Y':
				return dtfi.getMonthYearPattern();
			case 'm':
			case 'M':
				return dtfi.getMonthDayPattern();
			case 's':
				isSort[0] = true;
				return dtfi.getIsoPattern();
			case 't':
				return dtfi.getShortTimePattern();
			case 'T':
				return dtfi.getLongTimePattern();
			case 'r':
			case 'R':
				isUtc[0] = forOffset;
				isSort[0] = true;
				return dtfi.getRfc1123Pattern();
			case 'o':
			case 'O':
				isSort[0] = true;
				return ROUNDTRIP_PATTERN;
			case 'u':
				isUtc[0] = forOffset;
				isSort[0] = true;
				return dtfi.getIsoUtcPattern();
			case 'U':
				if (forOffset)
					return null;
				isUtc[0] = true;
				return dtfi.getFullPattern();
			case 'F':
				return dtfi.getFullPattern();
			case 'f':
				return dtfi.getLongDatePattern() + " " + dtfi.getShortTimePattern();
			case 'g':
				return dtfi.getShortDatePattern() + " " + dtfi.getShortTimePattern();
			case 'G':
				return dtfi.getShortDatePattern() + " " + dtfi.getLongTimePattern();
			default:
				return null;
		}
	}

	/**
	 * Writes date with the custom pattern. A null offset takes the offset of the default time
	 * zone where 'z' or 'K' asks for one.
	 */
	static String formatDateTime(DateTime date, TimeSpan utcOffset, String pattern, DateSymbols dtfi)
	{
		StringBuilder result = new StringBuilder(pattern.length() + 10);
		int pos = 0;
		while (pos < pattern.length())
		{
			char ch = pattern.charAt(pos);
			int n;
			String s;
			switch (ch)
			{
				case '\'':
				case '"':
					pos += appendQuoted(pattern, pos, result);
					continue;
				case '%':
					if (pos >= pattern.length() - 1)
						throw new FormatException("% at end of date time string");
					if (pattern.charAt(pos + 1) == '%')
						throw new FormatException("%% in date string");
					pos++;
					continue;
				case '\\':
					if (pos >= pattern.length() - 1)
						throw new FormatException("\\ at end of date time string");
					result.append(pattern.charAt(pos + 1));
					pos += 2;
					continue;
				case 'd':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					if (n <= 2)
						DatePatternUtils.appendPadded(result, dtfi.getCalendar().dayOfMonthOf(date), n == 1 ? 1 : 2);
					else if (n == 3)
						result.append(dtfi.getShortWeekday(dtfi.getCalendar().dayOfWeekOf(date)));
					else
						result.append(dtfi.getLongWeekday(dtfi.getCalendar().dayOfWeekOf(date)));
					pos += n;
					continue;
				case 'f':
				case 'F':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					if (n > 7)
						throw new FormatException("Invalid Format String");
					int digits = (int) ((date.getTicks() % 10000000L) / (long) Math.pow(10, 7 - n));
					int start = result.length();
					DatePatternUtils.appendPadded(result, digits, n);
					if (ch == 'F')
					{
						while (result.length() > start && result.charAt(result.length() - 1) == '0')
							result.setLength(result.length() - 1);
						if (digits == 0 && start > 0 && result.charAt(start - 1) == '.')
							result.setLength(result.length() - 1);
					}
					pos += n;
					continue;
				case 'y':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					int year = dtfi.getCalendar().yearOf(date);
					DatePatternUtils.appendPadded(result, n <= 2 ? year % 100 : year, n);
					pos += n;
					continue;
				case 'M':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					int month = dtfi.getCalendar().monthOf(date);
					if (n <= 2)
						DatePatternUtils.appendPadded(result, month, n);
					else if (n == 3)
						result.append(dtfi.getShortMonth(month));
					else
					{
						// With a day in the pattern the month takes its form for a full date.
						String[] dateForms = dtfi.getStandaloneLongMonths();
						if (DatePatternUtils.containsUnquotedD(pattern) && dateForms != null && dateForms.length > 0)
							result.append(dateForms[month - 1]);
						else
							result.append(dtfi.getLongMonths()[month - 1]);
					}
					pos += n;
					continue;
				case ':':
					result.append(dtfi.getTimeSeparator());
					pos++;
					continue;
				case '/':
					result.append(dtfi.getDateSeparator());
					pos++;
					continue;
				case 't':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					s = date.getHour() < 12 ? dtfi.getAmLabel() : dtfi.getPmLabel();
					if (n == 1)
					{
						if (s.length() > 0)
							result.append(s.charAt(0));
					}
					else
						result.append(s);
					pos += n;
					continue;
				case 'h':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					int hour = date.getHour() % 12;
					DatePatternUtils.appendPadded(result, hour == 0 ? 12 : hour, n == 1 ? 1 : 2);
					pos += n;
					continue;
				case 'H':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					DatePatternUtils.appendPadded(result, date.getHour(), n == 1 ? 1 : 2);
					pos += n;
					continue;
				case 'm':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					DatePatternUtils.appendPadded(result, date.getMinute(), n == 1 ? 1 : 2);
					pos += n;
					continue;
				case 's':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					DatePatternUtils.appendPadded(result, date.getSecond(), n == 1 ? 1 : 2);
					pos += n;
					continue;
				case 'g':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					result.append(dtfi.getEraName(dtfi.getCalendar().getEra(date)));
					pos += n;
					continue;
				case 'K':
					// The offset for a date with one or a local date, 'Z' for a UTC date, nothing
					// for a date of unspecified kind.
					if (utcOffset != null || date.getKind() == 2L)
						appendOffset(result, utcOffset != null ? utcOffset : TimeZoneOffsets.create(TimeZone.getDefault(), date), 3);
					else if (date.getKind() == 1L)
						result.append('Z');
					pos++;
					continue;
				case 'z':
					n = DatePatternUtils.countRepeats(pattern, pos, ch);
					appendOffset(result, utcOffset != null ? utcOffset : TimeZoneOffsets.create(TimeZone.getDefault(), date), n);
					pos += n;
					continue;
				default:
					result.append(ch);
					pos++;
			}
		}
		return result.toString();
	}

	/**
	 * "z" writes the hours unpadded, "zz" two digits, three or more hours and minutes.
	 */
	private static void appendOffset(StringBuilder result, TimeSpan offset, int width)
	{
		result.append(offset.getTicks() >= 0 ? '+' : '-');
		int hours = Math.abs(offset.getHours());
		if (width == 1)
			result.append(hours);
		else
		{
			DatePatternUtils.appendPadded(result, hours, 2);
			if (width > 2)
			{
				result.append(':');
				DatePatternUtils.appendPadded(result, Math.abs(offset.getMinutes()), 2);
			}
		}
	}

	/**
	 * Appends the text between a quote and its match, a backslash escaping the next char;
	 * returns the chars consumed, both quotes included.
	 */
	private static int appendQuoted(String format, int start, StringBuilder result)
	{
		int index = start;
		char quote = format.charAt(index++);
		while (true)
		{
			if (index >= format.length())
				throw new FormatException("Un-ended quote");
			char ch = format.charAt(index++);
			if (ch == quote)
				return index - start;
			if (ch == '\\')
			{
				if (index >= format.length())
					throw new FormatException("Un-ended quote");
				ch = format.charAt(index++);
			}
			result.append(ch);
		}
	}
}
