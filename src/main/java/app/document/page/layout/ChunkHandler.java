package app.document.page.layout;

import app.chart.model.GlyphGroup;
import app.graphics.geometry.ImageWarp;
import app.graphics.text.Matrix2;
import app.jpeg.convert.PathBuilder;

/**
 * The graphics state of EMF+ playback. The page transform (unit, offset and scale) is the base
 * path, the world transform the appended path, and the clip is the paint (a region) or the path
 * source (a path). getMatrix gives the world transform followed by the page transform.
 */
public class ChunkHandler extends PathBuilder {
    private int unit;
    private float offsetX;
    private float offsetY;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;

    public ChunkHandler(Notifier listener) {
        super(listener);
    }

    /**
     * Device units per page unit, for a 96 dpi device: world, display and pixel units are device
     * units; 3 point, 4 inch, 5 document (1/300 inch), 6 millimeter.
     */
    private static float unitFactor(int unit) {
        switch (unit) {
            case 3:
                return 96.0F / 72.0F;
            case 4:
                return 96.0F;
            case 5:
                return 96.0F / 300.0F;
            case 6:
                return 96.0F / 25.4F;
            default:
                return 1.0F;
        }
    }

    /**
     * The page transform: points are scaled (and converted from the page unit) first, then moved
     * by the offset.
     */
    @Override
    protected Matrix2 createBasePath() {
        Matrix2 matrix = new Matrix2();
        matrix.translate(offsetX, offsetY, 0);
        float factor = unitFactor(unit);
        matrix.scale(scaleX * factor, scaleY * factor, 0);
        return matrix;
    }

    /**
     * Sets the page transform; the combined matrix is rebuilt on the next getMatrix.
     */
    public void configure(int unit, float offsetX, float offsetY, float scaleX, float scaleY) {
        this.unit = unit;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        clearBasePath();
    }

    /**
     * Sets the page transform, as configure does (SetPageTransform).
     */
    public void setTransform(int unit, float offsetX, float offsetY, float scaleX, float scaleY) {
        configure(unit, offsetX, offsetY, scaleX, scaleY);
    }

    /**
     * World and page transform combined; each call gives a new copy.
     */
    public Matrix2 getMatrix() {
        return getTransform();
    }

    /**
     * Replaces the world transform (SetWorldTransform).
     */
    public void setMatrix(Matrix2 matrix) {
        setAppendPath(matrix);
    }

    /**
     * Resets the world transform to identity (ResetWorldTransform); page transform and clip stay.
     */
    @Override
    public void reset() {
        clearPaths();
    }

    /**
     * Multiplies the world transform by matrix in the given order (MultiplyWorldTransform).
     */
    public void setClip(Matrix2 matrix, int order) {
        addPath(matrix, order);
    }

    /**
     * Translates the world transform; append puts the translation after it (TranslateWorldTransform).
     */
    public void setBounds(float dx, float dy, boolean append) {
        lineTo(dx, dy, append);
    }

    /**
     * Scales the world transform; append puts the scale after it (ScaleWorldTransform).
     */
    public void setSpacing(float sx, float sy, boolean append) {
        quadTo(sx, sy, append);
    }

    /**
     * Rotates the world transform; append puts the rotation after it (RotateWorldTransform).
     */
    public void setAlpha(float angle, boolean append) {
        arcTo(angle, append);
    }

    /**
     * Sets the clip region; null removes the clip (ResetClip).
     */
    public void setShadow(ImageWarp region) {
        setPaint(region);
    }

    /**
     * Whether the clip is held as a region.
     */
    public boolean hasBrush() {
        return !hasNoPaint();
    }

    /**
     * Whether the clip is held as a path.
     */
    public boolean hasPending() {
        return !hasNoPathSource();
    }

    /**
     * The clip as a path, null when there is no clip.
     */
    public GlyphGroup getAction() {
        return getPathSource();
    }

    /**
     * The clip as a path, as getAction gives it.
     */
    public GlyphGroup getGroup() {
        return getPathSource();
    }

    /**
     * Sets the clip path.
     */
    public void setGroup(GlyphGroup clip) {
        setPathSource(clip);
    }
}
