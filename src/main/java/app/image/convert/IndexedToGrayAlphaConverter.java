package app.image.convert;

/**
 * Expands packed palette indices to gray and alpha byte pairs through a table with one row per
 * possible source byte.
 */
class IndexedToGrayAlphaConverter extends BaseLookupTable {

    @Override
    protected final byte[][] buildPalette(int[] colors) {
        byte[][] palette = new byte[256][];
        int entrySize = bytesPerIndex * indicesPerByte;

        for (int index = 0; index < 256; index++) {
            palette[index] = new byte[entrySize];

            int offset = 0;
            for (int field = 0; field < indicesPerByte; field++) {
                int colorIndex = index >> (8 - srcBitsPerSample * (field + 1)) & indexMask;
                int argb = colors[colorIndex];
                int r = (argb >> 16) & 0xFF;
                int g = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;

                // Rec. 709 luma, as the RGB to gray-alpha converter weighs the channels.
                palette[index][offset] = (byte) ((2126 * r + 7152 * g + 722 * b) / 10000);
                palette[index][offset + 1] = (byte) (argb >>> 24);
                offset += 2;
            }
        }

        return palette;
    }
}
