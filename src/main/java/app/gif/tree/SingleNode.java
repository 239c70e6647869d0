/*
 * A node with only the base state point. copy copies that point into a new node, and accept
 * applies the visitor's transform to it.
 */
package app.gif.tree;

import app.graphics.text.Matrix2;

public class SingleNode extends GifNode {

    @Override
    public GifNode copy() {

        GifNode result;
        result = new SingleNode();

        result.copyStateTo(getState());

        return result;
    }

    @Override
    public void accept(Matrix2 visitor) {
        state.transform(visitor);
    }
}
