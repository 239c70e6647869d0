package codec.vp8.tokens;

import app.exceptions.ManagedException;
import app.image.frame.BitTables;

/**
 * LaggedFibonacci random number generator.
 */
public class LaggedFibonacciRandom {

    /**
     * Each instance copies the seed table, so generators never share state. The two indices stay
     * 31 apart and wrap at 55.
     */
    private final int[] state = BitTables.seedTable.clone();
    private int indexA = 0;
    private int indexB = 31;
    private final int multiplier;


    /**
     * Creates a new internal random number generator object with the given
     * noise strength.
     *
     * @param noise_strength the given noise strength
     */
    public LaggedFibonacciRandom(float noise_strength) {
        // multiplier is clamped to 0..256. For example, strength 0.5 gives 128.
        multiplier = (noise_strength < 0.0f)
                ? 0
                : (noise_strength > 1.0f)
                ? 1 << 8
                : (int) ( (1 << 8) * noise_strength);
    }


    /**
     * Returns a random value of the given number of bits, scaled by the noise
     * strength and centred around {@code 1 << (numBits - 1)}.
     */
    public int nextBits(int numBits) {
        // numBits may be at most 23, so that scaling by up to 256 still fits in an int.
        if (numBits + 8 > 31) {
            throw new ManagedException("RandomBits numBits error!");
        }

        state[indexA] -= state[indexB];
        // Subtracting MIN_VALUE wraps a negative difference back into 0..2^31-1.
        if (state[indexA] < 0) state[indexA] -= Integer.MIN_VALUE;
        int value = state[indexA];

        if (++indexA == 55) indexA = 0;
        if (++indexB == 55) indexB = 0;

        // The shift puts the 31-bit value in the top bits; the arithmetic shift then yields a
        // signed numBits value. For example, 8 bits at full strength gives -128..127, which after
        // the offset becomes 0..255.
        int sign_bit = (int)((value & 0xFFFFFFFFL) << 1);
        int signed = ((sign_bit >> (32 - numBits)) * multiplier) >> 8;
        int residual = 1 << (numBits - 1);
        return signed + residual;
    }

}
