package lib.port.dotnet.bridge.system.runtime.calendars;

import app.arrays.dynamic.DateTime;
import app.core.base.lib.system.runtime.globalization.BaseCalendar;
import app.exceptions.ArgumentOutOfRangeException;

/**
 * The Hebrew (lunisolar) calendar. Months are counted from Tishri: 1 Tishri, 2 Heshvan, 3 Kislev,
 * 4 Tevet, 5 Shevat, then Adar (6), or Adar I (6) and Adar II (7) in the 7 leap years of each
 * 19-year cycle, then Nisan, Iyar, Sivan, Tammuz, Av and Elul. Supports the years 5343 to 5999
 * (Gregorian 1583 to 2239).
 */
public class BoolDecoder extends BaseCalendar {
    private static final long TICKS_PER_DAY = 864000000000L;
    /**
     * Days from 1 January of Gregorian year 1 to 1 Tishri of Hebrew year 1 (7 October 3761 BC,
     * Julian).
     */
    private static final long EPOCH = -1373428L;
    private static final int MIN_YEAR = 5343;
    private static final int MAX_YEAR = 5999;
    private static final DateTime MIN_DATE = new DateTime(1583, 1, 1);
    private static final DateTime MAX_DATE = new DateTime(2239, 9, 29, 23, 59, 59);

    private static boolean isLeap(int year) {
        return (7L * year + 1) % 19 < 7;
    }

    /**
     * Days from the epoch to the molad of Tishri of the year, moved by the postponement rules.
     */
    private static long elapsedDays(int year) {
        long monthsElapsed = (235L * year - 234L) / 19L;
        long partsElapsed = 12084L + 13753L * monthsElapsed;
        long days = 29L * monthsElapsed + partsElapsed / 25920L;
        return (3L * (days + 1L)) % 7L < 3L ? days + 1L : days;
    }

    private static long newYear(int year) {
        long ny0 = elapsedDays(year - 1);
        long ny1 = elapsedDays(year);
        long ny2 = elapsedDays(year + 1);
        int correction = ny2 - ny1 == 356L ? 2 : (ny1 - ny0 == 382L ? 1 : 0);
        return EPOCH + ny1 + correction;
    }

    private static int daysInYear(int year) {
        return (int) (newYear(year + 1) - newYear(year));
    }

    private static int monthsInYear(int year) {
        return isLeap(year) ? 13 : 12;
    }

    private static int daysInMonth(int year, int month) {
        int yearLength = daysInYear(year);
        boolean leap = isLeap(year);
        switch (month) {
            case 1:
                return 30;
            case 2:
                return yearLength % 10 == 5 ? 30 : 29;
            case 3:
                return yearLength % 10 == 3 ? 29 : 30;
            case 4:
                return 29;
            case 5:
                return 30;
            case 6:
                return leap ? 30 : 29;
            default:
                // From here on the months alternate 29/30, one place later in a leap year.
                return ((month - (leap ? 7 : 6)) % 2 == 0) ? 29 : 30;
        }
    }

    /**
     * {year, month, day} of the day count (days from 1 January of Gregorian year 1).
     */
    private static int[] fromDays(long days) {
        int year = (int) ((days - EPOCH) / 366L) + 1;
        while (newYear(year + 1) <= days) {
            year++;
        }
        int dayOfYear = (int) (days - newYear(year));
        int month = 1;
        int length;
        while (dayOfYear >= (length = daysInMonth(year, month))) {
            dayOfYear -= length;
            month++;
        }
        return new int[] {year, month, dayOfYear + 1};
    }

    private static int[] fromTime(DateTime time) {
        return fromDays(time.getTicks() / TICKS_PER_DAY);
    }

    @Override
    public DateTime toDateTime(int year, int month, int day, int hour, int minute, int second,
            int millisecond, int era) {
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException("era");
        }
        if (year < MIN_YEAR || year > MAX_YEAR) {
            throw new ArgumentOutOfRangeException("year");
        }
        if (month < 1 || month > monthsInYear(year)) {
            throw new ArgumentOutOfRangeException("month");
        }
        if (day < 1 || day > daysInMonth(year, month)) {
            throw new ArgumentOutOfRangeException("day");
        }
        long days = newYear(year) + day - 1;
        for (int m = 1; m < month; m++) {
            days += daysInMonth(year, m);
        }
        return new DateTime(days * TICKS_PER_DAY + transforms(hour, minute, second, millisecond));
    }

    @Override
    public int getEra(DateTime time) {
        return 1;
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return MIN_DATE;
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return MAX_DATE;
    }

    @Override
    public int getYear(DateTime time) {
        return fromTime(time)[0];
    }

    @Override
    public int getMonth(DateTime time) {
        return fromTime(time)[1];
    }

    @Override
    public int getDayOfMonth(DateTime time) {
        return fromTime(time)[2];
    }

    @Override
    public int getDayOfWeek(DateTime time) {
        return (int) ((time.getTicks() / TICKS_PER_DAY + 1L) % 7L);
    }

    @Override
    public int[] getEras() {
        return new int[] {1};
    }

    @Override
    public int getMaxEra() {
        return 1;
    }
}
