package app.imaging.core.engine.internal.common.resampling;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.imaging.core.engine.internal.common.math.MathHelper;

/**
 * Resizes an image that is painted into it region by region. The regions of the source are
 * collected; once every source pixel has arrived the whole destination is computed with a
 * Lanczos window (a = 3, widened by the reduction factor when shrinking) and handed to the output
 * mapper as one region.
 */
public final class Resampler implements ShapeMapper {

    private static final int LOBES = 3;

    private final int sourceWidth;
    private final int sourceHeight;
    private final int targetWidth;
    private final int targetHeight;
    private final ShapeMapper output;
    private int[] source;
    private long received;

    private Resampler(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, ShapeMapper output) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.output = output;
        this.source = new int[sourceWidth * sourceHeight];
    }

    /**
     * A resampler from a sourceWidth x sourceHeight image to targetWidth x targetHeight pixels that
     * hands its result to output. The resampling type and the options select no other filter.
     */
    public static Resampler create(int type, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight,
                                   ShapeMapper output, Object options) {
        return new Resampler(sourceWidth, sourceHeight, targetWidth, targetHeight, output);
    }

    @Override
    public void map(IntRectangle area, int[] pixels, Point2 from, Point2 to) {
        if (source == null) {
            return;
        }
        int x0 = Math.max(area.getX(), 0);
        int y0 = Math.max(area.getY(), 0);
        int x1 = Math.min(area.getX() + area.getWidth(), sourceWidth);
        int y1 = Math.min(area.getY() + area.getHeight(), sourceHeight);
        for (int y = y0; y < y1; y++) {
            int row = (y - area.getY()) * area.getWidth() - area.getX();
            for (int x = x0; x < x1; x++) {
                source[y * sourceWidth + x] = pixels[row + x];
            }
        }
        if (x1 > x0 && y1 > y0) {
            received += (long) (x1 - x0) * (y1 - y0);
        }
        if (received >= (long) sourceWidth * sourceHeight) {
            int[] result = resize();
            source = null;
            output.map(new IntRectangle(0, 0, targetWidth, targetHeight), result,
                    new Point2(0, 0), new Point2(targetWidth, targetHeight));
        }
    }

    /**
     * Drops the collected pixels; a resampler closed before every pixel arrived emits nothing.
     */
    public void close() {
        source = null;
    }

    private int[] resize() {
        // Horizontal pass into a targetWidth x sourceHeight buffer of four float channels, then
        // the vertical pass.
        float[] horizontal = new float[targetWidth * sourceHeight * 4];
        Window wx = new Window(sourceWidth, targetWidth);
        for (int y = 0; y < sourceHeight; y++) {
            for (int x = 0; x < targetWidth; x++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < wx.count[x]; k++) {
                    int p = source[y * sourceWidth + wx.index[x][k]];
                    float w = wx.weight[x][k];
                    a += w * (p >>> 24);
                    r += w * ((p >> 16) & 0xFF);
                    g += w * ((p >> 8) & 0xFF);
                    b += w * (p & 0xFF);
                }
                int o = (y * targetWidth + x) * 4;
                horizontal[o] = a;
                horizontal[o + 1] = r;
                horizontal[o + 2] = g;
                horizontal[o + 3] = b;
            }
        }
        int[] result = new int[targetWidth * targetHeight];
        Window wy = new Window(sourceHeight, targetHeight);
        for (int y = 0; y < targetHeight; y++) {
            for (int x = 0; x < targetWidth; x++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < wy.count[y]; k++) {
                    int o = (wy.index[y][k] * targetWidth + x) * 4;
                    float w = wy.weight[y][k];
                    a += w * horizontal[o];
                    r += w * horizontal[o + 1];
                    g += w * horizontal[o + 2];
                    b += w * horizontal[o + 3];
                }
                result[y * targetWidth + x] = clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
            }
        }
        return result;
    }

    private static int clamp(float v) {
        int i = Math.round(v);
        return i < 0 ? 0 : (i > 255 ? 255 : i);
    }

    private static double lanczos(double x) {
        if (x == 0) {
            return 1;
        }
        if (x <= -LOBES || x >= LOBES) {
            return 0;
        }
        double px = Math.PI * x;
        return LOBES * MathHelper.sin(px) * MathHelper.sin(px / LOBES) / (px * px);
    }

    /**
     * The source taps and normalised weights of every destination position along one axis.
     */
    private static final class Window {
        final int[] count;
        final int[][] index;
        final float[][] weight;

        Window(int sourceLength, int targetLength) {
            count = new int[targetLength];
            index = new int[targetLength][];
            weight = new float[targetLength][];
            double ratio = (double) sourceLength / targetLength;
            double stretch = Math.max(ratio, 1.0);
            double support = LOBES * stretch;
            for (int i = 0; i < targetLength; i++) {
                double center = (i + 0.5) * ratio - 0.5;
                int first = (int) Math.floor(center - support) + 1;
                int last = (int) Math.floor(center + support);
                int n = last - first + 1;
                index[i] = new int[n];
                weight[i] = new float[n];
                double sum = 0;
                for (int k = 0; k < n; k++) {
                    int s = first + k;
                    double w = lanczos((s - center) / stretch);
                    index[i][k] = Math.min(Math.max(s, 0), sourceLength - 1);
                    weight[i][k] = (float) w;
                    sum += w;
                }
                if (sum != 0) {
                    for (int k = 0; k < n; k++) {
                        weight[i][k] /= sum;
                    }
                }
                count[i] = n;
            }
        }
    }
}
