/*
 * Writes the coefficient tokens of one macroblock through the range coder and holds the state for
 * one block type: the coefficient array, the first coded position, the last nonzero position, and
 * probability, cost and count tables taken from the encoder's macroblock stats for a plane type.
 * encodeBlock writes an optional Y2 block, then 16 luma blocks, then 8 chroma blocks. Each block's
 * top and left neighbour contexts are summed to choose a probability row, and encodeTokens returns
 * 0 or 1 as the new context. setCoeffs must run before each encodeTokens call, since it sets
 * lastCoeff.
 */
package codec.vp8.tokens;

import app.dex.util.access.ValueBase;
import app.arrays.dynamic.ObjectChecks;
import app.image.frame.BitTables;
import app.net.log.Log2;

/**
 * Coefficient token state of one block type, used to write the tokens of a macroblock.
 */
public class CoeffState extends ValueBase<CoeffState> {

    private short[] coeffs;
    private int planeType;
    private long[][][] bitCounts;

    private int[][][] costs;
    private byte[][][] probs;
    private int firstCoeff;
    int lastCoeff;

    public CoeffState() {
    }

    /**
     * Starts at position 0 with lastCoeff 0 and an empty coefficient array; setCoeffs replaces
     * both before any block is written.
     */
    CoeffState(int firstCoeff, int planeType, WebpEncoder encoder) {
        this();
        initFrom(0, planeType, encoder);
        this.lastCoeff = 0;
        this.coeffs = new short[0];
    }


    static void encodeBlock(ResidualBlock residualBlock, EncoderContext context) {
        RangeCoder rc = context.getRangeCoder();
        CoeffState tokens = new CoeffState(0, 1, context.getEncoder());

        // A nonzero value selects the path that writes a Y2 block first; the same value indexes
        // the luma column of the mode statistics.
        int plane_type = context.getEncoder().getMbInfos()[context.getMbIndex()].getRounds();
        int mode = context.getEncoder().getMbInfos()[context.getMbIndex()].getMode() & 0xff;
        // serialize bits
        context.beginTokens();
        // The bit count is taken before the Y2 block, so the luma total includes it.
        long startBits = rc.getBitCount();
        if (plane_type != 0) {
            // i16x16
            tokens.setCoeffs(residualBlock.getDcCoeffs());
            // Slot 8 of both context arrays belongs to the Y2 block; each slot holds 0 or 1, so
            // the sum picks one of three probability rows.
            int lCtx = context.getTopContexts()[8] + context.getLeftContexts()[8];
            int ctx = encodeTokens(lCtx, tokens.duplicate(), rc);
            context.getLeftContexts()[8] = ctx;
            context.getTopContexts()[8] = ctx;
            // we're done with the y2 block
            tokens.initFrom(1, 0, context.getEncoder());
        }
        else {
            // Without a Y2 block, luma blocks use type 3 and code all 16 positions from 0.
            tokens.initFrom(0, 3, context.getEncoder());
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Top context slot x and left context slot y hold the result of the block above
                // and the block to the left.
                int aCtx = context.getTopContexts()[x] + context.getLeftContexts()[y];
                tokens.setCoeffs(residualBlock.getLumaCoeffs()[(y << 2) + x]);
                int ctx = encodeTokens(aCtx, tokens.duplicate(), rc);
                context.getLeftContexts()[y] = ctx;
                context.getTopContexts()[x] = ctx;
            }
        }
        // This count splits the total into the luma part (with Y2) and the chroma part.
        long startChroma = rc.getBitCount();
        // chroma blocks
        tokens.initFrom(0, 2, context.getEncoder());
        // The loops visit chroma blocks 0 to 7 in order; for example y=2, x=1, ch=0 gives block 6
        // and uses top slot 6 and left slot 7.
        for (int y = 0; y <= 2; y += 2) {
            for (int x = 0; x < 2; x++) {
                for (int ch = 0; ch < 2; ch++) {
                    int uvCtx = context.getTopContexts()[4 + y + ch] + context.getLeftContexts()[4 + y + x];
                    tokens.setCoeffs(residualBlock.getChromaCoeffs()[(ch) + (y << 1) + (x << 1)]);
                    int res = encodeTokens(uvCtx, tokens.duplicate(), rc);
                    context.getLeftContexts()[4 + y + x] = res;
                    context.getTopContexts()[4 + y + ch] = res;
                }
            }
        }
        long endBits = rc.getBitCount();
        context.setLumaBits(startChroma - startBits);
        context.setChromaBits(endBits - startChroma);
        context.getModeStats()[mode][plane_type] += context.getLumaBits();
        context.getModeStats()[mode][2] += context.getChromaBits();
        context.endTokens();
    }

    private static int encodeTokens(final int left, final CoeffState res, RangeCoder rc) {
        int first = res.firstCoeff;
        short[] coeffs = res.coeffs;
        // The first coded position is used directly as the band index, together with the neighbour
        // context.
        byte[] probabilities = res.probs[first][left];
        boolean neg;
        // The first bit says whether the block has any nonzero coefficient; an all-zero block
        // costs one bit and gives context 0.
        if (!rc.encodeBit(res.lastCoeff >= 0, probabilities[0] & 0xff)) {
            return 0;
        }
        for (int n = first; n < 16; ) {
            int coeff = coeffs[n++];
            neg = coeff < 0;
            if (neg) {
                coeff = -coeff;
            }
            // After a zero, the next position's band with context 0 is used, and no end-of-block
            // bit follows.
            if (!rc.encodeBit(coeff != 0, probabilities[1] & 0xff)) {
                probabilities = res.probs[BitTables.BANDS[n] & 0xff][0];
                continue;
            }

            if (!rc.encodeBit(coeff > 1, probabilities[2] & 0xff)) {
                probabilities = res.probs[BitTables.BANDS[n] & 0xff][1];
            }
            else {
                if (!rc.encodeBit(coeff > 4, probabilities[3] & 0xff)) {
                    if (rc.encodeBit(coeff != 2, probabilities[4] & 0xff)) {
                        // 3 or 4
                        rc.encodeBit(coeff == 4, probabilities[5] & 0xff);
                    }
                }
                else if (!rc.encodeBit(coeff > 10, probabilities[6] & 0xff)) {
                    // These branches use fixed probabilities instead of table entries.
                    if (!rc.encodeBit(coeff > 6, probabilities[7] & 0xff)) {
                        // 5 or 6
                        rc.encodeBit(coeff == 6, 159);
                    }
                    else {
                        // 7-10 cat 2
                        rc.encodeBit(coeff >= 9, 165);
                        // The two bits give coeff minus 7: 7 is 00, 8 is 01, 9 is 10 and 10 is 11.
                        rc.encodeBit((coeff & 1) == 0, 145);
                    }
                }
                else {
                    // cat3456
                    int mask;
                    int cat_bits;
                    byte[] cat_probs;
                    // Two table bits pick the category; for example 25 is cat 4, so 19 is
                    // subtracted and the 4 extra bits of 6 are written as 0110.
                    if (coeff < 19) {
                        rc.encodeBit(false, probabilities[8] & 0xff);
                        rc.encodeBit(false, probabilities[9] & 0xff);
                        cat_bits = 11;
                        coeff -= cat_bits;
                        cat_probs = BitTables.CAT3_PROBS;
                        mask = 4;
                    }
                    else if (coeff < 35) {
                        rc.encodeBit(false, probabilities[8] & 0xff);
                        rc.encodeBit(true, probabilities[9] & 0xff);
                        cat_bits = 19;
                        coeff -= cat_bits;
                        cat_probs = BitTables.CAT4_PROBS;
                        mask = 8;
                    }
                    else if (coeff < 67) {
                        rc.encodeBit(true, probabilities[8] & 0xff);
                        rc.encodeBit(false, probabilities[10] & 0xff);
                        cat_bits = 35;
                        coeff -= cat_bits;
                        cat_probs = BitTables.CAT5_PROBS;
                        mask = 16;
                    }
                    else {
                        rc.encodeBit(true, probabilities[8] & 0xff);
                        rc.encodeBit(true, probabilities[10] & 0xff);
                        cat_bits = 67;
                        coeff -= cat_bits;
                        cat_probs = BitTables.CAT6_PROBS;
                        // Only 11 extra bits are written, so category 6 covers 67 to 2114.
                        mask = 1024;
                    }
                    // extra bits, most significant first
                    int i = 0;
                    while (mask != 0) {
                        rc.encodeBit((coeff & mask) != 0, cat_probs[i++] & 0xff);
                        mask >>= 1;
                    }
                }
                // Coefficients above 1 switch to context 2, and a value of 1 uses context 1.
                probabilities = res.probs[BitTables.BANDS[n] & 0xff][2];
            }
            // The sign follows the magnitude of every nonzero coefficient as an unweighted bit.
            rc.encodeDirectBit(neg);
            // After a nonzero coefficient, an end-of-block bit is written unless position 16 is
            // reached; a false bit means no nonzero coefficient remains.
            if (n == 16 || !rc.encodeBit(n <= res.lastCoeff, probabilities[0] & 0xff)) {
                return 1;
            }
        }

        return 1;
    }

    @Override
    public void accept(Object o) {
        copyTo((CoeffState) o);
    }

    final void setCoeffs(short[] coeffs) {
        // lastCoeff stays -1 when all 16 entries are zero.
        lastCoeff = -1;
        // When coding starts at position 1, the DC entry must be zero because the Y2 block carries
        // it.
        Log2.check(firstCoeff == 0 || coeffs[0] == 0,
                "First == 0 || coeffs[0] == 0");
        // Scans from position 15 down, so the array needs at least 16 entries.
        for (int i = 15; i >= 0; --i) {
            if (coeffs[i] != 0) {
                lastCoeff = i;
                break;
            }
        }
        this.coeffs = coeffs;
    }

    /**
     * Copies references, so the source and destination use the same coefficient array and tables.
     */
    public void copyTo(CoeffState dest) {
        dest.coeffs = coeffs;
        dest.planeType = planeType;
        dest.bitCounts = bitCounts;
        dest.firstCoeff = firstCoeff;
        dest.lastCoeff = lastCoeff;
        dest.probs = probs;
        dest.costs = costs;
    }

    /**
     * Changes only the tables, type and first position; coeffs and lastCoeff keep their values
     * until setCoeffs.
     */
    final void initFrom(int first, int planeType, WebpEncoder encoder) {
        this.planeType = planeType;
        this.probs = encoder.getMbStats().getLevels()[planeType];
        this.costs = encoder.getMbStats().getOrders()[planeType];
        this.bitCounts = encoder.getMbStats().getCounts()[planeType];
        this.firstCoeff = first;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectChecks.isSame(null, obj)) {
            return false;
        }
        if (ObjectChecks.isSame(this, obj)) {
            return true;
        }
        if (!(obj instanceof CoeffState)) {
            return false;
        }
        CoeffState other = (CoeffState) obj;
        return ObjectChecks.isEqual(other.coeffs, coeffs) &&
                other.planeType == planeType &&
                ObjectChecks.isEqual(other.bitCounts, bitCounts) &&
                other.firstCoeff == firstCoeff &&
                other.lastCoeff == lastCoeff &&
                ObjectChecks.isEqual(other.probs, probs)
                &&
                ObjectChecks.isEqual(other.costs, costs);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object copy() {
        return duplicate();
    }

    /**
     * The duplicate shares every array with this state through copyTo.
     */
    public CoeffState duplicate() {
        CoeffState res = new CoeffState();
        copyTo(res);
        return res;
    }
}
