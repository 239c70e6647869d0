/*
 * Encodes planes of 16-bit samples with per-sample prediction and Huffman coding. It writes one
 * scan into an in-memory stream, then copies that stream into the writer given at construction.
 * The constructor copies the area, builds frame and scan headers into a shared ImageContext
 * through configure and setupDecoder, and then allocates one sample plane per frame component.
 * decodePixels runs in a fixed order: optional per-component filtering, conversion of each plane
 * into prediction differences, a counting pass that builds Huffman tables, an emitting pass, and a
 * copy of every per-scan stream into the scan info sink. The lists of streams, writers and code
 * builders are indexed by scan index, and onDispose releases them together with the sample planes.
 */
package lib.common.internal.shortarrays;

import app.mapping.BiMap;
import app.buffer.view.ObjectMap;
import app.mapping.GenericList;
import array.view.ArrayAccess;
import lib.common.internal.eras.CalendarWithEras;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotSupportedException;
import lib.common.internal.fonts.HuffmanCodeBuilder;
import app.jpeg.JpegMath;
import lib.common.internal.memory.MemoryScope;
import app.codec.blockencoder.BitWriter;
import app.codec.blockencoder.ByteWriter;
import app.codec.blockencoder.FrameHeader;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.ImageContext;
import app.codec.blockencoder.JpegScanHeader;
import app.codec.blockencoder.ScanComponent;
import graphics.array.strategy.ArrayProvider;
import graphics.array.strategy.ArrayStrategy;
import app.jpeg.resample.ComponentSamplers;
import app.jpeg.resample.ShortPlaneOp;
import app.buffer.store.ArrayBuffer;
import app.buffer.store.BufferBase;
import app.buffer.view.BufferManager;
import app.buffer.view.StreamCopier;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import app.io.streams.AsyncStream;
import codec.model.EncoderSettings;

import java.util.Iterator;

public class PngImageDecoder  extends Disposable2 {
    /**
     * Private copy of the caller's rectangle. setupDecoder reads its width and height as the raw
     * frame size, so it must be filled before configure runs.
     */
    private final IntRectangle context = new IntRectangle();
    /**
     * Source of the sample planes and of the per-component difference buffers that decodePixels
     * allocates and later disposes.
     */
    private final MemoryScope bufferFactory;
    private ImageContext state;
    /**
     * Owning buffers, disposed in onDispose; channelBuffers holds their element views at the same
     * index, one per frame component.
     */
    private BufferBase[] arrayBuffers;
    private ArrayAccess<Short>[] channelBuffers;
    /**
     * One code builder per scan, each bound to the BitWriter at the same index.
     */
    private GenericList<HuffmanCodeBuilder> frameSinks = new GenericList<HuffmanCodeBuilder>();
    /**
     * outputImages, inputStreams and rowProviders are all filled per scan in setupDecoder. The
     * BitWriter at an index wraps the ByteWriter at that index, and that ByteWriter wraps the
     * stream at the same index.
     */
    private GenericList<ByteWriter> outputImages = new GenericList<ByteWriter>();
    private GenericList<OffsetStream> inputStreams = new GenericList<OffsetStream>();
    private GenericList<BitWriter> rowProviders = new GenericList<BitWriter>();
    /**
     * Order matters here: context is copied before configure because setupDecoder reads its size,
     * and configure must come before allocateBuffers, which sizes the planes from the state
     * configure creates. The scan info BitWriter wraps w, and decodePixels copies finished scan
     * streams into its sink.
     */
    public PngImageDecoder(IntRectangle r, EncoderSettings settings, ByteWriter w, MemoryScope m) {
        r.copyTo(context);
        bufferFactory = m;
        configure(settings);
        allocateBuffers();
        state.setScanInfo(new BitWriter(w));
    }
    private void allocateBuffers() {
        // Each plane holds the padded width (stored by setupDecoder via setBitsPerSample) times
        // the padded height, row-major. For example, 16 by 8 gives 128 samples per component.
        int ncomp = state.getFrameHeader().getComponents().length;
        channelBuffers = new ArrayAccess[ncomp];
        arrayBuffers = new BufferBase[ncomp];
        int dim = state.getBitsPerSample() * state.getHeight();
        for (int i = 0; i < ncomp; i++) {
            ArrayBuffer buffer = bufferFactory.newDefaultSizedBuffer(Short.class, dim);
            channelBuffers[i] = buffer.getBuffer();
            arrayBuffers[i] = buffer;
        }
    }
    // Copies one block of samples per component of the current scan into a pooled array.
    private short[] readInterlacedPass(int hBlock, int vBlock,
                ArrayAccess<Short>[] buffers, ArrayProvider<Short> pool, int[] offset) {
        // offset[0] receives state.getWidth(), which decodePixels sets to the number of entries
        // per unit, and the pooled block is requested at that length. The caller keeps this value
        // and passes it to emitBlock.
        offset[0] = state.getWidth();
        short[] block = (short[]) pool.obtainArray(offset[0]);
        JpegScanHeader header = state.getMarkers().get(state.index);
        int width = state.getBitsPerSample();
        ScanComponent[] components = state.getFrameHeader().getComponents();
        int maxSampling = state.getFrameHeader().getMaxWidth();
        int index = 0;
        for (int i = 0; i < header.componentIds.length; i++) {
            ScanComponent component = components[header.componentIds[i]];
            int blockWidth = component.getBlockWidth();
            int blockHeight = component.getBlockHeight();
            int hSubSampling = ((int)component.getHorizontalSampling() & 255);
            // hBytes is the row stride of this component's difference buffer: its horizontal
            // factor times the padded width over the largest factor. Example: padded width 16,
            // factor 1 and largest factor 2 give a stride of 8, and unit (2,1) with 1x1 blocks
            // starts at 1*1*8+2 = 10.
            int hBytes = hSubSampling * width / maxSampling;
            int pixel = vBlock * blockHeight * hBytes + hBlock * blockWidth;
            for (int y = 0; y < blockHeight; y++) {
                for (int x = 0; x < blockWidth; x++) {
                    int pos = pixel + x;
                    // Samples are appended component by component in scan order, and each block
                    // row by row. index therefore ends at the sum of blockWidth times blockHeight
                    // over the scan's components.
                    block[index++] = buffers[header.componentIds[i]].get(pos);
                }
                pixel += hBytes;
            }
        }
        return block;
    }
    @Override
    protected final void onDispose() {
        // Loops over the scan count, which matches the sizes of the per-scan lists filled in
        // setupDecoder. A writer or stream is disposed only if it is still live, so one already
        // disposed elsewhere is skipped.
        int ncomp = state.getMarkers().size();
        for (int i = 0; i < ncomp; i++) {
            ByteWriter writer = outputImages.get(i);
            if (writer != null && !writer.isDisposed()) {
                writer.dispose();
            }
            OffsetStream stream = inputStreams.get(i);
            if (stream != null && !stream.isDisposed()) {
                stream.dispose();
            }
        }
        // The owning buffers go through dispose, while their views are only dropped.
        int len = channelBuffers.length;
        for (int i = 0; i < len; i++) {
            channelBuffers[i] = null;
            arrayBuffers[i].dispose();
            arrayBuffers[i] = null;
        }
        rowProviders.clear();
        outputImages.clear();
        inputStreams.clear();
        frameSinks.clear();
        rowProviders = null;
        outputImages = null;
        inputStreams = null;
        channelBuffers = null;
        arrayBuffers = null;
        state = null;
        frameSinks = null;
        // The base disposal runs after this class has released its own resources.
        super.onDispose();
    }
    /**
     * Returns the live context, not a copy, so header changes made through it are seen by
     * decodePixels.
     */
    public ImageContext getState() {
        return state;
    }
    /**
     * Always works on scan 0, since setupDecoder accepts only one scan. The sample planes must
     * already hold the image. Later steps rewrite parts of the shared state, such as scaled width,
     * restart interval, scan order and entries per unit.
     */
    public void decodePixels(ByteWriter w) {
        state.index = 0;
        JpegScanHeader scan = state.getMarkers().get(state.index);
        // A first scan with more than one component selects both the filtering step below and the
        // unit-by-unit emit path later on.
        boolean hasSuccessive = false;
        if (scan.componentIds.length > 1) {
            hasSuccessive = true;
        }
        if (hasSuccessive) {
            ComponentSamplers resampler = new ComponentSamplers(state);
            JpegScanHeader header = state.getMarkers().get(state.index);
            int width = state.getBitsPerSample();
            int height = state.getHeight();
            int maxWidth = state.getFrameHeader().getMaxWidth();
            int maxHeight = state.getFrameHeader().getMaxHeight();
            for (int i = 0; i < header.componentIds.length; i++)  {
                int componentId = header.componentIds[i];
                ArrayAccess<Short> buffer = channelBuffers[componentId];
                ScanComponent component = state.getFrameHeader().getComponents()[componentId];
                // The filter is chosen per component from its scan type byte. It is then applied
                // at every grid point spaced by the largest sampling factors, across the whole
                // padded plane.
                ShortPlaneOp op = resampler.getFilter((int)component.getScanType() & 0xFF);
                for (int y = 0; y < height; y += maxHeight) {
                    for (int x = 0; x < width; x += maxWidth) {
                        op.apply(buffer, x, y);
                    }
                }
            }
        }
        JpegScanHeader header = state.getMarkers().get(state.index);
        int width = state.getBitsPerSample();
        int height = state.getHeight();
        int componentCount = header.componentIds.length;
        ArrayBuffer[] partition = new ArrayBuffer[componentCount];
        for (int i = 0; i < header.componentIds.length; i++) {
            int componentId = header.componentIds[i];
            FrameHeader frameHeader = state.getFrameHeader();
            ScanComponent component = frameHeader.getComponents()[componentId];
            int streamWidth = frameHeader.getMaxWidth() / ((int)component.getHorizontalSampling() & 0xFF);
            int streamHeight = frameHeader.getMaxHeight() / ((int)component.getVerticalSampling() & 0xFF);
            int count = width / streamWidth;
            int lines = height / streamHeight;
            int dcCount = count * lines;
            partition[componentId] = bufferFactory.newDefaultSizedBuffer(Short.class, dcCount);
            ArrayAccess data = partition[componentId].getBuffer();
            ArrayAccess<Short> src = channelBuffers[componentId];
            // aPixel indexes the compact difference buffer (count entries per row), while bPixel
            // indexes the full plane (width entries per row), so the two advance at different
            // rates.
            for (int aPixel = 0, bPixel = 0, aRow = 0, y = 0;
                 y < height; y += streamHeight) {
                aPixel = count * aRow++;
                bPixel = width * y;
                for (int px = 0, bx = 0; bx < width; bx += streamWidth, px++) {
                    short dc = src.get(bPixel + bx);
                    short diff;
                    if (bx == 0 && y == 0) {
                        // The first sample is predicted from the mid level of the sample precision
                        int precision = (int)frameHeader.getPrecision() & 0xFF;
                        // Subtraction binds tighter than shift, so this is 1 << (precision - 1).
                        // With precision 8 the level is 128, and a sample of 200 stores 72.
                        int level = 1 << precision - 1;
                        diff = (short)(dc - (short)level);
                    } else {
                        short prediction = 0;
                        int mode;
                        // Edges override the chosen predictor. The rest of the first row uses the
                        // left neighbour and the rest of the first column uses the one above,
                        // because the other neighbours lie outside the plane. Interior samples use
                        // the predictor number held in spectralStart, which configure sets to 7.
                        if (bx > 0 && y == 0) {
                            mode = 1;
                        } else {
                            if (bx == 0 && y > 0) {
                                mode = 2;
                            } else {
                                mode = (int)header.spectralStart;
                            }
                        }
                        // Neighbours are taken on the subsampled grid: left is streamWidth back in
                        // the same row and up is streamHeight rows back, so they are previously
                        // kept samples rather than adjacent plane cells. Their values are read
                        // from the plane itself, not rebuilt from differences.
                        switch (mode) {
                            case 1: {
                                prediction = src.get(bPixel + bx - streamWidth);
                                break;
                            }
                            case 2: {
                                prediction = src.get(bPixel + bx - width * streamHeight);
                                break;
                            }
                            case 3: {
                                prediction = src.get(bPixel + bx - streamWidth - width * streamHeight);
                                break;
                            }
                            case 7: {
                                short left = src.get(bPixel + bx - streamWidth);
                                short up = src.get(bPixel + bx - width * streamHeight);
                                // Java integer division truncates toward zero. Left 5 and up 2
                                // predict 3, and left -3 and up 0 predict -1.
                                prediction = (short)((left + up) / 2);
                                break;
                            }
                            case 6: {
                                short left = src.get(bPixel + bx - streamWidth);
                                short up = src.get(bPixel + bx - width * streamHeight);
                                short upLeft = src.get(bPixel + bx - streamWidth - width * streamHeight);
                                prediction = (short)(up + (left - upLeft) / 2);
                                break;
                            }
                            case 5: {
                                short left = src.get(bPixel + bx - streamWidth);
                                short up = src.get(bPixel + bx - width * streamHeight);
                                short upLeft = src.get(bPixel + bx - streamWidth - width * streamHeight);
                                prediction = (short)(left + (up - upLeft) / 2);
                                break;
                            }
                            case 4: {
                                short left = src.get(bPixel + bx - streamWidth);
                                short up = src.get(bPixel + bx - width * streamHeight);
                                short upLeft = src.get(bPixel + bx - streamWidth - width * streamHeight);
                                // Example: left 100, up 110 and up-left 105 predict 105, so a
                                // sample of 108 stores 3.
                                prediction = (short)(left + up - upLeft);
                                break;
                            }
                            default: {
                                // Only predictor numbers 1 to 7 are handled; any other interior
                                // value in spectralStart ends encoding here with an exception.
                                throw new NotSupportedException("predictor");
                            }
                        }
                        // The short cast wraps the difference to 16 bits if it overflows.
                        diff = (short)(dc - prediction);
                    }
                    data.set(aPixel + px, diff);
                }
            }
        }
        try {
            // Difference buffers are gathered by position, but partition was filled by component
            // id. This relies on the scan listing ids 0 to componentCount-1, as every scan built
            // by configure does.
            ArrayAccess[] buffers = new ArrayAccess[componentCount];
            for (int i = 0; i < componentCount; i++) {
                buffers[i] = partition[i].getBuffer();
            }
            JpegScanHeader scanHeader = state.getMarkers().get(state.index);
            // A single-component scan codes one difference per unit. It gets a 1 by 1 block, one
            // scan order entry and one entry per unit, and its restart interval is taken from the
            // component's vertical factor.
            if (scanHeader.componentIds.length == 1) {
                FrameHeader frameHeader = state.getFrameHeader();
                frameHeader.setScaledWidth(frameHeader.getRawWidth() & 0xFFFF);
                state.setRestartInterval((int)state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].getVerticalSampling() & 255);
                state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].setBlockWidth(1);
                state.getFrameHeader().getComponents()[scanHeader.componentIds[0]].setHeight(1);
                scanHeader.setScanOrder(new int[1]);
                scanHeader.getScanOrder()[0] = scanHeader.componentIds[0];
                state.setWidth(1);
            } else {
                // In an interleaved scan, each component contributes horizontal times vertical
                // factor entries per unit, and its id is repeated that many times in scanOrder;
                // state width counts all of them. With three components of factor 1 the order is
                // 0, 1, 2 and the width ends at 3. scanOrder must already be at least that long.
                int[] scanOrder = scanHeader.getScanOrder();
                FrameHeader origHeader = state.getFrameHeader();
                origHeader.setScaledWidth(JpegMath.ceilDiv(origHeader.getRawWidth() & 0xFFFF, origHeader.getMaxWidth()));
                state.setRestartInterval(JpegMath.ceilDiv(state.getFrameHeader().getRawHeight() & 0xFFFF, state.getFrameHeader().getMaxHeight()));
                state.setWidth(0);
                for (int j = 0; j < scanHeader.componentIds.length; j++) {
                    ScanComponent comp = state.getFrameHeader().getComponents()[scanHeader.componentIds[j]];
                    comp.setBlockWidth((int)comp.getHorizontalSampling() & 255);
                    comp.setHeight((int)comp.getVerticalSampling() & 255);
                    comp.setSuccessiveHigh(comp.getBlockHeight() * comp.getBlockWidth());
                    for (int l = comp.getSuccessiveHigh(); l-- > 0;) {
                        int next = state.getWidth();
                        state.setWidth(next + 1);
                        scanOrder[next] = scanHeader.componentIds[j];
                    }
                }
            }
            // Two passes run over the same data. This one only counts symbols so that buildTables
            // can shape the codes, and initCounts runs before any count call.
            HuffmanCodeBuilder mChannel = frameSinks.get(state.index);
            mChannel.initCounts();
            boolean bInterleaved = state.getCurrentMarker().componentIds.length > 1 ? true : false;
            if (bInterleaved) {
                int aVBlocks = JpegMath.ceilDiv(state.getFrameHeader().getRawHeight() & 0xFFFF, state.getFrameHeader().getMaxHeight());
                int aHBlocks = JpegMath.ceilDiv(state.getFrameHeader().getRawWidth() & 0xFFFF, state.getFrameHeader().getMaxWidth());
                ArrayProvider<Short> pool = ArrayStrategy.create(short.class, 1);
                int offset = 0;
                for (int aVBlockCounter = 0; aVBlockCounter < aVBlocks; aVBlockCounter++) {
                    for (int aHBlockCounter = 0; aHBlockCounter < aHBlocks; aHBlockCounter++) {
                        int[] offsets = new int[] { offset };
                        short[] block = readInterlacedPass(aHBlockCounter, aVBlockCounter, buffers, pool, offsets);
                        offset = offsets[0];
                        mChannel.countBlock(block);
                    }
                }
            } else {
                // A single component is counted straight from its difference buffer, in stored row
                // order.
                Iterator iterator = buffers[0].iterator();
                while (iterator.hasNext()) {
                    mChannel.countDc((Short) iterator.next());
                }
            }
            // Each built table is stored under its tableInfo key, in the map where setupDecoder
            // seeded keys 0 to 3 with null.
            HuffmanTable[] aTables = mChannel.buildTables();
            for (HuffmanTable aTable : aTables) {
                state.getQuantTables().putEntry(aTable.tableInfo, aTable);
            }
            BitWriter rowProvider = rowProviders.get(state.index);
            // The JFIF mode decides what gets written. Modes 0 and 2 write the tables, modes 0 and
            // 1 write the scan, and mode 0 writes both. Each table is written in its own call.
            if (state.getJfifHeader().getMode() == 0 || state.getJfifHeader().getMode() == 2) {
                for (HuffmanTable aTable : aTables) {
                    HuffmanTable.writeTables(rowProvider.getSink(), new HuffmanTable[] { aTable });
                }
            }
            if (state.getJfifHeader().getMode() == 0 || state.getJfifHeader().getMode() == 1) {
                // The emit pass walks units and values in the same order as the counting pass, so
                // every symbol it writes was counted when the tables were built.
                mChannel = frameSinks.get(state.index);
                mChannel.loadTables();
                JpegScanHeader.writeScanHeader(outputImages.get(state.index), state.getFrameHeader(), scan);
                if (hasSuccessive) {
                    int aVBlocks = JpegMath.ceilDiv(state.getFrameHeader().getRawHeight() & 0xFFFF, state.getFrameHeader().getMaxHeight());
                    int aHBlocks = JpegMath.ceilDiv(state.getFrameHeader().getRawWidth() & 0xFFFF, state.getFrameHeader().getMaxWidth());
                    ArrayProvider<Short> pool = ArrayStrategy.create(short.class, 1);
                    int offset = 0;
                    for (int aVBlockCounter = 0; aVBlockCounter < aVBlocks; aVBlockCounter++) {
                        for (int aHBlockCounter = 0; aHBlockCounter < aHBlocks; aHBlockCounter++) {
                            int[] offsets = new int[] { offset };
                            short[] block = readInterlacedPass(aHBlockCounter, aVBlockCounter, buffers, pool, offsets);
                            offset = offsets[0];
                            // offset here is the entries-per-unit value stored by
                            // readInterlacedPass, not a position in the output.
                            mChannel.emitBlock(block, offset);
                        }
                    }
                } else {
                    Iterator iterator = buffers[0].iterator();
                    while (iterator.hasNext()) {
                        mChannel.emitDc((Short) iterator.next());
                    }
                }
                // flushWriter runs once, after the last emitted value and before the scan's stream
                // is copied out below.
                mChannel.flushWriter();
            }
        } finally {
            // Difference buffers are released even when table building or emitting throws.
            for (int i = 0; i < componentCount; i++) {
                partition[i].dispose();
            }
        }
        // Each scan stream is set back to position 0 before copying, because writing moved its
        // position forward. The streams are appended to the scan info sink in scan order.
        ByteWriter sink = state.getScanInfo().getSink();
        int aTotal = state.getMarkers().size();
        for (int aCount = 0; aCount < aTotal; aCount++) {
            ByteWriter writer = outputImages.get(aCount);
            AsyncStream ms = writer.getStream();
            ms.setPosition(0L);
            StreamCopier.copy(ms, sink);
        }
    }
    public final IntRectangle getContext() {
        return context;
    }
    /**
     * t selects the component layout. Layout 0 has one component, layout 4 has three, and layouts
     * 2 and 3 have four. Layout 1 uses the ranges of a CalendarWithEras found in settings, or
     * three components otherwise. Any other value throws. Each layout gets one scan that lists ids
     * from 0 upward and has spectralStart 7, the interior predictor that decodePixels uses.
     */
    public void configure(EncoderSettings settings) {
        FrameHeader frame;
        JpegScanHeader scanHeader;
        GenericList<JpegScanHeader> header;
        CalendarWithEras calendar = TypeUtil.getOfType(settings, CalendarWithEras.class);
        // Example: 4 components with scan info present give t = 1, 4 without scan info give t = 4,
        // and 2 give t = 2.
        int t = (settings.getComponents() == 4 && settings.getScanInfo() != null) ? 1 : settings.getComponents();
        switch (t) {
            case 1:
                if (calendar != null && calendar.getEraRanges() != null) {
                    frame = new FrameHeader((byte)-61, calendar.getEraRanges());
                } else {
                    frame = new FrameHeader((byte)-61, new ScanComponent[]
                            {
                                new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
                                new ScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)
                            });
                }
                scanHeader = new JpegScanHeader();
                scanHeader.componentIds = new int[] { 0, 1, 2 };
                scanHeader.spectralStart = 7;
                scanHeader.spectralEnd = 0;
                header = new GenericList<>();
                break;
            case 0:
                frame = new FrameHeader((byte)-61,
                        new ScanComponent[]
                        {
                                new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)
                        });
                scanHeader = new JpegScanHeader();
                scanHeader.componentIds = new int[] { 0 };
                scanHeader.spectralStart = 7;
                scanHeader.spectralEnd = 0;
                header = new GenericList<>();
                break;
            case 4:
                frame = new FrameHeader((byte)-61,
                        new ScanComponent[]
                        {
                                new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
                                new ScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)
                        });
                scanHeader = new JpegScanHeader();
                scanHeader.componentIds = new int[] { 0, 1, 2 };
                scanHeader.spectralStart = 7;
                scanHeader.spectralEnd = 0;
                header = new GenericList<>();
                break;
            case 2:
            case 3:
                frame = new FrameHeader((byte)-61,
                        new ScanComponent[]
                        {
                                new ScanComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0),
                                new ScanComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0),
                                new ScanComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0),
                                new ScanComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3, (byte) 0)
                        });
                scanHeader = new JpegScanHeader();
                scanHeader.componentIds = new int[] { 0, 1, 2, 3 };
                scanHeader.spectralStart = 7;
                scanHeader.spectralEnd = 0;
                header = new GenericList<>();
                break;
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }
        // Exactly one scan is added, which matches the one-scan limit enforced in setupDecoder.
        header.add(scanHeader);
        setupDecoder(settings, frame, header);
    }
    /**
     * Returns the internal array, not a copy, so samples written through these views are the ones
     * decodePixels filters and codes. Indexes are frame component positions.
     */
    public ArrayAccess<Short>[] getChannelBuffers() {
        return channelBuffers;
    }
    /**
     * Replaces state with a fresh context and must run before allocateBuffers. It appends to the
     * per-scan lists instead of replacing them.
     */
    public void setupDecoder(EncoderSettings settings, FrameHeader frame, GenericList<JpegScanHeader> scans) {
        state = new ImageContext();
        state.setCalendar(TypeUtil.getOfType(settings, CalendarWithEras.class) != null ?
                TypeUtil.getOfType(settings, CalendarWithEras.class) : new CalendarWithEras(settings));
        state.setFrameHeader(frame);
        state.setMarkers(scans);
        int l = state.getMarkers().size();
        // More than one scan is rejected, so index 0 is the only scan index the rest of the class
        // uses.
        if (l > 1) {
            throw new NotSupportedException("Only one scan is supported at the moment.");
        }
        state.setQuantTables(new ObjectMap<>());
        BiMap<Byte, HuffmanTable> tables = state.getQuantTables();
        // Keys 0 to 3 start out mapped to null; decodePixels later stores built tables under their
        // tableInfo keys.
        tables.putEntry((byte)0, null);
        tables.putEntry((byte)1, null);
        tables.putEntry((byte)2, null);
        tables.putEntry((byte)3, null);
        for (int i = 0; i < l; i++) {
            // For each scan, a stream created with length 0 is wrapped by a ByteWriter, and that
            // ByteWriter by a BitWriter. Output from the scan's code builder ends up in the stream
            // that decodePixels copies out.
            OffsetStream asyncStream = BufferManager.newBuffer(0L);
            inputStreams.add(asyncStream);
            ByteWriter writer = new ByteWriter(asyncStream.getStream());
            outputImages.add(writer);
            BitWriter rowProvider = new BitWriter(writer);
            rowProviders.add(rowProvider);
        }
        // Builders are created in a second loop, after all writers exist. Each one is bound to the
        // shared state and to the BitWriter of its scan.
        for (int i = 0; i < l; i++) {
            BitWriter rowProvider = rowProviders.get(i);
            frameSinks.add(new HuffmanCodeBuilder(state, rowProvider));
        }
        FrameHeader frameHeader = state.getFrameHeader();
        frameHeader.setMarkerByte(state.getJfifHeader().getMarkerByte());
        // The raw size is the context size masked to 16 bits, so a width of 70000 would become
        // 4464.
        frameHeader.setRawWidth(context.getWidth() & 0xFFFF);
        frameHeader.setRawHeight(context.getHeight() & 0xFFFF);
        // Largest sampling factors across all components. They are only ever raised here, so they
        // start from whatever values FrameHeader holds initially.
        for (ScanComponent sc: frameHeader.getComponents()) {
            if (frameHeader.getMaxWidth() < ((int)sc.getHorizontalSampling() & 0xFF)) {
                frameHeader.setMaxWidth((int)sc.getHorizontalSampling() & 0xFF);
            }
            if (frameHeader.getMaxHeight() < ((int)sc.getVerticalSampling() & 0xFF)) {
                frameHeader.setMaxHeight((int)sc.getVerticalSampling() & 0xFF);
            }
        }
        // With several components, the plane size comes from JpegMath.roundUp against the largest
        // factors; a single component uses the raw size. allocateBuffers and decodePixels read
        // these values as the padded width and height.
        if (frameHeader.getComponents().length > 1) {
            state.setBitsPerSample(JpegMath.roundUp(frameHeader.getRawWidth() & 0xFFFF, frameHeader.getMaxWidth()));
            state.setHeight(JpegMath.roundUp(frameHeader.getRawHeight() & 0xFFFF, frameHeader.getMaxHeight()));
        } else {
            state.setBitsPerSample(frameHeader.getRawWidth() & 0xFFFF);
            state.setHeight(frameHeader.getRawHeight() & 0xFFFF);
        }
    }
}
