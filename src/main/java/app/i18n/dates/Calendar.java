/*
 * Base for the calendars below: each subclass maps a DateTime to year, month, day, era and
 * weekday, and supplies produce(), which clone() uses to build a fresh copy. The shared year field
 * holds -1 until a subclass getter or setter fills it, and subclass setters run checkReadOnly
 * first.
 */
package app.i18n.dates;

import app.array.DateTime;
import app.array.InvalidOperationException;
import app.array.Producer;

public abstract class Calendar implements Producer, Cloneable {
    private boolean readOnly;
    int year;


    protected Calendar() {
        this.year = -1;
    }

    final void checkReadOnly() {
        if (this.readOnly) throw new InvalidOperationException("InvalidOperation_ReadOnly");
    }

    public abstract int monthOf(DateTime time);

    public abstract int dayOfMonthOf(DateTime time);

    public abstract int getEra(DateTime time);

    public abstract int dayOfWeekOf(DateTime time);

    public DateTime getMaxSupportedDateTime() {
        return DateTime.maxValue.getValue3();
    }

    public abstract int yearOf(DateTime time);

    public DateTime getMinSupportedDateTime() {
        return DateTime.minValue.getValue3();
    }

    @Override
    public Object clone() {
        Calendar calendar = (Calendar) this.produce();
        // A copy is always writable, whatever the source's flag.
        calendar.readOnly = false;
        return calendar;
    }

    public abstract int[] getEras();

}
