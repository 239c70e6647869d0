package codec.vp8.tokens;

import app.image.frame.BitTables;
import app.image.frame.ImageFrame;
import codec.vp8.model.MbInfo;

/**
 * Picks the modes of a macroblock and computes its quantized residual (RFC 6386): one 16x16 luma
 * DC prediction with a second-order DC block, and chroma DC prediction. Predictions are taken
 * from the neighbouring source pixels; the quantizer steps are those of quantizer index 0.
 */
public class Searcher {

    private static final int Y1_STEP = 4;
    private static final int Y2_DC_STEP = 8;
    private static final int Y2_AC_STEP = 8;
    private static final int UV_STEP = 4;

    private final EncoderContext context;

    Searcher(EncoderContext context) {
        this.context = context;
    }

    /**
     * Fills head[0] with the macroblock's coefficients and records the modes. Returns true when
     * every coefficient is zero, so the macroblock can be skipped.
     */
    final boolean search(ResidualBlock[] head, int filterLevel) {
        final WebpEncoder encoder = context.getEncoder();
        final ImageFrame picture = encoder.getPicture();
        final ResidualBlock block = head[0] != null ? head[0] : new ResidualBlock();
        final int mbX = context.getMbX();
        final int mbY = context.getMbY();
        boolean allZero = true;

        // luma: 16x16 DC prediction, 16 transforms, their DCs through the Walsh-Hadamard transform
        final int[] src = load(picture, 0, mbX * 16, mbY * 16, 16);
        final int pred = predictDc(picture, 0, mbX * 16, mbY * 16, 16);
        final int[] dcs = new int[16];
        for (int b = 0; b < 16; b++) {
            final int[] out = new int[16];
            fdct(src, (b >> 2) * 64 + (b & 3) * 4, 16, pred, out);
            dcs[b] = out[0];
            out[0] = 0;
            allZero &= quantize(out, Y1_STEP, Y1_STEP, block.getLumaCoeffs()[b]);
        }
        final int[] wht = new int[16];
        walsh(dcs, wht);
        allZero &= quantize(wht, Y2_DC_STEP, Y2_AC_STEP, block.getDcCoeffs());

        // chroma: 8x8 DC prediction for U and V, 4 transforms each
        for (int plane = 1; plane <= 2; plane++) {
            final int[] uv = load(picture, plane, mbX * 8, mbY * 8, 8);
            final int uvPred = predictDc(picture, plane, mbX * 8, mbY * 8, 8);
            for (int b = 0; b < 4; b++) {
                final int[] out = new int[16];
                fdct(uv, (b >> 1) * 32 + (b & 1) * 4, 8, uvPred, out);
                allZero &= quantize(out, UV_STEP, UV_STEP, block.getChromaCoeffs()[(plane - 1) * 4 + b]);
            }
        }

        final MbInfo mb = encoder.getMbInfos()[context.getMbIndex()];
        mb.setRounds(1);
        mb.setCount(0);
        mb.setReady(allZero);
        final byte[] modes = encoder.getModes();
        final int stride = encoder.getBufferStride();
        final int pos = context.getMbPos();
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                modes[pos + y * stride + x] = 0;
            }
        }
        head[0] = block;
        return allZero;
    }

    /**
     * Reads a size x size block, repeating the last row and column past the picture's edge.
     */
    private static int[] load(ImageFrame picture, int plane, int x0, int y0, int size) {
        final int shift = plane == 0 ? 0 : 1;
        final int w = (picture.getWidth() + shift) >> shift;
        final int h = (picture.getHeight() + shift) >> shift;
        final byte[] data = picture.getPlanes()[plane];
        final int stride = picture.getStrides()[plane];
        final int[] out = new int[size * size];
        for (int y = 0; y < size; y++) {
            final int sy = Math.min(y0 + y, h - 1);
            for (int x = 0; x < size; x++) {
                final int sx = Math.min(x0 + x, w - 1);
                out[y * size + x] = data[sy * stride + sx] & 0xff;
            }
        }
        return out;
    }

    /**
     * DC prediction: the rounded mean of the row above and the column to the left, of the one
     * present, or 128 for the top-left macroblock.
     */
    private static int predictDc(ImageFrame picture, int plane, int x0, int y0, int size) {
        final int shift = plane == 0 ? 0 : 1;
        final int w = (picture.getWidth() + shift) >> shift;
        final int h = (picture.getHeight() + shift) >> shift;
        final byte[] data = picture.getPlanes()[plane];
        final int stride = picture.getStrides()[plane];
        final int log2 = size == 16 ? 4 : 3;
        int sum = 0;
        int count = 0;
        if (y0 > 0) {
            for (int x = 0; x < size; x++) {
                sum += data[(y0 - 1) * stride + Math.min(x0 + x, w - 1)] & 0xff;
            }
            count++;
        }
        if (x0 > 0) {
            for (int y = 0; y < size; y++) {
                sum += data[Math.min(y0 + y, h - 1) * stride + x0 - 1] & 0xff;
            }
            count++;
        }
        if (count == 0) {
            return 128;
        }
        final int bits = log2 + count - 1;
        return (sum + (1 << (bits - 1))) >> bits;
    }

    /**
     * Forward 4x4 transform of the residual (source minus prediction) at offset in src.
     */
    private static void fdct(int[] src, int offset, int stride, int pred, int[] out) {
        final int[] tmp = new int[16];
        for (int i = 0; i < 4; i++) {
            final int p = offset + i * stride;
            final int d0 = src[p] - pred, d1 = src[p + 1] - pred, d2 = src[p + 2] - pred, d3 = src[p + 3] - pred;
            final int a1 = (d0 + d3) * 8;
            final int b1 = (d1 + d2) * 8;
            final int c1 = (d1 - d2) * 8;
            final int e1 = (d0 - d3) * 8;
            tmp[i * 4] = a1 + b1;
            tmp[i * 4 + 2] = a1 - b1;
            tmp[i * 4 + 1] = (c1 * 2217 + e1 * 5352 + 14500) >> 12;
            tmp[i * 4 + 3] = (e1 * 2217 - c1 * 5352 + 7500) >> 12;
        }
        for (int i = 0; i < 4; i++) {
            final int a1 = tmp[i] + tmp[12 + i];
            final int b1 = tmp[4 + i] + tmp[8 + i];
            final int c1 = tmp[4 + i] - tmp[8 + i];
            final int d1 = tmp[i] - tmp[12 + i];
            out[i] = (a1 + b1 + 7) >> 4;
            out[8 + i] = (a1 - b1 + 7) >> 4;
            out[4 + i] = ((c1 * 2217 + d1 * 5352 + 12000) >> 16) + (d1 != 0 ? 1 : 0);
            out[12 + i] = (d1 * 2217 - c1 * 5352 + 51000) >> 16;
        }
    }

    /**
     * Forward Walsh-Hadamard transform of the 16 luma DC values.
     */
    private static void walsh(int[] in, int[] out) {
        final int[] tmp = new int[16];
        for (int i = 0; i < 4; i++) {
            final int p = i * 4;
            final int a1 = (in[p] + in[p + 2]) << 2;
            final int d1 = (in[p + 1] + in[p + 3]) << 2;
            final int c1 = (in[p + 1] - in[p + 3]) << 2;
            final int b1 = (in[p] - in[p + 2]) << 2;
            tmp[p] = a1 + d1 + (a1 != 0 ? 1 : 0);
            tmp[p + 1] = b1 + c1;
            tmp[p + 2] = b1 - c1;
            tmp[p + 3] = a1 - d1;
        }
        for (int i = 0; i < 4; i++) {
            final int a1 = tmp[i] + tmp[8 + i];
            final int d1 = tmp[4 + i] + tmp[12 + i];
            final int c1 = tmp[4 + i] - tmp[12 + i];
            final int b1 = tmp[i] - tmp[8 + i];
            int a2 = a1 + d1, b2 = b1 + c1, c2 = b1 - c1, d2 = a1 - d1;
            a2 += a2 < 0 ? 1 : 0;
            b2 += b2 < 0 ? 1 : 0;
            c2 += c2 < 0 ? 1 : 0;
            d2 += d2 < 0 ? 1 : 0;
            out[i] = (a2 + 3) >> 3;
            out[4 + i] = (b2 + 3) >> 3;
            out[8 + i] = (c2 + 3) >> 3;
            out[12 + i] = (d2 + 3) >> 3;
        }
    }

    /**
     * Quantizes with rounding to the nearest step and stores the levels in zigzag order, at most
     * 2047 in size. Returns true when all are zero.
     */
    private static boolean quantize(int[] coeffs, int dcStep, int acStep, short[] out) {
        boolean zero = true;
        for (int n = 0; n < 16; n++) {
            final int pos = BitTables.zigzag[n] & 0xff;
            final int step = pos == 0 ? dcStep : acStep;
            final int c = coeffs[pos];
            int level = Math.min(2047, (Math.abs(c) + (step >> 1)) / step);
            out[n] = (short) (c < 0 ? -level : level);
            zero &= level == 0;
        }
        return zero;
    }
}
