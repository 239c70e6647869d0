/*
 * Two static byte defaults shared class-wide, plus four public per-instance fields.
 */
package app.core.data.io.binary.record.model;

public class RecordConstants
{
    public static byte defaultVersion = 0x00;
    public static byte defaultFlag = 0x01;

    public short level;
    public short rank;
    public int offset;
    public int total;
}
