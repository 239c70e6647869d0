/*
 * Builds a piecewise cubic Bezier curve through a list of points, with each point's tangent taken
 * from its neighbours and scaled by tension. Open input yields length−1 segments; closed input
 * pads the list with wrap-around neighbours and yields one segment per point, so the curve returns
 * to its start. Segments are written three slots apart, so each segment's end point is also the
 * next one's start and the result holds segments×3+1 points.
 */
package app.jpeg.convert;

import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.DynamicArray;
import app.graphics.geometry.PointF;

public final class BezierConverter {
    // Converts a point sequence into cubic Bezier segments that share their end points.
    // A closed sequence is wrapped so that the last point connects back to the first.
    public static PointF[] toBezier(PointF[] points, boolean closed, float tension) {
        int segmentCount = points.length - 1;
        if (closed) {
            ++segmentCount;
        }

        // One start point plus three more per segment: two segments need 7 slots; with a single
        // open point the count is 0, the loop never runs and one slot is returned.
        PointF[] result = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeTokenOf(PointF.class), segmentCount * 3 + 1));
        if (closed) {
            PointF[] original = points;
            // Padded copy: the last point goes in front and the first two follow the end, so every
            // real point has a neighbour on both sides; for A,B,C this gives C,A,B,C,A,B.
            points = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeTokenOf(PointF.class), original.length + 3));
            DynamicArray.copyRange(original, 0, points, 1, original.length);
            original[original.length - 1].copyTo(points[0]);
            points[1].copyTo(points[original.length + 1]);
            points[2].copyTo(points[original.length + 2]);
        }

        for (int segment = 0; segment < segmentCount; ++segment) {
            int current = segment;
            if (closed) {
                // Skip the leading padding slot so segment 0 starts at the first real point.
                current = segment + 1;
            }

            PointF[] segmentPoints = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeTokenOf(PointF.class), 4));
            int previous = current - 1;
            if (previous < 0) {
                previous = 0;
            }

            int next = current + 1;
            int afterNext = current + 2;
            // At the open end there is no point after next, so the end tangent falls back to next
            // minus current; with three open points, segment 1 uses P2−P1.
            if (afterNext > points.length - 1) {
                afterNext = next;
            }

            PointF startPoint = points[current].duplicate();
            PointF endPoint = points[next].duplicate();
            PointF startTangent = new PointF(tension * (points[next].getX() - points[previous].getX()), tension * (points[next].getY() - points[previous].getY()));
            PointF endTangent = new PointF(tension * (points[afterNext].getX() - points[current].getX()), tension * (points[afterNext].getY() - points[current].getY()));
            // Control points sit a third of each tangent away from the ends: start +
            // startTangent/3 and end − endTangent/3, the tangent at the end being the difference
            // of its two neighbours.
            float controlX = (startTangent.getX() + startPoint.getX() * 3.0F) / 3.0F;
            PointF firstControl = new PointF(controlX, (startTangent.getY() + startPoint.getY() * 3.0F) / 3.0F);
            controlX = (endPoint.getX() * 3.0F - endTangent.getX()) / 3.0F;
            PointF secondControl = new PointF(controlX, (endPoint.getY() * 3.0F - endTangent.getY()) / 3.0F);
            startPoint.copyTo(segmentPoints[0]);
            firstControl.copyTo(segmentPoints[1]);
            secondControl.copyTo(segmentPoints[2]);
            endPoint.copyTo(segmentPoints[3]);
            int offset = segment * 3;
            segmentPoints[0].copyTo(result[offset]);
            segmentPoints[1].copyTo(result[offset + 1]);
            segmentPoints[2].copyTo(result[offset + 2]);
            segmentPoints[3].copyTo(result[offset + 3]);
        }

        return result;
    }
}
