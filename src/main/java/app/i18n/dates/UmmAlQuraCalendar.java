/*
 * Umm al-Qura calendar driven by a static month table: each row holds a bitmask of month lengths
 * and the start date of one year, at index year minus 1318. getDatePart finds the last row
 * starting at or before the time, then walks month lengths to get month and day; toTicks runs the
 * walk forward from a year, month and day. Each date-part lookup first checks the time against
 * minDate and maxDate.
 */
package app.i18n.dates;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.array.InvalidOperationException;
import app.array.TimeSpan;
import app.locale.culture.CalendarTables;

public class UmmAlQuraCalendar extends Calendar {
    private static final int[][] monthData = CalendarTables.getMonthData();
    private static DateTime minDate = new DateTime(1900, 4, 30);
    /**
     * Has no initializer; the static block at the end sets it during class initialization, before
     * checkTicks can be reached.
     */
    private static DateTime maxDate;


    // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
    private static int getDatePart(DateTime time, int part) {
        int y = 0;
        int m = 0;
        int d = 0;
        int[] y2p = new int[1];
        int[] m2p = new int[1];
        int[] d2p = new int[1];
        UmmAlQuraCalendar.checkTicks(time.getTicks());
        // The offset from minDate, divided by the constant and then by 355, gives the starting row
        // guess.
        int oy = (int) ((time.getTicks() - minDate.getTicks()) / 864000000000l);
        int hyindex = oy / 355;
        // Steps forward until a row's start is not before the time; if that start is after the
        // time, step back one, leaving the row with start at or before the time and the next start
        // after it.
        do {
            ++hyindex;
        } while (time.compareTo(UmmAlQuraCalendar.dateFromTable(UmmAlQuraCalendar.monthData[hyindex])) > 0);
        if (time.compareTo(UmmAlQuraCalendar.dateFromTable(UmmAlQuraCalendar.monthData[hyindex])) != 0)
            --hyindex;
        DateTime dt2 = UmmAlQuraCalendar.dateFromTable(UmmAlQuraCalendar.monthData[hyindex]);
        TimeSpan ts = time.subtract(dt2);
        y2p[0] = hyindex + 1318;
        m2p[0] = 1;
        d2p[0] = 1;
        double n = ts.getTotalDays();
        // each bit of the table value gives the length of one month: set = 30 days, clear = 29 days
        int v = UmmAlQuraCalendar.monthData[hyindex][0];
        // With bit 0 set, bit 1 clear and n = 45: month 1 takes 30 days leaving 15, month 2 has 29
        // so the walk stops, giving month 2, day 16; an n of 15.5 is truncated by the int cast to
        // day 16 too.
        int dw = (v & 1) + 29;
        while (n >= dw) {
            n -= dw;
            dw = ((v >>= 1) & 1) + 29;
            ++m2p[0];
        }
        d2p[0] = (int) ((double) d2p[0] + n);
        y = y2p[0];
        m = m2p[0];
        d = d2p[0];
        switch (part) {
            case 0: {
                return y;
            }
            case 2: {
                return m;
            }
            case 3: {
                return d;
            }
            case 1: {
                return (int) (UmmAlQuraCalendar.toTicks(y, m, d) - UmmAlQuraCalendar.toTicks(y, 1, 1) + 1);
            }
        }
        // Part codes other than 0 to 3 end here.
        throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
    }

    private static DateTime dateFromTable(int[] months) {
        return new DateTime(months[1], months[2], months[3]);
    }

    private static void checkTicks(long ticks) {
        if (maxDate.getTicks() < ticks)
            throw new ArgumentOutOfRangeException2("time");
        if (minDate.getTicks() > ticks) {
            throw new ArgumentOutOfRangeException2("time");
        }
    }

    private static long toTicks(int y, int m, int d) {
        int[] y2p = new int[1];
        int[] m2p = new int[1];
        int[] d2p = new int[1];
        DateTime dt1 = null;
        // Sums d - 1 and the length of each month before m from the row's bits; day 5 of month 3
        // with bit 0 set and bit 1 clear adds 4 + 30 + 29 = 63 days to the row's start date.
        int dw = d - 1;
        int yIndex = y - 1318;
        dt1 = UmmAlQuraCalendar.dateFromTable(UmmAlQuraCalendar.monthData[yIndex]);
        int v = UmmAlQuraCalendar.monthData[yIndex][0];
        for (int i = 1; i < m; ++i) {
            dw += 29;
            dw += v & 1;
            v >>= 1;
        }
        dt1 = dt1.addDays(dw);
        y2p[0] = dt1.getYear();
        m2p[0] = dt1.getMonth();
        d2p[0] = dt1.getDay();
        return CalendarTables.toTicks(y2p[0], m2p[0], d2p[0]);
    }

    @Override
    public int monthOf(DateTime time) {
        return UmmAlQuraCalendar.getDatePart(time, 2);
    }

    @Override
    public int dayOfMonthOf(DateTime time) {
        return UmmAlQuraCalendar.getDatePart(time, 3);
    }

    public int getYear() {
        if (this.year == -1)this.year = 1451;
        return this.year;
    }

    @Override
    public int getEra(DateTime time) {
        UmmAlQuraCalendar.checkTicks(time.getTicks());
        return 1;
    }

    @Override
    public int dayOfWeekOf(DateTime time) {
        return (int) (time.getTicks() / 864000000000l + 1) % 7;
    }

    @Override
    public DateTime getMaxSupportedDateTime() {
        return maxDate;
    }

    @Override
    public Object produce() {
        UmmAlQuraCalendar ummAlQuraCalendar = new UmmAlQuraCalendar();
        // Assigned directly rather than through setYear: the unset default 1451 lies outside
        // setYear's 1318 to 1450 range and would throw there.
        ummAlQuraCalendar.year = this.getYear();
        return ummAlQuraCalendar;
    }

    @Override
    public int yearOf(DateTime time) {
        return UmmAlQuraCalendar.getDatePart(time, 0);
    }

    @Override
    public DateTime getMinSupportedDateTime() {
        return minDate;
    }


    public void setYear(int value) {
        // Accepts 99 or 1318 to 1450; the range is tested before checkReadOnly, so a bad value on
        // a read-only calendar reports the range error.
        if (value != 99 && (value < 1318 || value > 1450))
            throw new ArgumentOutOfRangeException2("value");
        super.checkReadOnly();
        this.year = value;
    }

    @Override
    public int[] getEras() {
        return new int[]{1};
    }

    static {
        DateTime tmpDate = new DateTime(2029, 5, 13, 23, 59, 59, 999);
        // checkTicks accepts ticks equal to either bound, so this moment plus 9999 ticks is itself
        // still valid.
        maxDate = new DateTime(tmpDate.getTicks() + 9999);
    }
}
