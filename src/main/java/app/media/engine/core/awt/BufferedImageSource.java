package app.media.engine.core.awt;

import lib.common.geometry.IntRectangle;
import java.awt.image.BufferedImage;
import lib.imaging.engine.core.bmp.BmpImage;

/**
 * Turns a platform image into a 32-bit bitmap image.
 */
public final class BufferedImageSource {

    private BufferedImageSource() {
    }

    /**
     * A 32-bit, 96 dpi bitmap holding the ARGB pixels of the given area of the image.
     */
    public static BmpImage wrap(BufferedImage image, IntRectangle area) {
        int width = area.getWidth();
        int height = area.getHeight();
        BmpImage result = new BmpImage(width, height, 32, null, 0L, 96.0, 96.0);
        int[] argb = image.getRGB(area.getX(), area.getY(), width, height, null, 0, width);
        result.visit(new IntRectangle(0, 0, width, height), argb);
        return result;
    }
}
