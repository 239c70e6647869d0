package app.locale.culture;

import app.array.DateTime;
import app.core.base.lib.system.runtime.culturedata.CalendarHelper;
import app.exceptions.ArgumentOutOfRangeException;
import app.i18n.dates.Calendar;

/**
 * Date parts of a calendar that counts Gregorian years within eras: each era starts on a
 * Gregorian date and its year 1 is the Gregorian year offset + 1.
 */
public final class CalendarCore {
    /**
     * Newest era first.
     */
    private final CalendarHelper.EraInfo[] eras;

    public CalendarCore(Calendar calendar, CalendarHelper.EraInfo[] eras) {
        this.eras = eras;
    }

    /**
     * The last year of the newest era.
     */
    public int getMaxYear() {
        return eras[0].maxEraYear;
    }

    /**
     * The era numbers, newest first.
     */
    public int[] getEras() {
        int[] result = new int[eras.length];
        for (int i = 0; i < eras.length; i++) {
            result[i] = eras[i].era;
        }
        return result;
    }

    private CalendarHelper.EraInfo eraOf(DateTime time) {
        long ticks = time.getTicks();
        for (CalendarHelper.EraInfo info : eras) {
            if (ticks >= info.ticks) {
                return info;
            }
        }
        throw new ArgumentOutOfRangeException("time", "Time value was out of era range.");
    }

    public int getEra(DateTime time) {
        return eraOf(time).era;
    }

    public int yearOf(DateTime time) {
        return CalendarTables.getDatePart(time.getTicks(), 0) - eraOf(time).yearOffset;
    }

    public int monthOf(DateTime time) {
        return CalendarTables.getDatePart(time.getTicks(), 2);
    }

    public int dayOfMonthOf(DateTime time) {
        return CalendarTables.getDatePart(time.getTicks(), 3);
    }

    /**
     * 0 for Sunday through 6 for Saturday.
     */
    public int dayOfWeekOf(DateTime time) {
        return (int) ((time.getTicks() / 864000000000L + 1L) % 7L);
    }
}
