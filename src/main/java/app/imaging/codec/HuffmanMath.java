package app.imaging.codec;

/**
 * Energy gains (norms) of the JPEG 2000 wavelet sub-bands, by decomposition level and band
 * orientation (0 LL, 1 HL, 2 LH, 3 HH). They weigh the distortion a coding pass removes.
 */
public final class HuffmanMath {
    // Reversible 5/3 wavelet.
    private static final double[][] NORMS_5_3 = {
        {1.000, 1.500, 2.750, 5.375, 10.68, 21.34, 42.67, 85.33, 170.7, 341.3},
        {1.038, 1.592, 2.919, 5.703, 11.33, 22.64, 45.25, 90.48, 180.9},
        {1.038, 1.592, 2.919, 5.703, 11.33, 22.64, 45.25, 90.48, 180.9},
        {.7186, .9218, 1.586, 3.043, 6.019, 12.01, 24.00, 47.97, 95.93},
    };

    // Irreversible 9/7 wavelet.
    private static final double[][] NORMS_9_7 = {
        {1.000, 1.965, 4.177, 8.403, 16.90, 33.84, 67.69, 135.3, 270.6, 540.9},
        {2.022, 3.989, 8.355, 17.04, 34.27, 68.63, 137.3, 274.6, 549.0},
        {2.022, 3.989, 8.355, 17.04, 34.27, 68.63, 137.3, 274.6, 549.0},
        {2.080, 3.865, 8.307, 17.18, 34.71, 69.59, 139.3, 278.6, 557.2},
    };

    private HuffmanMath() {
    }

    /**
     * The norm of a band of the reversible 5/3 wavelet. Levels beyond the table take its last
     * entry.
     */
    public static double scaleSingle(long level, long orientation) {
        return norm(NORMS_5_3, level, orientation);
    }

    /**
     * The norm of a band of the irreversible 9/7 wavelet. Levels beyond the table take its last
     * entry.
     */
    public static double scaleDual(long level, long orientation) {
        return norm(NORMS_9_7, level, orientation);
    }

    private static double norm(double[][] table, long level, long orientation) {
        double[] band = table[(int) orientation];
        return band[(int) Math.min(level, band.length - 1)];
    }
}
