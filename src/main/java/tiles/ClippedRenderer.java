/*
 * Wraps a ColorConverter as a ShapeMapper, optionally limiting the conversion to a sub-rectangle.
 * When bounds is non-empty and smaller than the area in both width and height, the samples under
 * the overlap of area and bounds are copied into a scratch array, converted, and pasted back into
 * the original array. Otherwise, or if that scratch array cannot be allocated, the whole area is
 * converted in place.
 */
package tiles;

import lib.common.colorspace.ColorConverter;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.codec.tuple.RasterOps;

public class ClippedRenderer implements ShapeMapper {

    private final IntRectangle bounds = new IntRectangle();
    private final ColorConverter delegate;

    public ClippedRenderer(ColorConverter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void map(final IntRectangle area, final int[] original, final Point2 start, final Point2 size) {
        // Converting the whole area directly gives the same coverage whenever bounds would not cut
        // it down in both directions.
        if (bounds.isEmpty() || bounds.getWidth() >= area.getWidth() || bounds.getHeight() >= area.getHeight()) {
            delegate.mapSamples(area, original, start, size);
        } else {
            try {
                IntRectangle boundary = IntRectangle.intersection(area, bounds);
                // The scratch array is sized from bounds, not from the overlap, so it is always at
                // least as large as the copied region.
                final int[] samples = new int[bounds.getWidth() * bounds.getHeight()];
                RasterOps.copyRegion(original, area, samples, boundary);
                final Point2 dstStart = new Point2(boundary.getX(), boundary.getY());
                final Point2 dstSize = new Point2(boundary.getMaxX(), boundary.getMaxY());
                delegate.mapSamples(boundary, samples, dstStart, dstSize);
                RasterOps.pasteRegion(original, area, samples, boundary);
            } catch (OutOfMemoryError e) {
                // Not enough memory for the clipped copy, map the whole area instead
                delegate.mapSamples(area, original, start, size);
            }
        }
    }

}
