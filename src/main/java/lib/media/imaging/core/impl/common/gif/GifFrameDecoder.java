/*
 * Decodes one GIF frame's LZW-compressed colour indices from a shared stream and paints them, as
 * ARGB colours, onto a target when drawShape is called. drawShape locks the stream, seeks to the
 * frame data and builds a BlockBitReader. IndexedDataReader pulls one region of indices at a time
 * from that reader, clips it to the drawing rectangle and passes it to FrameSink. FrameSink
 * resolves the colour table, applying the transparent index from the optional GifFrame control
 * block. IndexedPixelDecoder then maps indices to colours and hands them to the ShapeMapper. Call
 * setPaletteHandler before drawShape for transparency to take effect.
 */
package lib.media.imaging.core.impl.common.gif;

import app.gif.block2.GifFrame;
import app.gif.block2.GraphicControlExtension;
import app.errors.ResultError;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import lib.common.internal.bitwriter.BlockBitReader;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotImplementedException;
import imaging.engine.core.internal.image.processing.progress.SourceProvider;
import app.buffer.view.BufferUtils;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.NamedEntry;

public class GifFrameDecoder implements DrawingContext
{
    /**
     * Optional source of the graphic control block. When it is null, or its block is not
     * transparent, every palette entry is drawn as read.
     */
    private GifFrame paletteHandler;
    /**
     * Stream shared with other readers, so each drawShape call re-seeks it to dataOffset under the
     * stream's lock instead of relying on its current position.
     */
    private OffsetStream stream;
    private ShapePath pixelsPalette;

    /**
     * Absolute position in the stream where this frame's compressed pixel data begins.
     */
    private long dataOffset;
    private int width;
    private int height;
    private boolean interlaced;
    private SourceProvider decodeOptions;
    /**
     * Initial LZW code size, handed to the BlockBitReader on every drawShape call.
     */
    private int minCodeSize;

    public GifFrameDecoder(OffsetStream loadPixelsDataStream, long dataOffset, boolean interlaced, ShapePath pixelsPalette, int width, int height, int minCodeSize, SourceProvider options)
    {
        if (loadPixelsDataStream == null)
        {
            throw new ArgumentNullException("loadPixelsDataStream");
        }

        if (pixelsPalette == null)
        {
            throw new ArgumentNullException("pixelsPalette");
        }

        this.dataOffset = dataOffset;
        this.stream = loadPixelsDataStream;
        this.pixelsPalette = pixelsPalette;

        this.width = width;
        this.height = height;
        this.interlaced = interlaced;
        this.decodeOptions = options;

        this.minCodeSize = minCodeSize;
    }

    /**
     * Read lazily by FrameSink.decodeRow, so a handler set after construction but before drawShape
     * still controls transparency.
     */
    public void setPaletteHandler(GifFrame paletteHandler)
    {
        this.paletteHandler = paletteHandler;
    }

    @Override
    public boolean isDirty()
    {
        return false;
    }

    @Override
    public ImageSettings getTransform()
    {
        throw new NotImplementedException();
    }

    @Override
    public void applyTo(IntRectangle bounds, ImageSettings options, PixelDecoder sink)
    {
        throw new NotImplementedException();
    }

    /**
     * Each call decodes from scratch with a new reader, so repeated draws always start at the
     * first pixel of the frame.
     */
    @Override
    public void drawShape(IntRectangle drawingRect, ShapeMapper pixelTarget)
    {
        BlockBitReader lzwDecoder;
        // Seeking the shared stream and creating the reader are done under the stream's lock
        synchronized (stream.getValue())
        {
            // Origin 0 makes dataOffset an absolute position, matching how the stream utilities
            // use seek with origin 0.
            stream.seek(dataOffset, 0);
            lzwDecoder = new BlockBitReader(stream, minCodeSize);
            lzwDecoder.reset();
        }

        // Create the sink, that will handle color map conversion, painting and clipping
        FrameSink gifPainter = new FrameSink(drawingRect, this, pixelTarget);

        // Create sink what will wrap image data stream to output interface for drawing
        IndexedDataReader ioDecoder = new IndexedDataReader(lzwDecoder, gifPainter, drawingRect);

        // Create rectangle that will be used as argument to mark the image data (we don't have entire frame, so we need
        // to pass the shifted rectangle from image descriptor in first step and finally move the rectangle to real
        // location)
        IntRectangle argRect = IntRectangle.fromCorners(0, 0, width & 0xffff, drawingRect.getMaxY());

        // Load pixels data
        if (interlaced)
        {
            // Interlaced (interleaved) image (deinterlace it back to normal)
            InterlaceProcessor.processInterlaced8(argRect, width & 0xffff, height & 0xffff, ioDecoder, decodeOptions);
        }
        else
        {
            // Non-interlaced image, we can use default operation
            InterlaceProcessor.processDefault(argRect, ioDecoder, decodeOptions);
        }
    }

    /**
     * A helper for building pixel streams for GIF decoder
     */
    static final class IndexedDataReader implements ImageConsumer
    {
        /**
         * Own copy of the drawing rectangle, so later changes to the caller's rectangle do not
         * change the clipping.
         */
        private IntRectangle rect = new IntRectangle();
        private BlockBitReader lzwDecoder;
        private PixelDecoder frameSink;

        IndexedDataReader(BlockBitReader lzwDecoder, PixelDecoder frameSink, IntRectangle rect)
        {
            rect.copyTo(this.rect);
            this.lzwDecoder = lzwDecoder;
            this.frameSink = frameSink;
        }

        /**
         * Called once per region of index rows. It always decodes the region's full pixel count,
         * even when nothing of it is drawn, so the shared reader stays in step for the next
         * region.
         */
        @Override
        public final void accept(IntRectangle indexedBounds)
        {
            int pixCount = indexedBounds.getWidth() * indexedBounds.getHeight();
            byte[] outputBuffer = null, out = null;
            IntRectangle clip;
            NamedEntry result;

            // A limit of zero or less turns the check off. Otherwise a region larger than the
            // limit fails before its index buffer is allocated.
            if (BufferUtils.getSizeLimit() > 0 && pixCount > BufferUtils.getSizeLimit())
            {
                throw new java.lang.OutOfMemoryError();
            }

            // Clip is the part of this region that falls inside the drawing rectangle. An empty
            // clip still decodes but paints nothing.
            clip = IntRectangle.intersection(indexedBounds, rect);

            out = new byte[pixCount];
            outputBuffer = null;
            // A separate buffer is needed only when the clip is a proper part of the region. When
            // the whole region is visible, no extra buffer is allocated.
            if (clip.getWidth() > 0 && clip.getHeight() > 0 &&
                !clip.equals(indexedBounds))
            {
                outputBuffer = new byte[clip.getWidth() * clip.getHeight()];
            }

            // Load pixels data (indexed bytes, not RGB colors)
            // And paint them using pixel decoder
            result = lzwDecoder.decode(out, pixCount);

            // Check valid data
            if (pixCount != result.index || !result.enabled)
            {
                // The reader must return exactly pixCount indices and report success. A short or
                // failed decode is rejected rather than painted with stale bytes.
                throw new ResultError("Found inconsistency in image data. The image data contained has incorrect pixels count.");
            }

            if (clip.getWidth() > 0 && clip.getHeight() > 0)
            {
                // Clip in region-local coordinates. For example, a region at (0,10) sized 100x5
                // and a clip at (20,12) sized 30x2 give relRect (20,2,30,2).
                IntRectangle relRect = new IntRectangle(clip.getX() - indexedBounds.getX(), clip.getY() - indexedBounds.getY(), clip.getWidth(), clip.getHeight());

                out = BufferUtils.copyRect(out, indexedBounds.getWidth(), indexedBounds.getHeight(), outputBuffer, relRect, false);

                // Shifts the local rectangle back to image coordinates, turning (20,2) back into
                // (20,12) in the example above.
                relRect.translate(indexedBounds.getLocation());

                // Passes the clip's top-left and bottom-right corners as the drawing location and
                // far point.
                frameSink.decodeRow(relRect, out, relRect.getLocation(),
                        new Point2(relRect.getMaxX(),
                                   relRect.getMaxY()));
            }
        }
    }

    /**
     * A helper for building streams for GIF decoder - it wraps image decoding for GIF graphic painter
     */
    static final class FrameSink implements PixelDecoder
    {
        private IntRectangle rect = new IntRectangle();
        private GifFrameDecoder owner;
        private ShapeMapper pixelTarget;

        FrameSink(IntRectangle rect, GifFrameDecoder owner, ShapeMapper pixelTarget)
        {
            rect.copyTo(this.rect);
            this.owner = owner;
            this.pixelTarget = pixelTarget;
        }

        /**
         * Builds the colour table for this batch of indices, then walks its own drawing rectangle
         * with processDefault so IndexedPixelDecoder paints only the overlap.
         */
        @Override
        public final void decodeRow(IntRectangle sourceRect, byte[] indexedData, Point2 drawingLoc, Point2 drawingSize)
        {
            GraphicControlExtension fSettings;

            // The table comes from the frame palette each call, so the transparency edit below is
            // applied on every row batch.
            int[] colorTable = owner.pixelsPalette.getTypes(), ct;
            // We need to handle transparency.
            if (owner.paletteHandler != null)
            {
                fSettings = owner.paletteHandler.getControlBlock();
                if (fSettings != null && fSettings.isTransparent())
                {
                    ct = colorTable;
                    // The masked index is read as unsigned, so a stored byte of 0xFF means entry
                    // 255, not -1.
                    int index = fSettings.getTransparentIndex() & 0xff;

                    if (index < ct.length)
                    {
                        // A zero entry is fully transparent ARGB. An index past the end of a
                        // shorter table, such as 255 in a 16-colour palette, is left alone.
                        ct[index] = 0;
                    }
                }
            }

            // Create decoder instance (by wrapping chunk of data processed by LZW)
            IndexedPixelDecoder ioDecoder = new IndexedPixelDecoder(indexedData, sourceRect,
                                                                    colorTable,
                                                                    pixelTarget);
            // Drawing is driven over the FrameSink's drawing rectangle, not sourceRect.
            // IndexedPixelDecoder intersects the two.
            InterlaceProcessor.processDefault(rect, ioDecoder, owner.decodeOptions);
        }

        @Override
        public final void decodeRowExtended(IntRectangle sourceRect, byte[] indexedData, Point2 drawingLoc, Point2 drawingSize, PaintAttributes painter)
        {
            throw new NotImplementedException();
        }
    }

    /**
     * A helper for decoding pixels from indexed image data according to GIF format
     */
    static final class IndexedPixelDecoder implements ImageConsumer
    {
        private IntRectangle rect = new IntRectangle();
        private int[] palette;
        private byte[] indices;
        private ShapeMapper frameSink;

        IndexedPixelDecoder(byte[] indices, IntRectangle rect, int[] palette, ShapeMapper target)
        {
            this.palette = palette;
            this.indices = indices;
            rect.copyTo(this.rect);
            frameSink = target;
        }

        /**
         * Converts the indices that fall inside both its source rectangle and the requested region
         * into one ARGB array, then maps it in a single call.
         */
        @Override
        public final void accept(IntRectangle indexedBounds)
        {
            // Intersect the rectangles to avoid drawing outside the image bounds
            IntRectangle intersection = IntRectangle.intersection(rect, indexedBounds);
            if (intersection.isEmpty())
            {
                return;
            }

            int[] data = new int[intersection.getWidth() * intersection.getHeight()];
            int index, offset;
            for (int y = intersection.getY(); y < intersection.getMaxY(); ++y)
            {
                // Start of row y in the index buffer, counted from the source rectangle. For
                // example, a rectangle at y=10 with width 100 gives index 200 for y=12.
                index = (y - rect.getY()) * rect.getWidth();
                offset = (y - intersection.getY()) * intersection.getWidth();
                for (int x = 0; x < intersection.getWidth(); ++x)
                {
                    int colorIndex = indices[ x + index] & 0xff;
                    // Indices with no palette entry become 0, fully transparent, instead of
                    // throwing.
                    data[x + offset] = colorIndex < palette.length ? palette[colorIndex] : 0;
                }
            }

            // The far point passed is the intersection's bottom-right corner (maxX, maxY).
            frameSink.map(intersection, data, intersection.getLocation(),
                    new Point2(intersection.getMaxX(),
                               intersection.getMaxY()));
        }
    }
}
