/*
 * Progressive Huffman encoder that first gathers symbol statistics and then writes output through
 * the same code paths. The gatherStats flag drives this: while it is set, emitSymbol only counts
 * symbols in symbolCounts and emitBits writes nothing. startPass or gatherStatistics sets it, and
 * only buildHuffmanTables clears it after turning the counts into tables. startPass and finishPass
 * pick one of four modes from the scan's spectral start and getSampleHigh(): DC first, AC first,
 * DC refinement or AC refinement. encodeBlocks then encodes in that mode. End-of-band runs
 * (eobRun) and correction bits held back in codeBuffer carry over between calls and are written
 * out by flushEobRun.
 */
package lib.common.internal.fonts;

import app.codec.blockencoder.BitWriter;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.ImageContext;
import app.codec.blockencoder.JpegScanHeader;
import app.codec.blockencoder.ScanComponent;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ManagedException;
import app.exceptions.NotSupportedException;
import app.jpeg.ZigZagOrder;
import app.mapping.GenericList;

import java.util.Arrays;

public class OptimizingHuffmanEncoder extends HuffmanEncoder {
    /**
     * Symbol histograms per table id, each 257 long and indexed by the full symbol byte (run<<4 |
     * size).
     */
    private final long[][] symbolCounts = new long[4][];
    /**
     * Table used for AC symbols; startPass and finishPass set it from the last component in the
     * scan.
     */
    private byte tableId;
    /**
     * Scan kind: 0 DC first, 1 AC first, 2 DC refinement, 3 AC refinement.
     */
    private int mode;
    /**
     * Previous shifted DC value per component index, for DC differences; finishPass resets it.
     */
    private int[] lastDc = new int[5];
    /**
     * Number of blocks whose remaining band is all zero and not yet written; it must reach 0x7FFF
     * at most.
     */
    private int eobRun;
    /**
     * Correction bits waiting to follow the next symbol in AC refinement; capacity 1000.
     */
    private int[] codeBuffer;
    /**
     * When true, symbols are counted and no bits are written.
     */
    private boolean gatherStats;
    /**
     * Correction bits in codeBuffer that belong to the pending eobRun.
     */
    private int bufferedCount;

    public OptimizingHuffmanEncoder(ImageContext encoderState, BitWriter rawDataWriter) {
        super(encoderState, rawDataWriter);
    }

    private void emitBits(int code, int size) {
        if (gatherStats) return;
        rawDataWriter.writeBits(code, size);
    }

    /**
     * Writes the pending run as symbol nbits<<4, where nbits is floor(log2(eobRun)), then eobRun
     * in nbits bits, then the held correction bits. For eobRun 5, the loop ends with nbits 2, so
     * the symbol is 0x20 followed by 2 bits.
     */
    private void flushEobRun() {
        int nbits;
        int temp;
        if (eobRun > 0) {
            temp = eobRun;
            nbits = 0;
            while (true) {
                temp >>= 1;
                if (temp == 0) break;
                ++nbits;
            }
            // Runs are flushed at 0x7FFF, whose nbits is 14, so this only trips on a larger run.
            if (nbits > 14) throw new ManagedException("Huff missing code");
            emitSymbol(false, tableId, nbits << 4);
            if (nbits != 0) emitBits(eobRun, nbits);
            eobRun = 0;
            emitBufferedCodes(0, bufferedCount);
            bufferedCount = 0;
        }
    }

    /**
     * In counting mode the symbol byte indexes symbolCounts directly; otherwise the table is
     * looked up by id (plus 16 for AC) and its code and length are indexed by the symbol.
     */
    private void emitSymbol(boolean dc, byte tbl, int code) {
        if (gatherStats) {
            symbolCounts[tbl & 0xff][code]++;
        } else {
            // AC tables are stored after the DC tables
            if (!dc) tbl += 16;
            emitBits(((HuffmanTable) getEncoderState().getQuantTables().lookup(tbl)).getValOffsets()[code], ((HuffmanTable) getEncoderState().getQuantTables().lookup(tbl)).getLengthBySymbol()[code]);
        }

    }

    private void emitBufferedCodes(int startIndex, int count) {
        if (gatherStats) return;
        for (int i = 0; i < count; i++)
            emitBits(codeBuffer[startIndex + i], 1);
    }

    /**
     * Flushes the pending EOB run first so its symbol is counted too. It then builds one table per
     * table id used in the scan and ends counting mode.
     */
    @Override
    public HuffmanTable[] buildHuffmanTables() {
        GenericList codeTables = new GenericList();
        flushEobRun();
        boolean[] isBuilt = new boolean[4];
        boolean isDc;
        byte v;
        HuffmanTable table;
        int i;
        JpegScanHeader scan;
        int acTableId;
        scan = getEncoderState().getCurrentMarker();
        isDc = (scan.spectralStart & 0xff) == 0;
        for (i = 0; i < scan.componentIds.length; i++) {
            v = getEncoderState().getFrameHeader().getComponents()[scan.componentIds[i]].getDcTableId();
            if (isBuilt[v & 0xff]) continue;
            if (isDc) {
                // DC refinement writes only raw bits and no symbols, so it gets no table. A DC
                // first scan builds a class 0 table from the component's AC table id counts.
                if (scan.getSampleHigh() == 0) {
                    v = getEncoderState().getFrameHeader().getComponents()[scan.componentIds[i]].getAcTableId();
                    acTableId = v & 0xff;
                    if (isBuilt[acTableId]) continue;
                    table = HuffmanEncoder.buildCodeTable(symbolCounts[acTableId]);
                    table.setTableClass((byte) 0);
                } else {
                    continue;
                }
            } else {
                // AC scans build a class 1 table from the counts under the component's
                // getDcTableId value.
                table = HuffmanEncoder.buildCodeTable(symbolCounts[v & 0xff]);
                table.setTableClass((byte) 1);
            }
            table.setDestinationId(v);
            codeTables.addItem(table);
            isBuilt[v & 0xff] = true;
        }
        // From here emitSymbol and emitBits write real output.
        gatherStats = false;
        return (HuffmanTable[]) codeTables.toArray(new HuffmanTable[0]);
    }

    /**
     * Modes 0 and 2 read coefficient 0 of each of getWidth() blocks. Modes 1 and 3 read the
     * spectral band of blocks[0] in zigzag order.
     */
    @Override
    public void encodeBlocks(short[][] blocks) {

        int i;
        int nb;
        int temp, temp2, temp3;
        int lastcoef, coefCount, startBuffer;

        switch (mode) {

            // DC first scan
            case 0:
                nb = getEncoderState().getWidth();
                int sampPrecision = getEncoderState().getJfifHeader().getPrecision() & 0xff;
                for (i = 0; i < nb; i++) {
                    temp = blocks[i][0] >> getEncoderState().getCurrentMarker().getSampleLow();
                    // The difference is taken against the same component's previous value. For a
                    // previous value of 10 and a current one of 7, the difference is -3: that
                    // needs 2 bits and sends temp2 = -4.
                    temp2 = temp - lastDc[getEncoderState().getCurrentMarker().getScanOrder()[i]];
                    lastDc[getEncoderState().getCurrentMarker().getScanOrder()[i]] = temp;
                    temp = temp2;
                    if (temp < 0) {
                        temp = -temp;
                        temp2--;
                    }
                    int bits = 0;
                    while (temp != 0) {
                        ++bits;
                        temp >>= 1;
                    }
                    // The bit count is checked against the base class's limit for 8- or 12-bit
                    // precision; any other precision is rejected.
                    if (sampPrecision == 8) {
                        if (bits > maxDcBits8) throw new ManagedException("Bad DCT coef");
                    } else if (sampPrecision == 12) {
                        if (bits > maxDcBits12) throw new ManagedException("Bad DCT coef");
                    } else {
                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                    }
                    emitSymbol(true, getEncoderState().getFrameHeader().getComponents()[getEncoderState().getCurrentMarker().getScanOrder()[i]].getAcTableId(), bits);
                    if (bits != 0) emitBits(temp2, bits);
                }
                break;

            // AC first scan
            case 1:
                int precision = getEncoderState().getJfifHeader().getPrecision() & 0xff;
                int end = getEncoderState().getCurrentMarker().spectralEnd & 0xff;
                int start = getEncoderState().getCurrentMarker().spectralStart & 0xff;
                nb = 0;

                for (i = start; i <= end; i++) {
                    temp3 = blocks[0][ZigZagOrder.ZIGZAG[i]];
                    if (temp3 == 0) {
                        ++nb;
                        continue;
                    }
                    // Negative coefficients are shifted as a magnitude, and their extra bits are
                    // the one's complement. For -5 with a low bit of 1: temp is 2, temp2 is -3 and
                    // the size is 2.
                    if (temp3 < 0) {
                        temp = -temp3;
                        temp >>= getEncoderState().getCurrentMarker().getSampleLow();
                        temp2 = ~temp;
                    } else {
                        temp = temp3;
                        temp >>= getEncoderState().getCurrentMarker().getSampleLow();
                        temp2 = temp;
                    }

                    // A coefficient that shifts to zero counts as part of the zero run.
                    if (temp != 0) {
                        if (eobRun > 0) flushEobRun();
                        // Each run of 16 zeros is written as the 0xF0 symbol, since a symbol can
                        // carry a run of at most 15.
                        while (nb > 15) {
                            emitSymbol(false, tableId, 0xF0);
                            nb -= 16;
                        }
                        temp3 = 1;
                        while (true) {
                            temp >>= 1;
                            if (temp == 0) break;
                            ++temp3;
                        }
                        if (precision == 8) {
                            if (temp3 > maxAcBits8) throw new ManagedException("Bad DCT coef");
                        } else if (precision == 12) {
                            if (temp3 > maxAcBits12) throw new ManagedException("Bad DCT coef");
                        } else {
                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }
                        emitSymbol(false, tableId, (nb << 4) + temp3);
                        emitBits(temp2, temp3);

                        nb = 0;
                    } else
                        ++nb;

                }

                // Trailing zeros are not written; the block joins the EOB run, which is forced out
                // before the 14-bit limit.
                if (nb > 0) {
                    ++eobRun;
                    if (eobRun == 0x7FFF)
                        flushEobRun();
                }

                break;

            // DC refinement scan
            case 2:
                nb = getEncoderState().getWidth();
                for (i = 0; i < nb; i++) {
                    // One bit per block, taken from the DC coefficient shifted right by the point
                    // transform.
                    emitBits(blocks[i][0] >> getEncoderState().getCurrentMarker().getSampleLow(), 1);
                }
                break;

            // AC refinement scan
            case 3:
                // Finds the last position whose shifted magnitude is exactly 1, meaning a newly
                // nonzero coefficient. Zero runs after it fold into the EOB run.
                int[] mags = new int[64];
                lastcoef = 0;
                for (i = (getEncoderState().getCurrentMarker().spectralStart & 0xFF); i <= (getEncoderState().getCurrentMarker().spectralEnd & 0xFF); i++) {
                    temp3 = blocks[0][ZigZagOrder.ZIGZAG[i]];
                    if (temp3 < 0) temp3 = -temp3;
                    if ((mags[i] = temp3 >> getEncoderState().getCurrentMarker().getSampleLow()) == 1) lastcoef = i;

                }

                coefCount = 0;
                // This block's correction bits are appended after those already held for the
                // pending EOB run.
                startBuffer = bufferedCount;
                nb = 0;
                for (i = (getEncoderState().getCurrentMarker().spectralStart & 0xFF); i <= (getEncoderState().getCurrentMarker().spectralEnd & 0xFF); i++) {
                    temp = mags[i];
                    if (temp == 0) {
                        nb++;
                        continue;
                    }

                    // Runs of 16 zeros are written only before the last new coefficient. Each 0xF0
                    // symbol takes along the correction bits buffered so far.
                    while (nb > 15 && i <= lastcoef) {
                        flushEobRun();
                        emitSymbol(false, tableId, 0xF0);
                        nb -= 16;

                        emitBufferedCodes(startBuffer, coefCount);
                        startBuffer = coefCount = 0;
                    }
                    // A magnitude above 1 was already nonzero, so it adds only its refinement bit
                    // and does not end the zero run.
                    if (temp > 1) {
                        // correction bit, held back until the next symbol is emitted
                        codeBuffer[startBuffer + coefCount] = (char) (temp & 1);
                        coefCount++;
                        continue;
                    }

                    flushEobRun();
                    emitSymbol(false, tableId, (nb << 4) + 1);

                    // A new coefficient writes its sign as 1 for positive and 0 for negative,
                    // followed by the buffered correction bits.
                    temp2 = blocks[0][ZigZagOrder.ZIGZAG[i]] < 0 ? 0 : 1;
                    emitBits(temp2, 1);

                    emitBufferedCodes(startBuffer, coefCount);

                    startBuffer = 0;
                    nb = 0;
                    coefCount = 0;
                }

                // A block adds at most 63 correction bits, since AC bands start at 1. Flushing
                // once more than 937 are held keeps the total within the 1000-entry buffer.
                if (nb > 0 || coefCount > 0) {
                    ++eobRun;
                    bufferedCount += coefCount;
                    if (eobRun == 0x7FFF || bufferedCount > 937) flushEobRun();
                }
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Writes any pending EOB run, then flushes the writer unless still counting.
     */
    @Override
    public void flushWriter() {
        flushEobRun();
        if (!gatherStats) rawDataWriter.flush();
    }

    @Override
    public void startPass() {
        int i;
        int componentIndex;
        boolean isDc = (getEncoderState().getCurrentMarker().spectralStart & 0xff) == 0;
        gatherStats = true;
        JpegScanHeader scan = getEncoderState().getCurrentMarker();
        for (i = 0; i < scan.componentIds.length; i++) {
            componentIndex = scan.componentIds[i];
            ScanComponent scanComponent = getEncoderState().getFrameHeader().getComponents()[componentIndex];
            byte acTableId;
            if (isDc) {
                acTableId = scanComponent.getAcTableId();
            } else {
                acTableId = scanComponent.getDcTableId();
            }
            tableId = acTableId;
            if (symbolCounts[acTableId & 0xff] == null)
                symbolCounts[acTableId & 0xff] = new long[257];
            Arrays.fill(symbolCounts[acTableId & 0xff], 0);
        }
        if (scan.getSampleHigh() == 0) {
            mode = isDc ? 0 : 1;
        } else {
            mode = isDc ? 2 : 3;
            if (!isDc) codeBuffer = new int[1000];
        }
        setOptimized(true);
    }

    @Override
    public void finishPass() {
        lastDc = new int[5];
        int i, componentIndex;
        boolean isDc = (getEncoderState().getCurrentMarker().spectralStart & 0xff) == 0;
        JpegScanHeader scan = getEncoderState().getCurrentMarker();
        for (i = 0; i < scan.componentIds.length; i++) {
            componentIndex = scan.componentIds[i];
            ScanComponent scanComponent = getEncoderState().getFrameHeader().getComponents()[componentIndex];
            byte acTableId;
            if (isDc) {
                acTableId = scanComponent.getAcTableId();
            } else {
                acTableId = scanComponent.getDcTableId();
                tableId = acTableId;
                if (codeBuffer == null) {
                    codeBuffer = new int[1000];
                }
            }
            if (symbolCounts[acTableId & 0xff] == null)
                symbolCounts[acTableId & 0xff] = new long[257];
            Arrays.fill(symbolCounts[acTableId & 0xff], 0);

        }
        if (scan.getSampleHigh() == 0) {
            mode = isDc ? 0 : 1;
        } else {
            mode = isDc ? 2 : 3;
        }
    }

    /**
     * Forces counting mode so encodeBlocks only tallies symbols for these blocks.
     */
    @Override
    public void gatherStatistics(short[][] dctBlocks) {
        gatherStats = true;
        encodeBlocks(dctBlocks);
    }

}
