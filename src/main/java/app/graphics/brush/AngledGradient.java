/*
 * Holds the geometry shared by angled gradient brushes: a bounding rectangle, an angle, and
 * flipped and repeating flags. Each constructor first settles the bounds, through normalizeBounds
 * wherever a rectangle is supplied. It then derives a matrix from those bounds with
 * computeTransform and passes it to setMatrix, which also marks the shader dirty. The setters
 * afterwards only store values, and none of them recompute the matrix.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import app.exceptions.ArgumentRangeException;
import app.graphics.geom.AxialGradientPaint;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.PointF;

@Marker
public abstract class AngledGradient extends ShaderBase {
    private boolean flipped;
    private FloatRectangle bounds = new FloatRectangle();
    private float angle;
    private boolean repeating;

    // Builds the transform of a gradient running from the bottom-left to the top-right corner.
    private static Bounds computeTransform(FloatRectangle bounds) {
        float sX = bounds.getX();
        float eX = bounds.getX() + bounds.getWidth();
        float sY = bounds.getY();
        float eY = bounds.getY() + bounds.getHeight();

        // For bounds (0, 0, 1, 1) the line runs from (0, 1) to (1, 0); both colours passed below
        // are identical, so only these two points vary with the bounds.
        PointF start = new PointF(sX, eY);
        PointF end = new PointF(eX, sY);

        AxialGradientPaint map = new AxialGradientPaint(start, end,
            ArgbColor.systemText(), ArgbColor.systemText());

        // Only the first six entries of the transform's float array are copied into the Bounds, in
        // order.
        float[] matrixValues = map.getGradientTransform().toFloatArray();
        return new Bounds(matrixValues[0], matrixValues[1], matrixValues[2],
                matrixValues[3], matrixValues[4], matrixValues[5]);
    }

    /**
     * Uses a unit rectangle at the origin with a 45 degree angle; flipped and repeating keep their
     * false defaults.
     */
    protected AngledGradient() {
        FloatRectangle defaultBounds = new FloatRectangle(0.0f, 0.0f, 1.0f, 1.0f);
        this.angle = 45.0f;

        this.bounds = defaultBounds;
        Bounds transform = computeTransform(defaultBounds);
        this.setMatrix(transform);
    }

    protected AngledGradient(Point3 start, Point3 end) {
        // Only exactly equal points are rejected; points that share one coordinate pass, and any
        // zero width or height in the resulting rectangle is then widened to 1 by normalizeBounds.
        if (start.getX() == end.getX() && start.getY() == end.getY()) {
            throw new ArgumentRangeException("point1 and point2 should be different.");
        }

        FloatRectangle bounds = FloatRectangle.fromPoints(start, end);
        this.normalizeBounds(bounds);

        // The angle depends on which corner of the bounds the start point lies in.
        if (start.getX() == this.bounds.getX()) {
            // A start on the rectangle's origin gives 45 and the same X with the other Y gives
            // 315, while the other X gives 135 or 225; with the rectangle at (0, 0), start (4, 0)
            // and end (0, 2) yield 135.
            this.angle = start.getY() == this.bounds.getY() ? 45.0f : 315.0f;
        } else {
            this.angle = start.getY() == this.bounds.getY() ? 135.0f : 225.0f;
        }

        Bounds transform = computeTransform(this.bounds);
        this.setMatrix(transform);
    }

    /**
     * The angle is stored without any range check, and the third argument becomes the repeating
     * flag as given.
     */
    protected AngledGradient(FloatRectangle bounds, float angle, boolean repeating) {
        this.normalizeBounds(bounds);
        this.angle = angle;
        this.repeating = repeating;

        Bounds transform = computeTransform(this.bounds);
        this.setMatrix(transform);
    }

    /**
     * Replaces a zero width or height with 1 on the passed rectangle itself, so the caller's
     * object is changed, then copies it into the brush's own rectangle; for example (5, 5, 0, 3)
     * becomes (5, 5, 1, 3).
     */
    private void normalizeBounds(FloatRectangle bounds) {
        if (bounds.getWidth() == 0) {
            bounds.setWidth(1.0f);
        }
        if (bounds.getHeight() == 0) {
            bounds.setHeight(1.0f);
        }
        bounds.copyTo(this.bounds);
    }

    /**
     * Returns the internal rectangle, not a copy, so changes made to it show up in the brush.
     */
    public final FloatRectangle getBounds() {
        return this.bounds;
    }

    public final boolean isFlipped() {
        return this.flipped;
    }

    public final float getAngle() {
        return this.angle;
    }

    public final void setAngle(float value) {
        this.angle = value;
    }

    public final void setFlipped(boolean value) {
        this.flipped = value;
    }

    public final void setRepeating(boolean value) {
        this.repeating = value;
    }

    public final boolean isRepeating() {
        return this.repeating;
    }

    /**
     * Normalizes the value and copies it into the stored bounds; the matrix set at construction
     * stays as it was.
     */
    public final void setBounds(FloatRectangle value) {
        this.normalizeBounds(value);
    }
}
