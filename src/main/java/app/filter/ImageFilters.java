/*
 * Provides a convolution filter over 4-byte pixels and a builder for Gaussian weight matrices that
 * fit its kernel argument. applyKernel copies the pixels out of a locked raster and unlocks it at
 * once. It then convolves from that copy into a second zero-filled buffer and writes the buffer
 * into a new bitmap of the same size, which it returns.
 */
package app.filter;

import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.IntRectangle;
import app.arrays.dynamic.Maths;
import lib.common.internal.memoryutil.MemoryUtil;
import image.frame.LockedRaster;
import app.dex.util.access.TypeUtil;

public final class ImageFilters {

    // Convolves the 4-byte pixels with the kernel: each channel becomes factor * sum + bias, clamped to 0..255;
    // the alpha channel is additionally scaled by coeff. Border pixels stay zero.
    public static Bitmap2 applyKernel(Bitmap2 bitmap, double[][] kernel, float coeff, double factor, int bias) {

        LockedRaster raster = bitmap.lockRegion(new IntRectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, 2498570);
        byte[] originalData = new byte[raster.getStride() * raster.getHeight()];
        byte[] finalData = new byte[raster.getStride() * raster.getHeight()];
        // Reading only from originalData while writing finalData keeps already filtered pixels
        // from feeding their neighbours.
        MemoryUtil.getBytes(raster.getPixelData(), originalData, 0, originalData.length);
        bitmap.unlockRegion(raster);

        // Half the kernel width: a 3-wide kernel gives 1, a 5-wide one 2. An even width rounds
        // down, so a 4-wide kernel uses only its first 3 rows and columns.
        int kernelOffset = (kernel[0].length - 1) / 2;

        // Skipping pixels within kernelOffset of an edge keeps every neighbour index inside the
        // buffer; an image no larger than 2*kernelOffset in a dimension gets no pixel filtered.
        for (int y = kernelOffset; y < bitmap.getHeight() - kernelOffset; y++) {
            for (int x = kernelOffset; x < bitmap.getWidth() - kernelOffset; x++) {

                // Byte offset of the pixel at 4 bytes per pixel; for example, stride 400, x 3 and
                // y 2 give 800 + 12 = 812.
                final int startIndex = raster.getStride() * y + (x << 2);
                double redValue = 0;
                double greenValue = 0;
                double blueValue = 0;
                double alphaValue = 0;

                for (int k_y = -kernelOffset; k_y <= kernelOffset; k_y++) {
                    for (int k_x = -kernelOffset; k_x <= kernelOffset; k_x++) {

                        final int index = startIndex + (k_x << 2) + k_y * raster.getStride();

                        final int red = originalData[index] & 0xFF;
                        final int green = originalData[index + 1] & 0xFF;
                        final int blue = originalData[index + 2] & 0xFF;
                        final int alpha = originalData[index + 3] & 0xFF;

                        redValue += red * kernel[k_y + kernelOffset][k_x + kernelOffset];
                        greenValue += green * kernel[k_y + kernelOffset][k_x + kernelOffset];
                        blueValue += blue * kernel[k_y + kernelOffset][k_x + kernelOffset];
                        alphaValue += alpha * kernel[k_y + kernelOffset][k_x + kernelOffset];
                    }
                }
                // Example: a 3x3 kernel of 1/9 over a flat red of 90 sums to 90, and factor 1 with
                // bias 10 gives 100.
                redValue = factor * redValue + bias;
                greenValue = factor * greenValue + bias;
                blueValue = factor * blueValue + bias;
                alphaValue = factor * alphaValue + bias;

                if (redValue > 255) {
                    redValue = 255;
                } else if (redValue < 0) {
                    redValue = 0;
                }
                if (greenValue > 255) {
                    greenValue = 255;
                } else if (greenValue < 0) {
                    greenValue = 0;
                }
                if (blueValue > 255) {
                    blueValue = 255;
                } else if (blueValue < 0) {
                    blueValue = 0;
                }
                if (alphaValue > 255) {
                    alphaValue = 255;
                } else if (alphaValue < 0) {
                    alphaValue = 0;
                }
                finalData[startIndex] = TypeUtil.clampToByte(redValue);
                finalData[startIndex + 1] = TypeUtil.clampToByte(greenValue);
                finalData[startIndex + 2] = TypeUtil.clampToByte(blueValue);
                finalData[startIndex + 3] = TypeUtil.clampToByte(alphaValue * coeff);
            }
        }
        Bitmap2 toReturn = new Bitmap2(bitmap.getWidth(), bitmap.getHeight());
        LockedRaster rasterToReturn = toReturn.lockRegion(new IntRectangle(0, 0, toReturn.getWidth(), toReturn.getHeight()), 2, 2498570);
        MemoryUtil.putBytes(finalData, 0, rasterToReturn.getPixelData(), finalData.length);
        toReturn.unlockRegion(rasterToReturn);
        return toReturn;
    }

    /**
     * Builds a radius-by-radius matrix, where radius is the side length and must be odd: an even
     * value such as 4 gives middle 2 and indexes up to 4, past the array's end.
     */
    public static double[][] createGaussianKernel(int radius, double sigma) {

        final double[][] kernel = new double[radius][radius];
        final int middle = radius / 2;
        // sigmaPi is the same for every entry, so dividing by the sum below cancels it. The result
        // is weights adding to 1, unless the sum is under 1e-10, in which case the raw values are
        // returned.
        final double sigmaPi = 1 / (2 * Math.PI * Maths.power(sigma, 2));
        double kernelSum = 0;
        double value;

        for (int y = -middle; y <= middle; y++) {
            for (int x = -middle; x <= middle; x++) {
                value = sigmaPi * Maths.exponential(-(x * x + y * y) / (2 * sigma * sigma));
                kernel[y + middle][x + middle] = value;
                kernelSum += kernel[y + middle][x + middle];
            }
        }

        if (kernelSum != 0 && Math.abs(kernelSum) >= 1e-10) {
            for (int y = 0; y < radius; y++) {
                for (int x = 0; x < radius; x++) {
                    kernel[y][x] *= 1 / kernelSum;
                }
            }
        }
        return kernel;
    }
}
