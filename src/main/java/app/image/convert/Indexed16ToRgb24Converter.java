package app.image.convert;

/**
 * Converts 16-bit packed little-endian pixels to three bytes per pixel.
 * Each pixel is unpacked into its components and written in the order blue, green, red.
 */
class Indexed16ToRgb24Converter extends AbstractColorConverter {

    @Override
    protected final void convertRows(byte[] inputData, int startY, int startX, int width, int height, byte[] outputData, int srcOffset, int destOffset) {
        ColorPacking.Rgb rgb = new ColorPacking.Rgb();

        for (int i = 0; i < height; i++) {
            // startY is the source start, srcOffset is the output start and destOffset is the
            // output row stride.
            int sourceIndex = (i * srcLineSize) + startY;
            int destIndex = (i * destOffset) + srcOffset;

            for (int j = 0; j < width; j++) {
                // Read 16 bits in little-endian order
                int argb = (0xFF & inputData[sourceIndex++]) | ((0xFF & inputData[sourceIndex++]) << 8);
                // Decoded with the 5-5-5 unpacker.
                ColorPacking.unpackRgb555(argb, rgb);

                // Three bytes are written per pixel with no alpha, so the stride must be at least
                // 3 * width.
                outputData[destIndex++] = (byte) rgb.blue;
                outputData[destIndex++] = (byte) rgb.green;
                outputData[destIndex++] = (byte) rgb.red;
            }
        }
    }
}
