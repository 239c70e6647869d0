/*
 * Detects a camera raw stream and decodes it into pixels, using static methods that all share
 * element 0 of the one-element Source, TiffContext and Sink arrays they are given. parseRaw checks
 * the first 32 header bytes for known signatures and fills Settings, ImageMetadata and the color
 * data. It then picks a LoadStage from the compression code and rejects sizes or sample counts it
 * cannot handle. prepareDecode and decodeRaw wrap parseRaw with throwing and quiet failure,
 * allocateBuffers sizes the session buffers and runs the chosen stage, and decodeImage applies
 * levels, white balance, filtering and the tone curve. convertToRgb packs the result into ARGB
 * ints, so the calls must run in that order on the same arrays.
 */
package app.raw.decode;

import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ArrayUtils;
import app.frame.codec.Params;
import app.imaging.core.formats.internal.common.codec.BaseSampleDecoder;
import app.frame.codec.FrameDecoder2;
import app.frame.codec.CompressionChecks;
import app.imaging.core.formats.internal.common.codec.CompressionException;
import app.frame.codec.DecodeState;
import app.frame.codec.FrameDecoder;
import app.imaging.core.formats.internal.common.codec.FrameProcessor;
import app.frame.codec.LabeledValue;
import app.imaging.core.formats.internal.common.codec.LoadStage;
import app.imaging.core.formats.internal.common.codec.Postprocessor;
import app.imaging.core.formats.internal.common.codec.RawFilters;
import app.frame.codec.SessionState;
import app.frame.codec.Settings;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.frame.codec.Stages;
import encoding.charset.CodePage;
import app.exceptions.NotImplementedException;
import app.image.model.ShortGrid;
import app.image.model.ShortMatrix;
import lib.common.internal.memory.AllocatorFactory;
import lib.common.internal.memory.MemoryAllocator;
import app.dex.util.access.TypeUtil;
import raster.PixelParams;
import raster.RenderSession;
import raster.TagReader;
import app.image.source.PixelSource;
import app.image.source.StreamPixelSource;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.AsyncStream;
import app.tiff.context.ImageMetrics;
import app.tiff.context.ImageMetadata;
import app.tiff.context.TiffContext;
import java.lang.reflect.Array;

/**
 * Instance side of the decoder: frame supplies width, height and frame count, and raw supplies the
 * histogram table that decodeImage creates on first use and convertToRgb reads.
 */
public final class RawDecoder extends BaseImageAdjuster {
    private boolean ready;
    /**
     * parseRaw compares each entry, lowercased, against the lowercased make and replaces the make
     * with the entry as spelled here, so a later matching entry overwrites an earlier one.
     */
    private static String[] cameraMakers = new String[] {"AgfaPhoto", "Canon", "Casio", "Epson", "Fujifilm", "Mamiya", "Minolta", "Motorola", "Kodak", "Konica", "Leica", "Nikon", "Nokia", "Olympus", "Pentax", "Phase One", "Ricoh", "Samsung", "Sigma", "Sinar", "Sony"};
    private Sink metadata;
    private boolean ignoreErrors;
    private Source raw;
    private TiffContext frame;

    /**
     * Returns whether pattern occurs in data at or after start, and writes the first matching
     * index, or -1, into position[0]; the last start index tried is data.length - pattern.length -
     * 1, so a 32-byte header and a 4-byte pattern test indexes start..27.
     */
    private static boolean findSequence(byte[] data, int start, byte[] pattern, int[] position) {
        // Reset first so a caller reading position[0] after a miss sees -1 and not an older match.
        position[0] = -1;

        for (int index = start; index < data.length - pattern.length; index++) {
            byte[] candidate = new byte[pattern.length];
            System.arraycopy(data, index, candidate, 0, pattern.length);
            if (ArrayUtils.equalBytes(candidate, pattern)) {
                position[0] = index;
                return true;
            }
        }

        return false;
    }

    /**
     * Parses with throwOnError set, so every rejection surfaces as an exception, and only then
     * publishes the parsed color data, settings, metadata and options to the session state that
     * later stages read.
     */
    public static boolean prepareDecode(OffsetStream stream, Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        sources[0].getPixelSource().setStream(new StreamPixelSource(stream.getStream()));
        stream.getStream().seek(0L, 0);
        parseRaw(sources, contexts, sinks, true);
        // A positive low word in the color data, or a raw count below one after parsing, stops the
        // decode before any session state is written.
        if (contexts[0].getRationalsPool().getLowWord() > 0L) {
            throw new TextEntity("Profiles are not supported");
        } else if (contexts[0].getMetadata().getRawCount() < 1L) {
            throw new TextEntity("Format not supported");
        } else {
            Settings settings = contexts[0].getMetrics();
            // Depth and output width start out equal to the display height and width;
            // allocateBuffers and convertToRgb rely on them matching.
            settings.setDepth(settings.getHeight());
            settings.setOutputWidth(settings.getWidth());
            contexts[0].getSessionState().setDecoder(contexts[0].getRationalsPool());
            contexts[0].getSessionState().setSettings(settings);
            contexts[0].getSessionState().setMetadata(contexts[0].getMetadata());
            contexts[0].getSessionState().setOptions(sources[0].getOptions());
            // The mask reads the 16-bit size as unsigned, so a stored value of -1 becomes 65535
            // rather than a negative size.
            contexts[0].setFullWidth(settings.getWidth() & '\uffff');
            contexts[0].setFullHeight(settings.getHeight() & '\uffff');
            return true;
        }
    }

    /**
     * Finds a white level from the per-color histograms, passes it to setupSampling, then walks
     * the grid with fixed column and row steps and writes one opaque ARGB int per pixel of
     * rectangle into a new array stored in output[0].
     */
    public static void convertToRgb(Source[] sources, TiffContext[] contexts, IntRectangle rectangle, int[][] output) {
        int component = 0;
        TiffContext context = contexts[0];
        Settings settings = context.getMetrics();
        // One percent of the pixel count: a 4000 by 3000 image gives a threshold of 120,000
        // samples.
        int threshold = TypeUtil.convertToInt((settings.getWidth() & '\uffff') * (settings.getHeight() & '\uffff') * 0.01F, 13);
        int colorCount = context.getMetadata().getColorCount();
        int[][] histogram = sources[0].getTable().getData();
        int white = 0;

        for (int color = 0; color < colorCount; color++) {
            int[] counts = histogram[color];
            // The pre-decrement makes 8191 the first bin read and 33 the last; if the threshold is
            // never passed, level ends at 32. When bins 8191..5001 together stay at or under the
            // threshold and bin 5000 pushes the total over, level stops at 5000.
            int level = 8192;
            int total = 0;

            // walk down from the top of the histogram until 1% of the pixels are covered
            while (--level > 32) {
                total += counts[level];
                if (total > threshold) {
                    break;
                }
            }

            // The brightest level across all colors wins, so one bright channel sets the white
            // level for every channel.
            if (white < level) {
                white = level;
            }
        }

        double[] scale = context.getMatrix().getScale();
        // The white level is scaled by eight before it is passed on, so a level of 5000 arrives as
        // 40000.
        BaseSampleDecoder.setupSampling(scale[0], scale[1], 2, white << 3, contexts);
        settings.setDepth(settings.getHeight());
        settings.setOutputWidth(settings.getWidth());
        // Saved before any swap, so the row stepping below still uses the unrotated width.
        int width = settings.getWidth() & '\uffff';
        // Flip bit 4 swaps the stored width and height.
        if ((settings.getFlip() & 4) == 4) {
            settings.setWidth((int) (0xffffffffL & settings.getHeight() & 0xffffL));
            settings.setHeight((int) (width & 0xffffffffL & 0xffffL));
        }

        // columnStep is the grid distance between neighbouring columns; rowStep is the distance
        // from just past the last column of a row to column 0 of the next, so adding it after
        // width column steps lands on the next row.
        int offset = TagReader.offsetAt(0, 0, context);
        int columnStep = TagReader.offsetAt(0, 1, context) - offset;
        int rowStep = TagReader.offsetAt(1, 0, context) - TagReader.offsetAt(0, width, context);
        int rows = rectangle.getHeight();
        int[] pixels = (int[]) AllocatorFactory.policyFor(1).allocateArray(int.class, rectangle.getWidth() * rows);
        output[0] = pixels;
        int components = context.getMetadata().getColorCount();
        if (components > 3) {
            // Only one or three components are packed below; gray repeats the single value into
            // all three channels.
            throw new TextEntity("Can not process 4 component color dng images");
        }

        int columns = rectangle.getWidth();
        byte[] values = new byte[components];
        int[] lookup = context.getRationalsPool().getLookupTable();
        ShortGrid grid = context.getStreamSource();
        int row = 0;
        while (row < rows) {
            int rowStart = row * columns;
            int column = 0;
            while (column < columns) {
                for (; component < components; component++) {
                    // The curve table maps a sample to a 16-bit value and the shift keeps its top
                    // byte, so a table value of 0xABCD becomes 171.
                    values[component] = (byte) ((lookup[grid.get(offset, component)] & '\uffff') >> 8);
                }

                if (components == 3) {
                    // -16777216 is 0xFF000000, an opaque alpha; each byte is masked with 255
                    // because Java bytes are signed and would otherwise spread sign bits into the
                    // higher channels.
                    pixels[rowStart + column] = -16777216 | (values[0] & 255) << 16 | (values[1] & 255) << 8 | values[2] & 255;
                } else if (components == 1) {
                    pixels[rowStart + column] = -16777216 | (values[0] & 255) << 16 | (values[0] & 255) << 8 | values[0] & 255;
                }

                column++;
                offset += columnStep;
                // component lives outside the for loop, so it must be reset or every pixel after
                // the first would skip the per-component fill.
                component = 0;
            }

            // When the rectangle is narrower than the image, the remaining columns are skipped so
            // rowStep starts from the row end; with width 100 and 60 columns, 40 column steps are
            // added.
            if (column < width) {
                offset += (width - column) * columnStep;
            }

            row++;
            offset += rowStep;
            component = 0;
        }
    }

    /**
     * Resets the color state to defaults, reads the header and tries each signature in turn,
     * letting the matching branch fill make, model, sizes and offsets. It then normalises the
     * result and chooses the load stage. Failures throw when throwOnError is set and otherwise
     * return false, except the paths that return false directly.
     */
    private static boolean parseRaw(Source[] sources, TiffContext[] contexts, Sink[] sinks, boolean throwOnError) {
        PixelSource stream = sources[0].getPixelSource().getStream();
        // Anything shorter than 200 bytes is rejected before a single header byte is read.
        if (stream.getLength() < 200L) {
            if (throwOnError) {
                throw new TextEntity("Not raw");
            } else {
                return false;
            }
        }

        // The output limit starts at Integer.MAX_VALUE; if nothing changes it, the flip resolution
        // near the end still finds the unset marker and falls back to 0.
        sources[0].getOutput().setLimit(Integer.MAX_VALUE);
        Settings settings = contexts[0].getMetrics();
        // Integer.MAX_VALUE marks the flip as unset until it is resolved near the end of this
        // method.
        settings.setFlip(Integer.MAX_VALUE);
        ImageMetadata metadata = contexts[0].getMetadata();
        // All 32 bits set marks the filter pattern as not yet read; it is turned into 0 further
        // down when the data size is positive and no branch replaced it.
        metadata.setFilters(4294967295L);
        settings.setPixelAspect(1.0D);
        metadata.setRawCount(1L);
        sources[0].getOptions().setMatrixMode(1);
        FrameDecoder2 colorData = contexts[0].getRationalsPool();
        float[] multipliers = colorData.getValues();
        float[] symbols = colorData.getCoefficients();
        float[][] colorMatrix = colorData.getColorMatrix();
        float[][] inverseMatrix = colorData.getInverseMatrix();

        // Defaults: multipliers 0,1,0,0; coefficients 1,1,1,0; a zeroed color matrix; and an
        // inverse matrix that is the identity in its first three columns with column 3 zero.
        for (int column = 0; column < 4; column++) {
            multipliers[column] = column == 1 ? 1.0F : 0.0F;
            symbols[column] = column < 3 ? 1.0F : 0.0F;

            for (int row = 0; row < 3; row++) {
                colorMatrix[row][column] = 0.0F;
                inverseMatrix[row][column] = row == column ? 1.0F : 0.0F;
            }
        }

        metadata.setColorCount(3);
        // The identity curve passes every sample through unchanged, so convertToRgb's lookup is a
        // no-op until a later stage replaces the table.
        int[] curve = new int[65536];
        colorData.setLookupTable(curve);

        for (int index = 0; index < 65536; index++) {
            curve[index] = index;
        }

        PixelParams params = sources[0].getParams();
        params.setFormat((short) (int) TagReader.readOffset(sources));
        long headerLength = TagReader.readCount(sources);
        byte[] buffer = new byte[32];
        stream.readAt(0L, 0L);
        // readBytes takes a holder so it can hand back the array; the header is read from
        // holder[0] after the call, not from buffer.
        byte[][] holder = new byte[][]{buffer};
        stream.readBytes(holder, 1L, 32L);
        byte[] header = holder[0];
        stream.readAt(0L, 2L);

        try {
            int[] position = new int[]{-1};
            // Either four-byte marker anywhere in the searched part of the header selects the
            // tiled path, and position[0] keeps where it matched so decodeTile receives that
            // index.
            int isTiff = !findSequence(header, 0, CodePage.getUTF8().encodeString("MMMM"), position)
                    && !findSequence(header, 0, CodePage.getUTF8().encodeString("IIII"), position) ? 0 : 1;
            int found = position[0];
            if (isTiff != 0) {
                CompressionException.decodeTile(found, sources, contexts, sinks);
                if (Postprocessor.countPasses(sources, contexts, sinks, 0) > 0) {
                    Postprocessor.runPasses(sources, contexts, sinks);
                }
            } else {
                DecodeState state = contexts[0].getShortsPool();
                short format = params.getFormat();
                Params layer = state.getLayer();
                // 18761 and 19789 are the "II" and "MM" byte order marks
                if (format != 18761 && format != 19789) {
                    position[0] = found;
                    // -1, -40, -1, -31 are the signed bytes 0xFF 0xD8 0xFF 0xE1, the JPEG
                    // start-of-image marker followed by an APP1 marker; the Exif tag must then
                    // appear at index 6 or later.
                    int isExif = header[0] == -1 && header[1] == -40 && header[2] == -1 && header[3] == -31
                            && findSequence(header, 6, CodePage.getUTF8().encodeString("Exif"), position) ? 1 : 0;
                    found = position[0];
                    if (isExif != 0) {
                        stream.readAt(4L, 0L);
                        // The value read from byte 4, plus 4, becomes the offset of the raw data.
                        params.setDataOffset(TagReader.readOffset(sources) + 4L);
                        stream.readAt(params.getDataOffset(), 0L);
                        if (stream.readByte() != 255) {
                            Postprocessor.countPasses(sources, contexts, sinks, 12);
                        }

                        sources[0].getPixelSource().setPosition(0L);
                    } else {
                        // Third signature, searched from index 25: it sets a fixed make and model
                        // and then reads camera fields from fixed offsets 33, 52, 88, 104, 112 and
                        // 124.
                        boolean isContax = findSequence(header, 25, CodePage.getUTF8().encodeString("ARECOYK"), position);
                        found = position[0];
                        if (isContax) {
                            metadata.setMake("Contax");
                            metadata.setModel("N Digital");
                            stream.readAt(33L, 0L);
                            TagReader.applyPreset(1, sources, contexts);
                            stream.readAt(52L, 0L);
                            ImageMetrics exposure = contexts[0].getOffsets();
                            // Codes 7 to 19 map in order to 25, 32, 40, 50, 64, 80, 100, 125, 160,
                            // 200, 250, 320 and 400; any other code leaves the scale untouched.
                            switch ((int) TagReader.readCount(sources)) {
                                case 7:
                                    exposure.setScale(25.0F);
                                    break;
                                case 8:
                                    exposure.setScale(32.0F);
                                    break;
                                case 9:
                                    exposure.setScale(40.0F);
                                    break;
                                case 10:
                                    exposure.setScale(50.0F);
                                    break;
                                case 11:
                                    exposure.setScale(64.0F);
                                    break;
                                case 12:
                                    exposure.setScale(80.0F);
                                    break;
                                case 13:
                                    exposure.setScale(100.0F);
                                    break;
                                case 14:
                                    exposure.setScale(125.0F);
                                    break;
                                case 15:
                                    exposure.setScale(160.0F);
                                    break;
                                case 16:
                                    exposure.setScale(200.0F);
                                    break;
                                case 17:
                                    exposure.setScale(250.0F);
                                    break;
                                case 18:
                                    exposure.setScale(320.0F);
                                    break;
                                case 19:
                                    exposure.setScale(400.0F);
                                    break;
                                default:
                                    break;
                            }

                            exposure.setMinX(TagReader.computeScale(2.0F, TagReader.readCount(sources) / 8.0F) / 16000.0F);

                            for (int index = 0; index < 4; index++) {
                                // >> binds tighter than ^, so the target index is (index >> 1) ^
                                // index: 0 to 0, 1 to 1, 2 to 3 and 3 to 2, which swaps the last
                                // two multipliers.
                                multipliers[index >> 1 ^ index] = TagReader.readCount(sources);
                            }

                            stream.readAt(88L, 0L);
                            exposure.setMaxX(TagReader.computeScale(2.0F, TagReader.readCount(sources)) / 16.0F);
                            stream.readAt(112L, 0L);
                            TagReader.readCount(sources);
                            stream.readAt(104L, 0L);
                            layer.setRatio(TagReader.computeScale(2.0F, TagReader.readCount(sources) / 16.0F));
                            stream.readAt(124L, 0L);
                            byte[][] labelHolder = new byte[][]{new byte[32]};
                            stream.readBytes(labelHolder, 1L, 32L);
                            byte[] label = labelHolder[0];
                            // The 32 bytes are decoded as ASCII into the label; flags are always
                            // 21, while id is set to 21 only when the label is not empty.
                            layer.setLabel(CodePage.getASCII().decodeToString(label, 0, label.length));
                            layer.setFlags(21);
                            if (layer.getLabel().length() > 0) {
                                layer.setId(21);
                            }
                        } else {
                            boolean isPixtura = findSequence(header, 0, CodePage.getUTF8().encodeString("PXN"), position);
                            found = position[0];
                            if (!isPixtura) {
                                // No known signature matched, so this returns false directly
                                // whatever throwOnError says.
                                return false;
                            }

                            metadata.setMake("Logitech");
                            metadata.setModel("Fotoman Pixtura");
                        }
                    }
                } else {
                    // For headers with a byte-order mark, eight bytes from index 6 are compared
                    // with the signature; a match makes everything after headerLength the data,
                    // runs the command processor over it and sets the stage kind to NONE.
                    byte[] signature = CodePage.getUTF8().encodeString("HEAPCCDR");
                    byte[] candidate = new byte[signature.length];
                    System.arraycopy(header, 6, candidate, 0, signature.length);
                    if (ArrayUtils.equalBytes(candidate, signature)) {
                        params.setDataOffset(headerLength);
                        layer.setFlags(99);
                        layer.setId(99);
                        FrameDecoder.processCommands(sources, contexts, sinks, headerLength, stream.getLength() - headerLength, 0);
                        sinks[0].setKind(Stages.NONE);
                    } else if (Postprocessor.countPasses(sources, contexts, sinks, 0) > 0) {
                        Postprocessor.runPasses(sources, contexts, sinks);
                    }
                }

                // An empty make, or one starting with NUL, means no branch recognised the camera,
                // so further format checks run; the test is repeated below because this check may
                // fill the make.
                if (contexts[0].getMetadata().getMake().length() == 0 || contexts[0].getMetadata().getMake().charAt(0) == '\0') {
                    CompressionChecks.checkSmalFormat(0, 1L, sources, contexts, sinks);
                }

                if (contexts[0].getMetadata().getMake().length() == 0 || contexts[0].getMetadata().getMake().charAt(0) == '\0') {
                    CompressionChecks.checkJpeg(0L, sources, contexts, sinks);
                    sources[0].getPixelSource().getStream().readAt(0L, 2L);
                    // largeFile needs the position reported after readAt(0, 2) to be at least
                    // 6404096 and readAt at that offset to return 0.
                    int largeFile = sources[0].getPixelSource().getStream().getPosition() >= 6404096L
                            && sources[0].getPixelSource().getStream().readAt(6404096L, 0L) == 0 ? 1 : 0;
                    holder[0] = header;
                    sources[0].getPixelSource().getStream().readBytes(holder, 1L, 32L);
                    byte[] tail = holder[0];
                    position[0] = found;
                    // The raw count is cleared when the model starts with both prefixes, when
                    // largeFile is 0, or when the 32 bytes just read contain the five-byte tag.
                    if ((SystemStrings.equalsString(SystemStrings.substring(contexts[0].getMetadata().getModel(), 0, 2), "ov")
                            && SystemStrings.equalsString(SystemStrings.substring(contexts[0].getMetadata().getModel(), 0, 4),
                            "RP_OV") || largeFile == 0 || findSequence(tail, 0,
                            CodePage.getUTF8().encodeString("BRCMn"), position)
                            ? 0 : 1) == 0) {
                        contexts[0].getMetadata().setRawCount(0L);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure during detection is rethrown with its message when throwing is
            // requested, and otherwise turns into false.
            if (throwOnError) {
                throw new TextEntity(e.getMessage());
            }

            return false;
        }

        // Detection that left no raw images or no make is treated as not raw.
        if (metadata.getRawCount() == 0L) {
            if (throwOnError) {
                throw new TextEntity("Not raw");
            } else {
                return false;
            }
        } else if (SystemStrings.isNullOrEmpty(metadata.getMake())) {
            if (throwOnError) {
                throw new TextEntity("Not raw");
            } else {
                return false;
            }
        }

        // Runs before trimming, so surrounding spaces in the make do not block a substring match.
        for (String maker : cameraMakers) {
            if (SystemStrings.indexOfString(SystemStrings.toLowerCurrent(metadata.getMake()), SystemStrings.toLowerCurrent(maker)) != -1) {
                metadata.setMake(maker);
            }
        }

        metadata.setMake(SystemStrings.trim(metadata.getMake()));
        metadata.setModel(SystemStrings.trim(metadata.getModel()));
        // Zero display sizes fall back to the raw sizes.
        if (settings.getHeight() == 0) {
            settings.setHeight(settings.getRawHeight());
        }

        if (TypeUtil.toInt(Integer.valueOf(settings.getWidth()), 8) == 0) {
            settings.setWidth(settings.getRawWidth());
        }

        // Only a positive data size leads to a decodable result; otherwise the method ends with
        // false.
        if (TypeUtil.toLong(metadata.getDataSize(), 10) > 0L) {
            if (TypeUtil.toLong(Long.valueOf(metadata.getFilters()), 10) == 4294967295L) {
                metadata.setFilters(0L);
            }

            // With a filter pattern, samples per pixel become the raw count; without one, they
            // become the color count.
            if (TypeUtil.toLong(metadata.getFilters(), 10) > 0L) {
                metadata.setRawCount(params.getSamplesPerPixel());
            } else {
                metadata.setColorCount((int) params.getSamplesPerPixel());
            }

            // TIFF compression codes: 0 and 1 load uncompressed, 7 as JPEG and 34892 as lossy
            // JPEG; any other code leaves no stage.
            int compression = (int) params.getCompression();
            LoadStage stage;
            if (compression == 0 || compression == 1) {
                stage = Stages.UNCOMPRESSED;
            } else if (compression == 7) {
                stage = Stages.JPEG;
            } else if (compression == 34892) {
                stage = Stages.LOSSY_JPEG;
            } else {
                stage = null;
            }

            sinks[0].setKind(stage);
            // && binds tighter than ||, so a height below 22 rejects only when no stage was
            // chosen, while a small width, more than 16 bits, more than 4 samples or a color count
            // outside 1..4 rejects in every case, returning false without throwing.
            if (sinks[0].getKind() == null && TypeUtil.toInt(settings.getHeight(), 8) < 22
                    || TypeUtil.toInt(settings.getWidth(), 8) < 22 || TypeUtil.toLong(params.getBitsPerSample(), 10) > 16L
                    || TypeUtil.toLong(params.getSamplesPerPixel(), 10) > 4L || metadata.getColorCount() > 4 || metadata.getColorCount() <= 0) {
                metadata.setRawCount(0L);
                return false;
            }

            // System.arraycopy on a 2-D array copies row references, so after this the inverse
            // matrix and color matrix share their row arrays.
            if (colorMatrix[0][0] > 0.125) {
                System.arraycopy(colorMatrix, 0, inverseMatrix, 0, colorMatrix.length);
                sources[0].getOptions().setMatrixMode(0);
            }

            // Matrix mode still 1 loads camera profile mode 0; otherwise mode 1 is loaded only
            // when the transposed matrix's first entry is below 0.01.
            if (sources[0].getOptions().getMatrixMode() > 0) {
                BaseSampleDecoder.applyCameraProfile(metadata.getMake(), metadata.getModel(), 0, sources, contexts, sinks);
            } else if (colorData.getTransposeMatrix()[0][0] < 0.01) {
                BaseSampleDecoder.applyCameraProfile(metadata.getMake(), metadata.getModel(), 1, sources, contexts, sinks);
            }

            // With option flags set, flags become the width, halved when the shift is zero. Width
            // becomes (height >> shift) + flags and height becomes width - 1. For width 4000,
            // height 3000 and shift 0: flags 2000, width 5000, height 4999.
            if (TypeUtil.toInt(sources[0].getOptions().getFlags(), 8) > 0) {
                sources[0].getOptions()
                        .setFlags(TypeUtil.toInt(TypeUtil.toLong(TypeUtil.toLong(TypeUtil.toLong(settings.getWidth(),
                        8), 10) >> (TypeUtil.toLong(Long.valueOf(params.getShift()), 10) > 0L ? 0 : 1), 10), 10));
                // The low bit of the new flags picks one of two fixed filter patterns.
                metadata.setFilters((sources[0].getOptions().getFlags() & '\uffff' & 1) > 0 ? 2492765332L : 1229539657L);
                settings.setWidth(((settings.getHeight() & '\uffff') >> (int) (params.getShift() & 0xffffL))
                        + (sources[0].getOptions().getFlags() & '\uffff') & '\uffff');
                settings.setHeight((settings.getWidth() & '\uffff') - 1 & '\uffff');
                settings.setPixelAspect(1.0D);
            } else {
                // Without option flags, raw sizes are only raised so they are never smaller than
                // the display sizes.
                if (TypeUtil.toInt(settings.getRawHeight(), 8) < TypeUtil.toInt(settings.getHeight(), 8)) {
                    settings.setRawHeight(settings.getHeight());
                }

                if (TypeUtil.toInt(settings.getRawWidth(), 8) < TypeUtil.toInt(settings.getWidth(), 8)) {
                    settings.setRawWidth(settings.getWidth());
                }
            }

            if (TypeUtil.toLong(Long.valueOf(params.getBitsPerSample()), 10) == 0L) {
                params.setBitsPerSample(12L);
            }

            // A zero maximum defaults to 2^bits - 1, so the 12-bit default gives 4095.
            if (TypeUtil.toLong(Long.valueOf(colorData.getMaximum()), 10) == 0L) {
                colorData.setMaximum(TypeUtil.toLong(TypeUtil.toLong(TypeUtil.toLong(1
                        << TypeUtil.convertToInt(params.getBitsPerSample(), 10), 9), 10) - 1L, 10));
            }

            // This second check only clears the raw count and the method still returns true; here
            // any missing stage fails regardless of height, and up to 6 samples pass.
            if (sinks[0].getKind() == null || TypeUtil.toInt(settings.getHeight(), 8) < 22
                    || TypeUtil.toInt(settings.getWidth(), 8) < 22 || TypeUtil.toLong(params.getBitsPerSample(), 10) > 16L
                    || TypeUtil.toLong(params.getSamplesPerPixel(), 10) > 6L || metadata.getColorCount() > 4) {
                metadata.setRawCount(0L);
            }

            if (sinks[0].getKind() != null && sinks[0].getKind().equals(Stages.LOSSY_JPEG)) {
                metadata.setRawCount(0L);
            }

            // Only when no color description was set does this block fill it, raw size fallbacks,
            // the filter bit mix and flip resolution.
            if (SystemStrings.isNullOrEmpty(metadata.getColorDescription())) {
                metadata.setColorDescription(metadata.getColorCount() == 3 ? "RGBG" : "GMCY");
                if (TypeUtil.toInt(Integer.valueOf(settings.getRawHeight()), 8) == 0) {
                    settings.setRawHeight(settings.getHeight());
                }

                if (TypeUtil.toInt(Integer.valueOf(settings.getRawWidth()), 8) == 0) {
                    settings.setRawWidth(settings.getWidth());
                }

                // For a pattern above 999 with three colors, the pattern is ORed with ((f >> 2) &
                // 0x22222222 | (f << 2) & 0x88888888) & (f << 1).
                if (TypeUtil.toLong(metadata.getFilters(), 10) > 999L && metadata.getColorCount() == 3) {
                    metadata.setFilters(TypeUtil.toLong(TypeUtil.toLong(metadata.getFilters(), 10)
                            | TypeUtil.toLong(TypeUtil.toLong(TypeUtil.toLong(TypeUtil.toLong(TypeUtil.toLong(metadata.getFilters(),
                            10) >> 2, 10) & 0x22222222L, 10)
                            | TypeUtil.toLong(TypeUtil.toLong(TypeUtil.toLong(metadata.getFilters(), 10) << 2, 10) & 0x88888888L,
                            10), 10) & TypeUtil.toLong(TypeUtil.toLong(metadata.getFilters(), 10) << 1, 10), 10), 10));
                }

                // An unset flip takes the output limit, and if that is still the unset marker,
                // becomes 0.
                if (settings.getFlip() == Integer.MAX_VALUE) {
                    settings.setFlip(sources[0].getOutput().getLimit());
                }

                if (settings.getFlip() == Integer.MAX_VALUE) {
                    settings.setFlip(0);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Requires a stage from parseRaw, drops any earlier grid and block, and sizes new buffers for
     * either a four-channel per-pixel grid or a filtered raw block. It then seeks to the data
     * offset, runs the stage, and restores the output sizes and stride saved on entry before
     * publishing state to the session.
     */
    public static void allocateBuffers(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        if (sinks[0].getKind() == null) {
            throw new TextEntity("Can not decode image");
        }

        if (contexts[0].getStreamSource() != null) {
            contexts[0].setStreamSource(null);
        }

        SessionState session = contexts[0].getSessionState();
        if (session.getBlock() != null) {
            session.setBlock(null);
        }

        Settings settings = contexts[0].getMetrics();
        int width = settings.getWidth() & '\uffff';
        int depth = settings.getDepth() & '\uffff';
        int stride = sources[0].getOptions().getStride() & '\uffff';
        int rawWidth = settings.getRawWidth() & '\uffff';
        int rawHeight = settings.getRawHeight() & '\uffff';
        // Without option flags, raw sizes grow to cover the crop origin plus the display size, so
        // the stage never writes outside the block.
        if ((sources[0].getOptions().getFlags() & '\uffff') == 0) {
            if (rawWidth < (settings.getStartX() & '\uffff') + width) {
                rawWidth = (settings.getStartX() & '\uffff') + width;
            }

            if (rawHeight < (settings.getHeight() & '\uffff') + (settings.getStartY() & '\uffff')) {
                rawHeight = (settings.getHeight() & '\uffff') + (settings.getStartY() & '\uffff');
            }
        }

        session.setBufferA(null);
        session.setBufferB(null);
        session.setBufferC(null);
        long filters = contexts[0].getMetadata().getFilters();
        // the temporary image buffer is dropped again after loading
        int releaseImage = 1;
        // Data without a filter pattern, and not single-color, gets a grid of four shorts per
        // pixel plus a separate image buffer that is released after the stage runs.
        if (filters <= 0L && contexts[0].getMetadata().getColorCount() != 1) {
            settings.setOutputWidth(width);
            settings.setDepth(settings.getHeight());
            sources[0].getOptions().setStride(0);
            settings.setSeed(width << 3);
            session.setBlock(null);
            MemoryAllocator allocator = AllocatorFactory.policyFor(1);
            Class<?> elementType = short.class;
            int pixelCount = width * depth;
            // Four shorts per pixel: 4000 by 3000 gives 48,000,000 shorts.
            long size = pixelCount << 2;
            short[] pixels = (short[]) allocator.allocateArray(elementType, size);
            contexts[0].setStreamSource(new ShortGrid(pixels, pixelCount, 4));
            short[] image = (short[]) AllocatorFactory.policyFor(1).allocateArray(short.class, size);
            session.setBufferA(new ShortMatrix(image));
        } else {
            MemoryAllocator allocator = AllocatorFactory.policyFor(1);
            Class<?> elementType = short.class;
            // Eight spare rows are added and two shorts are kept per raw sample, so a 4000 by 3000
            // raw block holds (3008 * 4000) << 1 = 24,064,000 shorts.
            rawHeight += 8;
            short[] block = (short[]) allocator.allocateArray(elementType, rawHeight * rawWidth << 1);
            session.setBlock(block);
            session.setBufferA(new ShortMatrix(block));
            if (settings.getSeed() == 0L) {
                settings.setSeed((rawWidth & 0xffffL) << 1);
            }

            // The block stays referenced after loading because it is also the session block.
            releaseImage = 0;
        }

        sources[0].getPixelSource().getStream().readAt(sources[0].getParams().getDataOffset(), 0L);
        // For the BASE stage, unless the lowercased model is the one name tested, the maximum is
        // forced to 65535 after the stage runs, overriding what the stage stored.
        long maximum = contexts[0].getRationalsPool().getMaximum();
        LoadStage kind = sinks[0].getKind();
        LoadStage baseStage = Stages.BASE;
        if (kind.equals(baseStage) && !SystemStrings.equalsString(SystemStrings.toLowerCurrent(contexts[0].getMetadata().getModel()), "nikon")) {
            maximum = 65535L;
        }

        sinks[0].getKind().process(sources, contexts, sinks);
        if (releaseImage > 0) {
            session.setBufferA(null);
        }

        if (sinks[0].getKind().equals(baseStage)
                && !SystemStrings.equalsString(SystemStrings.toLowerCurrent(contexts[0].getMetadata().getModel()), "nikon")) {
            contexts[0].getRationalsPool().setMaximum(maximum);
        }

        // A correction set by the stage is applied before the sizes are restored.
        if (session.getCorrection() != null) {
            TagReader.applyCorrection(sources, contexts, sinks);
        }

        // The no-filter branch set stride to 0 and the stage may change sizes, so the values saved
        // on entry are put back here.
        settings.setOutputWidth(width & '\uffff');
        settings.setDepth(depth & '\uffff');
        sources[0].getOptions().setStride('\uffff' & stride);
        long[] offsets = contexts[0].getRationalsPool().getOffsets();
        // The smallest of the four offsets, compared on the low 16 bits, is subtracted from all
        // four: {520, 512, 516, 512} becomes {8, 0, 4, 0}.
        long minimum = offsets[3];

        for (int index = 0; index < 3; index++) {
            if ((minimum & 0xffffL) > (offsets[index] & 0xffffL)) {
                minimum = offsets[index];
            }
        }

        for (int index = 0; index < 4; index++) {
            offsets[index] = offsets[index] - minimum & 0xffffffffL;
        }

        session.setDecoder(contexts[0].getRationalsPool());
        session.setSettings(settings);
        session.setMetadata(contexts[0].getMetadata());
        session.setOptions(sources[0].getOptions());
    }

    /**
     * Quick probe: parses with fresh state and throwing off, then rewinds so the caller can read
     * the stream from the start; locking on stream.getValue() makes concurrent probes on the same
     * object run one at a time.
     */
    public static boolean decodeRaw(OffsetStream stream) {
        synchronized (stream.getValue()) {
            StreamPixelSource input = new StreamPixelSource(stream.getStream());
            Source source = new Source();
            source.getPixelSource().setStream(input);
            TiffContext context = new TiffContext();
            Sink sink = new Sink();
            boolean result = parseRaw(new Source[]{source}, new TiffContext[]{context}, new Sink[]{sink}, false);
            stream.getStream().seek(0L, 0);
            return result;
        }
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Runs the post-load steps in order: overrides, levels, white balance, frame processing,
     * filtering, then the tone curve. Quality is 3 when option flags are zero and 2 otherwise, so
     * with a filter pattern only zero flags reach processFrame, and more than three colors throws
     * before it.
     */
    public final void decodeImage(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        ((RenderSession) this.getPixelSource()).getSurface();
        LabeledValue options = TagReader.readOptions(sources, contexts, sinks);
        ImageMetadata imageMetadata = contexts[0].getMetadata();
        int colorCount = imageMetadata.getColorCount();
        int hasFilters = (imageMetadata.getFilters() & 0xffffffffL) <= 0L && colorCount != 1 ? 0 : 1;
        int quality = ((sources[0].getOptions().getFlags() & '\uffff') == 0 ? 1 : 0) + 2;
        // Overrides apply when there is a filter pattern, when there is a single color, or when
        // the black level is zero.
        if (hasFilters != 0 || (contexts[0].getRationalsPool().getBlack() & 0xffffffffL) == 0L) {
            RawFilters.applyOverrides(sources, contexts, sinks);
        }

        // Setting bit 0x100 in the read options skips the level adjustment.
        if ((options.getFlags() & 0xffffffffL & 0x100L & 0xffffffffL) == 0L) {
            TagReader.adjustLevels(sources, contexts, sinks);
        }

        BaseSampleDecoder.applyWhiteBalance(sources, contexts, sinks);
        FrameProcessor.process(sources, contexts, sinks);
        if ((0xffffffffL & imageMetadata.getFilters()) > 0L) {
            if (quality == 0) {
                RawFilters.applyFilter(sources, contexts, sinks);
            } else {
                if (quality == 1 || colorCount > 3) {
                    throw new NotImplementedException("variable number of gradients is not already implemented");
                }

                if (quality != 3) {
                    throw new NotImplementedException(SystemStrings.concat("Not implemented refiltering for presented quality - ", NumericStrings.formatInt(quality)));
                }

                FrameProcessor.processFrame(sources, contexts, sinks);
            }
        }

        // Creates 4 colors by 8192 bins, the size convertToRgb walks, only when no table is
        // present yet.
        if (this.raw.getTable().getData() == null) {
            this.raw.getTable().setData((int[][]) Array.newInstance(int.class, 4, 8192));
        }

        BaseSampleDecoder.applyCurve(sources, contexts, sinks);
        // A four-color image with matrix entries is reported as three colors after the curve.
        if (colorCount == 4 && contexts[0].getMatrix().getCount() > 0) {
            imageMetadata.setColorCount(3);
        }
    }

    @Override
    protected final void onDispose() {
        // The frame is released at most once and then cleared, so a second dispose does not
        // release it again.
        TiffContext context = this.frame;
        if (context != null) {
            context.release();
            this.frame = null;
        }

        this.metadata = null;
        this.raw = null;
        super.onDispose();
    }

    @Override
    protected final void applyRegion(int width, int height) {
        Settings settings = this.frame.getMetrics();
        int maskedWidth = width & '\uffff';
        settings.setWidth(maskedWidth);
        settings = this.frame.getMetrics();
        int maskedHeight = height & '\uffff';
        settings.setHeight(maskedHeight);
        this.frame.setFullWidth(maskedWidth);
        this.frame.setFullHeight(maskedHeight);
    }

    public final void setMetadata(Sink metadata) {
        this.metadata = metadata;
    }

    public final void initialize(Source raw, TiffContext frame, Sink metadata, DrawingContext context) {
        this.raw = raw;
        this.frame = frame;
        this.metadata = metadata;
        this.setContextChecked(context);
    }

    @Override
    protected final boolean supportsLayer(int layer) {
        // Only layers 1, 2 and 3 are accepted.
        return layer == 1 || layer == 2 || layer == 3;
    }

    @Override
    public final long getDataSize() {
        return 65536L;
    }

    @Override
    public final int getFrameCount() {
        // Eight frames per color, so three colors report 24.
        return this.frame.getMetadata().getColorCount() << 3;
    }

    @Override
    protected final void writeContent(AsyncStream stream) {
        // Raw images can be read but never written.
        throw new NotImplementedException("Save not supported");
    }

    public final void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    @Override
    public final int getHeight() {
        // Delegates to the frame, so the frame must be set through initialize or setFrame first or
        // this throws NullPointerException.
        return this.frame.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.frame.getWidth();
    }

    public final void setRaw(Source raw) {
        this.raw = raw;
    }

    public final void setFrame(TiffContext frame) {
        this.frame = frame;
    }

    public final boolean isIgnoreErrors() {
        return this.ignoreErrors;
    }

    public final TiffContext getFrame() {
        return this.frame;
    }

    public final Source getRaw() {
        return this.raw;
    }

    public final Sink getMetadata() {
        return this.metadata;
    }
}
