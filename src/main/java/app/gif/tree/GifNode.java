package app.gif.tree;

import app.graphics.text.Matrix2;
import app.wmf.model.DoublePoint;

/**
 * Base node: every node owns a state point created here, and subclasses transform it in accept.
 */
public abstract class GifNode {

    protected DoublePoint state;

    public GifNode() {
        state = new DoublePoint();
    }

    // Copies the given point into this node's state.
    public final void copyStateTo(DoublePoint dstNode) {
        dstNode.copyTo(state);
    }

    public abstract GifNode copy();

    public abstract void accept(Matrix2 visitor);

    public final DoublePoint getState() {
        return state;
    }

    /**
     * The node's point, as getState().
     */
    public final DoublePoint getValue() {
        return state;
    }

    /**
     * Sets the node's point to a copy of the given one.
     */
    public final void setPoint(DoublePoint point) {
        copyStateTo(point);
    }

}
