/*
 * Builds a BlockWriter that lists the child regions of the PlayerState found at a given index in
 * the source converter's object state. A SizedTable carries the chapter's bounds and child count
 * in mode 1. It fills one rectangle slot per child, in child order.
 */
package app.color.input;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.model.Grid;
import lib.common.model.PlayerState;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.DynamicArray;
import codec.state.BlockWriter;
import codec.state.SizedTable;

public final class SegmentSequenceFactory {
    /**
     * Returns null when the object table entry at ix is not a region.
     */
    public static BlockWriter createSequence(int ix, ColorSource source) {
        PlayerState chapter = TypeUtil.tryCast(
                source.getConverter().getState().getObject(ix), PlayerState.class);
        if (chapter == null) return null;

        int regionCount = chapter.getChildren().length;
        SizedTable options = new SizedTable();
        options.setInventory(chapter.getBounds());
        options.setCount(regionCount);
        options.setMode(1);

        BlockWriter result = new BlockWriter();
        result.setWriter(options);

        // Has one slot per child; a slot stays null when its child has no points.
        IntRectangle[] regions = (IntRectangle[]) DynamicArray.unwrap(
                DynamicArray.createInstance(TypeUtil.typeOf(IntRectangle.class), regionCount));
        result.setRegions(regions);

        int index = 0;
        for (Grid seg : chapter.getChildren()) {
            Point2[] points = seg.getPoints();
            // Uses only the first point: x is its X, y is the child's top, width is its Y minus
            // its X, and height is getWidth() minus getTop(). For example, point (10, 30), top 5
            // and getWidth() 20 give the rectangle (10, 5, 20, 15).
            if (points.length > 0)
                regions[index] = new IntRectangle(points[0].getX(), seg.getTop(),
                        points[0].getY() - points[0].getX(),
                        seg.getWidth() - seg.getTop());
            // Advances even for skipped children, so regions[i] always matches the i-th child.
            index++;
        }

        return result;
    }
}
