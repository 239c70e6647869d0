package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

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
}
