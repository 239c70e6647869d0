/*
 * Filter over a source raster whose decode pass runs a fixed sequence: it prepares the bounds,
 * registers the index array, hands that array with the overlay to PixelCopier, writes the array
 * into the source's filter cache for the bounds, and finally runs default interlace processing on
 * this filter and the source.
 */
package app.buffer.view;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.graphics.geometry.Bitmap2;
import app.watermark.PixelCopier;

public class FeatureApplier extends PixelRegionFilter {
    public FeatureApplier(BaseRasterImage source) {
        super(source);
    }

    @Override
    public void decode(IntRectangle bounds, Bitmap2 overlay, int[] pixelIndexList) {
        prepare(bounds);
        setPixels(pixelIndexList);
        PixelCopier.getAllPixels(overlay, pixelIndexList);
        FilterCache.getOrCreate(this.source).writeInts(bounds, pixelIndexList);
        InterlaceProcessor.processDefault(bounds, this, this.source);
    }
}
