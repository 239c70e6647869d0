/*
 * Buddhist calendar that passes its year, month, day, day-of-week and era lookups to a
 * CalendarCore built over the Buddhist era table, while keeping for itself the base year that
 * produce copies.
 */
package app.i18n.dates;

import app.array.ArgumentOutOfRangeException2;
import app.array.DateTime;
import app.locale.culture.CalendarCore;
import app.locale.culture.CalendarTables;

public class BuddhistCalendar extends Calendar {
    private CalendarCore core;
 
    /**
     * Returns the month of the given date.
     *
     * @param  time
     * @return the month value
     */
    @Override
    public int monthOf(DateTime time) {
    	return core.monthOf(time);
    }
    
    @Override
    public int dayOfMonthOf(DateTime time) {
    	return core.dayOfMonthOf(time);
    }
    
  public void setYear(int value) {

      super.checkReadOnly();
  	// Accepts 99 through the core's largest year and throws for anything else, but only after
  	// checkReadOnly has had its chance to reject the call.
  	if ( value < 99 || value > core.getMaxYear()) {
          throw new ArgumentOutOfRangeException2("year");
      }

      year = value;
  }
  
	@Override
	public int getEra(DateTime time) {
		return core.getEra(time);
	}	
	
	@Override
	public int dayOfWeekOf(DateTime time) {
    	return core.dayOfWeekOf(time);
	}	
	
    @Override
    public DateTime getMinSupportedDateTime() {
    	return DateTime.MIN_VALUE.copy();
    	
    }    
    
    @Override
    public DateTime getMaxSupportedDateTime() {
    	return DateTime.MAX_VALUE.copy();
    	
    }    
    
    @Override
    public Object produce() {
        BuddhistCalendar produceObj = new BuddhistCalendar();
        // The new instance gets this calendar's base year, so an unset year (-1) becomes 2572 here
        // before it is copied.
        produceObj.setYear(getBaseYear()); 
        return produceObj;
    }
    

    public BuddhistCalendar() {
    	core = new CalendarCore(this, CalendarTables.buddhistEraInfo());
    }
   
	@Override
	public int yearOf(DateTime time) {
		return core.yearOf(time);
	}
	
	public int getBaseYear() {
		// -1 marks an unset year; the first read stores 2572 so later reads return it.
		if (year == -1)
			year = 2572;
        return year;
	}

	@Override
	public int[] getEras() {		
        return core.getEras();
	}
    
}
