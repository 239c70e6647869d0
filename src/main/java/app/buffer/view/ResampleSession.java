package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Point2;
import app.path.op.PixelCache;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.SizedSurface;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapeMapper;

public class ResampleSession implements SizedSurface, ShapeMapper {
    private ShapeMapper filter;

    private final IntRectangle buffer;
    private ShapePath sink;

    public ResampleSession(BaseRasterImage image, IntRectangle region, ShapeMapper mapper, ShapePath path) {

        this.buffer = new IntRectangle();
        region.copyTo(this.buffer);

        this.sink = path;

        // Registers the image in PixelCache under this session; finish releases it.
        PixelCache.store(this, image);
        this.filter = mapper;
    }

    public void finish() {

        PixelCache.release(this);
    }

    @Override
    public IntRectangle getCanvas() {

        // The canvas starts at the origin with the region's size; the region's position is
        // dropped.
        return new IntRectangle(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
    }

    @Override
    public int getHeight() {

        return this.buffer.getHeight();
    }

    @Override
    public int getWidth() {

        return this.buffer.getWidth();
    }

    @Override
    public void map(IntRectangle area, int[] colors, Point2 first,
                    Point2 second) {

        // Each chunk is drawn through the cached image first, then passed on to the wrapped
        // mapper.
        PixelCache.fromKey(this).drawIndexed(this, area, colors, this.sink, null);
        this.filter.map(area, colors, first, second);
    }
}
