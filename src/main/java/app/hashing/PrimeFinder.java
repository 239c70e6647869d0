package app.hashing;

import app.system.env.HashHelpers;

/**
 * Prime table sizes for hash tables.
 */
public final class PrimeFinder {

    private PrimeFinder() {
    }

    /**
     * The smallest prime at least min.
     */
    public static int nextPrime(int min) {
        return HashHelpers.getCapacity(min);
    }
}
