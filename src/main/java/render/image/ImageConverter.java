package render.image;

import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;

import java.awt.image.BufferedImage;

/**
 * Copies image pixels into AWT images.
 */
public final class ImageConverter {
    private ImageConverter() {
    }

    /**
     * The area of a raster image as an ARGB BufferedImage. Only raster images have pixels to read;
     * any other image is rejected.
     */
    public static BufferedImage toBufferedImage(BaseImage image, IntRectangle area) {
        if (!(image instanceof BaseRasterImage)) {
            throw new IllegalArgumentException("Only raster images can be converted to pixels.");
        }
        int[] pixels = ((BaseRasterImage) image).readIntPixels(area);
        BufferedImage result = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_ARGB);
        result.setRGB(0, 0, area.getWidth(), area.getHeight(), pixels, 0, area.getWidth());
        return result;
    }
}
