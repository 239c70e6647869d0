package app.geom;

import java.awt.geom.Dimension2D;

/**
 * A width and height held as floats.
 */
public final class MutableDimension extends Dimension2D {
    private float width;
    private float height;

    public MutableDimension(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public double getWidth() {
        return this.width;
    }

    @Override
    public double getHeight() {
        return this.height;
    }

    @Override
    public void setSize(double width, double height) {
        this.width = (float) width;
        this.height = (float) height;
    }
}
