/*
 * Gregorian calendar whose date parts come from CalendarTables.getDatePart on the tick count, with
 * the single era 1. A type from 1 to 12 is fixed at construction, and the year, checked to lie in
 * 99..9999, is copied along with the type when produce() builds a clone.
 */
package app.i18n.dates;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.locale.culture.CalendarTables;

public class GregorianCalendar extends Calendar {
    private int type;


    public GregorianCalendar() {
        this(1);
    }

    public GregorianCalendar(int type) {
        if (type <= 0 || type > 12)
            throw new ArgumentOutOfRangeException2("type");
        this.type = type;
    }

    @Override
    public int monthOf(DateTime time) {
        return CalendarTables.getDatePart(time.getTicks(), 2);
    }

    @Override
    public int dayOfMonthOf(DateTime time) {
        return CalendarTables.getDatePart(time.getTicks(), 3);
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int getEra(DateTime time) {
        return 1;
    }

    @Override
    public int dayOfWeekOf(DateTime time) {
        // Integer-divides the ticks by the constant, adds one and takes the remainder modulo 7,
        // giving 0..6; for example a quotient of 5 yields (5 + 1) % 7 = 6.
        return (int) (time.getTicks() / 864000000000l + 1) % 7;
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return DateTime.maxValue.getValue3();
    }

    @Override
    public Object produce() {
        GregorianCalendar gc = new GregorianCalendar(this.getType());
        gc.setYear(this.getYear());
        return gc;
    }

    public void setYear(int value) {
        super.checkReadOnly();
        if (value < 99 || value > 9999)
            throw new ArgumentOutOfRangeException2("year");
        this.year = value;
    }

    @Override
    public int yearOf(DateTime time) {
        return CalendarTables.getDatePart(time.getTicks(), 0);
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return DateTime.minValue.getValue3();
    }

    public int getYear() {
        // Reading an unset year writes the default into the field without checkReadOnly, so the
        // first read changes state even on a read-only calendar.
        if (this.year == -1)this.year = 2029;
        return this.year;
    }

    @Override
    public int[] getEras() {
        return new int[]{1};
    }
}
