/*
 * Converts between tick-based DateTime values and an arithmetic Hijri year, month and day, with a
 * per-instance day shift. toDateTime turns fields into ticks through getAbsoluteDate and
 * getAbsoluteDateOfYear. The getters go the other way through getDatePart, which estimates the
 * year from a day count and then corrects the estimate by one year. A fixed 30-year rule in
 * isLeapYear decides leap years, and month and year lengths follow from it. Ticks are checked
 * against the static minDate and maxDate, and years run from 1 to 9666.
 */
package app.core.base.lib.system.runtime.globalization;

import flags.Marker;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.InvalidOperationException;
import app.arrays.dynamic.DateTime;

@Marker
public class HijriCalendar2 extends BaseCalendar {
	 private static DateTime maxDate = DateTime.MAX_VALUE.copy();
     private static DateTime minDate = new DateTime(622, 7, 18);
     /**
      * Days before each month when every month alternates 30 and 29 days starting with 30, so
      * month m starts daysToMonth[m-1] days into the year; getDatePart searches this table to
      * split a day of the year into month and day.
      */
     private static int[] daysToMonth = new int[] { 0, 30, 59, 89, 118, 148, 177, 207, 236, 266, 295, 325, 355 };
     /**
      * Day shift in -2..2, set by setHijriAdjustment; it is subtracted when building a date and
      * added back when splitting ticks, so a round trip cancels it.
      */
     private int hijriAdjustment;

     private static void validateDate(int year, int month, int era)
     {
         validateEraYear(year, era);
         // Year 9666 is the last year accepted, and only its months 1 to 4 pass.
         if (year == 9666 && month > 4)
         {
             throw new ArgumentOutOfRangeException("month");
         }
         if (month <= 0 || month > 12)
         {
             throw new ArgumentOutOfRangeException("month");
         }
     }

     private long getAbsoluteDate(int year, int month, int day)
     {
         // Example with adjustment 0: year 1, month 2, day 1 gives 227013 + 30 + 1 - 1 = 227043,
         // the day index that toDateTime multiplies by ticks per day.
         return (getAbsoluteDateOfYear(year) + daysToMonth[month - 1] + day) - 1 - getHijriAdjustment();
     }

     private static void checkDateRange(long ticks)
     {
         if (ticks < minDate.getTicks() || ticks > maxDate.getTicks())
         {
             throw new ArgumentOutOfRangeException("time");
         }
     }

     private long getAbsoluteDateOfYear(int year)
     {
         // whole 30-year cycles first, then the remaining years of the current cycle
         int num3 = ((year - 1) / 30) * 30;
         // isLeapYear marks 11 of every 30 years, so each whole 30-year cycle holds 30*354 + 11 =
         // 10631 days; 227013 is the base, so getAbsoluteDateOfYear(1) returns 227013, and year 31
         // gives 227013 + 10631 with no loop turns.
         long num = ((num3 * 10631L) / 30L) + 227013L;
         // Adds 354 or 355 days for each earlier year of the current cycle, testing leap years by
         // position in the cycle: for year 2, one turn adds 354 because year 1 is not leap.
         for (int i = year - num3 - 1; i > 0; i--)
         {
             long num2 = (isLeapYear(i, 0)) ? 1 : 0;
             num += 354 + num2;
         }
         return num;
     }

     private int getDatePart(long ticks, int part)
     {
         checkDateRange(ticks);
         // 864000000000 ticks per day
         long num = (ticks / 864000000000L) + 1;
         num += getHijriAdjustment();
         // First guess at the year, from elapsed days divided by the 10631-day cycle; the guess
         // can be off by one year either way, and the branches below correct it once.
         int num2 = (int) (((num - 227013) * 30) / 10631L) + 1;
         long absoluteDateOfYear = getAbsoluteDateOfYear(num2);
         // Length of the guessed year, used to find where that year ends.
         long num4 = getDaysInYear(num2, 0);
         // A day before the guessed year's start means the guess was one year too high.
         if (num < absoluteDateOfYear)
         {
             absoluteDateOfYear -= num4;
             num2--;
         }
         else if (num == absoluteDateOfYear)
         {
             // A day equal to the year's start is the last day of the previous year in this
             // 1-based count, so the year steps back and its start moves back by that year's
             // length; day of year then equals 354 or 355, which gives month 12.
             num2--;
             absoluteDateOfYear -= (long) getDaysInYear(num2, 0);
         }
         else
         {
             long num5 = absoluteDateOfYear + num4;
             // A day past the guessed year's end means the guess was one year too low, and the
             // next year begins at num5.
             if (num > num5)
             {
                 absoluteDateOfYear = num5;
                 num2++;
             }
         }
         if (part == 0)
         {
             return num2;
         }
         // Day of the year, 1-based: month 1 day 1 gives 1.
         long num6 = num - absoluteDateOfYear;
         if (part == 1)
         {
             return (int) num6;
         }
         int index;
         // Finds the first month whose start is not below num6, then steps back one: num6 = 31
         // stops at index 3 (31 > 30 but not > 59), which leaves month 2 and day 31 - 30 = 1.
         for (index = 1; index <= 12 && num6 > daysToMonth[index - 1]; index++) { }
         index--;
         if (part == 2)
         {
             return index;
         }
         int num8 = (((int) num6) - daysToMonth[index - 1]);
         if (part == 3)
         {
             return num8;
         }
         // Any part other than 0..3 (year, day of year, month, day) is rejected.
         throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
     }

     private static void validateEraYear(int year, int era)
     {
         if (era != 0 && era != 1)
         {
             throw new ArgumentOutOfRangeException("era");
         }
         if (year <= 0 || year > 9666)
         {
             throw new ArgumentOutOfRangeException("year");
         }
     }

     @Override
	public DateTime toDateTime(int year, int month, int day, int hour,
			int minute, int second, int millisecond, int era) {
    	int daysInMonth = getDaysInMonth(year, month, era);
        if (day < 1 || day > daysInMonth)
        {
            throw new ArgumentOutOfRangeException("day");
        }
        long absoluteDate = getAbsoluteDate(year, month, day);
        // A negative day index is rejected before it is multiplied into ticks.
        if (absoluteDate < 0L)
        {
            throw new ArgumentOutOfRangeException(null);
        }
        return new DateTime((absoluteDate * 864000000000L) + transforms(
              hour, minute, second, millisecond));
	}

	@Override
	public int getEra(DateTime time) {
		checkDateRange(time.getTicks());
        // Only era 1 exists, but the range check still runs, so out-of-range times throw.
        return 1;		
	}

	@Override
	public DateTime getMinSupportedDateTime() {
		return minDate;
	}

	@Override
	public int getYear(DateTime time) {
		return getDatePart(time.getTicks(), 0);
	}

	@Override
	public int[] getEras() {
        return new int[] { 1 };
	}

	@Override
	public DateTime getMaxSupportedDateTime() {
		return maxDate;
	}

	@Override
	public Object clone() {
        HijriCalendar2 calendar = new HijriCalendar2();
        // Copies only the two settings this class keeps, and both go through their validating
        // setters.
        calendar.setHijriAdjustment(getHijriAdjustment());
        calendar.setTwoDigitYearMax(getTwoDigitYearMax());
        return calendar;	
	}

	public int getDaysInYear(int year, int era) {
        validateEraYear(year, era);
        if (!isLeapYear(year, 0))
        {
            return 354;
        }
        return 355;
	}

	@Override
	public int getMaxEra() {
		return 1;
	}

	public int getHijriAdjustment()
     {
         return this.hijriAdjustment;
     }

     public void setTwoDigitYearMax(int value) {
         super.checkReadOnly();
         // Accepts 99..9666, the same upper year bound that validateEraYear uses.
         if (value < 99 || value > 9666)
         {
             throw new ArgumentOutOfRangeException("value");
         }
         twoDigitYearMax = value;
	 }

	@Override
	public int getMonth(DateTime time) {
		return getDatePart(time.getTicks(), 2);
	}

	public int getTwoDigitYearMax() {
		if (twoDigitYearMax == -1)
        {
            // A stored -1 means the limit is unset; the first read stores the default 0x5ab.
            twoDigitYearMax = 0x5ab;
        }
        return twoDigitYearMax;
	}

	public int getDaysInMonth(int year, int month, int era) {
		validateDate(year, month, era);
        // Month 12 is the only month whose length depends on the year (30 days in a leap year, 29
        // otherwise); other months alternate 30 and 29, starting with 30 in month 1.
        if (month == 12)
        {
            if (!isLeapYear(year, 0))
            {
                return 29;
            }
            return 30;
        }
        if ((month % 2) == 1)
        {
            return 30;
        }
        return 29;
	}

	@Override
	public int getDayOfMonth(DateTime time) {
		return getDatePart(time.getTicks(), 3);
	}

	@Override
	public int getDayOfWeek(DateTime time) {
        long num = (time.getTicks() / 864000000000L) + 1L;
        // Day of the week is whole days plus one, modulo 7; tick 0 gives 1.
        return (int) (num % 7L);
	}
	
	public void setHijriAdjustment(int value)
     {
         // The range is checked before checkReadOnly, so a bad value reports this error even on a
         // read-only instance.
         if (value < -2 || value > 2)
         {
             throw new ArgumentOutOfRangeException("HijriAdjustment");
         }
         super.checkReadOnly();
         this.hijriAdjustment = value;
     }

	public boolean isLeapYear(int year, int era) {
        validateEraYear(year, era);
        // A year is leap when (11*year + 14) mod 30 is below 11: year 2 gives 36 mod 30 = 6, which
        // is leap, and year 1 gives 25, which is not. Because 11 and 30 share no factor, exactly
        // 11 of any 30 consecutive years qualify.
        int num = (year * 11) + 14;
        return (((num % 30) < 11));		
	}
}
