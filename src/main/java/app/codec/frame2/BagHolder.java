/*
 * Node holding a single rectangle; the no-argument constructor passes 43 upward, and the other
 * constructor builds from an existing BaseNode2.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

public final class BagHolder
        extends AbstractNode {

    private IntRectangle bag = new IntRectangle();

    public BagHolder() {
        super(43);
    }

    public BagHolder(BaseNode2 n) {
        super(n);
    }

    public final void applyBag(IntRectangle i) {
        i.copyTo(bag);
    }

    public final IntRectangle getBag() {
        return bag;
    }

}
