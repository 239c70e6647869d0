package app.core.base.lib.system.runtime.globalization;

import culture.data.DateTimeFormatInfo;

/**
 * The date and time names and patterns of one culture, with the calendar its dates are read in.
 * Day names are indexed by day of week (0 = Sunday), month names by month (1 = January), era names
 * by era (1 = the first).
 */
public final class DateFieldSource {
    private final DateTimeFormatInfo info;
    private final BaseCalendar calendar;

    public DateFieldSource(DateTimeFormatInfo info, BaseCalendar calendar) {
        this.info = info;
        this.calendar = calendar;
    }

    public BaseCalendar getCalendar() {
        return calendar;
    }

    public String getAbbreviatedDayName(int dayOfWeek) {
        return info.abbreviatedDayNames[dayOfWeek];
    }

    public String getDayName(int dayOfWeek) {
        return info.dayNames[dayOfWeek];
    }

    public String getAbbreviatedMonthName(int month) {
        return info.abbreviatedMonthNames[month - 1];
    }

    public String getMonthName(int month) {
        return info.monthNames[month - 1];
    }

    public String[] getMonthGenitiveNames() {
        return info.monthGenitiveNames;
    }

    public String getEraName(int era) {
        return info.eraNames[era - 1];
    }

    public String getAMDesignator() {
        return info.amDesignator;
    }

    public String getPMDesignator() {
        return info.pmDesignator;
    }

    public String getDateSeparator() {
        return info.dateSeparator;
    }

    public String getTimeSeparator() {
        return info.timeSeparator;
    }

    public String getShortDatePattern() {
        return info.shortDatePattern;
    }

    public String getLongDatePattern() {
        return info.longDatePattern;
    }

    public String getShortTimePattern() {
        return info.shortTimePattern;
    }

    public String getLongTimePattern() {
        return info.longTimePattern;
    }

    public String getFullDateTimePattern() {
        return info.fullDateTimePattern;
    }

    public String getYearMonthPattern() {
        return info.yearMonthPattern;
    }

    public String getMonthDayPattern() {
        return info.monthDayPattern;
    }

    public String getSortableDateTimePattern() {
        return info.sortableDateTimePattern;
    }

    public String getUniversalSortableDateTimePattern() {
        return info.universalSortableDateTimePattern;
    }

    public String getRFC1123Pattern() {
        return info.rfc1123Pattern;
    }

    /** The ISO 8601 round-trip pattern, the same in every culture. */
    public String getRoundtripPattern() {
        return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
    }
}
