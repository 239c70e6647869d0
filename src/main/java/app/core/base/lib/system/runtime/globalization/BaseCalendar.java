package app.core.base.lib.system.runtime.globalization;

import app.arrays.dynamic.DateTime;
import app.exceptions.InvalidOperationException;
import culture.data.CalendarMath;

/**
 * Base of the calendars: each one turns dates of its own eras, years, months and days into
 * DateTime values and back.
 */
public abstract class BaseCalendar
{
    /**
     * The last year that a two-digit year stands for; -1 until it is set or first read, when each
     * calendar puts in its own default.
     */
    protected int twoDigitYearMax = -1;

    /**
     * Set on calendars that must not change; the ones built here stay writable.
     */
    private boolean readOnly;

    public abstract DateTime toDateTime(int year, int month, int day, int hour, int minute,
            int second, int millisecond, int era);

    public abstract int getEra(DateTime time);

    public abstract DateTime getMinSupportedDateTime();

    public abstract DateTime getMaxSupportedDateTime();

    public abstract int getYear(DateTime time);

    public abstract int getMonth(DateTime time);

    public abstract int getDayOfMonth(DateTime time);

    /**
     * 0 for Sunday through 6 for Saturday.
     */
    public abstract int getDayOfWeek(DateTime time);

    public abstract int[] getEras();

    public abstract int getMaxEra();

    /**
     * Throws when this calendar is read-only; setters call it before they change anything.
     */
    protected final void checkReadOnly()
    {
        if (readOnly)
        {
            throw new InvalidOperationException("Instance is read-only.");
        }
    }

    /**
     * The ticks of a time of day, 100 ns each. Hours run 0 to 23, minutes and seconds 0 to 59,
     * milliseconds 0 to 999; anything else throws. For example 1:00:00.001 gives 36000010000.
     */
    protected static long transforms(int hour, int minute, int second, int millisecond)
    {
        return CalendarMath.timeToTicks(hour, minute, second, millisecond);
    }
}
