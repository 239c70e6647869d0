package app.compress.match;

import java.util.Arrays;

/**
 * Symbol counts of one group of the five lossless Huffman codes: green, length prefixes and cache
 * indices in the first, then red, blue, alpha and distance prefixes, with the entropy estimates
 * the clustering compares.
 */
final class Histogram {
    private static final int NUM_LITERAL_CODES = 256;
    private static final int NUM_LENGTH_CODES = 24;
    private static final int NUM_DISTANCE_CODES = 40;

    private int cacheBits;
    private long[] literal;
    private final long[] red = new long[NUM_LITERAL_CODES];
    private final long[] blue = new long[NUM_LITERAL_CODES];
    private final long[] alpha = new long[NUM_LITERAL_CODES];
    private final long[] distance = new long[NUM_DISTANCE_CODES];

    // Estimated bits of the whole group, and of its green, red and blue codes.
    private double bitCost;
    private double literalCost;
    private double redCost;
    private double blueCost;

    Histogram(int cacheBits) {
        this.cacheBits = cacheBits;
        this.literal = new long[toLength(cacheBits)];
    }

    /**
     * Size of the first alphabet: 256 green values, 24 length prefixes and the colour cache.
     */
    static int toLength(int cacheBits) {
        return NUM_LITERAL_CODES + NUM_LENGTH_CODES + (cacheBits > 0 ? 1 << cacheBits : 0);
    }

    /**
     * Size of the first alphabet, as toLength.
     */
    static int quantize(int cacheBits) {
        return toLength(cacheBits);
    }

    /**
     * Weight of one bit of histogram cost when entropy bins are merged; it falls for large images
     * and low qualities, so fewer merges are accepted there.
     */
    static double combineCostFactor(int histogramCount, int quality) {
        double factor = 0.16;
        if (quality < 90) {
            if (histogramCount > 256) {
                factor /= 2.0;
            }
            if (histogramCount > 512) {
                factor /= 2.0;
            }
            if (histogramCount > 1024) {
                factor /= 2.0;
            }
            if (quality <= 50) {
                factor /= 2.0;
            }
        }
        return factor;
    }

    final int getSymbolCount() {
        return cacheBits;
    }

    /**
     * The colour cache bits, as getSymbolCount.
     */
    final int rawValue() {
        return cacheBits;
    }

    final long[] getPosCounts() {
        return literal;
    }

    final long[] getRepDistCounts() {
        return red;
    }

    final long[] getMatchLengthCounts() {
        return blue;
    }

    final long[] getLiteralCounts() {
        return alpha;
    }

    final long[] getDistSlotCounts() {
        return distance;
    }

    // The five Huffman groups in stream order: green, red, blue, alpha, distance.

    final long[] channel0() {
        return literal;
    }

    final long[] channel1() {
        return red;
    }

    final long[] channel2() {
        return blue;
    }

    final long[] channel3() {
        return alpha;
    }

    final long[] channel4() {
        return distance;
    }

    final double getX() {
        return literalCost;
    }

    final double getY() {
        return redCost;
    }

    final double getZ() {
        return blueCost;
    }

    final double cost() {
        return bitCost;
    }

    /**
     * Counts the symbols of one command: the four bytes of a literal pixel, a cache index, or the
     * length and distance prefixes of a copy.
     */
    final void addCommand(LzCommand command) {
        if (command.isDistanceCode()) {
            blue[command.valueAt(0)]++;
            literal[command.valueAt(1)]++;
            red[command.valueAt(2)]++;
            alpha[command.valueAt(3)]++;
        } else if (command.isLiteral()) {
            literal[NUM_LITERAL_CODES + NUM_LENGTH_CODES + command.lengthSymbol()]++;
        } else {
            int[] slot = {0};
            int[] bitCount = {0};
            int[] bits = {0};
            LookupUtil.getSlotBitsAndExtra(command.length(), slot, bitCount, bits);
            literal[NUM_LITERAL_CODES + slot[0]]++;
            LookupUtil.getSlotBitsAndExtra(command.distance(), slot, bitCount, bits);
            distance[slot[0]]++;
        }
    }

    /**
     * Adds every command of the references to the counts.
     */
    final void accumulate(LzEncoder refs) {
        MatchIterator iterator = new MatchIterator(refs);
        while (iterator.hasNode()) {
            addCommand(iterator.getCurrent());
            iterator.advance();
        }
    }

    /**
     * Starts over with empty counts for the given cache bits, then counts the references.
     */
    final void collect(LzEncoder refs, int cacheBits) {
        if (this.cacheBits != cacheBits) {
            this.cacheBits = cacheBits;
            this.literal = new long[toLength(cacheBits)];
        }
        clear();
        accumulate(refs);
    }

    final void clear() {
        Arrays.fill(literal, 0L);
        Arrays.fill(red, 0L);
        Arrays.fill(blue, 0L);
        Arrays.fill(alpha, 0L);
        Arrays.fill(distance, 0L);
        bitCost = 0.0;
        literalCost = 0.0;
        redCost = 0.0;
        blueCost = 0.0;
    }

    /**
     * Makes this histogram a copy of the source, counts and costs.
     */
    final void copyFrom(Histogram source) {
        if (literal.length != source.literal.length) {
            literal = new long[source.literal.length];
        }
        cacheBits = source.cacheBits;
        System.arraycopy(source.literal, 0, literal, 0, literal.length);
        System.arraycopy(source.red, 0, red, 0, red.length);
        System.arraycopy(source.blue, 0, blue, 0, blue.length);
        System.arraycopy(source.alpha, 0, alpha, 0, alpha.length);
        System.arraycopy(source.distance, 0, distance, 0, distance.length);
        bitCost = source.bitCost;
        literalCost = source.literalCost;
        redCost = source.redCost;
        blueCost = source.blueCost;
    }

    /**
     * Makes this histogram the sum of the two (either may be this one).
     */
    final void setSum(Histogram a, Histogram b) {
        for (int i = 0; i < literal.length; i++) {
            literal[i] = a.literal[i] + b.literal[i];
        }
        for (int i = 0; i < NUM_LITERAL_CODES; i++) {
            red[i] = a.red[i] + b.red[i];
            blue[i] = a.blue[i] + b.blue[i];
            alpha[i] = a.alpha[i] + b.alpha[i];
        }
        for (int i = 0; i < NUM_DISTANCE_CODES; i++) {
            distance[i] = a.distance[i] + b.distance[i];
        }
    }

    /**
     * Recomputes the estimated bits of each code and of the whole group. Copies add the extra bits
     * of their length and distance prefixes.
     */
    final void updateCost() {
        int[] symbol = {0};
        double alphaCost = BitPackingWriter.histogramEntropy(alpha, NUM_LITERAL_CODES, symbol);
        double distanceCost = BitPackingWriter.histogramEntropy(distance, NUM_DISTANCE_CODES, symbol)
                + extraCost(distance, 0, NUM_DISTANCE_CODES);
        literalCost = BitPackingWriter.histogramEntropy(literal, literal.length, symbol)
                + extraCost(literal, NUM_LITERAL_CODES, NUM_LENGTH_CODES);
        redCost = BitPackingWriter.histogramEntropy(red, NUM_LITERAL_CODES, symbol);
        blueCost = BitPackingWriter.histogramEntropy(blue, NUM_LITERAL_CODES, symbol);
        bitCost = literalCost + redCost + blueCost + alphaCost + distanceCost;
    }

    /**
     * Extra bits of the prefix codes from offset: prefix code i + 2 carries (i >> 1) extra bits.
     */
    private static double extraCost(long[] population, int offset, int length) {
        double cost = 0.0;
        for (int i = 2; i < length - 2; i++) {
            cost += (i >> 1) * population[offset + i + 2];
        }
        return cost;
    }

    /**
     * Makes this histogram the sum of a and b and returns how many bits merging saves or costs:
     * the cost of the sum less the costs of a and b. The threshold is the saving the caller looks
     * for; the sum is always computed in full.
     */
    final double distance(Histogram a, Histogram b, double threshold) {
        setSum(a, b);
        updateCost();
        return bitCost - a.bitCost - b.bitCost;
    }
}
