/*
 * A node that does nothing: copy returns a fresh node without this node's state, and accept
 * ignores the visitor.
 */
package app.gif.tree;

import app.graphics.text.Matrix2;

public class EmptyNode extends GifNode {

    @Override
    public GifNode copy() {
        return new EmptyNode();
    }

    @Override
    public void accept(Matrix2 visitor) {
    }

}
