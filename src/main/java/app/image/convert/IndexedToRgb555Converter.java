package app.image.convert;

import app.dex.util.access.TypeUtil;

/**
 * Converts indexed-color images to 15-bit format (5 bits per component, little-endian).
 * Each palette entry is converted to a 16-bit value with the format:
 * - Bits 0-4: from bits 0-7 of the palette entry
 * - Bits 5-9: from bits 8-15 of the palette entry
 * - Bits 10-14: from bits 16-23 of the palette entry
 * - Bit 15: Unused
 */
class IndexedToRgb555Converter extends BaseLookupTable {

    @Override
    protected final byte[][] buildPalette(int[] paletteData) {
        byte[][] lookupTable = new byte[256][];
        // Each table row holds every index of one source byte. For example, 4-bit indices to
        // 16-bit output give 2 * 2 = 4 bytes.
        int bytesPerEntry = bytesPerIndex * indicesPerByte;

        for (int i = 0; i < lookupTable.length; i++) {
            lookupTable[i] = new byte[bytesPerEntry];

            int offset = 0;
            int tmp;

            for (int j = 0; j < indicesPerByte; j++) {
                // The highest bits come first. At 4 bits, j=0 shifts by 4 and j=1 by 0.
                tmp = 8 - (srcBitsPerSample * (j + 1));
                tmp = (i >> tmp) & indexMask;

                // The palette must have an entry for every value up to indexMask.
                int rgb = paletteData[tmp];

                // Convert 8-bit components to 5 bits each
                int r = (TypeUtil.roundToNearest((0xFF & rgb) / 8.225806451612904) & 0x1F) |
                        ((TypeUtil.roundToNearest((0xFF & (rgb >> 8)) / 8.225806451612904) & 0x1F) << 5) |
                        ((TypeUtil.roundToNearest((0xFF & (rgb >> 16)) / 8.225806451612904) & 0x1F) << 10);

                // Store as little-endian
                lookupTable[i][offset++] = (byte) r;
                lookupTable[i][offset++] = (byte) ((r >> 8) & 0xFF);
            }
        }
        return lookupTable;
    }
}
