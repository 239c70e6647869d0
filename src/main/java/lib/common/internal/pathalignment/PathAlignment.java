/*
 * Builds two offset copies of a path segment, one on each side, from the two vectors that a
 * subclass's forward gives for a direction: top and right offset the first copy, left and bottom
 * the second. A straight segment is shifted whole. A curve copy keeps its end tangent directions,
 * and new control points are solved so the copy still fits. Degenerate or parallel tangents fall
 * back to a line.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;
import app.path.geometry.SegmentData;
import app.path.geometry.SegmentRecord;
import app.path.geometry.SegmentType;
import app.graphics.stroke2.CurveSolver;

import java.util.List;

public abstract class PathAlignment implements Deformation {

	private static boolean strictChecks = true;

	/**
	 * True when the two points lie within epsilon of each other on both axes, which marks a
	 * zero-length end tangent.
	 */
	private static boolean isNearCollinear(float x1, float y1, float x2, float y2, float epsilon) {
		assert strictChecks || epsilon > 0;
		return CurveSolver.isClose(x1, x2, epsilon) && CurveSolver.isClose(y1, y2, epsilon);
	}

	private static boolean isFinite(float value) {
		return Float.NEGATIVE_INFINITY < value && value < Float.POSITIVE_INFINITY;
	}

	/**
	 * Shifts both ends by the offsets for the segment's direction, writing the first copy's x1,
	 * y1, x2, y2 into c1 and the second copy's into c2.
	 */
	private void setLinePoints(float x1, float y1, float x2, float y2, float[] c1, float[] c2) {
		Box p = forward(x2-x1, y2-y1);
		c1[0] = x1 + p.top;
		c1[1] = y1 + p.right;
		c1[2] = x2 + p.top;
		c1[3] = y2 + p.right;
		c2[0] = x1 + p.left;
		c2[1] = y1 + p.bottom;
		c2[2] = x2 + p.left;
		c2[3] = y2 + p.bottom;
	}

	@Override
	public boolean isInvertible() {
		return false;
	}

	@Override
	public Box inverse(float x, float y) {
		Box result = forward(x, y);
		result.transpose();
		return result;
	}

	@Override
	public SegmentRecord gridCurve(float[] points, int startIndex) {
		final float x1 = points[startIndex];
		final float y1 = points[startIndex+1];
		final float x2 = points[startIndex+2];
		final float y2 = points[startIndex+3];
		final float x3 = points[startIndex+4];
		final float y3 = points[startIndex+5];
		final float x4 = points[startIndex+6];
		final float y4 = points[startIndex+7];

		float dx3 = x4-x3;
		float dy3 = y4-y3;
		float dx1 = x2-x1;
		float dy1 = y2-y1;

		float[] c1 = new float[8];
		float[] c2 = new float[8];

		// A control point sitting on its end point leaves no tangent there; the tolerance is six
		// ulps of the y coordinate, used for both axes.
		boolean linear1 = isNearCollinear(x1, y1, x2, y2, 6*Math.ulp(y2));
		boolean linear2 = isNearCollinear(x3, y3, x4, y4, 6*Math.ulp(y4));

		if (linear1 && linear2) {
			setLinePoints(x1, y1, x4, y4, c1, c2);
			return new SegmentRecord(SegmentType.LINE, c1, c2);
		}
		else if (linear1) {
			// With the start handle collapsed, the start tangent points toward the third point
			// instead.
			dx1 = x3-x1;
			dy1 = y3-y1;
		}
		else if (linear2) {
			dx3 = x4-x2;
			dy3 = y4-y2;
		}
		// parallel end tangents: treat the curve as a line
		float d1 = dx1*dx3 + dy1*dy3;
		// The squared dot product equals the product of the squared lengths exactly when the
		// tangents are parallel or opposite, which also keeps the determinant below away from
		// zero.
		d1 = d1*d1;
		float d2 = (dx1*dx1+dy1*dy1)*(dx3*dx3+dy3*dy3);
		if (CurveSolver.isClose(d1, d2, 4*Math.ulp(d1))) {
			setLinePoints(x1, y1, x4, y4, c1, c2);
			return new SegmentRecord(SegmentType.LINE, c1, c2);
		}

		// curve midpoint at t = 0.5
		float midX = (x1 + (x2+x3)*3 + x4)/8;
		float midY = (y1 + (y2+y3)*3 + y4)/8;
		// The middle offset uses the tangent at t 0.5, which points along (x3+x4-x1-x2,
		// y3+y4-y1-y2).
		Box d1Points = forward(dx1, dy1);
		Box d2Points = forward(x3+x4-x1-x2, y3+y4-y1-y2);
		Box d3Points = forward(dx3, dy3);
		float a1 = x1 + d1Points.top;
		float b1 = y1 + d1Points.right;
		float a2 = midX + d2Points.top;
		float b2 = midY + d2Points.right;
		float a3 = x4 + d3Points.top;
		float b3 = y4 + d3Points.right;
		// Handles stay on the end tangents as A+u1*T1 and C+u2*T3; hitting the offset middle M at
		// t 0.5 needs u1*T1 + u2*T3 = 4/3*(2M-A-C), which is solved by Cramer's rule with x as 4/3
		// over the determinant.
		float x = 4F/((dx1*dy3-dy1*dx3)*3);
		float m1 = 2*a2-a1-a3;
		float n1 = 2*b2-b1-b3;
		float u1 = x*(m1*dy3-n1*dx3);
		float u2 = x*(n1*dx1-m1*dy1);
		c1[0] = a1;
		c1[1] = b1;
		c1[2] = a1 + u1*dx1;
		c1[3] = b1 + u1*dy1;
		c1[4] = a3 + u2*dx3;
		c1[5] = b3 + u2*dy3;
		c1[6] = a3;
		c1[7] = b3;

		float c = x1 + d1Points.left;
		float d = y1 + d1Points.bottom;
		float e = midX + d2Points.left;
		float f = midY + d2Points.bottom;
		float g = x4 + d3Points.left;
		float h = y4 + d3Points.bottom;
		float m2 = 2*e-c-g;
		float n2 = 2*f-d-h;
		float v1 = x*(m2*dy3-n2*dx3);
		float v2 = x*(n2*dx1-m2*dy1);
		c2[0] = c;
		c2[1] = d;
		c2[2] = c + v1*dx1;
		c2[3] = d + v1*dy1;
		c2[4] = g + v2*dx3;
		c2[5] = h + v2*dy3;
		c2[6] = g;
		c2[7] = h;
		return new SegmentRecord(SegmentType.CURVE, c1, c2);
	}

	@Override
	public SegmentData gridPoints(float[] points, int startIndex) {
		float x1 = points[startIndex];
		float y1 = points[startIndex+1];
		float x2 = points[startIndex+2];
		float y2 = points[startIndex+3];
		float x3 = points[startIndex+4];
		float y3 = points[startIndex+5];

		float dx2 = x3-x2;
		float dy2 = y3-y2;
		float dx1 = x2-x1;
		float dy1 = y2-y1;

		Box d1Points = forward(dx1, dy1);
		Box d2Points = forward(dx2, dy2);

		float[] c1 = new float[6];
		float[] c2 = new float[6];
		c1[0] = x1 + d1Points.top;
		c1[1] = y1 + d1Points.right;
		c1[4] = x3 + d2Points.top;
		c1[5] = y3 + d2Points.right;
		c2[0] = x1 + d1Points.left;
		c2[1] = y1 + d1Points.bottom;
		c2[4] = x3 + d2Points.left;
		c2[5] = y3 + d2Points.bottom;

		// control point where the offset end tangents intersect
		CurveSolver.lineIntersection(
			c1[0], c1[1],
			c1[0] + dx1, c1[1] + dy1,
			c1[4], c1[5],
			c1[4] - dx2, c1[5] - dy2,
			c1, 2
		);
		// The second copy's control point is the first copy's reflected through the original one:
		// x2 5 and c1[2] 6 give c2[2] 4.
		if (isFinite(c1[2]) && isFinite(c1[3])) {
			c2[2] = 2*x2 - c1[2];
			c2[3] = 2*y2 - c1[3];
			return new SegmentData(SegmentType.QUAD, c1, c2);
		}

		// When the first copy's tangent lines give no finite meeting point, the second copy is
		// tried, and after that a plain line.
		CurveSolver.lineIntersection(
			c2[0], c2[1],
			c2[0] + dx1, c2[1] + dy1,
			c2[4], c2[5],
			c2[4] - dx2, c2[5] - dy2,
			c2, 2
		);
		if (isFinite(c2[2]) && isFinite(c2[3])) {
			c1[2] = 2*x2 - c2[2];
			c1[3] = 2*y2 - c2[3];
			return new SegmentData(SegmentType.QUAD, c1, c2);
		}

		setLinePoints(x1, y1, x3, y3, c1, c2);
		return new SegmentData(SegmentType.LINE, c1, c2);
	}

	@Override
	public boolean isChained() {
		return false;
	}

	@Override
	public List<Deformation> getParts() {
		throw new UnsupportedOperationException("Not composite PathAlignment does not support CompoundAlignments");
	}
}
