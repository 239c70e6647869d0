/*
 * Copies blocks of packed RGB pixel values between int arrays and a bitmap's buffered image, one
 * rectangle or the whole image per call.
 */
package app.watermark;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;
import app.graphics.geometry.Bitmap2;

///<summary>
/// This class provides internal methods to set/get image pixels
///     to operate with pixel classes.
///</summary>
public final class PixelCopier
{
    /**
     * Writes the array into the rectangle row by row from index 0, with the rectangle width as the
     * scan stride, so pixels must hold at least width times height values.
     */
    public static void setPixels(Bitmap2 image, int[] pixels, IntRectangle bounds, ShapePath point)
    {
        IntRectangle rect = bounds;
        int width = rect.getWidth();
        image.getBufferedImage().setRGB(rect.getMinX(), rect.getMinY(), width, rect.getHeight(), pixels, 0, width);
    }


    /**
     * Fills pixels with every pixel of the image in row-major order, so the array needs at least
     * image width times height entries.
     */
    public static void getAllPixels(Bitmap2 image, int[] pixels)
    {
        int width = image.getWidth();
        image.getBufferedImage().getRGB(0, 0, width, image.getHeight(), pixels, 0, width);
    }


    /**
     * Reads just the bounds rectangle into pixelsBuffer from index 0, rows packed back to back
     * with stride equal to the bounds width.
     */
    public static void getPixels(Bitmap2 image, int[] pixelsBuffer, IntRectangle bounds)
    {
        int width = bounds.getWidth();
        image.getBufferedImage().getRGB(bounds.getMinX(), bounds.getMinY(), width, bounds.getHeight(), pixelsBuffer, 0, width);
    }

}
