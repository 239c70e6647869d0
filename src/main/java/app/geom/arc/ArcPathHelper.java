package app.geom.arc;

import app.arrays.dynamic.Maths;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

/**
 * Static helper methods for elliptical arcs.
 */
public final class ArcPathHelper {

	/**
	 * Computes the start and end points of an arc of the ellipse inscribed in
	 * the given bounds.
	 * <p/>
	 * When the extent is a whole number of turns, the given points are passed
	 * to the location of the bounds and the arrays are left unchanged.
	 * 
	 * @param bounds
	 *            the bounding box.
	 * @param angleStart
	 *            the start angle of the arc, in degrees.
	 * @param angleExtent
	 *            the angle spanned by the arc, in degrees.
	 * @param startPt
	 *            the array in which to return the starting point of the arc.
	 * @param endPt
	 *            the array in which to return the ending point of the arc.
	 */
	public static void computeArcPoints(IntRectangle bounds, float angleStart, float angleExtent,
			Point2[] startPt, Point2[] endPt) {
		// Any whole number of turns, including an extent of 0 or -360, takes this branch, and the
		// arrays are not written.
		if ((angleExtent % 360) == 0) {
			Point2 location = bounds.getLocation();
			location.set(startPt[0]);
			location.set(endPt[0]);
			return;
		}
		// a and b are the half axes of the inscribed ellipse. For bounds at (10, 20) sized 100x50:
		// a=50, b=25, center (60, 45).
		double a = bounds.getWidth() / 2.0;
		double b = bounds.getHeight() / 2.0;
		double startRad = angleStart * Math.PI / 180;
		double endRad = (angleStart + angleExtent) * Math.PI / 180;
		double centerX = bounds.getMinX() + a;
		double centerY = bounds.getMinY() + b;
		// Each point is rounded to whole coordinates, and a new Point2 replaces the array slot.
		startPt[0] = new Point2(Maths.round(centerX + a * Maths.cosine(startRad)),
				Maths.round(centerY + b * Maths.sine(startRad)));
		endPt[0] = new Point2(Maths.round(centerX + (a * Maths.cosine(endRad))),
				Maths.round(centerY + (b * Maths.sine(endRad))));
	}

}
