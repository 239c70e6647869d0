package app.buffer.view;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.graphics.geometry.Bitmap2;
import app.watermark.PixelCopier;

/**
 * Writes the drawn canvas straight back into the source image.
 */
public class ImageFilter extends PixelRegionFilter {
    public ImageFilter(BaseRasterImage source) {
        super(source);
    }

    @Override
    public void decode(IntRectangle bounds, Bitmap2 overlay, int[] pixels) {
        prepare(bounds);
        setPixels(pixels);
        PixelCopier.getAllPixels(overlay, pixels);
        accept(bounds);
    }
}
