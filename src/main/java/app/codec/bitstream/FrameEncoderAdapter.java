package app.codec.bitstream;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.DrawingContext;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ImageSettings;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PixelDecoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Point2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapeMapper;
import app.image.frame2.ImageFrame;

/**
 * Forwards pixel work to the wrapped frame and supplies no transform. It never reports itself
 * dirty.
 */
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
        // The mapper gets the rectangle's pixels, its location and its maximum corner.
        mapper.map(rect, table.readIntPixels(rect), rect.getLocation(), new Point2(rect.getMaxX(), rect.getMaxY()));
    }

    @Override
    public boolean isDirty() {
        return false;
    }
}
