package app.gif.tree;

import app.graphics.text.Matrix2;
import app.wmf.model.DoublePoint;

/**
 * Node with a state point and one child point, created in the constructor.
 */
public class ChildNode extends GifNode {

    private DoublePoint child;

    public ChildNode() {
        child = new DoublePoint();
    }

    @Override
    public GifNode copy() {

        ChildNode result;
        result = new ChildNode();

        // The copy keeps the points its constructor made and only takes over their values.
        result.copyStateTo(getState());
        result.copyChildTo(child);

        return result;
    }

    @Override
    public void accept(Matrix2 visitor) {

        DoublePoint node0;

        // State is transformed before the child.
        state.transform(visitor);

        node0 = getChild();
        node0.transform(visitor);
    }

    // Copies the given point into the child.
    public final void copyChildTo(DoublePoint dstNode) {
        dstNode.copyTo(child);
    }

    public final DoublePoint getChild() {
        return child;
    }

    /**
     * Sets the second point (the child) to a copy of the given one.
     */
    public final void setSecond(DoublePoint point) {
        copyChildTo(point);
    }

}
