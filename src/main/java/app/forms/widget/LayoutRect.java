package app.forms.widget;

/**
 * The rectangle text layout works in: the edge named top holds the smaller y (a page box's bottom)
 * and the edge named bottom the greater. The edges are kept as given, so width and height are
 * right - left and bottom - top.
 */
public final class LayoutRect
{
    private final double left;

    private double top;

    private final double right;

    private final double bottom;

    public LayoutRect(double left, double top, double right, double bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double getLeft()
    {
        return this.left;
    }

    public double getTop()
    {
        return this.top;
    }

    /**
     * Moves the top edge; the other edges stay where they are.
     */
    public void setTop(double top)
    {
        this.top = top;
    }

    public double getRight()
    {
        return this.right;
    }

    public double getBottom()
    {
        return this.bottom;
    }

    public double getWidth()
    {
        return this.right - this.left;
    }

    public double getHeight()
    {
        return this.bottom - this.top;
    }
}
