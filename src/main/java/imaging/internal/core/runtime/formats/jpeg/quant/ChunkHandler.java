package imaging.internal.core.runtime.formats.jpeg.quant;

import app.codec.blockencoder.EncoderState;
import app.codec.blockencoder.ScanComponent;

/**
 * Turns the stored coefficients of one 8x8 block into samples: dequantizes them with the table of
 * the block's component and runs the inverse DCT (the integer algorithm of Loeffler, Ligtenberg
 * and Moschytz, in two passes of 13-bit fixed point).
 * <p>
 * Samples are clamped through a range table of the given size (256 or 4096): entries size ..
 * 2*size-1 are the samples themselves, the next ones the maximum and the ones after that zero, so
 * a result x, still centred on 0, is found at size + ((x + size / 2) &amp; (4 * size - 1)).
 */
public class ChunkHandler {

    private static final int CONST_BITS = 13;

    private static final int FIX_0_298631336 = 2446;
    private static final int FIX_0_390180644 = 3196;
    private static final int FIX_0_541196100 = 4433;
    private static final int FIX_0_765366865 = 6270;
    private static final int FIX_0_899976223 = 7373;
    private static final int FIX_1_175875602 = 9633;
    private static final int FIX_1_501321110 = 12299;
    private static final int FIX_1_847759065 = 15137;
    private static final int FIX_1_961570560 = 16069;
    private static final int FIX_2_053119869 = 16819;
    private static final int FIX_2_562915447 = 20995;
    private static final int FIX_3_072711026 = 25172;

    private final EncoderState header;

    public ChunkHandler(EncoderState header) {
        this.header = header;
    }

    /**
     * Writes the 8-bit samples of the block into output, 8 rows of 8 from (column, row) on, rows
     * stride bytes apart.
     *
     * @param block The coefficients, in natural order.
     * @param componentId The id of the block's frame component, which selects the quantization table.
     * @param workspace 64 ints of scratch space.
     */
    public void reconstruct(short[] block, int componentId, byte[] output, int row, int column, int stride,
            byte[] rangeTable, int tableSize, int[] workspace) {
        int[] samples = inverse(block, componentId, tableSize, workspace);
        for (int y = 0; y < 8; y++) {
            int out = (row + y) * stride + column;
            for (int x = 0; x < 8; x++) {
                output[out + x] = rangeTable[samples[y * 8 + x]];
            }
        }
    }

    /**
     * As reconstruct, for 12-bit samples: the samples are clamped through the short range table
     * and stored with their top 8 bits.
     */
    public void reconstructInto(short[] block, int componentId, byte[] output, int row, int column, int stride,
            short[] rangeTable, int tableSize, int[] workspace) {
        int[] samples = inverse(block, componentId, tableSize, workspace);
        for (int y = 0; y < 8; y++) {
            int out = (row + y) * stride + column;
            for (int x = 0; x < 8; x++) {
                output[out + x] = (byte) (rangeTable[samples[y * 8 + x]] >> 4);
            }
        }
    }

    /**
     * The inverse transform; the result, left in workspace, is the range table index of every sample.
     */
    private int[] inverse(short[] block, int componentId, int tableSize, int[] workspace) {
        int[] quant = quantTable(componentId);
        // 12-bit samples keep one fraction bit between the passes instead of two, so the products
        // stay within 32 bits.
        int passBits = tableSize > 256 ? 1 : 2;
        int mask = 4 * tableSize - 1;
        int center = tableSize / 2;

        // Pass 1: columns of the dequantized coefficients into the workspace, scaled by 2^passBits.
        for (int column = 0; column < 8; column++) {
            if (block[8 + column] == 0 && block[16 + column] == 0 && block[24 + column] == 0
                    && block[32 + column] == 0 && block[40 + column] == 0 && block[48 + column] == 0
                    && block[56 + column] == 0) {
                int dc = (block[column] * quant[column]) << passBits;
                for (int i = 0; i < 8; i++) {
                    workspace[i * 8 + column] = dc;
                }
                continue;
            }

            int z2 = block[16 + column] * quant[16 + column];
            int z3 = block[48 + column] * quant[48 + column];
            int z1 = (z2 + z3) * FIX_0_541196100;
            int tmp2 = z1 - z3 * FIX_1_847759065;
            int tmp3 = z1 + z2 * FIX_0_765366865;

            z2 = block[column] * quant[column];
            z3 = block[32 + column] * quant[32 + column];
            int tmp0 = (z2 + z3) << CONST_BITS;
            int tmp1 = (z2 - z3) << CONST_BITS;

            int tmp10 = tmp0 + tmp3;
            int tmp13 = tmp0 - tmp3;
            int tmp11 = tmp1 + tmp2;
            int tmp12 = tmp1 - tmp2;

            tmp0 = block[56 + column] * quant[56 + column];
            tmp1 = block[40 + column] * quant[40 + column];
            tmp2 = block[24 + column] * quant[24 + column];
            tmp3 = block[8 + column] * quant[8 + column];

            int[] odd = oddPart(tmp0, tmp1, tmp2, tmp3);

            int shift = CONST_BITS - passBits;
            workspace[column] = descale(tmp10 + odd[3], shift);
            workspace[56 + column] = descale(tmp10 - odd[3], shift);
            workspace[8 + column] = descale(tmp11 + odd[2], shift);
            workspace[48 + column] = descale(tmp11 - odd[2], shift);
            workspace[16 + column] = descale(tmp12 + odd[1], shift);
            workspace[40 + column] = descale(tmp12 - odd[1], shift);
            workspace[24 + column] = descale(tmp13 + odd[0], shift);
            workspace[32 + column] = descale(tmp13 - odd[0], shift);
        }

        // Pass 2: rows of the workspace into samples, removing the scaling of both passes and the
        // factor 8 of the transform.
        int shift = CONST_BITS + passBits + 3;
        for (int r = 0; r < 64; r += 8) {
            int z2 = workspace[r + 2];
            int z3 = workspace[r + 6];
            int z1 = (z2 + z3) * FIX_0_541196100;
            int tmp2 = z1 - z3 * FIX_1_847759065;
            int tmp3 = z1 + z2 * FIX_0_765366865;

            int tmp0 = (workspace[r] + workspace[r + 4]) << CONST_BITS;
            int tmp1 = (workspace[r] - workspace[r + 4]) << CONST_BITS;

            int tmp10 = tmp0 + tmp3;
            int tmp13 = tmp0 - tmp3;
            int tmp11 = tmp1 + tmp2;
            int tmp12 = tmp1 - tmp2;

            int[] odd = oddPart(workspace[r + 7], workspace[r + 5], workspace[r + 3], workspace[r + 1]);

            int[] row = {
                    tmp10 + odd[3], tmp11 + odd[2], tmp12 + odd[1], tmp13 + odd[0],
                    tmp13 - odd[0], tmp12 - odd[1], tmp11 - odd[2], tmp10 - odd[3]};
            for (int i = 0; i < 8; i++) {
                workspace[r + i] = tableSize + ((descale(row[i], shift) + center) & mask);
            }
        }
        return workspace;
    }

    /**
     * The odd part of one 8-point transform, from the coefficients 7, 5, 3 and 1; gives the terms
     * that the outputs 3/4, 2/5, 1/6 and 0/7 add and subtract.
     */
    private static int[] oddPart(int tmp0, int tmp1, int tmp2, int tmp3) {
        int z1 = tmp0 + tmp3;
        int z2 = tmp1 + tmp2;
        int z3 = tmp0 + tmp2;
        int z4 = tmp1 + tmp3;
        int z5 = (z3 + z4) * FIX_1_175875602;

        tmp0 *= FIX_0_298631336;
        tmp1 *= FIX_2_053119869;
        tmp2 *= FIX_3_072711026;
        tmp3 *= FIX_1_501321110;
        z1 *= -FIX_0_899976223;
        z2 *= -FIX_2_562915447;
        z3 = z3 * -FIX_1_961570560 + z5;
        z4 = z4 * -FIX_0_390180644 + z5;

        return new int[]{tmp0 + z1 + z3, tmp1 + z2 + z4, tmp2 + z2 + z3, tmp3 + z1 + z4};
    }

    private static int descale(int value, int shift) {
        return (value + (1 << (shift - 1))) >> shift;
    }

    /**
     * The quantization table (natural order) of the frame component with this id; its table
     * selector is kept as the component's approximationLow.
     */
    private int[] quantTable(int componentId) {
        for (ScanComponent component : header.getQuantTable().getComponents()) {
            if ((component.getScanType() & 0xff) == componentId) {
                int[] table = header.getQuantTableStore().get(component.getApproximationLow() & 0xff);
                if (table != null) {
                    return table;
                }
                break;
            }
        }
        throw new IllegalStateException("No quantization table for the jpeg component " + componentId + ".");
    }
}
