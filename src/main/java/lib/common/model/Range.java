package lib.common.model;

import lib.common.geometry.IntRectangle;

/**
 * Bounds are set independently, and nothing keeps low at or below high.
 */
public class Range extends PairBase
{
    private short high;
    private short low;

    /**
     * Returns the high
     * @return high 
     */
    public final short getHigh()
    {
        return high;
    }

    public final void setHigh(short high )
    {
        this.high = high;
    }

    public final void setLow(short low )
    {
        this.low = low;
    }

    public final short getLow()
    {
        return low;
    }
    /**
     * Starts as an empty rectangle; get and set copy it.
     */
    private IntRectangle bounds = new IntRectangle();
    public final IntRectangle getBounds()
    {
        return bounds.copy();
    }
    /**
     * The bounds, as getBounds returns them.
     */
    public final IntRectangle get()
    {
        return getBounds();
    }
    public final void setBounds(IntRectangle bounds )
    {
        this.bounds = bounds.copy();
    }
}
