/*
 * For a direction (x, y), takes the perpendicular of length offset and places two points on the
 * segment from that vector to its negation: top/right at fraction scaleA and left/bottom at
 * fraction scaleB. inverse uses the complementary fractions, which mirrors both points through the
 * origin, and a zero direction returns the Box as constructed.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;

public class OffsetPointTransform extends PathAlignment {
    private float offset;
    private float scaleA;
    private float scaleB;

    public OffsetPointTransform(float param, float param1, float param2) {
        this.offset = param;
        this.scaleA = param1;
        this.scaleB = param2;
    }

    /**
     * Each point works out to normal * (1 - 2t); with offset 2 and direction (1, 0) the normal is
     * (0, -2), so t = 0.25 gives (0, -1) and t = 0.5 gives the origin.
     */
    private Box computeRotatedPoint(float param, float param1, float param2, float param3) {
        Box WarpResult = new Box();
        float distSq = param * param + param1 * param1;
        if (distSq != 0.0F) {
            float dist = (float) Math.sqrt(distSq);
            float offset = this.offset;
            float normalX = (param1 * offset) / dist;
            float normalY = (-param * offset) / dist;
            float diffX = -normalX - normalX;
            float diffY = -normalY - normalY;

            WarpResult.top = diffX * param2 + normalX;
            WarpResult.right = param2 * diffY + normalY;
            WarpResult.left = normalX + diffX * param3;
            WarpResult.bottom = normalY + diffY * param3;
        }
        return WarpResult;
    }

    @Override
    public Box forward(float param, float param1) {
        return computeRotatedPoint(param, param1, this.scaleA, this.scaleB);
    }

    @Override
    public Box inverse(float param, float param1) {
        return computeRotatedPoint(param, param1, 1.0f - this.scaleA, 1.0f - this.scaleB);
    }
}
