/*
 * Holds one quadratic or cubic Bézier segment as polynomial coefficients relative to its start
 * point and answers root questions about it: where its x or y derivative vanishes, where it
 * inflects, and where errorAt, its squared radius of curvature, crosses a given squared value.
 * setCurve, setQuad or setCubic must run first, because every other method reads the coefficient
 * fields they fill. findCrossings brackets crossings between the stationary points of |B'|² and
 * narrows each one with refineRoot, writing the results back into the caller's array. flatten
 * hands out one shared CurveIterator that splits control points held in a caller's array at a list
 * of parameters.
 */
package app.graphics.stroke2;

public final class CubicCurve {
    /**
     * Power-basis coefficients of B(t) minus the start point: dx3 for t³, dx2 for t², dx1 for t.
     * For a quadratic, dx3 and dy3 are zero.
     */
    private float dx3;
    private float dy3;
    private float dx2;
    private float dy2;
    private float dx1;
    private float dy1;
    /**
     * One instance is returned by every flatten call, so a new flatten resets any iteration still
     * in progress.
     */
    private final CurveIterator iterator = new CurveIterator();
    /**
     * Derivative coefficients, set together with the position ones and read by errorAt,
     * findCrossings, rootsX, rootsY and inflections.
     */
    private float cx3;
    private float cy3;
    private float cx2;
    private float cy2;

    // Refines a root of errorAt(t) - target between t1 and t2 with a weighted
    // false-position method.
    private float refineRoot(float t1, float t2, float target, float err) {
        // Caps the work; if the bracket has not converged after this many steps, the latest
        // estimate is returned.
        final int refinementIterations = 100;
        // f(t2) and f(t1) are clamped so the secant step below does not compute with infinity,
        // which errorAt yields where B' and B'' are parallel.
        float crossingError = clampInfinity(errorAt(t2) - target);
        float startSign = clampInfinity(errorAt(t1) - target);
        // Records which end was replaced last: negative for t2, positive for t1, with the
        // magnitude growing on repeated replacements of the same end.
        int side = 0;
        float t = t1;
        for (int i = 0; i < refinementIterations; i++) {
            // check for convergence
            if (!(Math.abs(t2 - t1) > Math.abs(t2 + t1) * err)) {
                break;
            }
            // Zero of the line through (t1, f1) and (t2, f2): f1 = -2 at t1 = 0 and f2 = 2 at t2 =
            // 1 give (-2·1 - 2·0) / (-4) = 0.5.
            t = (startSign * t2 - crossingError * t1) / (startSign - crossingError);
            float error = errorAt(t) - target;
            // The new value has the sign of f(t2), so t replaces t2 and the bracket still holds
            // the crossing.
            if ((error < 0 && crossingError < 0) || (error > 0 && crossingError > 0)) {
                crossingError = error;
                t2 = t;
                // On consecutive t2 replacements, the post-decrement of side doubles the divisor
                // of f(t1) each time (2, 4, 8, ...), pulling the next estimate toward the stale
                // end.
                if (side < 0) {
                    // reduce the weight of the start error
                    startSign /= 1 << (-(side--));
                } else {
                    // First t2 replacement after a t1 one only records the side, with no
                    // down-weighting.
                    side = -1;
                    crossingError = error;
                    t2 = t;
                }
            } else if (startSign * error > 0) {
                startSign = error;
                t1 = t;
                if (side > 0) {
                    // reduce the weight of the crossing error
                    crossingError /= 1 << side++;
                } else {
                    side = 1;
                    startSign = error;
                    t1 = t;
                }
            } else {
                // Reached when the value is exactly zero or NaN, so t is returned as found.
                break;
            }
        }
        // If the tolerance already holds on entry, t1 is returned unchanged.
        return t;
    }

    /**
     * Maps +infinity to Float.MAX_VALUE and -infinity to Float.MIN_VALUE, leaving finite values
     * and NaN as they are.
     */
    private static float clampInfinity(float v) {
        if (v == Float.POSITIVE_INFINITY) {
            return Float.MAX_VALUE;
        }
        if (v == Float.NEGATIVE_INFINITY) {
            return Float.MIN_VALUE;
        }
        return v;
    }

    /**
     * Returns |B'|⁶ / (B' × B'')²: x, y are B'(t), xp, yp are B''(t), and denom·l − dl² is the
     * squared cross product by Lagrange's identity. The result is infinite where the curve is
     * locally straight.
     */
    private float errorAt(float t) {
        float x = (cx3 * t + cx2) * t + dx1;
        float y = (cy3 * t + cy2) * t + dy1;
        float xp = (2 * cx3 * t + cx2);
        float yp = (2 * cy3 * t + cy2);
        float l = x * x + y * y;
        float dl = x * xp + y * yp;
        float denom = xp * xp + yp * yp;
        return l * (l * l / (denom * l - dl * dl));
    }

    /**
     * Prepares the iterator that splits the curve stored in pts at the given parameters.
     * @param pts
     * @param off
     * @param ts
     * @param numTs
     * @return
     */
    public final CurveIterator flatten(float[] pts, int off, float[] ts, int numTs) {
        assert pts.length >= off * 2  &&  numTs <= ts.length;
        // The curve to split must already sit at offset 0 of pts, because the first split reads
        // from there.
        iterator.reset(pts, off, ts, numTs);
        return iterator;
    }

    // Stores the parameters in [0, 1] at which errorAt(t) crosses the square of the
    // given value into pos, starting at posIdx, and returns how many were stored.
    public final int findCrossings(float[] pos, int posIdx, float rotatedLineYintercept, float err) {
        // At most three cubic roots plus the trailing 1 are written, so four slots from posIdx
        // must fit.
        assert posIdx <= 6  &&  pos.length >= 10;
        assert pos.length >= posIdx + 4;

        final float x = cx3;
        final float y = cy3;
        final float z = cx2;
        final float j = cy2;
        final float a = dx1;
        final float b = dy1;

        // Coefficients of B'(t)·B''(t) expanded in t (t³: 2(cx3² + cy3²)). Its roots in [0, 1] are
        // the stationary points of |B'|², and they cut [0, 1] into intervals whose ends are tested
        // below.
        int numRoots = CurveSolver.solveCubic(2 * (x * x + y * y), 3 * (x * z + y * j), (2 * (x * a + y * b)) + z * z + j * j, (z * a + j * b), pos, posIdx, 0, 1);

        // The target is squared because errorAt returns a squared radius.
        float coeff = rotatedLineYintercept * rotatedLineYintercept;
        float d0_ = errorAt(0) - coeff;

        final int numRootsEven = 1 + numRoots;
        // Appends t = 1 so the last interval ends at the curve's end; with the single root 0.4,
        // the intervals are [0, 0.4] and [0.4, 1].
        pos[posIdx + numRoots] = 1;
        float prevT = 0;
        float det0 = d0_;

        int rootCursor = posIdx;
        // Results overwrite pos in place: rootCursor never passes j1, and pos[j1] is read before
        // any write at the same index.
        for (int j1 = posIdx; j1 < numRootsEven + posIdx; j1++) {
            float currT = pos[j1];
            float det1 = errorAt(currT) - coeff;
            // An exact zero at an interval's left end is stored without refinement.
            if (det0 == 0) {
                pos[rootCursor] = prevT;
                rootCursor++;
            } else if (det0 * det1 < 0) {
                float improvedT = refineRoot(prevT, currT, coeff, err);
                pos[rootCursor] = improvedT;
                rootCursor++;
            }

            det0 = det1;
            prevT = currT;
        }

        return rootCursor - posIdx;
    }

    public final void setCubic(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float cx, cy, lx1, ly1, lx2, ly2;
        // x(t) - x1 = dx3·t³ + dx2·t² + dx1·t; the y block below follows the same pattern.
        cx = 3.0f * (x2 - x3);
        lx1 = cx + x4 - x1;
        lx2 = 3.0f * (x1 - 2.0f * x2 + x3);
        this.dx3 = lx1; // c1
        this.dx2 = lx2; // c2
        this.dx1 = 3.0f * (x2 - x1); // c3

        cy = 3.0f * (y2 - y3);
        ly1 = cy + y4 - y1;
        ly2 = 3.0f * (y1 - 2.0f * y2 + y3);
        this.dy3 = ly1;
        this.dy2 = ly2;
        this.dy1 = 3.0f * (y2 - y1);

        // Derivative coefficients: 3·dx3 for t² and 2·dx2 for t; the derivative's constant term is
        // dx1 itself.
        this.cx3 = 3 * lx1;
        this.cy3 = 3 * ly1;
        this.cx2 = 2 * lx2;
        this.cy2 = 2 * ly2;

    }

    public final void setQuad(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Quadratic stored as a cubic with no t³ term: x(t) - x1 = dx2·t² + dx1·t, so the
        // derivative is 2·dx2·t + dx1.
        this.dx3 = 0.0f;
        this.dx2 = x1 - 2.0f * x2 + x3;
        this.dx1 = 2.0f * (x2 - x1);

        this.dy3 = 0.0f;
        this.dy2 = y1 - 2.0f * y2 + y3;
        this.dy1 = 2.0f * (y2 - y1);

        this.cx3 = 0;
        this.cx2 = 2 * dx2;
        this.cy3 = 0;
        this.cy2 = 2 * dy2;
    }

    public final int rootsX(float[] roots, int offset) {
        // Parameters where the x derivative is zero, written to roots from offset; the count comes
        // from CurveSolver.
        return CurveSolver.solveQuadratic(cx3, cx2, dx1, roots, offset);
    }

    public final int rootsY(float[] roots, int offset) {
        return CurveSolver.solveQuadratic(cy3, cy2, dy1, roots, offset);
    }

    /**
     * size is the number of floats read from pts[0]: 6 for a quadratic, 8 for a cubic; any other
     * value throws InternalError.
     */
    public final void setCurve(float[] pts, int size) {
        switch (size) {
            case 6: // Quad
                setQuad(pts[0], pts[1],
                        pts[2], pts[3],
                        pts[4], pts[5]);
                break;
            case 8: // Cube
                setCubic(pts[0], pts[1],
                        pts[2], pts[3],
                        pts[4], pts[5],
                        pts[6], pts[7]);
                break;
            default: // Unsupported
                throw new InternalError("Curves can only be cubic or quadratic");
        }
    }

    public final int inflections(float[] b, int off) {
        // These are the coefficients of B'(t) × B''(t) with the sign flipped, which keeps the same
        // roots. The t³ terms cancel, so a quadratic solve finds the inflection parameters.
        return CurveSolver.solveQuadratic(cx3 * cy2 - cx2 * cy3, 2 * (cx3 * dy1 - cy3 * dx1), dy1 * cx2 - dx1 * cy2, b, off);

    }

    /**
     * Splits the curve in points at each parameter of ts in turn, yielding numTs + 1 pieces; next
     * returns the offset in points where the piece just produced starts.
     */
    public static final class CurveIterator {
        private float[] ts;

        private int count;
        private int index;
        private int lastOut;

        private float lastT;

        private int pointsOffset;
        private float[] points;

        public CurveIterator() {
        }

        final void reset(float[] points, int offset, float[] ts, int numTs) {
            this.points = points;
            this.pointsOffset = offset;
            this.ts = ts;
            this.count = numTs;
            this.index = 0;
            this.lastOut = 0;
            this.lastT = 0.0f;
        }

        public final boolean hasNext() {
            // True for count + 1 calls: one per split plus one for the remainder.
            return this.index <= count;
        }

        public final int next() {
            int currOffset;
            if (index < count) {
                float t = ts[index];
                // Earlier splits leave the remainder reparametrized over [0, 1], so t is rescaled:
                // with ts = {0.25, 0.5}, the second split uses (0.5 − 0.25) / 0.75 = 1/3. ts must
                // increase and stay below 1, or the divisor reaches zero.
                CurveSolver.subdivide((t - lastT) / (1.0f - lastT),
                        points, lastOut,
                        points, 0,
                        points, pointsOffset, pointsOffset);
                lastT = t;
                // The piece before t is reported at offset 0, and the remainder at pointsOffset
                // becomes the source of the next split.
                currOffset = 0;
                lastOut = pointsOffset;
            } else {
                // The last call returns the remainder; with numTs = 0, that is offset 0, the
                // unsplit curve.
                currOffset = lastOut;
            }
            index++;
            return currOffset;
        }
    }
}
