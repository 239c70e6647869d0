package app.compress.huffman;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A node of a Huffman tree under construction, and the builder of length-limited canonical
 * codes from symbol counts. A leaf has no children (pool indexes -1) and holds its symbol in
 * value; an inner node holds -1 and the pool indexes of its two children.
 */
public class HuffmanTreeBuilder extends ValueBase<HuffmanTreeBuilder> {
    private static final int MAX_ALLOWED_CODE_LENGTH = 15;

    private static final int[] REVERSED_NIBBLES = {
        0x0, 0x8, 0x4, 0xc, 0x2, 0xa, 0x6, 0xe, 0x1, 0x9, 0x5, 0xd, 0x3, 0xb, 0x7, 0xf
    };

    /**
     * Larger counts first; equal counts by ascending symbol.
     */
    private static final Comparator<HuffmanTreeBuilder> BY_COUNT = new Comparator<HuffmanTreeBuilder>() {
        @Override
        public int compare(HuffmanTreeBuilder t1, HuffmanTreeBuilder t2) {
            if (t1.totalCount > t2.totalCount) {
                return -1;
            } else if (t1.totalCount < t2.totalCount) {
                return 1;
            }
            return Integer.compare(t1.value, t2.value);
        }
    };

    long totalCount;
    int value;
    int poolIndexLeft;
    int poolIndexRight;

    /**
     * Builds the code lengths (at most depthLimit bits) and the codes of every symbol of code
     * from the counts in histogram. The counts are first smoothed in place where that makes the
     * lengths cheaper to run-length code. bufRle (one flag per symbol) and trees (three nodes
     * per symbol) are scratch space.
     */
    public static void build(long[] histogram, int depthLimit, byte[] bufRle, HuffmanTreeBuilder[] trees, BitWriter code) {
        final int numSymbols = code.size();
        Arrays.fill(bufRle, 0, numSymbols, (byte) 0);
        optimizeForRle(numSymbols, bufRle, histogram);
        generateOptimalTree(histogram, numSymbols, trees, depthLimit, code.lengths());
        convertBitDepthsToSymbols(code);
    }

    private static boolean shouldCollapse(long a, long b) {
        return Math.abs(a - b) < 4;
    }

    /**
     * Marks the runs that run-length codes already cover, then replaces nearly equal neighbouring
     * counts by their average so that their code lengths come out equal.
     */
    private static void optimizeForRle(int length, byte[] goodForRle, long[] counts) {
        for (; length >= 0; --length) {
            if (length == 0) {
                // all zeros
                return;
            }
            if (counts[length - 1] != 0) {
                break;
            }
        }
        {
            long symbol = counts[0];
            int stride = 0;
            for (int i = 0; i < length + 1; ++i) {
                if (i == length || counts[i] != symbol) {
                    if ((symbol == 0 && stride >= 5) || (symbol != 0 && stride >= 7)) {
                        for (int k = 0; k < stride; ++k) {
                            goodForRle[i - k - 1] = 1;
                        }
                    }
                    stride = 1;
                    if (i != length) {
                        symbol = counts[i];
                    }
                } else {
                    ++stride;
                }
            }
        }
        {
            long stride = 0;
            long limit = counts[0];
            long sum = 0;
            for (int i = 0; i < length + 1; ++i) {
                if (i == length || goodForRle[i] != 0 || (i != 0 && goodForRle[i - 1] != 0)
                        || !shouldCollapse(counts[i], limit)) {
                    if (stride >= 4 || (stride >= 3 && sum == 0)) {
                        // The stride ends here: give all its entries the average count, but never
                        // turn a run of zeros into ones.
                        long count = (sum + stride / 2) / stride;
                        if (count < 1) {
                            count = 1;
                        }
                        if (sum == 0) {
                            count = 0;
                        }
                        for (int k = 0; k < stride; ++k) {
                            counts[i - k - 1] = count;
                        }
                    }
                    stride = 0;
                    sum = 0;
                    if (i < length - 3) {
                        limit = (counts[i] + counts[i + 1] + counts[i + 2] + counts[i + 3] + 2) / 4;
                    } else if (i < length) {
                        limit = counts[i];
                    } else {
                        limit = 0;
                    }
                }
                ++stride;
                if (i != length) {
                    sum += counts[i];
                    if (stride >= 4) {
                        limit = (sum + stride / 2) / stride;
                    }
                }
            }
        }
    }

    private static void setBitDepths(HuffmanTreeBuilder tree, HuffmanTreeBuilder[] pool, int poolStart, byte[] bitDepths, int level) {
        if (tree.poolIndexLeft >= 0) {
            setBitDepths(pool[poolStart + tree.poolIndexLeft], pool, poolStart, bitDepths, level + 1);
            setBitDepths(pool[poolStart + tree.poolIndexRight], pool, poolStart, bitDepths, level + 1);
        } else {
            bitDepths[tree.value] = (byte) level;
        }
    }

    /**
     * Huffman's construction over the used symbols; while the deepest code is longer than
     * depthLimit, it is rebuilt with every count raised to at least 1, 2, 4, ...
     */
    private static void generateOptimalTree(long[] histogram, int histogramSize, HuffmanTreeBuilder[] tree, int depthLimit, byte[] bitDepths) {
        int treeSizeOrig = 0;
        for (int i = 0; i < histogramSize; ++i) {
            if (histogram[i] != 0) {
                ++treeSizeOrig;
            }
        }
        if (treeSizeOrig == 0) {
            return;
        }
        // The pool of merged nodes follows the leaves in the same scratch array.
        final int poolStart = treeSizeOrig;
        for (int i = 0; i < 3 * treeSizeOrig && i < tree.length; i++) {
            if (tree[i] == null) {
                tree[i] = new HuffmanTreeBuilder();
            }
        }
        for (long countMin = 1; ; countMin *= 2) {
            int treeSize = treeSizeOrig;
            int idx = 0;
            for (int j = 0; j < histogramSize; ++j) {
                if (histogram[j] != 0) {
                    final long count = histogram[j] < countMin ? countMin : histogram[j];
                    tree[idx].totalCount = count;
                    tree[idx].value = j;
                    tree[idx].poolIndexLeft = -1;
                    tree[idx].poolIndexRight = -1;
                    ++idx;
                }
            }
            Arrays.sort(tree, 0, treeSize, BY_COUNT);
            if (treeSize > 1) {
                int poolSize = 0;
                while (treeSize > 1) {
                    tree[treeSize - 1].copyTo(tree[poolStart + poolSize++]);
                    tree[treeSize - 2].copyTo(tree[poolStart + poolSize++]);
                    final long count = tree[poolStart + poolSize - 1].totalCount + tree[poolStart + poolSize - 2].totalCount;
                    treeSize -= 2;
                    int k;
                    for (k = 0; k < treeSize; ++k) {
                        if (tree[k].totalCount <= count) {
                            break;
                        }
                    }
                    for (int m = treeSize; m > k; --m) {
                        tree[m - 1].copyTo(tree[m]);
                    }
                    tree[k].totalCount = count;
                    tree[k].value = -1;
                    tree[k].poolIndexLeft = poolSize - 1;
                    tree[k].poolIndexRight = poolSize - 2;
                    treeSize = treeSize + 1;
                }
                setBitDepths(tree[0], tree, poolStart, bitDepths, 0);
            } else if (treeSize == 1) {
                bitDepths[tree[0].value] = 1;
            }
            int maxDepth = bitDepths[0];
            for (int j = 1; j < histogramSize; ++j) {
                if (maxDepth < bitDepths[j]) {
                    maxDepth = bitDepths[j];
                }
            }
            if (maxDepth <= depthLimit) {
                break;
            }
        }
    }

    private static int reverseBits(int numBits, int bits) {
        int result = 0;
        int i = 0;
        while (i < numBits) {
            i += 4;
            result |= REVERSED_NIBBLES[bits & 0xf] << (MAX_ALLOWED_CODE_LENGTH + 1 - i);
            bits >>>= 4;
        }
        result >>>= (MAX_ALLOWED_CODE_LENGTH + 1 - numBits);
        return result;
    }

    /**
     * Canonical codes from the lengths, bit-reversed because the stream is written least
     * significant bit first. A length of 0 means the symbol is unused.
     */
    private static void convertBitDepthsToSymbols(BitWriter tree) {
        final int len = tree.size();
        final byte[] lengths = tree.lengths();
        final short[] codes = tree.codes();
        int[] nextCode = new int[MAX_ALLOWED_CODE_LENGTH + 1];
        int[] depthCount = new int[MAX_ALLOWED_CODE_LENGTH + 1];
        for (int i = 0; i < len; ++i) {
            ++depthCount[lengths[i] & 0xFF];
        }
        depthCount[0] = 0;
        nextCode[0] = 0;
        int code = 0;
        for (int i = 1; i <= MAX_ALLOWED_CODE_LENGTH; ++i) {
            code = (code + depthCount[i - 1]) << 1;
            nextCode[i] = code;
        }
        for (int i = 0; i < len; ++i) {
            final int codeLength = lengths[i] & 0xFF;
            codes[i] = (short) reverseBits(codeLength, nextCode[codeLength]++);
        }
    }

    @Override
    public void accept(Object o) {
        this.copyTo((HuffmanTreeBuilder) o);
    }

    @Override
    public boolean equals(Object o) {
        if (ObjectChecks.isSame(null, o)) return false;
        if (ObjectChecks.isSame(this, o)) return true;
        if (!(o instanceof HuffmanTreeBuilder)) return false;
        HuffmanTreeBuilder other = (HuffmanTreeBuilder) o;
        return other.totalCount == this.totalCount && other.value == this.value
                && other.poolIndexLeft == this.poolIndexLeft && other.poolIndexRight == this.poolIndexRight;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Returns a new instance, never this.
     */
    @Override
    public Object get() {
        HuffmanTreeBuilder copy = new HuffmanTreeBuilder();
        this.copyTo(copy);
        return copy;
    }

    public void copyTo(HuffmanTreeBuilder other) {
        other.totalCount = this.totalCount;
        other.value = this.value;
        other.poolIndexLeft = this.poolIndexLeft;
        other.poolIndexRight = this.poolIndexRight;
    }
}
