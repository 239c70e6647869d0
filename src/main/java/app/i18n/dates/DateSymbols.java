package app.i18n.dates;

import app.collect.ObjectUtil;
import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.ArrayUtils2;
import app.array.InvalidOperationException;
import app.array.NullArgumentException;
import app.array.Producer;
import app.array.Resolver;
import app.array.StringUtil;
import app.array.SystemType;
import app.locale.culture.CultureLoader;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Date names and patterns for one culture, starting from invariant defaults. An instance starts
 * writable; makeReadOnly returns a locked copy, and after that the checked setters throw
 * InvalidOperationException.
 */
public final class DateSymbols implements Producer, Resolver, Cloneable {
	
	private static String readOnlyMessage = "This instance is read only";

	private boolean readOnly = false;
	private String amLabel = "AM";
	private String pmLabel = "PM";
	private String dateSeparator = "/";
	private String timeSeparator = ":";
	private String shortDatePattern = "MM/dd/yyyy";
	private String longDatePattern = "dddd, dd MMMM yyyy";
	private String shortTimePattern = "HH:mm";
	private String longTimePattern = "HH:mm:ss z";
	private String monthDayPattern = "MMMM dd";
	private String monthYearPattern = "MMMM, yyyy";
	private String fullPattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
	private String rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
	private String isoPattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
	private String isoUtcPattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
	private Calendar calendar = null;
	private int timeZoneOffset;
	private int weekStartDay = 0;
	/**
	 * Stays null unless setPatternStrings is called; produce() and hashCode both allow for null.
	 */
	private HashMap<Character, String[]> patternStrings;
	
	@Override
	public Object produce() {
		DateSymbols p = new DateSymbols(false);
		p.setTimeZoneOffset(getTimeZoneOffset());
		p.setWeekStartDay((getWeekStartDay()));
		// Both era arrays are copied only when set. setEras and setAdEras turn null into a
		// one-entry default, so an unset source would otherwise give a copy that no longer equals
		// it.
		if(eras != null)
		p.setEras(eras);
		if(adEras != null)
		p.setAdEras(adEras);
		p.setShortWeekdays(getShortWeekdays());
		p.setStandaloneShortMonths(getStandaloneShortMonths());
		p.setShortMonths(getShortMonthsCopy());
		p.setLongWeekdays(getLongWeekdays());
		p.setLongMonths(getLongMonths());
		// This pair carries the standalone long month names: getLongDatePatterns reads them and
		// setLongDatePatterns writes them. The longDatePattern string is copied separately below.
		p.setLongDatePatterns(getLongDatePatterns());
		p.setNarrowWeekdays(getNarrowWeekdays());
		p.setAmLabel(getAmLabel());
		p.setPmLabel(getPmLabel());
		p.setDateSeparator(getDateSeparator());
		p.setTimeSeparator(getTimeSeparator());
		p.setFullPattern(getFullPattern());
		p.setLongDatePattern(getLongDatePattern());
		p.setLongTimePattern(getLongTimePattern());
		p.setShortDatePattern(getShortDatePattern());
		p.setShortTimePattern(getShortTimePattern());
		p.setRfc1123Pattern(getRfc1123Pattern());
		p.setIsoUtcPattern(getIsoUtcPattern());
		p.setIsoPattern(getIsoPattern());
		p.setMonthDayPattern(getMonthDayPattern());
		p.setMonthYearPattern(getMonthYearPattern());
		p.setQuarterNames(getQuarterNames());
		if (patternStrings != null)
			p.setPatternStrings(new HashMap<Character, String[]>(patternStrings));
		p.setCalendarType(getCalendarType());
		// getCalendar loads and caches this instance's calendar when none is set yet, so producing
		// a copy can fill in the source's calendar field.
		p.setCalendar(getCalendar());
		// The copy stays writable here. makeReadOnly sets the flag only after this method returns,
		// because the setters above throw on a read-only instance.
		p.readOnly = false;
		return p;
	}

	/**
	 * Returns this instance when the requested type is DateSymbols, otherwise null.
	 */
	@Override
	public Object resolve(SystemType type) {
		// This is the same key getInstanceFromProvider passes, so a DateSymbols given as its own
		// provider resolves to itself.
		if (!type.matches(ObjectUtil.typeOf(DateSymbols.class)))
			return null;
		return this;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof DateSymbols) {
			DateSymbols that = (DateSymbols) o;
			// The calendar is compared by its type, not as an object. The array fields are
			// compared through the copying getters, and eras and adEras directly, since they may
			// be null.
			return getCalendarType() == that.getCalendarType()
				&& getTimeZoneOffset() == that.getTimeZoneOffset()
				&& getWeekStartDay() == that.getWeekStartDay()
				&& Arrays.equals(eras, that.eras) && // might be nulls
				Arrays.equals(adEras, that.adEras) && // might be nulls
				Arrays.equals(getShortWeekdays(), that.getShortWeekdays())
				&& Arrays.equals(getStandaloneShortMonths(),
						that.getStandaloneShortMonths())
				&& Arrays.equals(getShortMonthsCopy(), that.getShortMonthsCopy()) && Arrays.equals(getLongWeekdays(), that.getLongWeekdays())
				&& Arrays.equals(getLongMonths(), that.getLongMonths())
				&& Arrays.equals(getLongDatePatterns(), that.getLongDatePatterns())
				&& Arrays.equals(getNarrowWeekdays(), that.getNarrowWeekdays())
				&& StringUtil.areEqual(getAmLabel(), that.getAmLabel()) && StringUtil.areEqual(getPmLabel(), that.getPmLabel())
				&& StringUtil.areEqual(getDateSeparator(), that.getDateSeparator())
				&& StringUtil.areEqual(getTimeSeparator(), that.getTimeSeparator()) && StringUtil.areEqual(getFullPattern(), that.getFullPattern()) && StringUtil.areEqual(getLongDatePattern(), that.getLongDatePattern())
				&& StringUtil.areEqual(getLongTimePattern(), that.getLongTimePattern())
				&& StringUtil.areEqual(getShortDatePattern(), that.getShortDatePattern())
				&& StringUtil.areEqual(getShortTimePattern(), that.getShortTimePattern())
				&& StringUtil.areEqual(getRfc1123Pattern(), that.getRfc1123Pattern())
				&& StringUtil.areEqual(getIsoUtcPattern(), that.getIsoUtcPattern())
				&& StringUtil.areEqual(getIsoPattern(), that.getIsoPattern())
				&& StringUtil.areEqual(getMonthDayPattern(), that.getMonthDayPattern())
				&& StringUtil.areEqual(getMonthYearPattern(), that.getMonthYearPattern())
				&& Arrays.equals(getQuarterNames(), that.getQuarterNames()); 
		}
		return false;
	}	
	
	@Override
	public int hashCode() {
		int ret = 0;
		ret = 31 * ret + (amLabel == null ? 0 : amLabel.hashCode());
		ret = 31 * ret + (pmLabel == null ? 0 : pmLabel.hashCode());
		ret = 31 * ret + (dateSeparator == null ? 0 : dateSeparator.hashCode());
		ret = 31 * ret + (timeSeparator == null ? 0 : timeSeparator.hashCode());
		ret = 31 * ret + (shortDatePattern == null ? 0 : shortDatePattern.hashCode());
		ret = 31 * ret + (longDatePattern == null ? 0 : longDatePattern.hashCode());
		ret = 31 * ret + (shortTimePattern == null ? 0 : shortTimePattern.hashCode());
		ret = 31 * ret + (longTimePattern == null ? 0 : longTimePattern.hashCode());
		ret = 31 * ret + (monthDayPattern == null ? 0 : monthDayPattern.hashCode());
		ret = 31 * ret + (monthYearPattern == null ? 0 : monthYearPattern.hashCode());
		ret = 31 * ret + (fullPattern == null ? 0 : fullPattern.hashCode());
		ret = 31 * ret + (rfc1123Pattern == null ? 0 : rfc1123Pattern.hashCode());
		ret = 31 * ret + (isoPattern == null ? 0 : isoPattern.hashCode());
		ret = 31 * ret + (isoUtcPattern == null ? 0 : isoUtcPattern.hashCode());
		ret = 31 * ret + weekStartDay;
		ret = 31 * ret;
		ret = 31 * ret + timeZoneOffset;
		ret = 31 * ret + (shortWeekdays == null ? 0 : Arrays.hashCode(shortWeekdays));
		ret = 31 * ret + (longWeekdays == null ? 0 : Arrays.hashCode(longWeekdays));
		ret = 31 * ret + (standaloneLongMonths == null ? 0 : Arrays.hashCode(standaloneLongMonths));
		ret = 31 * ret + (shortMonths == null ? 0 : Arrays.hashCode(shortMonths));
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret + (narrowWeekdays == null ? 0 : Arrays.hashCode(narrowWeekdays));
		// empty slots contribute zero
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret + calendarType;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret + (eras == null ? 0 : Arrays.hashCode(eras));
		ret = 31 * ret + (adEras == null ? 0 : Arrays.hashCode(adEras));
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret + (longMonths == null ? 0 : Arrays.hashCode(longMonths));
		ret = 31 * ret + (standaloneShortMonths == null ? 0 : Arrays.hashCode(standaloneShortMonths));
		ret = 31 * ret;
		ret = 31 * ret;
		ret = 31 * ret + (quarterNames == null ? 0 : Arrays.hashCode(quarterNames));
		ret = 31 * ret;
		return ret;
	}
	/**
	 * Starts at 0. It is used to load the calendar only when no calendar has been set explicitly.
	 */
	private int calendarType;
	private String[] eras;
	private String[] adEras;
	private String[] longMonths;

	private String[] standaloneShortMonths;
	private String[] shortMonths;
	// invariant default names
	private static String[] SHORT_WEEKDAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
		"Sat" };
	private static String[] LONG_WEEKDAYS = { "Sunday", "Monday", "Tuesday",
		"Wednesday", "Thursday", "Friday", "Saturday" };
	/**
	 * Month arrays hold 13 entries, and checkMonths rejects any other length. Here the 13th entry
	 * is empty.
	 */
	private static String[] SHORT_MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec", "" };
	private static String[] LONG_MONTHS = { "January", "February", "March", "April",
		"May", "June", "July", "August", "September", "October", "November",
		"December", "" };
	private static String[] TWO_LETTER_WEEKDAYS = { "Su", "Mo", "Tu", "We", "Th", "Fr",
		"Sa" };
	private String[] shortDatePatterns;

	private String[] longDatePatterns; 

	private String[] shortTimeFormats ;
	private String[] timePatterns; 
	private String[] monthDayPatterns ; 

	private String[] monthYearPatterns; 
	private String[] quarterNames ; 
	/** Array of localized names of short weekdays (Sun, Mon, ...). */
	private String[] shortWeekdays = SHORT_WEEKDAYS;
	/** Array of localized names of long weekdays (Sunday, Monday, ...). */
	private String[] longWeekdays = LONG_WEEKDAYS;
	private String[] standaloneLongMonths;
	private String[] narrowWeekdays;
	/** Static cached default instance */
	private static DateSymbols cachedInstance;
	
	/**
	 * Sets the era names; an empty or missing array sets ["A.D."].
	 * @param eras The new era names
	 */
	public void setEras(String[] eras) {
	    // A zero-length array counts as missing, so eras never ends up empty once this is called.
	    if (eras == null || eras.length <= 0)
		this.eras = new String[] {"A.D."};
	    else
		this.eras = copyArray(eras);
	}

	/**
	 * Sets the localized names of the quarters.
	 * @param quarters The localized names of the quarters.
	 */
	public void setQuarterNames(String[] quarters) {
		// Keeps the caller's array, and null is accepted. getQuarterNames copies on the way out.
		this.quarterNames = quarters;
	}

	/**
	 * Sets the localized names of the long months (January, February, ...).
	 * @param months 13 month names
	 */
	public void setLongMonths(String[] months) {
		checkMonths(months);
		// Keeps the caller's array without copying, so later changes by the caller show through
		// here.
		this.longMonths = months;
	}

	/**
	 * Sets the localized abbreviated names of the month (Jan, Feb, ...). 
	 * @param shortMonths 13 abbreviated month names
	 */
	public void setShortMonths(String[] shortMonths) {
		checkMonths (shortMonths);
		// Stored as a copy, so later changes to the caller's array do not reach this instance.
		this.shortMonths = copyArray(shortMonths);
	}

	/**
	 * Sets the localized abbreviated names of the weekdays (Sun, Mon, ...).
	 * @param shortDays 7 abbreviated weekday names
	 */
	public void setShortWeekdays(String[] shortDays) {
		checkWeekdays(shortDays);
		this.shortWeekdays = copyArray(shortDays);
	}

	/**
	 * Returns a copy of the array; null and empty arrays are returned as they are.
	 */
	private static String[] copyArray(String[] array) {
		if (array == null)
			return null;
	
		int l = array.length;
		// A zero-length array has no elements to change, so handing back the same one exposes
		// nothing.
		if (l == 0)
			return array; // avoid reallocation for zero-length arrays
		String[] copyArr = new String[l];
		System.arraycopy(array, 0, copyArr, 0, l);
		return copyArr;
	}

	/**
	 * Sets the standalone abbreviated month names.
	 * @param months 13 abbreviated month names
	 */
	public void setStandaloneShortMonths(String[] months) {
		checkMonths(months);
		// Keeps the caller's array without copying, so later changes by the caller show through
		// here.
		this.standaloneShortMonths = months;
	}

	/**
	 * Sets the localized names of the long weekdays (Sunday, Monday, ...).
	 * @exception NullArgumentException 'value' or one of its elements is null.
	 * @exception ArgumentOutOfRangeException 'value' has less or more than 7 elements
	 */
	public void setLongWeekdays(String[] longDays) {
		checkWeekdays (longDays);
		this.longWeekdays = copyArray(longDays);
	}

	/**
	 * Sets the localized names of the shortest weekdays.
	 * @exception NullArgumentException 'value' or one of its elements is null.
	 * @exception ArgumentOutOfRangeException 'value' has less or more than 7 elements
	 */
	public void setNarrowWeekdays(String[] narrowWeekdays) {
		checkWeekdays (narrowWeekdays);
		// Keeps the caller's array without copying, so later changes by the caller show through
		// here.
		this.narrowWeekdays = narrowWeekdays;
	}
	
	
	/**
	 * Returns a copy of the localized names of long months suitable for a date alone.
	 * @return The localized names of long months suitable for a date alone.
	 */
	public String[] getLongDatePatterns() {
		return copyArray(getStandaloneLongMonths());
	}

	/**
	 * Sets the localized names of long months suitable for a date alone.
	 * @param months 13 month names
	 */
	public void setLongDatePatterns(String[] months) {
		checkMonths(months);
		// Stored as a copy, so later changes to the caller's array do not reach this instance.
		this.standaloneLongMonths = copyArray(months);
	}

	private void checkMonths(String[] array) {
		// Read-only is checked first, so a locked instance reports that even when the argument is
		// also bad.
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (array == null)
			throw new NullArgumentException();

		if (array.length != 13)
			throw new ArgumentOutOfRangeException(
					"An array with exactly 13 elements is required");

		// Names the first null element. For example, a null at index 3 gives "Element at index 3
		// is null".
		int n = ArrayUtils2.indexOf(array, null, 0, array.length);
		if (n >= 0)
			throw new NullArgumentException(StringUtil.format(
					"Element at index {0} is null", n));
	}

	/**
	 * Gets the standalone long name of an individual month.
	 * @return The standalone long month name.
	 * @param month A value between 1 and 13
	 * @exception ArgumentOutOfRangeException2 
	 * 'month' is less than 1 or greater than 13.
	 */
	public String getStandaloneLongMonth(int month) {
		// Months are 1-based: month 1 reads index 0, and month 13 reads the last slot, index 12.
		if (month <= 0 || month > 13)
			throw new ArgumentOutOfRangeException2();
		return standaloneLongMonths[month - 1];
	}

	/**
	 * Gets the localized abbreviated names of the month (Jan, Feb, ...)
	 * @return The localized abbreviated names of the month (Jan, Feb, ...)
	 */
	public String[] getShortMonthsRaw() {
		// Returns the stored array itself, not a copy. Writing into it changes this instance and,
		// while it still holds the invariant defaults, every instance that does.
		return shortMonths;
	}

	/**
	 * Gets the abbreviated name of an individual month.
	 * @return The abbreviated month name.
	 * @param month A value between 1 and 13
	 * @exception ArgumentOutOfRangeException2 'month' is less than 1 or greater than 13.
	 */
	public String getShortMonth(int month) {
		// Months are 1-based: month 1 reads index 0, and month 13 reads index 12.
		if (month <= 0 || month > 13)
			throw new ArgumentOutOfRangeException2();
		return shortMonths[month - 1];
	}

	/**
	 * Gets the localized long name of a weekday (Sunday, Monday, ...)
	 *
	 * @param day A value between 0 and 6
	 * @exception ArgumentOutOfRangeException2
	 * 'day' is less than 0 or greater than 6.
	 * @return The localized long name of the weekday
	 */
	public String getLongWeekday(int day) {
		// Weekdays are 0-based; in the invariant defaults index 0 holds Sunday.
		if (day < 0 || day > 6)
			throw new ArgumentOutOfRangeException2();

		return longWeekdays[day];
	}

	/**
	 * Gets the localized abbreviated names of the weekdays (Sun, Mon, ...).
	 * @return The localized abbreviated names of the weekdays (Sun, Mon, ...)
	 */
	public String[] getShortWeekdayArray() {
		// Returns the stored array itself; writes into it show in this instance and in every
		// instance sharing the defaults.
		return shortWeekdays;
	}

	/**
	 * Gets the localized long names of the weekdays (Sunday, Monday, ...).
	 * @return The localized long names of the weekdays
	 */
	public String[] getLongWeekdayArray() {
		// Returns the stored array itself; writes into it show in this instance and in every
		// instance sharing the defaults.
		return longWeekdays;
	}

	/**
	 * Returns the localized abbreviated name of a weekday.
	 * @param day A value between 0 and 6
	 * @return The localized abbreviated name of the weekday.
	 */
	public String getShortWeekday(int day) {
		// Weekdays are 0-based, the same range as setWeekStartDay.
		if (day < 0 || day > 6)
			throw new ArgumentOutOfRangeException2();

		return shortWeekdays[day];
	}

	/**
	 * Gets the era name for an era value of the calendar.
	 * @param era An era value of the calendar
	 * @return The era name at the matching position
	 * @exception ArgumentOutOfRangeException2 the calendar has no such era.
	 */
	public String getEraName(int era) {
		int[] calendarEras = getCalendar().getEras();
		boolean found = false;
		int i;
		for (i = 0; i < calendarEras.length; i++) {
			if (era == calendarEras[i]) {
				found = true;
				break;
			}
		}
		if (!found)
			throw new ArgumentOutOfRangeException2("era", Integer.toString(era));
		// Position i in the calendar's era list picks eras[i]. For example, a value found at index
		// 0 returns eras[0]. eras stays null until setEras is called, and it must have an entry
		// for every position in that list.
		return eras[i];
	}

	/**
	 * Gets the localized string symbol designator for times before 12 noon.
	 * @return The localized string symbol designator for times before 12 noon.
	 */
	public String getAmLabel() {
		return this.amLabel;
	}

	/**
	 * Gets the localized string symbol designator for times that are 12 noon or later.
	 * @return The localized string symbol designator for times that are 12 noon or later.
	 */
	public String getPmLabel() {
		return this.pmLabel;
	}

	/**
	 * Gets the default or culture specific format for displaying dates.
	 * @return The default or culture specific format for displaying dates.
	 */
	public String getShortDatePattern() {
		return shortDatePattern;
	}

	/**
	 * Gets the default or culture specific format for complete dates.
	 * @return The default or culture specific format for complete dates.
	 */
	public String getLongDatePattern() {
		return longDatePattern;
	}

	/**
	 * Gets the default or culture specific short time format.
	 * @return The default or culture specific short time format.
	 */
	public String getShortTimePattern() {
		return shortTimePattern;
	}

	/**
	 * Gets the default or culture specific long time format.
	 * @return The default or culture specific long time format.
	 */
	public String getLongTimePattern() {
		return longTimePattern;
	}

	/**
	 * Gets the default or culture specific format for RFC 1123.
	 * @return The default or culture specific format for RFC 1123.
	 */
	public String getRfc1123Pattern() {
		return rfc1123Pattern;
	}

	/**
	 * Gets the sortable date and time pattern.
	 * @return The sortable date and time pattern.
	 */
	public String getIsoPattern() {
		return isoPattern;
	}

	/**
	 * Gets the calendar type used to create the calendar of this instance.
	 * @return The calendar type.
	 */
	public int getCalendarType() {
		return this.calendarType;
	}

	/**
	 * Gets a copy of the localized names of the quarters.
	 * @return The localized names of the quarters, or null if none are set.
	 */
	public String[] getQuarterNames() {
		// Returns null when no quarter names were set, never an empty array.
		if (this.quarterNames != null)
		return DateSymbols.copyArray(this.quarterNames);
	    return null;
	}

	public Calendar getCalendar() {
		// calendarType is read only on this first load. Changing it afterwards does not replace a
		// calendar that is already cached.
		if (calendar == null) {
			calendar = CultureLoader.getHandler(calendarType);
		}
		return calendar;
	}

	/**
	 * The format tokens that represent the full date and time pattern.
	 * @return The format tokens used to represent the full date and time pattern.
	 */
	public String getFullPattern() {
		return this.fullPattern;
	}

	/**
	 * Gets the string that separates the components of a date (that is, the year, month, and day).
	 * @return The string that separates the components of a date
	 */
	public String getDateSeparator() {
		return this.dateSeparator;
	}

	/**
	 * Gets the first day of the week.
	 * @return The first day of the week, 0 to 6.
	 */
	public int getWeekStartDay() {
		return this.weekStartDay;
	}

	public String getMonthYearPattern() {
		return this.monthYearPattern;
	}

	/**
	 * Gets the format tokens that represent the month and day date format 
	 * specifier, "m", in a format string.
	 * @return The format tokens used to represent the month and day date format specifier, "m", in a format string.
	 */
	public String getMonthDayPattern() {
		return this.monthDayPattern;
	}

	/**
	 * The format tokens that represent the universal sortable date/time pattern.
	 * @return The format tokens used to represent the universal sortable date/time pattern.
	 */
	public String getIsoUtcPattern() {
		return isoUtcPattern;
	}

	/**
	 * Gets the string that separates components of time (hour, minute, second).
	 * @return The string that separates components of time.
	 */
	public String getTimeSeparator() {
		return this.timeSeparator;
	}

	public String getIsoFractionPattern() {
		return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
	}

	/**
	 * Gets a value indicating whether this instance is read-only.
	 * @return true if this instance is read-only, otherwise false.
	 */
	public boolean isReadOnly() {
		return this.readOnly;
	}

	public void setCalendar(Calendar value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		calendar = value;
	}

	public void setFullPattern(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		fullPattern = value;
	}

	public void setAmLabel(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		amLabel = value;
	}

	public void setPmLabel(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		pmLabel = value;
	}

	public void setShortDatePattern(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		shortDatePattern = value;
	}

	public void setLongDatePattern(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		longDatePattern = value;
	}

	public void setShortTimePattern(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		shortTimePattern = value;
	}

	public void setLongTimePattern(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		longTimePattern = value;
	}

	public void setMonthDayPattern(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		monthDayPattern = value;
	}

	public void setMonthYearPattern(String value) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (value == null)
			throw new NullArgumentException();
		monthYearPattern = value;
	}

	/**
	 * Affects the calendar only if getCalendar has not loaded one yet.
	 */
	public void setCalendarType(int locale) {
		this.calendarType = locale;
	}

	public void setTimeZoneOffset(int offset) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);
		this.timeZoneOffset = offset;
	}

	public void setRfc1123Pattern(String value) {
		rfc1123Pattern = value;
	}

	public void setIsoPattern(String value) {
		isoPattern = value;
	}

	public void setIsoUtcPattern(String value) {
		isoUtcPattern = value;
	}

	public void setWeekStartDay(int day) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		// Same 0 to 6 range as the weekday arrays, so the value can index them directly.
		if (day < 0 || day > 6)
			throw new ArgumentOutOfRangeException2();
		weekStartDay = day;
	}

	public void setDateSeparator(String separator) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);
		if (separator == null)
			throw new NullArgumentException();
		this.dateSeparator = separator;
	}

	public void setTimeSeparator(String separator) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);
		if (separator == null)
			throw new NullArgumentException();
		this.timeSeparator = separator;
	}

	/**
	 * @return a copy of the shortMonths
	 */
	public String[] getShortMonthsCopy() {
		return copyArray(getShortMonthsRaw());
	}

	/**
	 * Retrieves the DateSymbols of the provider, or of the current culture
	 * when the provider has none.
	 */
	public static DateSymbols getInstanceFromProvider(Resolver provider) {
		if (provider != null) {
			// The provider must answer this request with a DateSymbols or null; any other object
			// fails this cast.
			DateSymbols ds = (DateSymbols) provider.resolve(
					ObjectUtil.typeOf(DateSymbols.class));
			if (ds != null)
				return ds;
		}
		// Used when there is no provider, or when the provider has no DateSymbols.
		return getInstance();
	}

	/**
	 * @return the DateSymbols of the current culture
	 */
	public static DateSymbols getInstance() {
		return LocaleConfig.getCurrent().getDateSymbols();
	}

	public static DateSymbols getDefaultInstance() {
		if (cachedInstance == null) {
			// makeReadOnly works on a copy, so the instance built here is dropped and only the
			// locked copy is cached.
			cachedInstance = DateSymbols.makeReadOnly(new DateSymbols());
			// These arrays have no setters and produce() does not carry them, so they are written
			// to the fields directly after the instance is locked. Copies made from the default
			// instance do not have them.
			cachedInstance.shortDatePatterns = new String[] { "MM/dd/yyyy" };
			cachedInstance.longDatePatterns = new String[] { "dddd, dd MMMM yyyy" };
			cachedInstance.timePatterns = new String[] { "HH:mm:ss" };
			cachedInstance.shortTimeFormats = new String[] { "HH:mm", "hh:mm tt",
					"H:mm", "h:mm tt" };
			cachedInstance.monthDayPatterns = new String[] { "MMMM dd" };
			cachedInstance.monthYearPatterns = new String[] { "yyyy MMMM" };
		}
		return cachedInstance;
	}

	/**
	 * Constructor that remains package-friendly, but still allows cloning
	 * @param ignored is still unused
	 */
	DateSymbols(boolean ignored) {
		this.shortMonths = SHORT_MONTHS;
		this.standaloneLongMonths = LONG_MONTHS;
		// Both short month fields start on the same static array, and the month and weekday fields
		// all start on class-wide arrays. The raw getters hand those arrays out directly.
		this.standaloneShortMonths = shortMonths;
		this.longMonths = LONG_MONTHS;
		this.narrowWeekdays = TWO_LETTER_WEEKDAYS;
	}
	
	/**
	 * Creates an instance with the invariant default names and patterns.
	 */
	public DateSymbols() {
		this(false);
	}
	
	
	/**
	 * check week days
	 */
	private void checkWeekdays(String[] array) {
		if (isReadOnly())
			throw new InvalidOperationException(readOnlyMessage);

		if (array == null)
			throw new NullArgumentException();

		if (array.length != 7)
			throw new ArgumentOutOfRangeException(
					"An array with exactly 7 elements is required");

		// Names the first null element, as in checkMonths.
		int n = ArrayUtils2.indexOf(array, null, 0, array.length);
		if (n >= 0)
			throw new NullArgumentException(StringUtil.format(
					"Element at index {0} is null", n));
	}

	/**
	 * @return the longMonths	 
	 */
	public String[] getLongMonths() {
		return copyArray(longMonths);
	}

	/**
	 * @return the standaloneLongMonths
	 */
	public String[] getStandaloneLongMonths() {
		// Returns the stored array itself; getLongDatePatterns is the copying form.
		return standaloneLongMonths;
	}

	/**
	 * @return the standaloneShortMonths
	 */
	public String[] getStandaloneShortMonths() {
		return copyArray(standaloneShortMonths);
	}

	/**
	 * @return the shortWeekdays
	 */
	public String[] getShortWeekdays() {
		return copyArray(getShortWeekdayArray());
	}

	/**
	 * @return the longWeekdays
	 */
	public String[] getLongWeekdays() {
		return copyArray(getLongWeekdayArray());
	}

	/**
	 * @return the narrowWeekdays
	 */
	public String[] getNarrowWeekdays() {
		return copyArray(this.narrowWeekdays);
	}

	/**
	 * @param dfi The DateSymbols to copy
	 * @return a read-only copy of dfi
	 */
	public static DateSymbols makeReadOnly(DateSymbols dfi) {
		DateSymbols ret = (DateSymbols) dfi.produce();
		ret.readOnly = true;
		return ret;
	}

	/**
	 *	Sets the era abbreviations; an empty or missing array sets ["AD"].
	 *	@param eras The new eras
	 */
	public void setAdEras(String[] eras) {
		// A zero-length array counts as missing, so adEras never ends up empty once this is
		// called.
		if (eras == null || eras.length <= 0) {
			this.adEras = new String[] { "AD" };
		} else {
			this.adEras = copyArray(eras);
		}
	}

	/**
	 *	Gets the time zone offset
	 */
	public int getTimeZoneOffset() {
		return this.timeZoneOffset;
	}

	public void setPatternStrings(HashMap<Character, String[]> pats) {
	    this.patternStrings = pats;
	}

	
}
