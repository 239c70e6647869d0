package app.core.shared.graphics.engine.internal.geometry;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;

/**
 * The arc of a rotated ellipse between two angles, as Bezier path segments. Angles are in radians
 * and run from the ellipse's x axis towards its y axis, so a point of the arc is
 * (cx + rx cos a, cy + ry sin a) before the rotation about the centre.
 */
public class ArcIterator {
    private final double centerX;
    private final double centerY;
    private final double radiusX;
    private final double radiusY;
    private final double rotation;
    private final double startAngle;
    private final double endAngle;
    private final boolean closed;

    public ArcIterator(double centerX, double centerY, double radiusX, double radiusY, double rotation, double startAngle, double endAngle, boolean closed) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.rotation = rotation;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.closed = closed;
    }

    /**
     * The segments of the arc, closed by a chord when the arc was made closed, mapped through the
     * transform when one is given.
     */
    public PathIterator getPathIterator(AffineTransform transform) {
        // Arc2D measures angles in degrees towards -y, so the angles are negated to run towards +y.
        Arc2D.Double arc = new Arc2D.Double(this.centerX - this.radiusX, this.centerY - this.radiusY,
                this.radiusX * 2.0, this.radiusY * 2.0, -Math.toDegrees(this.startAngle),
                -Math.toDegrees(this.endAngle - this.startAngle), this.closed ? Arc2D.CHORD : Arc2D.OPEN);
        AffineTransform at = AffineTransform.getRotateInstance(this.rotation, this.centerX, this.centerY);
        if (transform != null) {
            at.preConcatenate(transform);
        }
        return arc.getPathIterator(at);
    }
}
