/*
 * Static helpers for line segments and cubic Bézier curves. curveIntersections takes per-axis
 * power-basis coefficients, like those cubicCoefficients yields, and substitutes them into the
 * line's implicit equation. It solves the result through cubicRoots, which falls back to
 * quadraticRoots and then linearRoots as leading coefficients vanish. segmentCrossesBox tests a
 * segment against the four rectangle edges through intersectLines, which wraps intersectSegments.
 */
package app.geometry;

import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.Maths;
import app.mapping.IntMap;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;

public final class CubicGeometry {
	public static boolean intersectLines(double x1, double y1, double x2, double y2, double x3, double y3, double x4,
			double y4, Point3[] output) {
		// isInfinite false means collinear overlapping segments report no intersection.
		return intersectSegments(x1, y1, x2, y2, x3, y3, x4, y4, output, false);
	}

	public static Point3 bezierPoint(double x, double y, double cx1, double cy1, double arrowDist, double width) {
		// A quarter turn, so the offset runs perpendicular to the direction from the control point
		// to (x, y); with (x, y) at (0, 0), control (10, 0), arrowDist 0.5 and width 2 the result
		// is (5, -2).
		double headAngle = 1.5707963267948966;
		double arrowAngle = Maths.arcTangent2(y - cy1, x - cx1) + headAngle;
		return new Point3((float) (x + (cx1 - x) * arrowDist + width * Maths.cosine(arrowAngle)),
				(float) (y + (cy1 - y) * arrowDist + width * Maths.sine(arrowAngle)));
	}

	public static boolean isNear(double d1, double d2, double epsilon) {
		return Maths.absDouble(d1 - d2) < epsilon;
	}

	public static IntMap<Double, Point3> curveIntersections(double[] c, double[] s, double l1, double l2, double l3,
			double l4) {
		// ny and dx form the line's normal, making ny*X + dx*Y + (l1*l4 - l2*l3) zero on the line;
		// d folds that constant into the curve's constant term.
		double ny = l2 - l4;
		double dx = l3 - l1;
		double dy = l4 - l2;
		double a = c[0] * ny + s[0] * dx;
		double b = c[1] * ny + s[1] * dx;
		double cd = c[2] * ny + s[2] * dx;
		double d = ny * c[3] + dx * s[3] + (l1 * dy - l2 * dx);
		double[] roots = cubicRoots(new double[] { a, b, cd, d });
		IntMap<Double, Point3> result = new IntMap<>();

		for (int i = 0; i < roots.length; ++i) {
			// Rounding lets roots that floating error puts a hair outside [0, 1] pass the range
			// test, while the -1 placeholders from cubicRoots fail it.
			double t = Maths.roundTo(roots[i], 14);
			double u;
			if (!(t < 0.0D) && !(t > 1.0D) && !DoubleUtils.isNaN(t)) {
				double t2 = t * t;
				double t3 = t2 * t;
				double px = c[0] * t3 + c[1] * t2 + c[2] * t + c[3];
				double py = s[0] * t3 + s[1] * t2 + s[2] * t + s[3];
				// u locates the point along the line segment from x, or from y when the line is
				// vertical.
				if (dx != 0.0D) {
					u = (px - l1) / dx;
				} else {
					u = (py - l2) / dy;
				}

				if (!(u < 0.0D) && !(u > 1.0D)) {
					Point3 point = new Point3((float) px, (float) py);
					result.put(t, point.copy());
				}
			}
		}

		return result;
	}

	public static boolean segmentCrossesBox(FloatRectangle r, double x1, double y1, double x2, double y2) {
		Point3 p = new Point3();
		double x2_r = r.getLeft() + r.getWidth();
		double y2_r = r.getTop() + r.getHeight();
		Point3[] a = new Point3[] { p };

		boolean inter;
		inter = intersectLines(r.getLeft(), r.getTop(), x2_r, r.getTop(), x1, y1, x2, y2, a);
		// A hit replaces output[0] with a new point, so copying it into p and putting p back in
		// the slot keeps one holder across the edge tests.
		a[0].copyTo(p);
		if (inter) {
			return true;
		} else {
			a[0] = p;
			inter = intersectLines(x2_r, r.getTop(), x2_r, y2_r, x1, y1, x2, y2, a);
			a[0].copyTo(p);
			if (inter) {
				return true;
			} else {
				a[0] = p;
				inter = intersectLines(x2_r, y2_r, r.getLeft(), y2_r, x1, y1, x2, y2, a);
				a[0].copyTo(p);
				if (inter) {
					return true;
				} else {
					a[0] = p;
					inter = intersectLines(r.getLeft(), y2_r, r.getLeft(), r.getTop(), x1, y1, x2, y2, a);
					a[0].copyTo(p);
					if (inter) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
	}

	public static boolean intersectSegments(double p1x, double p1y, double p2x, double p2y, double p3x, double p3y,
			double p4x, double p4y, Point3[] output, boolean isInfinite) {
		Point3.newOrigin().copyTo(output[0]);
		double p2p1x = p2x - p1x;
		double p2p1y = p2y - p1y;
		double p4p3x = p4x - p3x;
		double p4p3y = p4y - p3y;
		// d is the cross product of both directions, zero for parallel lines; num is zero when p3
		// also lies on the first line.
		double d = p2p1x * p4p3y - p2p1y * p4p3x;
		double dinvert = p3x - p1x;
		double dinvert2 = p3y - p1y;
		double num = dinvert * p2p1y - dinvert2 * p2p1x;
		boolean solid = false;
		boolean solidAlign = false;
		// No positive double is below Double.MIN_VALUE, so these tests hold only for exact zero.
		if (Maths.absDouble(d) < Double.MIN_VALUE) {
			solid = true;
		}

		if (Maths.absDouble(num) < Double.MIN_VALUE) {
			solidAlign = true;
		}

		double num2;
		double div;
		if (solid && solidAlign) {
			// collinear segments: report overlap only when requested
			if (isInfinite) {
				// Projects p3 onto the first segment and p1 onto the second, comparing with
				// squared lengths to see whether either start lies within the other segment's
				// span.
				num2 = dinvert * p2p1x + dinvert2 * p2p1y;
				div = (p1x - p3x) * p4p3x + (p1y - p3y) * p4p3y;
				if (num2 >= 0.0D && num2 <= p2p1x * p2p1x + p2p1y * p2p1y
						|| div >= 0.0D && div <= p4p3x * p4p3x + p4p3y * p4p3y) {
					return true;
				}
			}

			return false;
		} else if (solid) {
			return false;
		} else {
			// These are the parameters along each segment; for (0,0)-(2,0) against (1,-1)-(1,1), d
			// is 4 and both come out 0.5, giving (1, 0).
			num2 = (dinvert * p4p3y - dinvert2 * p4p3x) / d;
			div = num / d;
			if (num2 >= 0.0D && num2 <= 1.0D && div >= 0.0D && div <= 1.0D) {
				output[0] = new Point3((float) (p1x + num2 * p2p1x), (float) (p1y + num2 * p2p1y));
				return true;
			}

			return false;
		}
	}

	public static double[] cubicCoefficients(double s, double cs, double ce, double e) {
		double[] abcd = new double[4];
		// Converts control values to power form: 0, 0, 1, 1 give -2t³ + 3t², which is 1 at t = 1.
		abcd[0] = -s + 3.0D * cs + -3.0D * ce + e;
		abcd[1] = 3.0D * s - 6.0D * cs + 3.0D * ce;
		abcd[2] = -3.0D * s + 3.0D * cs;
		abcd[3] = s;
		return abcd;
	}

	// Cardano's method; complex roots are reported as -1.
	public static double[] cubicRoots(double[] coefficients) {
		double a = coefficients[0];
		double b = coefficients[1];
		double c = coefficients[2];
		double d = coefficients[3];
		if (a == 0.0D) {
			return quadraticRoots(b, c, d);
		} else {
			double jTwo = b / a;
			double k2 = c / a;
			double l2 = jTwo * jTwo;
			// m2 and r2 are the Q and R of the depressed cubic, and the sign of Q³ + R² picks one
			// real root or three.
			double m2 = (3.0D * k2 - l2) / 9.0D;
			double r2 = (9.0D * jTwo * k2 - 27.0D * (d / a) - 2.0D * l2 * jTwo) / 54.0D;
			double discriminent = m2 * m2 * m2 + r2 * r2;
			double[] t = new double[3];
			double sq3;
			if (discriminent >= 0.0D) {
				sq3 = Maths.squareRoot(discriminent);
				double s = r2 + sq3;
				double s1 = Maths.signDouble(s) * Maths.power(Maths.absDouble(s), 0.3333333333333333D);
				double t1 = r2 - sq3;
				double t2 = Maths.signDouble(t1) * Maths.power(Maths.absDouble(t1), 0.3333333333333333D);
				t[0] = -jTwo / 3.0D + (s1 + t2);
				t[2] = t[1] = -jTwo / 3.0D - (s1 + t2) / 2.0D;
				sq3 = Maths.squareRoot(3.0D) * (s1 - t2) / 2.0D;
				// A nonzero imaginary part means the pair is complex, so both slots become -1.
				if (sq3 != 0.0D) {
					t[1] = -1.0D;
					t[2] = -1.0D;
				}
			} else {
				double dum = r2 / Maths.squareRoot(-Maths.power(m2, 3.0D));
				double th = Maths.arcCosine(dum);
				sq3 = 2.0D * Maths.squareRoot(-m2);
				t[0] = sq3 * Maths.cosine(th / 3.0D) - jTwo / 3.0D;
				t[1] = sq3 * Maths.cosine((th + 2.0D * Math.PI) / 3.0D) - jTwo / 3.0D;
				t[2] = sq3 * Maths.cosine((th + 4.0D * Math.PI) / 3.0D) - jTwo / 3.0D;
			}

			return t;
		}
	}

	public static double[] quadraticRoots(double a, double b, double c) {
		if (a == 0.0D) {
			return linearRoots(b, c);
		} else {
			// Unlike linearRoots, these roots are not limited to [0, 1], and a negative
			// discriminant yields an empty array.
			double discriminant = b * b - 4.0D * a * c;
			double[] result;
			if (discriminant == 0.0D) {
				result = new double[] { -b / (2.0D * a) };
			} else if (discriminant > 0.0D) {
				double discSqrt = Maths.squareRoot(discriminant);
				result = new double[] { (-b - discSqrt) / (2.0D * a), (-b + discSqrt) / (2.0D * a) };
			} else {
				result = new double[0];
			}

			return result;
		}
	}

	public static double[] linearRoots(double m, double b) {
		// Only a root within [0, 1] is kept: m 2 and b -1 give 0.5.
		double t = -b / m;
		return m != 0.0D && !(t < 0.0D) && !(t > 1.0D) ? new double[] { t } : new double[0];
	}

	public static boolean isZero(double n, double epsilon) {
		return isNear(n, epsilon, Double.MIN_VALUE);
	}
}
