/*
 * Mutable rectangle with six independent float fields and a toString that delegates to Describer.
 * Right and bottom are not computed from left plus width or top plus height. Each value must be
 * set on its own.
 */
package xmp.model;

import lib.common.internal.imaging.Describer;

public class XmpRectangle implements XmpValue {
    private float left, top, width, height, right, bottom;
    public final float getLeft() { return left; }
    public final float getWidth() { return width; }
    public final void setBottom(float bottom) { this.bottom = bottom; }
    public final float getBottom() { return bottom; }
    public final float getRight() { return right; }
    public final float getTop() { return top; }
    public final void setTop(float top) { this.top = top; }
    public final void setLeft(float left) { this.left = left; }
    public final void setRight(float right) { this.right = right; }
    public final void setHeight(float height) { this.height = height; }
    public final float getHeight() { return height; }
    public final void setWidth(float width) { this.width = width; }
    @Override
    public String toString(){ return Describer.describe(this); }
}
