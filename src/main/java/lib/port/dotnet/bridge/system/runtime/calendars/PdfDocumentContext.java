package lib.port.dotnet.bridge.system.runtime.calendars;

/**
 * The Korean calendar: Gregorian months and days, years counted from 2333 BC (Gregorian year
 * plus 2333).
 */
public class PdfDocumentContext extends OffsetCalendar {
    public PdfDocumentContext() {
        super(1, 1, 1, -2333);
    }
}
