/*
 * Mutable value holding seven float measures and a visibility flag, with toString delegating to
 * Describer. Each setter writes only its own field. Setting left and width never changes right,
 * and no setter checks ranges or consistency.
 */
package xmp.model;

import lib.common.internal.imaging.Describer;

public class XmpDimensions implements XmpValue {
    /**
     * Width and height are stored separately rather than derived from the edges; for example, left
     * 10 and right 30 leave width at 0 until it is set.
     */
    private float left, top, right, bottom, width, height, depth;
    private boolean visible;
    public final boolean isVisible() { return visible; }
    public final float getLeft() { return left; }
    public final void setRight(float right) { this.right = right; }
    public final void setVisible(boolean visible) { this.visible = visible; }
    public final void setHeight(float height) { this.height = height; }
    public final float getRight() { return right; }
    public final float getTop() { return top; }
    public final float getHeight() { return height; }
    public final void setWidth(float width) { this.width = width; }
    public final void setLeft(float left) { this.left = left; }
    public final void setBottom(float bottom) { this.bottom = bottom; }
    public final float getWidth() { return width; }
    public final float getDepth() { return depth; }
    public final void setDepth(float depth) { this.depth = depth; }
    public final float getBottom() { return bottom; }
    public final void setTop(float top) { this.top = top; }
    @Override
    public String toString(){ return Describer.describe(this); }

}
