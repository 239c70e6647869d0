/*
 * Serves one page of a multipage image as a drawing context: drawShape splits the requested bounds
 * into blocks and a callback fills each block. The callback fetches the page's full-size grey tile
 * once when built, then for every block copies the overlap with the requested area into an int
 * buffer and passes it to the renderer. Transform queries throw, and the context always reports
 * itself as not dirty.
 */
package app.imaging.multipage;

import app.image.gray.IntRect;

import app.exceptions.NotImplementedException;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.ImageConsumer;
import lib.common.internal.memory.AllocatorFactory;
import app.box2.MetricsEntry;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.DrawingContext;
import app.bytecode.model.PageView;
import app.image.gray.GrayImage;

/**
 * Draws one page of a multipage image.
 */
public class PageRasterSource implements DrawingContext {
    private int pageIndex;
    private PageView view;

    /**
     * pageNumber is the page index passed to fetchTile; the initial value 1 is always replaced by
     * it.
     */
    public PageRasterSource(PageView canvas, int pageNumber) {
        this.pageIndex = 1;
        view = canvas;
        pageIndex = pageNumber;
    }

    @Override
    public void drawShape(IntRectangle bounds, ShapeMapper renderer) {
        // Each drawShape call builds a new callback, and so fetches the tile again; the parent
        // image is passed to the block processing.
        InterlaceProcessor.processDefault(bounds, new DjvuRowCallback(view, pageIndex, bounds, renderer), view.getParent());
    }

    @Override
    public ImageSettings getTransform() {
        throw new NotImplementedException();
    }

    @Override
    public void applyTo(IntRectangle bounds, ImageSettings matrix, PixelDecoder destImage) {
        throw new NotImplementedException();
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    /**
     * Holds the page, the requested area and the renderer for a single drawShape call.
     */
    final static class DjvuRowCallback implements ImageConsumer {
        private PageView frame;
        private int pageIndex;
        private IntRectangle dirtyRect = new IntRectangle();
        private final ShapeMapper sink;
        private GrayImage image;

        public DjvuRowCallback(PageView frame, int pageIndex, IntRectangle bounds, ShapeMapper renderer) {
            this.frame = frame;
            this.pageIndex = pageIndex;
            // The area is copied into the callback's own rectangle, so the clip stays fixed for
            // the callback's whole life.
            bounds.copyTo(dirtyRect);
            this.sink = renderer;
            MetricsEntry metrics = this.frame.getSizeProvider();
            // The tile covers the full page size from the origin. If it is null, accept hands each
            // block to a ConstantFiller instead of reading pixels.
            image = this.frame.fetchTile(new IntRect(0, 0, metrics.getOwnerId(), metrics.getSize()), this.pageIndex, null);
        }

        @Override
        public final void accept(IntRectangle imageBounds) {
            // Only the part of the block inside the requested area is drawn; request (0,0,100,50)
            // and block (80,40,40,40) give clip (80,40,20,10).
            final IntRectangle clipBounds = IntRectangle.intersection(dirtyRect, imageBounds);
            if (!clipBounds.isEmpty()) {
                final int w = clipBounds.getWidth();
                final int x0 = clipBounds.getX();
                final int h = clipBounds.getHeight();
                final int y0 = clipBounds.getY();
                // One int per pixel, so a 20x10 clip needs 200 entries.
                final int bufferSize = w * h;
                if (image == null) {
                    InterlaceProcessor.processDefault(clipBounds, new ConstantFiller(0, w, h, clipBounds, sink), frame.getParent());
                } else {
                    int[] imageBuffer = (int[]) AllocatorFactory.policyFor(0).allocate(int.class, bufferSize);
                    // An array shorter than requested is reported as OutOfMemoryError instead of
                    // being used.
                    if (imageBuffer.length < bufferSize) {
                        throw new OutOfMemoryError("Can not allocate memory for DJVU processing");
                    }
                    // get region of the image
                    image.convolve(x0, y0, w, h, imageBuffer, 0, w);
                    // The renderer receives the clip, the pixel buffer, the clip's top-left corner
                    // and its far corner from getMaxX and getMaxY.
                    sink.map(clipBounds, imageBuffer, clipBounds.getLocation(), new Point2(clipBounds.getMaxX(), clipBounds.getMaxY()));
                }
            }
        }
    }
}
