package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.core;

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
