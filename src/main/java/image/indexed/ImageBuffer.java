/*
 * Abstract image whose subclasses supply the size, the raw pixel bytes, the row order and a depth
 * code, from which getBounds derives a rectangle at the origin.
 */
package image.indexed;

import lib.common.geometry.IntRectangle;

public abstract class ImageBuffer
{

    public abstract int getWidth();

    public abstract void setWidth(int param0);

    public abstract int getHeight();

    public abstract void setHeight(int param0);

    public abstract byte[] getPixels();

    public abstract void setPixels(byte[] param0);

    public abstract boolean isTopDown();

    public abstract byte getDepthCode();

    public IntRectangle getBounds()
    {
        // The bounds always start at 0,0, so a width of 4 and a height of 3 give a 4 by 3
        // rectangle.
        return new IntRectangle(0, 0, getWidth(), getHeight());
    }
}
