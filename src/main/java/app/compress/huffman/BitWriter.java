package app.compress.huffman;

/**
 * A prefix code over an alphabet: the length in bits and the (bit-reversed) code of each symbol.
 */
public class BitWriter {
    private int numSymbols;
    private byte[] lengths;
    private short[] codes;

    /**
     * Sizes the code for numSymbols symbols, with all lengths and codes zero.
     */
    public final void alloc(int numSymbols) {
        this.numSymbols = numSymbols;
        this.lengths = new byte[numSymbols];
        this.codes = new short[numSymbols];
    }

    public final int size() {
        return this.numSymbols;
    }

    /**
     * The alphabet size, as size().
     */
    public final int length() {
        return this.numSymbols;
    }

    public final byte[] lengths() {
        return this.lengths;
    }

    public final void setLengths(byte[] lengths) {
        this.lengths = lengths;
    }

    public final short[] codes() {
        return this.codes;
    }

    public final void setCodes(short[] codes) {
        this.codes = codes;
    }

    /**
     * Run-length codes the first maxTokens code lengths into tokens (runs of a repeated length
     * become code 16, runs of zeros codes 17 and 18) and returns the number of tokens written.
     */
    public final int tokenize(SymbolCode[] tokens, int maxTokens) {
        final int depthSize = Math.min(this.numSymbols, maxTokens);
        int count = 0;
        int prevValue = 8;
        int i = 0;
        while (i < depthSize) {
            final int value = this.lengths[i] & 0xFF;
            int k = i + 1;
            while (k < depthSize && (this.lengths[k] & 0xFF) == value) {
                ++k;
            }
            final int runs = k - i;
            if (value == 0) {
                count = codeRepeatedZeros(runs, tokens, count);
            } else {
                count = codeRepeatedValues(runs, tokens, count, value, prevValue);
                prevValue = value;
            }
            i += runs;
        }
        return count;
    }

    private static SymbolCode at(SymbolCode[] tokens, int index) {
        if (tokens[index] == null) {
            tokens[index] = new SymbolCode();
        }
        return tokens[index];
    }

    private static int codeRepeatedValues(int repetitions, SymbolCode[] tokens, int pos, int value, int prevValue) {
        if (value != prevValue) {
            at(tokens, pos++).set(value, 0);
            --repetitions;
        }
        while (repetitions >= 1) {
            if (repetitions < 3) {
                for (int i = 0; i < repetitions; ++i) {
                    at(tokens, pos++).set(value, 0);
                }
                break;
            } else if (repetitions < 7) {
                at(tokens, pos++).set(16, repetitions - 3);
                break;
            } else {
                at(tokens, pos++).set(16, 3);
                repetitions -= 6;
            }
        }
        return pos;
    }

    private static int codeRepeatedZeros(int repetitions, SymbolCode[] tokens, int pos) {
        while (repetitions >= 1) {
            if (repetitions < 3) {
                for (int i = 0; i < repetitions; ++i) {
                    at(tokens, pos++).set(0, 0);
                }
                break;
            } else if (repetitions < 11) {
                at(tokens, pos++).set(17, repetitions - 3);
                break;
            } else if (repetitions < 139) {
                at(tokens, pos++).set(18, repetitions - 11);
                break;
            } else {
                at(tokens, pos++).set(18, 0x7f);
                repetitions -= 138;
            }
        }
        return pos;
    }
}
