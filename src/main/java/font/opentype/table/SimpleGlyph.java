/*
 * Holds one glyph outline as per-point arrays (coordinates, flags, mark and selection state), with
 * contour end indices and instruction bytes, and turns it into path entries or a deep copy. toPath
 * walks each contour in turn. It emits a start point, then a single point for each standalone
 * on-curve point, or Triangle entries for each run of off-curve points. Each Triangle carries
 * cubic control points derived from the quadratic ones, and each contour ends with a closing entry
 * back at its start. The create factory leaves every array null, so the arrays must be assigned
 * before toPath or produce.
 */
package font.opentype.table;

import app.array.ArrayCopier;
import app.array.SystemArray;
import app.array.Producer;

final class SimpleGlyph extends TableFactory implements Producer {
    /**
     * Bit 0 marks an on-curve point; toPath clears every other bit of the first pointCount entries
     * in place.
     */
    public byte[] onCurveFlags;
    public int instructionLength;
    /**
     * Holds the index of the last point of each contour, read as an unsigned 16-bit value; a
     * contour spans from the previous end plus one to this index.
     */
    public int[] endPoints;
    public double[] xCoords;
    /**
     * The number of flag entries toPath masks, so it must not exceed onCurveFlags.length.
     */
    public int pointCount;
    public boolean[] selected;
    public byte[] instructions;
    public boolean[] marked;
    public double[] yCoords;

    private SimpleGlyph() {
    }

    /**
     * Zero-length arrays instead of null let toPath add nothing beyond the base path and let
     * produce copy the glyph.
     */
    public static SimpleGlyph createEmpty() {
        SimpleGlyph glyph = new SimpleGlyph();
        glyph.instructionLength = 0;
        glyph.endPoints = new int[0];
        glyph.onCurveFlags = new byte[0];
        glyph.pointCount = 0;
        glyph.xCoords = new double[0];
        glyph.yCoords = new double[0];
        glyph.marked = new boolean[0];
        glyph.selected = new boolean[0];
        glyph.instructions = new byte[0];
        return glyph;
    }

    public static SimpleGlyph create() {
        return new SimpleGlyph();
    }

    @Override
    public final StateHolder toPath() {
        // Contour entries are appended after whatever the base path already holds.
        StateHolder path = super.toPath();
        // keep only the on-curve bit of each point flag
        for (int n = 0; n < pointCount; n++) {
            byte[] fs = onCurveFlags;
            fs[n] = (byte) (1 & fs[n]);
        }
        // Starting at -1 makes the first contour begin at index 0.
        int prevEnd = -1;
        for (int i = 0; i < endPoints.length; i++) {
            int first = prevEnd + 1;
            double startY = 0.0;
            double startX = 0.0;
            // Set once the start entry is emitted, so the first-point branch runs only once even
            // after colo is moved back to first.
            boolean looped = false;
            for (int colo = first; colo <= (endPoints[i] & 0xffff); ) {
                if (colo == first && !looped) {
                    // an off-curve first point starts the contour at its on-curve last point
                    if ((onCurveFlags[colo] & 0xFF & 1) == 0 && (onCurveFlags[endPoints[i] & 0xffff] & 0xFF & 1) != 0) {
                        startX = xCoords[endPoints[i] & 0xffff];
                        startY = yCoords[endPoints[i] & 0xffff];
                        path.getState().add(new Point2(startX, startY));
                        // Stepping back cancels the ++colo below, so the off-curve first point is
                        // handled again as the start of a run; a contour 0..4 with point 0
                        // off-curve and point 4 on-curve starts at point 4, and point 0 then opens
                        // a run.
                        --colo;
                    } else {
                        // Otherwise the first point itself is the start, even when both it and the
                        // last point are off-curve.
                        startX = xCoords[colo];
                        startY = yCoords[colo];
                        path.getState().add(new Point2(startX, startY));
                    }
                    ++colo;
                    looped = true;
                    continue;
                }
                if ((onCurveFlags[colo] & 0xFF & 1) == 0) {
                    // point is the index just before the run; at the contour start it equals
                    // prevEnd, so the preceding point wraps to the contour's last point.
                    int point = colo - 1;
                    int prevIndex;
                    if (point == prevEnd) {
                        prevIndex = endPoints[i] & 0xffff;
                    } else {
                        prevIndex = point;
                    }
                    // count the run of off-curve points; a run reaching the contour end closes on its first point
                    int nt2 = 0;
                    int endIndex;
                    while (true) {
                        if (colo == (endPoints[i] & 0xffff) + 1) {
                            endIndex = first;
                            break;
                        }
                        if ((onCurveFlags[colo] & 0xFF & 1) != 0) {
                            endIndex = colo;
                            break;
                        }
                        ++colo;
                        ++nt2;
                    }
                    if (nt2 == 0) {
                        path.getState().add(new MutablePoint(xCoords[endIndex], yCoords[endIndex]));
                    } else if (nt2 == 1) {
                        ++point;
                        // One off-curve point Q between P0 and P2 gives controls (P0 + 2Q)/3 and
                        // (2Q + P2)/3, so P0=(0,0), Q=(3,3), P2=(6,0) yields (2,2), (4,2) and end
                        // (6,0).
                        path.getState().add(new Triangle((xCoords[prevIndex] + xCoords[point] * 2.0) / 3.0,
                                (yCoords[prevIndex] + yCoords[point] * 2.0) / 3.0,
                                (xCoords[point] * 2.0 + xCoords[endIndex]) / 3.0,
                                (yCoords[point] * 2.0 + yCoords[endIndex]) / 3.0,
                                xCoords[endIndex], yCoords[endIndex]));
                    } else if (nt2 == 2) {
                        int control = point + 1;
                        point += 2;
                        // Two off-curve points become one segment with controls (4Q1 - P0)/3 and
                        // (4Q2 - P2)/3, so P0=(0,0), Q1=(3,3), Q2=(6,3), P2=(9,0) yields (4,4),
                        // (7,4) and end (9,0).
                        path.getState().add(new Triangle((-xCoords[prevIndex] + xCoords[control] * 4.0) / 3.0,
                                (-yCoords[prevIndex] + yCoords[control] * 4.0) / 3.0,
                                (xCoords[point] * 4.0 - xCoords[endIndex]) / 3.0,
                                (yCoords[point] * 4.0 - yCoords[endIndex]) / 3.0,
                                xCoords[endIndex], yCoords[endIndex]));
                    } else if (nt2 == 3) {
                        int control1 = point + 1;
                        int control2 = point + 2;
                        // Three off-curve points are split at the midpoints between neighbouring
                        // controls; this first piece ends at (Q1+Q2)/2, and its second control
                        // (5Q1+Q2)/6 lies one third of the way from Q1 to that midpoint.
                        path.getState().add(new Triangle((xCoords[prevIndex] + xCoords[control1] * 2.0) / 3.0,
                                (yCoords[prevIndex] + yCoords[control1] * 2.0) / 3.0,
                                (xCoords[control1] * 5.0 + xCoords[control2]) / 6.0,
                                (yCoords[control1] * 5.0 + yCoords[control2]) / 6.0,
                                (xCoords[control1] + xCoords[control2]) / 2.0,
                                (yCoords[control1] + yCoords[control2]) / 2.0));
                        // point now indexes Q3; the middle piece runs from (Q1+Q2)/2 past Q2 to
                        // (Q2+Q3)/2, and the last runs from there past Q3 to endIndex.
                        point += 3;
                        path.getState().add(new Triangle((xCoords[control1] + xCoords[control2] * 5.0) / 6.0,
                                (yCoords[control1] + yCoords[control2] * 5.0) / 6.0,
                                (xCoords[control2] * 5.0 + xCoords[point]) / 6.0,
                                (yCoords[control2] * 5.0 + yCoords[point]) / 6.0,
                                (xCoords[point] + xCoords[control2]) / 2.0,
                                (yCoords[point] + yCoords[control2]) / 2.0));
                        path.getState().add(new Triangle((xCoords[control2] + xCoords[point] * 5.0) / 6.0,
                                (yCoords[control2] + yCoords[point] * 5.0) / 6.0,
                                (xCoords[point] * 2.0 + xCoords[endIndex]) / 3.0,
                                (yCoords[point] * 2.0 + yCoords[endIndex]) / 3.0,
                                xCoords[endIndex], yCoords[endIndex]));
                    } else {
                        // last indexes the final off-curve point of the run; the first piece ends
                        // at the midpoint of the first two points, each loop pass adds one
                        // midpoint-to-midpoint piece, and the final piece ends at endIndex, so a
                        // run of four yields four pieces.
                        int last = nt2 + point;
                        int control = point + 1;
                        point += 2;
                        path.getState().add(new Triangle((xCoords[prevIndex] + xCoords[control] * 2.0) / 3.0,
                                (yCoords[prevIndex] + yCoords[control] * 2.0) / 3.0,
                                (xCoords[control] * 5.0 + xCoords[point]) / 6.0,
                                (yCoords[control] * 5.0 + yCoords[point]) / 6.0,
                                (xCoords[control] + xCoords[point]) / 2.0,
                                (yCoords[control] + yCoords[point]) / 2.0));
                        int beforeLast = last - 1;
                        while (point <= beforeLast) {
                            int next = point + 1;
                            path.getState().add(new Triangle((xCoords[point - 1] + xCoords[point] * 5.0) / 6.0,
                                    (yCoords[point - 1] + yCoords[point] * 5.0) / 6.0,
                                    (xCoords[point] * 5.0 + xCoords[next]) / 6.0,
                                    (yCoords[point] * 5.0 + yCoords[next]) / 6.0,
                                    (xCoords[point] + xCoords[next]) / 2.0,
                                    (yCoords[point] + yCoords[next]) / 2.0));
                            point = next;
                        }
                        path.getState().add(new Triangle((xCoords[beforeLast] + xCoords[last] * 5.0) / 6.0,
                                (yCoords[beforeLast] + yCoords[last] * 5.0) / 6.0,
                                (xCoords[last] * 2.0 + xCoords[endIndex]) / 3.0,
                                (yCoords[last] * 2.0 + yCoords[endIndex]) / 3.0,
                                xCoords[endIndex], yCoords[endIndex]));
                    }
                } else {
                    // An on-curve point that no run has consumed as its end adds a single point
                    // entry.
                    path.getState().add(new MutablePoint(xCoords[colo], yCoords[colo]));
                }
                // After a run, colo sits on endIndex or one past the contour end, so this step
                // skips the on-curve point where the curve already ended, and for a wrapped run it
                // ends the contour loop.
                ++colo;
            }
            // Recorded so the next contour starts right after this one and its wrap-around lookups
            // stay within it.
            prevEnd = endPoints[i] & 0xffff;
            path.getState().add(new Point2D2(startX, startY));
        }
        return path;
    }

    @Override
    public final Object produce() {
        // Every array is newly allocated and filled, so changes to the copy leave this glyph
        // unchanged.
        SimpleGlyph glyph = new SimpleGlyph();
        glyph.endPoints = new int[endPoints.length];
        glyph.onCurveFlags = new byte[onCurveFlags.length];
        glyph.xCoords = new double[xCoords.length];
        glyph.yCoords = new double[yCoords.length];
        // A null instruction array stays null in the copy, while marked and selected are read
        // unconditionally and must be non-null.
        if (instructions != null) {
            glyph.instructions = new byte[instructions.length];
            ArrayCopier.copy(SystemArray.asVector(instructions), 0, SystemArray.asVector(glyph.instructions), 0, instructions.length);
        }
        glyph.marked = new boolean[marked.length];
        glyph.selected = new boolean[selected.length];
        // The count is scaled by element size: length << 2 for 4-byte ints, << 3 for 8-byte
        // doubles, and plain length for the byte and boolean arrays.
        ArrayCopier.copy(SystemArray.asVector(endPoints), 0, SystemArray.asVector(glyph.endPoints), 0, endPoints.length << 2);
        ArrayCopier.copy(SystemArray.asVector(onCurveFlags), 0, SystemArray.asVector(glyph.onCurveFlags), 0, onCurveFlags.length);
        ArrayCopier.copy(SystemArray.asVector(xCoords), 0, SystemArray.asVector(glyph.xCoords), 0, xCoords.length << 3);
        ArrayCopier.copy(SystemArray.asVector(yCoords), 0, SystemArray.asVector(glyph.yCoords), 0, yCoords.length << 3);
        ArrayCopier.copy(SystemArray.asVector(marked), 0, SystemArray.asVector(glyph.marked), 0, marked.length);
        ArrayCopier.copy(SystemArray.asVector(selected), 0, SystemArray.asVector(glyph.selected), 0, selected.length);
        glyph.pointCount = pointCount;
        glyph.instructionLength = instructionLength;
        return glyph;
    }
}
