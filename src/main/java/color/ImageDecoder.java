/*
 * Decodes layer channel data held by a PdfDocumentContext into packed ARGB ints or interleaved
 * CMYK bytes, with the path chosen from the color mode and depth in a PsdHeader. ImageDecoder is
 * the DrawingContext entry point. drawShape wraps the region in a PixelConverter whose output goes
 * to a ShapeMapper, and applyTo wraps it in a ColorRowWriter whose output goes to a PixelDecoder;
 * both consumers are handed to InterlaceProcessor.process. Each consumer copies its bounds when
 * built, then in accept locks the context's payload object, collects the channel byte arrays by
 * version number and converts them pixel by pixel. The CMYK path with a selection mask goes
 * through applyColorTransform, which converts with CmykToRgbConverter and returns its streams to
 * StreamPool.
 */
package color;

import lib.common.blocks.PsdImage;
import app.mapping.IntMap;
import app.errors.BaseError;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import app.core.lib.base.graphics.color.view.StandardProfiles;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.StreamPool;
import app.codec.rowdecoder.PsdIo;
import app.image.convert.CachedColorConverter;
import app.image.convert.CmykToRgbConverter;
import psd.document.PsdHeader;
import app.exceptions.ArgumentNullException;
import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.Maths;
import app.codec.tuple.RasterOps;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import app.pattern.stream.StreamSource;

/**
 * Represents the image decoder
 */
public class ImageDecoder implements DrawingContext
{
    /**
     * Settings object created once per decoder and returned unchanged by getTransform; neither
     * consumer receives it, since applyTo takes its settings from the caller.
     */
    private ImageSettings buffer = new ImageSettings ();
    /**
     * Channel source shared by both consumers; its payload object is the lock they hold while
     * reading channel data.
     */
    private PdfDocumentContext source;
    /**
     * Passed to each consumer; only PixelConverter reads it, as the lookup table for indexed color
     * mode.
     */
    private ShapePath image;
    /**
     * Header whose color mode selects the decoding branch and whose depth selects the sample
     * width; isDirty checks it for null before use.
     */
    private PsdHeader colorSpace;

    /**
     * Stores the three collaborators by reference without validating them, so problems in them
     * surface only when a consumer runs.
     */
    public ImageDecoder (PdfDocumentContext dataStorage, ShapePath mask, PsdHeader header)
    {
        this.source = dataStorage;
        this.image = mask;
        this.colorSpace = header;
    }

    /**
     * Rewinds the stream to its start before wrapping it, so a stream that was read before is read
     * again from its first byte rather than from wherever the last reader stopped.
     */
    private static OffsetStream openStream (AsyncStream s)
    {
        s.setPosition (0L);
        return new OffsetStream (s);
    }

    /**
     * Converts a packed CMYK block to the host model: dataStorage supplies the source stream, and
     * storage supplies the destination stream, with the built-in sRGB profile used when storage is
     * null. linePixels is read and lineProfile receives the converted bytes, both from offset 0.
     */
    public static void applyColorTransform (IntRectangle bounds, byte[] linePixels, byte[] lineProfile, StreamSource dataStorage,
                                            StreamSource storage, ColorModel2 model, ColorModel2 host, Object context, PsdHeader header)
    {
        CmykToRgbConverter converter = new CmykToRgbConverter ();

        // Strides are width times channel count on each side; for a block 10 pixels wide going
        // from four channels to three, that is 40 input bytes and 30 output bytes per row.
        converter.initialize (bounds.getWidth (), bounds.getHeight (),
                bounds.getWidth () * model.getChannelCount (),
                null, model, bounds, null, host,
                bounds.getWidth () * host.getChannelCount (), 0, null, null, 0, context);

        // The source stream is opened before the destination is chosen; openStream rewinds both
        // before wrapping them.
        OffsetStream source = openStream (dataStorage.getSink ());
        OffsetStream destination;

        // A null storage is allowed, and the destination then comes from StandardProfiles.
        if (storage != null)
        {
            destination = openStream (storage.getSink ());
        }
        else
        {
            destination = openStream (StandardProfiles.sRgbProfile ().getStream ());
        }

        // Only configuration and conversion are inside the try; both streams are already open by
        // now, so they are released even when either step throws.
        try
        {
            converter.configure (source, destination, false, true);
            converter.convertPacked (bounds, linePixels, 0, lineProfile, 0);
        }
        finally
        {
            // Both wrappers go back to StreamPool whether or not the conversion succeeded.
            StreamPool.release (source);
            StreamPool.release (destination);
        }
    }

    /**
     * Builds a PixelConverter over this decoder's collaborators and a copy of the given bounds,
     * and passes it with the same bounds to InterlaceProcessor.process; the converted ARGB ints
     * reach the caller through mapper.
     */
    @Override
    public void drawShape (IntRectangle bounds, ShapeMapper mapper)
    {
        InterlaceProcessor.process (bounds, new PixelConverter (this.source, this.image, this.colorSpace, bounds, mapper));
    }

    @Override
    public ImageSettings getTransform ()
    {
        return this.buffer;
    }

    /**
     * Same dispatch as drawShape but with a ColorRowWriter, which sends interleaved CMYK bytes to
     * decoder and records the matching color model in settings.
     */
    @Override
    public void applyTo (IntRectangle bounds, ImageSettings settings, PixelDecoder decoder)
    {
        InterlaceProcessor.process (bounds, new ColorRowWriter (this.source, this.image, this.colorSpace, bounds, decoder, settings));
    }

    /**
     * True only when a header is present and its color mode is 4, the one mode ColorRowWriter
     * accepts.
     */
    @Override
    public boolean isDirty ()
    {
        return this.colorSpace != null && this.colorSpace.getColorMode () == 4;
    }

    /**
     * Represents CMYK scan line decoder
     */
    static final class ColorRowWriter implements ImageConsumer
    {
        /**
         * Own copy of the constructor's bounds, so later changes to the caller's rectangle do not
         * move the written region.
         */
        private IntRectangle region = new IntRectangle ();
        private final PdfDocumentContext source;
        private final PixelDecoder target;
        private final PsdHeader colorSpec;
        /**
         * Caller-owned settings; the constructor and each accept call write into it.
         */
        private ImageSettings imageSettings;

        /**
         * Copies the bounds and keeps the other references. It also sets a value on settings right
         * away: the channel count, taken as unsigned 16-bit, times the region width. With 5
         * channels and a width of 100 that is 500.
         */
        public ColorRowWriter (PdfDocumentContext dataStorage, ShapePath context,
                               PsdHeader description, IntRectangle from, PixelDecoder dest, ImageSettings settings)
        {
            this.source = dataStorage;
            from.copyTo (this.region);
            this.target = dest;
            this.colorSpec = description;
            this.imageSettings = settings;
            settings.setBlendMode ((dataStorage.getChannelCount () & 0xffff) * this.region.getWidth ());
        }

        @Override
        public final void accept (IntRectangle area)
        {
            // The whole region is written on every call
            area = IntRectangle.intersection (this.region, this.region);

            if (area.isEmpty ())
            {
                return;
            }

            // Locks the context's payload object so the channel arrays are read and passed to
            // decodeRow without interleaving with other code that synchronises on the same object.
            synchronized (this.source.getPayload ())
            {
                // Only color mode 4 is accepted; any other mode throws BaseError, and the lock is
                // released as the exception leaves the block.
                if (this.colorSpec.getColorMode () != 4)
                {
	                /* CMYK */
                    throw new BaseError ("Unknown color mode detected");
                }

                psd.header.PsdHeader[] components = this.source.getChannels ();

                // An empty channel list ends the call before the settings are touched and without
                // calling decodeRow.
                if (components.length == 0)
                {
                    return;
                }

                byte[] c = null;
                byte[] m = null;
                byte[] y = null;
                byte[] k = null;
                byte[] a = null;

                // Kept as 0 or 1; it becomes 1 once a channel with version -1 appears, and it then
                // selects the five-byte pixel layout.
                int containsAlpha = 0;


                // Channels are matched by the short from getVersion: -1 fills a, and 0 to 3 fill
                // c, m, y and k in that order. A repeated version keeps the last array seen.
                for (psd.header.PsdHeader component : components)
                {
                    short id = component.getVersion ();

                    switch (id)
                    {
                        case -1:

                            a = component.getTrailer ();
                            containsAlpha = 1;

                            break;

                        case 0:

                            c = component.getTrailer ();

                            break;

                        case 1:

                            m = component.getTrailer ();

                            break;

                        case 2:

                            y = component.getTrailer ();

                            break;

                        case 3:

                            k = component.getTrailer ();

                            break;

                        // Any other version is skipped, yet it still counts in components.length,
                        // which sizes the buffer and the row gap below.
                        default:

                            break;
                    }
                }

                // The model is chosen from the alpha flag before the completeness check, so
                // settings already name the four- or five-channel model when the exception below
                // is thrown.
                this.imageSettings.setShader (containsAlpha != 0 ? ColorModel2.cmyk5 () : ColorModel2.cmyk ());

                // All four planes from versions 0 to 3 must exist, plus the version -1 plane when
                // one was seen; otherwise ArgumentNullException stops the call.
                if (c == null || m == null ||
                        y == null || k == null ||
                        (a == null && containsAlpha != 0))
                {
                    throw new ArgumentNullException ("Information about colors is not enough");
                }

                // Sized from the channel count, not from 4 or 5. With six channels over a 10 by 2
                // area it holds 120 bytes, even though each pixel writes at most five.
                byte[] targetBytes = new byte[components.length * area.getWidth () * area.getHeight ()];
                // Copied lines are limited to the smaller of area height and source height, and
                // the value in rows limits copied columns to the smaller width; anything beyond
                // stays zero.
                int phase = Maths.minInt (area.getHeight (), this.source.getHeight ());
                int rows = Maths.minInt (area.getWidth (), this.source.getWidth ());
                // Bytes skipped after each copied line so the next one starts at its full-width
                // position. With five channels, an area width of 10 and a source width of 8, each
                // line copies 8 pixels and then skips (10 - 8) * 5 = 10 bytes.
                int gap = (area.getWidth () - rows) * components.length;
                int dstIndex = 0;
                int srcIndex = 0;

                // Each pixel writes c, m, y, k and then a when present, in that fixed order,
                // whatever order the channels arrived in.
                for (int i = 0; i < phase; ++i)
                {
                    for (int j = 0; j < rows; ++j)
                    {
                        targetBytes[dstIndex++] = c[srcIndex];
                        targetBytes[dstIndex++] = m[srcIndex];
                        targetBytes[dstIndex++] = y[srcIndex];
                        targetBytes[dstIndex++] = k[srcIndex];

                        if (containsAlpha != 0)
                        {
                            targetBytes[dstIndex++] = a[srcIndex];
                        }

                        // srcIndex advances once per copied pixel and is never reset per line, so
                        // the source planes are read as densely packed lines of the copied width.
                        ++srcIndex;
                    }

                    dstIndex += gap;
                }

                // Passes the whole buffer with the area's location and a point built from getMaxX
                // and getMaxY.
                this.target.decodeRow (area, targetBytes, area.getLocation (), new Point2 (area.getMaxX (), area.getMaxY ()));
            }
        }
    }

    /**
     * Represents scan line decoder
     */
    static final class PixelConverter implements ImageConsumer
    {
        /**
         * Own copy of the constructor's bounds; every accept call is clipped to it.
         */
        private IntRectangle bounds = new IntRectangle ();

        private final PdfDocumentContext image;
        private final ShapeMapper target;
        /**
         * Read only in indexed mode, where getTypeAt supplies the palette entries.
         */
        private final ShapePath dataSource;
        private final PsdHeader colorSpec;

        /**
         * Copies the bounds and keeps the other references; no channel data is read until accept.
         */
        PixelConverter (PdfDocumentContext source, ShapePath renderer, PsdHeader description,
                        IntRectangle from, ShapeMapper mapper)
        {
            this.image = source;
            from.copyTo (this.bounds);
            this.target = mapper;
            this.dataSource = renderer;
            this.colorSpec = description;
        }

        //region Helper methods

        /**
         * Reduces a two-byte channel sample to a single clamped byte
         */
        private static byte clampByte (byte[] floatValues, int index)
        {
            // Takes the byte at index + 1 as the whole part and the byte at index divided by 255
            // as a fraction, then rounds half to even and clamps to 0..255. Bytes 0x80 then 0x10
            // give 16 + 128 / 255 = 16.50, which rounds to 17. The clamp matters only at the top,
            // where 255 + 255 / 255 = 256 becomes 255.
            return TypeUtil.toByte (Maths.minDouble (255.0, Maths.maxDouble (0.0, Maths.roundHalfEven ((floatValues[index + 1] & 0xff) +
                    (floatValues[index] & 0xff) / 255.0))));
        }

        /**
         * Converts a four-byte float channel sample to a gamma-encoded byte
         */
        private static byte readFloatChannel (byte[] bytes, int offset)
        {
            // Copies four bytes starting at offset so ByteConverter can read them from position 0;
            // offset + 4 must not pass the end of the array.
            byte[] floatBytes = new byte[4];
            System.arraycopy (bytes, offset, floatBytes, 0, 4);

            // Raises the float to the power 0.4547069271758437 and scales by 255 before narrowing,
            // so 1.0 gives 255 and 0.5 gives about 186.
            return TypeUtil.toByte (Maths.power (ByteConverter.readFloat (floatBytes, 0), 0.4547069271758437) * 255.0);
        }

        //endregion

        @Override
        public final void accept (IntRectangle area)
        {
            // Unlike ColorRowWriter, this clips the requested area to the stored bounds; an empty
            // result returns without calling map.
            area = IntRectangle.intersection (this.bounds, area);

            if (area.isEmpty ())
            {
                return;
            }

            // One ARGB int per pixel of the clipped area, row-major with the area width as stride;
            // pixels that a branch does not write stay 0.
            int[] data = new int[area.getWidth () * area.getHeight ()];
            Object root = this.image.getPayload ();

            // All channel reads and the final map call happen while this lock is held, which keeps
            // out other code synchronising on the same payload for the whole conversion.
            synchronized (root)
            {
                // Keys each channel's byte array by its version; the branches read keys from 0
                // upward for color planes and key -1 for the extra channel.
                IntMap rawDataContainer = new IntMap<> ();
                psd.header.PsdHeader[] components = this.image.getChannels ();

                for (psd.header.PsdHeader component : components)
                {
                    rawDataContainer.put ((int) component.getVersion (), component.getTrailer ());
                }

                // The presence of key -1 alone decides whether alpha comes from data; where it is
                // absent, the branches that handle alpha write 0xff.
                boolean containsAlpha = rawDataContainer.containsKey (-1);

                short colorMode = this.colorSpec.getColorMode ();

                // Modes 1 and 8 share the grayscale path, 2 is indexed, 3 RGB, 4 CMYK, 7
                // multichannel and 9 Lab; any other mode throws.
                switch (colorMode)
                {
                    /* GRAYSCALE */
                    case 1:
                    // Duotone
                    // Act as grayscale
                    case 8:
                    {
                        // getDefaultColor's int is ORed with the color bits of each grayscale
                        // pixel, so whatever it sets in bits 24 to 31 becomes the pixel's alpha.
                        FilterFactory zoneFactory = FilterFactory.create (this.image, rawDataContainer);
                        int rows = area.getHeight ();
                        int columns = area.getWidth ();
                        int startY = area.getY ();

                        // The source index is (row + startY) * image width + area x + column, at
                        // one byte per pixel. For an image 100 wide and an area origin of (10, 5),
                        // area pixel (2, 1) reads index 6 * 100 + 10 + 2 = 612.
                        int offset = this.image.getWidth ();
                        int upperOffset = area.getX ();

                        // Only plane 0 is read on this path.
                        byte[] colorComponent1 = (byte[]) rawDataContainer.get (0);

                        PsdImage current = (PsdImage) this.image.getContainer ();
                        PaintAttributes attr = current.getLayerInfo ().getAttributes ();
                        StreamSource stream = current.getStreamSource ();

                        // Profile conversion is used only when the container has a stream source
                        // and visible paint attributes; otherwise the gray byte is copied into
                        // red, green and blue unchanged.
                        if (stream != null && attr != null && attr.isVisible ())
                        {
                            // Apply transform to each pixel
                            CachedColorConverter mapper = new CachedColorConverter (current.getStreamSource ().getSink (),
                                    current.getUserMask ().getSink (), false, false);

                            // Reused output buffer for convertGray; its three bytes fill the red,
                            // green and blue positions in that order.
                            byte[] cmyk = new byte[3];

                            for (int i = 0; i < rows; ++i)
                            {
                                int dstIndex = i * columns;
                                int baseOffset = (i + startY) * offset;

                                for (int j = 0; j < columns; ++j)
                                {
                                    int tempValue = baseOffset + upperOffset + j;
                                    mapper.convertGray (colorComponent1[tempValue], cmyk);
                                    // Called with the area-relative column and row and with the
                                    // absolute source index.
                                    int effectiveMask = zoneFactory.getDefaultColor (j, i, tempValue);

                                    // Compute ARGB value
                                    int unpacked = effectiveMask | (cmyk[0] & 0xff) << 16;
                                    unpacked |= (cmyk[1] & 0xff) << 8;
                                    unpacked |= cmyk[2] & 0xff;

                                    // Set value
                                    data[dstIndex] = unpacked;
                                    dstIndex++;
                                }
                            }
                        }
                        else
                        {
                            /* Transform is not available */

                            for (int i = 0; i < rows; ++i)
                            {
                                int dstIndex = i * columns;
                                int baseOffset = (i + startY) * offset;

                                for (int j = 0; j < columns; ++j)
                                {
                                    int tempValue = baseOffset + upperOffset + j;
                                    int effectiveMask = zoneFactory.getDefaultColor (j, i, tempValue);

                                    // Compute ARGB value
                                    int unpacked = effectiveMask | (colorComponent1[tempValue] & 0xff) << 16;
                                    // The same gray byte fills all three color bytes, so 0x80
                                    // gives 0x808080 under whatever upper bits the filter
                                    // returned.
                                    unpacked |= (colorComponent1[tempValue] & 0xff) << 8;
                                    unpacked |= colorComponent1[tempValue] & 0xff;

                                    // Set value
                                    data[dstIndex] = unpacked;
                                    dstIndex++;
                                }
                            }
                        }

                        break;
                    }
                    case 2:
                    {
                        // Indexed color
                        int rows = area.getHeight ();
                        int columns = area.getWidth ();
                        int startY = area.getY ();

                        int offset = this.image.getWidth ();
                        int upperOffset = area.getX ();

                        // Plane 0 holds one palette index per pixel, read unsigned so it ranges
                        // from 0 to 255.
                        byte[] indices = (byte[]) rawDataContainer.get (0);

                        for (int i = 0; i < rows; ++i)
                        {
                            int dstIndex = i * columns;
                            int baseOffset = (i + startY) * offset;

                            for (int j = 0; j < columns; ++j)
                            {
                                int index = indices[upperOffset + j + baseOffset] & 0xff;

                                // Compute ARGB value
                                int red = this.dataSource.getTypeAt (index);
                                // Alpha is always opaque in this mode. Green and blue come from
                                // entries 256 and 512 further on, so dataSource must hold three
                                // consecutive 256-entry tables.
                                int unpacked = red << 16 | 0xff000000;
                                unpacked |= this.dataSource.getTypeAt (index + 256) << 8;
                                unpacked |= this.dataSource.getTypeAt (index + 512);

                                // Set value
                                data[dstIndex] = unpacked;
                                dstIndex++;
                            }
                        }

                        break;
                    }
                    case 3:
                    {
                        // RGB
                        if (this.colorSpec.getDepth () == 16)
                        {
                            // Bytes per sample, taken from PsdIo for a nonzero depth; both row and
                            // column offsets are multiplied by it.
                            int sizeFactor = this.colorSpec.getDepth () == 0 ? 1 : PsdIo.bytesPerChannel (this.colorSpec.getDepth ());

                            if (this.colorSpec.getDepth () == 16)
                            {
                                for (int i = 0; i < area.getHeight (); ++i)
                                {
                                    int dstIndex = i * area.getWidth ();
                                    // Row start in bytes: (row + y) * image width * sizeFactor.
                                    int baseOffset = (i + area.getY ()) * this.image.getWidth () * sizeFactor;

                                    for (int j = 0; j < area.getWidth (); ++j)
                                    {
                                        int arrayPosition = (j + area.getX ()) * sizeFactor + baseOffset;
                                        // clampByte also reads arrayPosition + 1, so each sample
                                        // spans two bytes.
                                        byte rb = clampByte ((byte[]) rawDataContainer.get (0), arrayPosition);
                                        byte g = clampByte ((byte[]) rawDataContainer.get (1), arrayPosition);
                                        byte b = clampByte ((byte[]) rawDataContainer.get (2), arrayPosition);
                                        // With no key -1 the pixel is opaque; otherwise the extra
                                        // channel is reduced the same way as the color bytes.
                                        byte a = !containsAlpha ?
                                                (byte) 0xff : clampByte ((byte[]) rawDataContainer.get (-1), arrayPosition);

                                        // Compute ARGB value
                                        int unpacked = a & 0xff;
                                        // Shifting after each byte builds alpha, red, green and
                                        // blue from the high byte down.
                                        unpacked <<= 8;
                                        unpacked |= rb & 0xff;
                                        unpacked <<= 8;
                                        unpacked |= g & 0xff;
                                        unpacked <<= 8;
                                        unpacked |= b & 0xff;

                                        // Set value
                                        data[dstIndex] = unpacked;
                                        dstIndex++;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Covers every depth except 16: depth 32 reads four-byte floats, and
                            // any other depth reads a single byte per sample at the same stride.
                            int sizeFactor = this.colorSpec.getDepth () == 0 ? 1 : PsdIo.bytesPerChannel (this.colorSpec.getDepth ());
                            int rows = area.getHeight ();
                            int columns = area.getWidth ();
                            int startY = area.getY ();
                            int offset = this.image.getWidth ();

                            byte[] colorBuffer1 = (byte[]) rawDataContainer.get (0);
                            byte[] arrayBuffer2 = (byte[]) rawDataContainer.get (1);
                            byte[] arrayBuffer3 = (byte[]) rawDataContainer.get (2);
                            // Stays null without alpha; each read of it is guarded by
                            // containsAlpha.
                            byte[] arrayBuffer4 = !containsAlpha ? null : (byte[]) rawDataContainer.get (-1);
                            int upperOffset = area.getX ();
                            byte rb;
                            byte rg;
                            byte b;
                            byte alpha;

                            if (this.colorSpec.getDepth () == 32)
                            {
                                for (int i = 0; i < rows; ++i)
                                {
                                    int dstIndex = i * columns;
                                    int baseOffset = (i + startY) * offset * sizeFactor;

                                    for (int j = 0; j < columns; ++j)
                                    {
                                        // Position of the sample's first byte, stepping sizeFactor
                                        // bytes per pixel.
                                        int arrayPosition = baseOffset + (j + upperOffset) * sizeFactor;

                                        // Each float channel goes through readFloatChannel
                                        // separately, the extra channel included.
                                        rb = readFloatChannel (colorBuffer1, arrayPosition);
                                        rg = readFloatChannel (arrayBuffer2, arrayPosition);
                                        b = readFloatChannel (arrayBuffer3, arrayPosition);
                                        alpha = !containsAlpha ? (byte) 0xff : readFloatChannel (arrayBuffer4, arrayPosition);

                                        // Compute ARGB value
                                        int unpacked = alpha & 0xff;
                                        unpacked <<= 8;
                                        unpacked |= rb & 0xff;
                                        unpacked <<= 8;
                                        unpacked |= rg & 0xff;
                                        unpacked <<= 8;
                                        unpacked |= b & 0xff;

                                        // Set value
                                        data[dstIndex] = unpacked;
                                        dstIndex++;
                                    }
                                }
                            }
                            else
                            {
                                for (int i = 0; i < rows; ++i)
                                {
                                    int dstIndex = i * columns;
                                    int baseOffset = (i + startY) * offset * sizeFactor;

                                    for (int j = 0; j < columns; ++j)
                                    {
                                        int arrayPosition = (j + upperOffset) * sizeFactor + baseOffset;

                                        // Only the first byte at each sample position is taken;
                                        // for a one-byte depth this is the whole sample.
                                        rb = colorBuffer1[arrayPosition];
                                        rg = arrayBuffer2[arrayPosition];
                                        b = arrayBuffer3[arrayPosition];
                                        alpha = !containsAlpha ? (byte) 0xff : arrayBuffer4[arrayPosition];

                                        // Compute ARGB value
                                        int unpacked = alpha & 0xff;
                                        unpacked <<= 8;
                                        unpacked |= rb & 0xff;
                                        unpacked <<= 8;
                                        unpacked |= rg & 0xff;
                                        unpacked <<= 8;
                                        unpacked |= b & 0xff;

                                        // Set value
                                        data[dstIndex] = unpacked;
                                        dstIndex++;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 4:
                    {
                        // CMYK
                        if (((PsdImage) this.image.getContainer ()).getSelectionMask () != null)
                        {
                            // Selection-mask path, working in the layer's own coordinates; mapArea
                            // is a copy of the layer bounds that is handed to cropMask.
                            IntRectangle mapArea = this.image.getBounds ().copy ();
                            // A negative left or top becomes a positive start inside the layer, so
                            // a layer at (-20, -5) starts reading at (20, 5); otherwise the start
                            // is 0.
                            int offsetX = this.image.getLeft () < 0 ? -this.image.getLeft () : 0;
                            int offsetY = this.image.getTop () < 0 ? -this.image.getTop () : 0;
                            // The crop rectangle has the requested area's size at that start,
                            // clipped to mapArea; rows and columns below come from this clipped
                            // rectangle, not from the area.
                            IntRectangle targetArea = IntRectangle.intersection (
                                    new IntRectangle (offsetX, offsetY, area.getWidth (), area.getHeight ()), mapArea);

                            int rows = targetArea.getHeight ();
                            int columns = targetArea.getWidth ();

                            // The output model's channel count sizes dstBytes and sets the
                            // per-pixel stride used when unpacking.
                            ColorModel2 model = ColorModel2.rgb24 ();

                            // Each plane is cropped to targetArea, and black's length then gives
                            // the pixel count, so all four crops are expected to have the same
                            // length.
                            byte[] cyan = RasterOps.cropMask ((byte[]) rawDataContainer.get (0), mapArea, targetArea);
                            byte[] magenta = RasterOps.cropMask ((byte[]) rawDataContainer.get (1), mapArea, targetArea);
                            byte[] yellow = RasterOps.cropMask ((byte[]) rawDataContainer.get (2), mapArea, targetArea);
                            byte[] black = RasterOps.cropMask ((byte[]) rawDataContainer.get (3), mapArea, targetArea);

                            int elementsCount = black.length;
                            byte[] separatedPixels = new byte[elementsCount * 4];


                            int pixelIndex = 0;
                            int pixelComponentIndex = 0;
                            // Interleaves the four planes into c, m, y, k bytes per pixel, the
                            // packed layout that applyColorTransform hands to convertPacked.
                            while (pixelIndex < elementsCount)
                            {
                                separatedPixels[pixelComponentIndex++] = cyan[pixelIndex];
                                separatedPixels[pixelComponentIndex++] = magenta[pixelIndex];
                                separatedPixels[pixelComponentIndex++] = yellow[pixelIndex];
                                separatedPixels[pixelComponentIndex++] = black[pixelIndex];

                                ++pixelIndex;
                            }

                            PsdImage current = (PsdImage) this.image.getContainer ();
                            // Converted output of columns * rows * channel count bytes; in the
                            // call below, the selection mask's stream source supplies the input
                            // stream and the user mask supplies the output stream.
                            byte[] dstBytes = new byte[columns * rows * model.getChannelCount ()];

                            // Apply transform
                            applyColorTransform (targetArea, separatedPixels, dstBytes,
                                    current.getSelectionMask (), current.getUserMask (),
                                    ColorModel2.cmyk (), model, current.getTag (), this.colorSpec);

                            // Compute values

                            for (int i = 0; i < rows; ++i)
                            {
                                // dstIndex counts pixels in the cropped block and also indexes
                                // data, whose stride is the area width. Alpha is instead read from
                                // the full layer plane at (row + target y) * image width + target
                                // x + column.
                                int dstIndex = i * columns;
                                int baseOffset = (i + targetArea.getY ()) * this.image.getWidth () + targetArea.getX ();

                                for (int j = 0; j < columns; ++j)
                                {
                                    int arrayPosition = j + baseOffset;
                                    // Compute ARGB value
                                    int alpha = !containsAlpha ? 0xff000000 : (((byte[]) rawDataContainer.get (-1))[arrayPosition] & 0xff) << 24;
                                    // Byte 2 of each converted pixel goes to the red position,
                                    // byte 1 to green and byte 0 to blue, so bytes 0x10, 0x20,
                                    // 0x30 become 0x302010 under the alpha byte.
                                    int r = dstBytes[dstIndex * model.getChannelCount () + 2] & 0xff;
                                    r <<= 8;
                                    r |= dstBytes[dstIndex * model.getChannelCount () + 1] & 0xff;
                                    r <<= 8;
                                    r |= dstBytes[dstIndex * model.getChannelCount ()] & 0xff;
                                    int unpacked = alpha | r;

                                    // Set value
                                    data[dstIndex] = unpacked;
                                    dstIndex++;
                                }
                            }
                        }
                        else
                        {
                            // Without a selection mask the planes are converted arithmetically,
                            // reading one byte per pixel at the same index as the grayscale path.
                            int rows = area.getHeight ();
                            int columns = area.getWidth ();
                            int startY = area.getY ();
                            int offset = this.image.getWidth ();
                            int upperOffset = area.getX ();
                            byte[] dstComponent = (byte[]) rawDataContainer.get (0);
                            byte[] magenta = (byte[]) rawDataContainer.get (1);
                            byte[] yellow = (byte[]) rawDataContainer.get (2);
                            byte[] black = (byte[]) rawDataContainer.get (3);

                            for (int i = 0; i < rows; ++i)
                            {
                                int dstIndex = i * columns;
                                int baseOffset = (i + startY) * offset;

                                for (int j = 0; j < columns; ++j)
                                {
                                    int arrayValue = baseOffset + (upperOffset + j);
                                    byte cyan = dstComponent[arrayValue];
                                    // Magenta and yellow are inverted here; cyan is inverted
                                    // inside the red formula below.
                                    int invertedMagenta = 255 - (magenta[arrayValue] & 0xff);
                                    int invertedYellow = 255 - (yellow[arrayValue] & 0xff);
                                    // ck is the inverted black byte and brightness inverts it
                                    // back, so brightness equals the raw black byte.
                                    int ck = 255 - (black[arrayValue] & 0xff);
                                    int brightness = 255 - ck;
                                    // Each output is 255 minus min(255, inverted color * black /
                                    // 255 + inverted black), using integer division. Bytes that
                                    // are all 255 give white. All 0 gives black, because ck is
                                    // then 255. Cyan 0 with the rest at 255 gives red 0 and green
                                    // and blue 255.
                                    int r = 255 - Maths.minInt (255, (255 - (cyan & 0xff)) * brightness / 255 + ck);
                                    int g = 255 - Maths.minInt (255, invertedMagenta * brightness / 255 + ck);
                                    int b = 255 - Maths.minInt (255, invertedYellow * brightness / 255 + ck);
                                    // The extra channel is read from key -1 at the same index when
                                    // present; otherwise the pixel is fully opaque.
                                    int alpha = !containsAlpha ? 0xff000000 : (((byte[]) rawDataContainer.get (-1))[arrayValue] & 0xff) << 24;

                                    // Alpha already sits in bits 24 to 31, so the order of the ORs
                                    // does not affect the result.
                                    data[dstIndex] = r << 16 | alpha | g << 8 | b;
                                    dstIndex++;
                                }
                            }
                        }

                        break;
                    }
                    case 7:
                    {
                        // Multichannel

                        int rows = area.getHeight ();
                        int columns = area.getWidth ();
                        int startY = area.getY ();

                        int offset = this.image.getWidth ();

                        // The first three planes are inverted into red, green and blue, so a byte
                        // of 0 gives 255; any further planes are not read.
                        byte[] first = (byte[]) rawDataContainer.get (0);
                        byte[] second = (byte[]) rawDataContainer.get (1);
                        byte[] third = (byte[]) rawDataContainer.get (2);
                        byte[] alphaChannel = !containsAlpha ? null : (byte[]) rawDataContainer.get (-1);

                        for (int i = 0; i < rows; ++i)
                        {
                            int dstIndex = i * columns;
                            int baseOffset = (i + startY) * offset;

                            for (int j = 0; j < columns; ++j)
                            {
                                int arrayValue = baseOffset + (area.getX () + j);

                                // Compute ARGB value from inverted channels
                                int unpacked = !containsAlpha ? 0xff000000 : (alphaChannel[arrayValue] & 0xff) << 24;
                                unpacked |= (255 - (first[arrayValue] & 0xff)) << 16;
                                unpacked |= (255 - (second[arrayValue] & 0xff)) << 8;
                                unpacked |= 255 - (third[arrayValue] & 0xff);

                                // Set value
                                data[dstIndex] = unpacked;
                                dstIndex++;
                            }
                        }

                        break;
                    }
                    case 9:
                    {
                        // Lab

                        int rows = area.getHeight ();
                        int columns = area.getWidth ();
                        int startY = area.getY ();
                        int offset = this.image.getWidth ();
                        int upperOffset = area.getX ();

                        byte[] lightnessChannel = (byte[]) rawDataContainer.get (0);
                        byte[] aChannel = (byte[]) rawDataContainer.get (1);
                        byte[] bChannel = (byte[]) rawDataContainer.get (2);

                        for (int i = 0; i < rows; ++i)
                        {
                            int dstIndex = i * columns;
                            int baseOffset = (i + startY) * offset;

                            for (int j = 0; j < columns; ++j)
                            {
                                int arrayPosition = baseOffset + (upperOffset + j);

                                // Compute ARGB value
                                byte lightness = lightnessChannel[arrayPosition];
                                byte chr1 = aChannel[arrayPosition];
                                byte chr2 = bChannel[arrayPosition];
                                // Single-element arrays hold the intermediate values; Y and Z are
                                // fixed at 100 and 108.883 for every pixel.
                                double[] Y = {0.0}, Z = {0.0}, fy = {0.0}, fx = {0.0}, fz = {0.0};

                                Y[0] = 100.0;
                                Z[0] = 108.883;

                                // Lightness 0..255 is divided by 2.56, giving roughly 0..100, and
                                // the a and b bytes are shifted by 128 to -128..127; each is
                                // rounded to an int before use.
                                int lValue = TypeUtil.roundToInt ((lightness & 0xff) / 2.56);
                                int aValue = TypeUtil.roundToInt ((chr1 & 0xff) - 128.0);
                                int bValue = TypeUtil.roundToInt ((chr2 & 0xff) - 128.0);

                                // From here the code follows the CIE Lab inverse: fy comes from
                                // lightness, and fx and fz are offset from it by a and b. Each is
                                // cubed when its cube exceeds 0.008856 and otherwise goes through
                                // the linear branch.
                                fy[0] = (lValue + 16.0) / 116.0;
                                fx[0] = aValue / 500.0 + fy[0];
                                fz[0] = fy[0] - bValue / 200.0;

                                if (Maths.power (fy[0], 3.0) > 0.008856)
                                {
                                    fy[0] = Maths.power (fy[0], 3.0);
                                }
                                else
                                {
                                    fy[0] = (fy[0] - 0.13793103396892548) / 7.787;
                                }

                                if (Maths.power (fx[0], 3.0) > 0.008856)
                                {
                                    fx[0] = Maths.power (fx[0], 3.0);
                                }
                                else
                                {
                                    fx[0] = (fx[0] - 0.13793103396892548) / 7.787;
                                }

                                if (Maths.power (fz[0], 3.0) > 0.008856)
                                {
                                    fz[0] = Maths.power (fz[0], 3.0);
                                }
                                else
                                {
                                    fz[0] = (fz[0] - 0.13793103396892548) / 7.787;
                                }

                                int[] g = {0};
                                int[] b = {0};

                                // The X and Z reference values scale fx and fz, and all three
                                // results are divided by 100.
                                double x = fx[0] * 95.047 / 100.0;
                                double y = Y[0] * fy[0] / 100.0;
                                double z = Z[0] * fz[0] / 100.0;

                                // Linear RGB comes from the fixed 3 by 3 matrix. It then goes
                                // through the piecewise sRGB encoding: the power
                                // 0.4166666666666667 above 0.0031308, and a factor of 12.92 below
                                // it.
                                double R = 3.2406 * x + -1.5372 * y + -0.4986 * z;
                                double G = -0.9689 * x + 1.8758 * y + 0.0415 * z;
                                double B = x * 0.0557 + y * -0.204 + z * 1.057;

                                R = (R > 0.0031308) ? Maths.power (R, 0.4166666666666667) * 1.055 - 0.055 : R * 12.92;
                                G = (G > 0.0031308) ? Maths.power (G, 0.4166666666666667) * 1.055 - 0.055 : G * 12.92;
                                B = (B > 0.0031308) ? Maths.power (B, 0.4166666666666667) * 1.055 - 0.055 : B * 12.92;

                                // Scaling is by 256 rather than 255, so the clamps below are
                                // needed. White, with lightness 255 and a and b at 128, gives
                                // lValue 100 and R of about 1.0, hence 256, which is clamped to
                                // 255.
                                int r = TypeUtil.roundToInt (R * 256.0);
                                g[0] = TypeUtil.roundToInt (G * 256.0);
                                b[0] = TypeUtil.roundToInt (B * 256.0);

                                if (r < 0)
                                {
                                    r = 0;
                                }
                                else if (r > 255)
                                {
                                    r = 255;
                                }

                                if (g[0] < 0)
                                {
                                    g[0] = 0;
                                }
                                else if (g[0] > 255)
                                {
                                    g[0] = 255;
                                }

                                if (b[0] < 0)
                                {
                                    b[0] = 0;
                                }
                                else if (b[0] > 255)
                                {
                                    b[0] = 255;
                                }

                                // Alpha is always opaque for Lab; the extra channel is not read.
                                int unpacked = 0xff000000 | r << 16 | g[0] << 8 | b[0];

                                // Set value
                                data[dstIndex] = unpacked;
                                dstIndex++;
                            }
                        }

                        break;
                    }
                    default:
                        // Modes outside the handled set throw before map is reached, so the target
                        // receives nothing for them.
                        throw new BaseError ("Unknown color mode detected");
                }

                // Set data to target
                this.target.map (area, data, area.getLocation (), new Point2 (area.getMaxX (), area.getMaxY ()));
            }
        }
    }
}
