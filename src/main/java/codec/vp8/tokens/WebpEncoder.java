/*
 * Turns an int pixel array into a lossy VP8 bitstream and writes it, with WebP-style chunk
 * headers, to an AsyncStream. encodeImage validates the size, converts RGB to a YUV ImageFrame,
 * and sizes per-macroblock buffers from the 16-pixel grid. It then runs analysis and a macroblock
 * loop that fills the token partitions, builds the frame-header partition and the per-macroblock
 * mode data, and finally emits the chunk headers, frame tag, partition size table and partition
 * bytes. countBits and fillPredictions share one CipherState: countBits chooses the coefficient
 * probabilities and sets its dirty flag, and fillPredictions rebuilds cost tables only while that
 * flag is set. Collaborators such as Analyzer and EncoderContext receive this encoder and reach
 * its buffers through the getters.
 */
package codec.vp8.tokens;

import app.codec.exception.StreamLimitException;
import app.codec.exception.UnsupportedException;
import app.io.streams.AsyncStream;
import app.thread.ThreadFlag;
import app.codec.bitstream.ByteUtils;
import app.net.log.Log2;
import app.webp.encode.EncoderConfig;
import app.image.frame.BitTables;
import app.image.frame.ImageFrame;
import app.image.frame.RgbToYuvConverter;
import app.arrays.dynamic.Maths;
import app.codec.vp8.MacroblockInfo;
import codec.vp8.model.MbInfo;
import app.codec.vp8.ModeFlags;
import app.codec.vp8.TokenWriter;
import app.dex.util.access.TypeUtil;
import app.numeric.MathUtil;

import java.util.Arrays;

/**
 * Holds the working state of one encodeImage call: sizes, macroblock grids, partition writers and
 * statistics. Each call reallocates these, so an instance is reused by calling encodeImage again
 * rather than by resetting fields.
 */
public class WebpEncoder {

    public static final long maxBudget = TypeUtil.convert(TypeUtil.convert(TypeUtil.convert(512 * 1024, 9) - 2048L, 10) << 11, 10);
    private int targetSize;
    private long outputSize;
    private int method;
    private int width;
    private int height;
    private int bufferStride;
    private int mbCols;
    private int mbRows;

    /**
     * Allocated only when config.autoFilter is set, as four arrays of 64 doubles; otherwise it
     * stays null.
     */
    private double[][] weights;
    private MacroblockInfo header;
    private long[] partitionSizes;
    private EmptyHolder[] frames;
    /**
     * Grid of per-4x4 sub-block modes with one border row and column: stride is mbCols*4+1 and
     * there are mbRows*4+1 rows.
     */
    private byte[] modes;
    private byte[] lumaBuffer;
    private byte[] chromaBuffer;
    private ModeFlags segmentHeader;
    private int partitionCount;
    private int filterType;
    private int filterLevel;
    private int sharpness;
    private boolean skipEnabled;
    private boolean useFilter;
    private boolean hasAlpha;
    private int sharpnessBits;
    private int qualityScale;
    private RangeCoder bitWriter;
    private CipherState mbStats;
    private TokenWriter tokenCache;
    private RangeCoder[] partitions;
    private int segmentCount;
    /**
     * Sized (mbCols+1)*mbRows, one more entry per row than there are macroblock columns.
     */
    private MbInfo[] mbInfos;
    private ImageFrame picture;
    private Statistics stats;
    private byte[] output;

    private AsyncStream sink;
    /**
     * Takes the value 0, 1 or 2 from the filter settings and is shifted into bits 1 to 3 of the
     * frame tag.
     */
    private int mode;
    private EncoderConfig config = new EncoderConfig();
    private int outputOffset;

    public WebpEncoder(AsyncStream sink) {
        // The config is stored before setOutput runs, because setOutput copies its argument into
        // this.config and needs that target to exist.
        EncoderConfig cfg = new EncoderConfig(0);
        this.config = cfg;
        setOutput(sink, cfg.copy());
    }

    public WebpEncoder(AsyncStream sink, float quality) {
        EncoderConfig cfg = new EncoderConfig(0);
        this.config = cfg;
        // Quality is set on the stored config before copy(), so the copy passed to setOutput
        // carries it.
        cfg.quality = quality;
        setOutput(sink, cfg.copy());
    }

    /**
     * Visits 4 x 8 x 3 x 11 coefficient contexts and compares, for each, the cost of keeping the
     * default probability with the cost of sending a new one. The chosen probability is written
     * into stats levels, and the returned total counts the flag bits plus a fixed 2048 for each
     * update.
     */
    private static int countBits(CipherState stats) {
        boolean dirty = false;
        int bits = 0;
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 8; ++j) {
                for (int k = 0; k < 3; ++k) {
                    for (int l = 0; l < 11; ++l) {
                        long val = stats.getCounts()[i][j][k][l];
                        int p0 = (BitTables.probA[i][j][k][l] & 0xff);
                        int p1 = (BitTables.probB[i][j][k][l] & 0xff);
                        // low 16 bits: count of zeros, high 16 bits: total
                        int p = (int) (val & 0xffffL);
                        final int total = (int) ((val >> 16) & 0xffffL);
                        // Guards p <= total. This keeps 0xff*p/total within 0..255, so pnew stays
                        // a valid byte probability.
                        Log2.check(p <= total, "nb <= total");
                        // When p is 0 the division is skipped, so a context with total 0 never
                        // divides by zero. For p=64 and total=256, 255*64/256 is 63 and pnew is
                        // 192.
                        final int pnew = p != 0 ? 0xff - (0xff * p / total) : 0xff;
                        final byte BitA0 = (byte) (p0 & 0xff);
                        final byte BitB0 = (byte) (p1 & 0xff);
                        final byte BitC = (byte) (pnew & 0xff);
                        // Bit costs with the old probability
                        final int bit_costs_before = levelCost(p, total, BitB0) + ByteUtils.bitCost(false, BitA0);
                        // Cost of new probability 'new_p0'
                        final int cost = levelCost(p, total, BitC) + ByteUtils.bitCost(true, BitA0) + 2048;

                        // An update is chosen only when it is strictly cheaper, with the 2048
                        // charge and the update flag included on its side.
                        final boolean isUpdate = bit_costs_before > cost;

                        bits += ByteUtils.bitCost(isUpdate, BitA0);
                        if (isUpdate) {
                            // the new probability is cheaper
                            stats.getLevels()[i][j][k][l] = BitC;
                            // The dirty flag goes up only when the chosen probability differs from
                            // the default in probB. Updates that reproduce the default leave the
                            // cost tables valid.
                            dirty = dirty || (pnew != p1);
                            bits += 2048;
                        } else {
                            stats.getLevels()[i][j][k][l] = BitB0;
                        }
                    }
                }
            }
        }
        // fillPredictions reads this flag, so it must run after this method to see the new
        // probabilities.
        stats.setDirty(dirty);
        return bits;
    }

    /**
     * Charges nb events at the true-bit cost and the other total-nb at the false-bit cost under
     * BitB. For nb=3 and total=10 this is 3*cost(true)+7*cost(false).
     */
    private static int levelCost(int nb, final int total, byte BitB) {
        return (ByteUtils.bitCost(true, BitB) * nb + (total - nb) * ByteUtils.bitCost(false, BitB));
    }

    /**
     * Rebuilds the per-context cost tables from the current levels, and only when countBits left
     * the stats dirty. It clears the flag afterwards, so a second call does no work.
     */
    private static void fillPredictions(CipherState stats) {
        if (!stats.isDirty()) return;
        for (int t = 0; t < 4; ++t) {
            for (int b = 0; b < 8; b++) {
                for (int c = 0; c < 3; c++) {
                    byte[] p = stats.getLevels()[t][b][c];
                    int[] orders = stats.getOrders()[t][b][c];
                    // The p[0] cost is added only for contexts c > 0. Context 0 starts without it.
                    int base_cost = (c > 0) ? ByteUtils.bitCost(true, p[0]) : 0;
                    int base_icost = ByteUtils.bitCost(true, p[1]) + base_cost;
                    int cost = ByteUtils.bitCost(false, p[1]) + base_cost;
                    // Slot 0 holds the cost of the false branch on p[1]. Slots 1 to 67 build on
                    // base_icost, the true branch on p[1].
                    orders[0] = (short) cost;
                    for (int n = 1; n <= 67; ++n) {
                        short[][] masks = BitTables.coeffMasks;
                        int mask = masks[n - 1][0];
                        int code = masks[n - 1][1], offset = 2;
                        int cost2 = 0;
                        // Each set mask bit selects one probability slot, starting at p[2], and
                        // the matching code bit gives the bit value costed there. For mask 0b101
                        // and code 0b100, the loop adds cost(false,p[2]) and cost(true,p[4]) and
                        // skips p[3].
                        while (mask != 0) {
                            if ((mask & 1) != 0) {
                                cost2 += ByteUtils.bitCost((code & 1) != 0, p[offset]);
                            }
                            code >>= 1;
                            mask >>= 1;
                            offset++;
                        }
                        cost = cost2 + base_icost;
                        orders[n] = (short) cost;
                    }
                }
            }
            // Runs inside the t loop, after all bands of type t are filled. Each coefficient
            // position n takes the band zigzag[n], and the table stores a reference to that band's
            // orders array, so predictions and orders share storage.
            int[][][][] predictions = stats.getPredictions();
            for (int n = 0; n < 16; ++n) {
                for (int k = 0; k < 3; ++k) {
                    predictions[t][n][k] = (stats.getOrders()[t][BitTables.zigzag[n] & 0xff][k]);
                }
            }
        }

        stats.setDirty(false);
    }

    private void setOutput(AsyncStream sink, EncoderConfig cfg) {
        // Only the sink is kept by reference. The settings are copied into the existing
        // this.config object.
        this.sink = sink;
        cfg.copyTo(this.config);
    }

    /**
     * Derives the skip probability from the share of macroblocks counted in stats. For 100
     * macroblocks and a count of 20, (100-20)*255/100 gives 204, which keeps skipping enabled.
     * Zero macroblocks yields 0xff, which disables it. The long arithmetic keeps pnew*255 from
     * overflowing int.
     */
    private int computeSkipCost() {
        final int nb_mbs = this.mbCols * this.mbRows;
        CipherState stats = this.mbStats;
        final int nb = stats.getCount();
        {
            final long p0 = nb_mbs, pnew = p0 - nb;
            int token = (p0 != 0) ? (int) (pnew * 255L / p0) : 0xff;
            stats.setSkipProb((byte) token);
            // Skipping is enabled only while the skip probability is below 250.
            stats.setSkipEnabled((stats.getSkipProb() & 0xff) < 0xfa);
            // With skipping enabled, the cost is the skip flags of every macroblock plus 256 and
            // 2048. Without it, the cost is just 256.
            return stats.isSkipEnabled() ? (ByteUtils.bitCost(true, stats.getSkipProb()) * nb + (nb_mbs - nb) * ByteUtils.bitCost(false, stats.getSkipProb())
                    + 256 + 2048) : 256;
        }
    }

    /**
     * Returns the shared statistics object that countBits, computeSkipCost and the header writer
     * read and change.
     */
    public CipherState getMbStats() {
        return this.mbStats;
    }

    /**
     * Encodes the given <code>pixels</code> and writes them to the output,
     * including the VP8X header when the image has alpha.
     *
     * @param pixels RGB pixels
     * @param width  image width
     * @param height image height
     */
    public void encode(final int[] pixels, int width, int height) {
        encodeImage(pixels, width, height, true);
    }

    public int getMethod() {
        return this.method;
    }

    public double[][] getWeights() {
        return this.weights;
    }

    public int getPartitionCount() {
        return partitionCount;
    }

    /**
     * Encodes the pixels as a lossy VP8 image. The VP8X header is written only
     * when the image has alpha and <code>withHeader</code> is set.
     */
    public void encodeImage(int[] pixels, int width, int height, final boolean withHeader) {

        // The config is validated before any dimension check or allocation.
        this.config.validate();
        // Each side must lie in 1..16383, which fits the 14-bit width and height fields of the VP8
        // frame header written further down.
        if (width <= 0 || height <= 0 || height > 16383 || width > 16383) {
            throw new UnsupportedException("Dimension error.");
        }
        this.width = width;
        this.height = height;
        final EncoderConfig config = this.config;
        // With config.lossless set, nothing in this method runs and nothing is written to the
        // sink.
        if (!config.lossless) {
            // Analyze src and convert to yuv
            if ((config.preprocessing & 0x04) != 0) {
                // On this branch only the conversion runs. All sizing, encoding and writing sit in
                // the else branch.
                if ((this.picture = RgbToYuvConverter.fromRgb(pixels, width, height, 0.0f)) == null)
                    throw new UnsupportedException("RgbToYuv Convert error!");
            } else {
                float Sharpness = 0.0f;
                if ((config.preprocessing & 0x02) != 0) {
                    // The sharp-conversion factor is 1 - 0.5*(q/100)^4. Quality 50 gives 0.96875
                    // and quality 100 gives 0.5.
                    float sharpness = (float) (config.quality / 100.0);
                    sharpness *= sharpness;
                    Sharpness = -0.5f * sharpness * sharpness + 1.0f;
                }
                ImageFrame converted = RgbToYuvConverter.fromRgb(pixels, width, height, Sharpness);
                this.picture = converted;
                if (converted == null)
                    throw new UnsupportedException("RgbToYuv Convert error!");
                // Transparency in the converted frame selects the ALPH chunk, and the VP8X chunk
                // when a header is requested.
                this.hasAlpha = converted.hasTransparency();
                final EncoderConfig filterConfig = this.config;
                // autofilter is 0 only when filterStrength is at most 0 and autoFilter is off.
                final int autofilter = filterConfig.filterStrength <= 0 && !filterConfig.autoFilter ? 0 : 1;
                this.partitions = new RangeCoder[8];
                this.tokenCache = new TokenWriter();
                this.frames = new EmptyHolder[4];
                MathUtil.fill(getFrames(), null, true);
                // config.partitions must be 0..3, because only 8 writer slots exist. A value of 2
                // gives 4 partitions.
                this.partitionCount = 1 << this.config.partitions;
                // Rounds up to whole 16-pixel macroblocks. A width of 17 gives 2 columns.
                final int mbCols = (this.width + 15) >> 4;
                this.mbCols = mbCols;
                final int mbRows = (this.height + 15) >> 4;
                this.mbRows = mbRows;

                final int yuv_width = mbCols << 4;
                // Four 4x4 sub-block columns per macroblock plus one border column. For mbCols=2
                // the stride is 9.
                this.bufferStride = mbCols * 4 + 1;
                this.mbInfos = new MbInfo[(mbCols + 1) * mbRows];
                MathUtil.fill(getMbInfos(), null, true);
                this.modes = new byte[this.bufferStride * (mbRows * 4 + 1)];
                this.partitionSizes = new long[this.mbCols + 1];

                if (this.config.autoFilter) {
                    this.weights = new double[4][];
                    for (int i = 0; i < getWeights().length; i++) {
                        getWeights()[i] = new double[64];
                    }
                }

                this.chromaBuffer = new byte[yuv_width * 2];
                this.lumaBuffer = new byte[yuv_width];
                // Filtering on gives 0 when filterEnabled is set and 1 otherwise. Filtering off
                // gives 2.
                this.mode = autofilter != 0 ? (this.config.filterEnabled ? 0 : 1) : 2;
                this.outputOffset = 0;

                final EncoderConfig qualityConfig = this.config;
                final int quality = 100 - qualityConfig.partitionLimit;
                final int method = qualityConfig.method;
                this.method = method;
                // method 6 and above gives 3, method 5 gives 2, methods 3 and 4 give 1, and lower
                // methods give 0. The result is passed to the searcher as the filter level.
                this.filterType = (method >= 6) ? 3 : (method >= 5 ? 2 : (method >= 3 ? 1 : 0));
                // Worked example: partitionLimit 75 gives quality 25 and 65536 * 625 / 10000 =
                // 4096. The int product fits only while quality stays within 0..100.
                this.qualityScale = 65536 * quality * quality / (100 * 100);

                // A target size or target PSNR turns this on, which disables do_segments and can
                // bypass the skip-cost step further down.
                this.useFilter = qualityConfig.targetSize > 0 || qualityConfig.targetPsnr > 0.0f;
                if (!qualityConfig.exact) {
                    this.skipEnabled = false;
                }
                this.stats = new Statistics();
                this.mbStats = new CipherState();

                this.segmentHeader = new ModeFlags();
                this.segmentHeader.setSegments(this.config.segments);
                this.segmentHeader.setMode(0);
                // Segmentation is enabled only for more than one segment. That flag later gates
                // the segment bits in the header and per macroblock.
                this.segmentHeader.setEnabled(this.segmentHeader.getSegments() > 1);

                this.header = new MacroblockInfo();
                this.header.setSkipFlag(true);
                this.header.setSegment((byte) 0);
                this.header.setMode((byte) 0);
                // With quant left at 0, both quant flags written in the frame header come out
                // false and the quant fields are skipped.
                this.header.setQuant(0);
                {
                    // clear the top row and the left column of the mode buffer
                    final int stride = this.bufferStride;
                    final int start = stride + 1;
                    final int top = start - 1;
                    final int left = start - stride;
                    final int w = this.mbCols * 4;
                    final byte[] modes = getModes();
                    for (int x = -1; x < w; x++) {
                        modes[top + x] = 0;
                    }
                    final int h = this.mbRows * 4;
                    for (int y = 0; y < h; y++) {
                        modes[y * stride + left] = 0;
                    }
                }
                getPartitionSizes()[0] = 0L;

                // Runs before the partition writers exist and works on this encoder through its
                // getters.
                Analyzer.analyze(this.config.copy(), this.segmentHeader, this);

                // Captured once here and polled at the start of every macroblock row iteration.
                ThreadFlag flag = ThreadFlag.current();

                final int partitionTotal = this.partitionCount;
                final RangeCoder[] partitionWriters = getPartitions();
                // Only the first partitionCount of the 8 slots get writers, so every later loop is
                // bounded by partitionCount, not by the array length.
                for (int i = 0; i < partitionTotal; i++) {
                    partitionWriters[i] = new RangeCoder();
                }
                final int segmentMethod = this.method;
                final boolean do_segments = (segmentMethod == 0 || segmentMethod == 3) && !this.useFilter;

                final int search = this.config.pass;
                // config.pass must be nonzero here, or the integer division throws
                // ArithmeticException. For pass 4, (2+20)/4 gives 5.
                final int pass = (search / 2 + 20) / search;
                if (segmentMethod < 3) {
                    final boolean searchFiltered = this.useFilter;
                }
                final int size = this.mbCols * this.mbRows;
                final RateController rc = new RateController();
                rc.init(this.config.copy());

                {
                    // Token counts start from zero. A context that stays empty gives p=0 in
                    // countBits, so its new probability would be 0xff.
                    final long[][][][] counts = this.mbStats.getCounts();
                    for (int i1 = 0; i1 < counts.length; i1++)
                        for (int j = 0; j < counts[i1].length; j++)
                            for (int k = 0; k < counts[i1][j].length; k++)
                                Arrays.fill(counts[i1][j][k], 0L);
                }

                if (do_segments) {
                    final int segmentsMethod = this.method;
                }
                final int lastPass = search - 1;
                if (search > 0) {
                    final double q0 = Maths.absDouble(rc.estimate());
                    final double maxExponent = 0.4;
                    if (!(q0 <= 0.4) && lastPass != 0) {
                        final int scale = this.qualityScale;
                    }
                    ThreadFlag.current();
                    final EncoderContext ctx = new EncoderContext(this, 8);
                    new Searcher(ctx);
                    double q = MathUtil.clamp(rc.getQuality(), 0.0, 100.0);

                    final int segments = this.segmentHeader.getSegments();
                    final EncoderConfig passConfig = this.config;
                    final int index = passConfig.snsStrength;
                    q /= 100.0;
                    if (passConfig.preferQuality) {
                        double t = this.targetSize / 255.0;
                        // The exponent is 0.4 above 0.85, 0.9 below 0.3, and falls linearly in
                        // between. At t=0.5 it is 0.9-0.2*0.909, about 0.718.
                        Maths.power(q, !(t > 0.85) ? (t < 0.3 ? 0.9 : 0.9 + (t - 0.3) * -0.9090909090909091) : maxExponent);
                    } else {
                        Maths.power(q < 0.75 ? q * 0.6666666666666666 : q * 2.0 - 1.0, 0.3333333333333333);
                    }
                    // both branches end in a NullPointerException
                    if (segments > 0) {
                        EmptyHolder firstFrame = getFrames()[0];
                        throw null;
                    }
                    EmptyHolder firstFrame = getFrames()[0];
                    throw null;
                }

                // Skip cost and probability updates run unless a target-driven encode has already
                // satisfied the rate controller.
                if (!this.useFilter || !rc.isSatisfied()) {
                    this.computeSkipCost();
                    countBits(this.mbStats);
                }
                // This must follow countBits, because the dirty flag it sets decides whether the
                // cost tables are rebuilt.
                fillPredictions(this.mbStats);
                {
                    final EncoderContext ctx = new EncoderContext(this, 8);
                    final BlockScorer encoderT = new BlockScorer(ctx);
                    final Searcher searcher = new Searcher(ctx);
                    encoderT.clearScores();
                    do {
                        // check for a pause request, or cancellation of all processing
                        if (flag != null && flag.isEnabled()) {
                            throw new StreamLimitException("The operation has been interrupted.");
                        }
                        ResidualBlock block = new ResidualBlock();
                        // True when skipping is disabled for this frame.
                        final boolean original_skip = !this.mbStats.isSkipEnabled();
                        final int filter_level = this.filterType;
                        ctx.setCurrentBlock(null);
                        // The one-element array lets searcher.search replace the block, and the
                        // block is read back from it afterwards.
                        ResidualBlock[] pHeadBlock = new ResidualBlock[1];
                        pHeadBlock[0] = block;
                        final boolean ready = searcher.search(pHeadBlock, filter_level);
                        // A nonzero skip sends the block through CoeffState.encodeBlock. Zero,
                        // which needs a ready search and skipping enabled, calls ctx.skipBlock
                        // instead.
                        final int skip = ready && !original_skip ? 0 : 1;
                        block = pHeadBlock[0];

                        if (skip != 0) {
                            CoeffState.encodeBlock(block, ctx);
                        } else {
                            ctx.skipBlock();
                        }
                        encoderT.encodeBlock();
                        {
                            ctx.setSharpYuv(this.config.useSharpYuv);
                            ctx.advance(20);
                            ctx.finishRow();
                        }
                    } while (ctx.hasMoreRows());

                    // Each active partition is flushed before its position is read for the size
                    // table and the chunk length.
                    for (int i = 0; i < this.partitionCount; i++) {
                        getPartitions()[i].flush();
                    }
                    encoderT.pickBest();
                }
                {
                    HeaderWriter checker = new HeaderWriter();
                    // One-element holders let writeHeader replace outputSize and output. These
                    // become the ALPH chunk's length and payload.
                    long[] dataSize = new long[1];
                    dataSize[0] = outputSize;
                    byte[][] data = new byte[1][];
                    data[0] = output;
                    checker.writeHeader(this.hasAlpha, this.config.copy(), this.picture, dataSize, data);
                    outputSize = dataSize[0];
                    output = data[0];
                }
                {
                    // A fresh writer holds the first partition: frame header fields, probabilities
                    // and per-macroblock modes.
                    bitWriter = new RangeCoder();
                    bitWriter.align();
                    bitWriter.encodeDirectBit(false);
                    bitWriter.encodeDirectBit(false);
                    // encodeDirectBit returns the bit it wrote, so this condition both emits the
                    // flag and branches on it.
                    if (bitWriter.encodeDirectBit(this.segmentHeader.getSegments() > 1)) {
                        bitWriter.encodeDirectBit(segmentHeader.isEnabled());
                        if (bitWriter.encodeDirectBit(true)) {
                            bitWriter.encodeDirectBit(true);
                            EmptyHolder firstFrame = getFrames()[0];
                            throw null;
                        }
                        if (segmentHeader.isEnabled()) {
                            byte[] probs = this.mbStats.getProbs();
                            // Three segment probabilities follow, each behind a presence flag. A
                            // probability of 255 is sent as the flag alone.
                            for (int s = 0; s < 3; ++s) {
                                if (bitWriter.encodeDirectBit((probs[s] & 0xff) != 255L))
                                    bitWriter.encodeDirectBits(probs[s] & 0xff, 8);
                            }
                        }
                    }
                    final boolean discardQuant = this.header.getQuant() != 0;
                    bitWriter.encodeDirectBit(this.header.isSkipFlag());
                    bitWriter.encodeDirectBits(this.header.getSegment() & 0xff, 6);
                    bitWriter.encodeDirectBits(this.header.getMode() & 0xff, 3);
                    if (bitWriter.encodeDirectBit(discardQuant)) {
                        final boolean hasQuant = this.header.getQuant() != 0;
                        if (bitWriter.encodeDirectBit(hasQuant)) {
                            bitWriter.encodeDirectBits(0, 4);
                            bitWriter.encodeDistance(this.header.getQuant(), 6);
                            bitWriter.encodeDirectBits(0, 3);
                        }
                    }
                    int size1 = this.partitionCount;
                    // Maps the partition count to a 2-bit code: 1, 2, 4 and 8 become 0, 1, 2 and
                    // 3.
                    bitWriter.encodeDirectBits((size1 == 8 ? 3 : size1 == 4 ? 0x02 : size1 == 2 ? 0x01 : 0x00), 2);

                    bitWriter.encodeDirectBits(this.filterLevel, 7);
                    bitWriter.encodeDistance(0, 4);
                    bitWriter.encodeDistance(0, 4);
                    bitWriter.encodeDistance(0, 4);
                    bitWriter.encodeDistance(this.sharpness, 4);
                    bitWriter.encodeDistance(this.sharpnessBits, 4);
                    bitWriter.encodeDirectBit(false);
                    // Writes the coefficient probabilities that countBits stored in the shared
                    // stats levels.
                    bitWriter.encodeProbabilities(mbStats);
                    bitWriter.align();
                }

                {
                    // A second walk over the macroblocks writes each one's header data into the
                    // first partition.
                    EncoderContext ctx = new EncoderContext(this);

                    do {
                        MbInfo mb = getMbInfos()[ctx.getMbIndex()];
                        int latestModeIndex = ctx.getMbPos();
                        // The segment id is coded with the segment probabilities only when
                        // segmentation is enabled.
                        if (segmentHeader.isEnabled()) {
                            bitWriter.encodeMatch(mb.getMode() & 0xff, mbStats.getProbs());
                        }
                        // The skip flag uses the probability set in computeSkipCost and is written
                        // only when that step enabled skipping.
                        if (mbStats.isSkipEnabled()) {
                            bitWriter.encodeBit(mb.isReady(), mbStats.getSkipProb() & 0xff);
                        }
                        // The flag uses a fixed probability of 145. When it is set, one mode read
                        // from the mode grid codes the whole macroblock.
                        if (bitWriter.encodeBit(mb.getRounds() != 0, 145)) {
                            bitWriter.encodeState(getModes()[latestModeIndex] & 0xff);
                        } else {
                            int aboveModeIndex = latestModeIndex - bufferStride;
                            int i = 0;
                            while (i < 4) {
                                // Otherwise 16 sub-block modes are coded as four rows of four.
                                // Each mode is coded with its above neighbour and the value the
                                // previous call returned as context.
                                int leftPredictMode = getModes()[latestModeIndex - 1] & 0xff;
                                for (int j = 0; j < 4; j++) {
                                    byte[] code = BitTables.bandCodes[getModes()[aboveModeIndex + j] & 0xff][leftPredictMode];
                                    leftPredictMode = bitWriter.encodeRepMatch(getModes()[latestModeIndex + j] & 0xff, code);
                                }
                                // Moves one grid row down, and the row just coded becomes the
                                // above context for the next row.
                                int nextModeIndex = bufferStride + latestModeIndex;
                                i++;
                                aboveModeIndex = latestModeIndex;
                                latestModeIndex = nextModeIndex;
                            }
                        }
                        bitWriter.encodeRepG0(mb.getCount());
                    } while (ctx.hasMoreRows());
                }
                {
                    // Flush and align must come before getPosition so the first-partition length
                    // is final.
                    bitWriter.flush();
                    bitWriter.align();
                    // Adds the 10-byte frame header and 3 size bytes per partition except the
                    // last. With 4 partitions that table takes 9 bytes.
                    long vp8_size = bitWriter.getPosition() + 10L + (partitionCount - 1) * 3;
                    for (int i = 0; i < partitionCount; ++i) {
                        vp8_size += getPartitions()[i].getPosition();
                    }
                    // RIFF chunks are padded to even length. A vp8_size of 1001 gets one pad byte
                    // and becomes 1002.
                    final long pad = vp8_size & 1L;
                    final long paddedSize = vp8_size + pad;
                    if (hasAlpha) {
                        if (withHeader) {
                            sink.write(ByteUtils.toIntBeBytes(0x56503858), 0, 4); // "VP8X"
                            sink.write(ByteUtils.toIntLeBytes(10), 0, 4);
                            sink.write(ByteUtils.toIntLeBytes(0x00000010), 0, 4); // alpha flag
                            // Both fields are written as 3 little-endian bytes holding the
                            // dimension minus one.
                            sink.write(ByteUtils.toIntLeBytes(picture.getWidth() - 1), 0, 3);
                            sink.write(ByteUtils.toIntLeBytes(picture.getHeight() - 1), 0, 3);
                        }

                        sink.write(ByteUtils.toIntBeBytes(0x414c5048), 0, 4); // "ALPH"
                        // The ALPH length is written unpadded, and the pad byte follows the data
                        // only when that length is odd.
                        sink.write(ByteUtils.toIntLeBytes((int) outputSize), 0, 4);
                        AsyncStream alphaSink = sink;
                        byte[] alphaData = output;
                        alphaSink.write(alphaData, 0, alphaData.length);
                        if ((outputSize & 1L) != 0L) sink.write(new byte[]{0}, 0, 1);
                    }

                    sink.write(ByteUtils.toIntBeBytes(0x56503820), 0, 4); // "VP8 "
                    // The length written for this chunk is paddedSize, which counts the pad byte.
                    sink.write(ByteUtils.toIntLeBytes((int) paddedSize), 0, 4);

                    {
                        byte[] firsPartition = bitWriter.toByteArray();
                        long size0 = firsPartition.length;
                        byte[] pVP8Data = new byte[10];
                        // 3-byte frame tag followed by the key frame start code and dimensions
                        long psize = size0 << 5 | (this.mode << 1 | 0x10);
                        pVP8Data[0] = (byte) (psize & 0xff);
                        pVP8Data[1] = (byte) ((psize >> 8) & 0xff);
                        pVP8Data[2] = (byte) ((psize >> 16) & 0xff);
                        pVP8Data[3] = (byte) 0x9D;
                        pVP8Data[4] = (byte) 0x01;
                        pVP8Data[5] = (byte) 0x2a;
                        ImageFrame pictureT = picture;
                        final int w = pictureT.getWidth();
                        // Each dimension goes out low byte first. Because sides are at most 16383,
                        // the top two bits of the high byte are always zero.
                        pVP8Data[6] = (byte) w;
                        pVP8Data[7] = (byte) (w >> 8);
                        final int h = pictureT.getHeight();
                        pVP8Data[8] = (byte) h;
                        pVP8Data[9] = (byte) (h >> 8);
                        this.sink.write(pVP8Data, 0, 10);
                        this.sink.write(firsPartition, 0, firsPartition.length);

                        // 3 bytes per partition size, none for the last partition
                        byte[] pOtherPart = new byte[21];
                        int count;
                        for (count = 0; count < partitionCount - 1; count++) {
                            long sizeI = getPartitions()[count].getPosition();
                            // A size must fit 24 bits, since 16777216 is 2^24. A larger partition
                            // aborts the encode partway through, after some output is already
                            // written.
                            if (sizeI >= 16777216L) {
                                throw new UnsupportedException("Encode error! Partition overflow");
                            }
                            int pRecon = count * 3;
                            pOtherPart[pRecon] = (byte) (sizeI & 0xff);
                            pOtherPart[pRecon + 1] = (byte) ((sizeI >> 8) & 0xff);
                            pOtherPart[pRecon + 2] = (byte) ((sizeI >> 16) & 0xff);
                        }
                        // Writes count*3 bytes, which is none for a single partition.
                        this.sink.write(pOtherPart, 0, count * 3);
                        for (int p = 0; p < partitionCount; p++) {
                            final byte[] partition2 = getPartitions()[p].toByteArray();
                            final int partitionSize = partition2.length;
                            // An empty partition adds no bytes to the stream.
                            if (partitionSize != 0) this.sink.write(partition2, 0, partitionSize);
                        }

                        if (pad != 0L)
                            this.sink.write(new byte[]{0}, 0, 1);
                    }
                }
            }
        }
    }

    public long[] getPartitionSizes() {
        return partitionSizes;
    }

    public int getSkipMode() {
        // Returns config.filterStrength, the same setting that helps decide autofilter in
        // encodeImage.
        return config.filterStrength;
    }

    public Statistics getStats() {
        return stats;
    }

    public byte[] getChromaBuffer() {
        return chromaBuffer;
    }

    public int getBufferStride() {
        return bufferStride;
    }

    public int getOutputOffset() {
        // encodeImage resets this to 0 on each call.
        return outputOffset;
    }

    public byte[] getModes() {
        return modes;
    }

    public void setTargetSize(int targetSize) {
        // encodeImage reads this value divided by 255.0 when preferQuality is set.
        this.targetSize = targetSize;
    }

    public RangeCoder[] getPartitions() {
        // The array always has 8 slots, but only the first getPartitionCount() hold writers after
        // encodeImage.
        return partitions;
    }

    public ImageFrame getPicture() {
        return picture;
    }

    public EmptyHolder[] getFrames() {
        return frames;
    }

    public MbInfo[] getMbInfos() {
        return mbInfos;
    }

    public byte[] getLumaBuffer() {
        return lumaBuffer;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getMbCols() {
        return mbCols;
    }

    public int getMbRows() {
        return mbRows;
    }

}
