package lib.common.model;

import lib.common.geometry.IntRectangle;

/** Stores a rectangle. */
public class StateHolder extends BaseValue {

    private IntRectangle state;

    /**
     * The rectangle is copied on every set and get, so the stored one is never shared; a null
     * argument fails on copy().
     */
    public StateHolder() {
        super();
        state = new IntRectangle();
    }

    public final void setState(IntRectangle rect) {
        state = rect.copy();
    }

    public final IntRectangle getState() {
        return state.copy();
    }

    // The same rectangle under the names the record codecs and renderers use; each copies, as
    // getState and setState do.

    public final IntRectangle getThird() {
        return getState();
    }

    public final void setThird(IntRectangle rect) {
        setState(rect);
    }

    public final IntRectangle getRect() {
        return getState();
    }

    public final IntRectangle getArea() {
        return getState();
    }

    public final void setArea(IntRectangle rect) {
        setState(rect);
    }

    public final IntRectangle getRegion() {
        return getState();
    }
}
