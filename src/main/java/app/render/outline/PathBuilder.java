/*
 * Turns a flat list of ranges into line and Bezier subpaths. Each range's start index acts as an
 * operation code: start, line to, Bezier to or control point. Ranges collect in a pending list
 * until a line operation (one pending point) or a Bezier operation (three pending points) uses
 * them up. A subpath goes into the inner group when its start range is enabled and into the outer
 * group otherwise. An enabled line or Bezier end closes the subpath. buildPaths must run before
 * the getters; it resets both groups, and a group stays null if no subpath of its kind appears.
 */
package app.render.outline;

import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.exceptions.ManagedException;
import app.geometry.core.PolarPoint;
import app.graphics.geometry.PointF;
import app.mapping.GenericList;
import lib.common.internal.imaging.PairFactory;
import xmp.model.XmpRange;
import xmp.model.XmpRangeList;

public class PathBuilder {

    private GlyphGroup outerPath;

    private GlyphGroup innerPath;

    private final XmpRangeList shape;

    /**
     * This offset trims the first point of the line range at index 1 and is used only when
     * positive.
     */
    private final float startOffset;

    /**
     * This offset trims the last point of the final range, and only when it is a line range and
     * the offset is positive.
     */
    private final float endOffset;

    public PathBuilder(final XmpRangeList shape, final float startOffset, final float endOffset) {
        this.shape = shape;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public final GlyphGroup getOuterPath() {
        return this.outerPath;
    }

    public final GlyphGroup getInnerPath() {
        return this.innerPath;
    }

    /**
     * Builds the vector from point1 to point2, adjusts it with offsetPolar using the given offset,
     * and returns point1 plus the result.
     */
    private static PointF offsetJoin(final PointF point1, final PointF point2, final float offset) {
        final PolarPoint vec2d = new PolarPoint(point2.getX() - point1.getX(), point2.getY() - point1.getY());
        PolarPoint vec2d2 = vec2d.offsetPolar(0.0f, offset);
        return new PointF(point1.getX() + vec2d2.x, point1.getY() + vec2d2.y);
    }

    public final void buildPaths() {
        // state 0 means no subpath is open, 1 means an inner one is open and 2 an outer one; only
        // 0 is ever checked.
        int state = 0;
        PathNode path = null;
        innerPath = null;
        outerPath = null;
        GenericList<XmpRange> points = new GenericList<>();
        XmpRange[] ranges = shape.getRanges();
        int length = ranges.length;
        PointF point1 = new PointF();
        PointF point2 = new PointF();
        // pos counts the ranges processed so far; it is compared with 1 and length - 1 to find the
        // first and last segments.
        int pos = 0;
        for (final XmpRange range : ranges) {
            // A start range opens a new subpath in the group chosen by its enabled flag, creating
            // that group the first time it is needed.
            if (range.getStartIndex() == 0) {
                if (range.isEnabled()) {
                    if (innerPath == null) {
                        innerPath = new GlyphGroup();
                    }
                    path = new PathNode();
                    innerPath.add(path);
                    state = 1;
                } else {
                    if (outerPath == null) {
                        outerPath = new GlyphGroup();
                    }
                    path = new PathNode();
                    outerPath.add(path);
                    state = 2;
                }
            } else {
                // Any range other than a start, arriving before the first start or right after a
                // subpath closes, throws.
                if (state == 0) {
                    throw new ManagedException("path type is undefined");
                }
            }
            // 0: start point, 1: line to, 2: bezier to, 3: control point
            switch (range.getStartIndex()) {
                case 0:
                    // A start discards any pending points, so it always begins a new segment
                    // chain.
                    points.clear();
                    points.append(range);
                    break;
                case 1: {
                    XmpRange[] rctArr = points.toArray(new XmpRange[0]);
                    if (rctArr.length != 1) {
                        throw new ManagedException("Size of point array must be equal 1 for 'Line To...' operation");
                    }
                    PairFactory.newPair(rctArr[0]).copyTo(point1);
                    PairFactory.newPair(range).copyTo(point2);
                    // Only the line range at index 1, right after the list's first range, has its
                    // first point trimmed toward its end point.
                    if (pos == 1 && startOffset > 0) {
                        offsetJoin(point1, point2, startOffset).copyTo(point1);
                    }
                    // Only a line range that is last in the list has its end point trimmed back
                    // toward its start.
                    if (pos == length - 1 && endOffset > 0) {
                        offsetJoin(point2, point1, endOffset).copyTo(point2);
                    }
                    path.addPolyline(new PointF[]{point1, point2});
                    points.clear();
                    // An end point that is not enabled stays pending as the first point of the
                    // next segment, so segments chain. An enabled one closes the subpath and
                    // resets state, so the next range must be a start.
                    if (!range.isEnabled()) {
                        points.append(range);
                        break;
                    } else {
                        state = 0;
                        path.setClosed(true);
                        path = null;
                        break;
                    }
                }
                case 2: {
                    XmpRange[] rctArr = points.toArray(new XmpRange[0]);
                    // For example, the ranges start, control, control, Bezier leave three pending
                    // points when the Bezier arrives, and its own range supplies the fourth point.
                    if (rctArr.length != 3) {
                        throw new ManagedException("Size of point array must be equal 3 for 'Bezier To...' operation");
                    }
                    path.addCurves(new PointF[]{PairFactory.newPair(rctArr[0]), PairFactory.newPair(rctArr[1]), PairFactory.newPair(rctArr[2]), PairFactory.newPair(range)});
                    points.clear();
                    if (!range.isEnabled()) {
                        points.append(range);
                        break;
                    } else {
                        state = 0;
                        path.setClosed(true);
                        path = null;
                        break;
                    }
                }
                // Control points only collect; start index values other than 0 to 3 are ignored
                // here but still count toward pos.
                case 3:
                    points.append(range);
                    break;
            }
            pos++;
        }
    }

}
