/*
 * A node with only the base state point. copy duplicates that point into a new node, and accept
 * transforms it with the visitor.
 */
package app.gif.tree;

import app.graphics.text.Matrix2;

public class PlainNode extends GifNode {

    @Override
    public GifNode copy() {

        GifNode result;
        result = new PlainNode();

        result.copyStateTo(getState());

        return result;
    }

    @Override
    public void accept(Matrix2 visitor) {
        state.transform(visitor);
    }

}
