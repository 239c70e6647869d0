package app.locale.culture;

import app.core.base.lib.system.runtime.culturedata.CalendarHelper;
import culture.data.CalendarMath;

/**
 * Gregorian date parts and the era tables of the calendars that count Gregorian years within
 * eras.
 */
public final class CalendarTables {

    private CalendarTables() {
    }

    /**
     * One part of the Gregorian date of ticks: 0 the year, 1 the day of the year, 2 the month,
     * 3 the day of the month.
     */
    public static int getDatePart(long ticks, int part) {
        return CalendarMath.getDatePart(ticks, part);
    }

    /**
     * Whole days from 1 January of year 1 to the Gregorian date.
     */
    public static long absoluteDays(int year, int month, int day) {
        return CalendarMath.dateToTicks(year, month, day);
    }

    /**
     * Same as absoluteDays: the day number of the Gregorian date.
     */
    public static long toTicks(int year, int month, int day) {
        return CalendarMath.dateToTicks(year, month, day);
    }

    /**
     * The Umm al-Qura years from 1318, one row a year: month-length bits, then the Gregorian
     * year, month and day the year starts on.
     */
    public static int[][] getMonthData() {
        return CalendarMath.createAttributeOverridden();
    }

    /**
     * The Japanese eras, newest first.
     */
    public static CalendarHelper.EraInfo[] getJapaneseData() {
        return CalendarMath.defaultData();
    }

    /**
     * One era from 1 January of year 1; year 1 of the Gregorian calendar is Korean year 2334.
     */
    public static CalendarHelper.EraInfo[] getKoreanData() {
        return new CalendarHelper.EraInfo[] {
            new CalendarHelper.EraInfo(1, 1, 1, 1, -2333, 9999 + 2333)
        };
    }

    /**
     * One era from 1 January 1912, the Republic of China's year 1.
     */
    public static CalendarHelper.EraInfo[] getTaiwanData() {
        return new CalendarHelper.EraInfo[] {
            new CalendarHelper.EraInfo(1, 1912, 1, 1, 1911, 9999 - 1911)
        };
    }

    /**
     * One era from 1 January of year 1; year 1 of the Gregorian calendar is Buddhist year 544.
     */
    public static CalendarHelper.EraInfo[] buddhistEraInfo() {
        return new CalendarHelper.EraInfo[] {
            new CalendarHelper.EraInfo(1, 1, 1, 1, -543, 9999 + 543)
        };
    }

    /**
     * Hebrew month lengths by year type and month (1 Tishri to 13 Elul of a leap year). Types 1
     * to 3 are common years of 353, 354 and 355 days, types 4 to 6 leap years of 383, 384 and 385
     * days; a common year has no month 13. Row 0 and column 0 are unused.
     */
    public static int[][] hebrewMonthLengths() {
        return new int[][] {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 30, 29, 29, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
            {0, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
            {0, 30, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0},
            {0, 30, 29, 29, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29},
            {0, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29},
            {0, 30, 30, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29}
        };
    }

    /**
     * Two entries per Gregorian year from 1583 to 2239: the Hebrew date of 1 January, coded as
     * the day of Tevet (month 4), or 0 for 1 Shevat, 30 for 30 Kislev, 31 and 32 for 2 and 3
     * Shevat, 33 for 29 Kislev; then the type of the Hebrew year that holds that day (see
     * hebrewMonthLengths). Worked out from the Hebrew calendar arithmetic.
     */
    public static int[] hebrewYearTable() {
        int[][] lengths = hebrewMonthLengths();
        int first = 1583;
        int last = 2239;
        int[] table = new int[(last - first + 1) * 2];
        for (int year = first; year <= last; year++) {
            // 1 January lies in the Hebrew year that began in the autumn before it.
            int hebrewYear = year + 3760;
            long newYear = hebrewNewYear(hebrewYear);
            int type = hebrewYearType((int) (hebrewNewYear(hebrewYear + 1) - newYear));
            long day = java.time.LocalDate.of(year, 1, 1).toEpochDay() + 719163L - newYear + 1;
            int month = 1;
            while (day > lengths[type][month]) {
                day -= lengths[type][month];
                month++;
            }
            int code;
            if (month == 4) {
                code = (int) day;
            } else if (month == 5 && day <= 3) {
                code = day == 1 ? 0 : (int) day + 29;
            } else if (month == 3 && day == 30) {
                code = 30;
            } else if (month == 3 && day == 29) {
                code = 33;
            } else {
                throw new IllegalStateException("1 January " + year + " falls in Hebrew month " + month);
            }
            table[(year - first) * 2] = code;
            table[(year - first) * 2 + 1] = type;
        }
        return table;
    }

    // Year types 1 to 6 from the length of the Hebrew year in days.
    private static int hebrewYearType(int days) {
        switch (days) {
            case 353: return 1;
            case 354: return 2;
            case 355: return 3;
            case 383: return 4;
            case 384: return 5;
            case 385: return 6;
            default: throw new IllegalStateException("Hebrew year of " + days + " days");
        }
    }

    // Fixed day number (1 January of year 1 is day 1) of 1 Tishri of the Hebrew year: the mean
    // new moon of Tishri, moved by the postponement rules.
    private static long hebrewNewYear(int year) {
        long elapsed = hebrewElapsedDays(year);
        long correction;
        if (hebrewElapsedDays(year + 1) - elapsed == 356) {
            correction = 2;
        } else if (elapsed - hebrewElapsedDays(year - 1) == 382) {
            correction = 1;
        } else {
            correction = 0;
        }
        return -1373427L + elapsed + correction;
    }

    // Days from the epoch to the new moon of Tishri of the year, counting months of 29 days,
    // 12 hours and 793 parts (25920 parts a day), moved a day when it would fall on Sunday,
    // Wednesday or Friday.
    private static long hebrewElapsedDays(int year) {
        long months = (235L * year - 234) / 19;
        long parts = 12084 + 13753 * months;
        long days = 29 * months + parts / 25920;
        return (3 * (days + 1)) % 7 < 3 ? days + 1 : days;
    }
}
