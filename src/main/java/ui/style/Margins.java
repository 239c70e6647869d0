/*
 * Mutable holder of six floats: four edge values plus spread and rotation. It has setters for all
 * six, getters for all but rotation, and copy, which returns a new instance with every value
 * carried over.
 */
package ui.style;

public final class Margins{

    private float top,left,right,bottom, spread, rotation;


    public final void setTop(float top) {
        this.top = top;
    }

    public final void setLeft(float left) {
        this.left = left;
    }

    public final Margins copy() {
        // All six fields are copied, rotation included, so a copy keeps a value that no getter
        // exposes.
        Margins margins = new Margins();
        margins.left = left;
        margins.right = right;
        margins.top = top;
        margins.bottom = bottom;
        margins.spread = spread;
        margins.rotation = rotation;
        return margins;
    }

    public final void setRight(float right) {
        this.right = right;
    }

    public final void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final void setSpread(float spread) {
        this.spread = spread;
    }

    public final float getTop() {
        return top;
    }

    public final float getSpread() {
        return spread;
    }

    public final float getRight() {
        return right;
    }

    public final float getLeft() {
        return left;
    }

    public final float getBottom() {
        return bottom;
    }
}
