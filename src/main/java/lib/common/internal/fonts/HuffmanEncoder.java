package lib.common.internal.fonts;

import app.codec.blockencoder.ImageContext;

import app.exceptions.ArgumentNullException;
import app.codec.blockencoder.BitWriter;
import app.codec.blockencoder.HuffmanTable;

/**
 * Base implementation of a Huffman encoder.
 */
public abstract class HuffmanEncoder {

    private boolean optimized = false;
    private ImageContext encoderState;

    /**
     * Subclasses write the entropy-coded bits through this writer.
     */
    protected BitWriter rawDataWriter;

    // Maximum number of bits of a DC or AC coefficient for 12-bit and 8-bit samples.
    protected static int maxDcBits12 = 15;
    protected static int maxDcBits8 = 11;
    protected static int maxAcBits8 = 10;
    protected static int maxAcBits12 = 14;

    /**
     * Both the state and the writer are required, and a null for either throws.
     */
    protected HuffmanEncoder(ImageContext encoderState, BitWriter rawDataWriter) {
        if (encoderState == null) {
            throw new ArgumentNullException("encoderState");
        }

        if (rawDataWriter == null) {
            throw new ArgumentNullException("rawDataWriter");
        }

        this.encoderState = encoderState;
        this.rawDataWriter = rawDataWriter;
    }

    /**
     * Builds an optimal Huffman table from the given symbol frequencies.
     */
    static HuffmanTable buildCodeTable(final long freqs[]) {
        int i, j;
        int ci;

        // bits is indexed directly by code length, so no merge tree may get deeper than this.
        final int MAX_CLEN = 32; // Assumed maximum initial code length

        HuffmanTable table = new HuffmanTable();

        // Number of codes of each length.
        byte[] bits = new byte[MAX_CLEN + 1];

        // Code length of each symbol.
        int codesize[] = new int[257];

        // Next symbol in each symbol's tree branch, or -1.
        int others[] = new int[257];
        // -1 ends a chain of symbols that share a subtree.
        for (i = 0; i < 257; i++) {
            others[i] = -1;
        }

        // Pseudo-symbol 256 reserves one code point, so no real symbol gets a code of all one bits.
        freqs[256] = 1;

        // Huffman's basic algorithm to assign optimal code lengths to symbols
        for (;;) {
            // Find the smallest nonzero frequency.
            // In case of ties, take the larger symbol number.
            long v = Long.MAX_VALUE;
            int smallest = -1;

            for (i = 0; i <= 256; i++) {
                // Using <= makes ties go to the larger symbol, so pseudo-symbol 256 ends up among
                // the longest codes.
                if (freqs[i] != 0 && freqs[i] <= v) {
                    v = freqs[i];
                    smallest = i;
                }
            }

            // Find the next smallest nonzero frequency.
            // In case of ties, take the larger symbol number.
            v = Long.MAX_VALUE;
            int nextSmallest = -1;

            for (i = 0; i <= 256; i++) {
                if (freqs[i] != 0 && freqs[i] <= v && i != smallest) {
                    v = freqs[i];
                    nextSmallest = i;
                }
            }

            // Done if we've merged everything into one frequency.
            if (nextSmallest < 0) {
                break;
            }

            // Else, merge the two counts/trees.
            freqs[smallest] += freqs[nextSmallest];
            freqs[nextSmallest] = 0;

            // Increment the codesize of everything in the first tree branch.
            codesize[smallest]++;

            while (others[smallest] >= 0) {
                smallest = others[smallest];
                codesize[smallest]++;
            }

            // The walk above left smallest at the end of its chain, so the whole second chain is
            // appended there.
            others[smallest] = nextSmallest; // Chain the second branch onto the first.

            // Increment the codesize of everything in the second tree branch.
            codesize[nextSmallest]++;

            while (others[nextSmallest] >= 0) {
                nextSmallest = others[nextSmallest];
                codesize[nextSmallest]++;
            }
        }

        // Now count the number of symbols of each code length.
        for (i = 0; i <= 256; i++) {
            if (codesize[i] != 0) {
                bits[codesize[i]]++;
            }
        }

        // JPEG requires code lengths no greater than 16 bits.
        for (i = MAX_CLEN; i > 16; i--) {
            while ((bits[i] & 0XFF) > 0) {
                j = i - 2; // Find a shorter code length still in use

                while ((bits[j] & 0XFF) == 0) {
                    j--;
                }

                bits[i] = (byte)((bits[i] & 0XFF) - 2); // Remove two symbols
                bits[i - 1]++; // One goes in this length
                bits[j + 1] = (byte)((bits[j + 1] & 0XFF) + 2); // Two new symbols in this length
                bits[j]--; // The code of length j becomes a prefix
            }
        }

        // Remove the count for the pseudo-symbol 256 from the largest code length
        while ((bits[i] & 0XFF) == 0) { // Find largest code length still in use
            i--;
        }

        bits[i]--;

        table.setCodeCounts(bits);

        // List the symbols sorted by code length.
        ci = 0;

        // Symbols are listed by merge length, then by value, and 255 is the last real symbol. The
        // adjusted counts in bits then assign each listed position its final length.
        for (j = 1; j <= MAX_CLEN; j++) {
            for (i = 0; i <= 255; i++) {
                if (codesize[i] == j) {
                    table.getSymbols()[ci] = (byte)i;
                    ci++;
                }
            }
        }


        table.buildTables();

        return table;
    }

    /**
     * Encodes the spectral data on the specified row.
     *
     * @param blocks The 8x8 blocks array.
     */
    public abstract void encodeBlocks(short[][] blocks);

    /**
     * Finishes encoding and flushes raw data to the output stream.
     */
    public abstract void flushWriter();

    /**
     * Initializes the encoder data structures.
     */
    public abstract void startPass();

    /**
     * Finalizes this encoding pass.
     */
    public abstract void finishPass();

    /**
     * Gathers statistics for constructing the optimized table.
     * @param blocks An array containing the 8x8 blocks.
     */
    public abstract void gatherStatistics(short[][] blocks);

    /**
     * Creates Huffman tables and returns them as a {@link HuffmanTable[]}.
     *
     * @return The {@link HuffmanTable[]}.
     */
    public abstract HuffmanTable[] buildHuffmanTables();

    /**
     * @return A value indicating whether this encoder is optimized.
     */
    public boolean isOptimized() {
        return this.optimized;
    }

    /**
     * @param optimized A value indicating whether this encoder is optimized.
     */
    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    /**
     * @return The current {@link ImageContext}.
     */
    public ImageContext getEncoderState() {
        return this.encoderState;
    }

}
