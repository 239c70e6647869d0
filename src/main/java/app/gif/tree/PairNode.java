package app.gif.tree;

import app.graphics.text.Matrix2;
import app.wmf.model.DoublePoint;

/**
 * Node with a state point plus exactly two child points, all created up front and never null after
 * construction.
 */
public class PairNode extends GifNode {

    private DoublePoint firstChild;

    private DoublePoint secondChild;

    public PairNode() {
        firstChild = new DoublePoint();
        secondChild = new DoublePoint();
    }

    @Override
    public GifNode copy() {

        PairNode result;
        result = new PairNode();

        // The copy keeps the points its constructor made and only takes over their values.
        result.copyStateTo(getState());
        result.copyFirstChildTo(firstChild);
        result.copySecondChildTo(secondChild);

        return result;
    }

    @Override
    public void accept(Matrix2 visitor) {

        DoublePoint node0;

        // Order is state, first child, second child.
        state.transform(visitor);

        node0 = getFirstChild();
        node0.transform(visitor);

        node0 = getSecondChild();
        node0.transform(visitor);
    }

    // Copies the given point into the first child.
    public final void copyFirstChildTo(DoublePoint dstNode) {
        dstNode.copyTo(firstChild);
    }

    /**
     * Returns the live point, so changes to it change this node.
     */
    public final DoublePoint getSecondChild() {
        return secondChild;
    }

    // Copies the given point into the second child.
    public final void copySecondChildTo(DoublePoint dstNode) {
        dstNode.copyTo(secondChild);
    }

    public final DoublePoint getFirstChild() {
        return firstChild;
    }

    /**
     * Sets the second point (the first child) to a copy of the given one.
     */
    public final void setSecond(DoublePoint point) {
        copyFirstChildTo(point);
    }

    /**
     * Sets the third point (the second child) to a copy of the given one.
     */
    public final void setThird(DoublePoint point) {
        copySecondChildTo(point);
    }

}
