package app.graphics.stroke2;

/**
 * Polynomial roots, line intersection and de Casteljau splitting for the stroker's curves. Curves
 * are flat coordinate arrays: x0, y0, x1, y1, ... with 6 values for a quadratic and 8 for a cubic.
 */
public final class CurveSolver {
    private CurveSolver() {
    }

    public static boolean isClose(float a, float b, float epsilon) {
        return Math.abs(a - b) <= epsilon;
    }

    /**
     * The real roots of a t^2 + b t + c = 0 (or of b t + c = 0 when a is 0), stored from offset;
     * returns how many there are. A double root is stored once.
     */
    public static int solveQuadratic(float a, float b, float c, float[] roots, int offset) {
        int count = offset;
        if (a != 0.0f) {
            final float discriminant = b * b - 4 * a * c;
            if (discriminant > 0.0f) {
                final float sqrt = (float) Math.sqrt(discriminant);
                // q avoids cancellation between -b and the square root.
                final float q = b >= 0.0f ? -0.5f * (b + sqrt) : -0.5f * (b - sqrt);
                roots[count++] = q / a;
                if (q != 0.0f) {
                    roots[count++] = c / q;
                }
            } else if (discriminant == 0.0f) {
                roots[count++] = -b / (2 * a);
            }
        } else if (b != 0.0f) {
            roots[count++] = -c / b;
        }
        return count - offset;
    }

    /**
     * The real roots of a t^3 + b t^2 + c t + d = 0 that lie in [min, max], stored from offset;
     * returns how many there are.
     */
    public static int solveCubic(float a, float b, float c, float d, float[] roots, int offset, float min, float max) {
        int count;
        if (a == 0.0f) {
            count = solveQuadratic(b, c, d, roots, offset);
        } else {
            // Depressed cubic t = x - b/(3a): x^3 + p x + q = 0.
            final double A = b / (double) a;
            final double B = c / (double) a;
            final double C = d / (double) a;
            final double shift = A / 3.0;
            final double p = B - A * A / 3.0;
            final double q = 2.0 * A * A * A / 27.0 - A * B / 3.0 + C;
            final double discriminant = q * q / 4.0 + p * p * p / 27.0;
            count = 0;
            if (discriminant > 0.0) {
                final double sqrt = Math.sqrt(discriminant);
                roots[offset + count++] = (float) (Math.cbrt(-q / 2.0 + sqrt) + Math.cbrt(-q / 2.0 - sqrt) - shift);
            } else if (discriminant == 0.0) {
                final double u = Math.cbrt(-q / 2.0);
                roots[offset + count++] = (float) (2.0 * u - shift);
                if (u != 0.0) {
                    roots[offset + count++] = (float) (-u - shift);
                }
            } else {
                // Three real roots, by the trigonometric method.
                final double r = Math.sqrt(-p / 3.0);
                final double phi = Math.acos(Math.max(-1.0, Math.min(1.0, -q / (2.0 * r * r * r))));
                for (int k = 0; k < 3; k++) {
                    roots[offset + count++] = (float) (2.0 * r * Math.cos((phi - 2.0 * Math.PI * k) / 3.0) - shift);
                }
            }
        }
        // Keep only the roots inside the range.
        int kept = 0;
        for (int i = 0; i < count; i++) {
            final float t = roots[offset + i];
            if (t >= min && t <= max) {
                roots[offset + kept++] = t;
            }
        }
        return kept;
    }

    /**
     * The intersection of the line through (x1, y1) and (x2, y2) with the line through (x3, y3)
     * and (x4, y4), stored at out[off] and out[off + 1]. Parallel lines give infinite or NaN
     * coordinates.
     */
    public static void lineIntersection(float x1, float y1, float x2, float y2,
                                        float x3, float y3, float x4, float y4,
                                        float[] out, int off) {
        final float dx12 = x1 - x2;
        final float dy12 = y1 - y2;
        final float dx34 = x3 - x4;
        final float dy34 = y3 - y4;
        final float denominator = dx12 * dy34 - dy12 * dx34;
        final float cross12 = x1 * y2 - y1 * x2;
        final float cross34 = x3 * y4 - y3 * x4;
        out[off] = (cross12 * dx34 - dx12 * cross34) / denominator;
        out[off + 1] = (cross12 * dy34 - dy12 * cross34) / denominator;
    }

    /**
     * Splits the curve of size values (6 quadratic, 8 cubic) at src[srcOff] at t; the part before
     * t goes to left and the part after to right. left or right may be the source array.
     */
    public static void subdivide(float t, float[] src, int srcOff, float[] left, int leftOff,
                                 float[] right, int rightOff, int size) {
        final int points = size / 2;
        final float[] work = new float[size];
        System.arraycopy(src, srcOff, work, 0, size);
        final float[] l = new float[size];
        final float[] r = new float[size];
        // de Casteljau: each pass interpolates neighbouring points; the first point of each pass
        // belongs to the left part and the last to the right part.
        for (int level = 0; level < points; level++) {
            l[2 * level] = work[0];
            l[2 * level + 1] = work[1];
            r[size - 2 - 2 * level] = work[2 * (points - 1 - level)];
            r[size - 1 - 2 * level] = work[2 * (points - 1 - level) + 1];
            for (int i = 0; i < points - 1 - level; i++) {
                work[2 * i] = work[2 * i] + t * (work[2 * i + 2] - work[2 * i]);
                work[2 * i + 1] = work[2 * i + 1] + t * (work[2 * i + 3] - work[2 * i + 1]);
            }
        }
        if (left != null) {
            System.arraycopy(l, 0, left, leftOff, size);
        }
        if (right != null) {
            System.arraycopy(r, 0, right, rightOff, size);
        }
    }

    /**
     * Splits the cubic at values[offset] at t into left and right.
     */
    public static void splitCurve(float t, float[] values, int offset, float[] left, int leftOff,
                                  float[] right, int rightOff) {
        subdivide(t, values, offset, left, leftOff, right, rightOff, 8);
    }
}
