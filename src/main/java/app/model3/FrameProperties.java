/*
 * Mutable holder for a frame's transform rectangle, fill bounds, counters, start and end values,
 * flags and x/y scale factors. Every field except matrix is a plain stored value, while matrix
 * goes through copy() both when it is set and when it is read.
 */
package app.model3;

import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.internal.imaging.Describer;

public class FrameProperties
{
    /**
     * Starts as a new FloatRectangle, so copyMatrix works even before setMatrix is called.
     */
    private FloatRectangle matrix = new FloatRectangle();
    private Bounds fillStyle;
    private int count;
    private long start;
    private long end;
    private int flags;
    private float scaleX;
    private float scaleY;

    public final void setFlags(int value)
    {
        flags = value;
    }

    public final int getFlags()
    {
        return flags;
    }

    public final FloatRectangle copyMatrix()
    {
        return matrix.copy();
    }

    public final void setScaleY(float value)
    {
        scaleY = value;
    }

    public final void setFillStyle(Bounds value)
    {
        fillStyle = value;
    }

    public final void setStart(long value)
    {
        start = value;
    }

    public final void setScaleX(float value)
    {
        scaleX = value;
    }

    public final float getScaleY()
    {
        return scaleY;
    }

    public final void setCount(int value)
    {
        count = value;
    }

    public final long getStart()
    {
        return start;
    }

    public final float getScaleX()
    {
        return scaleX;
    }

    public final void setMatrix(FloatRectangle value)
    {
        // Stores value.copy() rather than value itself, so the caller's rectangle is not kept
        // here; passing null throws NullPointerException.
        matrix = value.copy();
    }

    @Override
    public String toString()
    {
        return Describer.describe(this);
    }

    public final void setEnd(long value)
    {
        end = value;
    }
}
