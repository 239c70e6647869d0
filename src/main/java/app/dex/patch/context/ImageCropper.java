package app.dex.patch.context;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import codec.state.FontTable;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;

public final class ImageCropper {

    /**
     * Copies the given pixel rectangle of an image into a new image with the same colour model;
     * parts outside the source stay zero.
     */
    public static java.awt.image.BufferedImage crop(java.awt.image.BufferedImage image, int x, int y, int width, int height) {
        java.awt.image.ColorModel model = image.getColorModel();
        java.awt.image.WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        raster.setRect(-x, -y, image.getRaster());
        return new java.awt.image.BufferedImage(model, raster, model.isAlphaPremultiplied(), null);
    }

    /**
     * Crops an image.
     * @param image The image to crop.
     * @param rect The crop rectangle in pixel coordinates.
     * @param constrain A value indicating whether to throw an exception for a crop rectangle that exceeds the given image.
     */
    public static void crop(FontTable image, IntRectangle rect, boolean constrain) {
        // Pixel rectangle of the image, placed at the origin.
        FloatRectangle area = toPixelRect(image);
        // The bounds check cares only about the crop's size, so the stored position is dropped and
        // the rectangle is placed at the origin.
        area.setX(0);
        area.setY(0);
        // Throw an exception if the rectangle exceeds the bounds of the image.
        if (constrain) {
            FloatRectangle rectangle = FloatRectangle.fromRectangle(rect);
            if (!area.contains(rectangle)) {
                throw new ArgumentOutOfRangeException("rectangle", "The rectangle must entirely contained within the image bounds.");
            }
        }
        // Offset the points by the current top-left corner position.
        IntRectangle offset = image.getLineGap();
        int offsetX = offset.getMinX();
        int offsetY = offset.getMinY();
        int pointX = rect.getMinX();
        int pointY = rect.getMinY();
        int width = rect.getWidth();
        int height = rect.getHeight();
        // rect is relative to the current top-left corner; e.g. offset (10, 20) and rect at (5, 5)
        // give (15, 25).
        IntRectangle adjusted = new IntRectangle(offsetX + pointX, offsetY + pointY, width, height);
        // Scale the coordinates by the ratio of the two sizes.
        Size sizeA = image.getExtraA();
        Size sizeB = image.getExtraB();
        double mulX = (double) sizeA.getWidth() / sizeB.getWidth();
        double mulY = (double) sizeA.getHeight() / sizeB.getHeight();
        // Stored in hundredths divided by the size ratio, widths minus one: x 15, width 11, mulX 2
        // give 750 and 500.
        IntRectangle current = new IntRectangle(
                TypeUtil.toInt(adjusted.getMinX() * 100 / mulX),
                TypeUtil.toInt(adjusted.getMinY() * 100 / mulY),
                TypeUtil.toInt(Maths.roundHalfEven((adjusted.getWidth() - 1) * 100.0 / mulX)),
                TypeUtil.toInt(Maths.roundHalfEven((adjusted.getHeight() - 1) * 100.0 / mulY)));
        // Now set the coordinates.
        image.copyFirstListTo(adjusted);
        image.appendSecondList(current);
    }

    /**
     * Scales a rectangle.
     * @param rect The rectangle to scale.
     * @param from The source image size.
     * @param to The target image size.
     * @return The scaled rectangle.
     */
    public static IntRectangle scaleRect(IntRectangle rect, Size from, Size to) {
        int ratioX = from.getWidth() / to.getWidth();
        int ratioY = from.getHeight() / to.getHeight();
        // Converts hundredths back to pixels: x 750 with ratio 2 gives 15.
        return new IntRectangle(
                TypeUtil.toInt(rect.getMinX() / 100.0 * ratioX),
                TypeUtil.toInt(rect.getMinY() / 100.0 * ratioY),
                TypeUtil.toInt(Maths.roundHalfEven((rect.getWidth() - 1) / 100.0 * ratioX)),
                TypeUtil.toInt(Maths.roundHalfEven((rect.getHeight() - 1) / 100.0 * ratioY)));
    }

    /**
     * The frame of a rectangle in hundredths of a millimetre: the reverse of scaleRect.
     * @param rect The rectangle in pixels.
     * @param from The image size in pixels.
     * @param to The image size in millimetres.
     * @return The frame rectangle.
     */
    public static IntRectangle calculateFrame(IntRectangle rect, Size from, Size to) {
        int ratioX = from.getWidth() / to.getWidth();
        int ratioY = from.getHeight() / to.getHeight();
        return new IntRectangle(
                TypeUtil.toInt(Maths.roundHalfEven(rect.getMinX() * 100.0 / ratioX)),
                TypeUtil.toInt(Maths.roundHalfEven(rect.getMinY() * 100.0 / ratioY)),
                TypeUtil.toInt(Maths.roundHalfEven(rect.getWidth() * 100.0 / ratioX)) + 1,
                TypeUtil.toInt(Maths.roundHalfEven(rect.getHeight() * 100.0 / ratioY)) + 1);
    }

    /**
     * Gets the current crop rectangle in pixel coordinates.
     * @param image The image to get.
     * @return The rectangle in pixel coordinates.
     */
    public static FloatRectangle toPixelRect(FontTable image) {
        // Inverse of the scaling in crop; widths get back the one removed there.
        IntRectangle coords = image.getSecondList();
        Size sizeA = image.getExtraA();
        Size sizeB = image.getExtraB();
        return new FloatRectangle(
                toPixels(coords.getX(), sizeA.getWidth(), sizeB.getWidth()),
                toPixels(coords.getY(), sizeA.getHeight(), sizeB.getHeight()),
                toPixels(coords.getWidth() + 1, sizeA.getWidth(), sizeB.getWidth()),
                toPixels(coords.getHeight() + 1, sizeA.getHeight(), sizeB.getHeight()));
    }

    private static int toPixels(float size, int num, int den) {
        // Rounds partial pixels up: 501 * 2 / (1 * 100) = 10.02 gives 11.
        return TypeUtil.toInt(Maths.ceiling(size * num / (den * 100.0)));
    }
}
