package app.compress.match;

/**
 * The histograms of the image tiles and their clustering: tiles whose symbol statistics are alike
 * are merged so that they share one group of Huffman codes.
 */
final class HistogramImage {
    private final Histogram[] histograms;
    private int size;

    HistogramImage(int size, int cacheBits) {
        this.histograms = new Histogram[size];
        for (int i = 0; i < size; i++) {
            histograms[i] = new Histogram(cacheBits);
        }
        this.size = size;
    }

    /**
     * The histograms; the first size() of them are in use.
     */
    final Histogram[] bins() {
        return histograms;
    }

    /**
     * The histograms, as bins().
     */
    final Histogram[] getHistograms() {
        return histograms;
    }

    final int size() {
        return size;
    }

    /**
     * Computes the costs of the source histograms and copies them into this image, index for
     * index.
     */
    final void setFrom(HistogramImage source) {
        for (int i = 0; i < source.size; i++) {
            source.histograms[i].updateCost();
            histograms[i].copyFrom(source.histograms[i]);
        }
        size = source.size;
    }

    /**
     * Sorts the histograms into entropy bins. Each bin is a row of binMap: its first entry counts
     * the histograms in it and the indices follow. Bins split the range of the green cost into
     * four; without low effort the red and blue costs split each of those again, for 64 bins.
     */
    final void fillCompressed(short[] binMap, boolean lowEffort) {
        int depth = size + 1;
        BoundingBox range = new BoundingBox();
        for (int i = 0; i < size; i++) {
            range.update(histograms[i]);
        }
        for (int i = 0; i < size; i++) {
            Histogram h = histograms[i];
            int bin = binFor(range.getMinX(), range.getMaxX(), h.getX());
            if (!lowEffort) {
                bin = bin * 4 + binFor(range.getMinY(), range.getMaxY(), h.getY());
                bin = bin * 4 + binFor(range.getMinZ(), range.getMaxZ(), h.getZ());
            }
            int offset = bin * depth;
            int count = binMap[offset] + 1;
            binMap[offset] = (short) count;
            binMap[offset + count] = (short) i;
        }
    }

    private static int binFor(double min, double max, double value) {
        double range = max - min;
        if (range > 0.0) {
            return (int) ((4 - 1e-6) * (value - min) / range);
        }
        return 0;
    }

    /**
     * Merges the histograms of each entropy bin into the bin's first one. With low effort every
     * member is merged; otherwise a member is merged only when that saves more than its cost times
     * the factor, and a bin is given up after 32 failed tries. Merged-away histograms are then
     * dropped. Returns the spare histogram left over from the swaps.
     */
    final Histogram refine(Histogram combo, short[] binMap, int depth, int binCount, double costFactor, boolean lowEffort) {
        Histogram current = combo;
        boolean[] merged = new boolean[size];
        for (int bin = 0; bin < binCount; bin++) {
            int offset = bin * depth;
            int count = binMap[offset];
            if (count == 0) {
                continue;
            }
            int first = binMap[offset + 1];
            int failures = 0;
            for (int n = 2; n <= count; n++) {
                int other = binMap[offset + n];
                if (lowEffort) {
                    histograms[first].setSum(histograms[first], histograms[other]);
                    merged[other] = true;
                } else {
                    double otherCost = histograms[other].cost();
                    if (otherCost > 0.0) {
                        double limit = -otherCost * costFactor;
                        double diff = current.distance(histograms[first], histograms[other], limit);
                        if (diff < limit) {
                            Histogram sum = current;
                            current = histograms[first];
                            histograms[first] = sum;
                            merged[other] = true;
                        } else if (++failures >= 32) {
                            break;
                        }
                    }
                }
            }
            if (lowEffort) {
                histograms[first].updateCost();
            }
        }
        // The merged-away histograms leave; the others move to the front in their order.
        int kept = 0;
        for (int i = 0; i < size; i++) {
            if (!merged[i]) {
                swap(kept, i);
                kept++;
            }
        }
        size = kept;
        return current;
    }

    private void swap(int i, int j) {
        Histogram t = histograms[i];
        histograms[i] = histograms[j];
        histograms[j] = t;
    }

    /**
     * Merges random pairs of histograms, keeping in each round the merge that saves most, until
     * the count is down to the minimum or rounds stop succeeding. Returns a spare histogram.
     */
    final Histogram optimize(Histogram scratch, Histogram best, int quality, int minClusterSize) {
        int[] seed = {0};
        int triesWithNoSuccess = 0;
        int iterMult = quality < 25 ? 2 : 2 + (quality - 25) / 8;
        int outerIters = size * iterMult;
        int numPairs = size / 2;
        int numTriesNoSuccess = outerIters / 2;
        Histogram spare = scratch;
        Histogram combo = best;
        for (int iter = 0; iter < outerIters && size >= minClusterSize + 1; iter++) {
            double bestDiff = 0.0;
            int bestFirst = -1;
            int bestSecond = 1;
            int numTries = numPairs < size ? numPairs : size;
            seed[0] += iter;
            for (int j = 0; j < numTries; j++) {
                int first = Integer.remainderUnsigned(nextRandom(seed), size);
                int step = (j & 7) + 1;
                int diff = step < 3 ? step : Integer.remainderUnsigned(nextRandom(seed), size - 1);
                int second = (first + diff + 1) % size;
                if (first == second) {
                    continue;
                }
                double cost = spare.distance(histograms[first], histograms[second], bestDiff);
                if (cost < bestDiff) {
                    Histogram t = spare;
                    spare = combo;
                    combo = t;
                    bestDiff = cost;
                    bestFirst = first;
                    bestSecond = second;
                }
            }
            if (bestFirst >= 0) {
                Histogram merged = combo;
                combo = histograms[bestFirst];
                histograms[bestFirst] = merged;
                size--;
                if (bestSecond != size) {
                    swap(size, bestSecond);
                }
                triesWithNoSuccess = 0;
            }
            if (++triesWithNoSuccess >= numTriesNoSuccess) {
                break;
            }
        }
        return spare;
    }

    // Park-Miller step on an unsigned 32-bit seed; zero is never returned.
    private static int nextRandom(int[] seed) {
        seed[0] *= 16807;
        if (seed[0] == 0) {
            seed[0] = 1;
        }
        return seed[0];
    }

    /**
     * Merges histograms greedily: the pair whose merge saves most is merged first, and pairs are
     * re-evaluated against the merged result until no merge saves bits.
     */
    final void apply(Histogram scratch) {
        int count = size;
        int[] clusters = new int[count];
        java.util.ArrayList<BlockCipherCore> queue = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            clusters[i] = i;
            for (int j = i + 1; j < count; j++) {
                offer(queue, new BlockCipherCore(histograms, i, j, scratch));
            }
        }
        while (!queue.isEmpty()) {
            BlockCipherCore head = queue.get(0);
            for (BlockCipherCore pair : queue) {
                if (pair.getCost() < head.getCost()) {
                    head = pair;
                }
            }
            int first = head.getFirst();
            int second = head.getSecond();
            histograms[first].setSum(histograms[first], histograms[second]);
            histograms[first].updateCost();
            for (int i = 0; i + 1 < count; i++) {
                if (clusters[i] >= second) {
                    clusters[i] = clusters[i + 1];
                }
            }
            count--;
            for (int i = queue.size() - 1; i >= 0; i--) {
                BlockCipherCore pair = queue.get(i);
                if (pair.getFirst() == first || pair.getSecond() == first
                        || pair.getFirst() == second || pair.getSecond() == second) {
                    queue.remove(i);
                }
            }
            for (int i = 0; i < count; i++) {
                if (clusters[i] != first) {
                    offer(queue, new BlockCipherCore(histograms, first, clusters[i], scratch));
                }
            }
        }
        for (int i = 0; i < count; i++) {
            if (i != clusters[i]) {
                swap(i, clusters[i]);
            }
        }
        size = count;
    }

    // Only pairs whose merge saves bits are queued.
    private static void offer(java.util.ArrayList<BlockCipherCore> queue, BlockCipherCore pair) {
        if (pair.getCost() < 0.0) {
            queue.add(pair);
        }
    }

    /**
     * Gives each original tile histogram the index of the clustered histogram it joins most
     * cheaply, then rebuilds the clustered histograms from the tiles assigned to them.
     */
    final void assign(HistogramImage original, short[] symbols) {
        int count = original.size;
        if (size > 1) {
            Histogram sum = new Histogram(histograms[0].getSymbolCount());
            for (int i = 0; i < count; i++) {
                int bestOut = 0;
                double bestBits = Double.MAX_VALUE;
                for (int k = 0; k < size; k++) {
                    sum.setSum(histograms[k], original.histograms[i]);
                    sum.updateCost();
                    double bits = sum.cost() - histograms[k].cost();
                    if (k == 0 || bits < bestBits) {
                        bestBits = bits;
                        bestOut = k;
                    }
                }
                symbols[i] = (short) bestOut;
            }
        } else {
            for (int i = 0; i < count; i++) {
                symbols[i] = 0;
            }
        }
        for (int i = 0; i < size; i++) {
            histograms[i].clear();
        }
        for (int i = 0; i < count; i++) {
            Histogram out = histograms[symbols[i]];
            out.setSum(out, original.histograms[i]);
        }
    }
}
