package lib.common.model;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

/**
 * The points and the area are copied in and out, so no caller holds the stored instances. Null arguments fail
 * at copy().
 */
public class SlotPair extends PairBase
{
    private Point2 front
            = new Point2();

    private Point2 back
            = new Point2();

    private IntRectangle area
            = new IntRectangle();

    public final void setFront(Point2 source )
    {
        this.front = source.copy();
    }

    /**
     * Returns a copy of the front
     * @return front 
     */
    public final Point2 getFront()
    {
        return front.copy();
    }

    /**
     * Returns a copy of the back
     * @return back 
     */
    public final Point2 getBack()
    {
        return back.copy();
    }

    public final void setBack(Point2 back )
    {
        this.back = back.copy();
    }

    public final IntRectangle getArea()
    {
        return area.copy();
    }

    public final void setArea(IntRectangle area)
    {
        this.area = area.copy();
    }
}
