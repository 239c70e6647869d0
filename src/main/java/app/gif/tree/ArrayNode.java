/*
 * A tree node that adds a mode value and an optional array of DoublePoint children to the base
 * state point. copy builds a new node holding the state, the mode and a copy of each child. accept
 * applies the visitor's transform to the state first and then to each child in order.
 */
package app.gif.tree;

import app.graphics.text.Matrix2;
import app.wmf.model.DoublePoint;

public class ArrayNode extends GifNode {

    private int mode;

    private DoublePoint[] children;

    public ArrayNode() {

    }

    @Override
    public GifNode copy() {

        DoublePoint[] dstChildren;
        DoublePoint[] srcChildren;
        ArrayNode result;

        result = new ArrayNode();

        // copyStateTo copies its argument into result's own state, so result receives this node's
        // state.
        result.copyStateTo(getState());

        result.setMode(mode);

        srcChildren = getChildren();
        // A null array stays null in the copy.
        if (srcChildren != null) {
            dstChildren = new DoublePoint[srcChildren.length];
            result.setChildren(dstChildren);

            dstChildren = result.getChildren();

            for (int i = 0; i < dstChildren.length; i++) {
                // Each element is copied with copy(), so the two nodes do not share child points.
                dstChildren[i] = srcChildren[i].copy();
            }
        }

        return result;
    }

    @Override
    public void accept(Matrix2 visitor) {

        DoublePoint node0;
        DoublePoint[] children;

        state.transform(visitor);

        children = getChildren();

        // Without children, only the state is transformed.
        if (children == null) {
            return;
        }

        for (int i = 0; i < children.length; i++) {
            node0 = children[i];
            node0.transform(visitor);
        }
    }

    public final void setMode(int xmode) {
        mode = xmode;
    }

    public final int getMode() {
        return mode;
    }

    public final DoublePoint[] getChildren() {
        return children;
    }

    public final void setChildren(DoublePoint[] xchildren) {
        children = xchildren;
    }
}
