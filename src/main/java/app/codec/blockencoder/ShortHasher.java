/*
 * Folds an array of shorts into a 64-bit FNV-1a style hash, XORing in each short's low byte then
 * high byte and multiplying by the prime after each; an empty array returns the starting constant.
 */
package app.codec.blockencoder;

final public class ShortHasher {

    /**
     * The scan decoder's name for hashShorts.
     */
    public static long hash(short[] shorts) {
        return hashShorts(shorts);
    }

    public static long hashShorts(short[] shorts) {
        long value = -2078137563L;

        for (int i = 0; i < shorts.length; i++) {
            value ^= shorts[i] & 0xFFL;
            value *= FNV_prime;
            value ^= (shorts[i] >> 8) & 0xFF;
            value *= FNV_prime;
        }
        return value;
    }

    private static final long FNV_prime = 1099511628211L;
}
