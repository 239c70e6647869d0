package codec.vp8.tokens;

import app.image.frame.ImageFrame;

import java.util.Arrays;

/**
 * Walks the macroblocks of a WebP encode in raster order and keeps the per-position state: the
 * non-zero flags of the blocks above (one set per macroblock column) and to the left (9 each:
 * 4 luma, 2+2 chroma and the second-order DC), the bits of the last coded macroblock and the
 * bits spent per segment and plane type.
 */
public class EncoderContext {

    private final WebpEncoder encoder;
    private final int[][] topContexts;
    private final int[] leftContexts = new int[9];
    private final long[][] modeStats = new long[4][3];
    private final int percentStart;
    private int mbX;
    private int mbY;
    private long lumaBits;
    private long chromaBits;
    private long tokenStart;
    private long tokenBits;
    private int percentDelta;
    private int percent;
    private boolean sharpYuv;
    private ResidualBlock currentBlock;
    private int countDown;
    private int countDown0;
    private byte[] topSamples;

    public EncoderContext(WebpEncoder encoder) {
        this(encoder, 0);
    }

    /**
     * @param percentStart progress, in percent, when the walk starts
     */
    public EncoderContext(WebpEncoder encoder, int percentStart) {
        this.encoder = encoder;
        this.percentStart = percentStart;
        this.percent = percentStart;
        this.topContexts = new int[encoder.getMbCols()][9];
    }

    public WebpEncoder getEncoder() {
        return encoder;
    }

    final int getMbX() {
        return mbX;
    }

    final int getMbY() {
        return mbY;
    }

    /**
     * Index into the encoder's macroblock infos, which hold one spare entry a row.
     */
    public int getMbIndex() {
        return mbY * (encoder.getMbCols() + 1) + mbX;
    }

    /**
     * Index of the first 4x4 mode of this macroblock in the encoder's mode buffer, past its top
     * row and left column.
     */
    public int getMbPos() {
        final int stride = encoder.getBufferStride();
        return stride + 1 + mbY * 4 * stride + mbX * 4;
    }

    /**
     * Moves to the next macroblock; a new row clears the left flags. Returns false past the last
     * one.
     */
    public boolean hasMoreRows() {
        if (++mbX == encoder.getMbCols()) {
            mbX = 0;
            mbY++;
            Arrays.fill(leftContexts, 0);
        }
        return mbY < encoder.getMbRows();
    }

    /**
     * The partition that takes the tokens of the current row.
     */
    public RangeCoder getRangeCoder() {
        return encoder.getPartitions()[mbY & (encoder.getPartitionCount() - 1)];
    }

    public int[] getTopContexts() {
        return topContexts[mbX];
    }

    public int[] getLeftContexts() {
        return leftContexts;
    }

    public long[][] getModeStats() {
        return modeStats;
    }

    public void beginTokens() {
        tokenStart = getRangeCoder().getBitCount();
    }

    public void endTokens() {
        tokenBits += getRangeCoder().getBitCount() - tokenStart;
    }

    public long getLumaBits() {
        return lumaBits;
    }

    public void setLumaBits(long lumaBits) {
        this.lumaBits = lumaBits;
    }

    public long getChromaBits() {
        return chromaBits;
    }

    public void setChromaBits(long chromaBits) {
        this.chromaBits = chromaBits;
    }

    public void setCurrentBlock(ResidualBlock block) {
        this.currentBlock = block;
    }

    public void setSharpYuv(boolean sharpYuv) {
        this.sharpYuv = sharpYuv;
    }

    /**
     * A skipped macroblock has no non-zero block: its flags are cleared, the second-order DC
     * flag only when the macroblock has a DC block. The skip count grows by one.
     */
    public void skipBlock() {
        final boolean hasDc = encoder.getMbInfos()[getMbIndex()].getRounds() != 0;
        final int[] top = getTopContexts();
        for (int i = 0; i < 8; i++) {
            top[i] = 0;
            leftContexts[i] = 0;
        }
        if (hasDc) {
            top[8] = 0;
            leftContexts[8] = 0;
        }
        lumaBits = 0;
        chromaBits = 0;
        final CipherState stats = encoder.getMbStats();
        stats.setCount(stats.getCount() + 1);
    }

    /**
     * Sets the progress share, in percent, that the whole walk adds.
     */
    public void advance(int percentDelta) {
        this.percentDelta = percentDelta;
    }

    /**
     * At the end of a row, updates the progress by the finished rows' share.
     */
    public void finishRow() {
        if (mbX == encoder.getMbCols() - 1) {
            percent = percentStart + percentDelta * (mbY + 1) / encoder.getMbRows();
        }
    }

    /**
     * Starts the walk at the first macroblock of the row.
     */
    public void setStage(int row) {
        mbX = 0;
        mbY = row;
        Arrays.fill(leftContexts, 0);
    }

    /**
     * Sets how many macroblocks the walk visits.
     */
    public void setBudget(int count) {
        countDown = count;
        countDown0 = count;
    }

    public boolean isDone() {
        return countDown <= 0;
    }

    /**
     * Fills the 32 samples above the current macroblock: 16 luma, 8 U and 8 V (127 on the first
     * row; past the right edge the last column repeats). They stay the top samples of the
     * macroblock.
     */
    public void fillBuffer(byte[] top) {
        if (mbY == 0) {
            Arrays.fill(top, 0, 32, (byte) 127);
        } else {
            final ImageFrame picture = encoder.getPicture();
            final int width = picture.getWidth();
            final int uvWidth = (width + 1) >> 1;
            final byte[][] planes = picture.getPlanes();
            final int[] strides = picture.getStrides();
            importRow(planes[0], (mbY * 16 - 1) * strides[0], mbX * 16, width, top, 0, 16);
            importRow(planes[1], (mbY * 8 - 1) * strides[1], mbX * 8, uvWidth, top, 16, 8);
            importRow(planes[2], (mbY * 8 - 1) * strides[2], mbX * 8, uvWidth, top, 24, 8);
        }
        topSamples = top;
    }

    private static void importRow(byte[] plane, int rowStart, int x, int width, byte[] to, int at, int size) {
        for (int i = 0; i < size; i++) {
            to[at + i] = plane[rowStart + Math.min(x + i, width - 1)];
        }
    }

    final byte[] getTopSamples() {
        return topSamples;
    }

    /**
     * Updates the progress by delta percent times the share of the budget walked. Nothing here
     * can stop the walk, so the result is always 1 (the caller checks the thread flag).
     */
    public int pollLevel(int delta) {
        final int done = countDown0 - countDown;
        percent = countDown0 <= 0 ? percentStart : percentStart + delta * done / countDown0;
        return 1;
    }

    /**
     * Moves to the next macroblock; false once the budget is used up.
     */
    public boolean hasRemaining() {
        if (++mbX == encoder.getMbCols()) {
            setStage(mbY + 1);
        }
        return 0 < --countDown;
    }
}
