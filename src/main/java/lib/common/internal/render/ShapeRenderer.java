/*
 * Turns chart model nodes into geometric shapes as a visitor. visitLine starts a new canvas Path
 * at the group's level. visitImage then attaches a new ShapeGroup to that canvas, so it must
 * follow visitLine. Polylines from visitList and curves from visitArc are appended to whichever
 * group is current. Before any visitImage call, they go to the group created with the renderer,
 * which is not added to any canvas here. visitSwitch marks the current group visible for closed
 * nodes.
 */
package lib.common.internal.render;

import app.buffer.view.ModelMapper;
import app.chart.model.CubicCurve;
import app.chart.model.CurveSegment;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.chart.model.PolyPath;
import app.chart.model.RenderVisitor;
import app.geometry.shape.BezierPath;
import app.geometry.shape.Polyline;
import app.graphics.geometry.PointF;
import app.arrays.dynamic.Maths;
import app.mapping.GenericList;
import lib.common.geometry.Path;
import lib.common.geometry.Point3;
import lib.common.geometry.ShapeGroup;

public class ShapeRenderer extends RenderVisitor
{
    private Path canvas;
    /**
     * This is the group that receives new shapes, and visitImage replaces it.
     */
    private ShapeGroup strokeRenderer = new ShapeGroup();

    public Path getCanvas()
    {
        return canvas;
    }

    protected final void setCanvas(Path canvas)
    {
        this.canvas = canvas;
    }

    @Override
    public void visitList(PolyPath state)
    {
        // The flag becomes true only when every point equals the first.
        boolean dedupe = false;

        GenericList mapPoints = state.getPoints();

        Point3[] points =
            ModelMapper.toCoordinates((PointF[]) mapPoints.toArray(new PointF[0]));

        // Empty and single-point lists skip the check.
        if (points.length > 1)
        {
            Point3 first = points[0];
            int index = 1;

            // The scan runs from index 1 and stops at the first point that differs from the first.
            // Reaching the end means all points coincide.
            while (true)
            {
                if (index >= points.length)
                {
                    // every point coincides with the first one
                    dedupe = true;
                    break;
                }

                if (Point3.notEqual(first, points[index]))
                {
                    break;
                }

                index++;
            }

            // For example, three points all at (2,3) become (2,3), (2,3), (2.5,3), which gives the
            // polyline a nonzero length.
            if (dedupe)
            {
                // shift the last point so the polyline is not degenerate
                points[points.length - 1] =
                    new Point3(first.getX() + 0.5F, first.getY());
            }
        }

        ShapeGroup filled = strokeRenderer;
        filled.addShape(new Polyline(points));
    }

    @Override
    public void visitLine(GlyphGroup state)
    {
        // This drops the reference to the previous canvas. BufferedRenderer saves it first.
        canvas = new Path(state.getLevel());
    }

    @Override
    public void visitImage(PathNode state)
    {
        strokeRenderer = new ShapeGroup();
        canvas.addFigure(strokeRenderer);
    }

    @Override
    public void visitArc(CubicCurve state)
    {
        CurveSegment coords = state.getPoints();
        PointF[] points;

        ShapeGroup renderer;

        // a curve whose control points all coincide is drawn as a straight line
        if ((Maths.roundTo(coords.getStart().getX(), 2) ==
                Maths.roundTo(coords.getControl1().getX(), 2)) &&
                (Maths.roundTo(coords.getStart().getY(), 2) ==
                 Maths.roundTo(coords.getControl1().getY(), 2)) &&
                (Maths.roundTo(coords.getControl1().getX(), 2) ==
                 Maths.roundTo(coords.getControl2().getX(), 2)) &&
                (Maths.roundTo(coords.getControl1().getY(), 2) ==
                 Maths.roundTo(coords.getControl2().getY(), 2)) &&
                (Maths.roundTo(coords.getControl2().getX(), 2) ==
                 Maths.roundTo(coords.getEnd().getX(), 2)) &&
                (Maths.roundTo(coords.getControl2().getY(), 2) ==
                 Maths.roundTo(coords.getEnd().getY(), 2)))
        {
            // Only the two endpoints are kept.
            points = new PointF[] {
                    coords.getStart(), coords.getEnd()};
            renderer = strokeRenderer;
            renderer.addShape(new Polyline(ModelMapper.toCoordinates(points)));
        }
        else
        {
            // The order is start, control1, control2, end, matching the cubic's definition.
            points = new PointF[] {
                    coords.getStart(), coords.getControl1(),
                    coords.getControl2(), coords.getEnd()};

            renderer = strokeRenderer;
            renderer.addShape(new BezierPath(ModelMapper.toCoordinates(points)));
        }
    }

    @Override
    public void visitSwitch(PathNode state)
    {
        // Open nodes leave the visibility unchanged, so setVisible is only called with true.
        if (state.isClosed())
        {
            ShapeGroup renderer = strokeRenderer;
            if (renderer != null)
            {
                renderer.setVisible(state.isClosed());
            }
        }
    }
}
