package app.image.convert;

/**
 * Maps RGB pixels to palette indices and packs several indices into each output byte.
 */
class BitPackingConverter extends AbstractPackedPaletteConverter {

    /**
     * This holds the partly filled output byte between pixels. It is reset to 0 after every flush,
     * and the line's last pixel always flushes.
     */
    private byte pendingByte;

    @Override
    protected final void convertLine(final byte[] src, final int srcPos, final int width, final int height, final byte[] dest, int destPos, final int destLineSize, final int startShift) {
        for (int i = 0; i < height; ++i) {
            int k = 0;
            int destIndex = i * destLineSize + destPos;
            int shift = startShift;
            int srcIndex = srcLineSize * i + srcPos;
            while (k < width) {
                // + binds tighter than &, so (b + 256) & 0xFF yields the unsigned value 0..255.
                final int red = 0xFF & src[srcIndex++] + 256;
                final int green = 0xFF & src[srcIndex++] + 256;
                final int mapColor = this.colorMapper.getPointCount(-16777216 | red << 16 | green << 8 | (0xFF & src[srcIndex++] + 256));
                // Indices larger than mask use the fallback index (paletteSize) so they cannot spill into
                // neighbouring bit fields.
                final int packed = (((((mapColor > this.mask) ? this.paletteSize : mapColor) & this.mask) << shift) & 0xFF) | ((0xFF & this.pendingByte + 256));
                this.pendingByte = (byte) packed;
                // With 2 bits per pixel the shifts run 6, 4, 2, 0. The next step reaches -2, which
                // flushes the byte. Each line starts at startShift, but later bytes restart at
                // bitShift.
                shift -= this.destBitsPerSample;
                // flush a full byte, or the partial byte at the end of the line
                if (shift < 0 || k + 1 == width) {
                    shift = this.bitShift;
                    dest[destIndex++] = (byte) packed;
                    this.pendingByte = 0;
                }
                ++k;
            }
        }
    }
}
