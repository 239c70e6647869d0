/*
 * Flattens a composite glyph into a single SimpleGlyph the first time getTable is called. Each
 * component's points are passed through that component's AffineMatrix and appended, and its end
 * point indices are shifted by the number of points already merged. The merged result replaces the
 * table field, and every later call returns it. Double-checked locking on pendingLocation and lock
 * makes the merge run once. Every component's table must be a SimpleGlyph, or the casts throw
 * ClassCastException. copyGlyph builds a plain FontGlyph that shares this glyph's PointSink
 * objects.
 */
package font.opentype.table;

import java.util.Iterator;
import app.array.SystemArray;

public class BlockContext extends FontGlyph {
    /**
     * Volatile so that a reader outside the lock that sees true also sees the merged table, which
     * is assigned before this flag is set.
     */
    private volatile boolean pendingLocation = false;

    @Override
    final void setTable(TableFactory table) {
        // Does not reset pendingLocation. A table set before the first getTable is overwritten by
        // the merge, and one set afterwards is returned unchanged.
        this.table = table;
    }

    private Object lock = new Object();

    @Override
    final TableFactory getTable() {
        if (!pendingLocation) {
            synchronized (lock) {
                if (!pendingLocation) {
                    // The first pass only sizes the merged arrays. For example, components with 4
                    // and 3 points give arrays of length 7.
                    int totalPointCount = 0;
                    int totalInstructionsLength = 0;
                    Iterator iterator = getComponents().iterator();
                    TablePair info;
                    while (iterator.hasNext()) {
                        info = (TablePair) iterator.next();
                        totalPointCount += ((SimpleGlyph) info.getFirst().getTable()).pointCount;
                        totalInstructionsLength += ((SimpleGlyph) info.getFirst().getTable()).instructionLength;
                    }

                    SimpleGlyph retCont = SimpleGlyph.create();
                    retCont.xCoords = new double[totalPointCount];
                    retCont.yCoords = new double[totalPointCount];
                    retCont.onCurveFlags = new byte[totalPointCount];
                    retCont.marked = new boolean[totalPointCount];
                    retCont.selected = new boolean[totalPointCount];
                    // endPoints gets one slot per unit of instructionLength summed over all
                    // components, which matches the per-component copy bound below.
                    retCont.endPoints = new int[totalInstructionsLength];
                    // The second pass walks the same component list again, so both passes must see
                    // the components in the same order.
                    iterator = getComponents().iterator();

                    while (iterator.hasNext()) {
                        info = (TablePair) iterator.next();
                        AffineMatrix transform = info.getSecond();
                        SimpleGlyph glyph = (SimpleGlyph) info.getFirst().getTable();
                        int j = 0;

                        int m;
                        for (m = glyph.pointCount; j < m; ++j) {
                            // Fresh one-element arrays act as out parameters that receive the
                            // transformed coordinates.
                            double[] nX = new double[]{0.0D};
                            double[] nY = new double[]{0.0D};
                            transform.transformPoint(glyph.xCoords[j], glyph.yCoords[j], nX, nY);
                            // retCont.pointCount is the write offset for this component. It grows
                            // only after the component is fully copied.
                            retCont.xCoords[retCont.pointCount + j] = nX[0];
                            retCont.yCoords[retCont.pointCount + j] = nY[0];
                            retCont.onCurveFlags[retCont.pointCount + j] = glyph.onCurveFlags[j];
                            retCont.marked[retCont.pointCount + j] = glyph.marked[j];
                            retCont.selected[retCont.pointCount + j] = glyph.selected[j];
                        }

                        // End point indices are shifted by the points already merged
                        int endPointCount = Math.min(SystemArray.asVector(glyph.endPoints).getLength(), glyph.instructionLength);
                        // The count is capped by both the array length and instructionLength. Each
                        // end point is read as unsigned 16-bit and offset by the points merged so
                        // far. For example, end point 2 of a component that follows 4 points
                        // becomes 6.
                        for (j = 0; j < endPointCount; ++j) {
                            m = retCont.instructionLength + j;
                            retCont.endPoints[m] = retCont.pointCount + (glyph.endPoints[j] & '\uffff');
                        }

                        // Both counters advance only after the copies, so the offsets used above
                        // mark the start of this component.
                        retCont.pointCount += glyph.pointCount;
                        retCont.instructionLength += glyph.instructionLength;
                    }

                    // The table is assigned before the flag is set, which keeps the unlocked fast
                    // path correct.
                    table = retCont;
                    pendingLocation = true;
                }
            }
        }

        return table;
    }

    private BaseHeader components = new BaseHeader();

    public BaseHeader getComponents() {
        return this.components;
    }

    /**
     * The new glyph gets the same PointSink objects, not copies. Components are not carried over.
     */
    public FontGlyph copyGlyph() {
        FontGlyph data = new FontGlyph();
        Iterator iterator = getMetrics().getState().iterator();

        while (iterator.hasNext()) {
            PointSink chunk = (PointSink) iterator.next();
            data.getMetrics().getState().add(chunk);
        }

        // Only minX, maxY, the bounding box, glyph index and origin are carried over to the copy.
        data.setMinX(getMinX());
        data.setMaxY(getMaxY());
        data.setBoundingBox(getBoundingBox());
        data.setGlyphIndex(getGlyphIndex());
        data.setOriginX(getOriginX());
        data.setOriginY(getOriginY());
        return data;
    }
}
