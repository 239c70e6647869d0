/*
 * Geometry helpers for affine matrices: they transform points in place, test values against zero
 * and one, and split the linear part into two signed axis scales. getDecomposition first tries the
 * matrix as given and then with its off-diagonal entries swapped. It relies on decomposeAxes to
 * find signs for which isOrthogonalPair sees a rotation scaled by those values. isIdentity
 * compares all six entries within about 0.0001.
 */
package app.geom;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.graphics.geom.AffineMatrix;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class BlockContext {
    private static boolean isNear(float value, float target, float tolerance) {
        // The band is fixed at ±0.0001 around the target, whatever tolerance is passed.
        return value >= (target - 0.0001f) && value <= (target + 0.0001f);
    }

    public static void transformPoints(AffineTransform transform, Point2D[] points) {
        if (points == null) {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        }
        if (points.length <= 0) {
            throw new ArgumentRangeException("Argument 'pts' is invalid");
        }

        // One scratch point is reused for every element, and each result is written back into the
        // caller's own Point2D objects.
        Point2D.Double temp = new Point2D.Double();
        for (Point2D p : points) {
            temp.setLocation(p.getX(), p.getY());
            transform.transform(temp, temp);
            p.setLocation(temp.getX(), temp.getY());
        }
    }

    public static boolean isNearZero(double value) {
        return value >= -0.00009999999747378752 && value <= 0.00009999999747378752;
    }

    // Returns the two axis scales, or a three-element array when no sign combination fits.
    private static float[] decomposeAxes(float[] m) {
        // With both off-diagonal entries zero, the diagonal holds the scales with their signs,
        // e.g. {2,0,0,-3} returns {2,-3}.
        if (m[1] == 0.0f && m[2] == 0.0f) {
            return new float[]{m[0], m[3]};
        }
        float len2 = (float) Math.sqrt((m[2] * m[2]) + (m[3] * m[3]));
        float len1 = (float) Math.sqrt((m[0] * m[0]) + (m[1] * m[1]));
        float sign0 = Math.signum(m[0]);
        float sign1 = Math.signum(m[3]);

        // Signs taken from the diagonal are tried first; e.g. a 30° rotation scaled by 2 has
        // positive diagonal entries and returns {2,2}.
        if (sign0 != 0.0f && sign1 != 0.0f) {
            float cand1 = sign0 * len1;
            float cand2 = sign1 * len2;
            if (isOrthogonalPair(cand1, cand2, m)) {
                return new float[]{cand1, cand2};
            }
        }

        // Sign combinations are then tried in the order (+,+), (-,+), (+,-), (-,-), and the first
        // that passes is returned.
        if (!isOrthogonalPair(len1, len2, m)) {
            float negLen1 = -len1;
            if (!isOrthogonalPair(negLen1, len2, m)) {
                len2 = -len2;
                if (!isOrthogonalPair(len1, len2, m)) {
                    if (!isOrthogonalPair(negLen1, len2, m)) {
                        // The third element marks that no combination fitted, so getDecomposition
                        // can tell this apart from a real result.
                        return new float[]{m[0], m[3], 0.0f};
                    }
                    len1 = negLen1;
                }
            } else {
                len1 = negLen1;
            }
        }

        return new float[]{len1, len2};
    }

    public static float[] getDecomposition(AffineMatrix matrix) {
        float[] m = matrix.toFloatArray();
        float[] axes = decomposeAxes(new float[]{m[0], m[1], m[2], m[3]});
        if (axes.length == 2) {
            return axes;
        }
        // The retry's result is returned even if it also fails, so callers can get a three-element
        // array.
        return decomposeAxes(new float[]{m[0], m[2], m[1], m[3]});
    }

    public static float getScaleFactor(AffineMatrix matrix) {
        float[] m = matrix.toFloatArray();
        // Translation is zeroed, so only the linear part reaches ChunkHandler; element 2 of its
        // array is returned.
        ChunkHandler v = (new ChunkHandler(toMatrix3(new AffineMatrix(m[0], m[1], m[2], m[3], 0.0f, 0.0f))));
        return (float) v.toArray()[2];
    }

    public static Matrix2 toMatrix3(AffineMatrix matrix) {
        float[] m = matrix.toFloatArray();
        // The translation fills the bottom row, so this matrix is laid out for row vectors.
        return new Matrix2(new double[][]{
                {m[0], m[1], 0},
                {m[2], m[3], 0},
                {m[4], m[5], 1}});
    }

    private static boolean isOrthogonalPair(float x, float y, float[] m) {
        // The zero check turns -0.0f into positive zero, so a zero entry gives a zero ratio.
        float ratio3 = (m[3] == 0 ? 0 : m[3]) / y;
        float ratio2 = (m[2] == 0 ? 0 : m[2]) / y;
        float ratio0 = (m[0] == 0 ? 0 : m[0]) / x;
        float ratio1 = (m[1] == 0 ? 0 : m[1]) / x;

        if (!isNear(ratio3, ratio0, 0.0001f)) {
            return false;
        }

        if (!isNear(ratio2, -ratio1, 0.0001f)) {
            return false;
        }

        // The two off-diagonal ratios must have different signs, so a pair where both are zero is
        // rejected.
        return Math.signum(ratio2) - Math.signum(ratio1) != 0.0f;
    }

    public static boolean isNearOne(double value) {
        return value >= 0.9998999834060669 && value <= 1.0001000165939331;
    }

    public static boolean isIdentity(AffineMatrix matrix) {
        if (matrix == null) {
            // A null matrix counts as the identity.
            return true;
        }
        float[] m = matrix.toFloatArray();
        return isNearOne(m[0]) &&
                isNearZero(m[1]) &&
                isNearZero(m[2]) &&
                isNearOne(m[3]) &&
                isNearZero(m[4]) &&
                isNearZero(m[5]);
    }
}
