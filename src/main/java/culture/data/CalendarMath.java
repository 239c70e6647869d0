package culture.data;

import app.core.base.lib.system.runtime.culturedata.CalendarHelper;
import app.exceptions.ArgumentOutOfRangeException;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;

/**
 * Gregorian date arithmetic on ticks (100 ns units counted from 1 January of year 1), shared by
 * the calendars.
 */
public final class CalendarMath {
	private static final long TICKS_PER_DAY = 864000000000L;
	private static final long FIRST_DAY = LocalDate.of(1, 1, 1).toEpochDay();

	private CalendarMath() {
	}

	/**
	 * One part of the Gregorian date of ticks: 0 the year, 1 the day of the year, 2 the month,
	 * 3 the day of the month.
	 */
	public static int getDatePart(long ticks, int part) {
		LocalDate date = LocalDate.ofEpochDay(FIRST_DAY + ticks / TICKS_PER_DAY);
		switch (part) {
			case 0:
				return date.getYear();
			case 1:
				return date.getDayOfYear();
			case 2:
				return date.getMonthValue();
			default:
				return date.getDayOfMonth();
		}
	}

	/**
	 * The number of whole days from 1 January of year 1 to the Gregorian date; times 864000000000
	 * it gives the ticks of the date.
	 */
	public static long dateToTicks(int year, int month, int day) {
		if (year < 1 || year > 9999) {
			throw new ArgumentOutOfRangeException("year");
		}
		try {
			return LocalDate.of(year, month, day).toEpochDay() - FIRST_DAY;
		} catch (DateTimeException e) {
			throw new ArgumentOutOfRangeException(null, "Year, Month, and Day parameters describe an un-representable DateTime.");
		}
	}

	/**
	 * The ticks of a time of day; hours run 0 to 23, minutes and seconds 0 to 59, milliseconds
	 * 0 to 999.
	 */
	public static long timeToTicks(int hour, int minute, int second, int millisecond) {
		if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
			throw new ArgumentOutOfRangeException(null, "Hour, Minute, and Second parameters describe an unrepresentable DateTime.");
		}
		if (millisecond < 0 || millisecond > 999) {
			throw new ArgumentOutOfRangeException("millisecond");
		}
		return (hour * 3600L + minute * 60L + second) * 10000000L + millisecond * 10000L;
	}

	/**
	 * The Japanese eras, newest first: Heisei from 8 January 1989, Showa from 25 December 1926,
	 * Taisho from 30 July 1912 and Meiji from 1 January 1868.
	 */
	public static CalendarHelper.EraInfo[] defaultData() {
		return new CalendarHelper.EraInfo[] {
			new CalendarHelper.EraInfo(4, 1989, 1, 8, 1988, 9999 - 1988),
			new CalendarHelper.EraInfo(3, 1926, 12, 25, 1925, 1989 - 1925),
			new CalendarHelper.EraInfo(2, 1912, 7, 30, 1911, 1926 - 1911),
			new CalendarHelper.EraInfo(1, 1868, 1, 1, 1867, 1912 - 1867)
		};
	}

	/**
	 * The Umm al-Qura years 1318 to 1451, one row a year: [0] has bit k set when month k+1 has
	 * 30 days (29 when clear), [1..3] are the Gregorian year, month and day of 1 Muharram. Built
	 * from the Umm al-Qura tables of java.time's Hijrah calendar.
	 */
	public static int[][] createAttributeOverridden() {
		int[][] rows = new int[1451 - 1318 + 1][];
		for (int year = 1318; year <= 1451; year++) {
			int bits = 0;
			for (int month = 1; month <= 12; month++) {
				if (HijrahDate.of(year, month, 1).lengthOfMonth() == 30) {
					bits |= 1 << (month - 1);
				}
			}
			LocalDate start = LocalDate.from(HijrahDate.of(year, 1, 1));
			rows[year - 1318] = new int[] { bits, start.getYear(), start.getMonthValue(), start.getDayOfMonth() };
		}
		return rows;
	}
}
