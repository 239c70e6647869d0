/*
 * Node pairing a two-dimensional Point2 grid with a rectangle; the grid starts as null until
 * setGrid runs, and the rectangle exists from construction.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

public final class Board
        extends AbstractNode {

    private Point2[][] grid;
    private IntRectangle bag = new IntRectangle();

    public Board() {
        super(7);
    }

    public Board(BaseNode2 n) {
        super(n);
    }

    public final IntRectangle getBag() {
        return bag;
    }

    /**
     * Keeps the caller's array itself, so later edits to it through either reference also show in
     * what getGrid returns.
     */
    public final void setGrid(Point2[][] grid) {
        this.grid = grid;
    }

    public final Point2[][] getGrid() {
        return grid;
    }

    public final void applyBag(IntRectangle i) {
        i.copyTo(bag);
    }

}
