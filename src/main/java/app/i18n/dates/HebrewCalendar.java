package app.i18n.dates;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.array.InvalidOperationException;
import app.locale.culture.CalendarTables;

//
//    Implementation Notes:
//
//    The Hebrew calendar is a lunisolar calendar whose month lengths vary from year to year.
//    Dates are computed from precomputed tables of year types and month lengths,
//    indexed by the Gregorian year starting at 1583.
//
//    Hebrew year = Gregorian year + 3760 (before the Hebrew new year is reached).


public class HebrewCalendar extends Calendar {
    
    //
    // Two entries per Gregorian year, indexed by yearOffset (gregorianYear - 1583):
    // a code for the Hebrew date of January 1, followed by the Hebrew year type.
    //

    static final private int yearTable[] = CalendarTables.hebrewYearTable();
    
    static final private int minEraYear = 5343;
    static final private int maxEraYear = 5999;
    
    static private DateTime minDate = new DateTime(1583, 1, 1);
    static private DateTime maxDate;
    
    /**
     * Month lengths, indexed by year type and month.
     */
    private final static int[][] monthLengths = CalendarTables.hebrewMonthLengths();
    
    public HebrewCalendar() {
    }
	
    static {
    	DateTime td = new DateTime(2239, 9, 29, 23, 59, 59, 999);
    	
    	// Adds 9999 ticks past the last whole millisecond, so the whole final day lies inside the
    	// range.
    	maxDate = new DateTime(td.getTicks() + 9999L);
    }
    
    //
    // Only era 0 (current era) and era 1 are accepted.
    //
    static private void validateEra(int era) {
        if (era != 0 && era != 1) {
            throw new ArgumentOutOfRangeException2("era");
        }
    }

    
    static private void validateTicks(long ticks) {
    	if (ticks < minDate.getTicks() ||
    		ticks > maxDate.getTicks()) {
            throw new ArgumentOutOfRangeException2("time");
        }
    }
    
    // Returns the Hebrew year type; s receives the Hebrew month and m the Hebrew day of January 1.
    static private int getYearType(int gregorianYear, int[] s, int[] m) {
        int hebrewYearType;
        int index;

        index = (gregorianYear - 1583);
        // Table rows cover only offsets 0 to 5999 - 5343 = 656, that is Gregorian years 1583 to
        // 2239.
        if ((index < 0) || (index > maxEraYear-minEraYear)) {
            throw new ArgumentOutOfRangeException2("gregorianYear");
        }
        // Each year has two entries: the January 1 code at index * 2, and the year type right
        // after it.
        m[0] = yearTable[index << 1];
        hebrewYearType = yearTable[(index << 1) + 1];
        // Codes 0 and 30 to 33 fix both month and day. Any other code is itself the day, in month
        // 4.
        switch( m[0] ) {
        case 0:
            s[0] = 5;       
            m[0] = 1;       
            break;
        case 30:
            s[0] = 3;
            break;
        case 31:
            s[0] = 5;
            m[0] = 2;
            break;
        case 32:
            s[0] = 5;
            m[0] = 3;
            break;
        case 33:
            s[0] = 3;
            m[0] = 29;
            break;
        default:
            s[0] = 4;
            break;
        }
        return hebrewYearType;
    }
    
    static private void validateYear(int year, int era, String parameterName) {
        validateEra(era);
        if (year < minEraYear || year > maxEraYear) {
            throw new ArgumentOutOfRangeException2(parameterName);
        }
    }

    // part: 0 = year, 2 = month, 3 = day of month
    static private int getDatePart(long ticks, int part)
    {
        int hebrewYearType;
        int hebrewDay, hebrewMonth, hebrewYear;
        // Single-element arrays serve as out-parameters for getYearType.
        int[] shift = {0};
        int[] month = {0};

		validateTicks(ticks);
		
        DateTime dt = new DateTime(ticks);
        int gregorianYear = dt.getYear();
        int gregorianMonth = dt.getMonth();
        int gregorianDay = dt.getDay();

        // This holds until the walk below crosses a Hebrew new year, where it is increased by one.
        hebrewYear = gregorianYear + 3760;

        hebrewYearType = getYearType(gregorianYear, shift, month);
        // Hebrew month and day of January 1 of the Gregorian year
        hebrewMonth = shift[0];
        hebrewDay = month[0];

        long DOB = CalendarTables.absoluteDays(gregorianYear, gregorianMonth, gregorianDay);
        // January 1 is read straight from the table. Other dates walk forward from it by the days
        // elapsed.
        if (gregorianMonth != 1 || gregorianDay != 1) {
            long DOY = CalendarTables.absoluteDays(gregorianYear, 1, 1);
            long daysSoFar = DOB - DOY;
            if (month[0] + daysSoFar > monthLengths[hebrewYearType][shift[0]]) {

                hebrewMonth = hebrewMonth + 1;
                // Days left after finishing the month that holds January 1.
                daysSoFar -= (monthLengths[hebrewYearType][shift[0]] - month[0]);
                // The strict comparison keeps a count equal to the month length in that month, as
                // its last day.
                while (daysSoFar > monthLengths[hebrewYearType][hebrewMonth]) {
                    daysSoFar -= monthLengths[hebrewYearType][hebrewMonth];

                    hebrewMonth = hebrewMonth + 1;
                    // Month 14, or a zero-length slot in this year type, ends the Hebrew year. The
                    // next year's type comes from the following Gregorian row.
                    if (hebrewMonth > 13 || monthLengths[hebrewYearType][hebrewMonth] == 0) {
                        hebrewYear = hebrewYear + 1;
                        hebrewMonth = 1;
                        hebrewYearType = yearTable[((gregorianYear + 1) - 1583) * 2 + 1];
                    }
                }

                hebrewDay = (int) daysSoFar;
            } else {
                hebrewDay += (int)daysSoFar;
            }
        }
        
        if (part == 0) {
            return(hebrewYear);
        }
        if (part == 2) {
            return(hebrewMonth);
        }
        if (part == 3) {
            return(hebrewDay);
        }

        throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
    }
    
	@Override
	public int[] getEras() {
		int[] localEras = {1};
        return localEras;
	}
    
	public void setYear(int value) {

	    super.checkReadOnly();

	    // 99 is accepted as is; any other value must be a supported Hebrew year
	    if (value != 99)
	    	validateYear(value, 1, "value");
	    
	    year = value;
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

		// Returns era 1 for any date, without the range check the other accessors make.
		return 1;
	}
    
    @Override
    public int dayOfWeekOf(DateTime time) {
        return (int) (time.getTicks() / 864000000000L + 1L) % 7;
    }
    
    @Override
    public DateTime getMinSupportedDateTime() {
    	return minDate;
    	
    }    
    
    @Override
    public DateTime getMaxSupportedDateTime() {
    	return maxDate;
    	
    }
    
    @Override
    public Object produce() {

        HebrewCalendar produceObj = new HebrewCalendar();
        produceObj.setYear(getBaseYear()); 
        return produceObj;
    }	
    
	@Override
	public int yearOf(DateTime time) {
		return getDatePart(time.getTicks(), 0);
	}
	
	public int getBaseYear() {
		// -1 marks an unset base year, and the first read stores 5790, so produce also fixes it on
		// this instance.
		if (year == -1)
			year = 5790;
        return year;
	}


}
