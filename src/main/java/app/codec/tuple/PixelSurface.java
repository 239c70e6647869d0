/*
 * Keeps a rectangle of int pixels in a flat row-major array and moves blocks into and out of it by
 * surface coordinates. Writes go through visit or setPixels, which paste a block clipped to the
 * surface. Reads go through map, which clips the requested rectangle to the surface and copies
 * that part out. drawShape uses both directions: it fills a fresh buffer from this surface, then
 * passes the buffer to another ShapeMapper.
 */
package app.codec.tuple;

import app.buffer.view.ColorConsumer;
import app.exceptions.NotImplementedException;
import app.errors.StateError;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.SizedSurface;
import lib.common.geometry.ShapeMapper;

public class PixelSurface implements ColorConsumer, SizedSurface, ShapeMapper, DrawingContext{

    private IntRectangle bounds = new IntRectangle();

    private int[] pixels;

    /**
     * Bounds must be set before allocatePixels, since the array size is read from them.
     */
    public PixelSurface(int width, int height) {
        setBounds(new IntRectangle(0, 0, width, height));

        allocatePixels();
    }

	public PixelSurface(IntRectangle geom) {
        setBounds(geom);

        allocatePixels();
    }


    /**
     * One int per pixel, row-major and zero-filled; a 4×3 surface gets 12 entries.
     */
    private void allocatePixels() {

        pixels = new int[getWidth() * getHeight()];

    }

    private void setBounds(IntRectangle geom) {
        // Keeps the result of copy() rather than the caller's rectangle.
        bounds = geom.copy();

    }

    @Override
    public final void drawShape(IntRectangle geom, ShapeMapper mapper) {

        // The buffer is sized to geom's full area, which map's length check requires.
        int[] region = new int[geom.getWidth() * geom.getHeight()];
        this.map(geom, region, new Point2(bounds.getX(), bounds.getY()),
                new Point2(bounds.getMaxX(), bounds.getMaxY()));

        mapper.map(geom, region, new Point2(geom.getX(), geom.getY()),
                new Point2(geom.getMaxX(), geom.getMaxY()));
    }

    @Override
    public final IntRectangle getCanvas() {
        return bounds;
    }

    public final IntRectangle getBounds() {
        return bounds;
    }

    @Override
    public final int getHeight() {
        return bounds.getHeight();
    }

    @Override
    public final int getWidth() {
        return bounds.getWidth();
    }

    @Override
    public final void map(IntRectangle result, int[] region, Point2 start, Point2 end) {

        if (region.length != result.getWidth() * result.getHeight()) {
            throw new StateError("Pixels array length must bu equal to bounds");
        }

        // The start and end points are not used; only the part of result inside the surface is
        // copied, and copyRegion requires crop to lie within bounds.
        IntRectangle crop = IntRectangle.intersection(bounds, result);

        RasterOps.copyRegion(pixels, bounds, region, crop);

    }

    @Override
    public final ImageSettings getTransform() {
        return null;
    }

    @Override
    public final void applyTo(IntRectangle bounds, ImageSettings transform, PixelDecoder renderer) {
        throw new NotImplementedException();
    }

    @Override
    public final void visit(IntRectangle geom, int[] pixels) {
        RasterOps.pasteRegion(this.pixels, bounds, pixels, geom);
    }

    public final void setPixels(IntRectangle geom, int[] pixels) {
        visit(geom, pixels);
    }


    @Override
    public final boolean isDirty() {
        return false;
    }
}
