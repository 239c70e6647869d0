/*
 * Builds and applies optimized Huffman tables for one value per sample position, keyed by each
 * component's AC table id. A counting pass tallies how many bits each value needs: initCounts
 * allocates a histogram per table id, countDc and countBlock add values to it, and buildTables
 * turns each histogram into a HuffmanTable through HuffmanEncoder.buildCodeTable. An encoding pass
 * then uses loadTables to find the image's table with the matching destination id for each
 * component. emitDc and emitBlock write each value as that table's code for its bit count followed
 * by the value's low bits, and flushWriter drains the BitWriter.
 */
package lib.common.internal.fonts;

import app.dex.util.access.TypeUtil;
import app.codec.blockencoder.BitWriter;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.ImageContext;
import app.codec.blockencoder.JpegScanHeader;
import app.codec.blockencoder.ScanComponent;
import app.array.Disposable2;
import app.exceptions.ArgumentNullException;
import app.mapping.Cursor2;
import app.mapping.GenericList;

public class HuffmanCodeBuilder {

    /**
     * One 257-slot histogram per table id 0–3, indexed by the number of bits a value needs. Slots
     * stay null until initCounts runs, and counting into a null slot throws.
     */
    private final long[][] frequencyCounts = new long[4][];
    /**
     * Filled by loadTables and indexed by table id. emitDc and emitBlock dereference these, so an
     * id with no matching table leaves null there and fails on emit.
     */
    private final HuffmanTable[] huffmanTables = new HuffmanTable[4];
    private ImageContext encoderState;
    private BitWriter rawWriter;

    public HuffmanCodeBuilder(ImageContext encoderState, BitWriter rawDataWriter) {
        if (encoderState == null) {
            throw new ArgumentNullException("encoderState");
        }
        if (rawDataWriter == null) {
            throw new ArgumentNullException("rawDataWriter");
        }
        this.encoderState = encoderState;
        rawWriter = rawDataWriter;
    }

    /**
     * Writes the code for the bit count, then nbits extra bits. A negative value sends value-1, so
     * -3 gives nbits 2 and temp2 -4, whose low two bits are 00, while 5 gives nbits 3 and bits
     * 101.
     */
    private void emitValue(short value, HuffmanTable huffmanTable) {
        int temp = value;
        int temp2 = temp;
        if (temp < 0) {
            temp = -temp;
            temp2--;
        }
        int nbits = 0;
        while (temp != 0) {
            ++nbits;
            temp >>= 1;
        }
        // Both the code and its length are looked up by bit count, so nbits picks the symbol.
        rawWriter.writeBits(huffmanTable.getValOffsets()[nbits], huffmanTable.getLengthBySymbol()[nbits]);
        if (nbits != 0) {
            rawWriter.writeBits(temp2, nbits);
        }
    }

    /**
     * Uses the same bit count as emitValue, so the counted symbol matches the one written later.
     * For example, -6 becomes 6, which needs 3 bits and increments freqCounts[3]. A short's
     * magnitude needs at most 16 bits, well inside 257 slots.
     */
    private static void countMagnitude(short value, long[] freqCounts) {
        int temp = value;
        if (temp < 0) {
            temp = -temp;
        }
        int nbits = 0;
        while (temp != 0) {
            ++nbits;
            temp >>= 1;
        }
        ++freqCounts[nbits];
    }

    /**
     * Allocates only missing histograms and never clears existing ones, so counts from earlier
     * scans with the same table id keep accumulating.
     */
    public void initCounts() {
        JpegScanHeader scan = encoderState.getCurrentMarker();
        for (int i = 0; i < scan.componentIds.length; i++) {
            int acHuffTbl = encoderState.getFrameHeader().getComponents()[scan.componentIds[i]].getAcTableId() & 0xff;
            if (frequencyCounts[acHuffTbl] == null) frequencyCounts[acHuffTbl] = new long[257];
        }
    }

    public void countDc(short dc) {
        // Always uses component 0's table, whatever the scan order.
        ScanComponent sc = encoderState.getFrameHeader().getComponents()[0];
        countMagnitude(dc, frequencyCounts[sc.getAcTableId() & 0xff]);
    }

    public void countBlock(short[] row) {
        JpegScanHeader scan = encoderState.getCurrentMarker();
        int scanIndex, componentIndex;
        // One value per width position; the scan order maps each position to a component, so row
        // and getScanOrder() need at least getWidth() entries.
        for (int sampleCount = 0; sampleCount < encoderState.getWidth(); sampleCount++) {
            scanIndex = sampleCount;
            componentIndex = scan.getScanOrder()[scanIndex];
            ScanComponent scanComponent = encoderState.getFrameHeader().getComponents()[componentIndex];
            int temp = scanComponent.getAcTableId() & 0xff;
            countMagnitude(row[sampleCount], frequencyCounts[temp]);

        }
    }

    /**
     * Builds one table per distinct table id in first-seen component order, marks it class 0 and
     * gives it the id as destination. isBuilt stops a shared id from producing a duplicate table.
     */
    public HuffmanTable[] buildTables() {
        GenericList codeTables = new GenericList();
        boolean[] isBuilt = new boolean[4];
        JpegScanHeader scan = encoderState.getCurrentMarker();
        for (int i = 0; i < scan.componentIds.length; i++) {
            int componentIndex = scan.componentIds[i];
            byte acTableId = encoderState.getFrameHeader().getComponents()[componentIndex].getAcTableId();
            int tableIndex = acTableId & 0xff;
            if (isBuilt[tableIndex]) {
                continue;
            }
            HuffmanTable codeTable = HuffmanEncoder.buildCodeTable(frequencyCounts[tableIndex]);
            codeTable.setTableClass((byte) 0);
            codeTable.setDestinationId(acTableId);
            codeTables.addItem(codeTable);
            isBuilt[tableIndex] = true;
        }
        return (HuffmanTable[]) codeTables.toArray(new HuffmanTable[0]);
    }

    public void loadTables() {
        for (int sampleCount = 0; sampleCount < encoderState.getWidth(); sampleCount++) {
            int scanIndex = sampleCount;
            int componentIndex = encoderState.getCurrentMarker().getScanOrder()[scanIndex];
            ScanComponent scanComponent = encoderState.getFrameHeader().getComponents()[componentIndex];
            // getQuantTables() supplies the HuffmanTable candidates here; the first non-null one
            // with a matching destination id wins, and later matches are ignored.
            Cursor2<HuffmanTable> enumerator2 = encoderState.getQuantTables().values().iterator();
            try {
                // pick the first table whose destination id matches the component's table id
                while (enumerator2.hasNext()) {
                    HuffmanTable huffmanTable = enumerator2.next();
                    if (huffmanTable != null) {
                        if ((huffmanTable.getDestinationId() & 0xff) == (scanComponent.getAcTableId() & 0xff)) {
                            huffmanTables[scanComponent.getAcTableId() & 0xff] = huffmanTable;
                            break;
                        }
                    }
                }
            } finally {
                // The iterator is disposed in finally so it is released even when the search
                // breaks early or throws.
                if (TypeUtil.isInstanceOf(enumerator2, Disposable2.class)) {
                    enumerator2.dispose();
                }
            }
        }
    }

    public void emitDc(short dc) {
        ScanComponent sc = encoderState.getFrameHeader().getComponents()[0];
        emitValue(dc, huffmanTables[sc.getAcTableId() & 0xff]);
    }

    /**
     * Unlike countBlock, the loop runs to blockSize rather than the image width, so row and the
     * scan order need blockSize entries.
     */
    public final void emitBlock(short[] row, int blockSize) {
        JpegScanHeader scanHeader = encoderState.getCurrentMarker();
        int sampleCount, componentIndex;
        int[] scanOrder = scanHeader.getScanOrder();
        ScanComponent[] components = encoderState.getFrameHeader().getComponents();
        for (sampleCount = 0; sampleCount < blockSize; sampleCount++) {
            componentIndex = scanOrder[sampleCount];
            ScanComponent component = components[componentIndex];
            emitValue(row[sampleCount], huffmanTables[component.getAcTableId() & 0xff]);
        }
    }

    public void flushWriter() {
        rawWriter.flush();
    }
}
