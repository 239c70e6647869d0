package app.buffer.view;

import lib.common.geometry.Point3;
import app.graphics.metrics.PointArrays;
import app.graphics.geom.AffineMatrix;
import app.imaging.core.engine.internal.common.math.MathHelper;

/**
 * Defines a helper class building an arc rotation matrix.
 */
public final class ArcBuilder 
{
	/**
	 * Builds a matrix rotating about the center by the angle of the start point
	 * relative to the center.
	 * @param center Arc center.
	 * @param startPoint Arc starting point.
	 * @param endPoint Arc ending point; only its distance from the center is checked.
	 * @return The rotation matrix, or a new unmodified matrix if no angle applies.
	 */
	public static AffineMatrix buildArc(Point3 center, Point3 startPoint, Point3 endPoint)
	{
		final AffineMatrix matrix = new AffineMatrix();
		// A start point straight to the right of the center gives angle zero, so the unmodified
		// matrix is returned.
		if (center.getX() < startPoint.getX() && center.getY() == startPoint.getY())
		{
			return matrix;
		}
		
		final double h1 = GeometryUtils.squaredDistance(center, startPoint);
		final double h2 = GeometryUtils.squaredDistance(center, endPoint);
		
		// A zero, negative or NaN value for either point leaves the matrix unmodified and avoids
		// dividing by zero below.
		if (!(h1 > 0 && h2 > 0))
		{
			return matrix;
		}
		
		double angle = MathHelper.asin((startPoint.getY() - center.getY()) / h1);
		// asin only yields -pi/2..pi/2, so a start point left of the center is mirrored to pi -
		// angle.
		if (startPoint.getX() < center.getX())
		{
			angle = Math.PI - angle;
		}
		
		final double degrees = GeometryUtils.toDegrees(angle);
		matrix.rotateAbout((float)degrees, PointArrays.toPoint(center));
		return matrix;
	}
}
