package lib.common.internal.fonts;

import app.codec.blockencoder.ImageContext;

import app.exceptions.NotSupportedException;
import app.codec.blockencoder.JpegScanHeader;
import app.codec.blockencoder.ScanComponent;
import app.codec.blockencoder.BitWriter;
import app.codec.blockencoder.HuffmanTable;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.Blending;
import app.arrays.dynamic.Disposable;
import app.jpeg.ZigZagOrder;
import app.errors.ChainError;
import app.dex.util.access.TypeUtil;
import app.mapping.Cursor2;
import app.mapping.GenericList;

import java.util.Arrays;

/**
 * This is an implementation of an optimized Huffman encoder.
 */
public class OptimizedHuffmanEncoder extends HuffmanEncoder {

    private int restartInterval;
    private int restartMarkerIndex;

    /**
     * DC predictions, one per index: encoding indexes them by scan type and gathering by component
     * position, so every index used must be below 10.
     */
    private final int[] lastDcValues = new int[10];
    /**
     * Per-table frequency arrays for table ids 0 to 3. Slots stay null until startPass allocates
     * them, so a table id above 3 throws.
     */
    private final long[][] acFrequencies = new long[4][];
    private final HuffmanTable[] acTables = new HuffmanTable[4];
    private final long[][] dcFrequencies = new long[4][];
    private final HuffmanTable[] dcTables = new HuffmanTable[4];

    /**
     * Largest DC category allowed for the sample precision; countBlockSymbols and encodeBlocks
     * throw when a difference needs more bits.
     */
    private int maxDcBits;
    private int maxAcBits;

    /**
     * Initializes a new instance of the {@link OptimizedHuffmanEncoder} class.
     *
     * @param encoderState The current {@link ImageContext} instance.
     * @param rawDataWriter A {@link BitWriter} for writing encoded data.
     */
    public OptimizedHuffmanEncoder(ImageContext encoderState, BitWriter rawDataWriter) {
        super(encoderState, rawDataWriter);

        int precision;
        if (encoderState.getJfifHeader() != null) {
            // The precision is read as unsigned. With no JFIF header, 8-bit samples are assumed.
            precision = encoderState.getJfifHeader().getPrecision() & 0XFF;
        } else {
            precision = 8;
        }

        if (precision == 8) {
            this.maxDcBits = HuffmanEncoder.maxDcBits8;
            this.maxAcBits = HuffmanEncoder.maxAcBits8;
        } else if (precision == 12) {
            this.maxDcBits = HuffmanEncoder.maxDcBits12;
            this.maxAcBits = HuffmanEncoder.maxAcBits12;
        } else {
            // Only 8 and 12 bit precisions have bit limits, so any other precision is rejected
            // here.
            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
        }
    }

    /**
     * Creates Huffman tables and returns them as a {@link HuffmanTable[]}.
     *
     * @return The {@link HuffmanTable[]}.
     */
    @Override
    public HuffmanTable[] buildHuffmanTables() {
        GenericList<HuffmanTable> tables = new GenericList<HuffmanTable>();

        boolean[] acSeen = new boolean[4];
        boolean[] dcSeen = new boolean[4];

        JpegScanHeader scanHeader = this.getEncoderState().getCurrentMarker();

        for (int i = 0; i < scanHeader.componentIds.length; i++) {
            byte acTableId = this.getEncoderState().getFrameHeader().getComponents()[scanHeader.componentIds[i]].getAcTableId();
            byte dcTableId = this.getEncoderState().getFrameHeader().getComponents()[scanHeader.componentIds[i]].getDcTableId();

            // Each table id is built and returned once, even when several components share it. The
            // order of the result follows the scan's component order.
            if (!acSeen[acTableId & 0XFF]) {
                // buildCodeTable changes the frequency array in place, so a second call on the
                // same counts would build a different table. The slot read here must be the one
                // gatherStatistics filled for this key.
                HuffmanTable acTable = HuffmanEncoder.buildCodeTable(this.dcFrequencies[acTableId & 0XFF]);
                acTable.setTableClass((byte)0); // Specifies DC(0) or AC(1) tables.
                acTable.setDestinationId(acTableId); // Specifies a unique id.
                tables.add6(acTable);
                acSeen[acTableId & 0XFF] = true;
            }

            if (!dcSeen[dcTableId & 0XFF]) {
                HuffmanTable dcTable = HuffmanEncoder.buildCodeTable(this.acFrequencies[dcTableId & 0XFF]);
                dcTable.setDestinationId(dcTableId);
                dcTable.setTableClass((byte)1); // Specifies DC(0) or AC(1) tables.
                tables.add6(dcTable);
                dcSeen[dcTableId & 0XFF] = true;
            }
        }

        return tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Does entropy calculations for the values of a block.
     */
    public final void countBlockSymbols(short[] blocks, int lastDcValue, long[] dcFrequencies, long[] acFrequencies) {
        int temp;
        int temp2;

        // The DC value is coded as a difference from the prediction. For example, DC 20 with
        // prediction 25 gives -5.
        int diff = blocks[0] - lastDcValue;

        if (diff < 0) {
            temp = -diff;
        } else {
            temp = diff;
        }

        int nbits;
        // Bit length of the magnitude, where zero gives 0. For example, -5 has magnitude 101b, so
        // nbits is 3.
        for (nbits = 0; temp != 0; nbits++) {
            temp >>= 1;
        }

        if (nbits > this.maxDcBits) {
            throw new ChainError(Blending.concatAll("The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", NumericStrings.formatInt(this.maxDcBits)));
        }

        dcFrequencies[nbits]++;

        int r = 0;

        // Only positions 1 to 63 are visited in zigzag order, because position 0 is the DC value
        // handled above.
        for (int k = 1; k < 64; k++) {
            temp = blocks[ZigZagOrder.order[k]];

            if (temp == 0) {
                r++;
                continue;
            }

            // Each run of 16 zeros before a nonzero value counts one 0xF0 symbol. For example, 35
            // zeros give two 0xF0 symbols and leave r at 3.
            while (r > 15) {
                acFrequencies[0XF0]++;
                r -= 16;
            }

            if (temp < 0) {
                temp2 = -temp;
            } else {
                temp2 = temp;
            }

            // The value is nonzero, so it needs at least one bit. For example, 6 is 110b, so nbits
            // is 3.
            nbits = 1;
            while ((temp2 >>= 1) != 0) {
                nbits++;
            }

            if (nbits > this.maxAcBits) {
                throw new ChainError(Blending.concatAll("The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", NumericStrings.formatInt(this.maxAcBits)));
            }

            // The symbol packs the run in the high nibble and the size in the low nibble. For
            // example, run 2 and size 3 give 0x23.
            acFrequencies[(r << 4) + nbits]++;

            r = 0;
        }

        // Trailing zeros of any length count a single end-of-block symbol and no 0xF0. A block
        // whose position 63 is nonzero counts none.
        if (r > 0) {
            acFrequencies[0]++;
        }
    }

    /**
     * Encodes the spectral data on the specified row.
     * @param blocks The 8x8 blocks array.
     */
    @Override
    public void encodeBlocks(short[][] blocks) {
        // The symbols written here must all have been counted while gathering statistics, because
        // the tables only hold codes for counted symbols.
        int block_temp;
        int nbits;

        ImageContext encoderState = this.getEncoderState();
        int componentCount = encoderState.getWidth();

        int[] scanOrder = encoderState.getCurrentMarker().getScanOrder();
        ScanComponent[] frameComponents = encoderState.getFrameHeader().getComponents();

        // A marker is written before this MCU only while restarts are enabled and the counter is
        // zero.
        if ((encoderState.getComponentCount() != 0) && (this.restartInterval == 0)) {

            // Emit a restart marker and reset the DC predictions.
            byte restartMarkerByte = (byte)(0XD0 + this.restartMarkerIndex); // JPEG_RST0 + this.restartMarkerIndex

            this.rawDataWriter.flush();
            this.rawDataWriter.writeByte(restartMarkerByte);

            // After a marker, DC prediction starts again from zero for every component.
            java.util.Arrays.fill(this.lastDcValues, 0);
        }

        // Encode each block.

        for (int i = 0; i < componentCount; i++) {
            ScanComponent frameComponent = frameComponents[scanOrder[i]];

            short[] block = blocks[i];

            int lastDcValue = this.lastDcValues[frameComponent.getScanType() & 0XFF];

            // These lookups use the same keys finishPass stores under: dcTables by AC table id,
            // acTables by DC table id.
            HuffmanTable dcTable = this.dcTables[frameComponent.getAcTableId() & 0XFF];
            HuffmanTable acTable = this.acTables[frameComponent.getDcTableId() & 0XFF];

            int block_temp2, block_nbits;

            // Code for the difference in the DC coefficients
            block_temp = block_temp2 = block[0] - lastDcValue;

            // For example, -5 becomes -6, whose low 3 bits are 010, the complement of 101.
            if (block_temp2 < 0) {
                block_temp2 = -block_temp2;

                // For a negative input, block_temp becomes the bitwise complement of abs(input).
                block_temp--;
            }

            // Find the number of bits needed for the magnitude of the difference.
            block_nbits = 0;

            while (block_temp2 != 0) {
                block_nbits++;
                block_temp2 >>= 1;
            }

            if (block_nbits > this.maxDcBits) {
                throw new ChainError(Blending.concatAll("The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", NumericStrings.formatInt(this.maxDcBits)));
            }

            // Write category number.
            rawDataWriter.writeBits(dcTable.getValOffsets()[block_nbits], dcTable.getLengthBySymbol()[block_nbits]);

            // Write category offset, only when it has bits.
            if (block_nbits != 0) {
                rawDataWriter.writeBits(block_temp, block_nbits);
            }

            // Encode the AC coefficients.
            // The accumulated number of zeroes.
            int block_r = 0;

            int[] values = acTable.getValOffsets();
            int[] bits = acTable.getLengthBySymbol();
            int kt;

            for (kt = 1; kt < 64; kt++) {
                block_temp = block[ZigZagOrder.order[kt]];

                if (block_temp == 0) {
                    block_r++;
                } else {
                    // If run length > 15, must emit special run-length-16 codes (0xF0).
                    while (block_r > 15) {
                        // Each 0xF0 code stands for 16 zeros and carries no extra bits.
                        rawDataWriter.writeBits(values[0XF0], bits[0XF0]);
                        block_r -= 16;
                    }

                    // Keep the signed value for the category offset.
                    block_temp2 = block_temp;

                    // For example, -6 has magnitude 110b and 3 bits, and -7 leaves 001 in the low
                    // 3 bits.
                    if (block_temp < 0) {
                        block_temp = -block_temp;

                        // For a negative input, block_temp2 becomes the bitwise complement of abs(input).
                        block_temp2--;
                    }

                    // Find the number of bits needed for the magnitude of the coefficient.
                    nbits = 1;

                    while ((block_temp >>= 1) != 0) {
                        nbits++;
                    }

                    if (nbits > this.maxAcBits) {
                        throw new ChainError(Blending.concatAll("The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", NumericStrings.formatInt(this.maxAcBits)));
                    }

                    // Emit Huffman symbol for run length / number of bits.
                    int symbol = (block_r << 4) + nbits;

                    rawDataWriter.writeBits(values[symbol], bits[symbol]);

                    // Write category offset.
                    rawDataWriter.writeBits(block_temp2, nbits);

                    block_r = 0;
                }
            }

            // If the last coef(s) were zero, emit an end-of-block code.
            if (block_r > 0) {
                // Only trailing zeros get an end-of-block code. No pending run of 16 or more is
                // flushed with 0xF0 first.
                rawDataWriter.writeBits(values[0], bits[0]);
            }

            // The prediction becomes the raw DC value of this block, not the coded difference.
            lastDcValue = blocks[i][0];

            this.lastDcValues[frameComponent.getScanType() & 0XFF] = lastDcValue;
        }

        // Completed MCU, so update state.
        if ((encoderState.getComponentCount() != 0) && (this.restartInterval == 0)) {
            // The counter is reloaded after a marker was written. The marker index wraps from 7
            // back to 0, giving the bytes 0xD0 through 0xD7.
            this.restartInterval = encoderState.getComponentCount();
            this.restartMarkerIndex = ++this.restartMarkerIndex & 7;
        }

        if (encoderState.getComponentCount() != 0) {
            this.restartInterval--;
        }

    }

    /**
     * Finishes encoding and flushes raw data to the output stream.
     */
    @Override
    public void flushWriter() {
        this.rawDataWriter.flush();
    }

    /**
     * Initializes the encoder data structures.
     */
    @Override
    public void startPass() {
        // Arrays that already exist are kept with their counts. Only missing slots get new arrays
        // of 257 entries, the last one for the pseudo-symbol buildCodeTable sets.
        JpegScanHeader scanHeader = this.getEncoderState().getCurrentMarker();

        for (int i = 0; i < scanHeader.componentIds.length; i++) {
            if (this.dcFrequencies[this.getEncoderState().getFrameHeader().getComponents()[scanHeader.componentIds[i]].getAcTableId() & 0XFF] == null) {
                this.dcFrequencies[this.getEncoderState().getFrameHeader().getComponents()[scanHeader.componentIds[i]].getAcTableId() & 0XFF] = new long[257];
            }

            if (this.acFrequencies[this.getEncoderState().getFrameHeader().getComponents()[scanHeader.componentIds[i]].getDcTableId() & 0XFF] == null) {
                this.acFrequencies[this.getEncoderState().getFrameHeader().getComponents()[scanHeader.componentIds[i]].getDcTableId() & 0XFF] = new long[257];
            }

            // This indexes the predictions by component id, so ids must be below 10.
            this.lastDcValues[scanHeader.componentIds[i]] = 0; // Initialize DC predictions to 0.
        }

        this.setOptimized(true);
    }

    /**
     * Finalizes this encoding pass by looking up the Huffman tables of the scan components.
     */
    @Override
    public void finishPass() {
        // Picks this scan's tables from the state's table list. If several tables match, the last
        // one wins. A slot with no match keeps its previous value.
        for (int s = 0; s < this.getEncoderState().getWidth(); s++) {
            int index = this.getEncoderState().getCurrentMarker().getScanOrder()[s];
            ScanComponent component = this.getEncoderState().getFrameHeader().getComponents()[index];

            Cursor2<HuffmanTable> tableEnumerator = this.getEncoderState().getQuantTables().values().iterator();

            try {
                while (tableEnumerator.hasNext()) {
                    HuffmanTable table = tableEnumerator.next();

                    if ((table.getTableClass() & 0XFF) == 1) {
                        if (table.getDestinationId() == component.getDcTableId()) {
                            this.acTables[component.getDcTableId() & 0XFF] = table;
                        }
                    } else if (table.getDestinationId() == component.getAcTableId()) {
                        this.dcTables[component.getAcTableId() & 0XFF] = table;
                    }
                }
            } finally {
                // The enumerator is disposed only when it implements Disposable.
                if (TypeUtil.isInstanceOf(tableEnumerator, Disposable.class)) {
                    tableEnumerator.dispose();
                }
            }
        }

        // Encoding starts from zero predictions, as gathering did, so the coded differences match
        // the counted ones.
        Arrays.fill(this.lastDcValues, 0);

        // With restarts enabled, the counter is loaded so that no marker comes before the first
        // MCU.
        if (this.getEncoderState().getComponentCount() > 0) {
            this.restartInterval = this.getEncoderState().getComponentCount();
        }
    }

    /**
     * Gathers statistics for constructing the optimized table.
     * @param blocks An array containing the 8x8 blocks.
     */
    @Override
    public void gatherStatistics(short[][] blocks) {
        ImageContext encoderState = this.getEncoderState();
        int componentCount = encoderState.getWidth();

        int[] scanOrder = encoderState.getCurrentMarker().getScanOrder();
        ScanComponent[] frameComponents = encoderState.getFrameHeader().getComponents();

        for (int i = 0; i < componentCount; i++) {
            int componentIndex = scanOrder[i];

            // The counting keys must match buildHuffmanTables: DC counts by AC table id, AC counts
            // by DC table id.
            this.countBlockSymbols(
                blocks[i],
                this.lastDcValues[componentIndex],
                this.dcFrequencies[frameComponents[componentIndex].getAcTableId() & 0XFF],
                this.acFrequencies[frameComponents[componentIndex].getDcTableId() & 0XFF]);

            // The prediction for the next block of this component is the raw DC value.
            this.lastDcValues[componentIndex] = blocks[i][0];
        }
    }
}
