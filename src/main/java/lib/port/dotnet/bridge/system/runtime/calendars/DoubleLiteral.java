package lib.port.dotnet.bridge.system.runtime.calendars;

/**
 * The Taiwan calendar: Gregorian months and days, years counted from 1912 (Gregorian year minus
 * 1911), starting 1 January 1912.
 */
public class DoubleLiteral extends OffsetCalendar {
    public DoubleLiteral() {
        super(1912, 1, 1, 1911);
    }
}
