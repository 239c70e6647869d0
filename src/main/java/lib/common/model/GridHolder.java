/*
 * Plain holder for a point grid, a size array and a row count. The setters store the given arrays
 * as they are, so later changes made by the caller show through the getters. The row count is set
 * on its own and is not derived from the arrays.
 */
package lib.common.model;

import lib.common.geometry.Point2;

/** Holds a two-dimensional array of points, an int array and a row value. */
public class GridHolder extends BaseValue {

    private int[] sizes;
    private int rows;
    private Point2[][] nodes;

    public GridHolder() {
        super();
    }

    public final void setNodes(Point2[][] n) {
        nodes = n;
    }

    public final int getRows() {
        return rows;
    }

    public final Point2[][] getNodes() {
        return nodes;
    }

    public final void setSizes(int[] szs) {
        sizes = szs;
    }

    public final void setRows(int numRows) {
        rows = numRows;
    }

    public final int[] getSizes() {
        return sizes;
    }
}
