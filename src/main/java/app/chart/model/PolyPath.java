/*
 * Holds a polyline as a list of points plus a DrawColor value named transform, and exposes it to
 * render visitors, bounds calculation and matrix transforms. The constructors store duplicates or
 * newly built points, not the caller's point objects, while getPoints hands out the live list.
 * applyMatrix rewrites the stored points in place, computeBounds widens caller-supplied min and
 * max corners, and getSource builds a separate copy.
 */
package app.chart.model;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.dex.util.access.TypeUtil;
import flags.Marker;
import app.mapping.GenericList;

@Marker
public class PolyPath extends Node2 implements Buildable, Transformable {
    private DrawColor transform = DrawColor.PRESET_COLOR_008;
    private GenericList<PointF> points = new GenericList<>();

    public PolyPath() {
    }

    public PolyPath(DrawColor transform) {
        this();
        this.transform = transform;
    }

    public PolyPath(PointF start, PointF end) {
        this();
        points.add6(start.duplicate());
        points.add6(end.duplicate());
    }

    // coordinates as x0, y0, x1, y1, ...
    public PolyPath(float[] points) {
        this();
        // Each point takes two floats, so an odd trailing value is ignored: {1, 2, 3, 4, 5} gives
        // (1, 2) and (3, 4).
        final int length = points.length >> 1;
        for (int i = 0; i < length; i++) {
            this.points.add6(new PointF(points[i << 1], points[(i << 1) + 1]));
        }
    }

    public PolyPath(PointF[] livePoints) {
        this();
        final int length = livePoints.length;
        for (int i = 0; i < length; i++) {
            points.add6(livePoints[i].duplicate());
        }
    }

    public PolyPath(PointF[] livePoints, DrawColor transform) {
        this(livePoints);
        this.transform = transform;
    }

    @Override
    public void applyMatrix(Matrix2 matrix) {
        int points2 = this.points.size();
        // The points are copied into an array because transformPoints works on an array; whatever
        // it leaves in each slot is written back to the list in the same order.
        PointF[] livePoints = new PointF[points2];

        for (int i = 0; i < points2; i++) {
            livePoints[i] = this.points.getAt(i);
        }

        matrix.transformPoints(livePoints);

        for (int i = 0; i < points2; i++) {
            this.points.setAt(i, livePoints[i]);
        }
    }

    @Override
    public void accept(RenderVisitor visitor) {
        // Hidden paths are skipped, so the visitor never receives them.
        if (isVisible())
            visitor.visitList(this);
    }

    // grows min[0] and max[0] to cover the transformed points
    @Override
    public void computeBounds(PointF[] min, PointF[] max, Matrix2 matrix) {
        // Base bounds are merged first; the loop below only widens min[0] and max[0] and never
        // resets them, so they must already hold valid values.
        super.computeBounds(min, max, matrix);
        // A null matrix is replaced by a default Matrix2 so that the loop can call transformPoint
        // in every case.
        if (matrix == null)
            matrix = new Matrix2();
        GenericList.ListCursor<PointF> it = points.iterator_2();
        try {
            while (it.hasNext()) {
                PointF p = it.next();
                // transformPoint is evaluated separately for each coordinate and bound, four times
                // per point.
                min[0].setX(Maths.minFloat(min[0].getX(), matrix.transformPoint(p).getX()));
                min[0].setY(Maths.minFloat(min[0].getY(), matrix.transformPoint(p).getY()));
                max[0].setX(Maths.maxFloat(max[0].getX(), matrix.transformPoint(p).getX()));
                max[0].setY(Maths.maxFloat(max[0].getY(), matrix.transformPoint(p).getY()));
            }
        } finally {
            // The cursor is released even if a transform throws.
            if (TypeUtil.isInstanceOf(it, Disposable2.class))
                it.dispose();
        }
    }

    public GenericList<PointF> getPoints() {
        // Edits made through the returned list change this path directly.
        return points;
    }

    public DrawColor getTransform() {
        return transform;
    }

    @Override
    public Node2 getSource() {
        // Only transform and the point coordinates are carried over; each point is rebuilt as a
        // new PointF, while the transform value is shared by reference.
        PolyPath path = new PolyPath(transform);
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.getAt(i);
            path.points.add6(new PointF(point.getX(), point.getY()));
        }
        return path;
    }
}
