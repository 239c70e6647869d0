package app.image.convert;

import app.dex.util.access.TypeUtil;

/**
 * Converts 24-bit three-byte pixels to 16-bit 5-5-5 format.
 * Each component is reduced to 5 bits, with the top bit unused; the first input byte
 * goes to bits 10-14 and the third to bits 0-4.
 * Output is little-endian.
 */
class Rgb888ToRgb555 extends AbstractColorConverter {

    @Override
    protected final void convertRows(byte[] inputData, int startY, int startX, int width, int height, byte[] outputData, int srcOffset, int destOffset) {
        for (int i = 0; i < height; i++) {
            // Parameters are used by position: startY is the source start, srcOffset is the output
            // start and destOffset is the output row stride.
            int srcLineOffset = startY + (i * srcLineSize);
            int inputIndex = srcLineOffset;
            int destLineOffset = srcOffset + (i * destOffset);

            for (int j = 0; j < width; j++) {
                int greenIndex = inputIndex + 1;
                // The first input byte lands in bits 10-14 and the third in bits 0-4.
                byte blue = inputData[greenIndex - 1];
                byte green = inputData[greenIndex];
                byte red = inputData[greenIndex + 1];

                // Convert to 555 format
                int packed = (TypeUtil.roundToNearest((0xFF & red) / 8.225806451612904) & 0x1F) |
                        ((TypeUtil.roundToNearest((0xFF & green) / 8.225806451612904) & 0x1F) << 5) |
                        ((TypeUtil.roundToNearest((0xFF & blue) / 8.225806451612904) & 0x1F) << 10);

                inputIndex = greenIndex + 2;

                // Write as little-endian
                outputData[destLineOffset++] = (byte) packed;
                // The high byte goes second. Bit 15 stays zero.
                outputData[destLineOffset++] = (byte) ((packed >> 8) & 0xFF);
            }
        }
    }
}
