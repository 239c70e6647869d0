package lib.port.dotnet.bridge.system.runtime.calendars;

/**
 * The Thai Buddhist calendar: Gregorian months and days, years counted from 543 BC (Gregorian
 * year plus 543).
 */
public class SpecialCalendar extends OffsetCalendar {
    public SpecialCalendar() {
        super(1, 1, 1, -543);
    }
}
