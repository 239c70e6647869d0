package app.buffer.view;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import image.indexed.TileCache;

/**
 * Wraps the decoder of a raw-data draw: the rows the image's tile cache holds for the region are
 * read over the decoded bytes before they are handed on.
 */
class RawImageDecoder implements PixelDecoder {
    private final BaseRasterImage context;
    private final ImageSettings settings;
    private final PixelDecoder decoder;

    RawImageDecoder(BaseRasterImage context, ImageSettings settings, PixelDecoder decoder) {
        this.context = context;
        this.settings = settings;
        this.decoder = decoder;
    }

    private void readCached(IntRectangle region, byte[] bytes) {
        TileCache cache = FilterCache.getOrCreate(this.context);
        if (cache != null) {
            cache.readPacked(bytes, region, this.settings);
        }
    }

    @Override
    public void decodeRow(IntRectangle region, byte[] bytes, Point2 start, Point2 end) {
        readCached(region, bytes);
        this.decoder.decodeRow(region, bytes, start, end);
    }

    @Override
    public void decodeRowExtended(IntRectangle region, byte[] bytes, Point2 start, Point2 end, PaintAttributes attributes) {
        readCached(region, bytes);
        this.decoder.decodeRowExtended(region, bytes, start, end, attributes);
    }
}
