/*
 * Node pairing an array of Point2 tiles with a rectangle; setBounds and setPoints are alternative
 * names that forward to applyBag and setTiles, so either path updates the same state.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

public final class TileGrid
        extends AbstractNode {

    private IntRectangle bag = new IntRectangle();
    private Point2[] tiles;

    public TileGrid() {
        super(3);
    }

    public TileGrid(BaseNode2 n) {
        super(n);
    }

    public final IntRectangle getBag() {
        return bag;
    }

    public final Point2[] getTiles() {
        return tiles;
    }

    /**
     * Stores the caller's array reference directly and accepts null, which getTiles then returns
     * as is.
     */
    public final void setTiles(Point2[] tiles) {
        this.tiles = tiles;
    }

    /**
     * The held rectangle is never reassigned, only passed to copyTo as the target; a null argument
     * throws a NullPointerException.
     */
    public final void applyBag(IntRectangle i) {
        i.copyTo(bag);
    }

    public final void setBounds(IntRectangle value) {
        applyBag(value);
    }

    public final void setPoints(Point2[] value) {
        setTiles(value);
    }
}
