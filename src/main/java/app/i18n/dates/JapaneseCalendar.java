/*
 * Japanese calendar that forwards every date-part, era and era-list query to a CalendarCore built
 * over this instance and the Japanese tables from CalendarTables. The year setter bounds values
 * between 99 and the core's maximum year, the earliest supported date is fixed in minDate, and
 * produce() makes a fresh instance with its own core and copies the year through the checked
 * setter.
 */
package app.i18n.dates;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.locale.culture.CalendarCore;
import app.locale.culture.CalendarTables;

public class JapaneseCalendar extends Calendar {
    private CalendarCore helper;
    private static DateTime minDate = new DateTime(1868, 9, 8);

    public JapaneseCalendar() {
        this.helper = new CalendarCore(this, CalendarTables.getJapaneseData());
    }

    @Override
    public int monthOf(DateTime time) {
        return this.helper.monthOf(time);
    }

    @Override
    public int dayOfMonthOf(DateTime time) {
        return this.helper.dayOfMonthOf(time);
    }

    public void setYear(int value) {
        super.checkReadOnly();
        if (value < 99 || value > this.helper.getMaxYear()) throw new ArgumentOutOfRangeException2("year");
        this.year = value;
    }

    @Override
    public int getEra(DateTime time) {
        return this.helper.getEra(time);
    }

    @Override
    public int dayOfWeekOf(DateTime time) {
        return this.helper.dayOfWeekOf(time);
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return DateTime.maxValue.getValue3();
    }

    @Override
    public Object produce() {
        JapaneseCalendar japaneseCalendar = new JapaneseCalendar();
        // Going through setYear re-validates the year; an unset source first takes the default 99,
        // which passes the lower bound.
        japaneseCalendar.setYear(this.getYear());
        return japaneseCalendar;
    }

    @Override
    public int yearOf(DateTime time) {
        return this.helper.yearOf(time);
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return minDate;
    }

    public int getYear() {
        if (this.year == -1) this.year = 99;
        return this.year;
    }

    @Override
    public int[] getEras() {
        return this.helper.getEras();
    }
}
