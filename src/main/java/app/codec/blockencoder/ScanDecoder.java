/*
 * Decodes a rectangular region of a JPEG scan in horizontal bands of whole MCU rows and hands the
 * converted pixels to a pixel decoder. accept clips the region to the image and sizes each band to
 * a memory budget. For each band it sets region and fullRegion, calls prepareOutput to build a
 * color converter and band buffer, and then restarts the scan decoder over those rows. It halves
 * the band height and retries when an OutOfMemoryError occurs. decodeTile, reached through the
 * scan-completed callback, upsamples the component buffers and converts them through output. It
 * then lets RegionCopier pass the requested pixels on, so region, fullRegion and output are state
 * shared between accept and the callbacks.
 */
package app.codec.blockencoder;

import app.dex.util.access.TypeUtil;
import graphics.array.strategy.ArrayProvider;
import graphics.array.strategy.ArrayStrategy;
import app.buffer.view.BufferUtils;
import app.geom2.IccProfiles;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.Range;
import app.buffer.view.StreamPool;
import app.image.convert.CmykToRgbConverter;
import app.image.convert.ConverterRegistry;
import app.image.convert.DirectCopyConverter;
import app.image.convert.AbstractColorConverter;
import app.image.convert.YccToCmyk;
import app.image.convert.YccToInvertedRgbConverter;
import app.net.log.Log2;
import app.exceptions.InsufficientMemoryException;
import app.jpeg.JpegMath;
import lib.common.internal.memory.MemoryScope;
import lib.common.internal.shortarrays.JpegScanDecoder;
import app.arrays.dynamic.ConsoleLog;
import app.arrays.dynamic.Maths;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamLimitException;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import app.io.streams.AsyncStream;
import app.thread.ThreadFlag;

/**
 * Scan image consumer.
 */
public class ScanDecoder implements ImageConsumer
{

    /**
     * Scan decoder whose header, settings and component output buffers are read throughout; accept
     * registers this object as its listener and detaches it in its finally block.
     */
    private final JpegScanDecoder source;
    /**
     * Current band in MCU-aligned coordinates: x is 0, y is the first tile row times dctSize, the
     * width is alignedWidth and the height is tileRowCount times dctSize; accept replaces it
     * before each prepareOutput call.
     */
    private       IntRectangle    region     = new IntRectangle();
    /**
     * Requested strip of the current band in image coordinates; subtracting region's minimum gives
     * its position inside the band buffers.
     */
    private       IntRectangle    fullRegion = new IntRectangle();
    /**
     * Band buffer and converter for the current band, rebuilt by every prepareOutput call.
     */
    private       BandBuffer      output;
    private final PixelDecoder pixelDecoder;
    /**
     * Supplies optional start and end profile streams; a profile is taken from here only when it
     * is set and isValid is false, otherwise a bundled profile is loaded.
     */
    private final Range        options;
    /**
     * Target settings, or the source's own settings when the constructor received null.
     */
    private final ImageSettings   frame;
    /**
     * True only when target settings were given and their bits per pixel differ from the source's;
     * when false, prepareOutput always uses a DirectCopyConverter.
     */
    private final boolean subsampled;
    /**
     * Memory scope that accept registers this object with to obtain its budget, and unregisters
     * from when decoding ends.
     */
    private MemoryScope listener;
    /**
     * Value taken from limits and passed as the last argument to every converter initialization;
     * it stays null when no limits were given.
     */
    private       Object pool;
    /**
     * Byte array provider shared by every band buffer of this decoder and released once accept
     * finishes.
     */
    private final ArrayProvider<Byte> bytePool;

    /**
     * Handed to InterlaceProcessor for each decoded band; null when the constructor received none.
     */
    private PaintAttributes limits;
    /**
     * The public constructor.
     *
     * @param source The source.
     * @param pixelDecoder The decoder.
     * @param imageSettings The target settings, or null to use the source's settings.
     * @param options The options.
     * @param limits The limits.
     */
    public ScanDecoder ( final JpegScanDecoder source,
                         final PixelDecoder pixelDecoder,
                         final ImageSettings imageSettings,
                         final Range options,
                         final PaintAttributes limits )
    {

        this.source = source;
        this.pixelDecoder = pixelDecoder;
        this.options = options;
        // With null settings the target equals the source, which also forces subsampled to false
        // below.
        this.frame = (imageSettings == null ) ?
                                     source.getSettings() : imageSettings;

        // For example, a source with 4 bits per pixel and a target with 3 gives true and selects a
        // converting path in prepareOutput.
        this.subsampled = (imageSettings != null &&
                           source.getSettings().getShader().getBitsPerPixel() !=
                           imageSettings.getShader().getBitsPerPixel());

        if ( limits != null )
        {
            this.pool = limits.getValue();
            this.limits = limits;
        }

        // One provider serves all bands, so arrays it hands out are reused until accept releases
        // them.
        this.bytePool = ArrayStrategy.create(byte.class, 1);
    }

    /**
     * Converts the decoded component buffers of {@code tile} and passes them on.
     *
     * @param tile The tile.
     * @param tileIndex The tile index.
     */
    public void decodeTile ( final Object tile, final int tileIndex )
    {

        final JpegScanDecoder scanDecoder = TypeUtil.cast(
                tile,
                JpegScanDecoder.class
        );


        // Anything that is not a JpegScanDecoder is ignored.
        if ( scanDecoder == null ) return;
        // One buffer per component, filled by the decoder; the slots are replaced in place below,
        // so the source sees the upsampled arrays.
        final byte[][] buffers = scanDecoder.getOutputBuffers();

        try
        {
            final ScanComponent[] qt = source.getHeader()
                                                     .getQuantTable()
                                                     .getComponents();

            for ( int i = 0; i < qt.length; i++ )
            {
                // Each component plane is brought up to the band's full width and height, so
                // copyBands receives equal-sized planes.
                buffers[i] = qt[i].getScanDecoder().upsample(
                        buffers[i],
                        region.getWidth(),
                        region.getHeight()
                );
            }

            // A copy is offset so fullRegion itself stays in image coordinates; with region minY
            // 32 and fullRegion y 40, rgn starts at band row 8.
            final IntRectangle rgn = fullRegion.copy();
            rgn.offset(-region.getMinX(), -region.getMinY());

            // Converted pixels of rgn, laid out row by row with channel-count bytes per pixel.
            final byte[] bands = output.copyBands(buffers, rgn);
            // The channel count doubles as the copier's stride, so each pixel takes one byte per
            // channel.
            final RegionCopier consumer = new RegionCopier(
                    bands,
                    fullRegion,
                    frame.getShader().getChannelCount(),
                    pixelDecoder
            );

            // The copier serves each rectangle it receives from the converted bands, with limits
            // passed through unchanged.
            InterlaceProcessor.processDefault(fullRegion, consumer, limits);
        } finally
        {
            // Runs even when conversion throws, so the large component arrays are not kept
            // referenced; accept allocates fresh ones for slots left null.
            final ScanComponent[] qt1 = scanDecoder.getHeader()
                                                   .getQuantTable()
                                                   .getComponents();

            for ( int i = 0; i < qt1.length; i++ ) buffers[i] = null;
        }
    }

    /**
     * Sets the memory scope that limits the size of the decoding buffers.
     *
     * @param listener The listener.
     */
    public final void setListener(MemoryScope listener )
    {
        // accept and its finally block both use this scope, so it has to be set before accept is
        // called.
        this.listener = listener;
    }
    /**
     * Prepares the band buffer and the color converter for the current region.
     */
    public void prepareOutput()
    {
        // Same band-relative rectangle that decodeTile computes; converters write their output in
        // this frame.
        final IntRectangle outputRegion = this.fullRegion.copy();
        outputRegion.offset(-region.getMinX(), -region.getMinY());
        final ColorModel2 srcShader = source.getSettings().getShader();
        final ColorModel2 dstShader = frame.getShader();

        // Only a change in bits per pixel leads to a converting path; otherwise the data is copied
        // as it is.
        if (subsampled )
        {
            // A source with 5 bits per pixel goes through a YCC converter that yields either
            // inverted RGB or CMYK.
            if (srcShader.getBitsPerPixel() == 5 )
            {
                // True when each profile is either absent or the options are valid; for example, a
                // start profile with isValid false gives false and the CMYK path.
                final boolean rgb = (options.getStart() == null || options.isValid()) &&
                                    (options.getEnd() == null || options.isValid());

                final AbstractColorConverter converter;
                final OffsetStream start, end;

                if ( rgb )
                {
                    converter = new YccToInvertedRgbConverter();
                    start = null;
                    end = null;
                }
                else
                {
                    // Each profile comes from the options when set and not valid, and otherwise
                    // from a bundled profile.
                    final AsyncStream is1 = options.getStart() == null || options.isValid() ?
                                        IccProfiles.loadRswop().getStream()
                                        : options.getStart().getStream();
                    final AsyncStream is2 = options.getEnd() == null || options.isValid() ?
                                        IccProfiles.loadCmyk().getStream() : options.getEnd()
                                                                              .getStream();

                    start = new OffsetStream(is1);
                    end = new OffsetStream(is2);
                    converter = new YccToCmyk();
                }

                try
                {
                    // The source stride is width times channels times the precision bits, masked
                    // to an unsigned byte, over 8; for example, 64 × 3 × 8 / 8 = 192 bytes. The
                    // destination stride is the output width times the target channel count.
                    converter.initialize(
                            region.getWidth(),
                            region.getHeight(),
                            (region.getWidth() * srcShader.getChannelCount() *
                             (source.getHeader()
                                    .getQuantTable()
                                    .getPrecision() & 0xff)) / 8,
                            null,
                            srcShader,
                            outputRegion,
                            null,
                            dstShader,
                            outputRegion.getWidth() * dstShader.getChannelCount(),
                            0,
                            null,
                            null,
                            0,
                            pool
                    );

                    // Only the CMYK converter takes the profile streams.
                    if ( !rgb )
                    {
                        YccToCmyk YCCK = (YccToCmyk) converter;
                        YCCK.configure(start, end, true, true);
                    }

                    // The band buffer owns this converter and allocates through the shared byte
                    // pool.
                    output = new BandBuffer(
                            converter,
                            dstShader.getChannelCount(),
                            region.getWidth(),
                            bytePool
                    );

                } finally
                {
                    // Both streams are released whether or not initialization succeeded; the RGB
                    // path opened none.
                    if ( !rgb )
                    {
                        StreamPool.release(start);
                        StreamPool.release(end);
                    }
                }
            }
            else
            {
                // A source with 4 bits per pixel is converted with CmykToRgbConverter, always with
                // two profile streams.
                if (srcShader.getBitsPerPixel() == 4 )
                {
                    final AsyncStream is1 = options.getStart() == null || options.isValid() ?
                                        IccProfiles.loadRswop().getStream()
                                        : options.getStart().getStream();
                    final AsyncStream is2 = options.getEnd() == null || options.isValid() ?
                                        IccProfiles.loadCmyk().getStream() : options.getEnd()
                                                                              .getStream();
                    final OffsetStream start = new OffsetStream(is1);
                    final OffsetStream end = new OffsetStream(is2);

                    try
                    {
                        final CmykToRgbConverter converter = new CmykToRgbConverter();
                        converter.initialize(
                                region.getWidth(),
                                region.getHeight(),
                                (region.getWidth() * srcShader.getChannelCount() *
                                 (source.getHeader()
                                        .getQuantTable()
                                        .getPrecision() & 0xff)) / 8,
                                null,
                                srcShader,
                                outputRegion,
                                null,
                                dstShader,
                                outputRegion.getWidth() * dstShader.getChannelCount(),
                                0,
                                null,
                                null,
                                0,
                                pool
                        );

                        converter.configure(start, end, true, true);

                        output = new BandBuffer(
                                converter,
                                dstShader.getChannelCount(),
                                region.getWidth(),
                                bytePool
                        );
                    } finally
                    {
                        // Released here even if initialize or configure throws.
                        StreamPool.release(start);
                        StreamPool.release(end);
                    }
                }
                else
                {
                    // For other bit depths the registry picks the converter; this is the only path
                    // that passes the frame's transform.
                    final AbstractColorConverter converter =
                            ConverterRegistry
                                    .createConverter(
                                            region.getWidth(),
                                            region.getHeight(),
                                            (region.getWidth() * srcShader.getChannelCount() *
                                             (source.getHeader()
                                                    .getQuantTable()
                                                    .getPrecision() & 0xff)) / 8,
                                            null,
                                            srcShader,
                                            outputRegion,
                                            frame.getTransform(),
                                            dstShader,
                                            outputRegion.getWidth() *
                                            dstShader.getChannelCount(),
                                            0,
                                            null,
                                            null,
                                            0,
                                            pool
                                    );

                    output = new BandBuffer(
                            converter,
                            dstShader.getChannelCount(),
                            region.getWidth(),
                            bytePool
                    );
                }
            }
        }
        else
        {
            // With matching bit depths the same stride formulas apply and the bytes are copied
            // unchanged.
            final AbstractColorConverter converter = new DirectCopyConverter();

            converter.initialize(
                    region.getWidth(),
                    region.getHeight(),
                    (region.getWidth() * srcShader.getChannelCount() *
                     (source.getHeader()
                            .getQuantTable()
                            .getPrecision() & 0xff)) / 8,
                    null,
                    srcShader,
                    outputRegion,
                    null,
                    dstShader,
                    outputRegion.getWidth() * dstShader.getChannelCount(),
                    0,
                    null,
                    null,
                    0,
                    pool
            );

            output = new BandBuffer(
                    converter,
                    dstShader.getChannelCount(),
                    region.getWidth(),
                    bytePool
            );
        }
    }

    /**
     * Does nothing.
     *
     * @param tile   The tile.
     * @param index  The index.
     * @param region The region.
     */
    public void onRegion(Object tile, int index, IntRectangle region)
    {
    }

    /**
     * Called by the scan decoder after each decoded MCU row, as onRegion.
     */
    public void onRowsDecoded(JpegScanDecoder decoder, int mcuRow, IntRectangle area)
    {
        // Forwards to onRegion, which is empty, so per-row notifications have no effect.
        onRegion(decoder, mcuRow, area);
    }

    /**
     * Called by the scan decoder once a scan is complete, as decodeTile.
     */
    public void onScanCompleted(JpegScanDecoder decoder, int row)
    {
        // The decoder itself acts as the tile, and decodeTile does not use the row index.
        decodeTile(decoder, row);
    }

    /**
     * Decodes {@code region} band by band of tile rows, halving the band
     * height whenever the memory runs out.
     */
    @Override
    public void accept ( final IntRectangle region )
    {
        // An OutOfMemoryError that escapes the band loop, which happens when a one-row band still
        // fails, is rethrown as ParseException2.
        try
        {
            final EncoderState header = source.getHeader();
            final ThreadFlag flag = ThreadFlag.current();

            // Holding the sink's value keeps the scan decode and all band restarts on one header
            // from interleaving with another accept.
            synchronized (header.getSink().getValue())
            {
                // The sink is emptied and this object attached before the scan is decoded once
                // over the region. The decoder state is then reset so the band loop can restart
                // decoding.
                header.getSink().reset();
                source.addListener(this);
                source.decodeScan(
                        header.getSink(),
                        region,
                        -1,
                        -1,
                        -1,
                        false
                );

                source.resetDecoderState();

                // Image size in pixels, masked to unsigned 16-bit values.
                int width = header.getQuantTable().getWidth() & 0xffff;
                int height = header.getQuantTable().getHeight() & 0xffff;

                // The requested region clipped to the image, so bands never extend past its edges.
                final IntRectangle bounds =
                        IntRectangle.intersection(
                                new IntRectangle(0, 0, width, height),
                                region
                        );

                // Width rounded up to whole MCUs; for example, 100 pixels with a maximum
                // horizontal sampling of 2 becomes 112.
                int alignedWidth = JpegMath.roundUp(
                        width,
                        header.getQuantTable().getMaxHorizontalSampling() *
                        8
                );

                // Height of one MCU row, which is one tile row here.
                int dctSize = header.getQuantTable().getMaxVerticalSampling() *
                              8;

                // Index of the last MCU row of the image; for a height of 100 and a dctSize of 16
                // it is ceil(100/16) − 1 = 6.
                int totalRowCount = JpegMath.ceilDiv(height, dctSize) - 1;
                int startY = bounds.getY();
                int endY = bounds.getMaxY();
                // Tile rows touched by bounds; for y 20 to 70 with a dctSize of 16, the first is
                // 1, the last is ceil(70/16) − 1 = 4, and the count is 4.
                int firstTileRowIndex = bounds.getY() / dctSize;
                int lastTileRowIndex = JpegMath.ceilDiv(
                        bounds.getMaxY(),
                        dctSize
                ) - 1;

                int tileRowCount = lastTileRowIndex - firstTileRowIndex + 1;

                final IntRectangle strip = new IntRectangle();
                int startX = bounds.getX();
                int tileWidth = bounds.getWidth();
                // Last tile row of the current band; it starts at the last row overall and moves
                // down when the band is halved.
                int lastIndex = lastTileRowIndex;

                while ( startY < endY )
                {
                    // The interruption flag is checked once per band, before any allocation.
                    if ( ( flag != null ) && flag.isEnabled() )
                    {
                        throw new StreamLimitException(
                                "The operation has been interrupted."
                        );
                    }

                    try
                    {
                        // The strip covers the full clipped width and image rows startY up to
                        // endY.
                        strip.setMinX(startX);
                        strip.setMinY(startY);
                        strip.setWidth(tileWidth);
                        strip.setHeight(endY - startY);
                        // Budget from half the amount registered with the scope and the global
                        // size limit, combined by minPositive; a non-positive result skips the
                        // estimate.
                        int maxBufferSize = MemoryScope.minPositive(
                                (int) listener.registerObject(this) / 2,
                                BufferUtils.getSizeLimit()
                        );

                        if ( maxBufferSize > 0 )
                        {
                            // Estimate the memory needed to decode this band of tile rows.
                            final IntRectangle tempRgn = strip.copy();
                            final EncoderState hdr = source.getHeader();
                            final int h = lastIndex - firstTileRowIndex + 1;
                            final ScanComponent[] hfs = hdr.getQuantTable().getComponents();
                            // One MCU-aligned plane per component for the band's tile rows, for
                            // example 2 × 112 × 16 × 3 = 10752 bytes.
                            long bufferSize = (long) h * alignedWidth * dctSize * hfs.length;
                            long coefficients = 0;


                            // The shift applies to the whole product, so each component adds
                            // vertical × horizontal sampling × rows × restart interval × 16 bytes.
                            for ( int k = 0; k < hfs.length; k++ )
                            {
                                coefficients += (hfs[k].getVerticalSampling()
                                                 &
                                                 0xff) * h *
                                                ((hfs[k].getHorizontalSampling() &
                                                  0xff) * hdr.getRestartInterval()) <<
                                                4;
                            }

                            final IntRectangle tileRect = TileBounds.boundsOf(
                                    firstTileRowIndex,
                                    totalRowCount,
                                    hdr.getQuantTable().getMaxVerticalSampling(),
                                    tempRgn
                            );

                            final IntRectangle tileRect2 = TileBounds.boundsOf(
                                    lastIndex,
                                    totalRowCount,
                                    hdr.getQuantTable().getMaxVerticalSampling(),
                                    tempRgn
                            );

                            // Spans from the top of the band's first tile to the bottom of its
                            // last, with the width of the last tile.
                            final IntRectangle tileRegion = new IntRectangle(
                                    tileRect.getMinX(),
                                    tileRect.getMinY(),
                                    tileRect2.getWidth(),
                                    tileRect2.getMaxY() - tileRect.getY()
                            );

                            long bufferSize2 = tileRegion.getWidth() *
                                               tileRegion.getHeight() *
                                               hfs.length;

                            long converted = 0;

                            // Adds the converted output, scaled by target over source channels
                            // with integer division; for example, 1000 × 3 / 4 = 750.
                            if ( subsampled )
                            {
                                final ColorModel2 srcShader = source.getSettings()
                                                                    .getShader();

                                final ColorModel2 dstShader = frame.getShader();

                                final long out = dstShader.getChannelCount() *
                                                 bufferSize2;

                                final long in = srcShader.getChannelCount();
                                converted = out / in;
                            }

                            long required = bufferSize + coefficients + bufferSize2 + converted;

                            if ( required > maxBufferSize )
                            {
                                // A one-row band cannot shrink, so it only logs a warning and
                                // decoding goes ahead; a larger band throws instead.
                                if ( firstTileRowIndex == lastIndex )
                                {
                                    ConsoleLog.warn(
                                            "WARNING: The memory limit {0} bytes is not enough to allocate" +
                                            " a JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.",
                                            maxBufferSize,
                                            alignedWidth,
                                            dctSize,
                                            required
                                    );
                                }
                                else
                                {
                                    throw new InsufficientMemoryException();
                                }
                            }
                        }

                        // Must be set before prepareOutput, which sizes the converter and band
                        // buffer from it.
                        this.region = new IntRectangle(
                                0,
                                firstTileRowIndex * dctSize,
                                alignedWidth,
                                tileRowCount * dctSize
                        );

                        strip.copyTo(fullRegion);
                        prepareOutput();

                        EncoderState header1 = source.getHeader();

                        // Buffers are reused across bands; a new array has ten slots, so a header
                        // may have at most ten components.
                        byte[][] buffers = source.getOutputBuffers();

                        if ( buffers == null )
                        {
                            buffers = new byte[10][];
                            source.setOutputBuffers(buffers);
                        }

                        // Full band plane per component; an existing buffer is kept when it is at
                        // least this long, so a larger one from an earlier band is reused.
                        final int length = alignedWidth * dctSize *
                                           tileRowCount;

                        ScanComponent[] qt1 = header1.getQuantTable()
                                                           .getComponents();

                        for ( int i1 = 0; i1 < qt1.length; i1++ )
                        {
                            if ( ( buffers[i1] == null ) || ( buffers[i1].length < length ) )
                            {
                                buffers[i1] = new byte[length];
                            }

                            // Each component's predictor is reset to 0 before decoding restarts at
                            // the band's first row.
                            qt1[i1].setPredictor(0);
                        }

                        // Decodes tile rows firstTileRowIndex to lastIndex for the strip.
                        source.restartDecoding(
                                firstTileRowIndex,
                                lastIndex,
                                totalRowCount,
                                strip
                        );

                        this.listener.gcIfLowMemory();
                    } catch ( OutOfMemoryError ex )
                    {
                        // Component buffers are dropped before retrying, so the retry can reclaim
                        // their memory.
                        final byte[][] buffers = source.getOutputBuffers();

                        if ( buffers != null )
                        {
                            final int count = header.getQuantTable()
                                    .getComponents().length;

                            for ( int j = 0; j < count; j++ ) buffers[j] = null;

                        }

                        // A one-row band cannot be halved, so the error goes to the outer catch.
                        if ( tileRowCount <= 1 )
                        {
                            throw ex;
                        }

                        // Retry with half as many tile rows.
                        tileRowCount = (tileRowCount >> 1);
                        // With 4 rows starting at row 1, the retry uses 2 rows, lastIndex becomes
                        // 2 and endY becomes min(48, 70) = 48; startY stays unchanged.
                        lastIndex = firstTileRowIndex + tileRowCount - 1;
                        Log2.assertCondition(
                                lastIndex <= lastTileRowIndex
                        );

                        endY = Maths.minInt(
                                (lastIndex + 1) * dctSize,
                                bounds.getMaxY()
                        );
                        continue;
                    }

                    // Move on to the next band of tile rows.
                    startY = endY;

                    // After a band succeeds, startY takes its old endY and the next band keeps the
                    // possibly halved row count, clipped at the last tile row. Continuing the
                    // example, startY 48 gives rows 3 to 4 and endY 70, after which the loop ends.
                    if ( startY < bounds.getMaxY() )
                    {
                        firstTileRowIndex = startY / dctSize;
                        lastIndex = firstTileRowIndex + tileRowCount - 1;

                        if ( lastIndex > lastTileRowIndex )
                        {
                            tileRowCount = lastTileRowIndex - firstTileRowIndex + 1;
                            lastIndex = lastTileRowIndex;
                        }

                        endY = Maths.minInt(
                                (lastIndex + 1) * dctSize,
                                bounds.getMaxY()
                        );
                    }
                }
            }
        } catch ( OutOfMemoryError err )
        {
            // Reached only when even a single tile row could not be allocated.
            throw new ParseException2(
                    "Cannot allocate image in memory. Image size exceeds memory size",
                    err
            );
        } finally
        {
            // Runs on success and failure alike: the listener is detached, pooled arrays are freed
            // and this object is unregistered from the scope.
            source.removeListener(this);
            this.bytePool.releaseArray();
            this.listener.unregisterObject(this);
            this.listener.gcIfLowMemory();
        }
    }
    /**
     * Passes the part of a decoded band that a region asks for to the
     * pixel decoder.
     */
    static final class RegionCopier implements ImageConsumer
    {
        /**
         * Copy of the band's rectangle in image coordinates, so later changes to the caller's
         * rectangle do not affect this copier.
         */
        private final IntRectangle bounds;
        /**
         * Band pixels stored row by row, bounds width × stride bytes per row.
         */
        private final byte[]       data;
        /**
         * Bytes per pixel.
         */
        private final int          stride;
        private final PixelDecoder sink;

        /**
         * Public constructor.
         *
         * @param data       The data.
         * @param rect The rect.
         * @param stride The stride.
         * @param sink       The sink.
         */
        public RegionCopier ( final byte[] data,
                              final IntRectangle rect, final int stride,
                              final PixelDecoder sink)
        {
            this.bounds = new IntRectangle();
            this.data = data;
            rect.copyTo(bounds);
            this.stride = stride;
            this.sink = sink;
        }
        @Override
        public final void accept ( final IntRectangle region )
        {

            final int h = region.getHeight();

            // A region matching the whole band passes the band array on without copying.
            if ( ( region.getMinX() == bounds.getMinX() ) &&
                 ( region.getMinY() == bounds.getMinY() ) &&
                 ( region.getWidth() == bounds.getWidth() ) && ( h == bounds.getHeight() ) )
            {
                this.sink.decodeRow(
                        region,
                        data,
                        new Point2(region.getMinX(), region.getMinY()),
                        new Point2(region.getMaxX(), region.getMaxY())
                );
            }
            else
            {
                // Byte offset of the region's first pixel; for bounds at (10, 40) with width 100,
                // a region at (20, 44) and stride 3, it is (4 × 100 + 10) × 3 = 1230.
                int offset = ((( ( region.getMinY() - bounds.getMinY() ) *
                             bounds.getWidth() + ( region.getMinX() - bounds.getMinX() ) ) *
                            stride ));

                // offset2 steps one full band row; len2 is the length of one region row.
                int offset2 = ( bounds.getWidth() ) * stride;
                int len2 = region.getWidth() * stride;
                byte[] data = new byte[region.getWidth() * h * stride];

                // Copies h rows into a tightly packed array that holds only the region.
                for ( int i = 0, j = 0; j < h; i += len2, j++ )
                {
                    System.arraycopy(this.data, offset, data, i, len2);
                    offset += offset2;
                }

                // The pixel decoder receives the packed rows along with the region's minimum and
                // maximum corners.
                this.sink.decodeRow(
                        region,
                        data,
                        new Point2(region.getMinX(), region.getMinY()),
                        new Point2(region.getMaxX(), region.getMaxY())
                );
            }
        }
    }
}
