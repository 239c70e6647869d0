package app.compress.match;

/**
 * Near-lossless preprocessing of the lossless encoder: pixels that differ from a 4-connected
 * neighbour by the limit or more are rounded to a coarser grid, which leaves smooth areas exact
 * and makes noisy areas cheaper to code.
 */
final class FontCreationException {
    private static final int MIN_DIM_FOR_NEAR_LOSSLESS = 64;

    private FontCreationException() {
    }

    /**
     * Adjusts the ARGB pixels in place. Level 100 changes nothing; each 20 below it allows one
     * more bit of error, up to 5 bits. Images smaller than 64 in both directions, or under 3 rows,
     * are left as they are. Passes run from the coarsest limit down to 1 bit.
     */
    static void reportStats(int width, int height, int level, int[] argb) {
        int limitBits = 5 - level / 20;
        if (limitBits <= 0) {
            return;
        }
        if ((width < MIN_DIM_FOR_NEAR_LOSSLESS && height < MIN_DIM_FOR_NEAR_LOSSLESS) || height < 3) {
            return;
        }
        int[] buffer = new int[width * 3];
        for (int bits = limitBits; bits != 0; bits--) {
            nearLossless(width, height, argb, bits, buffer);
        }
    }

    // One pass in place. The buffer keeps the original previous, current and next rows, so each
    // test reads unmodified neighbours. The first and last rows and columns stay unchanged.
    private static void nearLossless(int width, int height, int[] argb, int bits, int[] buffer) {
        int limit = 1 << bits;
        int prev = 0;
        int curr = width;
        int next = width * 2;
        System.arraycopy(argb, 0, buffer, curr, width);
        System.arraycopy(argb, width, buffer, next, width);
        for (int y = 0; y < height; y++) {
            int row = y * width;
            if (y > 0 && y < height - 1) {
                System.arraycopy(argb, row + width, buffer, next, width);
                for (int x = 1; x < width - 1; x++) {
                    int pixel = buffer[curr + x];
                    boolean smooth = isNear(pixel, buffer[curr + x - 1], limit)
                            && isNear(pixel, buffer[curr + x + 1], limit)
                            && isNear(pixel, buffer[prev + x], limit)
                            && isNear(pixel, buffer[next + x], limit);
                    argb[row + x] = smooth ? pixel : closestDiscretizedArgb(pixel, bits);
                }
            }
            int t = prev;
            prev = curr;
            curr = next;
            next = t;
        }
    }

    private static boolean isNear(int a, int b, int limit) {
        for (int k = 0; k < 4; k++) {
            int delta = ((a >>> (k * 8)) & 0xff) - ((b >>> (k * 8)) & 0xff);
            if (delta >= limit || delta <= -limit) {
                return false;
            }
        }
        return true;
    }

    private static int closestDiscretizedArgb(int a, int bits) {
        return (closestDiscretized(a >>> 24, bits) << 24)
                | (closestDiscretized((a >>> 16) & 0xff, bits) << 16)
                | (closestDiscretized((a >>> 8) & 0xff, bits) << 8)
                | closestDiscretized(a & 0xff, bits);
    }

    // Rounds to the nearer multiple of 1 << bits, ties to the even multiple, capped at 255.
    private static int closestDiscretized(int value, int bits) {
        int mask = (1 << bits) - 1;
        int biased = value + (mask >> 1) + ((value >>> bits) & 1);
        if (biased > 0xff) {
            return 0xff;
        }
        return biased & ~mask;
    }
}
