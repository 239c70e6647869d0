package image.indexed;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;
import app.buffer.view.ColorUtils;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.Maths;

/**
 * Expands 1BPP pixels into one int color per pixel through a 256-by-8 lookup table built once per
 * instance.
 */
public class PixelUnpacker
{
    // Bit masks for extracting the value of the individual bits in the bitmask
    private static final byte[] BIT_MASKS = new byte[]{(byte)0x01, (byte)0x02, (byte)0x04, (byte)0x08, (byte)0x10, (byte)0x20, (byte)0x40, (byte)0x80};

    // Palette of colors used for expanding the bitmask. It acts as lookup table
    // for getting the palette colors selected by the 8 bits in the bitmask.
    private final int[][] expandTable;
    // BW palette indexed, 1BPP
    private final byte[] data;
    // Number of pixels (bits) in a row of the 1BPP data.
    private final int bytesPerRow;

    public PixelUnpacker(
        byte alphaComponent, byte[] bw1BppIndexedImage,
        IntRectangle bounds,
        ShapePath  paletteRectangles)
    {
        // An empty array is rejected the same way as null.
        if (bw1BppIndexedImage == null || bw1BppIndexedImage.length == 0)
            throw new ArgumentNullException("bw1BppIndexedImage");

        int c0 = (!(alphaComponent == 0))?(((alphaComponent & 0xff) << 24)):(((alphaComponent & 0xff) << 24));
        // Sign extension of the byte is shifted out, so c1 gets the same top byte as c0. Only the
        // low 24 bits of the two colors differ.
        int c1 = alphaComponent << 24;
        c0 |= 0xffffff & ColorUtils.invalidColor();
        c1 |= 0xffffff & ColorUtils.alphaMask();
        if (paletteRectangles != null && paletteRectangles.size() != 0)
        {
            c0 = paletteRectangles.getTypeAt(paletteRectangles.getPointCount(c0));
            c1 = paletteRectangles.getTypeAt(paletteRectangles.getPointCount(c1));
            // If paletteRectangles maps both colors to one entry, its first and last entries are
            // used instead.
            if (c1 == c0)
            {
                c0 = paletteRectangles.getTypeAt(0);
                c1 = paletteRectangles.getTypeAt(paletteRectangles.size() - 1);
            }
        }
        final int[] expandPalette;

        // Two equal colors would make every pixel identical, so they are refused here. This can
        // happen with or without a palette.
        if (c0 == c1)
            throw new ArgumentRangeException("Palette does not have enough color entries", "palette");

        expandPalette = new int[] { c0, c1 };

        expandTable = expandPalette(expandPalette);
        data = bw1BppIndexedImage;
        // This is counted in pixels, not bytes. Source rows are packed back to back without byte
        // padding.
        bytesPerRow = bounds.getWidth();
    }

    // Create a 2-dimensional matrix where the first coordinate is the 8-bit
    // value of the bitmask and the second coordinate is one bit in the 8-bits
    // of the mask. The content of the matrix is the palette color selected
    // by that bit of the bitmask.
    private static int[][] expandPalette(int[] palette16)
    {
        int[][] expandTable = new int[256][];
        int i = 0;
        for (; i < 256;)
        {
            int j = 0;
            expandTable[i] = new int[8];
            // Bit j of i, least significant first, picks palette16[0] or palette16[1]. For
            // example, i = 0x05 gives {c1, c0, c1, c0, c0, c0, c0, c0}.
            for(final int[] expandTable1 = expandTable[i]; j < 8; j++)
                expandTable1[j] = palette16[(BIT_MASKS[j] & 0xff & i) >> j];

            i++;
        }
        return expandTable;
    }

    /**
     * Returns the rectangle's colors row by row as width * height ints, and the rectangle must lie
     * inside the constructor's bounds. Each row copies a partial first byte, then up to 8 pixels
     * per byte. For example, x = 5 and width = 10 copy 3 pixels from bits 5..7, then 7 from the
     * next byte.
     */
    public int[] unpackRect(IntRectangle rectangle)
    {
        // Get rectangle metrics
        int width = rectangle.getWidth(), height = rectangle.getHeight();

        int[] result = new int[width * height];

        // Index of the bit from the beggining of the first byte in the raw 1BPP data
        int startBit = rectangle.getX() + rectangle.getY() * bytesPerRow;
        // Offset of the current row in the result array
        int destBegin = 0;
        // Loop through rows from the source data
        for (int row = 0; row < height; row++)
        {
            // Position within a byte from where to start reading bits
            int bitPosition = startBit % 8;
            // Remaining bits in the first byte
            int remainingBits = Maths.minInt(8 - bitPosition, width);
            // Index of the current byte in the 1bpp data array 
            int byteIndex = startBit / 8;
            // Remaining pixels
            int remainingPixels = width, destination = destBegin;
            // Read the remaining bits to the end of the byte
            for (; remainingBits > 0;
        	// Take bits from the beginning of the next byte
                byteIndex++,
                destination += remainingBits,
                remainingPixels -= remainingBits,
                remainingBits = Maths.minInt(8, remainingPixels), bitPosition = 0)
            {
        	// Copy columns from the source data array to the destination array
                System.arraycopy(expandTable[data[byteIndex] & 0xff],
                    bitPosition, result, destination, remainingBits);
            }
            destBegin += width;
            // Advance by one row of bits, since rows are not byte-aligned.
            startBit += bytesPerRow;
        }
        return result;
    }

}
