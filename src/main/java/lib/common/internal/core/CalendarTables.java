package lib.common.internal.core;

public final class CalendarTables
{

    /**
     * Returns the shared static array itself, so writes reach every caller.
     */
    public static double[] getOffsetTable() {
        return CalendarData.invalidPathChars;
    }

    public static double[] getFactorTable() {
        return CalendarData.factorTable;
    }
}
