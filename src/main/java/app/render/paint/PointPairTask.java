/*
 * Strokes one straight line between two owned endpoints with the supplied pen.
 */
package app.render.paint;

import lib.common.geometry.Point3;
import app.graphics.metrics.PointArrays;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PenStroke;

public class PointPairTask extends RenderTask
{
    private Point3 from = new Point3();
    private Point3 to = new Point3();

    /**
     * Writes the argument into the from field through value.copyTo; from is never reassigned, so
     * getFrom always returns the same instance.
     */
    public void copyFrom(Point3 value)
    {
        value.copyTo(from);
    }

    public Point3 getFrom()
    {
        return from;
    }

    /**
     * Despite its name, this fills the to endpoint from value rather than copying into the
     * argument.
     */
    public void copyTo(Point3 value)
    {
        value.copyTo(to);
    }

    public Point3 getTo()
    {
        return to;
    }

    @Override protected final void render(GraphicsContext graphics, PenStroke pen)
    {
        graphics.strokeLine(pen, PointArrays.toPoint(from), PointArrays.toPoint(to));
    }
}
