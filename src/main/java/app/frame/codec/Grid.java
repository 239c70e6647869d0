/*
 * Holds an int cell matrix and a long id array by reference; both are null until set.
 */
package app.frame.codec;

public class Grid {
    private int[][] cells = null;
    private long[] ids = null;

    public int[][] getCells() {
        return this.cells;
    }

    public void setIds(long[] lArray) {
        this.ids = lArray;
    }

    public void setCells(int[][] nArrayArray) {
        this.cells = nArrayArray;
    }
}
