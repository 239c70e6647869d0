/*
 * A Japanese calendar whose date fields, eras and day of week all come from a CalendarHelper built
 * over this instance and the default CalendarMath data. The class itself keeps only the supported
 * range, the era count and the two-digit-year limit. Each instance creates its own helper, so
 * clone gets a fresh helper and copies only twoDigitYearMax.
 */
package app.core.base.lib.system.runtime.globalization;

import flags.Marker;
import app.core.base.lib.system.runtime.culturedata.CalendarHelper;
import culture.data.CalendarMath;
import app.exceptions.ArgumentOutOfRangeException;
import app.arrays.dynamic.DateTime;

@Marker
public class JapaneseCalendar extends BaseCalendar {
	/**
	 * The lower end of the supported range is shared static state, returned by
	 * getMinSupportedDateTime without copying.
	 */
	private static DateTime minDate = new DateTime(1868, 9, 8);
    private CalendarHelper calendarHelper = new CalendarHelper(this, CalendarMath.defaultData());

	@Override
	public DateTime toDateTime(int year, int month, int day, int hour,
			int minute, int second, int millisecond, int era) {
		return this.calendarHelper.toDateTime(year, month, day, hour, minute, second, millisecond, era);
	}

	@Override
	public int getEra(DateTime time) {
        return this.calendarHelper.getEra(time);
	}

	@Override
	public DateTime getMinSupportedDateTime() {
		return minDate;
	}

	@Override
	public int getYear(DateTime time) {
        return this.calendarHelper.getYear(time);
	}

	@Override
	public int[] getEras() {
        return this.calendarHelper.getEras();
	}

	@Override
	public DateTime getMaxSupportedDateTime() {
		return DateTime.MAX_VALUE.copy();
	}

	@Override
	public Object clone() {
        JapaneseCalendar calendar = new JapaneseCalendar();
        calendar.setTwoDigitYearMax(getTwoDigitYearMax());
        return calendar;		
	}

	public void setTwoDigitYearMax(int value) {
		super.checkReadOnly();
        // The upper bound comes from the helper's maximum year rather than from a constant, so it
        // follows the CalendarMath data.
        if (value < 99 || value > this.calendarHelper.getMaxYear())
        {
            throw new ArgumentOutOfRangeException("year");
        }
        twoDigitYearMax = value;		
	}

	@Override
	public int getMaxEra() {
		// Fixed at 4 here rather than read from the helper.
		return 4;
	}

	@Override
	public int getMonth(DateTime time) {
		return this.calendarHelper.getMonth(time);
	}

	public int getTwoDigitYearMax() {
		// A stored -1 means the limit is unset; the default is 99, the lowest value that
		// setTwoDigitYearMax accepts.
		if (twoDigitYearMax == -1)
        {
            twoDigitYearMax = 99;
        }
        return twoDigitYearMax;
	}

	@Override
	public int getDayOfMonth(DateTime time) {
		return this.calendarHelper.getDayOfMonth(time);
	}

	@Override
	public int getDayOfWeek(DateTime time) {
		return this.calendarHelper.getDayOfWeek(time);
	}
}
