package app.core.base.lib.system.runtime.globalization;

import culture.data.DateTimeFormatInfo;

/**
 * The names, separators and patterns that date formatting reads for one culture, taken from the
 * culture's date data, with the calendar that splits a date into its fields.
 */
public final class DateFieldSource
{
    /**
     * The round-trip pattern is the same for every culture.
     */
    private static final String ROUNDTRIP_PATTERN = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";

    private final DateTimeFormatInfo data;
    private final BaseCalendar calendar;

    public DateFieldSource(DateTimeFormatInfo data, BaseCalendar calendar)
    {
        this.data = data;
        this.calendar = calendar;
    }

    public BaseCalendar getCalendar()
    {
        return calendar;
    }

    /**
     * dayOfWeek counts from 0 for Sunday.
     */
    public String getDayName(int dayOfWeek)
    {
        return data.dayNames[dayOfWeek];
    }

    public String getAbbreviatedDayName(int dayOfWeek)
    {
        return data.abbreviatedDayNames[dayOfWeek];
    }

    /**
     * month counts from 1.
     */
    public String getMonthName(int month)
    {
        return data.monthNames[month - 1];
    }

    public String getAbbreviatedMonthName(int month)
    {
        return data.abbreviatedMonthNames[month - 1];
    }

    public String[] getMonthGenitiveNames()
    {
        return data.monthGenitiveNames;
    }

    /**
     * Era 0 is the calendar's current era, the first of the names; other eras count from 1.
     */
    public String getEraName(int era)
    {
        return data.eraNames[era <= 0 ? 0 : era - 1];
    }

    public String getAMDesignator()
    {
        return data.amDesignator;
    }

    public String getPMDesignator()
    {
        return data.pmDesignator;
    }

    public String getDateSeparator()
    {
        return data.dateSeparator;
    }

    public String getTimeSeparator()
    {
        return data.timeSeparator;
    }

    public String getShortDatePattern()
    {
        return data.shortDatePattern;
    }

    public String getLongDatePattern()
    {
        return data.longDatePattern;
    }

    public String getShortTimePattern()
    {
        return data.shortTimePattern;
    }

    public String getLongTimePattern()
    {
        return data.longTimePattern;
    }

    public String getFullDateTimePattern()
    {
        return data.fullDateTimePattern;
    }

    public String getMonthDayPattern()
    {
        return data.monthDayPattern;
    }

    public String getYearMonthPattern()
    {
        return data.yearMonthPattern;
    }

    public String getRFC1123Pattern()
    {
        return data.rfc1123Pattern;
    }

    public String getSortableDateTimePattern()
    {
        return data.sortableDateTimePattern;
    }

    public String getUniversalSortableDateTimePattern()
    {
        return data.universalSortableDateTimePattern;
    }

    public String getRoundtripPattern()
    {
        return ROUNDTRIP_PATTERN;
    }
}
