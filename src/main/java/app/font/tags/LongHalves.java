package app.font.tags;

public final class LongHalves {
    private int high;

    private int low;

    // Splits the value into the bits above the lowest 16 and the lowest 16 bits
    public LongHalves(long value) {
        // Arithmetic shift keeps the sign; 0x12345 gives high 1, low 0x2345.
        this.high = (int) (value >> 16);
        this.low = (int) (value & 0xFFFFL);
    }

    public final int getHigh() {
        return this.high;
    }

    public final int getLow() {
        return this.low;
    }

}
