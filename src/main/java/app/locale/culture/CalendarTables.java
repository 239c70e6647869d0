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
}
