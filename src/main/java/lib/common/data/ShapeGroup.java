package lib.common.data;

public final class ShapeGroup extends Element3 {
    private Link[] shapes;

    /**
     * Keeps the caller's array itself, so later changes to that array show through getShapes.
     */
    public final void setShapes(Link[] shapes) {
        this.shapes = shapes;
    }

    public final Link[] getShapes() {
        return this.shapes;
    }

    /**
     * The record's signature, the one getState returns.
     */
    public final Signature getHeader() {
        return this.getState();
    }

    public final void setHeader(Signature value) {
        this.setState(value);
    }
}
