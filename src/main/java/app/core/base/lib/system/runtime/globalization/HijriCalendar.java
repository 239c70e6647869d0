/*
 * Converts between DateTime values and a table-driven Hijri calendar covering years 1318 to 1450.
 * Each row of monthLengths holds a month-length bitmask in entry 0 and the year's start date in
 * entries 1 to 3, which fromArray reads. getTicksFromDate walks forward from a row's start date
 * month by month. getDatePart works the other way: it finds the row for a time, then removes whole
 * months, and the public getters pass it a part code. Numeric input is range-checked by
 * checkEraYear and checkYearMonth, and DateTime input by checkTicks.
 */
package app.core.base.lib.system.runtime.globalization;

import flags.Marker;
import culture.data.CalendarMath;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.InvalidOperationException;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.TimeSpan;

@Marker
public class HijriCalendar extends BaseCalendar
{
    private static final int[][] monthLengths = CalendarMath.createAttributeOverridden();
    private static DateTime minDate = new DateTime(1900, 4, 30);
    private static DateTime maxDate;

    static
    {
        // At 864000000000 ticks per day a tick is 100 ns, so adding 9999 ticks to the day's last
        // millisecond makes maxDate the last tick of that day.
        DateTime ptr = new DateTime(2029, 5, 13, 23, 59, 59, 999);
        maxDate = new DateTime(ptr.getTicks() + 9999);
    }

    /**
     * Years must lie in 1318 to 1450, the same range that getTicksFromDate and getDaysInMonth turn
     * into a row index by subtracting 1318.
     */
    private static void checkEraYear(int paramInt1, int paramInt2)
    {
        if ((paramInt2 < 0) || (paramInt2 > 1)) {
            throw new ArgumentOutOfRangeException("era");
        }
        if ((paramInt1 < 1318) || (paramInt1 > 1450)) {
            throw new ArgumentOutOfRangeException("year");
        }
    }

    private static void checkYearMonth(int paramInt1, int paramInt2, int paramInt3) {
        HijriCalendar.checkEraYear(paramInt1, paramInt3);
        if ((paramInt2 <= 0) || (paramInt2 > 12)) {
            throw new ArgumentOutOfRangeException("month");
        }
    }

    /**
     * Callers validate the arguments first, because nothing here checks them. i starts at day-1,
     * and each month before the target adds 29 plus its bit; the sum is added to the row's start
     * date. Example: month 3 with low bits 1 then 0 gives day-1 + 30 + 29.
     */
    private static long getTicksFromDate(int paramInt1, int paramInt2, int paramInt3) {
        int[] buffer1;
        buffer1 = new int[] { 0 };

        int[] buffer2;
        buffer2 = new int[] { 0 };

        int[] buffer3;
        buffer3 = new int[] { 0 };

        int i = paramInt3 - 1;
        int ii = paramInt1 - 1318;
        int[][] iArray = monthLengths;
        DateTime dateTime = fromArray(iArray[ii]);

        // each bit of the first entry marks a 30-day month
        int j = iArray[ii][0];
        for (int jj = 1; jj < paramInt2; jj++)
        {
            i += 29;
            i += (j & 0x1);
            j >>= 1;
        }
        dateTime = dateTime.addDays(i);
        buffer1[0] = dateTime.getYear();
        buffer2[0] = dateTime.getMonth();
        buffer3[0] = dateTime.getDay();
        // toDateTime multiplies this result by 864000000000 ticks per day, so it serves as a
        // day count.
        return CalendarMath.dateToTicks(buffer1[0], buffer2[0], buffer3[0]);
    }
    
    /**
     * Part 0 gives the year, 1 the day of year, 2 the month and 3 the day of month; any other code
     * throws InvalidOperationException.
     */
    private static int getDatePart(DateTime time, int part)
    {
        int[] buffer1;
        buffer1 = new int[] { 0 };

        int[] buffer2;
        buffer2 = new int[] { 0 };

        int[] buffer3;
        buffer3 = new int[] { 0 };

        checkTicks(time.getTicks());

        // Whole days since minDate divided by 355 gives a first guess at the row index, and the
        // loop below refines it.
        int i = (int)((time.getTicks() - minDate.getTicks()) / 864000000000L) / 355;

        int[][] iArray;
        iArray = monthLengths;

        for (;;)
        {
            // The index rises before each comparison, so the loop stops at the first later row
            // whose start is not before time. Unless time equals that start, the row before it
            // holds the date. Example: a guess of 0 for a time inside row 0's year stops at row 1,
            // then steps back to row 0, which is year 1318.
            if (time.compareTo(fromArray(iArray[(++i)])) <= 0) break;

        }
        if (time.compareTo(fromArray(iArray[i])) != 0) {
            i--;
        }
        TimeSpan ptr = time.subtract(fromArray(iArray[i]));
        buffer1[0] = (i + 1318);
        
        buffer2[0] = 1;
        buffer3[0] = 1;

        // Remaining days are used up one month at a time, each 29 plus its bit. Example: 45 days
        // with months of 30 and 29 leaves 15 after month 1, giving month 2, day 16.
        double d = ptr.getTotalDays();
        int j = iArray[i][0];
        int jj = (j & 0x1) + 29;
        while (d >= jj)
        {
            d -= jj;
            j >>= 1;
            jj = (j & 0x1) + 29;
            buffer2[0] += 1;
        }
        buffer3[0] += (int)d;
        
        switch (part)
        {

            case 0:
                return buffer1[0];

            case 2:
                return buffer2[0];

            case 3:
                return buffer3[0];
            // Day of year is the difference of two day counts plus one, so the first day of a year
            // gives 1.
            case 1:
                return (int)(getTicksFromDate(buffer1[0], buffer2[0], buffer3[0]) - getTicksFromDate(buffer1[0], 1, 1) + 1L);
            
            default:
                throw new InvalidOperationException("InvalidOperation_DateTimeParsing");

        }
    }

    private static void checkTicks(long ticks)
    {
        // Both bounds are inclusive.
        if ((maxDate.getTicks() < ticks) || (minDate.getTicks() > ticks)) {
            throw new ArgumentOutOfRangeException("time");
        }
    }
    private static DateTime fromArray(int[] array) {
        return new DateTime(array[1], array[2], array[3]);
    }

    /*
     * Calendar Method.
     */

    @Override
    public DateTime toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era)
    {
        // Days 1 to 29 fit in every month, so only the year and month need checking. Other days
        // are compared with the month's real length, and getDaysInMonth validates the year and
        // month as well.
        if ((day <= 0) || (day > 29)) {
            int i = getDaysInMonth(year, month, era);
            if ((day <= 0) || (day > i)) {
                throw new ArgumentOutOfRangeException("day");
            }
        }
        else {
            HijriCalendar.checkYearMonth(year, month, era);
        }
        long ticks = HijriCalendar.getTicksFromDate(year, month, day);

        if (ticks < 0L) {
            throw new ArgumentOutOfRangeException("ArgumentOutOfRange_BadYearMonthDay");
        }
        // The day count times ticks per day gives midnight, and BaseCalendar.transforms adds the
        // time of day.
        return new DateTime(ticks * 864000000000L + BaseCalendar.transforms(hour, minute, second, millisecond));
    }

    @Override
    public int getEra(DateTime time) {
        // This only checks the range; every date in range reports era 1.
        HijriCalendar.checkTicks(time.getTicks());
        return 1;
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return minDate;
    }

    @Override
    public int getYear(DateTime time) {
        return HijriCalendar.getDatePart(time, 0);
    }

    @Override
    public int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return maxDate;
    }

    @Override
    public Object clone()
    {
        // The new calendar takes the value getYear() reports, passed through setYear, so the value
        // must pass setYear's range and read-only checks.
        HijriCalendar ptr = new HijriCalendar();
        ptr.setYear(getYear());
        return ptr;
    }

    /**
     * Methods
     */

    public int getDaysInMonth(int year, int month, int era)
    {
        HijriCalendar.checkYearMonth(year, month, era);
        // Subtraction binds tighter than the shift, so month 1 tests bit 0; a set bit means 30
        // days.
        return (monthLengths[(year - 1318)][0] & 1 << month - 1) == 0 ? 29 : 30;
    }

    @Override
    public int getMaxEra()
    {
        return 1;
    }

    @Override
    public int getMonth(DateTime time)
    {
        return HijriCalendar.getDatePart(time, 2);
    }

    public void setYear(int value)
    {
        // 99 is accepted in addition to the table's year range. A read-only calendar refuses the
        // new value.
        if ((value != 99) && ((value < 1318) || (value > 1450))) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.checkReadOnly();
        this.twoDigitYearMax = value;
    }

    @Override
    public int getDayOfMonth(DateTime time)
    {
        return HijriCalendar.getDatePart(time, 3);
    }

    @Override
    public int getDayOfWeek(DateTime time)
    {
        // Takes whole days since tick zero, adds one and reduces modulo 7, so day zero gives 1.
        return (int)(time.getTicks() / 864000000000L + 1L) % 7;
    }

    public int getYear() {
        // The value -1 marks an unset year; the first read stores 1451 and returns it.
        if (twoDigitYearMax == -1) {
            twoDigitYearMax = 1451;
        }
        return twoDigitYearMax;
    }

}
