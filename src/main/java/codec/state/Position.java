package codec.state;

/**
 * Keeps one row and one column.
 */
public final class Position extends BoolDecoder
{
    private int column;
    private int row;

    /**
     * The line-gap accessors read and write row.
     */
    public int getLineGap()
    {
        return this.row;
    }

    public void setDescent(int value)
    {
        this.column = value;
    }

    /**
     * The descent accessors read and write column.
     */
    public int getDescent()
    {
        return this.column;
    }

    public void setLineGap(int value)
    {
        this.row = value;
    }
}
