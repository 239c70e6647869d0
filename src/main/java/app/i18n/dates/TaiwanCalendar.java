/*
 * Taiwan calendar built the same way as the other table-driven calendars: each date query goes to
 * a CalendarCore created over this instance and the Taiwan tables. Years are accepted from 99 up
 * to the core's maximum year, an unset year reads as 99, and produce() copies the year into a
 * fresh instance.
 */
package app.i18n.dates;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.locale.culture.CalendarCore;
import app.locale.culture.CalendarTables;

/**
 * <p>台湾历法计算(最早支持1912年1月1日)</p>
 */
public class TaiwanCalendar extends Calendar {

    /**
     * Built once per instance in the constructor; copies from produce() build their own.
     */
    private CalendarCore helper;
    private static DateTime minDate = new DateTime(1912, 1, 1);


    public TaiwanCalendar() {
        this.helper = new CalendarCore(this, CalendarTables.getTaiwanData());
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
        // checkReadOnly runs before the range test, so a read-only calendar throws
        // InvalidOperationException even for an out-of-range value.
        if (value < 99 || value > this.helper.getMaxYear())throw new ArgumentOutOfRangeException2("year");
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
        TaiwanCalendar taiwanCalendar = new TaiwanCalendar();
        taiwanCalendar.setYear(this.getYear());
        return taiwanCalendar;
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
        if (this.year == -1)this.year = 99;
        return this.year;
    }

    @Override
    public int[] getEras() {
        return this.helper.getEras();
    }
}
