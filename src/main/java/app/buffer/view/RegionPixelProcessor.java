package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapeMapper;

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
