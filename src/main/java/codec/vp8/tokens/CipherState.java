package codec.vp8.tokens;

import app.image.frame.BitTables;

/**
 * Coefficient probabilities and statistics of the WebP encoder: token counts (low 16 bits the
 * zeros, high 16 bits the total), the chosen probabilities (levels), the token costs per band
 * (orders) and per position (predictions), the skip probability and the segment tree
 * probabilities.
 */
public class CipherState {

    private final long[][][][] counts = new long[4][8][3][11];
    private final byte[][][][] levels = new byte[4][8][3][11];
    private final int[][][][] orders = new int[4][8][3][68];
    private final int[][][][] predictions = new int[4][16][3][];
    private final byte[] probs = {(byte) 255, (byte) 255, (byte) 255};
    private boolean dirty = true;
    private int count;
    private byte skipProb;
    private boolean skipEnabled;

    public CipherState() {
        for (int t = 0; t < 4; t++)
            for (int b = 0; b < 8; b++)
                for (int c = 0; c < 3; c++)
                    System.arraycopy(BitTables.probB[t][b][c], 0, levels[t][b][c], 0, 11);
    }

    public long[][][][] getCounts() {
        return counts;
    }

    public byte[][][][] getLevels() {
        return levels;
    }

    public int[][][][] getOrders() {
        return orders;
    }

    public int[][][][] getPredictions() {
        return predictions;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Number of macroblocks coded as skipped.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSkipProb(byte skipProb) {
        this.skipProb = skipProb;
    }

    public byte getSkipProb() {
        return skipProb;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    /**
     * The 3 segment tree probabilities.
     */
    public byte[] getProbs() {
        return probs;
    }
}
