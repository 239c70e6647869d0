/*
 * Decodes one MCU of Huffman-coded data per decodeBlock call into 64-entry coefficient blocks, one
 * block per MCU slot. resetState picks each slot's two tables from the encoder state's table map,
 * and it must run first because decodeBlock indexes acTables and dcTables directly. decodeBlock
 * works on a copy of the shared BitState and writes it back on every exit. It returns -1 on a
 * decoding failure and the block count otherwise.
 */
package lib.common.internal.fonts;

import app.mapping.IntMap;
import app.dex.util.access.TypeUtil;
import app.codec.blockencoder.EncoderState;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.ScanComponent;
import app.array.Disposable2;
import app.exceptions.ManagedException;
import app.jpeg.ZigZagOrder;

public class JpegHuffmanDecoder extends HuffmanDecoderBase {
    private final HuffmanTable[] acTables;
    private final HuffmanTable[] dcTables;

    private HuffmanDecoderBase.BitState state = new BitState();
    private int restartCountdown;

    public JpegHuffmanDecoder(EncoderState encoderState) {
        super(encoderState);
        this.encoderState = encoderState;
        this.acTables = new HuffmanTable[10];
        this.dcTables = new HuffmanTable[10];
        this.restartCountdown = encoderState.getHeight();
        this.state = new BitState();
    }

    @Override
    public int decodeBlock(short[][] componentBlocks) {
        // A height of 0 turns restart handling off. Otherwise, once the countdown reaches zero,
        // the buffered bits are dropped, a marker is read and the predictors are cleared before
        // this MCU is decoded.
        if (encoderState.getHeight() != 0) {
            if (restartCountdown == 0) {
                state.bitCount = 0;
                restartCountdown = encoderState.getHeight();

                int data = stream.readMarker() & 0xff;

                // only restart markers 0xd0..0xd7 may appear here
                if (data < 0xd0 || data > 0xd7) {
                    throw new ManagedException("Invalid jpeg marker");
                }

                for (int i = 0; i < dcPredictors.length; i++) {
                    dcPredictors[i] = 0;
                }
            }
        }

        int[] components = encoderState.getColorModel().getComponentIndices();
        int componentCount = encoderState.getColorModel().getBlocksInMcu();
        int[] zigzag = ZigZagOrder.ORDER;

        BitState tmp = state.copyState();

        for (int i = 0; i < componentCount; ++i) {
            short[] component = componentBlocks[i];

            int[] symbol = {0};

            HuffmanDecoderBase.BitState[] bitState = {tmp};

            // The first symbol of each block comes from acTables[i], which holds the tables with a
            // class other than 1; it gives the bit size of a difference that is added to the
            // component's predictor, and a size above 15 fails.
            boolean failed = !decodeSymbol(acTables[i], symbol, bitState);

            int v = symbol[0];

            tmp = bitState[0];

            if (failed) {
                tmp.copyTo(state);
                return -1;
            }

            if (v != 0) {
                if (v > 15) {
                    tmp.copyTo(state);
                    return -1;
                }

                bitState[0] = tmp;

                if (!ensureBits(v, bitState)) {
                    bitState[0].copyTo(state);
                    return -1;
                }

                int bits = readBits(v, bitState);
                tmp = bitState[0];
                v = extendSign(bits, v);
            }

            // Predictors are indexed by frame component, while blocks and tables are indexed by
            // MCU slot.
            int c = components[i];
            int s = v + dcPredictors[c];
            dcPredictors[c] = s;
            component[0] = (short) s;

            // Each later symbol holds a zero run in its high nibble and a bit size in its low
            // nibble, so 0x23 skips two positions and reads 3 bits into the next one. Size 0 with
            // run 15 skips sixteen positions (15 here plus the loop step), and any other size-0
            // symbol ends the block. Skipped positions are not written and keep whatever the block
            // held.
            for (int k = 1; k < 64; k++) {

                symbol[0] = s;
                bitState[0] = tmp;

                failed = !decodeSymbol(dcTables[i], symbol, bitState);

                v = symbol[0];
                tmp = bitState[0];

                if (failed) {
                    tmp.copyTo(state);
                    return -1;
                }

                int bits = v >> 4;
                s = v & 15;

                if (s != 0) {
                    k += bits;

                    if (k > 63) {
                        tmp.copyTo(state);
                        return -1;
                    }

                    bitState[0] = tmp;

                    if (!ensureBits(s, bitState)) {
                        bitState[0].copyTo(state);
                        return -1;
                    }

                    int bits1 = readBits(s, bitState);
                    tmp = bitState[0];
                    s = extendSign(bits1, s);

                    // k counts in zigzag order, and the table maps it to the coefficient's place
                    // in the block.
                    component[zigzag[k]] = (short) s;
                } else {
                    if (bits != 15) {
                        break;
                    }
                    k += 15;
                }
            }
        }

        tmp.copyTo(state);

        restartCountdown--;
        return componentCount;
    }

    @Override
    public void resetState() {
        // For each MCU slot, every table is scanned, and a later match replaces an earlier one.
        // Class-1 tables go into dcTables when they match the component's DC table id; all other
        // tables go into acTables when they match its AC table id.
        int componentCount = encoderState.getColorModel().getBlocksInMcu();

        int[] c = getSource().getColorModel().getComponentIndices();

        ScanComponent[] components = encoderState.getQuantTable().getComponents();

        for (int i = 0; i < componentCount; i++) {
            ScanComponent cmp = components[c[i]];

            IntMap.SimpleCollection.EntryIterator<Integer, HuffmanTable> it = encoderState.getBlocks().values().iterator();

            try {
                while (it.hasNext()) {
                    HuffmanTable table = it.next();

                    if ((table.getTableClass() & 0xff) == 1) {
                        if ((table.getDestinationId() & 0xff) == (cmp.getDcTableId() & 0xff)) {
                            dcTables[i] = table;
                        }
                    } else {
                        if ((table.getDestinationId() & 0xff) == (cmp.getAcTableId() & 0xff)) {
                            acTables[i] = table;
                        }
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(it, Disposable2.class)) {
                    it.dispose();
                }
            }
        }

        // Restarts the countdown and drops buffered bits; dcPredictors are left unchanged.
        restartCountdown = encoderState.getHeight();
        state = new BitState();
    }
}
