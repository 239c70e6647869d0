package app.graphics.geom;

import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * A float affine matrix kept as a java.awt.geom.AffineTransform. The elements are named as
 * m11, m12, m21, m22, dx, dy: a point (x, y) maps to (m11 * x + m21 * y + dx, m12 * x + m22 * y + dy).
 * Where a method takes an order, 0 puts the new transform before this one (it acts first on the
 * points) and 1 puts it after.
 */
public class AffineMatrix {

    /** The identity; callers copy it before changing it. */
    public static final AffineMatrix IDENTITY = new AffineMatrix();

    private AffineTransform transform;

    public AffineMatrix() {
        this.transform = new AffineTransform();
    }

    public AffineMatrix(float m11, float m12, float m21, float m22, float dx, float dy) {
        this.transform = new AffineTransform(m11, m12, m21, m22, dx, dy);
    }

    public AffineMatrix(AffineTransform transform) {
        this.transform = new AffineTransform(transform);
    }

    /**
     * The matrix that maps the rectangle onto the parallelogram whose upper-left, upper-right and
     * lower-left corners are the three given points.
     */
    public AffineMatrix(FloatRectangle rect, PointF[] plgpts) {
        final AffineTransform toUnit = new AffineTransform(
                1.0 / rect.getWidth(), 0.0, 0.0, 1.0 / rect.getHeight(),
                -rect.getX() / rect.getWidth(), -rect.getY() / rect.getHeight());
        final AffineTransform fromUnit = new AffineTransform(
                plgpts[1].getX() - plgpts[0].getX(), plgpts[1].getY() - plgpts[0].getY(),
                plgpts[2].getX() - plgpts[0].getX(), plgpts[2].getY() - plgpts[0].getY(),
                plgpts[0].getX(), plgpts[0].getY());
        fromUnit.concatenate(toUnit);
        this.transform = fromUnit;
    }

    public static AffineMatrix wrap(AffineTransform transform) {
        return new AffineMatrix(transform);
    }

    /**
     * The AWT transform the matrix holds, the inverse of wrap.
     */
    public static AffineTransform unwrap(AffineMatrix matrix) {
        return matrix.getTransform();
    }

    public static AffineMatrix downloadRef(AffineTransform transform) {
        return transform == null ? null : new AffineMatrix(transform);
    }

    /**
     * Combines transform into target in place: with order 1 it acts after target, otherwise
     * before it.
     */
    public static void multiplyTransforms(AffineTransform target, AffineTransform transform, int order) {
        if (order == 1) {
            target.preConcatenate(transform);
        } else {
            target.concatenate(transform);
        }
    }

    public final AffineTransform getTransform() {
        return this.transform;
    }

    /**
     * The six elements in the order m11, m12, m21, m22, dx, dy.
     */
    public final float[] toFloatArray() {
        final double[] m = new double[6];
        this.transform.getMatrix(m);
        final float[] result = new float[6];
        for (int i = 0; i < 6; i++) {
            result[i] = (float) m[i];
        }
        return result;
    }

    public final boolean isInvertible() {
        return this.transform.getDeterminant() != 0.0;
    }

    /**
     * True when this matrix changes no point.
     */
    public final boolean isIdentity() {
        return this.transform.isIdentity();
    }

    public final void reset() {
        this.transform.setToIdentity();
    }

    public final void invert() {
        try {
            this.transform.invert();
        } catch (NoninvertibleTransformException ex) {
            throw new IllegalStateException("Matrix is not invertible.", ex);
        }
    }

    public final AffineMatrix copy() {
        return new AffineMatrix(this.transform);
    }

    public final AffineMatrix cloneMatrix() {
        return copy();
    }

    public final void copyTo(AffineMatrix target) {
        target.transform.setTransform(this.transform);
    }

    public final void dispose() {
        // Holds no native resources; the transform is only dropped.
    }

    public final void concatenate(AffineMatrix matrix) {
        concatenateInOrder(matrix, 0);
    }

    public final void concatenateInOrder(AffineMatrix matrix, int order) {
        if (order == 1) {
            this.transform.preConcatenate(matrix.transform);
        } else {
            this.transform.concatenate(matrix.transform);
        }
    }

    public final void scale(float scaleX, float scaleY) {
        this.transform.scale(scaleX, scaleY);
    }

    public final void scaleInOrder(float scaleX, float scaleY, int order) {
        concatenateInOrder(new AffineMatrix(scaleX, 0.0F, 0.0F, scaleY, 0.0F, 0.0F), order);
    }

    public final void translateBy(float offsetX, float offsetY) {
        this.transform.translate(offsetX, offsetY);
    }

    /**
     * Rotates by the given angle in degrees.
     */
    public final void rotate2(float angle) {
        this.transform.rotate(Math.toRadians(angle));
    }

    /**
     * Rotates by the given angle in degrees about the point.
     */
    public final void rotateAbout(float angle, PointF point) {
        this.transform.rotate(Math.toRadians(angle), point.getX(), point.getY());
    }

    public final void shear2(float shearX, float shearY) {
        this.transform.shear(shearX, shearY);
    }

    /**
     * Maps each point in place.
     */
    public final void transformPoints(PointF[] points) {
        final double[] xy = new double[2];
        for (final PointF point : points) {
            xy[0] = point.getX();
            xy[1] = point.getY();
            this.transform.transform(xy, 0, xy, 0, 1);
            point.setX((float) xy[0]);
            point.setY((float) xy[1]);
        }
    }

    /**
     * Hands out copies of the matrix that font drawing starts from.
     */
    public static final class FontTransforms {
        private static final AffineMatrix DEFAULT = new AffineMatrix();

        private FontTransforms() {
        }

        public static AffineMatrix copyDefault() {
            return DEFAULT.copy();
        }
    }
}
