/*
 * Encodes rows of 8-bit samples by predicting each sample from its left, upper and upper-left
 * neighbours and classing it by a context built from three quantized neighbour differences;
 * per-sample coding and run handling are left to subclasses through pickCandidate, runLength and
 * skipRun. setState must run first, since it fills the gradient limits, the 365 context models and
 * the two error contexts. The encode entry points attach ByteSink targets to the BlockListener and
 * then filter one component, all components interleaved by vertical sampling, or all components in
 * lockstep. Each walk keeps a previous and a current row in one buffer and passes rows inside the
 * requested region to the sink.
 */
package app.codec.blockencoder;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.jpeg.JpegMath;
import app.jpeg.writer.ScanComponent;
import lib.common.geometry.IntRectangle;

public abstract class ParseOptimizer
{
    /**
     * Receives the targets, is asked to prepare each row before filtering, gets the emitted region
     * rows and is finished after the last row.
     */
    protected final BlockListener sink;
    private AbstractRangeCoder params;
    /**
     * Index of the previous row's first sample in the current row buffer; meaningful only while a
     * row is being filtered.
     */
    private int srcOffset;
    /**
     * Index of the current row's first sample; one slot before it and one after each row are
     * padding.
     */
    private int dstOffset;
    /**
     * Counter kept in 0..31 by increaseState/decreaseState, saved and restored around each row so
     * it carries across rows.
     */
    private int adaptState;
    /**
     * limitA..limitC are the positive gradient cut points used by quantizeDiff; the defaults from
     * newCoderState keep limitA <= limitB <= limitC because each clamp's lower bound is the
     * previous limit.
     */
    private int limitA;
    private int limitB;
    private int limitC;
    /**
     * Crop rectangle in full-resolution coordinates; it persists between calls, so encodeRows and
     * encodeRowInto reuse whatever a *With or *Region call last copied in.
     */
    private IntRectangle region;
    protected final int[] slotTable;
    protected final ContextStatistics[] models;
    protected final ErrorValueContext[] errorContexts;
    protected final FrameInfo geometry;
    
    public ParseOptimizer(final AbstractRangeCoder params, final FrameInfo geometry, final BlockListener sink) {
        this.region = new IntRectangle();
        // One entry for each value adaptState can take (0..31), non-decreasing: four copies each
        // of 0..3, two each of 4..7 and one each of 8..15.
        this.slotTable = new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
        // One model per context number; entries stay null until setState runs.
        this.models = new ContextStatistics[365];
        this.errorContexts = new ErrorValueContext[2];
        this.sink = sink;
        this.params = params;
        this.limitC = 0;
        this.limitB = 0;
        this.limitA = 0;
        this.adaptState = 0;
        this.geometry = geometry;
    }
    
    /**
     * hSampling is an all-ones mask of getHSamp() bits, e.g. 8 gives 255. A codec whose quant
     * table id is 0 or 64 (64 is what newCoderState writes) falls through to the two-argument or
     * ring-based parameters.
     */
    public static AbstractRangeCoder createParams(final FrameInfo geometry) {
        final ScanComponent codec = geometry.getCodec();
        final int hSampling = (1 << geometry.getHSamp()) - 1;
        if (codec != null && codec.getQuantTableId() != 0 && codec.getQuantTableId() != 64) {
            return new ModularIndexer(hSampling, geometry.getMcuCols(), codec.getQuantTableId());
        }
        if (geometry.getMcuCols() != 0) {
            return new ModularIndexer(hSampling, geometry.getMcuCols());
        }
        return new WrappingIntRing(geometry.getHSamp());
    }
    
    /**
     * Out-of-range values fall back to the lower bound, not the nearest bound: clamp(300, 4, 255)
     * returns 4.
     */
    private static int clamp(final int n, final int n2, final int n3) {
        return (n > n3 || n < n2) ? n2 : n;
    }
    
    protected static int zigzag(final int n) {
        return n * 2 ^ n >> 30;
    }
    
    /**
     * Columns run from 0 to the component width; for column c the neighbours are current[c-1]
     * (left), previous[c-1] (upper-left), previous[c] (upper) and previous[c+1] (upper-right). The
     * context uses upper-right minus upper, upper minus upper-left and upper-left minus left.
     */
    private void filterRow(final int n, final byte[] array) {
        int n2 = 0;
        while (n2 < this.geometry.getXCoords()[n]) {
            final int n3 = array[this.dstOffset + n2 - 1] & 0xFF;
            final int n4 = array[this.srcOffset + n2 - 1] & 0xFF;
            final int n5 = array[this.srcOffset + n2] & 0xFF;
            final int n6 = combineContext(this.quantizeDiff((array[this.srcOffset + n2 + 1] & 0xFF) - n5), this.quantizeDiff(n5 - n4), this.quantizeDiff(n4 - n3));
            // Context 0 means all three differences quantized to 0. runLength must return at least
            // 1, or the loop stays on the same column.
            if (n6 == 0) {
                // flat context: the subclass handles a whole run at once
                n2 += this.runLength(n, array, n2);
            }
            else {
                // The subclass's return value overwrites the current sample, so later columns and
                // the next row see that value as their neighbour.
                array[this.dstOffset + n2] = (byte)this.pickCandidate(n6, array[this.dstOffset + n2] & 0xFF, predictPixel(n3, n5, n4));
                ++n2;
            }
        }
    }
    
    // Folds three quantized gradients (each -4..4) into a single context number.
    private static int combineContext(final int n, final int n2, final int n3) {
        // The range is -364..364, with 0 only when all three inputs are 0; e.g. (1, 0, -2) gives
        // (9 + 0) * 9 - 2 = 79.
        return (n * 9 + n2) * 9 + n3;
    }
    
    /**
     * Maps a difference to -4..4 using limitA..limitC and the low bound; the negative side uses <=
     * and the positive side <. With limits 3, 7, 21 and low 0: 0 gives 0, 2 gives 1, 5 gives 2, 10
     * gives 3, 21 gives 4, -1 gives -1 and -3 gives -2.
     */
    private byte quantizeDiff(final int n) {
        if (n <= -this.limitC) {
            return -4;
        }
        if (n <= -this.limitB) {
            return -3;
        }
        if (n <= -this.limitA) {
            return -2;
        }
        if (n < -this.params.getLow()) {
            return -1;
        }
        if (n <= this.params.getLow()) {
            return 0;
        }
        if (n < this.limitA) {
            return 1;
        }
        if (n < this.limitB) {
            return 2;
        }
        if (n < this.limitC) {
            return 3;
        }
        return 4;
    }
    
    // Default thresholds derived from the maximum value and the error bound.
    private static ScanComponent newCoderState(final int n, final int n2) {
        final ScanComponent scanComponent = new ScanComponent();
        // For n = 255 and n2 = 0, n3 = 383 / 256 = 1, so the limits become 3, 7 and 21, each at
        // least the previous one.
        final int n3 = (Maths.minInt(n, 4095) + 128) / 256;
        scanComponent.setVerticalSampling(clamp(n3 + 2 + n2 * 3, n2 + 1, n));
        scanComponent.setComponentId(clamp(n3 * 4 + 3 + n2 * 5, scanComponent.getVerticalSampling(), n));
        scanComponent.setDcTableId(clamp(n3 * 17 + 4 + n2 * 7, scanComponent.getComponentId(), n));
        scanComponent.setHorizontalSampling(n);
        // 64 marks default state and is also the id createParams ignores when choosing parameters.
        scanComponent.setQuantTableId(64);
        return scanComponent;
    }
    
    // Edge-detecting predictor from the left (n), upper (n2) and upper-left (n3) neighbours.
    private static int predictPixel(final int n, final int n2, final int n3) {
        // The sign mask of upper minus left flips both comparisons, so an upper-left value outside
        // the range of the other two picks the bound it is farther from. With left 10 and upper
        // 20, upper-left 5 gives 20 and upper-left 15 gives 10 + 20 - 15 = 15.
        final int signMask = SignBits.signMask(n2 - n);
        if ((n3 - n ^ signMask) < 0) {
            return n2;
        }
        if ((signMask ^ n2 - n3) < 0) {
            return n;
        }
        return n + n2 - n3;
    }
    
    /**
     * Receives the context number, the current sample and the prediction, and returns the sample
     * value to store.
     */
    protected abstract int pickCandidate(final int p0, final int p1, final int p2);
    
    /**
     * Receives component, row buffer and column, and returns how many columns the run covered.
     */
    protected abstract int runLength(final int p0, final byte[] p1, final int p2);
    
    /**
     * Run counterpart for the lockstep walk, covering all component buffers at once; it must also
     * return at least 1.
     */
    protected abstract int skipRun(final byte[][] p0, final int p1);
    
    public void encodeRows(final ByteSink[] array) {
        this.sink.setTargets(array);
        this.optimizeRows();
    }
    
    public void encodeRowInto(final int n, final ByteSink byteSink) {
        this.sink.setTargets(new ByteSink[] { byteSink });
        this.optimizeRow(n);
    }
    
    public void optimizeRow(final int n) {
        // Row stride: the width plus one padding slot on each side; the buffer holds two such
        // rows.
        final int n2 = this.geometry.getXCoords()[n] + 2;
        final byte[] array = new byte[n2 * 2];
        final IntRectangle intRectangle = new IntRectangle();
        // Scales the crop to this component's sampling: minX 16 with factor 1 of max 2 gives 8;
        // width 33 gives ceil(33 / 2) = 17.
        intRectangle.setX(this.region.getMinX() * (this.geometry.getSampleBuffer()[n] & 0xFF) / (this.geometry.getMaxH() & 0xFF));
        intRectangle.setY(this.region.getMinY() * (this.geometry.getRaw()[n] & 0xFF) / (this.geometry.getMaxV() & 0xFF));
        intRectangle.setWidth(JpegMath.ceilDiv(this.region.getWidth() * (this.geometry.getSampleBuffer()[n] & 0xFF), this.geometry.getMaxH() & 0xFF));
        intRectangle.setHeight(JpegMath.ceilDiv(this.region.getHeight() * (this.geometry.getRaw()[n] & 0xFF), this.geometry.getMaxV() & 0xFF));
        final int n3 = this.geometry.getXCoords()[n];
        final int n4 = this.geometry.getYCoords()[n];
        // Starts at 0 for each call, so state does not carry over from a previous component.
        int adaptState = 0;
        for (int i = 0; i < n4; ++i) {
            // the two halves of the buffer alternate between previous and current row
            if ((i & 0x1) == 0x1) {
                this.srcOffset = n2 + 1;
                this.dstOffset = 1;
            }
            else {
                this.srcOffset = 1;
                this.dstOffset = n2 + 1;
            }
            this.sink.prepareRow(0, array, this.dstOffset, n3, n2);
            this.adaptState = adaptState;
            // Copies the previous row's last sample into its right pad so the last column has an
            // upper-right neighbour.
            array[this.srcOffset + n3] = array[this.srcOffset + n3 - 1];
            // The current row's left pad takes the previous row's first sample, so column 0 sees
            // its upper value as its left neighbour.
            array[this.dstOffset - 1] = array[this.srcOffset];
            this.filterRow(n, array);
            adaptState = this.adaptState;
            if (intRectangle.getMinY() <= i && i < intRectangle.getMinY() + intRectangle.getHeight()) {
                // Emitted under index 0 because the sink holds a single target here.
                this.sink.emitRow(0, array, this.dstOffset + intRectangle.getMinX(), intRectangle.getWidth(), n2);
            }
            this.srcOffset += n2;
            this.dstOffset += n2;
        }
        this.sink.finish();
    }
    
    /**
     * Null selects defaults from the parameters' high and low values. Until this runs, the limits
     * are zero and models and errorContexts hold null, so it must precede any encode call.
     */
    public void setState(ScanComponent newCoderState) {
        if (newCoderState == null) {
            newCoderState = newCoderState(this.params.getHigh(), this.params.getLow());
        }
        this.limitA = newCoderState.getVerticalSampling();
        this.limitB = newCoderState.getComponentId();
        this.limitC = newCoderState.getDcTableId();
        if (this.params.getLow() == 0 && this.params.getHigh() == (1 << this.params.getSize()) - 1) {
            final ScanComponent defaults = newCoderState(this.params.getHigh(), this.params.getLow());
            if (defaults.getVerticalSampling() == this.limitA && defaults.getComponentId() == this.limitB && defaults.getDcTableId() == this.limitC && this.params.getSize() == 8) {
                final int n = newCoderState(255, 0).getHorizontalSampling() + 1;
                final byte[] array = new byte[n << 1];
                for (int i = -n; i < n; ++i) {
                    array[n + i] = this.quantizeDiff(i);
                }
            }
        }
        // e.g. a mid value of 255 gives (255 + 32) / 64 = 4; small mid values are raised to 2.
        final int maxInt = Maths.maxInt(2, (this.params.getMid() + 32) / 64);
        int n2 = 0;
        while ((0xFFFFFFFFL & (long)n2) < 365L) {
            this.models[n2] = new ContextStatistics(maxInt);
            ++n2;
        }
        this.errorContexts[0] = new ErrorValueContext(Maths.maxInt(2, (this.params.getMid() + 32) / 64), 0, newCoderState.getQuantTableId());
        this.errorContexts[1] = new ErrorValueContext(Maths.maxInt(2, (this.params.getMid() + 32) / 64), 1, newCoderState.getQuantTableId());
        // Reset so the first row after a state change starts from 0.
        this.adaptState = 0;
    }
    
    public void encodeRowsWith(final ByteSink[] array, final IntRectangle intRectangle) {
        intRectangle.copyTo(this.region);
        this.sink.setTargets(array);
        this.optimizeRows();
    }
    
    public void encodeRowsOptimal(final ByteSink[] array) {
        this.sink.setTargets(array);
        this.optimizeAll();
    }
    
    protected final AbstractRangeCoder getParams() {
        return this.params;
    }
    
    protected final int getSrcOffset() {
        return this.srcOffset;
    }
    
    public void encodeRowWith(final int n, final ByteSink byteSink, final IntRectangle intRectangle) {
        intRectangle.copyTo(this.region);
        this.sink.setTargets(new ByteSink[] { byteSink });
        this.optimizeRow(n);
    }
    
    protected final int getDstOffset() {
        return this.dstOffset;
    }
    
    protected final int getAdaptState() {
        return this.adaptState;
    }
    
    public void encodeRowsRegion(final ByteSink[] array, final IntRectangle intRectangle) {
        intRectangle.copyTo(this.region);
        this.sink.setTargets(array);
        this.optimizeAll();
    }
    
    /**
     * Each component gets its own two-row buffer, rows-done count, adaptState and scaled crop.
     * Every pass of the outer loop lets each unfinished component filter getRaw()[k] rows, so
     * components are interleaved in proportion to their vertical sampling. The loop ends when the
     * rows filtered add up to the sum of all component heights.
     */
    public void optimizeAll() {
        final int count = this.geometry.getCount();
        final int[] array = new int[count];
        final byte[][] array2 = new byte[count][];
        final int[] array3 = new int[count];
        final int[] array4 = new int[count];
        final int[] array5 = new int[count];
        final IntRectangle[] array6 = (IntRectangle[])DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(IntRectangle.class), count));
        int i = 0;
        int j = 0;
        while (i < count) {
            array2[i] = new byte[(this.geometry.getXCoords()[i] + 2) * 2];
            array6[i].setX(this.region.getMinX() * (this.geometry.getSampleBuffer()[i] & 0xFF) / (this.geometry.getMaxH() & 0xFF));
            array6[i].setY(this.region.getMinY() * (this.geometry.getRaw()[i] & 0xFF) / (this.geometry.getMaxV() & 0xFF));
            array6[i].setWidth(JpegMath.ceilDiv(this.region.getWidth() * (this.geometry.getSampleBuffer()[i] & 0xFF), this.geometry.getMaxH() & 0xFF));
            array6[i].setHeight(JpegMath.ceilDiv(this.region.getHeight() * (this.geometry.getRaw()[i] & 0xFF), this.geometry.getMaxV() & 0xFF));
            // j counts the total rows over all components; n counts rows filtered so far.
            j += this.geometry.getYCoords()[i];
            ++i;
        }
        int n = 0;
        while (n < j) {
            // interleave components, each advancing by its own vertical sampling factor
            for (int k = 0; k < this.geometry.getCount(); ++k) {
                int n2 = array3[k];
                final int n3 = this.geometry.getXCoords()[k];
                if (n2 < this.geometry.getYCoords()[k]) {
                    final IntRectangle copy = array6[k].copy();
                    int n4 = 0;
                    while (n4 < (this.geometry.getRaw()[k] & 0xFF)) {
                        // Parity is taken from the component's own row count, matching the per-row
                        // buffer swap in optimizeRow.
                        if ((n2 & 0x1) == 0x1) {
                            array4[k] = n3 + 2 + 1;
                            array5[k] = 1;
                        }
                        else {
                            array4[k] = 1;
                            array5[k] = n3 + 2 + 1;
                        }
                        // Restores this component's counter so components do not share adaptState.
                        this.adaptState = array[k];
                        this.srcOffset = array4[k];
                        this.dstOffset = array5[k];
                        final byte[] array7 = array2[k];
                        this.sink.prepareRow(k, array7, this.dstOffset, n3, n3 + 2);
                        array7[this.srcOffset + n3] = array7[this.srcOffset + n3 - 1];
                        array7[this.dstOffset - 1] = array7[this.srcOffset];
                        this.filterRow(k, array7);
                        array[k] = this.adaptState;
                        final int[] array8 = array5;
                        final int n5 = k;
                        array8[n5] += n3 + 2;
                        final int[] array9 = array4;
                        final int n6 = k;
                        array9[n6] += n3 + 2;
                        ++n;
                        if (copy.getMinY() <= n2 && n2 < copy.getMinY() + copy.getHeight()) {
                            this.sink.emitRow(k, array7, this.dstOffset + copy.getMinX(), copy.getWidth(), n3 + 2);
                        }
                        ++n2;
                        ++n4;
                    }
                    array3[k] = n2;
                }
            }
        }
        this.sink.finish();
    }
    
    /**
     * Filters all components with the image's common width and height and one shared adaptState;
     * the crop is used unscaled. Column by column, each component's context and prediction are
     * computed before any sample in that column is replaced.
     */
    public void optimizeRows() {
        final int count = this.geometry.getCount();
        final int width = this.geometry.getWidth();
        final int width2 = this.geometry.getHeight();
        final int n = width + 2;
        final byte[][] array = new byte[count][];
        for (int i = 0; i < count; ++i) {
            array[i] = new byte[n * 2];
        }
        int adaptState = 0;
        for (int j = 0; j < width2; ++j) {
            if ((j & 0x1) == 0x1) {
                this.srcOffset = n + 1;
                this.dstOffset = 1;
            }
            else {
                this.srcOffset = 1;
                this.dstOffset = n + 1;
            }
            for (int k = 0; k < count; ++k) {
                final byte[] array2 = array[k];
                this.sink.prepareRow(k, array2, this.dstOffset, width, n);
                array2[this.srcOffset + width] = array2[this.srcOffset + width - 1];
                array2[this.dstOffset - 1] = array2[this.srcOffset];
            }
            this.adaptState = adaptState;
            // The left, upper-left and upper samples and the context of each component are kept so
            // the per-component update below uses values read before the column changes.
            final byte[] array3 = new byte[this.geometry.getCount()];
            final byte[] array4 = new byte[this.geometry.getCount()];
            final byte[] array5 = new byte[this.geometry.getCount()];
            final int[] array6 = new int[this.geometry.getCount()];
            int l = 0;
            while (l < this.geometry.getWidth()) {
                // a run is taken only when every component sits in the flat context
                int n2 = 1;
                for (int n3 = 0; n3 < this.geometry.getCount(); ++n3) {
                    final byte[] array7 = array[n3];
                    array3[n3] = array7[this.dstOffset + l - 1];
                    array4[n3] = array7[this.srcOffset + l - 1];
                    array5[n3] = array7[this.srcOffset + l];
                    array6[n3] = combineContext(this.quantizeDiff((array7[this.srcOffset + l + 1] & 0xFF) - (array5[n3] & 0xFF)), this.quantizeDiff((array5[n3] & 0xFF) - (array4[n3] & 0xFF)), this.quantizeDiff((array4[n3] & 0xFF) - (array3[n3] & 0xFF)));
                    if (array6[n3] != 0) {
                        n2 = 0;
                    }
                }
                // One flat component is not enough: if any context is nonzero, every component is
                // coded sample by sample.
                if (n2 != 0) {
                    l += this.skipRun(array, l);
                }
                else {
                    for (int n4 = 0; n4 < this.geometry.getCount(); ++n4) {
                        array[n4][this.dstOffset + l] = (byte)this.pickCandidate(array6[n4], array[n4][this.dstOffset + l] & 0xFF, predictPixel(array3[n4] & 0xFF, array5[n4] & 0xFF, array4[n4] & 0xFF));
                    }
                    ++l;
                }
            }
            adaptState = this.adaptState;
            if (this.region.getMinY() <= j && j < this.region.getMinY() + this.region.getHeight()) {
                for (int n5 = 0; n5 < count; ++n5) {
                    this.sink.emitRow(n5, array[n5], this.dstOffset + this.region.getMinX(), this.region.getWidth(), n);
                }
            }
            this.srcOffset += n;
            this.dstOffset += n;
        }
        this.sink.finish();
    }
    
    protected final void increaseState() {
        // Saturates at 31, the last index of slotTable.
        if (this.adaptState < 31) {
            ++this.adaptState;
        }
    }
    
    protected final void decreaseState() {
        // Saturates at 0 rather than going negative.
        if (this.adaptState > 0) {
            --this.adaptState;
        }
    }
}
