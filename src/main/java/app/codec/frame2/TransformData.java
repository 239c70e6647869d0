/*
 * Node holding two floats, an int tier, an array of GlyphTable parts and a rectangle, each with
 * its own accessor and no cross-field rules; the no-argument constructor passes 96 upward.
 */
package app.codec.frame2;

import codec.state.GlyphTable;
import lib.common.geometry.IntRectangle;

public final class TransformData
        extends AbstractNode {

    /**
     * Both floats start at 0.0f, and setWeight and setHeight accept any float value, including NaN
     * and the infinities.
     */
    private float weight;
    private int tier;
    /**
     * Null until setParts runs; the setter keeps the caller's array itself, so edits made through
     * that reference also appear in getParts.
     */
    private GlyphTable[] parts;
    private float height;
    private IntRectangle bag = new IntRectangle();

    public TransformData() {
        super(96);
    }

    public TransformData(BaseNode2 n) {
        super(n);
    }

    public final float getHeight() {
        return height;
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }

    public final IntRectangle getBag() {
        return bag;
    }

    /**
     * A null argument throws a NullPointerException; the rectangle that getBag returns is always
     * this one instance, passed to copyTo as the target.
     */
    public final void applyBag(IntRectangle i) {
        i.copyTo(bag);
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final GlyphTable[] getParts() {
        return parts;
    }

    public final int getTier() {
        return tier;
    }

    public final void setTier(final int v) {
        tier = v;
    }

    public final void setParts(GlyphTable[] parts) {
        this.parts = parts;
    }

    public final float getWeight() {
        return weight;
    }

}
