package image.indexed;

import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;
import app.buffer.view.ColorUtils;
import app.image.convert.ConverterRegistry;
import app.image.convert.AbstractColorConverter;
import app.image.convert.RgbToCmykConverter3;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import app.arrays.dynamic.Maths;

/*
 * Writes 1BPP indexed source data into a destination buffer of another pixel format.
 */
final class IndexedImageWriter
{
    // Bit masks for extracting the value of the individual bits in the bitmask
    private static final byte[] BIT_MASKS = new byte[]{(byte)0x01, (byte)0x02, (byte)0x04, (byte)0x08, (byte)0x10, (byte)0x20, (byte)0x40, (byte)0x80};

    // Number of pixels in a row
    private final int width;
    // Number of bytes per row in the destination image
    private final int stride;
    // Bits per pixel of the destination image
    private final int bitsPerPixel;
    // Lookup table by byte value for the 1BPP source data to the destination
    // pixel values.
    private final byte[][] paletteRows;
    // Raw source 1BPP pixel data 
    private final byte[] rawPixels;
    // Source image settings
    private final ImageSettings source;

    /**
     * Builds the lookup rows once. writeRegion picks its path with the same color-model test used
     * here, so the two tests must stay identical.
     */
    IndexedImageWriter(
        byte transparencyThreshold, byte[] bw1BppRawData,
        IntRectangle rectangle, ImageSettings settings, Object properties)
    {
        // An empty array is rejected the same way as null.
        if (bw1BppRawData == null || bw1BppRawData.length == 0)
            throw new ArgumentNullException("bw1BppIndexedImage");

        // The destination row length in bytes is read from settings.getBlendMode().
        stride = settings.getBlendMode();

        bitsPerPixel = settings.getShader().getTotalBits();
        // CMYK models wider than 32 bits get two byte rows, one per source bit value. All other
        // models get a 256-entry table of packed bytes per source byte.
        if ((ColorModel2.sameModel(
                settings.getShader(), ColorModel2.cmyk()) || ColorModel2.sameModel(
                settings.getShader(), ColorModel2.cmyk5())) && settings.getShader().getTotalBits() > 32)
        {
            paletteRows = encodeRgbPair(ColorUtils.invalidColor(),
                    ColorUtils.alphaMask(), transparencyThreshold, settings, properties);
        }
        else
        {
            // Generate palette
            int[] paletteRow = buildPalette(transparencyThreshold, settings, properties);
            // Expand the palette colors to a packed lookup table for each source byte
            paletteRows = packPaletteRows(paletteRow, bitsPerPixel);
        }
        rawPixels = bw1BppRawData;
        width = rectangle.getWidth();
        source = settings;
    }

    // Palette colors in format: 0x00RRGGBB
    private static int[] derivePalettePair(int inactiveColor, int activeColor,
        ShapePath shape, byte transparencyThreshold,
        ImageSettings settings, Object properties)
    {
        byte[] rgbaRawPixels;

        // Only models up to 32 bits fit the int result; wider ones throw below.
        if (settings.getShader().getTotalBits() <= 32){
            // Generate the palette colors
            rgbaRawPixels = new byte[]{(byte)(inactiveColor >> 16), (byte)(inactiveColor >> 8), (byte)inactiveColor,  transparencyThreshold,
                (byte)(activeColor >> 16), (byte)(activeColor >> 8), (byte)activeColor, transparencyThreshold};
		
            AbstractColorConverter converter;
            IntRectangle bounds = new IntRectangle(0, 0, 1, 1);
            // Converts one pixel at a time from 4-byte ARGB, with transparencyThreshold as the
            // alpha byte.
            converter = ConverterRegistry.createConverter(1, 1, 4, null, ColorModel2.argb32(),
                bounds, shape, settings.getShader(), 4, settings.getStrokeWidth(), settings.getFillPaint(),
                settings.getStrokePaint(), settings.getMiterLimit(), properties);

            int packedLength = settings.getShader().getTotalBits();
            // Buffer for converted raw pixels
            byte[] convertedRawPixels = new byte[2 * ((packedLength + 7) / 8)];

            // Each color must convert to exactly ceil(bits / 8) bytes. The second color is read
            // from offset 4 and stored right after the first.
            if (converter.convertPacked(bounds, rgbaRawPixels, 0, convertedRawPixels, 0)
                    != (packedLength + 7) / 8)
                throw new ArgumentRangeException("Cannot convert to destination file format.");
            if (converter.convertPacked(bounds, rgbaRawPixels, 4, convertedRawPixels,
                    (packedLength + 7) / 8) != (packedLength + 7) / 8)
                throw new ArgumentRangeException("Cannot convert to destination file format.");

            // Counts the padding bits in the last converted byte. For example, 12 bits use 2
            // bytes, so lower = 4 and the shift keeps 12 bits; a multiple of 8 gives 0.
            int lower = 8 - packedLength % 8;
            if (lower == 8) lower = 0;
	
            int[] paletteRows;
		paletteRows = new int[2];

            // Pack the converted bytes of each color into an int, dropping
            // the padding bits of the last byte.
            for (int i = 0; i < 2; i++)
            {
                int value = 0;
                for (int j = 0; j < ((packedLength + 7) / 8); j++)
                    value = value << 8 | convertedRawPixels[i * ((packedLength + 7) / 8) + j] & 0xff;
                // The result is right-aligned in bitDepth bits, the form packPaletteRows expects.
                paletteRows[i] = value >> lower;
            }
            return paletteRows;
        }
        else
        {
            throw new NotImplementedException("The images with more than 32 bits per pixel are not supported.");
        }
    }
    // Generate the two palette colors in the destination pixel format
    static int[] buildPalette(byte transparencyThreshold, ImageSettings settings, Object properties)
    {
        // Returns the two colors as right-aligned packed values, or throws ArgumentRangeException
        // if they stay equal.
        int inactiveColor, activeColor;
        
        inactiveColor = ColorUtils.invalidColor();
        activeColor = ColorUtils.alphaMask();

        // Build lower palette packed color values
        ShapePath transform = settings.getPalette();
        int[] palettePair = derivePalettePair(inactiveColor, activeColor,
            transform, transparencyThreshold, settings, properties);

        // If both colors map to the same value, retry with the first and
        // last entries of the palette.
        if (palettePair[0] == palettePair[1] && transform != null)
        {
            // The retry happens only when a palette is present; without one, equal colors go
            // straight to the exception.
            palettePair = derivePalettePair(
                transform.getTypeAt(0), transform.getTypeAt(transform.size() - 1),
                transform, transparencyThreshold, settings,properties);
        }

        if (palettePair[0] == palettePair[1])
            throw new ArgumentRangeException("Palette does not have enough color entries", "palette");
        return palettePair;
    }

    // Create a lookup table from each 8-bit value of the bitmask to the
    // packed destination bytes of its 8 pixels.
    private static byte[][] packPaletteRows(int[] palette, int bitDepth)
    {
        byte[][] paletteRows = new byte[256][];
        // Eight pixels of bitDepth bits take exactly bitDepth bytes, so 4 bpp gives 4 bytes per
        // row.
        int byteSize = (8 * bitDepth + 7) / 8;

        // Loop through all combinations for the 8 bits
        for (int i = 0; i < 256; i++)
        {
            paletteRows[i] = new byte[byteSize];

            int destText = 0;
            int bits = 0, intValue = 0;
            // Pixel 0 is bit 0 of i but lands in the most significant bits of the first byte. Each
            // color is ORed in right after the pending bits, so palette values wider than bitDepth
            // would spill into neighbouring pixels.
            for (int j = 0; j < 8; j++)
            {
                // Get the palette color for the bit and pack it into the next
                // bitDepth bits of the int
                intValue |= palette[(BIT_MASKS[j] & 0xff & i) >> j]
                    << ((32 - bitDepth) - bits);
                // Whole bytes are written most significant first as soon as 8 bits are pending.
                for (bits += bitDepth; bits >= 8; bits -= 8)
                {
                    // Write the most significant byte
                    paletteRows[i][destText++] = (byte)(intValue >> 24);
                    // Shift out the written byte
                    intValue <<= 8;
                }
            }
            // Write the remaining bits if any
            if (bits > 0)
                paletteRows[i][destText] = (byte)(intValue >> 24);
        }
        // Return the palette rows
        return paletteRows;
    }

    /**
     * Returns two rows indexed by source bit value, each holding the 4 CMYK bytes of one color;
     * cmyk5 rows have 5 bytes. The two 3-byte RGB colors are converted together into 8 bytes.
     */
    static byte[][] encodeRgbPair(
        int inactiveColorRgb24, int activeColorRgb24, byte transparencyThreshold,
        ImageSettings settings, Object properties)
    {
        ColorModel2 model = settings.getShader();

        byte[] rgbaRawPixels = new byte[]{(byte)(inactiveColorRgb24 >> 16), (byte)(inactiveColorRgb24 >> 8), (byte)inactiveColorRgb24,
            (byte)(activeColorRgb24 >> 16), (byte)(activeColorRgb24 >> 8), (byte)activeColorRgb24};
	
        if (ColorModel2.sameModel(model, ColorModel2.cmyk()) || ColorModel2.sameModel(model, ColorModel2.cmyk5()))
        {
            AbstractColorConverter converter;
            ColorModel2 destColorModel = ColorModel2.rgb24();
            IntRectangle bounds = new IntRectangle(0, 0, 2, 1);

            converter = new RgbToCmykConverter3();
            converter.initialize(2, 1, 6, null, destColorModel, bounds, null, ColorModel2.cmyk(),
                8, settings.getStrokeWidth(), null, null, 0, properties);
            byte[] cmyk = new byte[8];
            converter.convertPacked(bounds, rgbaRawPixels, 0, cmyk, 0);
            rgbaRawPixels = cmyk;
        }
        byte[] rgb0, rgb1;
        // cmyk5 rows carry transparencyThreshold as a fifth byte.
        if (ColorModel2.sameModel(model, ColorModel2.cmyk5()))
        {
            rgb0 = new byte[]{rgbaRawPixels[0], rgbaRawPixels[1], rgbaRawPixels[2], rgbaRawPixels[3],
                transparencyThreshold};
            rgb1 = new byte[]{rgbaRawPixels[4], rgbaRawPixels[5], rgbaRawPixels[6], rgbaRawPixels[7],
                transparencyThreshold};
        }
        else
        {
            rgb0 = new byte[]{rgbaRawPixels[0], rgbaRawPixels[1], rgbaRawPixels[2], rgbaRawPixels[3]};
            rgb1 = new byte[]{rgbaRawPixels[4], rgbaRawPixels[5], rgbaRawPixels[6], rgbaRawPixels[7]};
        }
        return new byte[][]{rgb0, rgb1};
    }

    /**
     * Writes the intersection of rect and tracedRect into destination using stride bytes per row.
     * In the packed path, offsets are relative to tracedRect and boundary bits outside the written
     * pixels are kept.
     */
    final void writeRegion(
        IntRectangle rect, byte[] destination, IntRectangle tracedRect)
    {
        // This must match the constructor's test, because in this branch paletteRows has two
        // entries, not 256.
        if (((ColorModel2.sameModel(
                source.getShader(), ColorModel2.cmyk())) || (ColorModel2.sameModel(
                source.getShader(), ColorModel2.cmyk5()))) && source.getShader().getTotalBits() > 32)
        {
            int srcX;
            int srcY;
            int dstX;
            int dstY;

            byte[] palette256 = rawPixels;
            IntRectangle destinationRect = IntRectangle.intersection(rect,
                tracedRect);
            int channelCount = source.getShader().getChannelCount();
            // Writing starts at destination index 0. After each row the index skips the stride
            // bytes not covered by channelCount bytes per pixel; stride 40, 5 channels and width 6
            // skip 10.
            int destinationIndex = 0;
            // Number of bytes left in each destination row after the written pixels
            int srcRowRemainder = source.getBlendMode()
                - channelCount * destinationRect.getWidth();

            // Increment the couners variables and copy the current palette index 
            // values for the current pixel to the destination array until the
            // destination rectangle width and height of the rectangle are reached 
            for (srcY = 0, srcX = 0, dstX = 0,
                dstY = 0; dstY < destinationRect.getHeight(); dstY++)
            {
                // srcX and srcY are never reset per row, so source bits are read consecutively
                // from bit 0 of byte 0, least significant first, across rows.
                for (; dstX < destinationRect.getWidth();
                        dstX++, srcY++)
                {
                    if (srcY == 8)
                    {
                        // Move to the next source byte
                        srcX++;
                        srcY = 0; // Reset the counter variable for the next 8 bits of the source data
                    }
                    // Get the palette index value
                    byte data = (byte)(((palette256[srcX] & 0xff) >> srcY) & 1);
                    int paletteIndex = data & 0xff;
                    // Get the destination bytes of the palette color
                    byte[] paletteRow = paletteRows[paletteIndex];
                    // Rows hold 4 or 5 bytes, so channelCount must not exceed that.
                    for (int k = 0; k < channelCount; k++)
                    {
                        // Copy the index entries to the output array
                        destination[destinationIndex++] = paletteRow[k];
                    }
                }
                destinationIndex += srcRowRemainder;
                dstX = 0;
            }
        }
        else
        {

        	// Shader color model total bits number <= 32

            int outgoingBits;
            int byteIntest, offsetInByte, row, destinationByteIndex;

            // remainderStart comes from the absolute X. For example, 4 bpp at X = 3 gives 12 bits,
            // remainder 4.
            IntRectangle destinationRect = IntRectangle.intersection(rect, tracedRect);
            // Offset in bits of the rectangle from the left edge of the traced rectangle
            int offsetStart = (destinationRect.getX() - tracedRect.getX()) * bitsPerPixel;
            // Bit position of the first pixel within its destination byte
            int remainderStart = (destinationRect.getX() * bitsPerPixel) % 8;
            // Index of the first destination byte of the current row
            destinationByteIndex = (offsetStart / 8) + (destinationRect.getY()
                - tracedRect.getY()) * stride;
	    // Index of the current bit from the beggining of the first byte in the raw source 1BPP data
	    int srcCurrentBit = destinationRect.getX() + destinationRect.getY() * width;
            // Loop through all rows of the rectangle
            for (row = 0; row < destinationRect.getHeight(); row++)
            {
                // Position within the byte index where the reading should start from
                int sourceBitPosition = srcCurrentBit % 8;
                // Index of the source byte to start reading from
                int sourceByteIndex;
                // Number of pending bits in outgoingBits not yet written to the destination
                int remainigReadBits;
                // Current destination position moving from left to right
                int destinationPosition;
                // Source rows are continuous runs of width bits. sourceBitPosition is then reused
                // as the bit offset inside the palette row, so source bit 3 at 4 bpp starts at
                // byte 1, bit 4.
                sourceByteIndex = srcCurrentBit / 8;
                // Remaining pixels in this row to be filled into the destination rectangle
                int remainingCols = destinationRect.getWidth();
                // Number of pixels to take from the current source byte
                int maxBitsToWrite = Maths.minInt(8 - sourceBitPosition,
                    remainingCols);
                // Position of the first pixel's bits within the palette row
                offsetInByte = sourceBitPosition * bitsPerPixel;
                // Index of the starting byte in the palette row
                byteIntest = offsetInByte / 8;
                // Bit position within that byte
                sourceBitPosition = offsetInByte % 8;

                if (remainderStart != 0)
                {
                    // Start from the leading bits of the first destination byte
                    outgoingBits = ((byte)(destination[destinationByteIndex] & 0xff & ~((256 >> remainderStart) - 1)) & 0xff) << 24;
                    // The pending count starts at remainderStart so new bits are placed after
                    // those leading bits.
                    remainigReadBits = remainderStart;
                    destinationPosition = destinationByteIndex;
                }
                else
                {
                    destinationPosition = destinationByteIndex;
                    outgoingBits = 0;
                    remainigReadBits = 0;
                }
                while (maxBitsToWrite > 0)
                {
                    // Packed destination bytes for the 8 pixels of the current source byte
                    byte[] bgraPaletteRow = paletteRows[rawPixels[sourceByteIndex] & 0xff];
                    // Shift placing the next palette byte right after the pending bits
                    int s8Offset = 24 - remainigReadBits;
                    // Number of bits still to write for the pixels of this source byte
                    int writableBits = bitsPerPixel * maxBitsToWrite;
                    // Consumes palette-row bytes until the pixels of this source byte are written.
                    while (true)
                    {
                        int nextByte = byteIntest + 1;
                        // The byte cast drops the bits before sourceBitPosition, so 0xAB at
                        // position 4 becomes 0xB0. The result is placed right below the pending
                        // bits.
                        outgoingBits = ((byte)((bgraPaletteRow[byteIntest] & 0xff) << sourceBitPosition) & 0xff) << s8Offset | outgoingBits;
                        int readBits = 8 - sourceBitPosition;
                        remainigReadBits += readBits;
                        s8Offset = 24 - remainigReadBits;
                        writableBits -= readBits;
                        // Drop the bits read past the last pixel
                        if (writableBits < 0)
                        {
                            remainigReadBits += writableBits;
                        }
                        // Flush complete bytes when the buffer is full or the source byte is done
                        if (remainigReadBits > 24 || writableBits <= 0)
                        {
                            // Flushing once more than 24 bits are pending keeps s8Offset
                            // non-negative for the next byte. Only whole bytes leave; a partial
                            // byte stays pending.
                            while (remainigReadBits >= 8)
                            {
                                destination[destinationPosition] = (byte)(outgoingBits >> 24);
                                outgoingBits <<= 8;
                                remainigReadBits -= 8;
                                destinationPosition += 1;
                            }
                            s8Offset = 24 - remainigReadBits;
                        }
                        // The next source byte starts at the first bit of its palette row.
                        if (writableBits <= 0)
                        {
                            // Continue with the next source byte
                            remainingCols -= maxBitsToWrite;
                            sourceByteIndex++;
                            maxBitsToWrite = Maths.minInt(8, remainingCols);
                            sourceBitPosition = 0;
                            byteIntest = 0;
                            break;
                        }
                        byteIntest = nextByte;
                        sourceBitPosition = 0;
                    }
                }
                // Merge the remaining pending bits into the last destination byte,
                // keeping its trailing bits
                if (remainigReadBits > 0)
                {
                    byte previous = destination[destinationPosition];
                    // Only the top remainigReadBits bits are replaced. For example, 3 pending bits
                    // give s = 32, keeping the low 5 bits of the existing byte.
                    int s = 1 << (8 - remainigReadBits);
                    destination[destinationPosition] = (byte)((byte)(previous & 0xff & (s - 1)) & 0xff | ~(s - 1) & outgoingBits >> 24);
                }

                // Update the counter variables for the new source row
                destinationByteIndex += stride;
                // Increment the absolute current source bit position by 1 row
                srcCurrentBit += width;
            }
	}
    }

}
