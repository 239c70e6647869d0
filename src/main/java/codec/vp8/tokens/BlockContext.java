package codec.vp8.tokens;

import app.image.frame.ImageFrame;

import java.util.Arrays;

/**
 * Rates how much the current macroblock suffers from quantization: the 4x4 transforms of its
 * samples less the mean of the samples above (the top samples of the walk) are put in a histogram
 * of coefficient sizes, whose spread gives the luma and chroma rates (0..510).
 */
final class BlockContext {

    private static final int MAX_COEFF = 31;
    private static final int MAX_ALPHA = 255;

    private final EncoderContext context;
    private final int[] block = new int[16];
    private final int[] coeffs = new int[16];
    private final int[] histogram = new int[MAX_COEFF + 1];

    BlockContext(EncoderContext context) {
        this.context = context;
    }

    /**
     * Rates the current macroblock: counts[rate] grows by one, lumaSum[0] takes the mixed rate and
     * chromaSum[0] the chroma rate.
     */
    final void apply(int[] counts, int[] lumaSum, int[] chromaSum) {
        final ImageFrame picture = context.getEncoder().getPicture();
        final byte[][] planes = picture.getPlanes();
        final int[] strides = picture.getStrides();
        final byte[] top = context.getTopSamples();
        final int width = picture.getWidth();
        final int height = picture.getHeight();
        final int x = context.getMbX();
        final int y = context.getMbY();

        Arrays.fill(histogram, 0);
        collect(planes[0], strides[0], width, height, x * 16, y * 16, 16, mean(top, 0, 16));
        int alpha = rate();

        Arrays.fill(histogram, 0);
        final int uvWidth = (width + 1) >> 1;
        final int uvHeight = (height + 1) >> 1;
        collect(planes[1], strides[1], uvWidth, uvHeight, x * 8, y * 8, 8, mean(top, 16, 8));
        collect(planes[2], strides[2], uvWidth, uvHeight, x * 8, y * 8, 8, mean(top, 24, 8));
        final int uvAlpha = rate();

        alpha = (3 * alpha + uvAlpha + 2) >> 2;
        alpha = Math.max(0, Math.min(MAX_ALPHA, MAX_ALPHA - alpha));
        counts[alpha]++;
        lumaSum[0] += alpha;
        chromaSum[0] += uvAlpha;
    }

    private static int mean(byte[] samples, int at, int size) {
        int sum = 0;
        for (int i = 0; i < size; i++) {
            sum += samples[at + i] & 0xff;
        }
        return (sum + size / 2) / size;
    }

    /**
     * Adds the coefficients of the 4x4 blocks of a size x size square at (x0, y0) to the
     * histogram; samples past the edges repeat the last row and column.
     */
    private void collect(byte[] plane, int stride, int width, int height, int x0, int y0, int size, int prediction) {
        for (int by = 0; by < size; by += 4) {
            for (int bx = 0; bx < size; bx += 4) {
                for (int i = 0; i < 16; i++) {
                    final int sx = Math.min(x0 + bx + (i & 3), width - 1);
                    final int sy = Math.min(y0 + by + (i >> 2), height - 1);
                    block[i] = (plane[sy * stride + sx] & 0xff) - prediction;
                }
                transform();
                for (int k = 0; k < 16; k++) {
                    histogram[Math.min(Math.abs(coeffs[k]) >> 3, MAX_COEFF)]++;
                }
            }
        }
    }

    /**
     * The forward 4x4 transform of VP8 on the differences in block.
     */
    private void transform() {
        final int[] tmp = new int[16];
        for (int i = 0; i < 4; i++) {
            final int d0 = block[i * 4];
            final int d1 = block[i * 4 + 1];
            final int d2 = block[i * 4 + 2];
            final int d3 = block[i * 4 + 3];
            final int a0 = d0 + d3;
            final int a1 = d1 + d2;
            final int a2 = d1 - d2;
            final int a3 = d0 - d3;
            tmp[i * 4] = (a0 + a1) * 8;
            tmp[i * 4 + 1] = (a2 * 2217 + a3 * 5352 + 1812) >> 9;
            tmp[i * 4 + 2] = (a0 - a1) * 8;
            tmp[i * 4 + 3] = (a3 * 2217 - a2 * 5352 + 937) >> 9;
        }
        for (int i = 0; i < 4; i++) {
            final int a0 = tmp[i] + tmp[12 + i];
            final int a1 = tmp[4 + i] + tmp[8 + i];
            final int a2 = tmp[4 + i] - tmp[8 + i];
            final int a3 = tmp[i] - tmp[12 + i];
            coeffs[i] = (a0 + a1 + 7) >> 4;
            coeffs[4 + i] = ((a2 * 2217 + a3 * 5352 + 12000) >> 16) + (a3 != 0 ? 1 : 0);
            coeffs[8 + i] = (a0 - a1 + 7) >> 4;
            coeffs[12 + i] = (a3 * 2217 - a2 * 5352 + 51000) >> 16;
        }
    }

    /**
     * The spread of the histogram: the last used size against the most frequent count.
     */
    private int rate() {
        int max = 0;
        int last = 0;
        for (int k = 0; k <= MAX_COEFF; k++) {
            if (histogram[k] > 0) {
                max = Math.max(max, histogram[k]);
                last = k;
            }
        }
        return max > 1 ? 2 * MAX_ALPHA * last / max : 0;
    }
}
