package app.geometry.core;

/**
 * A closed interval of doubles, used to clamp channel values and to map them linearly from one
 * interval onto another.
 */
public class Range {
    private final double min;
    private final double max;

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * The byte range 0 to 255.
     */
    public static Range byteRange() {
        return new Range(0, 255);
    }

    /**
     * The unit range 0 to 1.
     */
    public static Range unitRange() {
        return new Range(0, 1);
    }

    public final double clamp(double value) {
        return Math.max(this.min, Math.min(this.max, value));
    }

    /**
     * Maps value linearly from the source range onto the target range, so 255 in 0..255 gives 1 in
     * 0..1.
     */
    public static double remap(double value, Range source, Range target) {
        return target.min + (value - source.min) * (target.max - target.min) / (source.max - source.min);
    }
}
