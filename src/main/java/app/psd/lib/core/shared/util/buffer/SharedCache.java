package app.psd.lib.core.shared.util.buffer;

import app.array.SubtractiveRandom;

/**
 * The random source shared by the layer resources, seeded once when first used.
 */
public final class SharedCache {

    private static final SubtractiveRandom SHARED = new SubtractiveRandom();

    private SharedCache() {
    }

    public static SubtractiveRandom getSharedCache() {
        return SHARED;
    }
}
