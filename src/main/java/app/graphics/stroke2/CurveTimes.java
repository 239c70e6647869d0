package app.graphics.stroke2;

import java.util.Arrays;

/**
 * Helpers for the lists of curve times (parameters in [0, 1]) at which a curve is split.
 */
public final class CurveTimes {
    private CurveTimes() {
    }

    /**
     * Keeps, in order and packed from off, the times of ts[off .. off + count) that lie in
     * [min, max]; returns how many were kept.
     */
    public static int filter(float[] ts, int off, int count, float min, float max) {
        int kept = off;
        for (int i = off; i < off + count; i++) {
            final float t = ts[i];
            if (t >= min && t <= max) {
                ts[kept++] = t;
            }
        }
        return kept - off;
    }

    /**
     * Sorts ts[off .. off + count) into increasing order.
     */
    public static void sort(float[] ts, int off, int count) {
        Arrays.sort(ts, off, off + count);
    }
}
