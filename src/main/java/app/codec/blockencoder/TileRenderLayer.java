/*
 * Decodes a requested rectangle through a block decoder, converts the decoded bytes from the
 * decoder's color model to the target model, and hands each converted chunk to a row-based pixel
 * consumer. The constructor fixes the target settings and whether bits per pixel differ. Each
 * accept call then decodes into the reset header sink, asks buildPivot for a BandBuffer whose
 * converter backend depends on that depth flag, and walks the decoded chunks. The byte array
 * provider made once in the constructor is shared by every BandBuffer that later calls create.
 */
package app.codec.blockencoder;

import app.dex.util.access.TypeUtil;
import app.image.convert.AbstractColorConverter;
import app.image.convert.CmykToRgbConverter;
import app.image.convert.ConverterRegistry;
import app.image.convert.CustomColorConverter;
import app.image.convert.DirectCopyConverter;
import app.image.convert.YccToCmyk;
import app.arrays.dynamic.Disposable2;
import app.exceptions.InsufficientMemoryException;
import lib.common.internal.shortarrays.BlockDecoder;
import app.buffer.store.ArrayBuffer;
import app.buffer.store.Chunk;
import graphics.array.strategy.ArrayProvider;
import graphics.array.strategy.ArrayStrategy;
import app.buffer.view.BufferUtils;
import app.geom2.IccProfiles;
import app.buffer.view.ImageConsumer;
import app.buffer.view.Range;
import app.buffer.view.StreamPool;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import app.mapping.Cursor2;
import app.io.streams.AsyncStream;

import java.util.Arrays;

/**
 * Pipeline component that decodes a requested spatial region from a codec's
 * block decoder, converts pixel data to the output color space, and delivers
 * the result to a row-based pixel consumer.
 */
public class TileRenderLayer implements ImageConsumer {

    /**
     * Supplies the header sink, the decoded pixels, the bit depth and the source settings used by
     * accept and buildPivot.
     */
    private final BlockDecoder blockDecoder;
    private final PixelDecoder rowDecoder;
    private final Range range;
    private final ImageSettings imageSettings;
    /**
     * True only when caller settings were given and their shader's bits per pixel differs from the
     * decoder's; this picks a converting branch in buildPivot instead of DirectCopyConverter.
     */
    private final boolean depthChanged;
    /**
     * Passed as the last argument to every converter; it stays null when no attributes are given.
     */
    private Object paintValue;
    /**
     * One provider for single-byte elements, handed to each BandBuffer that buildPivot builds.
     */
    private final ArrayProvider<Byte> byteProvider;

    /**
     * Creates a new TileRenderLayer with the specified source decoder,
     * destination consumer, target settings, color-space range, and
     * paint attributes.
     *
     * @param decoder the source block decoder for decompressing data
     * @param pixels the destination pixel consumer for converted pixels
     * @param settings the target image settings (color model, transform),
     *                 or null to use the decoder's settings directly
     * @param bounds the range supplying the source and destination color profiles
     * @param attributes the rendering attributes holding the paint value,
     *                   or null to leave the paint value unset
     */
    public TileRenderLayer(BlockDecoder decoder, PixelDecoder pixels,
                           ImageSettings settings, Range bounds,
                           PaintAttributes attributes) {
        this.blockDecoder = decoder;
        this.rowDecoder = pixels;
        this.range = bounds;
        boolean bd;
        // Without caller settings the decoder's own settings are the target, so the depth flag is
        // false and conversion is a direct copy.
        if (settings == null) {
            this.imageSettings = decoder.getSettings();
            bd = false;
        } else {
            this.imageSettings = settings;
            // For example, a source shader with 4 bits per pixel and a target with 3 gives true.
            bd = !(decoder.getSettings().getShader().getBitsPerPixel() == settings.getShader().getBitsPerPixel());
        }
        this.depthChanged = bd;
        if (attributes != null) {
            this.paintValue = attributes.getValue();
        }
        this.byteProvider = ArrayStrategy.create(Byte.TYPE, 1);
    }

    /** Delegate the full color conversion pipeline to the appropriate backend. */
    private BandBuffer buildPivot(IntRectangle movable, IntRectangle detected) {
        // Moves the requested area into coordinates relative to the detected area; accept passes
        // the same rectangle for both, so (10,20,30,40) becomes (0,0,30,40).
        IntRectangle shiftedSubArea = movable.copy();
        shiftedSubArea.offset(-detected.getMinX(), -detected.getMinY());

        final ColorModel2 sourceCM = this.blockDecoder.getSettings().getShader();
        ColorModel2 targetCM = this.imageSettings.getShader();

        // Every channel of the intermediate model is 8 bits, keeping the source's bits per pixel
        // and name, so a source row takes channel count times width bytes.
        int[] colorDepth = new int[sourceCM.getChannelCount()];
        Arrays.fill(colorDepth, 8);
        ColorModel2 intermediateCM = ColorModel2.create(
                colorDepth, sourceCM.getBitsPerPixel(), sourceCM.getName());
        if (this.depthChanged) {
            // A value of 4 selects CmykToRgbConverter, 5 selects YccToCmyk, and any other value
            // goes to ConverterRegistry.
            if (intermediateCM.getBitsPerPixel() == 4) {
                // 1. get custom profiles and 2. call converter
                AsyncStream srcPRofile = ((this.range.getStart() == null || this.range.isValid()) ? IccProfiles.loadRswop() :
                        this.range.getStart()).getStream();
                AsyncStream destProfile = ((this.range.getEnd() == null || this.range.isValid()) ?
                        IccProfiles.loadCmyk() : this.range.getEnd()).getStream();
                OffsetStream sourceProfilePos = new OffsetStream(srcPRofile);
                OffsetStream destProfilePos = new OffsetStream(destProfile);
                // The finally block returns both offset streams to StreamPool right after
                // configure, on success or failure, before the returned BandBuffer does any work.
                try {
                    CustomColorConverter customConverter = new CmykToRgbConverter();
                    // Source stride is channels times full width and target stride is sub-area
                    // width times target channels; with 3 channels and width 100 the source stride
                    // is 300.
                    customConverter.initialize(
                            detected.getWidth(),
                            detected.getHeight(),
                            intermediateCM.getChannelCount() * detected.getWidth(),
                            null,
                            intermediateCM,
                            shiftedSubArea.copy(),
                            null,
                            targetCM,
                            shiftedSubArea.getWidth() * targetCM.getChannelCount(),
                            0,
                            null,
                            null,
                            0, this.paintValue);
                    customConverter.configure(sourceProfilePos, destProfilePos, false, false);
                    return new BandBuffer(customConverter, targetCM.getChannelCount(), detected.getWidth(), byteProvider);
                } finally {
                    StreamPool.release(sourceProfilePos);
                    StreamPool.release(destProfilePos);
                }
            } else if (intermediateCM.getBitsPerPixel() == 5) {
                // 1. get custom profiles and 2. call converter
                AsyncStream srcPRofile = ((this.range.getStart() == null || this.range.isValid()) ? IccProfiles.loadRswop() :
                        this.range.getStart()).getStream();
                AsyncStream destProfile = ((this.range.getEnd() == null || this.range.isValid()) ?
                        IccProfiles.loadCmyk() : this.range.getEnd()).getStream();
                OffsetStream sourceProfilePos = new OffsetStream(srcPRofile);
                OffsetStream destProfilePos = new OffsetStream(destProfile);
                try {
                    CustomColorConverter customConverter = new YccToCmyk();
                    customConverter.initialize(
                            detected.getWidth(),
                            detected.getHeight(),
                            intermediateCM.getChannelCount() * detected.getWidth(),
                            null,
                            intermediateCM,
                            shiftedSubArea.copy(),
                            null,
                            targetCM,
                            shiftedSubArea.getWidth() * targetCM.getChannelCount(),
                            0,
                            null,
                            null,
                            0, this.paintValue);
                    customConverter.configure(sourceProfilePos, destProfilePos, false, false);
                    return new BandBuffer(customConverter, targetCM.getChannelCount(), detected.getWidth(), byteProvider);
                } finally {
                    StreamPool.release(sourceProfilePos);
                    StreamPool.release(destProfilePos);
                }
            } else {
                // 1. Instantiate color converter and 2. call converter
                AbstractColorConverter colorConverter = ConverterRegistry.createConverter(
                        detected.getWidth(), detected.getHeight(),
                        detected.getWidth() * intermediateCM.getChannelCount(),
                        null,
                        intermediateCM,
                        shiftedSubArea.copy(),
                        this.imageSettings.getTransform(),
                        targetCM,
                        shiftedSubArea.getWidth() * targetCM.getChannelCount(),
                        0,
                        null,
                        null,
                        0, this.paintValue);
                return new BandBuffer(colorConverter, targetCM.getChannelCount(), detected.getWidth(), byteProvider);
            }
        } else {
            // With equal bits per pixel the bytes are copied into the target model without
            // profiles.
            final AbstractColorConverter converter = new DirectCopyConverter();
            converter.initialize(
                    detected.getWidth(), detected.getHeight(),
                    detected.getWidth() * intermediateCM.getChannelCount(),
                    null, intermediateCM, shiftedSubArea.copy(), null, targetCM,
                    shiftedSubArea.getWidth() * targetCM.getChannelCount(),
                    0, null, null, 0, this.paintValue);
            return new BandBuffer(converter, targetCM.getChannelCount(), detected.getWidth(), byteProvider);
        }
    }

    @Override
    public void accept(IntRectangle rect) {
        // The guard is active only when the limit is positive, and it treats each pixel as 4
        // bytes; a 1000 by 1000 request counts as 4,000,000.
        if (BufferUtils.getSizeLimit() > 0 && (rect.getWidth() * rect.getHeight() << 2) > BufferUtils.getSizeLimit()) {
            throw new InsufficientMemoryException();
        }
        // The sink is reset first so this decode writes into it without data from an earlier call.
        this.blockDecoder.getHeader().getSink().reset();
        this.blockDecoder.decode(this.blockDecoder.getHeader().getSink(), rect);
        ArrayBuffer<Byte> pixels = this.blockDecoder.getPixels();
        // The chunk layout width is divided by this value to give a width in pixels.
        final int bitDepth = this.blockDecoder.getBitDepth();

        // Passing rect twice puts the converter's sub-area at the origin with rect's size.
        BandBuffer converter = buildPivot(rect, rect);
        Cursor2<Chunk<Byte>> iterator = pixels.chunks(true).iterator();
        try {
            // Send blocks one at a time
            while (iterator.hasNext()) {
                final Chunk<Byte> block = iterator.next();
                // Chunk layouts are offsets inside rect, so adding rect's origin gives absolute
                // positions; a layout width of 64 with bit depth 4 becomes 16 pixels.
                final IntRectangle area = new IntRectangle(rect.getX() + block.layout.getX(),
                        rect.getY() + block.layout.getY(),
                        block.layout.getWidth() / bitDepth,
                        block.layout.getHeight());
                // Each chunk is converted as its own area anchored at the origin, sized to the
                // chunk.
                byte[] converted = converter.copyBand(block.asBytes(), new IntRectangle(Point2.zero(),
                        area.getSize()));
                // The consumer receives the area's top-left location and its maximum corner as the
                // two bounding points.
                this.rowDecoder.decodeRow(area, converted, area.getLocation(), new Point2(area.getMaxX(),
                        area.getMaxY()));
            }
        } finally {
            // Only dispose the cursor when it supports disposal
            if (TypeUtil.isInstance(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        // The decoded pixel buffer is released only after every chunk has been delivered.
        pixels.dispose();
    }
}
