package app.array;

import java.util.Date;

/**
 * A date and time of day, counted in ticks of 100 nanoseconds from 0001-01-01 00:00:00, with a
 * kind: 0 unspecified, 1 UTC, 2 local time. Calendar fields, time zone conversion, parsing and
 * formatting are those of app.arrays.dynamic.DateTime, which counts time the same way.
 */
public class DateTime extends ValueSource<DateTime> implements Comparable<DateTime>
{
	public static final DateTime MIN_VALUE = new DateTime(0L, 0L);
	public static final DateTime MAX_VALUE = new DateTime(app.arrays.dynamic.DateTime.MAX_VALUE.getTicks(), 0L);
	public static final DateTime minValue = MIN_VALUE;
	public static final DateTime maxValue = MAX_VALUE;
	public static final DateTime NONE = MIN_VALUE;
	public static final DateTime DEFAULT = MIN_VALUE;
	public static final DateTime EMPTY = MIN_VALUE;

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
		this(new app.arrays.dynamic.DateTime(ticks, kind));
	}

	public DateTime(int year, int month, int day)
	{
		this(new app.arrays.dynamic.DateTime(year, month, day));
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second)
	{
		this(new app.arrays.dynamic.DateTime(year, month, day, hour, minute, second));
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second, long kind)
	{
		this(new app.arrays.dynamic.DateTime(year, month, day, hour, minute, second, kind));
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond)
	{
		this(new app.arrays.dynamic.DateTime(year, month, day, hour, minute, second, millisecond));
	}

	private DateTime(app.arrays.dynamic.DateTime value)
	{
		this.ticks = value.getTicks();
		this.kind = value.getKind();
	}

	private app.arrays.dynamic.DateTime view()
	{
		return new app.arrays.dynamic.DateTime(ticks, kind);
	}

	/**
	 * The ticks and kind as the dynamic date that does the formatting.
	 */
	public app.arrays.dynamic.DateTime getEntries()
	{
		return view();
	}

	/**
	 * The same day at midnight, as getDate gives it.
	 */
	public DateTime toDate()
	{
		return getDate();
	}

	/*
	 * Current time.
	 */

	public static DateTime now()
	{
		return new DateTime(app.arrays.dynamic.DateTime.now());
	}

	public static DateTime current()
	{
		return now();
	}

	public static DateTime getDefault()
	{
		return now();
	}

	public static DateTime getScheduler()
	{
		return now();
	}

	public static DateTime getCurrent()
	{
		return now();
	}

	public static DateTime getNow()
	{
		return now();
	}

	public static DateTime utcNow()
	{
		return new DateTime(app.arrays.dynamic.DateTime.utcNow());
	}

	public static DateTime fromDate(Date date)
	{
		return new DateTime(app.arrays.dynamic.DateTime.fromDate(date));
	}

	/**
	 * The same ticks with another kind.
	 */
	public static DateTime of(DateTime value, long kind)
	{
		return new DateTime(value.ticks, kind);
	}

	public static DateTime wrap(DateTime value, long kind)
	{
		return of(value, kind);
	}

	/*
	 * Comparison and arithmetic.
	 */

	public static int compare(DateTime a, DateTime b)
	{
		return Long.compare(a.ticks, b.ticks);
	}

	public static boolean isBefore(DateTime a, DateTime b)
	{
		return a.ticks < b.ticks;
	}

	public static boolean lessThan(DateTime a, DateTime b)
	{
		return a.ticks < b.ticks;
	}

	public static boolean shouldRelease(DateTime a, DateTime b)
	{
		return a.ticks < b.ticks;
	}

	public static boolean isAfter(DateTime a, DateTime b)
	{
		return a.ticks > b.ticks;
	}

	public static boolean greaterThan(DateTime a, DateTime b)
	{
		return a.ticks > b.ticks;
	}

	public static boolean isOnOrBefore(DateTime a, DateTime b)
	{
		return a.ticks <= b.ticks;
	}

	public static boolean isOnOrAfter(DateTime a, DateTime b)
	{
		return a.ticks >= b.ticks;
	}

	public static boolean matches(DateTime a, DateTime b)
	{
		return a.ticks == b.ticks;
	}

	public static boolean differs(DateTime a, DateTime b)
	{
		return a.ticks != b.ticks;
	}

	public static DateTime max(DateTime a, DateTime b)
	{
		return a.ticks >= b.ticks ? a : b;
	}

	/**
	 * The time from b to a.
	 */
	public static TimeSpan subtract(DateTime a, DateTime b)
	{
		return new TimeSpan(a.ticks - b.ticks);
	}

	public static TimeSpan between(DateTime a, DateTime b)
	{
		return subtract(a, b);
	}

	public static DateTime subtract(DateTime value, TimeSpan span)
	{
		return new DateTime(value.ticks - span.getTicks(), value.kind);
	}

	public static DateTime schedule(DateTime value, TimeSpan span)
	{
		return new DateTime(value.ticks + span.getTicks(), value.kind);
	}

	public TimeSpan subtract(DateTime other)
	{
		return subtract(this, other);
	}

	public DateTime addDays(double days)
	{
		return addTicks(Math.round(days * 864000000000d));
	}

	public DateTime addSeconds(double seconds)
	{
		return addTicks(Math.round(seconds * 10000000d));
	}

	public DateTime plusSeconds(double seconds)
	{
		return addSeconds(seconds);
	}

	/**
	 * The same as addSeconds, under the name the cookie parser uses for Max-Age.
	 */
	public DateTime ensureCapacity(int seconds)
	{
		return addSeconds(seconds);
	}

	public DateTime add(TimeSpan span)
	{
		return addTicks(span.getTicks());
	}

	private DateTime addTicks(long delta)
	{
		return new DateTime(ticks + delta, kind);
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

	public long ticks()
	{
		return ticks;
	}

	public long getKind()
	{
		return kind;
	}

	public int getYear()
	{
		return view().getYear();
	}

	public int getMonth()
	{
		return view().getMonth();
	}

	public int getDay()
	{
		return view().getDay();
	}

	public int getHour()
	{
		return view().getHour();
	}

	public int getMinute()
	{
		return view().getMinute();
	}

	public int getSecond()
	{
		return view().getSecond();
	}

	/**
	 * The same day at midnight.
	 */
	public DateTime getDate()
	{
		return new DateTime(ticks - ticks % 864000000000L, kind);
	}

	/**
	 * Milliseconds since 1970-01-01 UTC.
	 */
	public long toJavaMillis()
	{
		return toUniversalTime().view().millis();
	}

	public DateTime toUniversal()
	{
		return toUniversalTime();
	}

	public DateTime toUtc()
	{
		return toUniversalTime();
	}

	public DateTime toUniversalTime()
	{
		return new DateTime(view().toUniversalTime());
	}

	public DateTime toLocalTime()
	{
		return new DateTime(view().toLocalTime());
	}

	/**
	 * The same as toLocalTime; the counterpart of wrap, which gives a date its kind.
	 */
	public DateTime unwrap()
	{
		return toLocalTime();
	}

	/*
	 * Copies, as a value type copies.
	 */

	public DateTime copy()
	{
		return new DateTime(ticks, kind);
	}

	public DateTime copyValue()
	{
		return copy();
	}

	public DateTime getValue3()
	{
		return copy();
	}

	public DateTime getValue()
	{
		return copy();
	}

	public DateTime timeValue()
	{
		return copy();
	}

	public void mergeFrom(DateTime source)
	{
		source.copyTo(this);
	}

	public void add(DateTime target)
	{
		copyTo(target);
	}

	@Override
	public Object cloneValue()
	{
		return copy();
	}

	public void copyTo(DateTime target)
	{
		target.ticks = ticks;
		target.kind = kind;
	}

	public void attach(DateTime target)
	{
		copyTo(target);
	}

	public void renew(DateTime target)
	{
		copyTo(target);
	}

	public void assignTo(DateTime target)
	{
		copyTo(target);
	}

	/*
	 * Text.
	 */

	public static DateTime parse(String s, Object provider)
	{
		return new DateTime(app.arrays.dynamic.DateTime.parse(s, provider, 0));
	}

	public static DateTime parse(String s, String format, Object provider)
	{
		return new DateTime(app.arrays.dynamic.DateTime.parseExact(s, format, provider, 0));
	}

	/**
	 * Reads s as parse does; gives false, with MIN_VALUE in result[0], when s is null or not a
	 * date.
	 */
	public static boolean parseDateTime(String s, Object provider, int styles, DateTime[] result)
	{
		if (s != null)
		{
			try
			{
				result[0] = new DateTime(app.arrays.dynamic.DateTime.parse(s, provider, styles));
				return true;
			}
			catch (app.exceptions.FormatException e)
			{
			}
		}
		result[0] = MIN_VALUE.copy();
		return false;
	}

	public static DateTime parseExact(String s, String format, Object provider, int styles)
	{
		return new DateTime(app.arrays.dynamic.DateTime.parseExact(s, format, provider, styles));
	}

	/**
	 * Parses s in exactly the given format, with no style options.
	 */
	public static DateTime parseWith(String s, String format, Object provider)
	{
		return parseExact(s, format, provider, 0);
	}

	public String format(String format)
	{
		return view().format(format);
	}

	@Override
	public String toString()
	{
		return view().toString();
	}
}
