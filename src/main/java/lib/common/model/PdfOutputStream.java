package lib.common.model;

import lib.common.geometry.Point2;
import app.render.impl.Duplicable;

/**
 * Dimensions are stored without checks, so zero or negative values pass through unchanged.
 */
public final class PdfOutputStream extends Duplicable
{
    private int width;
    private int height;
    private int depth;

    private Point2[] slots;

    /**
     * Returns the width
     * @return width 
     */
    public final int getWidth()
    {
        return width;
    }

    public final void setDepth(int depth )
    {
        this.depth = depth;
    }

    public final int getDepth()
    {
        return depth;
    }

    /**
     * Returns the height
     * @return height 
     */
    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(int height )
    {
        this.height = height;
    }

    /**
     * Stores the array by reference, so caller edits to it or to its points show in getSlots.
     */
    public final void setSlots(Point2[] children )
    {
        this.slots = children;
    }

    /**
     * Returns the slots
     * @return slots 
     */
    public final Point2[] getSlots()
    {
        return slots;
    }

    public final void setWidth(int width )
    {
        this.width = width;
    }
}
