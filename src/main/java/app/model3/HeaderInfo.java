/*
 * Groups six integer identifiers for line style, screen, color, arrow heads, pen and dash array.
 * Each one is 0 until its setter runs, and toString prints all six in a fixed order.
 */
package app.model3;

import app.arrays.dynamic.SystemStrings;

public class HeaderInfo
{
	private int lineStyleId;
	private int screenId;
	private int colorId;
	private int arrowHeadsId;
	private int penId;
	private int dashArrayId;

    public final void setScreenId(int value)
    {
        screenId = value;
    }

    public final int getLineStyleId()
    {
        return lineStyleId;
    }

    public final void setDashArrayId(int value)
    {
        dashArrayId = value;
    }

    public final void setLineStyleId(int value)
    {
        lineStyleId = value;
    }

    public final void setColorId(int value)
    {
        colorId = value;
    }

    public final int getColorId()
    {
        return colorId;
    }

    public final int getPenId()
    {
        return penId;
    }

    public final void setPenId(int value)
    {
        penId = value;
    }

    public final void setArrowHeadsId(int value)
    {
        arrowHeadsId = value;
    }

    public final int getArrowHeadsId()
    {
        return arrowHeadsId;
    }

    @Override
    public String toString()
    {
        // Placeholders {0} to {5} match the six arguments in the order listed, which is also the
        // order the fields are declared; reordering only the labels or only the arguments would
        // put values under the wrong names.
        return SystemStrings.formatString("[LineStyleId: {0}, ScreenId: {1}, ColorId: {2}, ArrowHeadsId: {3}, PenId: {4}," +
                " DashArrayId: {5}]", lineStyleId, screenId, colorId, arrowHeadsId, penId, dashArrayId);
    }

    public final int getDashArrayId()
    {
        return dashArrayId;
    }
}
