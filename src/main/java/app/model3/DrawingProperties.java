/*
 * Plain mutable holder for a drawing's brush bounds, position, size, label and visibility; each
 * setter stores its value as given, with no validation or checks across fields.
 */
package app.model3;

import lib.common.geometry.Bounds;
import lib.common.internal.imaging.Describer;

public class DrawingProperties
{
	private Bounds brush;
	/**
	 * Position is int while width and height below are long, so sizes can go past the int range
	 * but coordinates cannot.
	 */
	private int x;
	private int y;
	private long width;
	private long height;
	private String label;
	private boolean visible;

    public final void setBrush(Bounds value)
    {
        brush = value;
    }

    public final void setX(int value)
    {
        x = value;
    }

    /**
     * Returns false until setVisible(true) is called, since the field starts at the Java default.
     */
    public final boolean isVisible()
    {
        return visible;
    }

    public final void setWidth(long value)
    {
        width = value;
    }

    public final void setVisible(boolean value)
    {
        visible = value;
    }

    public final void setLabel(String value)
    {
        label = value;
    }

    public final void setHeight(long value)
    {
        height = value;
    }

    public final long getWidth()
    {
        return width;
    }

    public final void setY(int value)
    {
        y = value;
    }

    public final int getY()
    {
        return y;
    }

    @Override
    public String toString()
    {
        return Describer.describe(this);
    }

    public final String getLabel()
    {
        return label;
    }
}
