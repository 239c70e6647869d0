/*
 * Decodes a lossless JPEG stream by reading markers in a loop until EOI. SOF3 allocates
 * per-component short planes and an interleaved byte output, and each SOS scan fills those planes
 * with entropy-decoded differences and then reverses the prediction in place. EOI upsamples the
 * planes, packs the requested rectangle into the byte buffer one byte per component, and releases
 * the planes. The decoder state, the planes and the output buffer are shared across marker cases,
 * so a frame header has to come before its scans and the allocator must be set before decoding.
 */
package lib.common.internal.shortarrays;

import app.codec.blockencoder.FrameHeader;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.JpegBufferedReader;
import app.codec.blockencoder.JpegScanHeader;
import app.codec.blockencoder.ScanComponent;
import app.exceptions.NotSupportedException;
import lib.common.internal.fonts.SystemFontSet;
import app.jpeg.JpegMath;
import lib.common.internal.memory.AllocatorHolder;
import lib.common.internal.memory.MemoryScope;
import app.jpeg.resample.ShortPlaneFilter;
import app.jpeg.resample.UpsamplerMap;
import app.buffer.store.ArrayBuffer;
import graphics.array.strategy.ArrayProvider;
import graphics.array.strategy.ArrayStrategy;
import app.arrays.dynamic.SystemStrings;
import array.view.ArrayAccess;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamException;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;

public final class LosslessJpegDecoder extends DecoderBase implements AllocatorHolder {

    /**
     * One sample plane per frame component, indexed by the component's position in the frame
     * header rather than by its id; created at SOF3, filled per scan, disposed at EOI.
     */
    private ArrayBuffer<Short>[] shortBuffers;
    /**
     * Entropy-decoding state built from the header at each SOF3 and reset at the start of every
     * scan.
     */
    private SystemFontSet decoderState;
    private int componentCount;
    /**
     * Interleaved output bytes: each pixel holds componentCount consecutive bytes, in frame
     * component order.
     */
    private ArrayBuffer<Byte> outputBuffer;
    private MemoryScope allocator;

    /**
     * Maps a scan component id to its position in the frame's component array by comparing the low
     * byte of each component's scan type; with scan types 1, 2, 3 an id of 2 returns 1. The first
     * match wins, and an unmatched id throws ParseException2 instead of returning -1.
     */
    private int findComponentIndex(int componentId) {
        int index = -1;
        for (int i = 0; i < header.getQuantTable().getComponents().length; i++) {
            int identifier = header.getQuantTable().getComponents()[i].getScanType() & 0xFF;

            if (identifier == componentId) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            throw new ParseException2(SystemStrings.EMPTY, new StreamException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return index;
    }

    /**
     * Disposes every non-null plane and drops the array, so a second call, or a call before any
     * frame, does nothing.
     */
    private void releaseBuffers() {
        if (shortBuffers != null) {
            for (Disposable2 shortBuffer : shortBuffers) {
                if (shortBuffer != null) {
                    shortBuffer.dispose();
                }
            }
            shortBuffers = null;
        }
    }

    @Override
    public void setAllocator(MemoryScope allocator) {
        this.allocator = allocator;
    }

    public int getComponentCount() {
        return componentCount;
    }

    /**
     * The component count is cleared only when an output buffer existed, so calling this twice is
     * harmless.
     */
    public void reset() {
        if (outputBuffer != null) {
            outputBuffer.dispose();
            outputBuffer = null;
            componentCount = 0;
        }
    }

    /**
     * Decodes the region from the reader, as decode does.
     */
    public void prepare(JpegBufferedReader source, IntRectangle rect) {
        decode(source, rect);
    }

    public void decode(JpegBufferedReader source, IntRectangle rect) {
        // Tables carried by the scan header are registered under the low byte of their table info
        // before any marker is read; DHT segments later add to the same map with the same key.
        if (header.getScanHeader() != null &&
                header.getScanHeader().getShapes() != null) {
            for (HuffmanTable table : header.getScanHeader().getShapes() ) {
                header.getBlocks().put(table.tableInfo & 0xFF, table);
            }
        }
        boolean finished = false;

        // EOI is the only case that sets finished, so the loop runs until the stream reaches that
        // marker or one of the cases throws.
        while (!finished) {
            byte marker = header.getSink().readMarker();
            switch (marker) {
                // SOI and TEM carry no length or payload, so nothing is skipped for them.
                case -40: // SOI
                    break;
                case 1: // TEM
                    break;
                case -39: { // EOI
                    //Upsample color components
                    UpsamplerMap map = new UpsamplerMap(header);

                    int countx = header.getQuantTable().getMaxVerticalSampling();
                    int cw = JpegMath.roundUp(header.getQuantTable().getHeight() & 0xFFFF, countx);
                    int county = header.getQuantTable().getMaxHorizontalSampling();
                    int cwh = JpegMath.roundUp(header.getQuantTable().getWidth() & 0xFFFF, county);

                    JpegScanHeader sh = header.getColorModel();
                    for (int j = 0; j < sh.componentIds.length; j++) {
                        int id = sh.componentIds[j];
                        int index = findComponentIndex(id);
                        ArrayBuffer<Short> source0 = shortBuffers[index];
                        ArrayAccess<Short> arr = source0.getBuffer();
                        ShortPlaneFilter upsamplerA = map.getFilter(id);
                        // Rows advance by the maximum vertical sampling and columns by the maximum
                        // horizontal sampling, matching the cell grid the scan wrote into.
                        for (int yppo = 0; yppo < cw; yppo += countx) {
                            for (int xppo = 0; xppo < cwh; xppo += county) {
                                upsamplerA.apply(arr, xppo, yppo);
                            }
                        }
                    }
                    //Produce output
                    int width4 = JpegMath.roundUp(header.getQuantTable().getWidth() & 0xFFFF, header.getQuantTable().getMaxHorizontalSampling());
                    // Precision from the frame header selects the conversion: eight-bit samples
                    // are truncated to a byte and higher precisions are scaled down to 0..255.
                    int bitdepth = header.getQuantTable().getPrecision() & 0xFF;
                    finished = true;
                    int maxval = (1 << bitdepth) - 1;
                    ArrayAccess<Byte> arro = outputBuffer.getBuffer();
                    int nc = header.getQuantTable().getComponents().length;
                    // Component q's bytes start at offset q and step by nc, so pixel x in output
                    // row y lands at (y*width+x)*nc+q.
                    for (int q = 0; q < nc; q++) {
                        ArrayBuffer<Short> ssdata = shortBuffers[q];
                        ArrayAccess<Short> data = ssdata.getBuffer();
                        // Start offset of the rectangle in a plane whose row stride is width4, the
                        // padded width used when the planes were allocated.
                        int w3 = rect.getMinY() * width4 + rect.getMinX();
                        int h3 = rect.getHeight();
                        int w30 = rect.getWidth();
                        int p = q;
                        if (bitdepth == 8) {
                            for (int y = 0; y < h3; y++)
                            {
                                for (int x = 0; x < w30; x++)
                                {
                                    byte bb = (byte) (short) data.get(w3 + x);
                                    arro.set(p, bb);
                                    p += nc;
                                }
                                // Moves to the next source row; the destination needs no
                                // adjustment because p only advances.
                                w3 += width4;
                            }
                        } else {
                            for (int y = 0; y < h3; y++)
                            {
                                for (int x = 0; x < w30; x++)
                                {
                                    // Integer scaling by 255/maxval, e.g. at 12 bits maxval is
                                    // 4095, so 4095 becomes 255 and 2048 becomes 2048*255/4095 =
                                    // 127.
                                    byte value = (byte) ((short) data.get(w3 + x) * 255 / maxval);
                                    arro.set(p, value);
                                    p += nc;
                                }
                                w3 += width4;
                            }
                        }
                    }
                    // The planes are no longer needed once the bytes are written; the output
                    // buffer stays until reset or flush.
                    releaseBuffers();
                    break;
                }
                case -36: // DNL
                    throw new NotSupportedException("This feature is not supported yet.");
                case -35: // DRI
                    throw new NotSupportedException("Restart intervals are not supported yet.");
                case -61: { // SOF3
                    //Frame header
                    header.setQuantTable(FrameHeader.read(header.getSink(), marker));
                    header.setEnabled(false);
                    decoderState = new SystemFontSet(header);
                    FrameHeader fh = header.getQuantTable();
                    // Finds the largest horizontal and vertical sampling factors across all
                    // components; later MCU sizes and strides depend on them.
                    for (ScanComponent sc : fh.getComponents()) {
                        if (fh.getMaxHorizontalSampling() < (sc.getHorizontalSampling() & 0xFF)) {
                            fh.setMaxHorizontalSampling((sc.getHorizontalSampling() & 0xFF));
                        }

                        if (fh.getMaxVerticalSampling() < (sc.getVerticalSampling() & 0xFF)) {
                            fh.setMaxVerticalSampling((sc.getVerticalSampling() & 0xFF));
                        }
                    }
                    // Stores each component's width and height scaled by its sampling relative to
                    // the maximum, in the componentId field and via setRestartInterval; the
                    // single-component scan later reads componentId as its samples per row.
                    for (ScanComponent sc : fh.getComponents()) {
                        sc.componentId = JpegMath.ceilDiv((fh.getWidth() & 0xFFFF) * (sc.getHorizontalSampling() & 0xFF), fh.getMaxHorizontalSampling());
                        sc.setRestartInterval(JpegMath.ceilDiv((fh.getHeight() & 0xFFFF) * (sc.getVerticalSampling() & 0xFF), fh.getMaxVerticalSampling()));
                    }
                    this.componentCount = fh.getComponents().length;
                    // Planes from an earlier frame are disposed before a fresh array is made, one
                    // slot per component.
                    releaseBuffers();
                    shortBuffers = new ArrayBuffer[componentCount];
                    // The output rectangle is widened by the component count because every pixel
                    // takes one byte per component.
                    IntRectangle r3 = new IntRectangle(0, 0, rect.getWidth() * componentCount, rect.getHeight());
                    // Both this call and the plane allocations in SOS need setAllocator to have
                    // been called first.
                    outputBuffer = allocator.newDefaultBuffer(Byte.class, r3);
                    break;
                }
                case -38: { // SOS
                    header.setColorModel(JpegScanHeader.readScanHeader(header.getSink(), header.getQuantTable()));

                    JpegScanHeader sh = header.getColorModel();
                    ScanComponent[] components = header.getQuantTable().getComponents();
                    // A scan with one component is decoded as a plain raster: one sample per MCU,
                    // one MCU per column of the scaled width, and its component list becomes the
                    // single index 0.
                    if (sh.componentIds.length == 1)
                    {
                        ScanComponent sc = components[0];
                        sc.setBlockWidth(1);
                        sc.setHeight(1);
                        sc.setSuccessiveHigh(1);
                        header.setRestartInterval(sc.componentId);
                        sh.setComponentIds(new int[] { 0 });
                        sh.setBlockCount(1);
                    }
                    else
                    {
                        // For interleaved scans the number of MCUs per row is the width divided,
                        // rounding up, by the maximum horizontal sampling.
                        header.setRestartInterval(JpegMath.ceilDiv(header.getQuantTable().getWidth() & 0xFFFF,
                                header.getQuantTable().getMaxHorizontalSampling()));
                        sh.setBlockCount(0);
                        // Builds the MCU scan order by repeating each component's frame index h*v
                        // times; for Y at 2x2 and Cb, Cr at 1x1 this gives 0,0,0,0,1,2 and a block
                        // count of 6.
                        for (int i = 0; i < sh.componentIds.length; i++) {
                            int index = findComponentIndex(sh.componentIds[i]);
                            ScanComponent sc = components[index];
                            sc.setSuccessiveHigh((sc.getHorizontalSampling() & 0xFF) *
                                    (sc.getVerticalSampling() & 0xFF));
                            sc.setBlockWidth(sc.getHorizontalSampling() & 0xFF);
                            sc.setHeight(sc.getVerticalSampling() & 0xFF);
                            for (int n = sc.getSuccessiveHigh(); n > 0; --n) {
                                int position = sh.getBlockCount();
                                // Sampling factors that would overflow the scan order array are
                                // rejected as corrupt rather than writing past its end.
                                if (position >= sh.getScanOrder().length) {
                                    throw new ParseException2(SystemStrings.EMPTY, new StreamException("Corrupted Jpeg sampling factors definition. Cannot load image."));
                                }
                                sh.setBlockCount(position + 1);
                                sh.getScanOrder()[position] = index;
                            }
                        }
                    }
                    // Prediction differences are decoded afresh for each scan, so state left from
                    // a previous scan must not carry over.
                    decoderState.resetState();
                    if (header.getColorModel().componentIds.length == 1)
                    {
                        int fullcomponentlength = (header.getQuantTable().getHeight() & 0xFFFF) *
                                (header.getQuantTable().getWidth() & 0xFFFF);

                        shortBuffers[0] = allocator.newDefaultSizedBuffer(short.class, fullcomponentlength);
                        ArrayAccess<Short> fullcomponent = shortBuffers[0].getBuffer();
                        // One sample is decoded per call; if the decoder reports failure the loop
                        // stops and the remaining samples keep the values the new buffer was
                        // created with.
                        for (int x = 0; x < fullcomponentlength; x++)
                        {
                            short[] shorts = { 0 };
                            boolean ok = decoderState.resolveFirst(shorts);
                            short val = shorts[0];
                            if (!ok)
                            {
                                break;
                            }
                            fullcomponent.set(x, val);
                        }
                    }
                    else
                    {
                        // Despite its name this is the height padded to the maximum vertical
                        // sampling; times the padded width it sizes a full-resolution plane for
                        // each component in the scan.
                        int width4 = JpegMath.roundUp(header.getQuantTable().getHeight() & 0xFFFF,
                                header.getQuantTable().getMaxVerticalSampling());
                        int width86 = JpegMath.roundUp(header.getQuantTable().getWidth() & 0xFFFF,
                                header.getQuantTable().getMaxHorizontalSampling());

                        for (int j = 0; j < sh.componentIds.length; j++) {
                            int id = sh.componentIds[j];
                            int index = findComponentIndex(id);
                            shortBuffers[index] = allocator.newDefaultSizedBuffer(Short.class, width4 * width86);
                        }

                        // Number of MCU rows, the height divided by the maximum vertical sampling
                        // rounded up.
                        int h0 = JpegMath.ceilDiv(header.getQuantTable().getHeight() & 0xFFFF, header.getQuantTable().getMaxVerticalSampling());
                        // loop through all MCU's (line by line for whole image)
                        int m = 0;
                        ArrayProvider arrayProvider = ArrayStrategy.create(short.class, 1);
                        mcuRows:
                        for (int h2 = 0; h2 < h0; h2++) {
                            int restartInterval = header.getRestartInterval();
                            int mcuOffset = m;
                            // Each MCU row holds restartInterval MCUs; the samples of one MCU
                            // arrive together in data0, in scan order.
                            for (int x = 0; x < restartInterval; x++) {
                                short[] data0 = ((short[]) arrayProvider.obtainArray(sh.getBlockCount()));
                                // A failed decode ends every remaining MCU row through the label,
                                // leaving the rest of the planes unwritten.
                                if (!decoderState.resolveAll(data0)) {
                                    break mcuRows;
                                }

                                // one counter walks both the scan order and the decoded samples
                                int k = 0;
                                // The inner loops advance k through one component's whole block,
                                // so repeated scan order entries are skipped; with order
                                // 0,0,0,0,1,2 and Y at 2x2, k goes 0 to 4 for Y, then 5 for Cb,
                                // then 6 for Cr.
                                while (k < sh.getBlockCount()) {
                                    int i = sh.getScanOrder()[k];
                                    ScanComponent scanComponent = header.getQuantTable().getComponents()[i];
                                    ArrayBuffer<Short> ssdata = shortBuffers[i];
                                    ArrayAccess<Short> data = ssdata.getBuffer();

                                    //MCU row
                                    int off = mcuOffset;
                                    //write block line by line
                                    for (int y = 0; y < scanComponent.getSamplingFactors(); y++) {
                                        for (int shi = 0; shi < scanComponent.getBlockWidth(); shi++) {
                                            // Guards against a block that is wider than a plane
                                            // row or that would read past the decoded samples.
                                            if (k >= sh.getBlockCount() || k >= data0.length || shi >= width86) {
                                                throw new ParseException2(SystemStrings.EMPTY, new StreamException("Corrupted Jpeg sampling factors definition. Cannot load image."));
                                            }
                                            data.set(off + shi, data0[k]);
                                            k++;
                                        }
                                        off += width86;
                                    }
                                }

                                // The next MCU in the row starts one cell to the right, a cell
                                // being maxH samples wide.
                                mcuOffset += header.getQuantTable().getMaxHorizontalSampling();
                            }
                            // The next MCU row starts maxV plane rows further down.
                            m += header.getQuantTable().getMaxVerticalSampling() * width86;
                        }
                    }
                    int width87 = JpegMath.roundUp(header.getQuantTable().getWidth() & 0xFFFF, header.getQuantTable().getMaxHorizontalSampling());
                    int width864 = JpegMath.roundUp(0xFFFF & header.getQuantTable().getHeight(), header.getQuantTable().getMaxVerticalSampling()) * width87;
                    {
                        for (int j = 0; j < sh.componentIds.length; j++) {
                            int id = sh.componentIds[j];
                            int index = findComponentIndex(id);
                            ScanComponent sc = header.getQuantTable().getComponents()[index];
                            // A subsampled component occupies only every xrate-th column and
                            // yrate-th row of its plane, e.g. rates of 2 for a 1x1 component when
                            // the maximum is 2x2.
                            int xrate = 1 * (header.getQuantTable().getMaxHorizontalSampling()) / (sc.getHorizontalSampling() & 0xFF);
                            int yrate = 1 * (header.getQuantTable().getMaxVerticalSampling()) / (sc.getVerticalSampling() & 0xFF);
                            ArrayBuffer<Short> ssdata = shortBuffers[index];
                            ArrayAccess<Short> data = ssdata.getBuffer();
                            for (int yh = 0; yh < width864; yh += width87 * yrate) {
                                for (int hh = 0; hh < width87; hh += xrate) {
                                    //add the predicted value from the neighbouring samples
                                    int a = yh + hh;
                                    int b = yh - yrate * width87 + hh;
                                    int c = yh - yrate * width87 - xrate + hh;
                                    int d = yh + hh - xrate;
                                    short val = (short) data.get(yh + hh);
                                    // The first sample has no neighbours and is predicted as half
                                    // the range, e.g. 128 at 8-bit precision.
                                    if (hh == 0 && yh == 0)
                                    {
                                        val = (short) (val + (short) (1 << ((header.getQuantTable().getPrecision() & 0xFF) - 1)));
                                        data.set(0, val);
                                    } else {
                                        // The first row always predicts from the left and the
                                        // first column from above; elsewhere the predictor number
                                        // comes from the scan header's low byte, and since samples
                                        // are reconstructed in raster order the neighbours already
                                        // hold final values.
                                        switch (hh > 0 && yh == 0 ? 1 : hh == 0 && yh > 0 ? 2 : (sh.spectralStart & 0xFF)) {
                                            case 1: {
                                                //PREDICTOR 1
                                                val = (short) (val + (short) data.get(d));
                                                break;
                                            }
                                            case 2: {
                                                //PREDICTOR 2
                                                val = (short) (val + (short) data.get(b));
                                                break;
                                            }
                                            case 3: {
                                                //PREDICTOR 3
                                                val = (short) (val + (short) data.get(c));
                                                break;
                                            }
                                            case 4: {
                                                //PREDICTOR 4
                                                val = (short) (val + (short) data.get(d) + (short) data.get(b) - (short) data.get(c));
                                                break;
                                            }
                                            // Halving uses integer division, e.g. d=100, b=120,
                                            // c=110 adds 100+10/2 = 105 to the difference.
                                            case 5: {
                                                //PREDICTOR 5
                                                val = (short) (val + (short) data.get(d) + ((short) data.get(b) - (short) data.get(c)) / 2);
                                                break;
                                            }
                                            case 6: {
                                                //PREDICTOR 6
                                                val = (short) (val + (short) data.get(b) + ((short) data.get(d) - (short) data.get(c)) / 2);
                                                break;
                                            }
                                            case 7: {
                                                //PREDICTOR 7
                                                val = (short) (val + ((short) data.get(d) + (short) data.get(b)) / 2);
                                                break;
                                            }
                                            // Predictor 0 and values above 7 are rejected.
                                            default:
                                                throw new NotSupportedException("predictor");
                                        }

                                        data.set(a, val);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case -60: { // DHT
                    // Every table in the segment is registered by the low byte of its table info,
                    // alongside those copied from the scan header.
                    HuffmanTable[] aa = HuffmanTable.readTables(header.getSink());
                    for (HuffmanTable table : aa) {
                        header.getBlocks().put(table.tableInfo & 0xFF, table);
                    }
                    break;
                }
                default: {
                    // skip the segment by its length
                    int[] aa = { 0 };
                    header.getSink().readUnsignedShort(aa);
                    int len = aa[0];
                    header.getSink().skip(len - 2);
                    break;
                }
            }
        }
    }

    /**
     * Holds the interleaved bytes from the last EOI until reset or flush disposes them.
     */
    public ArrayBuffer<Byte> getOutputBuffer() {
        return outputBuffer;
    }

    @Override
    public MemoryScope getAllocator() {
        return this.allocator;
    }

    /**
     * The decoded bytes, as getOutputBuffer returns them.
     */
    public ArrayBuffer<Byte> getBuffer() {
        return this.getOutputBuffer();
    }

    /**
     * Each component takes one byte of a decoded pixel.
     */
    public int getBytesPerPixel() {
        return this.getComponentCount();
    }

    /**
     * Releases the decoded bytes once they have been written out, as reset does.
     */
    public void flush() {
        this.reset();
    }
}
