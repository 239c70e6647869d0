package lib.common.internal.core;

/**
 * Lookup tables of the code-block coder, computed once from the coding rules. Neighbour flags:
 * 0x1 NE, 0x2 SE, 0x4 SW, 0x8 NW, 0x10 N, 0x20 E, 0x40 S and 0x80 W significant, 0x100 N, 0x200 E,
 * 0x400 S and 0x800 W negative. Contexts 0 to 8 code significance, 9 to 13 signs.
 */
public final class CodingTables {
    private static final int SIG_NE = 0x1;
    private static final int SIG_SE = 0x2;
    private static final int SIG_SW = 0x4;
    private static final int SIG_NW = 0x8;
    private static final int SIG_N = 0x10;
    private static final int SIG_E = 0x20;
    private static final int SIG_S = 0x40;
    private static final int SIG_W = 0x80;
    private static final int SGN_N = 0x100;
    private static final int SGN_E = 0x200;
    private static final int SGN_S = 0x400;
    private static final int SGN_W = 0x800;

    /**
     * Significance contexts, indexed by the eight neighbour bits plus the band orientation << 8.
     */
    private static final byte[] ZERO_CONTEXTS = new byte[1024];
    /**
     * Sign contexts, indexed by flag bits 4 to 11.
     */
    private static final byte[] SIGN_CONTEXTS = new byte[256];
    /**
     * Predicted sign bits, indexed by flag bits 4 to 11.
     */
    private static final byte[] SIGN_PREDICTIONS = new byte[256];
    /**
     * Distortion decrease (in 1/8192) of a sample becoming significant, by its next 7 bits; the
     * second table for the lowest planes.
     */
    private static final short[] SIG_DECREASE = new short[128];
    private static final short[] SIG_DECREASE_LOW = new short[128];
    /**
     * Distortion decrease (in 1/8192) of a refinement bit, by the next 7 bits; the second table
     * for the lowest planes.
     */
    private static final short[] REF_DECREASE = new short[128];
    private static final short[] REF_DECREASE_LOW = new short[128];

    static {
        for (int orientation = 0; orientation < 4; orientation++) {
            // Table rows 1 and 2 hold the rules of orientations 2 and 1.
            int row = orientation == 1 ? 2 : orientation == 2 ? 1 : orientation;
            for (int flags = 0; flags < 256; flags++) {
                ZERO_CONTEXTS[(row << 8) | flags] = (byte) zeroContext(flags, orientation);
            }
        }
        for (int i = 0; i < 256; i++) {
            SIGN_CONTEXTS[i] = (byte) signContext(i << 4);
            SIGN_PREDICTIONS[i] = (byte) signPrediction(i << 4);
        }
        for (int i = 0; i < 128; i++) {
            double t = i / 64.0;
            SIG_DECREASE[i] = decrease(t * t - (t - 1.5) * (t - 1.5));
            SIG_DECREASE_LOW[i] = decrease(t * t);
            double u = t - 1.0;
            double v = (i & 64) != 0 ? t - 1.5 : t - 0.5;
            REF_DECREASE[i] = decrease(u * u - v * v);
            REF_DECREASE_LOW[i] = decrease(u * u);
        }
    }

    private CodingTables() {
    }

    private static short decrease(double value) {
        return (short) Math.max(0, (int) (Math.floor(value * 64.0 + 0.5) / 64.0 * 8192.0));
    }

    private static int count(int flags, int bit) {
        return (flags & bit) != 0 ? 1 : 0;
    }

    private static int zeroContext(int flags, int orientation) {
        int h = count(flags, SIG_W) + count(flags, SIG_E);
        int v = count(flags, SIG_N) + count(flags, SIG_S);
        int d = count(flags, SIG_NW) + count(flags, SIG_NE) + count(flags, SIG_SE) + count(flags, SIG_SW);
        if (orientation == 3) {
            int hv = h + v;
            if (d == 0) {
                return hv == 0 ? 0 : hv == 1 ? 1 : 2;
            }
            if (d == 1) {
                return hv == 0 ? 3 : hv == 1 ? 4 : 5;
            }
            if (d == 2) {
                return hv == 0 ? 6 : 7;
            }
            return 8;
        }
        if (orientation == 2) {
            int t = h;
            h = v;
            v = t;
        }
        if (h == 0) {
            if (v == 0) {
                return d == 0 ? 0 : d == 1 ? 1 : 2;
            }
            return v == 1 ? 3 : 4;
        }
        if (h == 1) {
            if (v == 0) {
                return d == 0 ? 5 : 6;
            }
            return 7;
        }
        return 8;
    }

    /**
     * The horizontal (or vertical) sign contribution: 1 for a positive significant neighbour, -1
     * for a negative one, 0 when they cancel or none is significant.
     */
    private static int contribution(int flags, int sig1, int sgn1, int sig2, int sgn2) {
        int positive = Math.min(((flags & (sig1 | sgn1)) == sig1 ? 1 : 0) + ((flags & (sig2 | sgn2)) == sig2 ? 1 : 0), 1);
        int negative = Math.min(((flags & (sig1 | sgn1)) == (sig1 | sgn1) ? 1 : 0) + ((flags & (sig2 | sgn2)) == (sig2 | sgn2) ? 1 : 0), 1);
        return positive - negative;
    }

    private static int signContext(int flags) {
        int hc = contribution(flags, SIG_E, SGN_E, SIG_W, SGN_W);
        int vc = contribution(flags, SIG_N, SGN_N, SIG_S, SGN_S);
        if (hc < 0) {
            hc = -hc;
            vc = -vc;
        }
        int n;
        if (hc == 0) {
            n = vc == 0 ? 0 : 1;
        } else {
            n = vc == -1 ? 2 : vc == 0 ? 3 : 4;
        }
        return 9 + n;
    }

    private static int signPrediction(int flags) {
        int hc = contribution(flags, SIG_E, SGN_E, SIG_W, SGN_W);
        int vc = contribution(flags, SIG_N, SGN_N, SIG_S, SGN_S);
        if (hc == 0 && vc == 0) {
            return 0;
        }
        return hc > 0 || (hc == 0 && vc > 0) ? 0 : 1;
    }

    public static byte[] getUpsamplers() {
        return ZERO_CONTEXTS;
    }

    public static byte[] getLengthTable() {
        return SIGN_PREDICTIONS;
    }

    public static byte[] getCodeTable() {
        return SIGN_CONTEXTS;
    }

    public static short[] getCodeLengths() {
        return SIG_DECREASE;
    }

    public static short[] getBitTable() {
        return SIG_DECREASE_LOW;
    }

    public static short[] getShiftTable() {
        return REF_DECREASE;
    }

    public static short[] getCountTable() {
        return REF_DECREASE_LOW;
    }
}
