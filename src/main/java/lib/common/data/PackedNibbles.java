package lib.common.data;

/**
 * Stores a raw int together with its two low nibbles, all set together by setPacked.
 */
public final class PackedNibbles extends Base {
    private int type;
    private int packed;
    private int upperNibble;

    // keeps the raw value and splits it into its upper and lower nibble
    public final void setPacked(int value) {
        packed = value;
        // The mask keeps the result in 0..15 even for negative input. Example: 0xA7 gives 10 here
        // and 7 as type.
        upperNibble = (value >> 4) & 0x0F;
        type = value & 0x0F;
    }

    /**
     * Returns the full value passed to setPacked, not a nibble.
     */
    public final int getPacked() {
        return packed;
    }

    /**
     * Returns the upper nibble of the low byte.
     */
    public final int getUpperNibble() {
        return upperNibble;
    }

    public final int getType() {
        return type;
    }
}
