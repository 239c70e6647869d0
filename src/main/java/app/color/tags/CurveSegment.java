package app.color.tags;

import app.arrays.dynamic.Maths;

public abstract class CurveSegment extends TagBase {
    protected float[] table = null;

    /**
     * Bisection over t, assuming evaluate rises from minT to maxT; values outside
     * minValue..maxValue clamp to the nearer end.
     */
    private float invertCurve(float value, float minT, float minValue, float maxT, float maxValue) {
        float midVal = minValue,
                midT = minT;

        while (true) {
            // Check if current point is not in range

            if (value <= minValue) {
                // Current point are clamp to minimum and maximum values
                return minT;
            }
            if (value >= maxValue) {
                // Current point are clamp to minimum and maximum values
                return maxT;
            }

            // Check if range is small enough
            if ((maxT - minT) <= 1e-5) {
                // Return the end whose value is closer
                return Maths.absFloat(value - minValue) < Maths.absFloat(maxValue - value) ? minT : maxT;
            }

            // Evaluate _f(x)_ at midpoint and update range
            midT = (minT + maxT) / 2f;
            // Each pass halves the interval, so starting from 0..1 it takes 17 passes to reach the
            // 1e-5 width.
            midVal = evaluate(midT);
            if (value <= midVal) {
                maxT = midT;
                maxValue = midVal;
            } else {
                minT = midT;
                minValue = midVal;
            }
        }
    }

    public void setTable(float[] value) {
        table = value;
    }

    /**
     * Does nothing at this level.
     */
    public void reset() {

    }

    public float[] getTable() {
        return table;
    }

    /**
     * Get true when the curve is monotonic, otherwise false.
     *
     * @return True when monotonic, false otherwise.
     */
    public abstract boolean isMonotonic();

    /**
     * Evaluate the inverse curve value by bisection.
     *
     * @param t Curve value to invert.
     * @return Inverse curve value.
     */
    public float inverse(float t) {
        // Searches the whole 0..1 domain; the answer has meaning only when the curve is monotonic.
        return invertCurve(t, 0f, evaluate(0f), 1f, evaluate(1f));
    }

    /**
     * Evaluate the curve value by normalized coordinates.
     *
     * @param t Normalized coordinate value.
     * @return Curve value.
     */
    public abstract float evaluate(float t);
}
