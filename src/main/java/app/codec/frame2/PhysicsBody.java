/*
 * Record holding mass, drag and a rectangle; the only constructor takes an existing BaseNode2, so
 * every instance is derived from one.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

public final class PhysicsBody
        extends TypedRecord {

    private int mass;
    private int drag;
    private IntRectangle bag = new IntRectangle();

    public PhysicsBody(BaseNode2 n) {
        super(n);
    }

    /**
     * A null argument throws a NullPointerException; the held rectangle is never replaced and is
     * only passed to copyTo as the target.
     */
    public final void applyBag(IntRectangle i) {
        i.copyTo(bag);
    }

    public final int getMass() {
        return mass;
    }

    public final void setDrag(final int v) {
        drag = v;
    }

    public final int getDrag() {
        return drag;
    }

    public final void setMass(final int v) {
        mass = v;
    }

}
