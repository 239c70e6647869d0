package lib.common.internal.core;

/**
 * The MQ arithmetic coder of the code-block passes, with its raw (bypass) mode. Bytes go into the
 * buffer given to startCoding from index 1 on; index 0 is the scratch byte the coder looks back at
 * before the first byte is written.
 */
public class ArithmeticEncoder {
    /**
     * Probability estimates of the states, with the next state after a more and a less probable
     * symbol, and whether a less probable symbol swaps the more probable symbol.
     */
    private static final int[] QE = {
        0x5601, 0x3401, 0x1801, 0x0AC1, 0x0521, 0x0221, 0x5601, 0x5401, 0x4801, 0x3801,
        0x3001, 0x2401, 0x1C01, 0x1601, 0x5601, 0x5401, 0x5101, 0x4801, 0x3801, 0x3401,
        0x3001, 0x2801, 0x2401, 0x2201, 0x1C01, 0x1801, 0x1601, 0x1401, 0x1201, 0x1101,
        0x0AC1, 0x09C1, 0x08A1, 0x0521, 0x0441, 0x02A1, 0x0221, 0x0141, 0x0111, 0x0085,
        0x0049, 0x0025, 0x0015, 0x0009, 0x0005, 0x0001, 0x5601
    };
    private static final int[] NMPS = {
        1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
        25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46
    };
    private static final int[] NLPS = {
        1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19, 19, 20,
        21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46
    };
    private static final boolean[] SWITCH = {
        true, false, false, false, false, false, true, false, false, false, false, false, false,
        false, true, false, false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false
    };

    private ArgumentException[] contexts;
    private ArgumentException current;
    private byte[] data;
    private int start;
    private int position;
    private int a;
    private int c;
    private int ct;

    public ArgumentException[] getContexts() {
        return contexts;
    }

    public void setContexts(ArgumentException[] contexts) {
        this.contexts = contexts;
    }

    /**
     * Number of bytes written since startCoding, without the byte still open.
     */
    public static long countBytes(ArithmeticEncoder coder) {
        return coder.position - coder.start;
    }

    /**
     * Puts the coder registers back to their starting values.
     */
    public void reset() {
        a = 0x8000;
        c = 0;
        ct = 12;
    }

    /**
     * Puts every context back to state 0 with more probable symbol 0.
     */
    public void resetStates() {
        for (ArgumentException context : contexts) {
            context.state = 0;
            context.mps = 0;
        }
    }

    /**
     * Sets the state and more probable symbol of one context.
     */
    public void setContextState(int context, int mps, int state) {
        contexts[context].state = state;
        contexts[context].mps = mps;
    }

    /**
     * Resets every context and sets the starting states of the uniform (18), run (17) and first
     * significance (0) contexts.
     */
    public void resetContexts() {
        resetStates();
        setContextState(18, 0, 46);
        setContextState(17, 0, 3);
        setContextState(0, 0, 4);
    }

    /**
     * Starts coding into buffer, whose bytes go from index 1 on.
     */
    public void startCoding(byte[] buffer) {
        data = buffer;
        start = 1;
        position = 0;
        reset();
        if ((data[position] & 0xFF) == 0xFF) {
            ct = 13;
        }
    }

    /**
     * Selects the context the next coded symbols use.
     */
    public void selectContext(int context) {
        current = contexts[context];
    }

    /**
     * Codes one symbol (0 or 1) in the given context.
     */
    public void writeValue(long symbol, int context) {
        current = contexts[context];
        encode((int) symbol);
    }

    private void encode(int symbol) {
        int qe = QE[current.state];
        if (current.mps == symbol) {
            a -= qe;
            if ((a & 0x8000) == 0) {
                if (a < qe) {
                    a = qe;
                } else {
                    c += qe;
                }
                current.state = NMPS[current.state];
                renormalize();
            } else {
                c += qe;
            }
        } else {
            a -= qe;
            if (a < qe) {
                c += qe;
            } else {
                a = qe;
            }
            if (SWITCH[current.state]) {
                current.mps = 1 - current.mps;
            }
            current.state = NLPS[current.state];
            renormalize();
        }
    }

    private void renormalize() {
        do {
            a <<= 1;
            c <<= 1;
            ct--;
            if (ct == 0) {
                byteOut();
            }
        } while ((a & 0x8000) == 0);
    }

    private void byteOut() {
        if ((data[position] & 0xFF) == 0xFF) {
            position++;
            data[position] = (byte) (c >>> 20);
            c &= 0xFFFFF;
            ct = 7;
        } else if ((c & 0x8000000) == 0) {
            position++;
            data[position] = (byte) (c >>> 19);
            c &= 0x7FFFF;
            ct = 8;
        } else {
            // The carry goes into the byte already written.
            data[position]++;
            if ((data[position] & 0xFF) == 0xFF) {
                c &= 0x7FFFFFF;
                position++;
                data[position] = (byte) (c >>> 20);
                c &= 0xFFFFF;
                ct = 7;
            } else {
                position++;
                data[position] = (byte) (c >>> 19);
                c &= 0x7FFFF;
                ct = 8;
            }
        }
    }

    /**
     * Ends the coded segment with as many bits as make it decodable (flush).
     */
    public void flush() {
        int temp = c + a;
        c |= 0xFFFF;
        if (c >= temp) {
            c -= 0x8000;
        }
        c <<= ct;
        byteOut();
        c <<= ct;
        byteOut();
        if ((data[position] & 0xFF) != 0xFF) {
            position++;
        }
    }

    /**
     * Ends the coded segment with the predictable termination.
     */
    public void padBits() {
        int k = 11 - ct + 1;
        while (k > 0) {
            c <<= ct;
            ct = 0;
            byteOut();
            k -= ct;
        }
        if ((data[position] & 0xFF) != 0xFF) {
            byteOut();
        }
    }

    /**
     * Codes the segmentation symbol 1010 in the uniform context.
     */
    public void writeSegmentationSymbol() {
        selectContext(18);
        for (int i = 1; i < 5; i++) {
            encode(i % 2);
        }
    }

    /**
     * Starts a raw segment: following bits are written as they are.
     */
    public void restartRaw() {
        c = 0;
        ct = 8;
    }

    /**
     * Writes one raw bit; after 0xFF a byte holds only seven bits.
     */
    public void writeBit(long bit) {
        ct--;
        c += (int) bit << ct;
        if (ct == 0) {
            position++;
            data[position] = (byte) c;
            ct = 8;
            if ((data[position] & 0xFF) == 0xFF) {
                ct = 7;
            }
            c = 0;
        }
    }

    /**
     * Starts a new coded segment after a terminated one.
     */
    public void restartCoding() {
        a = 0x8000;
        c = 0;
        ct = 12;
        position--;
        if ((data[position] & 0xFF) == 0xFF) {
            ct = 13;
        }
    }
}
