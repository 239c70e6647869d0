/*
 * Holds one spline node: its x coordinate, the function value there, and the slope,
 * second-derivative and third-derivative coefficients that Spline.build fills in and
 * Spline.interpolate reads. The copy, clone, cloneValue and accept methods all go through copyTo,
 * which copies the five fields one at a time.
 */
package app.spline;

import app.dex.util.access.ValueBase;

public class HeaderInfo extends ValueBase<HeaderInfo> implements Cloneable {
    public double value;
    public double slope;
    public double secondDeriv;
    public double cubic;
    public double x;

    @Override
    public void accept(Object other) {
        copyTo((HeaderInfo) other);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof HeaderInfo)) return false;

        HeaderInfo that = (HeaderInfo) other;

        return that.value == value && that.slope == slope && that.secondDeriv == secondDeriv && that.cubic == cubic && that.x == x;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    public HeaderInfo copy() {
        HeaderInfo tmp = new HeaderInfo();

        copyTo(tmp);

        return tmp;
    }

    /**
     * Copies field by field into the target; accept passes its argument here, so accept writes
     * into the other object and leaves this one unchanged.
     */
    public void copyTo(HeaderInfo target) {
        target.value = value;
        target.slope = slope;
        target.secondDeriv = secondDeriv;
        target.cubic = cubic;
        target.x = x;
    }
}
