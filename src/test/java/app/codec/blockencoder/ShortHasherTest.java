package app.codec.blockencoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ShortHasherTest {

    /** Each short is folded in as its low byte, then its high byte, FNV-1a style. */
    @Test
    public void hashesLowByteBeforeHighByte() {
        long prime = 1099511628211L;
        long expected = -2078137563L;
        expected = (expected ^ 0x34) * prime;
        expected = (expected ^ 0x12) * prime;
        assertEquals(expected, ShortHasher.hashShorts(new short[] {0x1234}));
        assertNotEquals(ShortHasher.hashShorts(new short[] {1, 2}), ShortHasher.hashShorts(new short[] {2, 1}));
    }

    /** Near-lossless 8-bit coding with threshold 5 has an odd range of 25, whose top wrapped error 12 is valid. */
    @Test
    public void nearLosslessKeepsTheTopWrappedError() {
        FrameInfo frame = new FrameInfo();
        frame.setBitsPerSample(8);
        frame.setAllowedLossyError(5);
        assertEquals(12, ParseOptimizer.createParams(frame).inverse(127));
    }
}
