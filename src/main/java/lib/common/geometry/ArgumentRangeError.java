package lib.common.geometry;

/**
 * Builds the standard palettes: gray ramps of 16 and 256 entries and the empty palette.
 */
public final class ArgumentRangeError {
    private ArgumentRangeError() {
    }

    /**
     * @return a 256-entry gray ramp, black first, for looking up 8-bit samples.
     */
    public static ShapePath createLookup() {
        return createGrayPalette(false);
    }

    /**
     * @return the palette used when the first sample is 8 bits wide: a 256-entry gray ramp.
     */
    public static ShapePath forEightBitSamples() {
        return createGrayPalette(false);
    }

    /**
     * @return the palette used for narrower samples: a 16-entry gray ramp.
     */
    public static ShapePath forOtherSamples() {
        return createGray4Palette(false);
    }

    /**
     * @param whiteIsZero true to start the ramp at white.
     * @return a 16-entry gray ramp.
     */
    public static ShapePath createGray4Palette(final boolean whiteIsZero) {
        return createGrayRamp(16, whiteIsZero);
    }

    /**
     * @param whiteIsZero true to start the ramp at white.
     * @return a 256-entry gray ramp.
     */
    public static ShapePath createGrayPalette(final boolean whiteIsZero) {
        return createGrayRamp(256, whiteIsZero);
    }

    /**
     * @return a palette with no entries.
     */
    public static ShapePath createEmpty() {
        return new IndexedPalette(new int[0]);
    }

    private static ShapePath createGrayRamp(final int count, final boolean whiteIsZero) {
        final int[] entries = new int[count];
        final int step = 255 / (count - 1);
        for (int i = 0; i < count; i++) {
            final int level = whiteIsZero ? 255 - i * step : i * step;
            entries[i] = 0xFF000000 | level << 16 | level << 8 | level;
        }
        return new IndexedPalette(entries);
    }
}
