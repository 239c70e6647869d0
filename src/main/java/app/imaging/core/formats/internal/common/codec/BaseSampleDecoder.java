package app.imaging.core.formats.internal.common.codec;

import app.frame.codec.FrameDecoder2;
import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.model.ShortGrid;
import app.tiff.context.TiffContext;

/**
 * Colour steps of a raw decode: the camera-to-sRGB matrix, white balance, the colour conversion
 * with its histogram, and the output gamma curve.
 */
public final class BaseSampleDecoder {
    /**
     * XYZ (D65) to linear sRGB primaries, transposed: the sRGB primaries in XYZ.
     */
    private static final double[][] XYZ_RGB = {
            {0.412453, 0.357580, 0.180423},
            {0.212671, 0.715160, 0.072169},
            {0.019334, 0.119193, 0.950227}};

    private BaseSampleDecoder() {
    }

    /**
     * Fills the colour data's lookup table with a gamma curve: power pwr with a linear toe of
     * slope ts that joins it smoothly, over inputs 0..imax. mode 2 encodes (linear to gamma),
     * any other mode decodes.
     */
    public static void setupSampling(double pwr, double ts, int mode, int imax, TiffContext[] contexts) {
        double toe = 0;
        double offset = 0;
        if (pwr > 0 && pwr < 1 && ts > 1) {
            // the toe ends where line and power curve meet with equal slope
            double low = 0;
            double high = 1;
            for (int i = 0; i < 48; i++) {
                double mid = (low + high) / 2;
                double gap = ts * Math.pow(mid, 1 - pwr) / pwr - 1 - ts * mid * (1 / pwr - 1);
                if (gap > 0) {
                    high = mid;
                } else {
                    low = mid;
                }
            }
            toe = (low + high) / 2;
            offset = ts * toe * (1 / pwr - 1);
        }
        int[] curve = new int[0x10000];
        for (int i = 0; i < curve.length; i++) {
            double r = imax > 0 ? (double) i / imax : 1;
            double value;
            if (r >= 1) {
                value = 1;
            } else if (pwr <= 0) {
                value = r;
            } else if (mode == 2) {
                value = r < toe ? r * ts : Math.pow(r, pwr) * (1 + offset) - offset;
            } else {
                value = r < toe * ts ? r / ts : Math.pow((r + offset) / (1 + offset), 1 / pwr);
            }
            curve[i] = (int) Math.max(0, Math.min(0xffff, value * 0x10000));
        }
        contexts[0].getRationalsPool().setLookupTable(curve);
    }

    /**
     * Camera colour for make and model from the matrix the file carries (camera from XYZ): with
     * mode 0 the camera-to-sRGB matrix and daylight multipliers are taken from it; with mode 1
     * it is only checked. Without a matrix the colours stay the camera's.
     */
    public static void applyCameraProfile(String make, String model, int mode, Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        FrameDecoder2 colorData = contexts[0].getRationalsPool();
        if (colorData.getTransposeMatrix()[0][0] == 0 || mode != 0) {
            return;
        }
        computeCameraMatrix(colorData, contexts[0].getMetadata().getColorCount(), colorData.getInverseMatrix());
        sources[0].getOptions().setMatrixMode(0);
    }

    /**
     * Turns the camera-from-XYZ matrix into camera-from-sRGB, normalised so white maps to
     * white (the normalisation gives the daylight multipliers), and stores its pseudo-inverse
     * (sRGB from camera) in target.
     */
    static void computeCameraMatrix(FrameDecoder2 colorData, int colors, float[][] target) {
        float[][] camXyz = colorData.getTransposeMatrix();
        float[] daylight = colorData.getCoefficients();
        colors = Math.max(1, Math.min(colors, 4));
        double[][] camRgb = new double[colors][3];
        for (int i = 0; i < colors; i++) {
            double sum = 0;
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    camRgb[i][j] += camXyz[i][k] * XYZ_RGB[k][j];
                }
                sum += camRgb[i][j];
            }
            if (sum == 0) {
                return;
            }
            for (int j = 0; j < 3; j++) {
                camRgb[i][j] /= sum;
            }
            daylight[i] = (float) (1 / sum);
        }
        // pseudo-inverse: (A^T A)^-1 A^T
        double[][] square = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < colors; k++) {
                    square[i][j] += camRgb[k][i] * camRgb[k][j];
                }
            }
        }
        double[][] inverse = invert(square);
        if (inverse == null) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < colors; j++) {
                double value = 0;
                for (int k = 0; k < 3; k++) {
                    value += inverse[i][k] * camRgb[j][k];
                }
                target[i][j] = (float) value;
            }
        }
    }

    private static double[][] invert(double[][] m) {
        double det = m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
                - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
        if (Math.abs(det) < 1e-12) {
            return null;
        }
        double[][] r = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                int i1 = (j + 1) % 3;
                int i2 = (j + 2) % 3;
                int j1 = (i + 1) % 3;
                int j2 = (i + 2) % 3;
                r[i][j] = (m[i1][j1] * m[i2][j2] - m[i1][j2] * m[i2][j1]) / det;
            }
        }
        return r;
    }

    /**
     * Scales each channel by its white-balance multiplier (the as-shot ones when the file gives
     * them, else the daylight ones), so that the black-to-white range fills 0..65535; the
     * smallest multiplier is 1, so saturated highlights stay white.
     */
    public static void applyWhiteBalance(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        FrameDecoder2 colorData = contexts[0].getRationalsPool();
        int colors = contexts[0].getMetadata().getColorCount();
        float[] asShot = colorData.getValues();
        float[] multipliers = (asShot[0] > 0 && asShot[1] > 0 ? asShot : colorData.getCoefficients()).clone();
        if (multipliers[1] == 0) {
            multipliers[1] = 1;
        }
        if (multipliers[3] == 0) {
            multipliers[3] = colors < 4 ? multipliers[1] : 1;
        }
        double smallest = Double.MAX_VALUE;
        for (float multiplier : multipliers) {
            if (multiplier > 0) {
                smallest = Math.min(smallest, multiplier);
            }
        }
        double range = Math.max(1, colorData.getMaximum() - colorData.getBlack());
        double[] scale = new double[4];
        for (int c = 0; c < 4; c++) {
            scale[c] = multipliers[c] / smallest * 65535.0 / range;
        }
        short[] data = contexts[0].getStreamSource().getData();
        for (int i = 0; i < data.length; i++) {
            int value = data[i] & 0xffff;
            if (value != 0) {
                data[i] = (short) Math.min(0xffff, (int) (value * scale[i & 3]));
            }
        }
    }

    /**
     * Converts every pixel from camera colours to sRGB (unless the colours stay the camera's),
     * and counts each channel's values, by eighths, into the source's histogram.
     */
    public static void applyCurve(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        ShortGrid image = contexts[0].getStreamSource();
        Settings settings = contexts[0].getMetrics();
        int colors = contexts[0].getMetadata().getColorCount();
        boolean cameraColors = sources[0].getOptions().getMatrixMode() != 0;
        float[][] matrix = contexts[0].getRationalsPool().getInverseMatrix();
        int[][] histogram = sources[0].getTable().getData();
        for (int[] channel : histogram) {
            java.util.Arrays.fill(channel, 0);
        }
        int count = (settings.getWidth() & 0xffff) * (settings.getHeight() & 0xffff);
        double[] out = new double[3];
        for (int i = 0; i < count; i++) {
            if (!cameraColors) {
                for (int c = 0; c < 3; c++) {
                    out[c] = 0;
                    for (int j = 0; j < colors && j < 4; j++) {
                        out[c] += matrix[c][j] * image.get(i, j);
                    }
                }
                for (int c = 0; c < 3; c++) {
                    image.set(i, c, (int) Math.max(0, Math.min(0xffff, out[c])));
                }
            }
            for (int c = 0; c < colors && c < histogram.length; c++) {
                histogram[c][image.get(i, c) >> 3]++;
            }
        }
    }
}
