/*
 * Serializes a raster image into a PNG-style byte stream through one static method. It writes the
 * signature and header, then optional text, timestamp, palette with per-entry alpha, a scaled size
 * pair and up to two background chunks, then pixel rows and an end chunk. A FrameState built from
 * the header carries the flags and colour data that each later step reads, and two flags set at
 * the start decide which background chunks appear. Pixel rows go either through a colour-type
 * packer wrapped in an InterlacedResampler or through an InterlacedRowProcessor driven by
 * ImageSettings; both feed one WaveletTileProcessor over the same stream.
 */
package app.image.wavelet;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.InterlacedResampler;
import app.buffer.view.InterlacedRowProcessor;
import app.buffer.view.ShiftingTransform;
import app.codec.exception.ParseException2;
import app.codec.frame.BigEndianStream;
import app.codec.frame.FrameState;
import app.dex.util.access.TypeUtil;
import app.errors.IoError;
import app.exceptions.ArgumentOutOfRangeException;
import app.io.streams.AsyncStream;
import app.io.sync.SyncSeekableStream;
import app.png.chunk.MetadataChunk;
import app.png.chunk.ByteValueChunk;
import app.png.chunk.DataChunk;
import app.png.chunk.FrameInfo;
import app.png.chunk.HeaderChunk;
import app.png.chunk.ITXtChunk;
import app.png.chunk.PaletteChunk;
import app.png.chunk.EndChunk;
import app.png.chunk.RgbChunk;
import app.png.chunk.ShortValueChunk;
import app.png.chunk.SmallChunk;
import app.codec.png.PngSignature;
import codec.model.Header;
import image.codec.pack.AbstractIntPacker;
import image.codec.pack.ArgbBytesPacker;
import image.codec.pack.GrayAlphaPacker;
import image.codec.pack.GrayscalePacker;
import image.codec.pack.LookupPacker;
import image.codec.pack.RgbPacker;

/**
 * Holds no state of its own; all work happens inside writeImage.
 */
public final class GifWriter
{

    /**
     * Colour type must be one of the PNG values 0, 2, 3, 4 or 6; any other value throws
     * ArgumentOutOfRangeException at the first switch that meets it. Type 3 also needs palette
     * entries from state.getFilterInfo(), otherwise ParseException2 is thrown.
     */
    public static void writeImage(
            AsyncStream               stream,
            BaseRasterImage        image,
            Header                   header,
            IntRectangle              region,
            boolean                   isCompressed,
            String                   meta)
    {

        header.validate();

        FrameState state = new FrameState(header);

        // This flag decides whether the 16-bit background block below is written and, together
        // with image.isReadOnly2(), whether pixels pass through ShiftingTransform.
        state.setClosed(image.isReadOnly2());

        if (state.isClosed()) {

            state.copyTempBufferTo(image.getConfig());
        }

        // This second flag gates the single-value background chunk written after the palette and
        // size chunks.
        state.setFinished(image.isMultiFrame());

        if (state.isFinished()) {

            state.copyBufferTo(image.getDefaultSettings());
        }

        // Casting to long sign-extends the int, and the mask keeps only the low 32 bits, so a
        // width of 640 stays 640 while -1 becomes 4294967295.
        state.setOffset((long) region.getWidth() & 0xFFFFFFFFL);
        state.setOffsetY((long) region.getHeight() & 0xFFFFFFFFL);

        // Every chunk is written through this wrapper, and the outer finally closes it even when a
        // chunk or the pixel data throws.
        AsyncStream _stream = new SyncSeekableStream(stream);

        try {
            BigEndianStream fs = new BigEndianStream(_stream);
            byte[] buffer = PngSignature.getSignature();

            fs.write(buffer, 0, buffer.length);

            FrameInfo ihdr = new FrameInfo(state);

            ihdr.writeTo(fs);

            // A text chunk is emitted only when the state carries metadata.
            if (state.getMetadata() != null) {

                ITXtChunk text = new ITXtChunk();

                text.setText(state.getMetadata().getText());

                text.writeTo(fs);
            }

            // A null or empty meta string skips the timestamp entirely; otherwise it is parsed
            // with DateTime.fromString before the chunk is built.
            if (!SystemStrings.isNullOrEmpty(meta)) {

                DateTime time = DateTime.fromString(meta);

                MetadataChunk timestamp = new MetadataChunk();

                timestamp.setDateTime(time);

                timestamp.writeTo(fs);
            }

            // Palette and per-entry alpha are written back to back here, before any background
            // chunk or pixel data, since PNG requires the palette to come before transparency and
            // background data.
            if (state.getColorType() == 3) {

                ShapePath colorEntries = state.getFilterInfo();

                if (colorEntries == null) {

                    throw new ParseException2(SystemStrings.EMPTY, new IoError("You need to specify color palette."));
                }

                PaletteChunk palette = new PaletteChunk(colorEntries);

                palette.writeTo(fs);

                int count = colorEntries.size();

                // One alpha byte per palette entry, so getTypes() must hold at least size()
                // values.
                byte[] alpha = new byte[count];

                int[] colorTypes = colorEntries.getTypes();

                for (int i = 0; i < count; i++) {

                    // The unsigned shift keeps only the top byte of each ARGB value: 0x80FF0000
                    // >>> 24 gives 0x80, that is 128.
                    alpha[i] = (byte) (colorTypes[i] >>> 24);
                }

                DataChunk trns = new DataChunk(alpha);

                trns.writeTo(fs);
            }

            if (state.hasPalette()) {

                HeaderChunk spal = new HeaderChunk();

                // 39.3701 inches per metre
                spal.setWidth(TypeUtil.roundToInt(state.getDisplayGamma() * 39.3701));
                // Height uses getGamma() with the same factor; for an input of 72 the product is
                // 2834.6472 before TypeUtil.roundToInt turns it into an int.
                spal.setHeight(TypeUtil.roundToInt(state.getGamma() * 39.3701));
                // Unit value 1 pairs with the per-metre scaling of both numbers above.
                spal.setBitDepth(1);

                spal.writeTo(fs);
            }

            // Only grayscale (0) and truecolour (2) get this chunk; any other case falls to the
            // else branch.
            if (state.isClosed() && (state.getColorType() == 0 || state.getColorType() == 2)) {

                DataChunk backgroundColorChunk = new DataChunk();

                byte[] backgroundColor = null;

                int backgroundColorNumber = state.getTempBuffer().toArgb();

                // The casts keep the low byte of each shifted value, giving the red, green and
                // blue bytes of the ARGB colour.
                byte r = (byte) (backgroundColorNumber >> 0x10);
                byte g = (byte) (backgroundColorNumber >> 0x8);
                byte b = (byte) backgroundColorNumber;

                if (state.getColorType() == 0) {

                    // Grayscale stores one 16-bit sample, high byte zero, holding the channel
                    // average: red 255, green 0, blue 0 gives (255+0+0)/3 = 85, so the bytes are
                    // {0, 85}.
                    backgroundColor = new byte[] {

                            0,

                            (byte) (((r & 0xFF) + (g & 0xFF) + (b & 0xFF)) / 3)
                    };
                }

                if (state.getColorType() == 2) {

                    // Truecolour stores three 16-bit samples, each with a zero high byte and the
                    // channel in the low byte.
                    backgroundColor = new byte[] {

                            0, r,
                            0, g,
                            0, b
                    };
                }

                backgroundColorChunk.setData(backgroundColor);

                backgroundColorChunk.writeTo(fs);
            } else {

                // Clearing the flag when no chunk was written means the ShiftingTransform branch
                // below runs only if this background chunk went out.
                state.setClosed(false);
            }

            if (state.isFinished()) {

                SmallChunk backgroundColor;

                // Types 0 and 4 store a gray level, 2 and 6 the full colour, and 3 a value taken
                // from the palette for that colour.
                switch (state.getColorType()) {
                    case 0:
                    case 4: {

                        backgroundColor = new ShortValueChunk();

                        int backgroundColorValue = state.getBuffer().toArgb();

                        ((ShortValueChunk) backgroundColor).setValue((((backgroundColorValue >> 0x10) & 0xFF) + ((backgroundColorValue >> 0x8) & 0xFF) + (backgroundColorValue & 0xFF)) / 3 & 0xFFFF);

                        break;
                    }

                    case 2:
                    case 6: {

                        backgroundColor = new RgbChunk();

                        ((RgbChunk) backgroundColor).setRgb(state.getBuffer().toArgb());

                        break;
                    }

                    case 3: {

                        backgroundColor = new ByteValueChunk();

                        ShapePath colorEntries = state.getFilterInfo();

                        if (colorEntries == null) {

                            throw new ParseException2(SystemStrings.EMPTY, new IoError("You need to specify color palette."));
                        }

                        ((ByteValueChunk) backgroundColor).setValue(colorEntries.getPointCount(state.getBuffer().toArgb()));

                        break;
                    }

                    default: {

                        throw new ArgumentOutOfRangeException();
                    }
                }

                backgroundColor.writeTo(fs);
            }

            WaveletTileProcessor processor =
                    new WaveletTileProcessor(fs, state, isCompressed, image.getCurrentContext());

            try {
                // Drawing is limited to the overlap of the render controller's rectangle and the
                // requested region; an empty overlap writes no rows but still flushes and closes
                // below.
                IntRectangle imageBounds =
                        IntRectangle.intersection(
                                image.getRenderController(),
                                region);

                // The packer path runs unless the image is both dirty and visible; that case goes
                // through ImageSettings instead.
                if (!image.isDirty() || !image.isVisible()) {

                    AbstractIntPacker packer;

                    switch (state.getColorType()) {
                        case 0: {

                            packer = new GrayscalePacker(processor);

                            break;
                        }

                        case 2: {

                            packer = new RgbPacker(processor);

                            break;
                        }

                        case 3: {

                            packer = new LookupPacker(processor, state.getFilterInfo());

                            break;
                        }

                        case 4: {

                            packer = new GrayAlphaPacker(processor);

                            break;
                        }

                        case 6: {

                            packer = new ArgbBytesPacker(processor);

                            break;
                        }

                        default:

                            throw new ArgumentOutOfRangeException();
                    }

                    InterlacedResampler rs = new InterlacedResampler(image, region, packer, image.getImageMode(), true);

                    try {

                        // Zero-width or zero-height bounds skip drawing, yet flush and close still
                        // run.
                        if (imageBounds.getWidth() > 0 && imageBounds.getHeight() > 0) {

                            // With both flags set, pixels pass through ShiftingTransform, built
                            // from the image's config and default-settings colours, before
                            // reaching the resampler.
                            if (image.isReadOnly2() && state.isClosed()) {

                                ShiftingTransform shifter =
                                        new ShiftingTransform(
                                                image.getConfig().toArgb(),
                                                image.getDefaultSettings().toArgb(),
                                                rs);

                                image.drawShape(
                                        imageBounds,
                                        shifter);

                            } else {

                                image.drawShape(
                                        imageBounds,
                                        rs);
                            }
                        }

                        // Flush runs only when drawing succeeded, while close runs in every case.
                        rs.flush();

                    } finally {

                        rs.close();
                    }

                } else {
                    ImageSettings settings = new ImageSettings();
                    ColorModel2 shader;

                    switch (state.getColorType()) {
                        case 0: {

                            shader = ColorModel2.grayscale();

                            settings.setShader(shader);

                            break;
                        }

                        case 2: {

                            shader = ColorModel2.rgb24Alpha();

                            settings.setShader(shader);

                            break;
                        }

                        case 3: {

                            settings.setShader(ColorModel2.indexed8());

                            settings.setTransform(state.getFilterInfo());

                            break;
                        }

                        case 4: {

                            shader = ColorModel2.grayscaleAlpha16();

                            settings.setShader(shader);

                            break;
                        }

                        case 6: {

                            shader = ColorModel2.rgba32();

                            settings.setShader(shader);

                            break;
                        }

                        default:

                            throw new ArgumentOutOfRangeException();
                    }

                    ImageSettings source = image.getTransform();

                    settings.setStrokePaint(source.getStrokePaint());

                    settings.setStrokeWidth(source.getStrokeWidth());

                    settings.setMiterLimit(source.getMiterLimit());

                    // Byte count of one row from width and bits per pixel: 100 pixels at 24 bits
                    // give 100*24/8 = 300, and integer division drops any remainder.
                    settings.setBlendMode((imageBounds.getWidth() * settings.getShader().getTotalBits()) / 8);

                    InterlacedRowProcessor p =
                            new InterlacedRowProcessor(
                                    image,
                                    settings,
                                    region,
                                    processor,
                                    true);

                    try {

                        if (imageBounds.getWidth() > 0 && imageBounds.getHeight() > 0) {

                            image.applyToIntersection(
                                    imageBounds,
                                    imageBounds,
                                    settings,
                                    p);
                        }

                        // As with the packer path, flush runs only on success and close always
                        // runs.
                        p.flush();

                    } finally {

                        p.close();
                    }
                }

                // The tile processor is flushed only after the row writer has closed, so all rows
                // reach it first.
                processor.flush();

            } finally {

                processor.close();
            }

            // Any exception above skips this end chunk, so it is written only after all pixel data
            // has been flushed.
            EndChunk ctx = new EndChunk();

            ctx.writeTo(fs);

        } finally {

            _stream.close();
        }
    }
}
