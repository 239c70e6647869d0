package app.image.convert;

/**
 * Converts 24-bit three-byte pixels to four-byte pixels.
 * The three components are written in reverse order, followed by an alpha byte of 255.
 */
class Indexed24ToRgba32Converter extends AbstractColorConverter {

    @Override
    protected final void convertRows(byte[] inputData, int offset, int startX, int width, int height, byte[] outputData, int srcOffset, int destOffset) {
        for (int i = 0; i < height; i++) {
            int sourceIndex = offset + (i * srcLineSize);
            // offset is the source start, srcOffset is the output start and destOffset is the
            // output row stride.
            int destIndex = srcOffset + (i * destOffset);

            for (int j = 0; j < width; j++) {
                int inputIndex = sourceIndex;
                byte blue = inputData[inputIndex++];
                byte green = inputData[inputIndex++];
                byte red = inputData[inputIndex];

                outputData[destIndex++] = red;
                outputData[destIndex++] = green;
                outputData[destIndex++] = blue;
                outputData[destIndex++] = (byte) 255; // Alpha channel

                // The source advances 3 bytes per pixel and the output 4.
                sourceIndex += 3;
            }
        }
    }
}
