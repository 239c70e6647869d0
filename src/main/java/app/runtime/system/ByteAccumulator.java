package app.runtime.system;

import java.util.Arrays;

/**
 * Bytes held for a purchase item's details.
 */
public class ByteAccumulator {
    private byte[] data = new byte[0];

    /**
     * Replaces this accumulator's bytes with a copy of source's.
     */
    public void copyInto(ByteAccumulator source) {
        this.data = Arrays.copyOf(source.data, source.data.length);
    }
}
