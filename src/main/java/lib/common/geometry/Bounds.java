package lib.common.geometry;

/**
 * An affine matrix of six float elements: scale, shear and translation.
 */
public class Bounds {
    private float scaleX;
    private float shearY;
    private float shearX;
    private float scaleY;
    private float translateX;
    private float translateY;

    /**
     * Initializes the identity matrix.
     */
    public Bounds() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    /**
     * Initializes a matrix from its six elements.
     */
    public Bounds(final float scaleX, final float shearY, final float shearX,
                  final float scaleY, final float translateX, final float translateY) {
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getShearY() {
        return this.shearY;
    }

    public final float getShearX() {
        return this.shearX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final float getTranslateX() {
        return this.translateX;
    }

    public final float getTranslateY() {
        return this.translateY;
    }

    /**
     * Initializes a copy of the given matrix.
     */
    public Bounds(final Bounds other) {
        this(other.scaleX, other.shearY, other.shearX, other.scaleY, other.translateX, other.translateY);
    }

    public final float getDx() {
        return this.translateX;
    }

    public final float getDy() {
        return this.translateY;
    }

    // The six elements in order, under the names that readers and writers use.

    public final float getComponent0() {
        return this.scaleX;
    }

    public final float getComponent1() {
        return this.shearY;
    }

    public final float getComponent2() {
        return this.shearX;
    }

    public final float getComponent3() {
        return this.scaleY;
    }

    public final float getComponent4() {
        return this.translateX;
    }

    public final float getComponent5() {
        return this.translateY;
    }

    public final float getA() {
        return this.scaleX;
    }

    public final float getB() {
        return this.shearY;
    }

    public final float getC() {
        return this.shearX;
    }

    public final float getD() {
        return this.scaleY;
    }

    public final float getE() {
        return this.translateX;
    }

    public final float getF() {
        return this.translateY;
    }

    public final float getM00() {
        return this.scaleX;
    }

    public final float getM10() {
        return this.shearY;
    }

    public final float getM01() {
        return this.shearX;
    }

    public final float getM11() {
        return this.scaleY;
    }

    public final float getM02() {
        return this.translateX;
    }

    public final float getM12() {
        return this.translateY;
    }

    public final float getM21() {
        return this.shearX;
    }

    public final float getM22() {
        return this.scaleY;
    }

    // Read as a box, the six elements are min x, y, z then max x, y, z.

    public final float getMinX() {
        return this.scaleX;
    }

    public final float getMinY() {
        return this.shearY;
    }

    public final float getMinZ() {
        return this.shearX;
    }

    public final float getMaxX() {
        return this.scaleY;
    }

    public final float getMaxY() {
        return this.translateX;
    }

    public final float getMaxZ() {
        return this.translateY;
    }

    /**
     * @return the six elements, in constructor order.
     */
    public final float[] toArray() {
        return new float[]{this.scaleX, this.shearY, this.shearX, this.scaleY, this.translateX, this.translateY};
    }

    /**
     * Multiplies this matrix by other, other first (prepend).
     */
    public final void multiply(final Bounds other) {
        this.multiply(other, 0);
    }

    /**
     * Multiplies this matrix by other; order 0 applies other before this (prepend), 1 after it
     * (append).
     */
    public final void multiply(final Bounds other, final int order) {
        if (order == 0) {
            this.set(other, this);
        } else {
            this.set(this, other);
        }
    }

    /**
     * Combines other into this matrix in the given order, as {@link #multiply(Bounds, int)} does.
     */
    public final void intersect(final Bounds other, final int order) {
        this.multiply(other, order);
    }

    public final void translate(final float dx, final float dy, final int order) {
        this.multiply(new Bounds(1.0f, 0.0f, 0.0f, 1.0f, dx, dy), order);
    }

    public final void scale(final float sx, final float sy, final int order) {
        this.multiply(new Bounds(sx, 0.0f, 0.0f, sy, 0.0f, 0.0f), order);
    }

    /**
     * Rotates by angle degrees about point.
     */
    public final void arrowAt(final float angle, final Point3 point, final int order) {
        final double radians = angle * Math.PI / 180.0;
        final float cos = (float) Math.cos(radians);
        final float sin = (float) Math.sin(radians);
        final float px = point.getX();
        final float py = point.getY();
        final Bounds rotation = new Bounds(cos, sin, -sin, cos,
                px - px * cos + py * sin, py - px * sin - py * cos);
        this.multiply(rotation, order);
    }

    /**
     * Replaces each point of the array with its transformed copy.
     */
    public final void transform(final Point3[] points) {
        for (int i = 0; i < points.length; i++) {
            final float x = points[i].getX();
            final float y = points[i].getY();
            points[i] = new Point3(x * this.scaleX + y * this.shearX + this.translateX,
                    x * this.shearY + y * this.scaleY + this.translateY);
        }
    }

    public final void apply(final Point3[] points) {
        this.transform(points);
    }

    /**
     * Sets this matrix to first followed by second.
     */
    private void set(final Bounds first, final Bounds second) {
        final float a = first.scaleX * second.scaleX + first.shearY * second.shearX;
        final float b = first.scaleX * second.shearY + first.shearY * second.scaleY;
        final float c = first.shearX * second.scaleX + first.scaleY * second.shearX;
        final float d = first.shearX * second.shearY + first.scaleY * second.scaleY;
        final float e = first.translateX * second.scaleX + first.translateY * second.shearX + second.translateX;
        final float f = first.translateX * second.shearY + first.translateY * second.scaleY + second.translateY;
        this.scaleX = a;
        this.shearY = b;
        this.shearX = c;
        this.scaleY = d;
        this.translateX = e;
        this.translateY = f;
    }
}
