/*
 * Represents a mutable float 2D point. copy, clone, cloneValue and accept all duplicate the
 * coordinates through copyTo, and equality needs matching coordinates and the same runtime class.
 */
package app.geom2;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import flags.HeaderInfo;

@HeaderInfo()
public class PointF extends ValueBase<PointF> {
    private static final PointF DEFAULT = new PointF();
    private float x;
    private float y;

    public PointF() {
    }

    public PointF(float x, float y) {

        this.x = x;
        this.y = y;
    }

    @Override
    public void accept(Object visitor) {
        copyTo((PointF) visitor);
    }

    public PointF copy() {
        PointF l = new PointF();
        copyTo( l);
        return l;
    }

    public float getY() {
        return y;
    }

    public void setY(float value) {
        y = value;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PointF)) {
            return false;
        } else {
            PointF l = (PointF) (obj);
            // The class check makes a subclass instance unequal to a plain PointF with the same
            // coordinates, even though the instanceof test accepts it.
            return ((l.getX() == getX()) && (l.getY() == getY())) && (ObjectChecks.classOf(l).equals(ObjectChecks.classOf(this)));
        }
    }

    @Override
    public int hashCode() {
        // Both coordinates are truncated to int; x fills the upper 16 bits and the low 16 bits of
        // y fill the rest. For example, (1.9, 2.5) and (1.2, 2.1) both give 65538.
        return ((int) (x) << 16) |
                (((int) (y)) & (((1 << 16) - 1)));
    }

    public float getX() {
        return x;
    }

    @Override
    public String toString() {
        return Blending.format(CultureInfo.getInvariant(), "{{X={0}, Y={1}}}", getX(), getY());
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    public void setX(float value) {
        x = value;
    }

    public void copyTo(PointF l) {
        l.x = x;
        l.y = y;
    }
}
