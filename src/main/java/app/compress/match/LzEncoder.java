package app.compress.match;

/**
 * Backward references of a lossless image: a chain of fixed-size blocks of commands, walked from
 * the root through each block's parent link (see MatchIterator).
 */
public class LzEncoder {
    private static final int MIN_BLOCK_SIZE = 256;
    private static final int MAX_LENGTH = 4096;
    private static final int WINDOW_SIZE = (1 << 20) - 120;
    // Codes 1 to 120 are the short two-dimensional distances; any distance d may also be sent as
    // d + 120.
    private static final int NUM_DISTANCE_CODES = 120;

    private final int blockSize;
    private IpAddress root;
    private IpAddress tail;

    LzEncoder(int blockSize) {
        this.blockSize = blockSize < MIN_BLOCK_SIZE ? MIN_BLOCK_SIZE : blockSize;
    }

    /**
     * The number of commands one block holds.
     */
    final int size() {
        return blockSize;
    }

    final IpAddress getRoot() {
        return root;
    }

    private void add(LzCommand command) {
        if (tail == null || tail.getIndex() == blockSize) {
            IpAddress block = new IpAddress(blockSize);
            if (tail == null) {
                root = block;
            } else {
                tail.setParent(block);
            }
            tail = block;
        }
        tail.getItems()[tail.getIndex()] = command;
        tail.setIndex(tail.getIndex() + 1);
    }

    private void clear() {
        root = null;
        tail = null;
    }

    /**
     * Appends every command of other, in order.
     */
    final void mergeFrom(LzEncoder other) {
        MatchIterator iterator = new MatchIterator(other);
        while (iterator.hasNode()) {
            add(iterator.getCurrent());
            iterator.advance();
        }
    }

    private static int cacheKey(int argb, int cacheBits) {
        return (int) (((argb * 0x1e35a7bdL) & 0xffffffffL) >>> (32 - cacheBits));
    }

    /**
     * Window of the match search: the whole range at high quality, fewer rows below it.
     */
    private static int windowSize(int quality, int xSize) {
        long window = quality > 75 ? WINDOW_SIZE
                : quality > 50 ? (long) xSize << 8
                : quality > 25 ? (long) xSize << 6
                : (long) xSize << 4;
        return (int) Math.min(window, WINDOW_SIZE);
    }

    /**
     * Builds the backward references of the xSize by ySize pixels into refsArray[0] and returns
     * it. Each position takes the longest match the hash chain finds (at least two pixels), else a
     * colour-cache index when cacheBits[0] is above zero and the cache holds the pixel, else the
     * literal pixel. Copy distances are sent as distance + 120. cacheBits keeps its value.
     */
    static LzEncoder create(int xSize, int ySize, int[] argb, int quality, boolean lowEffort,
            int[] cacheBits, MatchFinder hashChain, LzEncoder[] refsArray) {
        int size = xSize * ySize;
        int bits = cacheBits[0];
        int[] cache = bits > 0 ? new int[1 << bits] : null;
        LzEncoder refs = refsArray[0];
        refs.clear();
        hashChain.reset();
        int window = windowSize(quality, xSize);
        int iterMax = 8 + (quality * quality) / 128;
        int[] distance = {0};
        int[] length = {0};
        int i = 0;
        while (i < size) {
            int maxLength = Math.min(size - i, MAX_LENGTH);
            boolean found = i < size - 1 && maxLength >= 2
                    && hashChain.longestMatch(i, argb, maxLength, window, iterMax, distance, length);
            if (found) {
                refs.add(new LzCommand(LzCommand.MODE_COPY, length[0], distance[0] + NUM_DISTANCE_CODES));
                for (int k = 0; k < length[0]; k++) {
                    if (cache != null) {
                        cache[cacheKey(argb[i + k], bits)] = argb[i + k];
                    }
                    if (i + k < size - 1) {
                        hashChain.insert(argb, i + k);
                    }
                }
                i += length[0];
            } else {
                int pixel = argb[i];
                if (cache != null && cache[cacheKey(pixel, bits)] == pixel) {
                    refs.add(new LzCommand(LzCommand.MODE_CACHE, 1, cacheKey(pixel, bits)));
                } else {
                    refs.add(new LzCommand(LzCommand.MODE_ARGB, 1, pixel));
                    if (cache != null) {
                        cache[cacheKey(pixel, bits)] = pixel;
                    }
                }
                if (i < size - 1) {
                    hashChain.insert(argb, i);
                }
                i++;
            }
        }
        return refs;
    }
}
