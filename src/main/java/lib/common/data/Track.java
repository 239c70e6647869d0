/*
 * Mutable holder of int layer index, width, height, depth and origin x and y, float opacity and
 * rotation, and references to a Bounds parent, a FloatList matrix, a FloatArrayData transform, a
 * LinkHolder paint and a TargetHolder clip shape. Setters store values as given and getters return
 * them unchanged, with no checks across fields.
 */
package lib.common.data;

import lib.common.geometry.Bounds;

public final class Track extends Value {
    private int layerIndex;
    /**
     * Null until setParent runs, as are matrix, paint, transform and clipShape until their setters
     * run.
     */
    private Bounds parent;
    private FloatList matrix;
    private int width;
    /**
     * Defaults to 0.0f, and setOpacity applies no clamp.
     */
    private float opacity;
    private int height;
    private float rotation;
    private LinkHolder paint;
    /**
     * Set independently of matrix, and nothing in this class keeps the two consistent.
     */
    private FloatArrayData transform;
    private int depth;
    private TargetHolder clipShape;
    /**
     * originX and originY are separate ints, each written only by its own setter.
     */
    private int originX;
    private int originY;

    public final void setOriginX(int n) {
        this.originX = n;
    }

    public final TargetHolder getClipShape() {
        return this.clipShape;
    }

    public final int getLayerIndex() {
        return this.layerIndex;
    }

    public final void setParent(Bounds parent) {
        this.parent = parent;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final void setClipShape(TargetHolder clipShape) {
        this.clipShape = clipShape;
    }

    public final void setWidth(int n) {
        this.width = n;
    }

    public final int getOriginX() {
        return this.originX;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final void setPaint(LinkHolder paint) {
        this.paint = paint;
    }

    public final void setLayerIndex(int n) {
        this.layerIndex = n;
    }

    public final FloatList getMatrix() {
        return this.matrix;
    }

    public final LinkHolder getPaint() {
        return this.paint;
    }

    public final Bounds getParent() {
        return this.parent;
    }

    public final void setOpacity(float f) {
        this.opacity = f;
    }

    public final int getOriginY() {
        return this.originY;
    }

    public final void setDepth(int n) {
        this.depth = n;
    }

    public final FloatArrayData getTransform() {
        return this.transform;
    }

    public final void setMatrix(FloatList matrix) {
        this.matrix = matrix;
    }

    public final void setTransform(FloatArrayData transform) {
        this.transform = transform;
    }

    public final void setHeight(int n) {
        this.height = n;
    }

    public final void setOriginY(int n) {
        this.originY = n;
    }

    public final void setRotation(float f) {
        this.rotation = f;
    }
}
