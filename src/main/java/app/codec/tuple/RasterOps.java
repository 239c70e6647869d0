/*
 * Static routines for flat row-major pixel arrays, each placed by a rectangle in a shared
 * coordinate space. copyRegion, cutRegion and pasteRegion move rectangular blocks between arrays
 * with different strides. blendMask and applyEffect combine an int pixel array with a byte mask
 * through a BlendOp, and blendPixels composites one pixel array onto another through a registered
 * blend mode. extractPixels ties these together: it reads a layer's pixels for a requested
 * rectangle, places them in a buffer of that size and applies the layer's mask.
 */
package app.codec.tuple;

import color.ColorConverter;
import color.ProcessorRegistry;
import blend2.BlendMode;
import app.array.ArgumentException;
import app.arrays.dynamic.Maths;
import app.base.BaseObject;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.BlockCipherCore;
import lib.common.geometry.IntRectangle;

import java.lang.reflect.Array;

public final class RasterOps {

    /**
     * Does nothing when there is no record or no mask bytes. A flags value of 8 selects
     * AlphaBlendOp, which overwrites each pixel's alpha with the mask byte; any other value uses
     * IntByteCodec. The record's extra byte becomes blendMask's default for uncovered pixels.
     */
    public static void applyEffect(IntRectangle area, BlockCipherCore record, int[] shape) {

        if (record == null || record.getData() == null) {
            return;
        }

        IntRectangle recordBounds = record.getBounds();
        IntRectangle maskArea = new IntRectangle(recordBounds.getX(), recordBounds.getY(), recordBounds.getWidth(), recordBounds.getHeight());

        BlendOp op;
        if (record.getFlags() == 8) {
            // Simple alpha value fill
            op = new AlphaBlendOp();
        } else {
            op = new IntByteCodec();
        }

        RasterOps.blendMask(shape, area, record.getData(), maskArea, record.getExtra(), op);
    }

    /**
     * Keeps red, green and blue, and multiplies the existing alpha by the mask alpha over 255,
     * truncating: alpha 200 with mask 128 gives 25600 / 255 = 100.
     */
    public static int scaleAlpha(int argb, byte alpha) {

        byte r = (byte)(argb >> 16);
        byte g = (byte)(argb >> 8);
        byte b = (byte)(argb);
        byte a = (byte)(((alpha & 0xFF) * (argb >>> 24)) / 255);

        return ColorConverter.packArgb(r, g, b, a);
    }


    public static void copyRegion(int[] source, IntRectangle sourceArea, int[] dest, IntRectangle destinationArea) {

        // Throws unless destinationArea lies wholly inside sourceArea. Rows are read from source
        // at sourceArea's width and written packed at destinationArea's width. For a source at
        // (0,0) that is 10 wide and a destination at (2,3), row 0 starts at source index 3*10+2 =
        // 32.
        if (destinationArea.getX() < sourceArea.getX() || destinationArea.getY() < sourceArea.getY() || destinationArea.getMaxX() > sourceArea.getMaxX() || destinationArea.getMaxY() > sourceArea.getMaxY())
            throw new ArgumentException("Destination area must be in bounds of SourceArea");

        int diffX = destinationArea.getX() - sourceArea.getX();
        int diffY = destinationArea.getY() - sourceArea.getY();

        int sourceOffset = sourceArea.getWidth();
        int destWidth = destinationArea.getWidth();
        int geomHeight = destinationArea.getHeight();

        for (int y = 0; y < geomHeight; y++) {
            System.arraycopy(source, (y + diffY) * sourceOffset + diffX, dest, y * destWidth, destWidth);
        }
    }

    /**
     * Copies a subregion from source into a new array.
     */
    @SuppressWarnings("unchecked")
    private static <T> T cutRegion(Class type, T source, IntRectangle sourceArea, IntRectangle cutArea) {

        // type is the element type, so Array.newInstance yields an array such as int[] or byte[],
        // which T stands for; the check and the row loop mirror copyRegion.
        if (cutArea.getX() < sourceArea.getX() || cutArea.getY() < sourceArea.getY() || cutArea.getMaxX() > sourceArea.getMaxX() || cutArea.getMaxY() > sourceArea.getMaxY())
            throw new ArgumentException("CutArea must be in bounds of SourceArea");

        int destinationWidth = cutArea.getWidth();
        T result = (T)Array.newInstance(type, destinationWidth * cutArea.getHeight());

        int diffX = cutArea.getX() - sourceArea.getX();
        int diffY = cutArea.getY() - sourceArea.getY();

        int sourceWidth = sourceArea.getWidth();

        for (int y = 0; y < cutArea.getHeight(); y++) {
            System.arraycopy(source, (y + diffY) * sourceWidth + diffX, result, y * destinationWidth, destinationWidth);
        }

        return result;
    }

    public static void pasteRegion(int[] target, IntRectangle targetArea, int[] regionImage, IntRectangle regionArea) {

        // Only the overlap is copied. With target (0,0,10,10) and region (5,5,10,10), the overlap
        // is (5,5,5,5), so regionOffset is 0 and targetOffset is 5 + 5*10 = 55, and each of 5 rows
        // copies 5 pixels.
        IntRectangle result = IntRectangle.intersection(targetArea, regionArea);

        int regionStride = regionArea.getWidth();
        int regionOffset = (result.getX() - regionArea.getX()) + ((result.getY() - regionArea.getY()) * regionStride);

        int targetStride = targetArea.getWidth();
        int targetOffset = (result.getX() - targetArea.getX()) + ((result.getY() - targetArea.getY()) * targetStride);

        int geomHeight = result.getHeight();
        int geomWidth = result.getWidth();

        for (int y = 0; y < geomHeight; y++) {
            System.arraycopy(regionImage, y * regionStride + regionOffset, target, y * targetStride + targetOffset, geomWidth);
        }
    }

    public static void blendMask(int[] target, IntRectangle targetBounds, byte[] mask, IntRectangle maskBounds, byte defaultValue, BlendOp op) {

        int targetX = targetBounds.getX();
        int maskX = maskBounds.getX();
        int targetY = targetBounds.getY();
        int maskY = maskBounds.getY();
        int targetWidth = targetBounds.getWidth();
        int maskWidth = maskBounds.getWidth();

        // The unsigned default picks the path: 0 and 255 take the second branch and any other
        // value takes the first, so exactly one branch runs.
        int defVal = defaultValue & 0xFF;

        if (defVal != 0 && defVal != 255) {

            // Walks the union of both rectangles, x outer and y inner, so target pixels beyond the
            // mask are blended with defaultValue.
            IntRectangle result = IntRectangle.union(targetBounds, maskBounds);

            int geomMaxX = result.getMaxX();
            int geomMaxY = result.getMaxY();

            for (int x = result.getX(); x < geomMaxX; x++) {
                for (int y = result.getY(); y < geomMaxY; y++) {

                    int targetOffset = (x - targetX) + ((y - targetY) * targetWidth);
                    int maskOffset = (x - maskX) + ((y - maskY) * maskWidth);

                    // The range checks are on flat offsets: a mask offset outside the array falls
                    // back to defaultValue, and a target offset outside the array is skipped.
                    byte value = maskOffset >= 0 && maskOffset < mask.length
                            ? mask[maskOffset]
                            : defaultValue;

                    if (targetOffset >= 0 && targetOffset < target.length) {
                        target[targetOffset] = op.blend(target[targetOffset], value);
                    }
                }
            }
        }

        if (defVal == 0 || defVal == 255) {

            // The scratch array decides the fate of pixels outside the mask. With default 0 it
            // starts zeroed, so those pixels end up 0; with 255 it starts as a copy of target, so
            // they keep their values.
            int[] tempShape = new int[target.length];
            if (defVal == 255) {
                System.arraycopy(target, 0, tempShape, 0, target.length);
            }

            IntRectangle result = IntRectangle.intersection(maskBounds, targetBounds);

            int geomMaxX = result.getMaxX();
            int geomMaxY = result.getMaxY();

            for (int x = result.getX(); x < geomMaxX; x++) {
                for (int y = result.getY(); y < geomMaxY; y++) {

                    int targetOffset = (x - targetX) + ((y - targetY) * targetWidth);
                    int maskOffset = (x - maskX) + ((y - maskY) * maskWidth);

                    tempShape[targetOffset] = op.blend(target[targetOffset], mask[maskOffset]);
                }
            }

            System.arraycopy(tempShape, 0, target, 0, target.length);
        }
    }

    /**
     * Per-pixel combiner for blendMask: takes a pixel and a mask byte and returns the new pixel.
     */
    abstract static class BlendOp extends BaseObject {
        public abstract int blend(int pixel, byte opacity);
    }

    public static int[] extractPixels(IntRectangle bounds, PdfDocumentContext layer) {

        IntRectangle layerBounds = new IntRectangle(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight());

        IntRectangle result = IntRectangle.intersection(bounds, layerBounds);
        // The overlap shifted into layer-local coordinates for readIntPixels. Bounds (0,0,100,100)
        // and a layer at left 50, top 20, size 100×50 overlap at (50,20,50,50), which is read from
        // the layer at (0,0,50,50).
        IntRectangle intersection = new IntRectangle(result.getX() - layer.getLeft(), result.getY() - layer.getTop(), result.getWidth(), result.getHeight());

        int[] pixels;

        // When the local overlap equals bounds, the pixels read become the result directly;
        // otherwise a zeroed buffer the size of bounds receives them at the overlap's position.
        if (IntRectangle.sameBounds(intersection, bounds)) {
            pixels = layer.readIntPixels(intersection);

            applyEffect(bounds, layer.getMaskData(), pixels);
        } else {
            pixels = new int[bounds.getWidth() * bounds.getHeight()];

            // With no overlap, the zeroed buffer is returned and no mask is applied.
            if (intersection.hasArea()) {
                int[] layerPixels = layer.readIntPixels(intersection);

                pasteRegion(pixels, bounds, layerPixels, result);

                applyEffect(bounds, layer.getMaskData(), pixels);
            }
        }
        return pixels;
    }

    public static int[] cropPixels(int[] pixels, IntRectangle bounds, IntRectangle targetArea) {
        // int.class yields an int[] holding targetArea; cropMask does the same for bytes.
        return cutRegion(int.class, pixels, bounds, targetArea);
    }

    public static byte[] cropMask(byte[] shape, IntRectangle shapeBounds, IntRectangle targetArea) {
        return cutRegion(byte.class, shape, shapeBounds, targetArea);
    }

    public static void blendPixels(int[] corePixels, IntRectangle coreBounds, int[] blendPixels, IntRectangle blendBounds, long blendMode, byte opacity) {

        // The blend mode is looked up by its numeric id. Nothing is clipped: every pixel of
        // blendBounds is addressed in corePixels through coreBounds' origin and width.
        BlendMode blendChannel = ProcessorRegistry.getMode(blendMode);

        int maxX = blendBounds.getMaxX();
        int maxY = blendBounds.getMaxY();

        int startY = blendBounds.getY();
        int defX = coreBounds.getX();
        int blendX = blendBounds.getX();
        int defY = coreBounds.getY();
        int defWidth = coreBounds.getWidth();
        int blendWidth = blendBounds.getWidth();

        for (int i = blendX; i < maxX; i++) {
            for (int j = startY; j < maxY; j++) {

                int coreOffset = (i - defX) + (j - defY) * defWidth;
                int blendOffset = (i - blendX) + (j - startY) * blendWidth;

                // A core pixel of exactly 0 is replaced rather than blended. The blend pixel keeps
                // its colour and has its alpha scaled by opacity, so opacity 128 on alpha 255
                // gives 128; a scaled alpha of 0 leaves the pixel at 0.
                if (corePixels[coreOffset] == 0) {
                    int alpha1 = Maths.roundToByte(((opacity & 0xff) * (blendPixels[blendOffset] >>> 24)) / 255.0d) & 0xff;

                    if (alpha1 == 0) {
                        corePixels[coreOffset] = 0;
                    } else {
                        corePixels[coreOffset] = alpha1 << 24 | ((byte)(blendPixels[blendOffset] >> 16) & 0xff) << 16
                                | ((byte)(blendPixels[blendOffset] >> 8) & 0xff) << 8 | (byte)blendPixels[blendOffset] & 0xff;
                    }
                } else {
                    // Otherwise the same scaled alpha is passed to the blend mode as its opacity.
                    byte blendOpacity = Maths.roundToByte(((opacity & 0xff) * (blendPixels[blendOffset] >>> 24)) / 255.0);

                    corePixels[coreOffset] = blendChannel.blendPixel(corePixels[coreOffset], blendPixels[blendOffset], blendOpacity);
                }
            }
        }
    }

    /** Packs the color components of the given value with the given alpha. */
    public static int withAlpha(int argb, byte alpha) {

        byte r = (byte)(argb >> 16);
        byte g = (byte)(argb >> 8);
        byte b = (byte)(argb);

        return ColorConverter.packArgb(r, g, b, alpha);
    }
}
