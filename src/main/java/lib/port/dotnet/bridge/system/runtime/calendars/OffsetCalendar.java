package lib.port.dotnet.bridge.system.runtime.calendars;

import app.arrays.dynamic.DateTime;
import app.core.base.lib.system.runtime.culturedata.CalendarHelper;
import app.core.base.lib.system.runtime.globalization.BaseCalendar;

/**
 * A calendar with Gregorian months and days whose years are the Gregorian year shifted by a
 * fixed offset, counted in a single era.
 */
abstract class OffsetCalendar extends BaseCalendar {
    private final CalendarHelper calendarHelper;
    private final DateTime minDate;

    /**
     * yearOffset is subtracted from the Gregorian year to give this calendar's year; the era
     * starts on the given Gregorian date.
     */
    OffsetCalendar(int startYear, int startMonth, int startDay, int yearOffset) {
        this.calendarHelper = new CalendarHelper(this, new CalendarHelper.EraInfo[] {
            new CalendarHelper.EraInfo(1, startYear, startMonth, startDay, yearOffset, 9999 - yearOffset)
        });
        this.minDate = new DateTime(startYear, startMonth, startDay);
    }

    @Override
    public DateTime toDateTime(int year, int month, int day, int hour, int minute, int second,
            int millisecond, int era) {
        return calendarHelper.toDateTime(year, month, day, hour, minute, second, millisecond, era);
    }

    @Override
    public int getEra(DateTime time) {
        return calendarHelper.getEra(time);
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return minDate;
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return DateTime.MAX_VALUE.copy();
    }

    @Override
    public int getYear(DateTime time) {
        return calendarHelper.getYear(time);
    }

    @Override
    public int getMonth(DateTime time) {
        return calendarHelper.getMonth(time);
    }

    @Override
    public int getDayOfMonth(DateTime time) {
        return calendarHelper.getDayOfMonth(time);
    }

    @Override
    public int getDayOfWeek(DateTime time) {
        return calendarHelper.getDayOfWeek(time);
    }

    @Override
    public int[] getEras() {
        return calendarHelper.getEras();
    }

    @Override
    public int getMaxEra() {
        return 1;
    }
}
