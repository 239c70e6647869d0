package app.graphics.stroke2;

import lib.common.internal.pathalignment.Deformation;
import app.graphics.geometry.PointF;
import app.imaging.geometry.Orientation;

/**
 * The pen position of a PathStroker: the current, start, end and previous points, the tangents and
 * normal there, the side the path turns to, and scratch space for flattening curves.
 */
public final class PathState {
    public Deformation deform;

    public final PointF current = new PointF();
    public final PointF start = new PointF();
    public final PointF end = new PointF();
    public final PointF previous = new PointF();
    public final PointF tangent = new PointF();
    public final PointF normal = new PointF();
    public final PointF startTangent = new PointF();
    public final PointF endTangent = new PointF();

    public Orientation.Side side;

    /** Control points of the curve being flattened: up to four x, y pairs. */
    public final float[] points = new float[8];
    public final CubicCurve curve = new CubicCurve();
    /**
     * Curve times at which the curve is split: up to two x and two y extremes, two inflections and
     * four offset cusps.
     */
    public final float[] output = new float[10];
}
