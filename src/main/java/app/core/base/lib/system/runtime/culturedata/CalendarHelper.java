package app.core.base.lib.system.runtime.culturedata;

import app.arrays.dynamic.DateTime;
import app.core.base.lib.system.runtime.globalization.BaseCalendar;
import app.exceptions.ArgumentOutOfRangeException;
import culture.data.CalendarMath;

/**
 * Date arithmetic for a calendar that counts Gregorian years within eras: each era starts on a
 * Gregorian date and its year 1 is the Gregorian year offset + 1.
 */
public final class CalendarHelper
{
    /**
     * One era: its number, the ticks of its first day, the offset from Gregorian years and the
     * last year it reaches.
     */
    public static final class EraInfo
    {
        public final int era;
        public final long ticks;
        public final int yearOffset;
        public final int maxEraYear;

        public EraInfo(int era, int startYear, int startMonth, int startDay, int yearOffset, int maxEraYear)
        {
            this.era = era;
            this.ticks = CalendarMath.dateToTicks(startYear, startMonth, startDay) * 864000000000L;
            this.yearOffset = yearOffset;
            this.maxEraYear = maxEraYear;
        }
    }

    /**
     * Newest era first.
     */
    private final EraInfo[] eras;

    public CalendarHelper(BaseCalendar calendar, EraInfo[] eras)
    {
        this.eras = eras;
    }

    /**
     * The last year of the newest era.
     */
    public int getMaxYear()
    {
        return eras[0].maxEraYear;
    }

    /**
     * The era numbers, newest first.
     */
    public int[] getEras()
    {
        int[] result = new int[eras.length];
        for (int i = 0; i < eras.length; i++)
        {
            result[i] = eras[i].era;
        }
        return result;
    }

    private EraInfo eraOf(DateTime time)
    {
        long ticks = time.getTicks();
        for (EraInfo info : eras)
        {
            if (ticks >= info.ticks)
            {
                return info;
            }
        }
        throw new ArgumentOutOfRangeException("time", "Time value was out of era range.");
    }

    public int getEra(DateTime time)
    {
        return eraOf(time).era;
    }

    public int getYear(DateTime time)
    {
        return CalendarMath.getDatePart(time.getTicks(), 0) - eraOf(time).yearOffset;
    }

    public int getMonth(DateTime time)
    {
        return CalendarMath.getDatePart(time.getTicks(), 2);
    }

    public int getDayOfMonth(DateTime time)
    {
        return CalendarMath.getDatePart(time.getTicks(), 3);
    }

    /**
     * 0 for Sunday through 6 for Saturday.
     */
    public int getDayOfWeek(DateTime time)
    {
        return (int) ((time.getTicks() / 864000000000L + 1L) % 7L);
    }

    /**
     * Era 0 stands for the newest era. The year must lie within the era.
     */
    public DateTime toDateTime(int year, int month, int day, int hour, int minute, int second,
            int millisecond, int era)
    {
        EraInfo info = null;
        for (EraInfo candidate : eras)
        {
            if (era == 0 ? candidate == eras[0] : candidate.era == era)
            {
                info = candidate;
                break;
            }
        }
        if (info == null)
        {
            throw new ArgumentOutOfRangeException("era");
        }
        if (year < 1 || year > info.maxEraYear)
        {
            throw new ArgumentOutOfRangeException("year");
        }
        long days = CalendarMath.dateToTicks(year + info.yearOffset, month, day);
        return new DateTime(days * 864000000000L
                + CalendarMath.timeToTicks(hour, minute, second, millisecond));
    }
}
