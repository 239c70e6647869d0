/*
 * Base for gradients defined either by a path or by an array of points; each constructor fills
 * only its own source and leaves the other null. The point-based constructor also sets the start
 * point to the mean of the points. The end point stays as created until setEndPoint is called.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.Path;
import lib.common.geometry.Point3;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.graphics.metrics.ArrayUtils2;

@Marker
public abstract class PathGradient extends ShaderBase {
    private Path gradientPath;
    private Point3[] points;
    private Point3 startPoint = new Point3();
    private Point3 endPoint = new Point3();

    protected PathGradient(Path gradientPath) {
        if (gradientPath == null) {
            throw new ArgumentNullException("Gradient path can not be null");
        }
        this.gradientPath = gradientPath;
    }

    protected PathGradient(Point3[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }
        // At least two points are required, and a null array is rejected before this check.
        if (points.length < 2) {
            throw new ArgumentRangeException("The points array should contain at least 2 points.");
        }

        // Works on a deep clone from ArrayUtils2.cloneDeep rather than on the caller's array.
        this.points = ArrayUtils2.cloneDeep(points);

        // The start point is the average of all points.
        double totalX = 0;
        double totalY = 0;
        // Each coordinate is scaled by 1/n as it is summed; for (0, 0), (4, 0) and (4, 2) this
        // gives about (2.667, 0.667).
        double invLength = 1.0 / this.points.length;

        for (int i = 0; i < this.points.length; i++) {
            totalX += this.points[i].getX() * invLength;
            totalY += this.points[i].getY() * invLength;
        }

        // The double totals are narrowed to float for the point.
        Point3 center = new Point3((float) totalX, (float) totalY);
        center.copyTo(this.startPoint);
    }

    public final Point3 getEndPoint() {
        return endPoint;
    }

    /**
     * Copies into the existing end point rather than replacing it, so the getters keep returning
     * the same stored instance.
     */
    public final void setEndPoint(Point3 value) {
        value.copyTo(endPoint);
    }

    public final Point3 getStartPoint() {
        return startPoint;
    }

    /**
     * Returns the stored array, not a copy; it is null when the brush was built from a path.
     */
    public final Point3[] getPoints() {
        return points;
    }

    public final Path getGradientPath() {
        return this.gradientPath;
    }

    public final void setStartPoint(Point3 value) {
        value.copyTo(startPoint);
    }
}
