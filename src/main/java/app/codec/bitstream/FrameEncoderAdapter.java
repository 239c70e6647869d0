/*
 * Exposes an ImageFrame as a DrawingContext: applyTo is forwarded to the frame, and drawShape
 * reads the rectangle's int pixels from the frame and hands them to the mapper with the
 * rectangle's location and its (maxX, maxY) corner. It reports no transform (null) and is never
 * dirty.
 */
package app.codec.bitstream;

import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.image.frame2.ImageFrame;

public class FrameEncoderAdapter implements DrawingContext {

    private final ImageFrame table;
    private boolean finished = false;

    public FrameEncoderAdapter(ImageFrame table) {
        this.table = table;
    }

    @Override
    public ImageSettings getTransform() {
        return null;
    }

    @Override
    public void applyTo(IntRectangle rectangle, ImageSettings raster, PixelDecoder rgbReader) {
        table.applyTo(rectangle, raster, rgbReader);
    }

    @Override
    public void drawShape(IntRectangle rect, ShapeMapper mapper) {
        mapper.map(rect, table.readIntPixels(rect), rect.getLocation(), new Point2(rect.getMaxX(), rect.getMaxY()));
    }

    @Override
    public boolean isDirty() {
        return false;
    }
}
