package lib.common.internal.core;

/**
 * The coding settings of a frame, one probe per segment, in segment order. HuffmanEncoder reads
 * the probe of segment e as getProbes()[e].
 */
public class ProbeSet {
    private final Probe[] probes;

    public ProbeSet(Probe[] probes) {
        this.probes = probes;
    }

    /** Gets the probes, one per segment. */
    public Probe[] getProbes() {
        return this.probes;
    }

    /**
     * The settings of one segment: its level count (1 keeps the integer indices as they are,
     * any other count quantizes the weights) and the coding style flags its passes carry.
     */
    public static class Probe {
        private final long levelCount;
        private final long base;

        public Probe(long levelCount, long base) {
            this.levelCount = levelCount;
            this.base = base;
        }

        /** Gets the level count, an unsigned 32-bit value. */
        public long getLevelCount() {
            return this.levelCount;
        }

        /** Gets the coding style flags. */
        public long getBase() {
            return this.base;
        }
    }
}
