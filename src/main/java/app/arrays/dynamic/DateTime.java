package app.arrays.dynamic;

import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.FormatException;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date and time of day, counted in ticks of 100 nanoseconds from 0001-01-01 00:00:00, with a
 * kind: 0 unspecified, 1 UTC, 2 local time. The default value is the minimum, 0001-01-01.
 * <p>
 * Format strings use the custom date and time specifiers (yyyy, MM, dd, HH, hh, mm, ss, fff, tt,
 * zzz, K and quoted literals); parsing styles are those of DateTimeStyles, of which 16 adjusts a
 * parsed offset to UTC.
 */
public class DateTime extends ValueBase<DateTime> implements Comparable<DateTime>
{
	public static final long TICKS_PER_MILLISECOND = 10000L;
	public static final long TICKS_PER_SECOND = 10000000L;
	public static final long TICKS_PER_DAY = 864000000000L;
	private static final long MAX_TICKS = 3155378975999999999L;
	private static final long UNIX_EPOCH_TICKS = 621355968000000000L;

	public static final DateTime MIN_VALUE = new DateTime(0L, 0L);
	public static final DateTime MAX_VALUE = new DateTime(MAX_TICKS, 0L);
	public static final DateTime EMPTY = MIN_VALUE;
	public static final DateTime DEFAULT = MIN_VALUE;
	public static final DateTime UNSET = MIN_VALUE;
	public static final DateTime Default = MIN_VALUE;

	private long ticks;
	private long kind;

	public DateTime()
	{
	}

	public DateTime(long ticks)
	{
		this(ticks, 0L);
	}

	public DateTime(long ticks, long kind)
	{
		if (ticks < 0 || ticks > MAX_TICKS) {
			throw new ArgumentOutOfRangeException("ticks", "Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.");
		}
		this.ticks = ticks;
		this.kind = kind;
	}

	public DateTime(int year, int month, int day)
	{
		this(year, month, day, 0, 0, 0, 0L);
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second)
	{
		this(year, month, day, hour, minute, second, 0L);
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second, long kind)
	{
		this(ticksOf(LocalDateTime.of(year, month, day, hour, minute, second)), kind);
	}

	/**
	 * The calendars' form: an int last argument is the millisecond, and the kind is unspecified.
	 */
	public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond)
	{
		this(ticksOf(LocalDateTime.of(year, month, day, hour, minute, second)) + millisecond * TICKS_PER_MILLISECOND, 0L);
	}

	/*
	 * Conversion between ticks and calendar fields.
	 */

	private static long ticksOf(LocalDateTime t)
	{
		long seconds = t.toEpochSecond(ZoneOffset.UTC);
		return UNIX_EPOCH_TICKS + seconds * TICKS_PER_SECOND + t.getNano() / 100;
	}

	private LocalDateTime fields()
	{
		long t = ticks - UNIX_EPOCH_TICKS;
		long seconds = Math.floorDiv(t, TICKS_PER_SECOND);
		int nanos = (int) Math.floorMod(t, TICKS_PER_SECOND) * 100;
		return LocalDateTime.ofEpochSecond(seconds, nanos, ZoneOffset.UTC);
	}

	/**
	 * The offset of local time from UTC at the given UTC ticks, in ticks.
	 */
	private static long localOffset(long utcTicks)
	{
		long millis = (utcTicks - UNIX_EPOCH_TICKS) / TICKS_PER_MILLISECOND;
		return TimeZone.getDefault().getOffset(millis) * TICKS_PER_MILLISECOND;
	}

	private static DateTime clamp(long ticks, long kind)
	{
		return new DateTime(Math.max(0L, Math.min(MAX_TICKS, ticks)), kind);
	}

	/*
	 * Current time.
	 */

	public static DateTime utcNow()
	{
		return new DateTime(UNIX_EPOCH_TICKS + System.currentTimeMillis() * TICKS_PER_MILLISECOND, 1L);
	}

	public static DateTime now()
	{
		return utcNow().toLocalTime();
	}

	/**
	 * The date of a java.util.Date, as local time.
	 */
	public static DateTime fromDate(Date date)
	{
		long utc = UNIX_EPOCH_TICKS + date.getTime() * TICKS_PER_MILLISECOND;
		return new DateTime(utc, 1L).toLocalTime();
	}

	/**
	 * The value written by toBinary: ticks in the low 62 bits and the kind in the top two.
	 */
	public static DateTime fromBinary(long data)
	{
		long kindBits = (data >>> 62) & 3L;
		long t = data & 0x3FFFFFFFFFFFFFFFL;
		if (kindBits == 2L) {
			// Local time is stored as UTC ticks.
			if ((t & 0x2000000000000000L) != 0) {
				t -= 0x4000000000000000L;
			}
			t += localOffset(t);
			return clamp(t, 2L);
		}
		return new DateTime(t, kindBits);
	}

	public static DateTime specifyKind(DateTime value, long kind)
	{
		return new DateTime(value.ticks, kind);
	}

	public static DateTime empty()
	{
		return MIN_VALUE.copy();
	}

	public static DateTime getDefault()
	{
		return MIN_VALUE.copy();
	}

	/*
	 * Comparison and arithmetic.
	 */

	public static int compare(DateTime a, DateTime b)
	{
		return Long.compare(a.ticks, b.ticks);
	}

	public static int compare(long a, long b)
	{
		return Long.compare(a, b);
	}

	public static boolean isBefore(DateTime a, DateTime b)
	{
		return a.ticks < b.ticks;
	}

	public static boolean isBeforeOrEqual(DateTime a, DateTime b)
	{
		return a.ticks <= b.ticks;
	}

	public static boolean isAfter(DateTime a, DateTime b)
	{
		return a.ticks > b.ticks;
	}

	public static boolean greaterThan(DateTime a, DateTime b)
	{
		return a.ticks > b.ticks;
	}

	public static boolean isEqual(DateTime a, DateTime b)
	{
		return a.ticks == b.ticks;
	}

	public static boolean isNotEqual(DateTime a, DateTime b)
	{
		return a.ticks != b.ticks;
	}

	public static boolean isUnset(DateTime a, DateTime unset)
	{
		return a.ticks == unset.ticks;
	}

	public static DateTime add(DateTime value, TimeSpan span)
	{
		return clamp(value.ticks + span.getTicks(), value.kind);
	}

	/**
	 * The time from b to a.
	 */
	public static TimeSpan subtract(DateTime a, DateTime b)
	{
		return new TimeSpan(a.ticks - b.ticks);
	}

	/**
	 * The time from other to this.
	 */
	public TimeSpan subtract(DateTime other)
	{
		return subtract(this, other);
	}

	public static TimeSpan between(DateTime a, DateTime b)
	{
		return subtract(a, b);
	}

	public static TimeSpan span(DateTime a, DateTime b)
	{
		return subtract(a, b);
	}

	@Override
	public int compareTo(DateTime other)
	{
		return Long.compare(ticks, other.ticks);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof DateTime && ((DateTime) obj).ticks == ticks;
	}

	@Override
	public int hashCode()
	{
		return (int) ticks ^ (int) (ticks >> 32);
	}

	/*
	 * Fields.
	 */

	public long getTicks()
	{
		return ticks;
	}

	public long getKind()
	{
		return kind;
	}

	public int getYear()
	{
		return fields().getYear();
	}

	public int getMonth()
	{
		return fields().getMonthValue();
	}

	public int getDay()
	{
		return fields().getDayOfMonth();
	}

	public int getHour()
	{
		return fields().getHour();
	}

	public int getMinute()
	{
		return fields().getMinute();
	}

	public int getSecond()
	{
		return fields().getSecond();
	}

	public int getMillisecond()
	{
		return fields().getNano() / 1000000;
	}

	/**
	 * Milliseconds since 1970-01-01 of this value taken as UTC ticks.
	 */
	public long millis()
	{
		return (ticks - UNIX_EPOCH_TICKS) / TICKS_PER_MILLISECOND;
	}

	/*
	 * Conversion between UTC and local time. Unspecified values are taken as local time when made
	 * UTC and as UTC when made local.
	 */

	public DateTime toUniversalTime()
	{
		if (kind == 1L) {
			return copy();
		}
		long guess = ticks - localOffset(ticks);
		return clamp(ticks - localOffset(guess), 1L);
	}

	/**
	 * The same instant in UTC, as toUniversalTime gives it.
	 */
	public DateTime getUtc()
	{
		return toUniversalTime();
	}

	/**
	 * The value moved by the span, of the same kind.
	 */
	public DateTime add(TimeSpan span)
	{
		return add(this, span);
	}

	/**
	 * The value moved by whole days (negative days move back), of the same kind.
	 */
	public DateTime addDays(int days)
	{
		return clamp(ticks + days * TICKS_PER_DAY, kind);
	}

	/**
	 * The value moved by whole seconds, of the same kind.
	 */
	public DateTime addSeconds(long seconds)
	{
		return clamp(ticks + seconds * TICKS_PER_SECOND, kind);
	}

	/**
	 * The value moved by a fraction of seconds, rounded to whole ticks.
	 */
	public DateTime addSeconds(double seconds)
	{
		return clamp(ticks + Math.round(seconds * TICKS_PER_SECOND), kind);
	}

	public DateTime toLocalTime()
	{
		if (kind == 2L) {
			return copy();
		}
		return clamp(ticks + localOffset(ticks), 2L);
	}

	/*
	 * Copies, as a value type copies.
	 */

	public DateTime copy()
	{
		return new DateTime(ticks, kind);
	}

	public DateTime snapshot()
	{
		return copy();
	}

	public DateTime getValue()
	{
		return copy();
	}

	public DateTime getDateTime()
	{
		return copy();
	}

	public DateTime getTimeValue()
	{
		return copy();
	}

	/**
	 * The same day at midnight.
	 */
	public DateTime getDate()
	{
		return new DateTime(ticks - ticks % TICKS_PER_DAY, kind);
	}

	/**
	 * The time from other to this value.
	 */
	public TimeSpan since(DateTime other)
	{
		return subtract(this, other);
	}

	public void copyTo(DateTime target)
	{
		target.ticks = ticks;
		target.kind = kind;
	}

	@Override
	public void accept(Object value)
	{
		((DateTime) value).copyTo(this);
	}

	@Override
	public Object get()
	{
		return copy();
	}

	/*
	 * Text.
	 */

	/**
	 * Reads a date in one of the ISO 8601 forms, with or without a time and an offset.
	 */
	public static DateTime parse(String s, Object provider, int styles)
	{
		if (s == null) {
			throw new ArgumentNullException("s");
		}
		String text = s.trim();
		String[] formats = { "yyyy-MM-dd'T'HH:mm:ss.FFFFFFFK", "yyyy-MM-dd'T'HH:mm:ssK", "yyyy-MM-dd'T'HH:mmK",
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM", "yyyy" };
		DateTime result = tryParseFormats(text, formats, styles);
		if (result == null) {
			throw new FormatException("String was not recognized as a valid DateTime.");
		}
		return result;
	}

	public static DateTime parse(String s, Object provider)
	{
		return parse(s, provider, 0);
	}

	public static DateTime parse(String s)
	{
		return parse(s, null, 0);
	}

	public static DateTime fromString(String s)
	{
		return parse(s, null, 0);
	}

	public static DateTime parse(String s, String format, Object provider)
	{
		return parseExact(s, format, provider, 0);
	}

	public static DateTime parseExact(String s, String format, Object provider)
	{
		return parseExact(s, format, provider, 0);
	}

	public static DateTime parseExact(String s, String format, Object provider, int styles)
	{
		return parseWithFormats(s, new String[] { format }, provider, styles);
	}

	public static DateTime parseWithFormats(String s, String[] formats, Object provider, int styles)
	{
		if (s == null) {
			throw new ArgumentNullException("s");
		}
		DateTime result = tryParseFormats(s, formats, styles);
		if (result == null) {
			throw new FormatException("String was not recognized as a valid DateTime.");
		}
		return result;
	}

	public static boolean tryParseExact(String s, String format, Object provider, int styles, DateTime[] result)
	{
		DateTime parsed = s == null ? null : tryParseFormats(s, new String[] { format }, styles);
		result[0] = parsed != null ? parsed : MIN_VALUE.copy();
		return parsed != null;
	}

	private static DateTime tryParseFormats(String s, String[] formats, int styles)
	{
		for (String format : formats) {
			DateTimeFormatter formatter;
			try {
				formatter = formatterOf(format);
			} catch (IllegalArgumentException e) {
				throw new FormatException("Input string was not in a correct format.");
			}
			TemporalAccessor parsed;
			try {
				parsed = formatter.parse(s);
			} catch (DateTimeParseException e) {
				continue;
			}
			return fromParsed(parsed, styles);
		}
		return null;
	}

	private static DateTime fromParsed(TemporalAccessor parsed, int styles)
	{
		int year = parsed.isSupported(ChronoField.YEAR) ? parsed.get(ChronoField.YEAR) : 1;
		int month = parsed.isSupported(ChronoField.MONTH_OF_YEAR) ? parsed.get(ChronoField.MONTH_OF_YEAR) : 1;
		int day = parsed.isSupported(ChronoField.DAY_OF_MONTH) ? parsed.get(ChronoField.DAY_OF_MONTH) : 1;
		int hour = parsed.isSupported(ChronoField.HOUR_OF_DAY) ? parsed.get(ChronoField.HOUR_OF_DAY) : 0;
		int minute = parsed.isSupported(ChronoField.MINUTE_OF_HOUR) ? parsed.get(ChronoField.MINUTE_OF_HOUR) : 0;
		int second = parsed.isSupported(ChronoField.SECOND_OF_MINUTE) ? parsed.get(ChronoField.SECOND_OF_MINUTE) : 0;
		int nano = parsed.isSupported(ChronoField.NANO_OF_SECOND) ? parsed.get(ChronoField.NANO_OF_SECOND) : 0;
		long t = ticksOf(LocalDateTime.of(year, month, day, hour, minute, second, nano));
		if (!parsed.isSupported(ChronoField.OFFSET_SECONDS)) {
			return new DateTime(t, 0L);
		}
		DateTime utc = clamp(t - parsed.get(ChronoField.OFFSET_SECONDS) * TICKS_PER_SECOND, 1L);
		return (styles & 16) != 0 ? utc : utc.toLocalTime();
	}

	/**
	 * The formatter for a custom format string.
	 */
	private static DateTimeFormatter formatterOf(String format)
	{
		DateTimeFormatterBuilder b = new DateTimeFormatterBuilder();
		int i = 0;
		while (i < format.length()) {
			char c = format.charAt(i);
			int n = 1;
			while (i + n < format.length() && format.charAt(i + n) == c) {
				n++;
			}
			switch (c) {
				case 'y':
					if (n <= 2) {
						b.appendValueReduced(ChronoField.YEAR, 2, 2, 2000);
					} else {
						b.appendValue(ChronoField.YEAR, n, 9, java.time.format.SignStyle.NOT_NEGATIVE);
					}
					break;
				case 'M':
					b.appendValue(ChronoField.MONTH_OF_YEAR, Math.min(n, 2), 2, java.time.format.SignStyle.NOT_NEGATIVE);
					break;
				case 'd':
					b.appendValue(ChronoField.DAY_OF_MONTH, Math.min(n, 2), 2, java.time.format.SignStyle.NOT_NEGATIVE);
					break;
				case 'H':
					b.appendValue(ChronoField.HOUR_OF_DAY, Math.min(n, 2), 2, java.time.format.SignStyle.NOT_NEGATIVE);
					break;
				case 'h':
					b.appendValue(ChronoField.CLOCK_HOUR_OF_AMPM, Math.min(n, 2), 2, java.time.format.SignStyle.NOT_NEGATIVE);
					break;
				case 'm':
					b.appendValue(ChronoField.MINUTE_OF_HOUR, Math.min(n, 2), 2, java.time.format.SignStyle.NOT_NEGATIVE);
					break;
				case 's':
					b.appendValue(ChronoField.SECOND_OF_MINUTE, Math.min(n, 2), 2, java.time.format.SignStyle.NOT_NEGATIVE);
					break;
				case 'f':
					b.appendFraction(ChronoField.NANO_OF_SECOND, n, n, false);
					break;
				case 'F':
					b.optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, n, false).optionalEnd();
					break;
				case 't':
					b.appendText(ChronoField.AMPM_OF_DAY);
					break;
				case 'z':
					b.appendOffset(n >= 3 ? "+HH:MM" : "+HH", "+00:00");
					break;
				case 'K':
					b.optionalStart().appendOffset("+HH:MM", "Z").optionalEnd();
					break;
				case '\'':
				case '"': {
					int end = format.indexOf(c, i + 1);
					if (end < 0) {
						throw new IllegalArgumentException(format);
					}
					b.appendLiteral(format.substring(i + 1, end));
					n = end - i + 1;
					break;
				}
				case '\\':
					if (i + 1 < format.length()) {
						b.appendLiteral(format.charAt(i + 1));
					}
					n = 2;
					break;
				default:
					for (int k = 0; k < n; k++) {
						b.appendLiteral(c);
					}
					break;
			}
			i += n;
		}
		return b.toFormatter(Locale.ROOT);
	}

	/**
	 * The text under a custom format string.
	 */
	public String format(String format)
	{
		LocalDateTime t = fields();
		if (format == null || format.length() == 0) {
			return toString();
		}
		if (format.indexOf('z') >= 0 || format.indexOf('K') >= 0) {
			long offset = kind == 1L ? 0L : localOffset(kind == 2L ? ticks - localOffset(ticks) : ticks);
			ZoneOffset zone = ZoneOffset.ofTotalSeconds((int) (offset / TICKS_PER_SECOND));
			return formatterOf(format).format(OffsetDateTime.of(t, zone));
		}
		return formatterOf(format).format(t);
	}

	/**
	 * The text under a custom format string; the digits and separators are the invariant ones
	 * whatever the provider.
	 */
	public String format(String format, Object provider)
	{
		return format(format);
	}

	/**
	 * The ISO 8601 form, to the second.
	 */
	@Override
	public String toString()
	{
		return format("yyyy-MM-dd'T'HH:mm:ss");
	}
}
