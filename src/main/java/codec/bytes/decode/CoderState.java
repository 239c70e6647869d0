package codec.bytes.decode;

/**
 * Class to store arithmetic coder parameters.
 */
final class CoderState
{
    private int low;
    private int range;
    private short mode;
    private short flags;


    public CoderState(int LOW, int RANGE, short MODE, short FLAGS)
    {
        // Fields start at zero, so each check only skips storing a zero; every field ends equal to
        // its argument, and the casts change nothing.
        if (this.low != LOW)
            this.low = LOW;

        if (this.range != RANGE)
            this.range = RANGE;

        if (this.mode != MODE)
            this.mode = MODE;

        if (this.flags != FLAGS)
            this.flags = FLAGS;
    }


    public final short getFlags ( )
    {
        return this.flags;
    }


    public final int getLow()
    {
        return this.low;
    }


    public final int getRange()
    {
        return this.range;
    }


    public final short getMode()
    {
        return this.mode;
    }

}
