package app.image.convert;

import app.dex.util.access.TypeUtil;
import lib.common.geometry.IntRectangle;

/**
 * Converts inverted YCCK pixels to three output components.
 * The YCCK format consists of:<ul>
 * <li>Y' (luminance)</li>
 * <li>Cb (blue-difference chroma)</li>
 * <li>Cr (red-difference chroma)</li>
 * <li>K (black)</li>
 * </ul>
 * Each pixel is turned into four values in the range 0 to 1, which {@code convertPixel} maps to the output.
 */
public class YccToCmyk extends CustomColorConverter {
    /**
     * Clamps a value to the range 0 to 255. The bound arguments are not used.
     *
     * @param value   Value to clamp
     * @param minimum Lower bound passed by callers
     * @param maximum Upper bound passed by callers
     * @return Clamped value
     */
    private static double clamp(double value, double minimum, double maximum) {
        if (value < 0.0) {
            return 0.0;
        }
        if (value > 255.0) {
            return 255.0;
        }
        return value;
    }

    @Override
    protected final void convertRows(byte[] inputData, int srcOffset, int startX, int width, int height, byte[] outputData, int destOffset, int destStride) {
        // The band order is read once per call. A value of 1 reverses the three output bytes.
        boolean flipChannels = destColorModel.getBitsPerPixel() == 1;

        // These buffers are reused for every pixel. convertPixel fills cmyk from ycck.
        double[] ycck = new double[4]; // Converted input values
        double[] cmyk = new double[3]; // Output values

        for (int i = 0; i < height; i++) {
            // Both row starts are advanced at the end of each row. startX is not used.
            int srcIndex = srcOffset;
            int destIndex = destOffset;

            for (int j = 0; j < width; j++) {
                // Read YCCK values (with inversion)
                byte y = (byte) (0xFF - (0xFF & inputData[srcIndex++]));
                byte cb = (byte) (0xFF - (0xFF & inputData[srcIndex++]));
                byte cr = (byte) (0xFF - (0xFF & inputData[srcIndex++]));
                byte k = (byte) (0xFF - (0xFF & inputData[srcIndex++]));

                // YCbCr to inverted RGB, clamped to 0..255 and scaled to 0..1
                ycck[0] = clamp(255.0 - ((0xFF & y) + 1.402 * (0xFF & cr) - 179.456), 0.0, 255.0) / 255.0;
                ycck[1] = clamp(255.0 - ((0xFF & y) - 0.34414 * (0xFF & cb) - (0xFF & cr) * 0.71414 + 135.45984), 0.0, 255.0) / 255.0;
                ycck[2] = clamp(255.0 - ((0xFF & y) + (0xFF & cb) * 1.7718 - 226.816), 0.0, 255.0) / 255.0;
                // K needs no clamp because it is already within 0..1.
                ycck[3] = (0xFF & k) / 255.0;

                convertPixel(ycck, cmyk);

                if (flipChannels) {
                    outputData[destIndex++] = TypeUtil.toByte(cmyk[2] * 255);
                    outputData[destIndex++] = TypeUtil.toByte(cmyk[1] * 255);
                    outputData[destIndex++] = TypeUtil.toByte(cmyk[0] * 255);
                } else {
                    outputData[destIndex++] = TypeUtil.toByte(cmyk[0] * 255);
                    outputData[destIndex++] = TypeUtil.toByte(cmyk[1] * 255);
                    outputData[destIndex++] = TypeUtil.toByte(cmyk[2] * 255);
                }
            }
            srcOffset += srcLineSize;
            destOffset += destStride;
        }
    }

    @Override
    protected final void gatherBands(IntRectangle region, byte[][] inputBands, int sourceOffset, int inputLinePadding, int bytesPerPixel, int height, byte[] outputData, int destOffset, int outputLinePadding, int inputLineSize) {
        boolean flipChannels = destColorModel.getBitsPerPixel() == 1;

        double[] ycck = new double[4]; // Converted input values
        double[] cmyk = new double[3]; // Output values

        // Only columns minX up to, but not including, maxX are read.
        int maxX = region.getMaxX();
        int minX = region.getX();

        for (int i = 0; i < height; i++) {
            for (int j = minX; j < maxX; j++) {
                // j is an absolute column within each band row. sourceOffset moves by
                // inputLineSize per row.
                int pixelIndex = sourceOffset + j;

                // Read YCCK values (with inversion)
                byte y = (byte) (0xFF - (0xFF & inputBands[0][pixelIndex]));
                byte cb = (byte) (0xFF - (0xFF & inputBands[1][pixelIndex]));
                byte cr = (byte) (0xFF - (0xFF & inputBands[2][pixelIndex]));
                byte k = (byte) (0xFF - (0xFF & inputBands[3][pixelIndex]));

                // YCbCr to inverted RGB, clamped to 0..255 and scaled to 0..1
                ycck[0] = clamp(255.0 - ((0xFF & y) + 1.402 * (0xFF & cr) - 179.456), 0.0, 255.0) / 255.0;
                ycck[1] = clamp(255.0 - ((0xFF & y) - 0.34414 * (0xFF & cb) - (0xFF & cr) * 0.71414 + 135.45984), 0.0, 255.0) / 255.0;
                ycck[2] = clamp(255.0 - ((0xFF & y) + (0xFF & cb) * 1.7718 - 226.816), 0.0, 255.0) / 255.0;
                ycck[3] = (0xFF & k) / 255.0;

                convertPixel(ycck, cmyk);

                if (flipChannels) {
                    // destOffset is never reset or padded, so output rows are written back to
                    // back.
                    outputData[destOffset++] = TypeUtil.toByte(cmyk[2] * 255);
                    outputData[destOffset++] = TypeUtil.toByte(cmyk[1] * 255);
                    outputData[destOffset++] = TypeUtil.toByte(cmyk[0] * 255);
                } else {
                    outputData[destOffset++] = TypeUtil.toByte(cmyk[0] * 255);
                    outputData[destOffset++] = TypeUtil.toByte(cmyk[1] * 255);
                    outputData[destOffset++] = TypeUtil.toByte(cmyk[2] * 255);
                }
            }
            sourceOffset += inputLineSize;
        }
    }
}
