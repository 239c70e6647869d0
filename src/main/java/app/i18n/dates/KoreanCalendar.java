/*
 * Korean calendar that delegates month, day, year, era, weekday and era-list queries to a
 * CalendarCore built over this instance and the Korean tables. Its supported range is DateTime's
 * full range, and years are set only within 99 to the core's maximum year.
 */
package app.i18n.dates;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.locale.culture.CalendarCore;
import app.locale.culture.CalendarTables;

public class KoreanCalendar extends Calendar {
    private CalendarCore helper;


    public KoreanCalendar() {
        this.helper = new CalendarCore(this, CalendarTables.getKoreanData());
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
        KoreanCalendar koreanCalendar = new KoreanCalendar();
        // The copy gets a new CalendarCore rather than sharing this one; its year goes through the
        // checked setter, so an unset source passes the default 4362, which throws there if it
        // exceeds the core's maximum.
        koreanCalendar.setYear(this.getYear());
        return koreanCalendar;
    }

    @Override
    public int yearOf(DateTime time) {
        return this.helper.yearOf(time);
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return DateTime.minValue.getValue3();
    }

    public int getYear() {
        if (this.year == -1) this.year = 4362;
        return this.year;
    }

    @Override
    public int[] getEras() {
        return this.helper.getEras();
    }
}
