/*
 * Strokes an open polyline through the stored points with the supplied pen.
 */
package app.render.paint;

import lib.common.geometry.Point3;
import app.graphics.metrics.PointArrays;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PenStroke;

public class PointArrayTask extends RenderTask
{
    private Point3[] points;

    public void setPoints(Point3[] value)
    {
        this.points = value;
    }

    public Point3[] getPoints()
    {
        return points;
    }

    @Override protected final void render(GraphicsContext graphics, PenStroke pen)
    {
        // The array is held by reference, so changes the caller makes after setPoints show up
        // here; it is converted with PointArrays.toPoints on every render.
        graphics.strokePolyline(pen, PointArrays.toPoints(points));
    }
}
