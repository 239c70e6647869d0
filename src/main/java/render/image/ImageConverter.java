package render.image;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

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
