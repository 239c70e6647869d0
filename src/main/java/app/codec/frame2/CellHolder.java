/*
 * Layout node holding one Point2 cell, created with the object; applyCell hands it to copyTo as
 * the target, and getCell returns that same instance.
 */
package app.codec.frame2;

import lib.common.geometry.Point2;

public final class CellHolder
        extends LayoutBase {

    private Point2 cell = new Point2();

    public CellHolder() {
        super(10);
    }

    public CellHolder(BaseNode2 n) {
        super(n);
    }

    public final void applyCell(Point2 p) {
        p.copyTo(cell);
    }

    public final Point2 getCell() {
        return cell;
    }

}
