package sim.entity.node;

import lib.common.geometry.FloatRectangle;

public abstract class Body extends Entity2 {

    /**
     * Nothing keeps x and y in step with shape.
     */
    private double x;
    private double y;
    /**
     * Copied on set and get, so outside edits never reach it; setShape(null) throws
     * NullPointerException.
     */
    private FloatRectangle shape = new FloatRectangle();

    public final void setX(double x) {
        this.x = x;
    }

    public final double getX() {
        return x;
    }

    public final void setY(double y) {
        this.y = y;
    }

    public final FloatRectangle getShape() {
        return shape.copy();
    }

    public final void setShape(FloatRectangle shape) {
        this.shape = shape.copy();
    }

    public final double getY() {
        return y;
    }

    /**
     * The body's extent along x, as Renderer reads it.
     */
    public final double getParent6() {
        return getX();
    }

    /**
     * The body's extent along y, as Renderer reads it.
     */
    public final double getReader() {
        return getY();
    }
}
