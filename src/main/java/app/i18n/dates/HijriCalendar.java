/*
 * Arithmetic Hijri calendar that turns a DateTime into a year, month and day by counting days from
 * tick zero, shifted by a per-instance adjustment of -2 to 2. getDatePart estimates the year from
 * the 10631-day 30-year cycle, corrects it against getYearStartDays, then walks the cumulative
 * month table. yearOf, monthOf and dayOfMonthOf each take one part of that result. The same
 * 30-year leap pattern drives both year lengths and year starts.
 */
package app.i18n.dates;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.array.InvalidOperationException;

public class HijriCalendar extends Calendar {
    private static final int YEARS_PER_CYCLE = 30;
    private static final int UM_AL_QURA = 0;
    private static final int ARITHMETIC = 1;
    
    // The single era of the Hijri calendar
    private static final int END_ANH = 1;
	private static final DateTime maxDate;
	private static final DateTime minDate;
    
    /**
     * Starting from Muharram, the number of days is accumulated for each month.
     * For Safar, it would be the number of days in Muharram (=30).
     */
    private static final int monthStartDays[] = {0, 30, 59, 89, 118,148,177,207,236,266,295,325,355};
    private int hijriAdjustment = 0;
    
    
    private static void validateEraYear(int year, int era) {
        if (era != UM_AL_QURA && era != ARITHMETIC) {
            throw new ArgumentOutOfRangeException2("era");
        }
        if (year <= 0 || year > 9666) {
                throw new ArgumentOutOfRangeException2("year");    
        }
    }
    
    private static void validateTicks(long ticks) {
    	if (ticks < minDate.getTicks() ||
    		ticks > maxDate.getTicks()) {
            throw new ArgumentOutOfRangeException2("time");
        }
    }
    
    // part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
    private int getDatePart(long ticks, int part) {
        int y1, m1, d1;
        
    	validateTicks(ticks);
    	
        //Move ticks into N days
        long n = ticks / 864000000000L + 1L + getHijriAdjustment();
        //Compute y approximately (a 30-year cycle has 10631 days), then correct the approximation
        y1 = (int) ((n - 227013L) * 30L / 10631L) + 1;
        
        //Search for the greatest y such that date(y) <= n
        long daySpan = getYearStartDays(y1);
        long daysInYear = getDaysInYear(y1,UM_AL_QURA);
        // The estimate can be one year off in either direction. A day before y1's start, or
        // exactly on it, moves back a year, and a day past the next start moves forward a year.
        if (n < daySpan) {
            daySpan -= daysInYear;
            y1--;
        } else if (n == daySpan) {
            y1--;
            daySpan -= getDaysInYear(y1,UM_AL_QURA);
        } else {
            long nextYearStart = daySpan + daysInYear;
            if (n > nextYearStart) {
                y1++;
                daySpan = nextYearStart;
            }
        }
        if (part == 0) return y1;

        //Search for the month that contains day n
        long numDays = n - daySpan;
        if (part == 1) return (int)numDays;
        // Stops at the first month whose start offset is not below numDays, then steps back one.
        // For numDays 45 it stops at 3 (45 <= 59), steps back to 2, and gives day 45 - 30 = 15.
        for (m1=1; m1<=12 && numDays > monthStartDays[m1-1]; m1++) {
        }
        m1--;
        if (part == 2) return m1;
        d1 = (int)numDays - monthStartDays[m1-1];
        if (part == 3) return d1;

        throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
    }
    
    private long getYearStartDays(int y1) {
        //Approximately compute number of days at the start of year y
        int y0 = ((y1-1) / YEARS_PER_CYCLE) * YEARS_PER_CYCLE;
        long nDays = (y0 * 10631L / 30L) + 227013L;
        // Adds 354 or 355 for each earlier year of y1's own cycle. The leap test repeats every 30
        // years, so the position y in the cycle gives the same answer as the full year.
        for (int y = y1 - y0 - 1; y > 0; y--) {
            nDays += 354 + (isLeapYear(y,UM_AL_QURA)? 1 : 0);
        }
        return nDays;
        
    }
    
	@Override
	public int[] getEras() {
		int[] localEras = {END_ANH};
        return localEras;
	}
	
	
	
	static {
		maxDate = DateTime.MAX_VALUE.copy();
		minDate = new DateTime(622, 7, 18);
	}
	
	
    
    public HijriCalendar() {
    }
    
    public boolean isLeapYear(int year, int era) {
        validateEraYear(year, era);

    	// Exactly 11 of every 30 years qualify. Year 2 gives 36 mod 30 = 6, a leap year, while
    	// year 1 gives 25, a common year.
    	if ((year * 11 + 14) % 30 < 11) 
        	return true;
        else 
        	return false; 
    }
    
    public int getDaysInYear(int year, int era) {
        validateEraYear(year, era);

        if(!isLeapYear(year,era)) {
            return 354;
        }
        else return 354+1;
    }
    
    @Override
    public Object produce() {

        HijriCalendar produceObj = new HijriCalendar();
        // Both setters run checkReadOnly on the fresh instance.
        produceObj.setHijriAdjustment(getHijriAdjustment());
        produceObj.setYear(getBaseYear());
        return produceObj;
    }
    
    public void setYear(int value) {

        super.checkReadOnly();
        //* Max Year         = 9666;
        if (value < 99 || value > 9666) {
            throw new ArgumentOutOfRangeException2("value");
        }
        
        year = value;
    }
    
    @Override
    public int dayOfWeekOf(DateTime time) {
        return (int) (time.getTicks() / 864000000000L + 1L) % 7;
    }
    
	@Override
	public int yearOf(DateTime time) {
		return getDatePart(time.getTicks(), 0);
	}
    
    @Override
    public int monthOf(DateTime time) {
    	return getDatePart(time.getTicks(), 2);
    }
    
    @Override
    public int dayOfMonthOf(DateTime time) {
    	return getDatePart(time.getTicks(), 3);
    }
    
    
	@Override
	public int getEra(DateTime time) {
		validateTicks(time.getTicks());
		return END_ANH;
	}
    
    @Override
    public DateTime getMinSupportedDateTime() {
    	return minDate;
    }
    
    @Override
    public DateTime getMaxSupportedDateTime() {
    	return maxDate;
    }
    
	public int getBaseYear() {
		if (year == -1)
			year = 1451;
        return year;
	}
	
	public int getHijriAdjustment() {
        return hijriAdjustment;
    }

    /**
     *@param hijriAdjustment value in range -2..2
     */
    public void setHijriAdjustment(int hijriAdjustment) {
        // The range check comes first, so a bad value throws this error even on a read-only
        // calendar.
        if (hijriAdjustment < -2 || hijriAdjustment > 2) {
            throw new ArgumentOutOfRangeException2("HijriAdjustment");
        }
        super.checkReadOnly();
        this.hijriAdjustment = hijriAdjustment;
    }
}
