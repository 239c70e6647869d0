package app.buffer.view;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapeMapper;

/**
 * Runs a pixel mapper over a region of an image.
 */
public final class RegionPixelProcessor {
    private RegionPixelProcessor() {
    }

    /**
     * Paints the region of the image through the mapper.
     */
    public static void process(BaseRasterImage image, IntRectangle region, ShapeMapper mapper) {
        PaintDispatcher.paint(image, region, mapper);
    }
}
