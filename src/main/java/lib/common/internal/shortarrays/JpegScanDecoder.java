/*
 * Decodes JPEG scans into per-component planar byte buffers for a band of MCU rows. decode reads
 * markers from the header's sink: table segments fill the header's stores, a frame marker runs
 * initializeFrame, and a scan header runs prepareScan and sets scanPending so that the next loop
 * turn decodes that scan. Non-progressive scans convert band blocks straight to samples.
 * Progressive scans merge each block with coefficients kept from earlier scans, intern the result,
 * and emit an MCU row once all of its band blocks are counted. Listeners hear of emitted rows and
 * of the end marker.
 */
package lib.common.internal.shortarrays;

import app.mapping.GenericList;
import app.mapping.IntMap;
import imaging.internal.core.runtime.exceptions.ImageLoadException;
import imaging.internal.core.runtime.exceptions.MessageException;
import imaging.internal.core.runtime.exceptions.OperationInterruptedException;
import app.exceptions.NotSupportedException;
import app.collections2.BitArray;
import app.arrays.dynamic.DynamicArray;
import imaging.internal.core.runtime.formats.jpeg.common.ErrorCodes;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.ObjectChecks;
import lib.common.internal.fonts.JpegHuffmanDecoder;
import lib.common.internal.fonts.HuffmanDecoderBase;
import imaging.internal.core.runtime.formats.jpeg.fonts.ProgressiveHuffmanDecoder;
import app.codec.blockencoder.BlockArrays;
import app.codec.blockencoder.ByteWriter;
import app.codec.blockencoder.EncoderState;
import app.codec.blockencoder.FrameHeader;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.JpegBufferedReader;
import app.codec.blockencoder.JpegScanHeader;
import imaging.internal.core.runtime.formats.jpeg.markers.RestartInterval;
import app.codec.blockencoder.ScanComponent;
import app.codec.blockencoder.ScanComponent2;
import app.codec.blockencoder.ScanDecoder;
import app.codec.blockencoder.ShortHasher;
import app.jpeg.JpegMath;
import imaging.internal.core.runtime.formats.jpeg.quant.ChunkHandler;
import app.dex.util.access.TypeUtil;
import imaging.internal.core.runtime.formats.jpeg.resample.ResamplerSelector;
import lib.common.geometry.IntRectangle;
import app.thread.ThreadFlag;

/**
 * Holds decoding state that lasts across calls: the frame geometry set by the first
 * initializeFrame, the per-component block storage that lets progressive scans refine coefficients
 * across scans, and the listener list. initializeFrame (normally reached through a frame marker
 * inside decode) must run before a scan is decoded, because it creates the block arrays, the
 * converter and the entropy decoder.
 */
public class JpegScanDecoder extends DecoderBase {

    /**
     * Static tables shared by all instances. The converter methods and initializeFrame call copy()
     * and work with the returned table. The byte table serves the 8-bit output paths and the
     * header's work table.
     */
    private static final ShortTable bufferPool = CodeTables.createByteTable();
    /**
     * Supplies the scratch values and size for the 12-bit conversion paths, taken through copy()
     * in the same way.
     */
    private static final ShortTable shortPool = CodeTables.createShortTable();

    /**
     * Allocated per component in progressive scans. Block rows outside the band map to local rows
     * through the split described in decode, with rows above the band first and rows below the
     * band after them.
     */
    private short[][][][] secondaryBlocks;       // [comp][blockRow][blockCol] — blocks outside the decoded row range
    /**
     * Rebuilt from the header on each initializeFrame. reconstruct writes 8-bit samples and
     * reconstructInto writes 12-bit samples into a component's output buffer.
     */
    private ChunkHandler blockConverter;
    /**
     * Supplied through setOutputBuffers and indexed by frame component index. Any scan that
     * converts samples writes into it, so it has to be set before data is decoded.
     */
    private byte[][] outputBuffers;            // [comp] output planar buffers
    /**
     * Holds one bit per block column for each outside row. A set bit means the stored array is in
     * the compact form and is expanded with spreadRow; a clear bit means it is the trimmed full
     * form and is expanded with unpack.
     */
    private BitArray[][] secondaryBlockFlags;
    /**
     * Refined coefficients for band rows, indexed by block row minus the component's first band
     * block row. decodeRows sets every entry to null, so each pass allocates fresh storage on its
     * first progressive scan.
     */
    private short[][][][] blocks;                // [comp][blockRow][blockCol] — blocks inside the decoded row range
    /**
     * Chosen in initializeFrame as either the progressive or the sequential decoder. decodeBlock
     * fills the given block slots, and a result of -1 ends the interleaved MCU loops.
     */
    private HuffmanDecoderBase entropyDecoder;
    /**
     * The frame width rounded up to a multiple of maxH*8. For a width of 100 and maxH of 2 this is
     * 112. It is passed as the row stride to every block conversion.
     */
    private int blockStride;                     // output row stride
    /**
     * Same meaning as secondaryBlockFlags, but for band rows.
     */
    private BitArray[][] blockFlags;               // [comp][blockRow], one bit per block column

    /**
     * Hash-keyed store of arrays that tryPackColumn compacted. internBlock returns the cached
     * array when a block's hash is already present, so blocks with the same hash share one stored
     * array.
     */
    private final IntMap<Long, short[]> cleanBlockCache = new IntMap<>();
    /**
     * Hash-keyed store of blocks that could not be compacted, kept in the form trimTrailingZeros
     * returns. Both caches are cleared by decodeRows and by resetDecoderState.
     */
    private final IntMap<Long, short[]> dirtyBlockCache = new IntMap<>();

    /**
     * True from the moment a scan header is read until that scan's data is finished. decode's loop
     * reads markers while this is false and decodes a scan while it is true.
     */
    private boolean scanPending = false;

    /**
     * Guarded by synchronizing on the list itself in the add, remove and notify methods.
     */
    private final GenericList<ScanDecoder> listeners = new GenericList<>();
    /**
     * Set at the end of the first initializeFrame. After that, frame markers no longer read a
     * frame header, and initializeFrame keeps the sampling limits, stride and per-component
     * geometry it already computed.
     */
    private boolean frameInitialized = false;

    /**
     * Collects the quantization tables from a standalone table stream without decoding image data.
     * Each loop turn reads one 16-bit marker and keeps its low byte. It then reads tables, ignores
     * the start marker, stops at the end marker, or skips any other segment by its length. Tables
     * come back in stream order, and input with no table segment gives an empty array.
     */
    public static ScanComponent2[] readQuantTables(ByteWriter source) {

        JpegBufferedReader reader = new JpegBufferedReader(source);
        GenericList<ScanComponent2> tables = new GenericList<>();

        while(reader.hasMore()) {

            // The marker is read as a 16-bit value and narrowed to its low byte, so the
            // comparisons below work on signed byte values.
            int[] value = {0};
            reader.readUnsignedShort(value);
            byte marker = (byte) value[0];

            if(marker == -37) { // DQT
                // Every table of the segment is appended in order. No length is skipped here, so
                // the reader continues from where readComponents leaves it.
                tables.appendCollection(DynamicArray.asListOf(ScanComponent2.readComponents(reader)));
                continue;
            } else if (marker == -40) { // SOI
                continue;
            } else if (marker == -39) { // EOI
                break;
            }

            // Any other segment is passed over using its length field. A length of 16 skips the 14
            // bytes that follow the length itself.
            int[] skipped = {0};
            reader.readUnsignedShort(skipped);
            reader.skip(skipped[0] - 2); // the segment length includes its own two bytes
        }

        return tables.toArray(new ScanComponent2[0]);
    }

    // -------------------------------------------------------------------------
    // Converts the stored blocks of one MCU row to 12-bit samples
    // -------------------------------------------------------------------------

    private void emitRows12Bit(int[] dummy, int mcuRow, IntRectangle roi) {

        // Writes the stored blocks of one MCU row to the 12-bit output, then notifies listeners.
        // It covers each component index from 0 to dummy.length - 1. dummy holds each component's
        // first band block row, which turns block rows into band-local rows: with vertical
        // sampling 2, MCU row 5 and an offset of 6, block rows 10 and 11 become local rows 4 and
        // 5. The copied pool supplies the short scratch values and their size for reconstructInto.
        ShortTable pool = shortPool.copy();
        int poolSize = pool.getSize();

        ChunkHandler converter = blockConverter;
        int stride = blockStride;
        short[] scratch = pool.getValues();

        for (int c = 0; c < dummy.length; c++) {

            byte[] output = outputBuffers[c];
            // The loop index is used directly as the frame component index for the component, its
            // output buffer and its stored blocks.
            ScanComponent component = getHeader().getQuantTable().getComponents()[c];
            int offset = dummy[c];

            int verticalSampling = component.getVerticalSampling() & 0xFF;
            int rowBase = mcuRow * (component.getVerticalSampling() & 0xFF);

            short[][][] componentBlocks = blocks[c];
            BitArray[] flags = this.blockFlags[c];

            // Each MCU row spans verticalSampling block rows of this component. Each block row
            // fills the component's blocksPerLine columns, placed 8 output samples apart.
            for (int row = 0; row < verticalSampling; row++) {

                int blockRow = rowBase + row - offset;
                int col = 0;
                int outPos = 0;

                while (col < component.blocksPerLine) {

                    // A block is converted only when its component storage, its block row and the
                    // entry itself all exist. When one of them is missing and blockRow is below
                    // the component's restart interval value, the method returns at once, skipping
                    // later columns, later components and the listener notification.
                    if (componentBlocks != null && componentBlocks[blockRow] != null && componentBlocks[blockRow][col] != null) {

                        // Fresh 64-entry arrays for each block keep the expanded coefficients
                        // apart from the interned arrays held in blocks, which the expansion only
                        // reads.
                        short[] unpacked = new short[64];
                        int[] flags2 = new int[64];
                        short[] source = componentBlocks[blockRow][col];

                        // The flag records which packing internBlock chose. Set means the compact
                        // form, expanded with spreadRow. Clear means the trimmed full form, which
                        // unpack fills back out to 64 entries.
                        if (flags[blockRow].get(col)) {
                            PackUtils.spreadRow(source, unpacked);
                        } else {
                            PackUtils.unpack(source, 64, unpacked);
                        }

                        // The predictor value goes in the position where convertBlock12Bit passes
                        // the block's row offset in sample lines, and outPos gives the column
                        // offset. Together with blockStride as the row stride, they place the 8x8
                        // block in the planar buffer.
                        converter.reconstructInto(unpacked, component.getScanType() & 0xFF, output, component.getPredictor(), outPos, stride, scratch, poolSize, flags2);
                    } else if (blockRow < component.getRestartInterval()) {
                        return;
                    }
                    col++;
                    outPos += 8;
                }

                // After each block row, the predictor moves down by 8 sample lines. decode resets
                // every predictor to 0 at the start of a scan, so successive emitted rows land
                // below one another.
                component.setPredictor(component.getPredictor() + 8);
            }
        }

        // Listeners receive the MCU row and roi exactly as given; the callers in decode already
        // pass a fresh copy of the row bounds.
        notifyRowDecoded(mcuRow, roi);
    }

    // -------------------------------------------------------------------------
    // Converts a single block to 8-bit samples (baseline scans)
    // -------------------------------------------------------------------------

    private void convertBlock8Bit(short[] block, int blockRow, int blockCol, int firstBlockRow, ScanComponent component, byte[] output) {

        // Writes one decoded block straight to the 8-bit output; used by scans that are not
        // progressive. The shift binds after the subtraction, so blockRow 13, firstBlockRow 12 and
        // blockCol 3 give a row offset of 8 and a column offset of 24 in the planar buffer.
        ShortTable pool = bufferPool.copy();
        int poolSize = pool.getSize();
        // The int scratch, plus the copied pool's bytes and size, are handed to reconstruct for
        // its own use.
        int[] scratch = new int[64];
        byte[] bytes = pool.getBytes();

        blockConverter.reconstruct(block, component.getScanType() & 0xFF, output,
                blockRow - firstBlockRow << 3, blockCol << 3, blockStride, bytes, poolSize, scratch);
    }

    /**
     * Collects the Huffman tables from a standalone table stream, in stream order, using the same
     * marker walk as readQuantTables. The start marker is ignored, the end marker stops the walk,
     * and other segments are skipped by their length.
     */
    public static HuffmanTable[] readHuffmanTables(ByteWriter source) {

        JpegBufferedReader reader = new JpegBufferedReader(source);
        GenericList<HuffmanTable> tables = new GenericList<>();

        while(reader.hasMore()) {

            int[] value = {0};
            reader.readUnsignedShort(value);
            byte marker = (byte) value[0];

            if(marker == -60) { // DHT
                // All tables of one segment are appended; the reader then continues from where
                // readTables leaves it.
                tables.appendCollection(DynamicArray.asListOf(HuffmanTable.readTables(reader)));
                continue;
            } else if (marker == -40) { // SOI
                continue;
            } else if (marker == -39) { // EOI
                break;
            }

            // Skips an unrelated segment. The length field counts its own two bytes, which is why
            // two is subtracted.
            int[] skipped = {0};
            reader.readUnsignedShort(skipped);
            reader.skip(skipped[0] - 2); // the segment length includes its own two bytes
        }

        return tables.toArray(new HuffmanTable[0]);
    }

    // -------------------------------------------------------------------------
    // Converts the stored blocks of one MCU row to 8-bit samples
    // -------------------------------------------------------------------------

    private void emitRows8Bit(int[] firstBlockRows, int mcuRow, IntRectangle roi) {

        // Writes one MCU row's stored blocks to the 8-bit output in the same way as emitRows12Bit,
        // but through reconstruct with the byte pool. firstBlockRows turns each block row into a
        // band-local row: vertical sampling 1, MCU row 7 and a first band row of 4 give local row
        // 3. Listeners receive roi.copy() rather than roi.
        ShortTable pool = bufferPool.copy();
        int poolSize = pool.getSize();

        ChunkHandler converter = blockConverter;
        int stride = blockStride;
        byte[] scratch = pool.getBytes();

        for (int c = 0; c < firstBlockRows.length; c++) {

            byte[] output = outputBuffers[c];
            ScanComponent component = getHeader().getQuantTable().getComponents()[c];
            int offset = firstBlockRows[c];

            int verticalSampling = component.getVerticalSampling() & 0xFF;
            int rowBase = mcuRow * (component.getVerticalSampling() & 0xFF);

            short[][][] componentBlocks = blocks[c];
            BitArray[] flags = this.blockFlags[c];

            for (int row = 0; row < verticalSampling; row++) {

                // Band-local row used to index blocks and blockFlags, which hold only band rows.
                int blockRow = rowBase + row - offset;
                int col = 0;
                int outPos = 0;

                while (col < component.blocksPerLine) {

                    if (componentBlocks != null && componentBlocks[blockRow] != null && componentBlocks[blockRow][col] != null) {

                        short[] unpacked = new short[64];
                        int[] flags2 = new int[64];
                        short[] source = componentBlocks[blockRow][col];

                        // Chooses the expansion that matches how internBlock stored the block.
                        if (flags[blockRow].get(col)) {
                            PackUtils.spreadRow(source, unpacked);
                        } else {
                            PackUtils.unpack(source, 64, unpacked);
                        }

                        // As in the 12-bit path, the predictor value serves as the block's row
                        // offset and outPos as its column offset in the output buffer.
                        converter.reconstruct(unpacked, component.getScanType() & 0xFF, output, component.getPredictor(), outPos, stride, scratch, poolSize, flags2);
                    } else if (blockRow < component.getRestartInterval()) {
                        return;
                    }
                    col++;
                    outPos += 8;
                }

                // Moves the output row position down by one block height for this component's next
                // block row.
                component.setPredictor(component.getPredictor() + 8);
            }
        }

        notifyRowDecoded(mcuRow, roi.copy());
    }

    /**
     * Maps a component id from the scan to its position among the frame components by comparing it
     * with the low byte of each component's getScanType value. The first match wins. When nothing
     * matches, including when the component list is empty, it throws ImageLoadException with a
     * corrupted-scan message instead of returning an index.
     */
    private int findComponentIndex(int componentId) {
        ScanComponent[] components = getHeader().getQuantTable().getComponents();
        int found = 0;
        int index = 0;
        while (true) {
            if (index >= components.length) {
                index = 0;
                break;
            }
            if ((components[index].getScanType() & 0xff) == componentId) {
                found = 1;
                break;
            }
            index++;
        }
        if (found == 0) {
            throw new ImageLoadException(ErrorCodes.LOAD_ERROR,
                    new MessageException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return index;
    }

    // Returns a shared stored form of the block; compact[0] tells which packing was used.
    private short[] internBlock(short[] block, boolean[] compact) {
        // The cache key is the block's hash alone. A new hash stores the block once; later blocks
        // with the same hash receive the cached array and its packing flag.
        long hash = ShortHasher.hash(block);
        // Neither cache holds this hash yet, so the block is packed and stored in exactly one of
        // them.
        if (!cleanBlockCache.containsKey(hash) && !dirtyBlockCache.containsKey(hash)) {
            short[][] packedHolder = {null};
            // tryPackColumn reports success through its result and the compacted form through
            // packedHolder. The full pack is built only when compacting fails.
            boolean notCompacted = !PackUtils.tryPackColumn(block, packedHolder);
            short[] packed = packedHolder[0];
            // Compacting failed, so the block is stored with its trailing zeros trimmed and
            // reported as not compact; readers expand it with unpack.
            if (notCompacted) {
                short[] full = PackUtils.trimTrailingZeros(block);
                dirtyBlockCache.addEntry(hash, full);
                compact[0] = false;
                return full;
            }
            // Compacting succeeded, so the compact form is cached and reported as compact; readers
            // expand it with spreadRow.
            cleanBlockCache.addEntry(hash, packed);
            compact[0] = true;
            return packed;
        }
        // A hit in the compact cache is checked first, and the flag is set to match the stored
        // form.
        if (cleanBlockCache.containsKey(hash)) {
            short[] cached = cleanBlockCache.getValue(hash);
            compact[0] = true;
            return cached;
        }
        // Otherwise the hash must be in the non-compact cache, whose entry is returned with a
        // clear flag.
        short[] cached = dirtyBlockCache.getValue(hash);
        compact[0] = false;
        return cached;
    }

    // -------------------------------------------------------------------------
    // Converts a single block to 12-bit samples (baseline scans)
    // -------------------------------------------------------------------------

    private void convertBlock12Bit(short[] block, int blockRow, int blockCol, int firstBlockRow, ScanComponent component, byte[] output) {

        // The 12-bit counterpart of convertBlock8Bit. It uses the same row and column offsets,
        // with the copied short pool's values and size as reconstructInto's scratch. For example,
        // blockRow 20 with firstBlockRow 16 and blockCol 0 writes at row offset 32 and column 0.
        ShortTable pool = shortPool.copy();
        int poolSize = pool.getSize();
        int[] scratch = new int[64];
        short[] values = pool.getValues();

        blockConverter.reconstructInto(block, component.getScanType() & 0xFF, output,
                blockRow - firstBlockRow << 3, blockCol << 3, blockStride, values, poolSize, scratch);
    }

    /**
     * Runs the marker loop until the end marker. MCU rows startRow through endRow form the band.
     * lastRow is compared with completed rows to size the final row, and with block rows to set
     * the outside-storage bounds. With decodeData false, the method returns as soon as a scan
     * header has been read, leaving scanPending set. All reads go through header.getSink().
     */
    public void decode(JpegBufferedReader reader, IntRectangle area, int startRow, int endRow, int lastRow,
            boolean decodeData) {
        // Only a reader whose runtime class is exactly JpegBufferedReader drops a pending scan
        // here. For any other reader type, a scan header read by an earlier call is decoded first.
        if (ObjectChecks.getType(reader) == TypeUtil.fromClass(JpegBufferedReader.class)) {
            scanPending = false;
        }
        // Preloaded tables are stored before any marker is read. Huffman tables go under the low
        // byte of tableInfo, and quantization tables under their low nibble value.
        if (header.getPreloadedTables() != null) {
            if (header.getPreloadedTables().getShapes() != null) {
                for (HuffmanTable table : header.getPreloadedTables().getShapes()) {
                    header.getHuffmanTableStore().setItem(table.tableInfo & 0xff, table);
                }
            }
            if (header.getPreloadedTables().getItems() != null) {
                for (ScanComponent2 table : header.getPreloadedTables().getItems()) {
                    header.getQuantTableStore().setItem(table.getLowNibble() & 0xff, table.getValues());
                }
            }
        }
        // finished becomes 1 only in the end-marker case. The other way out is the early return
        // when decodeData is false.
        int finished = 0;
        while (finished == 0) {
            if (scanPending) {
                if (!decodeData) {
                    return;
                }
                // Every frame component's predictor is set to 0 before the scan. emitRows8Bit and
                // emitRows12Bit use the predictor as the output row position, so each scan writes
                // from the top of the buffers.
                ScanComponent[] components = header.getQuantTable().getComponents();
                for (ScanComponent component : components) {
                    component.setPredictor(0);
                }
                IntRectangle scanArea = area.copy();
                if (!scanPending) {
                    throw new ImageLoadException(ErrorCodes.LOAD_ERROR,
                            new MessageException("Cannot consume data. No data to consume."));
                }
                // mcuRows and the MCU row factor must be known before the block-row arithmetic
                // below.
                prepareMcuLayout();
                // A scan naming more than one component is decoded MCU by MCU. A single-component
                // scan is walked block by block over that component's own block grid.
                if (header.getColorModel().componentIds.length != 1) {
                    // Progressive interleaved scan: stored coefficients are loaded into each MCU,
                    // refined by the entropy decoder, and stored back.
                    if (getHeader().getQuantTable().isProgressive()) {
                        IntRectangle rowArea = scanArea.copy();
                        int componentCount = getHeader().getColorModel().componentIds.length;
                        int[] componentIndices = new int[componentCount];
                        int[] firstBlockRows = new int[componentCount];
                        int[] lastBlockRows = new int[componentCount];
                        int[] secondaryOffsets = new int[componentCount];
                        int[] secondaryFirstRows = new int[componentCount];
                        int[] secondaryLastRows = new int[componentCount];
                        // rowCount is the number of band MCU rows. decodedCounts counts the blocks
                        // stored for each of them, so a row can be emitted once it is complete.
                        int rowCount = endRow - startRow + 1;
                        long blocksPerRow = 0L;
                        long[] decodedCounts = new long[rowCount];
                        // For each scan component, this loop finds its frame index, makes sure
                        // band and outside storage exist, adds its blocks per MCU row to
                        // blocksPerRow, and computes its band block rows.
                        for (int c = 0; c < componentCount; c++) {
                            int componentIndex = findComponentIndex(getHeader().getColorModel().componentIds[c]);
                            componentIndices[c] = componentIndex;
                            ScanComponent component = header.getQuantTable().getComponents()[componentIndex];
                            short[][][] componentBlocks = blocks[componentIndex];
                            BitArray[] flags = blockFlags[componentIndex];
                            // Storage is allocated only when absent, so later scans in the same
                            // pass find and refine the coefficients that earlier scans stored.
                            // Band storage has v*rowCount block rows and h*mcusPerLine columns: v
                            // 2, h 2, rowCount 3 and 20 MCUs per line give 6 rows of 40 columns.
                            if (componentBlocks == null) {
                                short[][][][] blocksHolder = {componentBlocks};
                                BitArray[][] flagsHolder = {flags};
                                BlockArrays.allocate((component.getVerticalSampling() & 0xff) * rowCount,
                                        (component.getHorizontalSampling() & 0xff) * header.getMcusPerLine(), blocksHolder, flagsHolder);
                                short[][][] allocatedBlocks = blocksHolder[0];
                                BitArray[] allocatedFlags = flagsHolder[0];
                                blocks[componentIndex] = allocatedBlocks;
                                blockFlags[componentIndex] = allocatedFlags;
                            }
                            short[][][] otherBlocks = secondaryBlocks[componentIndex];
                            BitArray[] otherFlags = secondaryBlockFlags[componentIndex];
                            if (otherBlocks == null) {
                                short[][][][] blocksHolder = {otherBlocks};
                                BitArray[][] flagsHolder = {otherFlags};
                                // Outside storage covers the remaining v*(mcuRows - rowCount)
                                // block rows. With 10 MCU rows and the numbers above, that is 14
                                // rows of 40 columns.
                                BlockArrays.allocate((component.getVerticalSampling() & 0xff) * (header.getMcuRows() - rowCount),
                                        (component.getHorizontalSampling() & 0xff) * header.getMcusPerLine(), blocksHolder, flagsHolder);
                                short[][][] allocatedBlocks = blocksHolder[0];
                                BitArray[] allocatedFlags = flagsHolder[0];
                                secondaryBlocks[componentIndex] = allocatedBlocks;
                                secondaryBlockFlags[componentIndex] = allocatedFlags;
                            }
                            // The number of blocks this scan yields per MCU row, summed over its
                            // components. Sampling of 2x2, 1x1 and 1x1 with 20 MCUs per line gives
                            // 80 + 20 + 20 = 120.
                            blocksPerRow += (long) ((component.getVerticalSampling() & 0xff)
                                    * (component.getHorizontalSampling() & 0xff) * header.getMcusPerLine());
                            int verticalSampling = component.getVerticalSampling() & 0xff;
                            // The band covers block rows v*startRow through v*endRow + v - 1 of
                            // this component; startRow 3, endRow 5 and v 2 give rows 6 through 11.
                            firstBlockRows[c] = (component.getVerticalSampling() & 0xff) * startRow;
                            lastBlockRows[c] = (component.getVerticalSampling() & 0xff) * endRow + verticalSampling - 1;
                            // The secondary bounds are the band's first row and the row after the
                            // band where the image has one. With the range 6..11 these become 6
                            // and 12; at the bottom edge the last value equals the band limit.
                            secondaryFirstRows[c] = firstBlockRows[c];
                            secondaryLastRows[c] = lastBlockRows[c] < (component.getVerticalSampling() & 0xff) * lastRow + verticalSampling - 1 ? lastBlockRows[c] + 1
                                    : lastBlockRows[c];
                        }
                        // One 64-entry coefficient array per MCU slot, matching the slot count
                        // prepareScan set.
                        int blocksInMcu = header.getColorModel().getBlocksInMcu();
                        short[][] mcuBlocks = new short[blocksInMcu][];
                        for (int b = 0; b < blocksInMcu; b++) {
                            mcuBlocks[b] = new short[64];
                        }
                        int precision = header.getQuantTable().getPrecision() & 0xff;
                        // The current thread's interruption flag is checked once per MCU row; if
                        // set, the scan aborts with OperationInterruptedException.
                        ThreadFlag threadFlag = ThreadFlag.getCurrent();
                        // The starting value of -1 keeps the initial arrays for the first MCU.
                        // After that, the slots used by the previous MCU get new zeroed arrays
                        // before loading.
                        int usedBlocks = -1;
                        mcuLoop: for (int mcuRow = 0; mcuRow < header.getMcuRows(); mcuRow++) {
                            if (threadFlag != null && threadFlag.isInterrupted()) {
                                throw new OperationInterruptedException("The operation has been interrupted.");
                            }
                            for (int mcuCol = 0; mcuCol < header.getMcusPerLine(); mcuCol++) {
                                if (usedBlocks > 0) {
                                    for (int b = 0; b < usedBlocks; b++) {
                                        mcuBlocks[b] = new short[64];
                                    }
                                }
                                usedBlocks = 0;
                                // Load the coefficients stored by earlier scans into the MCU
                                for (int c = 0; c < componentCount; c++) {
                                    int componentIndex = componentIndices[c];
                                    ScanComponent component = header.getQuantTable().getComponents()[componentIndex];
                                    short[][][] componentBlocks = blocks[componentIndex];
                                    BitArray[] flags = blockFlags[componentIndex];
                                    short[][][] otherBlocks = secondaryBlocks[componentIndex];
                                    BitArray[] otherFlags = secondaryBlockFlags[componentIndex];
                                    int mcuHeight = component.getMcuHeight();
                                    int mcuWidth = component.getMcuWidth();
                                    int firstRow = firstBlockRows[c];
                                    int lastRowInRange = lastBlockRows[c];
                                    // The first block row of this MCU for this component. The
                                    // factor is 1 for interleaved scans, so MCU row 4 with v 2
                                    // starts at block row 8.
                                    int blockRow = header.getMcuRowFactor() * mcuRow * mcuHeight;
                                    int firstCol = mcuCol * mcuWidth;
                                    for (int y = 0; y < mcuHeight; y++) {
                                        int blockCol = firstCol;
                                        int x = 0;
                                        while (x < mcuWidth) {
                                            int nextBlock = usedBlocks + 1;
                                            short[] target = mcuBlocks[usedBlocks];
                                            // Band rows index blocks by row minus firstRow; all
                                            // other rows use the outside storage.
                                            if (blockRow >= firstRow && blockRow <= lastRowInRange) {
                                                int localRow = blockRow - firstRow;
                                                short[] stored = componentBlocks[localRow][blockCol];
                                                if (stored != null) {
                                                    if (flags[localRow].get(blockCol)) {
                                                        PackUtils.spreadRow(stored, target);
                                                    } else {
                                                        PackUtils.unpack(stored, 64, target);
                                                    }
                                                }
                                            } else {
                                                // Outside rows split at secondaryFirstRows. Rows up
                                                // to that bound keep their number minus
                                                // secondaryOffsets, which holds 0. Rows past it
                                                // subtract secondaryLastRows and add
                                                // secondaryFirstRows. With bounds 6 and 12, block
                                                // row 3 maps to 3 and block row 14 maps to 14 - 12 +
                                                // 6 = 8, so rows below the band follow the rows
                                                // above it.
                                                int rowOffset = blockRow <= secondaryFirstRows[c] ? secondaryOffsets[c] : secondaryLastRows[c];
                                                int boundary = secondaryFirstRows[c];
                                                int localRow = blockRow - rowOffset;
                                                if (blockRow > boundary) {
                                                    localRow += secondaryFirstRows[c];
                                                }
                                                short[] stored = otherBlocks[localRow][blockCol];
                                                if (stored != null) {
                                                    if (otherFlags[localRow].get(blockCol)) {
                                                        PackUtils.spreadRow(stored, target);
                                                    } else {
                                                        PackUtils.unpack(stored, 64, target);
                                                    }
                                                }
                                            }
                                            blockCol++;
                                            x++;
                                            usedBlocks = nextBlock;
                                        }
                                        blockRow++;
                                    }
                                }
                                // A -1 result ends the MCU loop for the whole scan. The scan is
                                // then marked done and marker reading resumes.
                                if (entropyDecoder.decodeBlock(mcuBlocks) == -1) {
                                    break mcuLoop;
                                }
                                // Store the refined coefficients and emit every completed row
                                int blockIndex = 0;
                                for (int c = 0; c < componentCount; c++) {
                                    int componentIndex = componentIndices[c];
                                    ScanComponent component = header.getQuantTable().getComponents()[componentIndex];
                                    short[][][] componentBlocks = blocks[componentIndex];
                                    BitArray[] flags = blockFlags[componentIndex];
                                    short[][][] otherBlocks = secondaryBlocks[componentIndex];
                                    BitArray[] otherFlags = secondaryBlockFlags[componentIndex];
                                    int mcuHeight = component.getMcuHeight();
                                    int mcuWidth = component.getMcuWidth();
                                    int firstRow = firstBlockRows[c];
                                    int lastRowInRange = lastBlockRows[c];
                                    int blockRow = header.getMcuRowFactor() * mcuRow * mcuHeight;
                                    int firstCol = mcuCol * mcuWidth;
                                    for (int y = 0; y < mcuHeight; y++) {
                                        int blockCol = firstCol;
                                        int x = 0;
                                        while (x < mcuWidth) {
                                            int nextBlock = blockIndex + 1;
                                            short[] decoded = mcuBlocks[blockIndex];
                                            boolean[] compactHolder = {false};
                                            // The refined block is interned, and its packing flag
                                            // is stored beside it so that readers expand it the
                                            // matching way.
                                            short[] stored = internBlock(decoded, compactHolder);
                                            boolean compact = compactHolder[0];
                                            if (blockRow >= firstRow && blockRow <= lastRowInRange) {
                                                int localRow = blockRow - firstRow;
                                                componentBlocks[localRow][blockCol] = stored;
                                                flags[localRow].set(blockCol, compact);
                                                // rowIndex is the band MCU row this block belongs
                                                // to: local row 5 with v 2 belongs to band row 2.
                                                // When that row's count reaches blocksPerRow, the
                                                // number of blocks the scan yields per MCU row, the
                                                // row is emitted.
                                                int rowIndex = localRow / (component.getVerticalSampling() & 0xff);
                                                decodedCounts[rowIndex] += 1L;
                                                if (decodedCounts[rowIndex] >= blocksPerRow) {
                                                    // Row bounds in samples, where each MCU row is
                                                    // maxV*8 lines high. The area's first row starts at
                                                    // the area's top, and lastRow ends at the area's
                                                    // bottom. With maxV 2 (16 lines), top 40 and bottom
                                                    // 100, row 2 gets top 40 and height 8; row 6 as
                                                    // lastRow gets top 96 and height 4; a middle row
                                                    // keeps 16.
                                                    int completedRow = blockRow / (component.getVerticalSampling() & 0xff);
                                                    int rowHeight = getHeader().getQuantTable().getMaxVerticalSampling() * 8;
                                                    int firstAreaRow = rowArea.getTop() / rowHeight;
                                                    int rowTop = completedRow == firstAreaRow ? rowArea.getTop() : completedRow * rowHeight;
                                                    int rowEnd;
                                                    int rowStart;
                                                    if (completedRow == lastRow) {
                                                        if (completedRow == firstAreaRow) {
                                                            rowHeight = rowArea.getBottom() - rowArea.getTop();
                                                        } else {
                                                            rowEnd = rowArea.getBottom();
                                                            rowStart = rowHeight * completedRow;
                                                            rowHeight = rowEnd - rowStart;
                                                        }
                                                    } else if (completedRow == firstAreaRow) {
                                                        rowEnd = (completedRow + 1) * rowHeight;
                                                        rowStart = rowArea.getTop();
                                                        rowHeight = rowEnd - rowStart;
                                                    }
                                                    IntRectangle rowBounds = new IntRectangle(rowArea.getLeft(), rowTop, rowArea.getWidth(), rowHeight);
                                                    // Sample precision picks the converter. Any value
                                                    // other than 8 or 12 throws NotSupportedException
                                                    // when a row completes.
                                                    if (precision == 8) {
                                                        emitRows8Bit(firstBlockRows, completedRow, rowBounds.copy());
                                                    } else {
                                                        if (precision != 12) {
                                                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                                        }
                                                        emitRows12Bit(firstBlockRows, completedRow, rowBounds.copy());
                                                    }
                                                }
                                            } else {
                                                // Uses the same outside-row mapping as the loading
                                                // pass, so the refined block goes back to the slot
                                                // it was read from.
                                                int rowOffset = blockRow <= secondaryFirstRows[c] ? secondaryOffsets[c] : secondaryLastRows[c];
                                                int boundary = secondaryFirstRows[c];
                                                int localRow = blockRow - rowOffset;
                                                if (blockRow > boundary) {
                                                    localRow += secondaryFirstRows[c];
                                                }
                                                otherBlocks[localRow][blockCol] = stored;
                                                otherFlags[localRow].set(blockCol, compact);
                                            }
                                            blockCol++;
                                            x++;
                                            blockIndex = nextBlock;
                                        }
                                        blockRow++;
                                    }
                                }
                            }
                        }
                    } else {
                        // Sequential interleaved scan: each MCU is decoded and its band blocks go
                        // straight to the output. No coefficients are kept between scans.
                        scanArea.copy();
                        ScanComponent[] frameComponents = header.getQuantTable().getComponents();
                        int[] componentIds = header.getColorModel().componentIds;
                        int componentCount = componentIds.length;
                        int[] componentIndices = new int[componentCount];
                        int[] firstBlockRows = new int[componentCount];
                        int[] lastBlockRows = new int[componentCount];
                        int mcuRowFactor = header.getMcuRowFactor();
                        int mcuRows = header.getMcuRows();
                        int mcusPerLine = header.getMcusPerLine();
                        for (int c = 0; c < componentCount; c++) {
                            // Records the frame index and uses it to fetch the component in a
                            // single step.
                            ScanComponent component = frameComponents[componentIndices[c] = findComponentIndex(componentIds[c])];
                            firstBlockRows[c] = (component.getVerticalSampling() & 0xff) * startRow;
                            // Equal to v*endRow + v - 1: endRow 5 with v 2 gives 11.
                            lastBlockRows[c] = (endRow + 1) * (component.getVerticalSampling() & 0xff) - 1;
                        }
                        int blocksInMcu = header.getColorModel().getBlocksInMcu();
                        short[][] mcuBlocks = new short[blocksInMcu][];
                        for (int b = 0; b < blocksInMcu; b++) {
                            mcuBlocks[b] = new short[64];
                        }
                        int precision = header.getQuantTable().getPrecision() & 0xff;
                        ThreadFlag threadFlag = ThreadFlag.getCurrent();
                        // usedBlocks holds the slot count the decoder reported; those slots get
                        // new arrays before the next MCU.
                        int usedBlocks = -1;
                        rowLoop: for (int mcuRow = 0; mcuRow < mcuRows; mcuRow++) {
                            if (threadFlag != null && threadFlag.isInterrupted()) {
                                throw new OperationInterruptedException("The operation has been interrupted.");
                            }
                            for (int mcuCol = 0; mcuCol < mcusPerLine; mcuCol++) {
                                if (usedBlocks > 0) {
                                    for (int b = 0; b < usedBlocks; b++) {
                                        mcuBlocks[b] = new short[64];
                                    }
                                }
                                // A return value of -1 ends this scan's MCU loop.
                                usedBlocks = entropyDecoder.decodeBlock(mcuBlocks);
                                if (usedBlocks == -1) {
                                    break rowLoop;
                                }
                                int blockIndex = 0;
                                for (int c = 0; c < componentCount; c++) {
                                    int componentIndex = componentIndices[c];
                                    ScanComponent component = frameComponents[componentIndex];
                                    byte[] output = outputBuffers[componentIndex];
                                    int firstRow = firstBlockRows[c];
                                    int lastRowInRange = lastBlockRows[c];
                                    int mcuHeight = component.getMcuHeight();
                                    int mcuWidth = component.getMcuWidth();
                                    int firstCol = mcuCol * mcuWidth;
                                    int blockRow = mcuRow * mcuRowFactor * mcuHeight;
                                    for (int y = 0; y < mcuHeight; y++) {
                                        int blockCol = firstCol;
                                        for (int x = 0; x < mcuWidth; x++) {
                                            // Only band blocks are converted. Blocks outside the
                                            // band still advance blockIndex, so later slots of the
                                            // MCU are read at their own positions.
                                            if (blockRow >= firstRow && blockRow <= lastRowInRange) {
                                                int nextBlock = blockIndex + 1;
                                                short[] block = mcuBlocks[blockIndex];
                                                // Precision chooses between the 8-bit and 12-bit
                                                // converters; any other value throws
                                                // NotSupportedException.
                                                if (precision == 8) {
                                                    convertBlock8Bit(block, blockRow, blockCol, firstRow, component, output);
                                                } else {
                                                    if (precision != 12) {
                                                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                                    }
                                                    convertBlock12Bit(block, blockRow, blockCol, firstRow, component, output);
                                                }
                                                blockCol++;
                                                blockIndex = nextBlock;
                                            } else {
                                                blockIndex++;
                                            }
                                        }
                                        blockRow++;
                                    }
                                }
                            }
                        }
                    }
                } else if (getHeader().getQuantTable().isProgressive()) {
                    IntRectangle rowArea = scanArea.copy();
                    // firstBlockRows is filled for every frame component, because emitRows8Bit and
                    // emitRows12Bit walk all of them when a row completes.
                    int componentCount = getHeader().getQuantTable().getComponents().length;
                    int[] firstBlockRows = new int[componentCount];
                    int componentIndex = header.getColorModel().getComponentIndices()[0];
                    ScanComponent[] frameComponents = header.getQuantTable().getComponents();
                    int scanComponent = 0;
                    for (int c = 0; c < componentCount; c++) {
                        if (c == componentIndex) {
                            scanComponent = c;
                        }
                        firstBlockRows[c] = (frameComponents[c].getVerticalSampling() & 0xff) * startRow;
                    }
                    int rowCount = endRow - startRow + 1;
                    // expectedCounts holds the block count for each band row: v*blocksPerLine
                    // normally, or blocksPerLine*getLastRowBlockCount for lastRow. With v 2 and 40
                    // blocks per line, a normal row expects 80.
                    long[] expectedCounts = new long[rowCount];
                    long[] decodedCounts = new long[rowCount];
                    ScanComponent component = frameComponents[componentIndex];
                    for (int row = startRow; row <= endRow; row++) {
                        int rowIndex = row - startRow;
                        int expected;
                        if (row == lastRow) {
                            int lastRowBlocks = component.getLastRowBlockCount();
                            expected = component.blocksPerLine * lastRowBlocks;
                        } else {
                            expected = (component.getVerticalSampling() & 0xff) * component.blocksPerLine;
                        }
                        expectedCounts[rowIndex] = expected;
                    }
                    short[][][] componentBlocks = blocks[componentIndex];
                    BitArray[] flags = blockFlags[componentIndex];
                    // Allocated only when absent, as in the interleaved case. The outside storage
                    // gets v*(lastRow + 1 - rowCount) block rows.
                    if (componentBlocks == null) {
                        short[][][][] blocksHolder = {componentBlocks};
                        BitArray[][] flagsHolder = {flags};
                        BlockArrays.allocate((component.getVerticalSampling() & 0xff) * rowCount,
                                (component.getHorizontalSampling() & 0xff) * header.getMcusPerLine(), blocksHolder, flagsHolder);
                        componentBlocks = blocksHolder[0];
                        flags = flagsHolder[0];
                        blocks[componentIndex] = componentBlocks;
                        blockFlags[componentIndex] = flags;
                    }
                    short[][][] otherBlocks = secondaryBlocks[componentIndex];
                    BitArray[] otherFlags = secondaryBlockFlags[componentIndex];
                    if (otherBlocks == null) {
                        short[][][][] blocksHolder = {otherBlocks};
                        BitArray[][] flagsHolder = {otherFlags};
                        BlockArrays.allocate((component.getVerticalSampling() & 0xff) * (lastRow + 1 - rowCount),
                                (component.getHorizontalSampling() & 0xff) * header.getMcusPerLine(), blocksHolder, flagsHolder);
                        otherBlocks = blocksHolder[0];
                        otherFlags = flagsHolder[0];
                        secondaryBlocks[componentIndex] = otherBlocks;
                        secondaryBlockFlags[componentIndex] = otherFlags;
                    }
                    int verticalSampling = component.getVerticalSampling() & 0xff;
                    firstBlockRows[scanComponent] = (component.getVerticalSampling() & 0xff) * startRow;
                    int lastBlockRow = (component.getVerticalSampling() & 0xff) * endRow + verticalSampling - 1;
                    int secondaryFirstRow = firstBlockRows[scanComponent];
                    // The outside bounds follow the interleaved case: the band's first block row,
                    // and then the block row after the band, unless the band already reaches row
                    // v*lastRow + v - 1.
                    int secondaryLastRow = lastBlockRow < (component.getVerticalSampling() & 0xff) * lastRow + verticalSampling - 1 ? lastBlockRow + 1 : lastBlockRow;
                    component.getVerticalSampling();
                    int precision = header.getQuantTable().getPrecision() & 0xff;
                    short[][] singleBlock = new short[1][];
                    // The scan walks block rows up to the component's restart interval value,
                    // across every column, decoding each block through a one-slot array.
                    for (int blockRow = 0; blockRow < component.getRestartInterval(); blockRow++) {
                        for (int blockCol = 0; blockCol < component.blocksPerLine; blockCol++) {
                            short[] target = new short[64];
                            singleBlock[0] = target;
                            if (blockRow >= firstBlockRows[scanComponent] && blockRow <= lastBlockRow) {
                                short[] stored = componentBlocks[blockRow - firstBlockRows[scanComponent]][blockCol];
                                if (stored != null) {
                                    if (flags[blockRow - firstBlockRows[scanComponent]].get(blockCol)) {
                                        PackUtils.spreadRow(stored, target);
                                    } else {
                                        PackUtils.unpack(stored, 64, target);
                                    }
                                }
                            } else {
                                // Uses the same split as interleaved scans with an offset of 0:
                                // rows above the band keep their number, and rows below shift to
                                // follow them.
                                int localRow = blockRow - (blockRow <= secondaryFirstRow ? 0 : secondaryLastRow);
                                if (blockRow > secondaryFirstRow) {
                                    localRow += secondaryFirstRow;
                                }
                                short[] stored = otherBlocks[localRow][blockCol];
                                if (stored != null) {
                                    if (otherFlags[localRow].get(blockCol)) {
                                        PackUtils.spreadRow(stored, target);
                                    } else {
                                        PackUtils.unpack(stored, 64, target);
                                    }
                                }
                            }
                            // The decoded block is read back from the slot afterwards.
                            entropyDecoder.decodeBlock(singleBlock);
                            short[] decoded = singleBlock[0];
                            boolean[] compactHolder = {false};
                            short[] stored = internBlock(decoded, compactHolder);
                            boolean compact = compactHolder[0];
                            if (blockRow >= firstBlockRows[scanComponent] && blockRow <= lastBlockRow) {
                                componentBlocks[blockRow - firstBlockRows[scanComponent]][blockCol] = stored;
                                flags[blockRow - firstBlockRows[scanComponent]].set(blockCol, compact);
                                // The band row of this block. When its decoded count reaches its
                                // expected count, the row is emitted with bounds computed as in
                                // the interleaved case.
                                int rowIndex = (blockRow - firstBlockRows[scanComponent]) / (component.getVerticalSampling() & 0xff);
                                decodedCounts[rowIndex] += 1L;
                                if (decodedCounts[rowIndex] >= expectedCounts[rowIndex]) {
                                    int completedRow = blockRow / (component.getVerticalSampling() & 0xff);
                                    int rowHeight = getHeader().getQuantTable().getMaxVerticalSampling() * 8;
                                    int firstAreaRow = rowArea.getTop() / rowHeight;
                                    int rowTop = completedRow == firstAreaRow ? rowArea.getTop() : completedRow * rowHeight;
                                    int rowEnd;
                                    int rowStart;
                                    if (completedRow == lastRow) {
                                        if (completedRow == firstAreaRow) {
                                            rowHeight = rowArea.getBottom() - rowArea.getTop();
                                        } else {
                                            rowEnd = rowArea.getBottom();
                                            rowStart = rowHeight * completedRow;
                                            rowHeight = rowEnd - rowStart;
                                        }
                                    } else if (completedRow == firstAreaRow) {
                                        rowEnd = (completedRow + 1) * rowHeight;
                                        rowStart = rowArea.getTop();
                                        rowHeight = rowEnd - rowStart;
                                    }
                                    IntRectangle rowBounds = new IntRectangle(rowArea.getLeft(), rowTop, rowArea.getWidth(), rowHeight);
                                    // As in the interleaved path, precision 8 or 12 picks the
                                    // emitter, and any other value throws.
                                    if (precision == 8) {
                                        emitRows8Bit(firstBlockRows, completedRow, rowBounds.copy());
                                    } else {
                                        if (precision != 12) {
                                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                        }
                                        emitRows12Bit(firstBlockRows, completedRow, rowBounds.copy());
                                    }
                                }
                            } else {
                                int localRow = blockRow - (blockRow <= secondaryFirstRow ? 0 : secondaryLastRow);
                                if (blockRow > secondaryFirstRow) {
                                    localRow += secondaryFirstRow;
                                }
                                otherBlocks[localRow][blockCol] = stored;
                                otherFlags[localRow].set(blockCol, compact);
                            }
                        }
                    }
                } else {
                    // Sequential single-component scan: every block of the component's grid is
                    // decoded in order, and only band rows are converted to samples.
                    scanArea.copy();
                    int componentIndex = header.getColorModel().getComponentIndices()[0];
                    ScanComponent component = header.getQuantTable().getComponents()[componentIndex];
                    byte[] output = outputBuffers[componentIndex];
                    int verticalSampling = component.getVerticalSampling() & 0xff;
                    int firstBlockRow = startRow * (component.getVerticalSampling() & 0xff);
                    int lastBlockRow = (component.getVerticalSampling() & 0xff) * endRow + verticalSampling - 1;
                    int precision = header.getQuantTable().getPrecision() & 0xff;
                    short[][] singleBlock = new short[1][];
                    int blockRows = component.getRestartInterval();
                    int blocksPerLine = component.blocksPerLine;
                    for (int blockRow = 0; blockRow < blockRows; blockRow++) {
                        for (int blockCol = 0; blockCol < blocksPerLine; blockCol++) {
                            short[] block = new short[64];
                            singleBlock[0] = block;
                            // Every block is decoded before the band check, whether or not it
                            // falls inside the band.
                            entropyDecoder.decodeBlock(singleBlock);
                            if (blockRow >= firstBlockRow && blockRow <= lastBlockRow) {
                                if (precision == 8) {
                                    convertBlock8Bit(block, blockRow, blockCol, firstBlockRow, component, output);
                                } else {
                                    if (precision != 12) {
                                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                    }
                                    convertBlock12Bit(block, blockRow, blockCol, firstBlockRow, component, output);
                                }
                            }
                        }
                    }
                }
                // The scan is finished, so the next loop turn reads markers again.
                scanPending = false;
            } else {
                // JPEG marker dispatch
                byte marker = header.getSink().readMarker();
                if (marker != -60) {
                    if (marker != 1) {
                        switch (marker) {
                            // These two values read the frame header as non-progressive, and the
                            // next value reads it as progressive, but only before the first frame
                            // setup. initializeFrame then runs every time, recreating the entropy
                            // decoder and the block arrays.
                            case -64:
                            case -63:
                                if (!frameInitialized) {
                                    EncoderState context = header;
                                    context.setQuantTable(FrameHeader.read(context.getSink(), (byte) -64));
                                    header.setProgressive(false);
                                }
                                initializeFrame(header);
                                break;
                            case -62:
                                if (!frameInitialized) {
                                    EncoderState context = header;
                                    context.setQuantTable(FrameHeader.read(context.getSink(), (byte) -62));
                                    header.setProgressive(true);
                                }
                                initializeFrame(header);
                                break;
                            default:
                                switch (marker) {
                                    // These values carry no segment, so the loop moves straight on
                                    // to the next marker.
                                    case -48:
                                    case -47:
                                    case -46:
                                    case -45:
                                    case -44:
                                    case -43:
                                    case -42:
                                    case -41:
                                    case -40:
                                        continue;
                                    // The end marker tells listeners the scan is complete, passing
                                    // endRow, and ends the loop.
                                    case -39:
                                        notifyScanCompleted(endRow);
                                        finished = 1;
                                        continue;
                                    // Reads the scan header against the frame. Multi-scan becomes
                                    // true when the scan lists fewer components than the frame,
                                    // and once true it stays true. prepareScan sets the MCU
                                    // layout, and scanPending makes the next turn decode the data.
                                    case -38:
                                        {
                                            EncoderState context = header;
                                            context.setScan(JpegScanHeader.read(context.getSink(), header.getQuantTable()));
                                            getHeader().setMultiScan(getHeader().getColorModel().componentIds.length
                                                    < getHeader().getQuantTable().getComponents().length || getHeader().isMultiScan());
                                            prepareScan();
                                            scanPending = true;
                                            continue;
                                        }
                                    // Quantization tables found mid-stream are stored under their
                                    // low nibble value, the same way preloaded ones are.
                                    case -37:
                                        for (ScanComponent2 table : ScanComponent2.readComponents(header.getSink())) {
                                            header.getQuantTableStore().setItem(table.getLowNibble() & 0xff, table.getValues());
                                        }
                                        continue;
                                    // This segment's content is not used: its length is read and
                                    // the rest is skipped.
                                    case -36:
                                        {
                                            int[] length = {0};
                                            getHeader().getSink().readUnsignedShort(length);
                                            int segmentLength = length[0];
                                            getHeader().getSink().skip(segmentLength - 2);
                                            continue;
                                        }
                                    // The interval value is stored in the header masked to 16
                                    // bits.
                                    case -35:
                                        {
                                            RestartInterval interval = RestartInterval.read(header.getSink());
                                            header.setRestartMarkerInterval(interval.getValue() & 0xffff);
                                            continue;
                                        }
                                    // The segment of any other marker is skipped by its length.
                                    default:
                                        {
                                            int[] length = {0};
                                            getHeader().getSink().readUnsignedShort(length);
                                            int segmentLength = length[0];
                                            getHeader().getSink().skip(segmentLength - 2);
                                            continue;
                                        }
                                }
                        }
                    }
                } else {
                    // Huffman tables are stored under the low byte of tableInfo.
                    for (HuffmanTable table : HuffmanTable.readTables(header.getSink())) {
                        header.getHuffmanTableStore().setItem(table.tableInfo & 0xff, table);
                    }
                }
            }
        }
    }

    /**
     * Decodes MCU rows startRow through endRow again from the start of the stream. Holding the
     * sink's sync root makes passes that share it run one at a time. Interned blocks and stored
     * coefficients are dropped first so that progressive scans rebuild them. initializeFrame must
     * already have run, since the block arrays are written here.
     */
    public void decodeRows(int startRow, int endRow, int lastRow, IntRectangle area) {
        synchronized (getHeader().getSink().getSyncRoot()) {
            cleanBlockCache.clear();
            dirtyBlockCache.clear();
            // 10 matches the array size set in initializeFrame and the component limit enforced in
            // checkFrameComponents.
            for (int c = 0; c < 10; c++) {
                blocks[c] = null;
                secondaryBlocks[c] = null;
            }
            // Rewinding lets decode read the tables and frame again, while frameInitialized keeps
            // the frame geometry from being recomputed.
            getHeader().getSink().rewind();
            decode(getHeader().getSink(), area, startRow, endRow, lastRow, true);
        }
    }

    /**
     * Stores the caller's array itself, so later conversions write into the caller's buffers.
     */
    public void setOutputBuffers(byte[][] buffers) {
        outputBuffers = buffers;
    }

    /**
     * Sets up decoding for the frame in the given state. It checks the component count and
     * sampling, picks the entropy decoder, and allocates empty storage for up to 10 components.
     * Only the first call also computes the sampling limits, stride, block geometry and
     * resamplers; later calls return right after the allocation.
     */
    public void initializeFrame(EncoderState context) {
        setHeader(context);
        checkFrameComponents();
        entropyDecoder = getHeader().getQuantTable().isProgressive() ? new ProgressiveHuffmanDecoder(getHeader())
                : new JpegHuffmanDecoder(getHeader());
        blocks = new short[10][][][];
        blockFlags = new BitArray[10][];
        secondaryBlocks = new short[10][][][];
        secondaryBlockFlags = new BitArray[10][];
        blockConverter = new ChunkHandler(getHeader());
        if (frameInitialized) {
            return;
        }
        // The header gets its own copy of the byte table.
        header.setWorkTable(bufferPool.copy());
        ScanComponent[] components = getHeader().getQuantTable().getComponents();
        // Maximum sampling factors over all components, starting from the header's current values.
        // Every block count below is scaled by them.
        for (ScanComponent component : components) {
            getHeader().getQuantTable().setMaxHorizontalSampling(Math.max(component.getHorizontalSampling() & 0xff, getHeader().getQuantTable().getMaxHorizontalSampling()));
            getHeader().getQuantTable().setMaxVerticalSampling(Math.max(component.getVerticalSampling() & 0xff, getHeader().getQuantTable().getMaxVerticalSampling()));
        }
        blockStride = JpegMath.roundUp(getHeader().getQuantTable().getWidth() & 0xffff,
                getHeader().getQuantTable().getMaxHorizontalSampling() * 8);
        // For each component, blocksPerLine = ceil(width*h / (maxH*8)). With maxH 2, a width of
        // 100 gives 7 for h 1 and 13 for h 2. Block rows use the height and v in the same way.
        for (ScanComponent component : header.getQuantTable().getComponents()) {
            component.blocksPerLine = JpegMath.ceilDiv((getHeader().getQuantTable()
                    .getWidth() & 0xffff) * (component.getHorizontalSampling() & 0xff), getHeader().getQuantTable().getMaxHorizontalSampling() << 3);
            component.setBlockRows(JpegMath.ceilDiv((getHeader().getQuantTable()
                    .getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff), getHeader().getQuantTable().getMaxVerticalSampling() << 3));
            // Each remainder falls back to v when the division is exact: 13 blocks per line with v
            // 2 give 1, while 12 give 2. The row remainder uses the restart interval value.
            int lineRemainder = component.blocksPerLine % (component.getVerticalSampling() & 0xff);
            if (lineRemainder == 0) {
                lineRemainder = component.getVerticalSampling() & 0xff;
            }
            component.setBlocksPerLineRemainder(lineRemainder);
            int rowRemainder = component.getRestartInterval() % (component.getVerticalSampling() & 0xff);
            if (rowRemainder == 0) {
                rowRemainder = component.getVerticalSampling() & 0xff;
            }
            component.setBlockRowsRemainder(rowRemainder);
            // The scaled sizes are the component's sample dimensions: width 100 with h 1 and maxH
            // 2 gives 50.
            component.setScaledWidth(JpegMath.ceilDiv((getHeader().getQuantTable().getWidth()
                    & 0xffff) * (component.getHorizontalSampling() & 0xff), header.getQuantTable().getMaxHorizontalSampling()));
            component.setScaledHeight(JpegMath.ceilDiv((getHeader().getQuantTable()
                    .getHeight() & 0xffff) * (component.getVerticalSampling() & 0xff), header.getQuantTable().getMaxVerticalSampling()));
        }
        // Each component's resampler is chosen from its own factors compared against the frame
        // maxima.
        ResamplerSelector selector = new ResamplerSelector(getHeader()
                .getQuantTable().getComponents(), getHeader().getQuantTable().getMaxHorizontalSampling(), header.getQuantTable().getMaxVerticalSampling());
        ScanComponent[] resampledComponents = getHeader().getQuantTable().getComponents();
        for (ScanComponent component : resampledComponents) {
            component.setResampler(selector.select(component));
        }
        // Later calls skip the geometry set up above.
        frameInitialized = true;
    }

    /**
     * Rejects frames with more than 10 components, the size of the per-component arrays, and any
     * sampling factor outside 1 to 4, throwing ImageLoadException in either case.
     */
    private void checkFrameComponents() {
        ScanComponent[] components = getHeader().getQuantTable().getComponents();
        if (components.length > 10) {
            throw new ImageLoadException(ErrorCodes.LOAD_ERROR,
                    new MessageException("Corrupted Jpeg frame component count. Cannot load image."));
        }
        for (ScanComponent component : components) {
            int horizontal = component.getHorizontalSampling() & 0xff;
            int vertical = component.getVerticalSampling() & 0xff;
            if (horizontal < 1 || horizontal > 4 || vertical < 1 || vertical > 4) {
                throw new ImageLoadException(ErrorCodes.LOAD_ERROR,
                        new MessageException("Corrupted Jpeg component sampling factors. Cannot load image."));
            }
        }
    }

    /**
     * Calls each listener's onRowsDecoded while holding the list's lock, with the size read once
     * before the loop.
     */
    public void notifyRowDecoded(int mcuRow, IntRectangle area) {
        synchronized (listeners) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                listeners.getItem(i).onRowsDecoded(this, mcuRow, area);
            }
        }
    }

    /**
     * Calls onScanCompleted on each listener under the list's lock; here the size is read again on
     * every step.
     */
    public void notifyScanCompleted(int row) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.getItem(i).onScanCompleted(this, row);
            }
        }
    }

    /**
     * Removes the listener if it is present; removing an absent listener does nothing.
     */
    public void removeListener(ScanDecoder listener) {
        synchronized (listeners) {
            if (listeners.containsItem(listener)) {
                listeners.removeItem(listener);
            }
        }
    }

    /**
     * Returns the stored array itself.
     */
    public byte[][] getOutputBuffers() {
        return outputBuffers;
    }

    /**
     * Adds the listener only once; adding the same listener again is ignored.
     */
    public void addListener(ScanDecoder listener) {
        synchronized (listeners) {
            if (!listeners.containsItem(listener)) {
                listeners.addItem(listener);
            }
        }
    }

    /**
     * Sets the MCU layout for the scan just read. A single-component scan uses one block per MCU
     * and the component's blocksPerLine as MCUs per line. An interleaved scan gets ceil(width /
     * (maxH*8)) MCUs per line and one MCU slot per block, each slot naming its frame component.
     * Sampling of 2x2, 1x1 and 1x1 at frame indices 0, 1 and 2 gives slots 0,0,0,0,1,2 and 6
     * blocks per MCU. The entropy decoder is reset last, so initializeFrame must have created it.
     */
    public void prepareScan() {
        int componentCount = getHeader().getColorModel().componentIds.length;
        int c = 0;
        if (componentCount == 1) {
            int componentIndex = findComponentIndex(getHeader().getColorModel().componentIds[0]);
            ScanComponent component = getHeader().getQuantTable().getComponents()[componentIndex];
            component.setMcuWidth(1);
            component.setMcuHeight(1);
            component.setBlocksPerMcu(1);
            header.setMcusPerLine(component.blocksPerLine);
            getHeader().getColorModel().setComponentIndices(new int[]{componentIndex});
            getHeader().getColorModel().setBlocksInMcu(1);
        } else {
            EncoderState context = header;
            context.setMcusPerLine(JpegMath.ceilDiv(context.getQuantTable().getWidth()
                    & 0xffff, header.getQuantTable().getMaxHorizontalSampling() << 3));
            header.getColorModel().setBlocksInMcu(0);
            for (; c < getHeader().getColorModel().componentIds.length; c++) {
                int componentIndex = findComponentIndex(getHeader().getColorModel().componentIds[c]);
                ScanComponent component = getHeader().getQuantTable().getComponents()[componentIndex];
                component.setBlocksPerMcu((component.getHorizontalSampling() & 0xff) * (component.getVerticalSampling() & 0xff));
                component.setMcuWidth(component.getHorizontalSampling() & 0xff);
                component.setMcuHeight(component.getVerticalSampling() & 0xff);
                int remaining = component.getBlocksPerMcu();
                // one MCU slot per block of this component
                while (true) {
                    int next = remaining - 1;
                    if (remaining <= 0) {
                        break;
                    }
                    int slot = getHeader().getColorModel().getBlocksInMcu();
                    // The number of slots is limited by the length of the existing index array;
                    // exceeding it throws ImageLoadException.
                    if (slot >= getHeader().getColorModel().getComponentIndices().length) {
                        throw new ImageLoadException(ErrorCodes.LOAD_ERROR,
                                new MessageException("Corrupted Jpeg scan MCU definition. Cannot load image."));
                    }
                    getHeader().getColorModel().setBlocksInMcu(slot + 1);
                    getHeader().getColorModel().getComponentIndices()[slot] = componentIndex;
                    remaining = next;
                }
            }
        }
        entropyDecoder.resetState();
    }

    /**
     * mcuRows = ceil(height / (maxV*8)), so height 100 with maxV 2 gives 7. Interleaved scans use
     * a row factor of 1; a single-component scan uses its component's vertical factor.
     */
    public void prepareMcuLayout() {
        getHeader().setMcuRows(JpegMath.ceilDiv(getHeader().getQuantTable().getHeight() & 0xffff,
                getHeader().getQuantTable().getMaxVerticalSampling() << 3));
        if (header.getColorModel().componentIds.length > 1) {
            header.setMcuRowFactor(1);
            return;
        }
        int componentIndex = header.getColorModel().getComponentIndices()[0];
        ScanComponent component = header.getQuantTable().getComponents()[componentIndex];
        header.setMcuRowFactor(component.getVerticalSampling() & 0xff);
    }

    /**
     * Decodes the scan from the reader, as decode does.
     */
    /**
     * Drops a pending scan and the interned blocks after a prepass, so the next restartDecoding
     * starts from no stored scan state; the frame setup is kept.
     */
    public void resetDecoderState() {
        // The block storage is left in place; only decodeRows sets it to null.
        scanPending = false;
        cleanBlockCache.clear();
        dirtyBlockCache.clear();
    }

    /**
     * Delegates to decode with the same arguments.
     */
    public void decodeScan(JpegBufferedReader reader, IntRectangle area, int startRow, int endRow, int lastRow,
            boolean decodeData) {
        decode(reader, area, startRow, endRow, lastRow, decodeData);
    }

    /**
     * Decodes MCU rows startRow..endRow again from the start of the stream, as decodeRows does.
     */
    public void restartDecoding(int startRow, int endRow, int lastRow, IntRectangle area) {
        // Delegates to decodeRows.
        decodeRows(startRow, endRow, lastRow, area);
    }
}
