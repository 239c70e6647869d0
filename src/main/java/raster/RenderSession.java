/*
 * Adapts a RawDecoder as a DrawingContext so shapes can be drawn from decoded raw pixels.
 * drawShape locks the decoder's stream, wraps the clip and mapper in a TileRenderJob and passes it
 * to InterlaceProcessor, which hands regions to accept. Each region is clipped, grown by a padding
 * margin, decoded (preparing the decoder's buffers on first use), converted to ARGB, cropped back
 * and given to the ShapeMapper. The session's handle carries the decoder's filter value from the
 * first rendered region to later ones, with the decoder's ignoreErrors flag choosing between
 * saving and restoring it.
 */
package raster;

import app.raw.decode.RawDecoder;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InterlaceProcessor;
import app.exceptions.NotImplementedException;
import imaging.codec.raw.core.render.pipeline.frame.GlyphRef;
import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.style.Spacing;
import app.tiff.context.ImageMetadata;
import app.tiff.context.TiffContext;

public class RenderSession implements DrawingContext {

    private Spacing surface;
    /**
     * Filter value saved from the first region rendered while ignoreErrors is set, written back
     * into the metadata for later regions.
     */
    private long handle;
    private RawDecoder target;

    public RenderSession(final RawDecoder image) {
        target = image;
        // Starting with ignoreErrors set makes the first rendered region record its filter value
        // into handle rather than overwrite it.
        image.setIgnoreErrors(true);
    }

    @Override
    public void drawShape(IntRectangle src, ShapeMapper shapeMapper) {
        TileRenderJob operation;
        // Building and running the job inside this lock keeps the decoder's ready flag and shared
        // raw, frame and metadata objects from being changed by any other caller that locks the
        // same sync root.
        synchronized (target.getStream().getSyncRoot()) {
            operation = new TileRenderJob(this, src, shapeMapper);
            InterlaceProcessor.processDefault(src, operation, target);
        }
    }

    public void setSurface(Spacing surface) {
        this.surface = surface;
    }

    @Override
    public ImageSettings getTransform() {
        throw new NotImplementedException();
    }

    @Override
    public void applyTo(IntRectangle bounds, ImageSettings geom, PixelDecoder pixels) {
        throw new NotImplementedException();
    }

    public Spacing getSurface() {
        return surface;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    public static class TileRenderJob implements ImageConsumer {
        private final IntRectangle clip = new IntRectangle();
        private final RenderSession owner;
        private final RawDecoder sink;
        private final ShapeMapper renderer;

        /**
         * The job keeps its own clip rectangle, filled from the argument by copyTo.
         */
        TileRenderJob(final RenderSession owner, final IntRectangle clip, final ShapeMapper renderer) {
            this.owner = owner;
            this.sink = owner.target;
            clip.copyTo(this.clip);
            this.renderer = renderer;
            sink.setIgnoreErrors(true);
            // Clearing ready makes the first region this job renders re-run prepareDecode and
            // allocateBuffers instead of reusing buffers left from an earlier job.
            sink.setReady(false);
        }

        private void renderRegion(final IntRectangle region) {
            int tilePadding = 6;
            // Inflate the clipped region by the padding on every side
            final IntRectangle intersection = IntRectangle.intersection(clip, region);
            // Only x, y and height are offset by the padding here; the width gets its padding when
            // inflatedWidth is computed.
            int x = intersection.getX() - tilePadding;
            int width = intersection.getWidth();
            int y = intersection.getY() - tilePadding;
            int height = intersection.getHeight() + (tilePadding << 1);
            // Clamp
            x = Math.max(x, 0);
            // Example: a 100 by 50 intersection at (10, 20) in a large image gives an inflated
            // rectangle at (4, 14) of 112 by 62.
            int inflatedWidth = Math.min(width + (tilePadding << 1), sink.getWidth());
            y = Math.max(y, 0);
            height = Math.min(height, sink.getHeight());
            final IntRectangle inflated = new IntRectangle(x, y, inflatedWidth, height);
            if (!inflated.isEmpty()) {
                final Source raw;
                final TiffContext context;
                final Sink buffer;
                if (!sink.isReady()) {
                    final Source rawNew = new Source();
                    final TiffContext ifdNew = new TiffContext();
                    final Sink buf = new Sink();
                    // One-element arrays act as out parameters: the called methods may replace
                    // element 0, so the results are always read back from index 0 after each call.
                    Source[] swapRaw = {rawNew};
                    TiffContext[] swapIfd = {ifdNew};
                    Sink[] swapBuf = {buf};
                    RawDecoder.prepareDecode(sink.getStream(), swapRaw, swapIfd, swapBuf);
                    final Source swappedRaw = swapRaw[0];
                    final TiffContext swappedIfd = swapIfd[0];
                    final Sink swappedBuf = swapBuf[0];
                    sink.setRaw(swappedRaw);
                    sink.setFrame(swappedIfd);
                    sink.setMetadata(swappedBuf);
                    // The objects read from the arrays after allocateBuffers are the ones this
                    // region decodes with.
                    RawDecoder.allocateBuffers(swapRaw, swapIfd, swapBuf);
                    raw = swapRaw[0];
                    context = swapIfd[0];
                    buffer = swapBuf[0];
                    sink.setReady(true);
                } else {
                    raw = sink.getRaw();
                    context = sink.getFrame();
                    buffer = sink.getMetadata();
                }

                final ImageMetadata meta = context.getMetadata();

                // First region: save the decoder's filter value. Later regions: put the saved
                // value back, so each starts from that value rather than the one rewritten by the
                // 16-step loop below.
                if (sink.isIgnoreErrors()) {
                    owner.handle = meta.getFilters();
                } else {
                    meta.setFilters(owner.handle);
                }

                // True when the low 32 bits of the filter value are nonzero or the orientation
                // equals 1; it is passed to resolveRegion as its early-exit flag.
                final boolean needsColorMeta = (meta.getFilters() & 0xFFFFFFFFL) > 0 || meta.getOrientation() == 1;
                boolean earlyExit = needsColorMeta;

                final Source[] inputs = {raw};
                final TiffContext[] contexts = {context};
                final Sink[] outputs = {buffer};
                GlyphRef.resolveRegion(inputs, contexts, outputs, earlyExit, inflated, sink.isIgnoreErrors());
                final Source resolvedRaw = inputs[0];
                final TiffContext resolvedContext = contexts[0];
                final Sink resolvedBuffer = outputs[0];

                final Settings settings = resolvedContext.getMetrics();
                // Values of 1000 or more are replaced by a pattern built from 16 lookups. Step b
                // reads row (b >> 1) plus the stride's low 16 bits and column (b & 1) plus the
                // mode's low 16 bits, and ORs the result in at bit 2b. For example, b = 3 uses row
                // offset 1, column offset 1 and bit 6.
                if ((meta.getFilters() & 0xFFFFFFFFL) >= 1000) {
                    int gray = 0;
                    int bits = 16;
                    for (int bit = 0; bit < bits; bit++) {
                        int posShift = ((bit >> 1) + (settings.getStride() & 0xFFFF));
                        int colShift = ((bit & 1) + (settings.getMode() & 0xFFFF));
                        gray |= TagReader.interleaveBit(posShift, colShift, resolvedContext) << (bit << 1);
                    }
                    meta.setFilters((gray & 0xFFFFFFFFL));
                }

                inputs[0] = resolvedRaw;
                contexts[0] = resolvedContext;
                outputs[0] = resolvedBuffer;
                sink.decodeImage(inputs, contexts, outputs);

                final int[][] argbData = {null};
                RawDecoder.convertToRgb(inputs, contexts, inflated, argbData);
                final TiffContext finalContext = contexts[0];
                int[] argb = argbData[0];

                // Offsets of the wanted region inside the inflated pixels; they are below the
                // padding when x or y was clamped at 0.
                int clipX = intersection.getX() - inflated.getX();
                int clipY = intersection.getY() - inflated.getY();
                int argbWidth = inflated.getWidth();

                // Cropping is skipped only when the inflated rectangle already matches the
                // intersection exactly.
                if (clipX > 0 || clipY > 0 || width != argbWidth || intersection.getHeight() != inflated.getHeight()) {
                    // Crop the inflated pixels back to the clipped region
                    int[] crop = new int[intersection.getHeight() * width];
                    int dst = 0;
                    final int maxRows = intersection.getHeight() + clipY;
                    // With the example above, clipX and clipY are 6 and argbWidth is 112, so
                    // copying starts at 6 * 112 + 6 = 678 and takes 50 rows of 100 pixels, each
                    // row moving src on by 112.
                    int src = clipY * argbWidth + clipX;
                    for (int y2 = clipY; y2 < maxRows; y2++) {
                        System.arraycopy(argb, src, crop, dst, width);
                        dst += width;
                        src += argbWidth;
                    }
                    argb = crop;
                }

                renderer.map(intersection, argb, intersection.getLocation(), new Point2(intersection.getMaxX(), intersection.getMaxY()));

                // The full image size is stored in the settings masked to its low 16 bits.
                settings.setWidth(finalContext.getFullWidth() & 0xFFFF);
                settings.setHeight(finalContext.getFullHeight() & 0xFFFF);
                // Clearing the flag switches later regions from saving the filter value to
                // restoring it.
                sink.setIgnoreErrors(false);

            }
        }

        @Override
        public void accept(IntRectangle intersection) {
            // The region is copied before rendering, so renderRegion never works on the caller's
            // rectangle.
            try {
                renderRegion(intersection.copy());
            } catch (OutOfMemoryError oom) {
                // Retry in strips of at most 512 rows
                if (intersection.getHeight() > 512) {
                    // Example: a failed 1300-row region starting at y = 0 is retried as strips of
                    // 512, 512 and 276 rows; a failure inside a strip is not caught again.
                    int y = intersection.getY();
                    int maxY = intersection.getMaxY();
                    while (y < maxY) {
                        int height = y + 512 < maxY ? 512 : maxY - y;
                        renderRegion(new IntRectangle(intersection.getMinX(), y,
                                intersection.getWidth(), height).copy());
                        y += height;
                    }
                } else {
                    throw oom;
                }
            }
        }
    }

}
