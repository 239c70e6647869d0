package imaging.internal.core.runtime.formats.jpeg.fonts;

import lib.common.internal.fonts.HuffmanDecoderBase;
import app.array.Disposable2;
import app.codec.blockencoder.EncoderState;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.JpegScanHeader;
import app.codec.blockencoder.ScanComponent;
import app.dex.util.access.TypeUtil;
import app.exceptions.ManagedException;
import app.jpeg.ZigZagOrder;
import app.mapping.IntMap;

/**
 * Decodes the MCUs of progressive scans: DC and AC first scans and their successive approximation
 * refinements. The blocks passed in hold the coefficients of the earlier scans, in natural order,
 * and refinement scans add their bits to them.
 */
public class ProgressiveHuffmanDecoder extends HuffmanDecoderBase {
    private final HuffmanTable[] dcTables = new HuffmanTable[10];
    private final HuffmanTable[] acTables = new HuffmanTable[10];

    private BitState state = new BitState();
    private int restartCountdown;
    private int endOfBandRun;
    private boolean failed;

    public ProgressiveHuffmanDecoder(EncoderState encoderState) {
        super(encoderState);
        this.restartCountdown = encoderState.getHeight();
    }

    /**
     * Decodes one MCU of the current scan into the blocks, one per MCU slot. Returns the number of
     * blocks of the MCU, or -1 when the data ran out.
     */
    @Override
    public int decodeBlock(short[][] componentBlocks) {
        // getHeight acts as the restart interval, as in the baseline decoder; 0 disables it.
        if (encoderState.getHeight() != 0) {
            if (restartCountdown == 0) {
                state.bitCount = 0;
                restartCountdown = encoderState.getHeight();

                int marker = stream.readMarker() & 0xff;
                if (marker < 0xd0 || marker > 0xd7) {
                    throw new ManagedException("Invalid jpeg marker");
                }

                for (int i = 0; i < dcPredictors.length; i++) {
                    dcPredictors[i] = 0;
                }
                endOfBandRun = 0;
            }
        }

        JpegScanHeader scan = encoderState.getColorModel();
        int blockCount = scan.getBlocksInMcu();
        int[] componentIndices = scan.getComponentIndices();
        int spectralStart = scan.spectralStart & 0xff;
        int spectralEnd = scan.spectralEnd & 0xff;
        int low = scan.getSampleLow();
        BitState[] bitState = {state};
        failed = false;

        if (spectralStart == 0) {
            for (int b = 0; b < blockCount && !failed; b++) {
                if (scan.getSampleHigh() == 0) {
                    decodeDcFirst(componentBlocks[b], dcTables[b], componentIndices[b], low, bitState);
                } else {
                    decodeDcRefine(componentBlocks[b], low, bitState);
                }
            }
        } else if (scan.getSampleHigh() == 0) {
            decodeAcFirst(componentBlocks[0], acTables[0], spectralStart, spectralEnd, low, bitState);
        } else {
            decodeAcRefine(componentBlocks[0], acTables[0], spectralStart, spectralEnd, low, bitState);
        }

        state = bitState[0];
        if (failed) {
            return -1;
        }
        restartCountdown--;
        return blockCount;
    }

    private void decodeDcFirst(short[] block, HuffmanTable table, int componentIndex, int low, BitState[] bitState) {
        int size = decode(table, bitState);
        int difference = 0;
        if (size != 0) {
            if (size > 15) {
                failed = true;
                return;
            }
            difference = extendSign(receive(size, bitState), size);
        }
        if (failed) {
            return;
        }
        dcPredictors[componentIndex] += difference;
        block[0] = (short) (dcPredictors[componentIndex] << low);
    }

    private void decodeDcRefine(short[] block, int low, BitState[] bitState) {
        if (receive(1, bitState) != 0) {
            block[0] = (short) (block[0] | (1 << low));
        }
    }

    private void decodeAcFirst(short[] block, HuffmanTable table, int start, int end, int low, BitState[] bitState) {
        if (endOfBandRun > 0) {
            endOfBandRun--;
            return;
        }
        int[] zigzag = ZigZagOrder.ORDER;
        for (int k = start; k <= end; k++) {
            int symbol = decode(table, bitState);
            if (failed) {
                return;
            }
            int run = symbol >> 4;
            int size = symbol & 15;
            if (size != 0) {
                k += run;
                if (k > 63) {
                    failed = true;
                    return;
                }
                int value = extendSign(receive(size, bitState), size);
                block[zigzag[k]] = (short) (value << low);
            } else if (run == 15) {
                // sixteen zeros, with the loop increment
                k += 15;
            } else {
                // End of band: this block and the next (2^run - 1 + extra bits) blocks are done.
                endOfBandRun = (1 << run) - 1;
                if (run != 0) {
                    endOfBandRun += receive(run, bitState);
                }
                return;
            }
        }
    }

    private void decodeAcRefine(short[] block, HuffmanTable table, int start, int end, int low, BitState[] bitState) {
        int[] zigzag = ZigZagOrder.ORDER;
        int plusOne = 1 << low;
        int minusOne = -1 << low;
        int k = start;

        if (endOfBandRun == 0) {
            for (; k <= end; k++) {
                int symbol = decode(table, bitState);
                if (failed) {
                    return;
                }
                int run = symbol >> 4;
                int size = symbol & 15;
                int value = 0;
                if (size != 0) {
                    // A newly nonzero coefficient is always +-1 at this bit position.
                    value = receive(1, bitState) != 0 ? plusOne : minusOne;
                } else if (run != 15) {
                    endOfBandRun = 1 << run;
                    if (run != 0) {
                        endOfBandRun += receive(run, bitState);
                    }
                    break;
                }
                // Skips run zero coefficients, refining the nonzero ones met on the way.
                do {
                    int position = zigzag[k];
                    if (block[position] != 0) {
                        refine(block, position, plusOne, minusOne, bitState);
                    } else {
                        if (--run < 0) {
                            break;
                        }
                    }
                    k++;
                } while (k <= end);
                if (failed) {
                    return;
                }
                if (value != 0 && k <= end) {
                    block[zigzag[k]] = (short) value;
                }
            }
        }

        if (endOfBandRun > 0) {
            // Within the end-of-band run only the coefficients already nonzero get a bit.
            for (; k <= end; k++) {
                int position = zigzag[k];
                if (block[position] != 0) {
                    refine(block, position, plusOne, minusOne, bitState);
                }
            }
            endOfBandRun--;
        }
    }

    private void refine(short[] block, int position, int plusOne, int minusOne, BitState[] bitState) {
        if (receive(1, bitState) != 0) {
            int coefficient = block[position];
            if ((coefficient & plusOne) == 0) {
                block[position] = (short) (coefficient >= 0 ? coefficient + plusOne : coefficient + minusOne);
            }
        }
    }

    private int decode(HuffmanTable table, BitState[] bitState) {
        int[] symbol = {0};
        if (failed || table == null || !decodeSymbol(table, symbol, bitState)) {
            failed = true;
            return 0;
        }
        return symbol[0];
    }

    private int receive(int count, BitState[] bitState) {
        if (failed || !ensureBits(count, bitState)) {
            failed = true;
            return 0;
        }
        return readBits(count, bitState);
    }

    /**
     * Binds the tables of the scan's MCU slots and starts the scan: DC predictors, the end-of-band
     * run and the bit buffer are cleared.
     */
    @Override
    public void resetState() {
        JpegScanHeader scan = encoderState.getColorModel();
        int[] componentIndices = scan.getComponentIndices();
        ScanComponent[] components = encoderState.getQuantTable().getComponents();

        for (int b = 0; b < scan.getBlocksInMcu(); b++) {
            ScanComponent component = components[componentIndices[b]];

            IntMap.SimpleCollection.EntryIterator<Integer, HuffmanTable> it = encoderState.getBlocks().values().iterator();
            try {
                while (it.hasNext()) {
                    HuffmanTable table = it.next();
                    // The high nibble of the scan's selector byte names the DC table, the low
                    // nibble the AC table.
                    if ((table.getTableClass() & 0xff) == 0) {
                        if ((table.getDestinationId() & 0xff) == (component.getAcTableId() & 0xff)) {
                            dcTables[b] = table;
                        }
                    } else if ((table.getDestinationId() & 0xff) == (component.getDcTableId() & 0xff)) {
                        acTables[b] = table;
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(it, Disposable2.class)) {
                    it.dispose();
                }
            }
        }

        for (int i = 0; i < dcPredictors.length; i++) {
            dcPredictors[i] = 0;
        }
        endOfBandRun = 0;
        restartCountdown = encoderState.getHeight();
        state = new BitState();
    }
}
