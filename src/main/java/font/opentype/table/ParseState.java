/*
 * Mutable state handed to parsers, such as CharStringsReader's two children, which share one
 * instance: a flag, a byte array and an offset starting at 4.
 */
package font.opentype.table;

final class ParseState
{
    private boolean flag;
    private byte[] data;
    private int offset = 4;

    public final boolean isFlag()
    {
        return this.flag;
    }

    public final byte[] getData()
    {
        return this.data;
    }

    public final int getOffset()
    {
        return this.offset;
    }

    public final void setData(byte[] value)
    {
        // Stores the reference as given, so later changes to the array show through getData.
        this.data = value;
    }

    public final void setOffset(int value)
    {
        this.offset = value;
    }

    public final void setFlag(boolean value)
    {
        this.flag = value;
    }
}
