/*
 * Decodes rectangles of a strip-based raster into ARGB int pixels, or long pixels for 16-bit
 * output, and hands them to a ShapeMapper. decodeStrip picks one of three nested ImageConsumer
 * readers and passes it, with the area and the paint attributes, to
 * InterlaceProcessor.processDefault; each reader's accept decodes one area. PlanarStripReader
 * works per strip index: accept builds a ChunkHandler around itself, and decodeRegion reads a
 * whole strip, or one strip from each plane interleaved, and converts it through a StreamCodec.
 * PackedStripReader handles samples stored together and SubsampledStripReader one plane per
 * sample; both map area rows to strips through a PrefixIndex, read bounded byte ranges, decode
 * them with one StreamCodec that seek repositions, and fill background where a read fails. Both
 * keep lastRowRead and stripEnd across accept calls, so state left by one area carries into the
 * next.
 */
package lib.common.internal.stripdecode;

import app.errors.KeyError;
import app.graphics.metrics.ArrayUtils2;
import com.lanvitec.library.core.fileformats.tiff.chunks.ChunkBase;
import com.lanvitec.library.core.fileformats.tiff.chunks.ChunkHandler;
import app.buffer.BoundedReader;
import app.buffer.PrefixIndex;
import app.buffer.StreamCodec;
import app.image.decode.BaseRasterConverter;
import app.image.decode.StripReader;
import app.dispatch.Dispatcher;
import app.exceptions.NotImplementedException;
import lib.common.internal.memory.AllocatorFactory;
import app.buffer.view.ColorUtils;
import app.buffer.view.ImageConsumer;
import app.buffer.view.ImageData;
import app.buffer.view.InterlaceProcessor;
import app.codec.subsample.SubsampleBase;
import app.codec.subsample.SubsamplerWithLength;
import engine.api.LongTransform;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.ScanlineFiller;
import lib.common.geometry.ShapeMapper;
import imaging.internal.core.runtime.exceptions.OperationInterruptedException;
import app.codec2.BinaryReader;
import codec.model.TiffFieldSet;
import app.thread.ThreadFlag;

/**
 * Holds the paint attributes shared by every reader it creates; the nested readers use the owner's
 * block geometry and strip tables directly and call its checkMemoryLimit before large allocations.
 */
public class StripDecoder extends StripReader {

    /**
     * May be null; every reader tests for null before use, and null, or a kind of 0, makes a
     * failed strip read throw KeyError instead of being filled with the background color.
     */
    private final PaintAttributes paintAttributes;

    /**
     * The first three arguments go to StripReader unchanged; paintAttributes is kept as given,
     * without a null check.
     */
    public StripDecoder(TiffFieldSet tiffFieldSet, int segmentCount, int samplesPerPixel, PaintAttributes paintAttributes) {
        super(tiffFieldSet, segmentCount, samplesPerPixel);
        this.paintAttributes = paintAttributes;
    }

    /**
     * Reads a strip.
     *
     * @param reader Data provider.
     * @param area Area to decode.
     * @param input Receiver of the decoded pixels.
     */
    @Override
    public void decodeStrip(BinaryReader reader, IntRectangle area, ShapeMapper input) {
        // Read from the field set on every call, because the choice of reader depends on it.
        final int planarConfiguration = elementsById().getPlanarConfiguration();
        // decodeWholeStrips takes priority over the layout: when it is set, PlanarStripReader is
        // used for any planar configuration; otherwise a value of 1 selects PackedStripReader and
        // any other value SubsampledStripReader. The last two take area in their constructors to
        // fix originX and originY, so a fresh reader is built for each call.
        InterlaceProcessor.processDefault(area, decodeWholeStrips ? new PlanarStripReader(this, reader, input) : planarConfiguration == 1 ? new PackedStripReader(this, reader, input, area) : new SubsampledStripReader(this, reader, input, area), this.paintAttributes);
    }

    /**
     * Decodes whole strips, one strip index at a time.
     */
    static final class PlanarStripReader extends Dispatcher implements ImageConsumer, ChunkBase {

        /**
         * The destination ShapeMapper given as output; accept hands it to ChunkHandler, and
         * decodeRegion casts it to LongTransform for its memory estimate.
         */
        private final ShapeMapper input;
        private final BinaryReader reader;
        private final StripDecoder owner;
        /**
         * Computed once from the field set and reused by every converter decodeRegion creates.
         */
        private final int[][] stripLayout;
        /**
         * Read as an unsigned 16-bit value; in the separate-plane branch it is also the number of
         * planes and of strips fetched per strip index.
         */
        private int samplesPerPixel;
        /**
         * True when the photometric interpretation is 6 and the compression is neither 7 nor 6,
         * the same test PackedStripReader.accept uses to pick its block-reading branch.
         */
        private final boolean subsampled;
        /**
         * Only assigned when subsampled is true and only used in the planar-configuration-1
         * branch; otherwise it stays null.
         */
        private SubsamplerWithLength jpegDecoder;

        PlanarStripReader(StripDecoder owner, BinaryReader reader, ShapeMapper output) {
            this.input = output;
            this.reader = reader;
            this.owner = owner;
            this.stripLayout = BaseRasterConverter.pendingLocation(owner.elementsById());
            this.samplesPerPixel = owner.elementsById().getSamplesPerPixel() & 0xffff;
            this.subsampled = owner.elementsById().getPhotometricInterpretation() == 6 && owner.getCompression() != 7 && owner.getCompression() != 6;
            if (this.subsampled) {
                // Sized by the owner's full block width and height, so it works on whole strips
                // rather than on the requested area.
                this.jpegDecoder = SubsampleBase.subsamplerFor(owner.elementsById(), owner.blockWidth, owner.blockHeight);
            }
        }

        /**
         * Reads and decodes the strip with the given index into pixels of the area.
         *
         * @param stripOffset Source strip index.
         * @param outputWidth Not used.
         * @param outputHeight Not used.
         * @param area Area the strip is decoded for.
         * @return Decoded pixels.
         */
        @Override
        public final int[] decodeRegion(int stripOffset, int outputWidth, int outputHeight, IntRectangle area) {
            int[] pixelBuffer;
            // With a planar configuration of 1 all samples of a pixel sit together in one strip,
            // so one read per strip index is enough.
            if (owner.elementsById().getPlanarConfiguration() == 1) {
                // Both table values are masked to their low 32 bits, so a value that would be
                // negative as a signed int is read as an unsigned offset or count.
                long totalBytes = owner.blockByteCounts[stripOffset] & 4294967295L;
                long strip = owner.blockOffsets[stripOffset] & 4294967295L;
                // readStripBytes rejects counts above Integer.MAX_VALUE with KeyError and checks
                // the memory limit before allocating the array.
                byte[] src = readStripBytes(strip, totalBytes);

                if (subsampled) {
                    // The converter below then receives the subsampler's output instead of the raw
                    // strip bytes.
                    src = jpegDecoder.subsample(src);
                }

                // Despite the name this is a pixel count, one int per pixel of area; a 256 by 16
                // area gives 4096.
                int bytesInStrip = area.getWidth() * area.getHeight();
                owner.checkMemoryLimit(bytesInStrip);
                pixelBuffer = new int[bytesInStrip];

                // A new converter per strip, built for this area; false is passed where the other
                // two readers pass their isSixteenBit result.
                StreamCodec converter = owner.createConverter(owner.elementsById(), stripLayout, area, false);

                // One-element cursor starting at 0, the same in/out convention the other readers
                // use with decode, where they read the updated count back from index 0.
                int[] coordinates = new int[] { 0 };
                converter.decode(src, src.length, pixelBuffer, bytesInStrip, coordinates);
            } else {
                // One byte array per sample plane, filled in plane order.
                byte[][] separatedData = new byte[samplesPerPixel][];
                SubsampleBase upsamplingDecoder = null;

                if (subsampled) {
                    // Created per call and sized to the full block, like jpegDecoder in the
                    // constructor.
                    upsamplingDecoder = new SubsampleBase(owner.elementsById(), owner.blockWidth, owner.blockHeight);
                }

                // Here bytesRead is the number of strips in one plane: offsets run plane after
                // plane, so strip s of plane i sits at i * stripsPerPlane + s. With 12 offsets and
                // 3 samples, plane 2 strip 1 is index 2 * 4 + 1 = 9.
                int bytesRead = owner.blockOffsets.length / samplesPerPixel;
                for (int i = 0; i < samplesPerPixel; i++) {
                    int index = i * bytesRead + stripOffset;
                    long blobSize = owner.blockByteCounts[index] & 4294967295L;
                    long strip = owner.blockOffsets[index] & 4294967295L;
                    byte[] src = readStripBytes(strip, blobSize);
                    // Only planes 1 and 2 pass through upsample when subsampled; every other plane
                    // is stored exactly as read.
                    if (i == 1 || i == 2) {
                        if (subsampled) {
                            src = upsamplingDecoder.upsample(src);
                        }
                        separatedData[i] = src;
                    } else {
                        separatedData[i] = src;
                    }
                }

                // The interleave covers a whole block, not the area, so each plane array must hold
                // at least blockWidth * blockHeight bytes.
                long sizeFrameWithAlpha = (long) owner.blockWidth * owner.blockHeight;
                // Byte buffer obtained from the allocation policy for 0, with room for every
                // sample of every block pixel.
                byte[] src = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, ((long) samplesPerPixel * sizeFrameWithAlpha));
                // interleave the separated planes
                for (long bit = 0; bit < sizeFrameWithAlpha; bit++) {
                    for (long channel = 0; channel < samplesPerPixel; channel++) {
                        // Pixel p of plane c lands at p * samplesPerPixel + c; with 3 planes,
                        // pixel 5 fills indexes 15, 16 and 17.
                        src[(int) (bit * samplesPerPixel + channel)] = separatedData[(int) channel][(int) bit];
                    }
                }

                // bytesRead is reused again, now as the area's pixel count.
                bytesRead = area.getWidth() * area.getHeight();
                // Four bytes per int pixel, plus whatever the destination's LongTransform reports
                // for the same count.
                long requiredMemory = (long) (bytesRead << 2);

                // When castTo gives null the extra term is skipped and only the four bytes per
                // pixel are checked.
                LongTransform lt = TypeUtil.castTo(input, LongTransform.class);
                if (lt != null) requiredMemory += lt.transform(bytesRead);
                owner.checkMemoryLimit(requiredMemory);
                pixelBuffer = new int[bytesRead];

                StreamCodec converter = owner.createConverter(owner.elementsById(), stripLayout, area, false);

                int[] coordinates = new int[] { 0 };
                converter.decode(src, src.length, pixelBuffer, bytesRead, coordinates);
            }
            // Either branch returns a buffer with exactly area width times height entries.
            return pixelBuffer;
        }

        private byte[] readStripBytes(long offset, long size) {
            // A Java array is indexed by int, so larger counts are reported with the byte count in
            // the message instead of being allocated.
            if (size > Integer.MAX_VALUE) {
                throw new KeyError(SystemStrings.formatString("Invalid strip byte count {0}", Long.valueOf(size)));
            }
            // Checked before allocating, so an oversized strip byte count fails the limit rather
            // than allocating first.
            owner.checkMemoryLimit(size);
            byte[] src = new byte[(int) size];
            // Reads size bytes starting at the file offset into src from index 0.
            reader.readInto(src, 0, offset, size);
            return src;
        }

        /**
         * Transfers a decoded rectangle.
         *
         * @param area Painted rectangle abstraction.
         */
        @Override
        public final void accept(IntRectangle area) {
            // A new ChunkHandler per area, built from the image width, block size and destination,
            // processes the area with this reader, which is also the ChunkBase whose decodeRegion
            // produces strip pixels.
            new ChunkHandler(owner.getImageWidth(), owner.blockWidth, owner.blockHeight, this.input).process(area, this);
        }
    }

    /**
     * Decodes strips whose samples are stored together (chunky layout).
     */
    static final class PackedStripReader extends Dispatcher implements ImageConsumer {

        /**
         * Starts as ColorUtils.invalidColor(); the constructor swaps in the paint color when paint
         * attributes are present with a nonzero kind. fillRun writes this value, expanded for long
         * buffers.
         */
        private int backgroundValue = ColorUtils.invalidColor();
        /**
         * Left edge of the area given to the constructor; accept calls decoder.seek only when its
         * area starts at this column.
         */
        private final int originX;
        /**
         * Holds getMaxX of the construction area; accept steps to the next strip only when the
         * current area's getMaxX equals it.
         */
        private final int originY;
        private final ShapeMapper input;
        private final BinaryReader imageInfo;
        private final StripDecoder owner;
        /**
         * The table the field set caches under 273, indexed by the strip numbers offsetIndex
         * returns.
         */
        private final long[] stripOffsets;
        /**
         * Maps rows to strips: accept uses find(row) as the strip holding a row and offsetAt(i) as
         * the first row of strip i.
         */
        private final PrefixIndex offsetIndex;
        /**
         * One converter for the life of the reader; seek repositions it, and encodeInto, decode
         * and getReadMultiplier all act on it.
         */
        private final StreamCodec decoder;
        private final int bitsPerSample;
        /**
         * Bytes of one full image row, rounded up to whole bytes; multiplied by a row's distance
         * from its strip's first row to locate that row in the file.
         */
        private final int bytesPerRow;
        private final PaintAttributes decodeParam;
        /**
         * Index of the byte holding the last bit of a full row; an area whose byte span starts at
         * 0 and ends here covers whole rows, which lets accept read many rows at once.
         */
        private final int lastByteIndex;
        /**
         * First row past a strip whose read failed; rows before it are filled with background
         * without reading again. It starts at 0 and carries over between accept calls.
         */
        private int stripEnd;
        /**
         * Top row of the last area passed on; when the next area starts at that same row, accept
         * first lets decoder.encodeInto put pixels into the buffer and continues from the count it
         * reports.
         */
        private int lastRowRead;

        PackedStripReader(StripDecoder owner, BinaryReader imageInfo, ShapeMapper input, IntRectangle area) {
            this.originX = area.getX();
            this.originY = area.getMaxX();
            this.input = input;
            this.imageInfo = imageInfo;
            this.owner = owner;
            this.stripOffsets = owner.elementsById().getCachedLongs(273);
            // Built from the image height, the strip count and the rows per strip.
            this.offsetIndex = new PrefixIndex(owner.getImageHeight(), this.stripOffsets.length, owner.getBlockHeight());

            // The converter is created once; 'seek(x, y)' positions it for each strip.
            int[][] input2 = BaseRasterConverter.pendingLocation(owner.elementsById());
            // isSixteenBit reads input, so input must be assigned above before this call; with a
            // ScanlineFiller over all-16-bit samples the converter is built for 16-bit output.
            this.decoder = owner.createConverter(owner.elementsById(), input2, area, isSixteenBit());

            // bits per pixel
            this.bitsPerSample = owner.elementsById().getBitsPerPixel();

            // Counts how many bytes are needed to load a row of pixels.
            this.bytesPerRow = (owner.getImageWidth() * bitsPerSample + 7) / 8;

            // Decoder param
            this.decodeParam = owner.paintAttributes;

            // Width 100 at 24 bits gives (2400 - 1) / 8 = 299, the last byte of a 300-byte row.
            this.lastByteIndex = (bitsPerSample * owner.getImageWidth() - 1) / 8;
            // Without paint attributes, or with kind 0, the background stays at the invalid color,
            // and read failures throw instead of filling.
            if (this.decodeParam != null && this.decodeParam.getKind() != 0) {
                backgroundValue = this.decodeParam.getColor().toArgb();
            }
        }

        /**
         * True only when the destination is a ScanlineFiller and each entry of the base field
         * set's bitsPerSample, read as unsigned 16-bit, is 16; an empty array also gives true. It
         * is evaluated again at each call rather than cached.
         */
        private boolean isSixteenBit() {
            if (input instanceof ScanlineFiller) {
                int[] bitsPerSample1 = owner.baseUri().fieldSet().getBitsPerSample();
                for (int i = 0; i < bitsPerSample1.length; i++) {
                    if ((bitsPerSample1[i] & 0xffff) != 16) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Fills strip background where image data is missing.
         *
         * @param dst Destination pixels (int[] or long[]).
         * @param length Destination length.
         * @param end Position up to which the background is written.
         * @param coordinates Holds the current position in the destination; advanced while filling.
         */
        private void fillRun(Object dst, int length, int end, int[] coordinates) {
            // Fills up to end or the buffer's length, whichever is nearer; with length 400, cursor
            // 120 and end 200 it writes 80 pixels. If end is at or before the cursor the count is
            // zero or negative and nothing is written.
            int pixelsToFill = Maths.minInt((length - coordinates[0]), (end - coordinates[0]));
            // int buffers get the ARGB value as is, long buffers get ColorUtils.expandArgb of it,
            // and any other type is left untouched.
            int[] dst2 = TypeUtil.castTo(dst, int[].class);
            if (dst2 != null) {
                for (int k = 0, val = this.backgroundValue; k < pixelsToFill; k++) {
                    dst2[coordinates[0]++] = val;
                }
            } else {
                long[] dst3 = TypeUtil.castTo(dst, long[].class);
                if (dst3 != null) {
                    long val = ColorUtils.expandArgb(this.backgroundValue);
                    for (int k = 0; k < pixelsToFill; k++) {
                        dst3[coordinates[0]++] = val;
                    }
                }
            }
        }

        /**
         * Transfers a decoded area.
         *
         * @param area Area to decode.
         */
        @Override
        public final void accept(IntRectangle area) {
            // Kept to record lastRowRead at the end, after decoding has finished.
            int yStart = area.getY();
            Object dst;
            // Same test as PlanarStripReader's subsampled flag; this branch reads whole
            // subsampling blocks and expands them before decoding rows.
            if (owner.elementsById().getPhotometricInterpretation() == 6 && owner.getCompression() != 7 && owner.getCompression() != 6) {

                // Upsampling decoding not supported.
                if (isSixteenBit()) {
                    // 16-bit output is rejected before any memory is checked or allocated.
                    throw new NotImplementedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
                }

                int w = area.getWidth();
                int xStart = area.getX();
                int h = area.getHeight();
                int xEnd = area.getMaxX();
                int y = area.getY();
                int yEnd = area.getMaxY();
                // One destination slot per area pixel; passedLength counts how many are filled.
                int elementCount = w * h;

                int samplesPerPixel = owner.elementsById().getSamplesPerPixel() & 0xffff;
                int horizontalSubsampling = owner.elementsById().getYCbCrSubSampling()[0] & 0xffff;
                int verticalSubsampling = owner.elementsById().getYCbCrSubSampling()[1] & 0xffff;

                // Number of blocks across the image; a 640-wide image with horizontal factor 2 has
                // 320.
                int subsampledWidth = (int) owner.elementsById().getImageWidth() / horizontalSubsampling;
                // Range of block columns the area touches: for xStart 5, getMaxX 17 and factor 2
                // that is columns 2 to max(5, 16) / 2 = 8.
                int firstBlockColumn = xStart / horizontalSubsampling;
                int lastBlockColumn = Maths.maxInt(xStart, xEnd - 1) / horizontalSubsampling;

                // Eight bytes per long pixel or four per int pixel, plus the destination's
                // LongTransform estimate in the int case.
                long requiredMemory;
                if (isSixteenBit()) {
                    requiredMemory = elementCount << 3;
                } else {
                    requiredMemory = elementCount << 2;
                    LongTransform lt = TypeUtil.castTo(this.input, LongTransform.class);
                    if (lt != null) {
                        requiredMemory += lt.transform(elementCount);
                    }
                }
                this.owner.checkMemoryLimit(requiredMemory);
                if (isSixteenBit()) {
                    dst = new long[elementCount];
                } else {
                    dst = new int[elementCount];
                }

                int passedLength;
                // Same top row as the last area: the decoder supplies what it already holds before
                // any strip is read.
                if (lastRowRead == y) {
                    int[] filledCount = new int[] { 0 };
                    decoder.encodeInto(dst, elementCount, filledCount);
                    passedLength = filledCount[0];
                } else {
                    dst = new int[elementCount];
                    passedLength = 0;
                }
                if (lastRowRead == y) {
                    int[] filledCount = new int[] { passedLength };
                    decoder.encodeInto(dst, elementCount, filledCount);
                    passedLength = filledCount[0];
                }

                // Strip data is read only if the decoder did not already fill the whole area.
                if (passedLength < elementCount) {
                    // Byte offset within a row of the first pixel still missing; at 24 bits with
                    // xStart 10 and nothing filled that is 30, and getMaxX 20 gives xEndStrip (480
                    // - 1) / 8 = 59, so 30 bytes per row.
                    int pixelStart = (xStart + passedLength) * bitsPerSample / 8;
                    int xEndStrip = (bitsPerSample * xEnd - 1) / 8;
                    int bytesInRow = xEndStrip - pixelStart + 1;
                    // Row 0 always lies in strip 0, so the lookup is skipped there.
                    int rowOffsetIndex = y > 0 ? offsetIndex.find(y) : 0;
                    int pos = y;
                    while (passedLength < elementCount && pos < yEnd) {
                        // Move to the next strip only when pos is exactly its first row and
                        // getMaxX matches originY; otherwise keep the current strip.
                        int stripIndex = rowOffsetIndex + 1;
                        if (pos != this.offsetIndex.offsetAt(stripIndex) || originY != xEnd) {
                            stripIndex = rowOffsetIndex;
                        }

                        // Rows before stripEnd belong to a strip that already failed: fill them
                        // with background, then recompute pos from the fill. With w 50, y 10 and
                        // stripEnd 16, the buffer is filled to 300 pixels and pos becomes 300 / 50
                        // + 10 = 16.
                        int endPos = stripEnd;
                        if (pos < endPos) {
                            int[] filledCount = new int[] { passedLength };
                            fillRun(dst, elementCount, (endPos - y) * w, filledCount);
                            passedLength = filledCount[0];
                            pos = (passedLength / w) + y;
                            rowOffsetIndex = stripIndex;
                            continue;
                        }

                        // Only areas starting at the constructor's left edge reposition the
                        // decoder.
                        if (xStart == originX) {
                            this.decoder.seek(xStart, pos);
                        }

                        // Block row holding pos; with vertical factor 2, row 11 is in block row 5.
                        int blockRow = pos / verticalSubsampling;
                        long blobPointer = this.stripOffsets[stripIndex] & 4294967295L;
                        // Rows up to the end of this block row or of the area, whichever comes
                        // first; with y 10, yEnd 20, pos 11 and factor 2 that is min(9, 1) = 1.
                        int encodedRowCount = Maths.minInt(Maths.maxInt(y, yEnd - 1) + 1 - pos, (blockRow + 1) * verticalSubsampling - pos);
                        int wholeRows;
                        // When the area spans every byte of a row, rows up to the next strip's
                        // first row are taken at once, capped at the area height, and flagged as
                        // whole rows.
                        if (pixelStart == 0 && xEndStrip == lastByteIndex) {
                            encodedRowCount = Maths.minInt(this.offsetIndex.offsetAt(stripIndex + 1) - pos, h);
                            wholeRows = 1;
                        } else {
                            wholeRows = 0;
                        }
                        int nextStripPosition = pos + encodedRowCount;
                        int lastBlockRow = (nextStripPosition - 1) / verticalSubsampling;
                        // The block covers every touched block column and block row, so it is
                        // larger than the area when the area is not aligned to the factors.
                        int blockWidth = (lastBlockColumn - firstBlockColumn + 1) * horizontalSubsampling;
                        int blockHeight = (lastBlockRow - blockRow + 1) * verticalSubsampling;
                        // A new subsampler per pass, sized to this block.
                        SubsamplerWithLength subsampler = SubsampleBase.subsamplerFor(owner.elementsById(), blockWidth, blockHeight);
                        int bytesPerUnit = subsampler.getBytesPerUnit();
                        // File offset of the block: strip start plus the block's position counted
                        // in units of bytesPerUnit, minus the strip's first row times bytesPerRow.
                        long tileOffset = blobPointer + (blockRow * subsampledWidth + firstBlockColumn) * bytesPerUnit - this.offsetIndex.offsetAt(stripIndex) * bytesPerRow;
                        // Filled-pixel count the loop below must reach: every area row before
                        // nextStripPosition.
                        long expectedRegionLength = (nextStripPosition - y) * w;
                        long totalSqBytes = encodedRowCount * bytesInRow;
                        // The reader is limited to the block's byte size, blockHeight * blockWidth
                        // * bytesPerUnit.
                        BoundedReader stripReader = new BoundedReader(this.imageInfo, tileOffset, blockHeight * blockWidth * bytesPerUnit);
                        do {
                            ImageData imageData = stripReader.read();
                            // A nonzero height in the result is treated as a failed read, and its
                            // label becomes the error detail.
                            if (imageData.height != 0) {
                                PaintAttributes paintAttributes = this.decodeParam;
                                if (paintAttributes == null || paintAttributes.getKind() == 0) {
                                    throw new KeyError(SystemStrings.concat("Failed to decode the image strip ",
                                            NumericStrings.formatInt(stripIndex), ". Details: ", imageData.label));
                                }
                                // stripEnd is set to the next strip's first row so later passes
                                // and later areas fill the rest of this strip without reading it;
                                // the fill stops at that row or at the buffer end.
                                int fillEnd = ((stripEnd = this.offsetIndex.offsetAt(stripIndex + 1)) - y) * w;
                                int[] filledCount = new int[] { passedLength };
                                fillRun(dst, elementCount, fillEnd, filledCount);
                                passedLength = filledCount[0];
                                break;
                            }
                            // subsample expands the block's bytes before rows are taken from it.
                            byte[] upsampled = subsampler.subsample(imageData.pixels);
                            long rowBytes;
                            if (wholeRows != 0) {
                                rowBytes = totalSqBytes;
                            } else {
                                rowBytes = bytesInRow;
                            }
                            // Whole-row reads decode once; otherwise every requested row is copied
                            // out and decoded separately.
                            int copies = wholeRows != 0 ? 1 : encodedRowCount;
                            int direct;
                            // The expanded block is used directly only for whole-row reads whose
                            // size equals the expected byte count; any mismatch falls back to row
                            // copies.
                            if (wholeRows != 0 && upsampled.length == rowBytes) {
                                direct = 1;
                            } else {
                                direct = 0;
                            }
                            byte[] rowBuffer;
                            if (direct != 0) {
                                rowBuffer = upsampled;
                            } else {
                                rowBuffer = new byte[(int) rowBytes];
                            }
                            if (direct != 0) {
                                int[] filledCount = new int[] { passedLength };
                                decoder.decode(rowBuffer, rowBuffer.length, dst, elementCount, filledCount);
                                passedLength = filledCount[0];
                            } else {
                                // copy each requested row out of the upsampled block and decode it
                                for (int k = 0; k < copies; k++) {
                                    // Source offset is (row within block * blockWidth + column
                                    // within block) * samplesPerPixel; with pos 11, block row 5,
                                    // factor 2, blockWidth 14, xStart 5 and first column 2 it is
                                    // (1 * 14 + 1) * 3 = 45.
                                    System.arraycopy(upsampled,
                                            (int) (long) (((pos + k - blockRow * verticalSubsampling) * blockWidth + xStart - firstBlockColumn * horizontalSubsampling) * samplesPerPixel), rowBuffer, 0,
                                            rowBuffer.length);
                                    int[] filledCount = new int[] { passedLength };
                                    decoder.decode(rowBuffer, rowBuffer.length, dst, elementCount, filledCount);
                                    passedLength = filledCount[0];
                                }
                            }
                        } while (passedLength < expectedRegionLength);
                        // The strip just used becomes the base for the next-strip test on the
                        // following pass.
                        rowOffsetIndex = stripIndex;
                        pos = nextStripPosition;
                    }
                }
            } else {
                // Branch for every other strip: rows are read straight from the file and decoded
                // with no block expansion.
                int w = area.getWidth();
                int xStart = area.getX();
                int h = area.getHeight();
                int xLimit = area.getMaxX();
                int y = area.getY();
                int yLimit = area.getMaxY();
                int maxLength = w * h;
                long requiredMemory;
                if (isSixteenBit()) {
                    requiredMemory = maxLength << 3;
                } else {
                    requiredMemory = maxLength << 2;
                    LongTransform lt = TypeUtil.castTo(this.input, LongTransform.class);
                    if (lt != null) {
                        requiredMemory += lt.transform(maxLength);
                    }
                }
                this.owner.checkMemoryLimit(requiredMemory);
                if (isSixteenBit()) {
                    dst = new long[maxLength];
                } else {
                    dst = new int[maxLength];
                }
                int passedLength;
                if (lastRowRead == y) {
                    int[] filledCount = new int[] { 0 };
                    decoder.encodeInto(dst, maxLength, filledCount);
                    passedLength = filledCount[0];
                } else {
                    passedLength = 0;
                }

                // May be null; when present it is polled before each read so a long decode stops
                // with OperationInterruptedException.
                ThreadFlag threadFlag = ThreadFlag.current();
                if (passedLength < maxLength) {
                    int pixelStart = (xStart + passedLength) * bitsPerSample / 8;
                    int xEndStrip = (bitsPerSample * xLimit - 1) / 8;
                    int bytesInRow = xEndStrip - pixelStart + 1;
                    int rowOffsetIndex;
                    if (y > 0) {
                        rowOffsetIndex = offsetIndex.find(y);
                    } else {
                        rowOffsetIndex = 0;
                    }
                    int pos = y;

                    while (passedLength < maxLength && pos < yLimit) {
                        int stripIndex = rowOffsetIndex + 1;
                        if (pos != this.offsetIndex.offsetAt(stripIndex) || originY != xLimit) {
                            stripIndex = rowOffsetIndex;
                        }

                        int endPos = stripEnd;
                        if (pos < endPos) {
                            int[] filledCount = new int[] { passedLength };
                            this.fillRun(dst, maxLength, (endPos - y) * w, filledCount);
                            passedLength = filledCount[0];
                            pos = (passedLength / w) + y;
                            rowOffsetIndex = stripIndex;
                            continue;
                        }

                        if (xStart == originX) {
                            this.decoder.seek(xStart, pos);
                        }

                        // File offset of the first needed byte: strip start plus rows skipped
                        // inside the strip times bytesPerRow plus pixelStart. Strip start 1000,
                        // first row 16, pos 18, bytesPerRow 300 and pixelStart 30 give 1630.
                        long tileOffset = (this.stripOffsets[stripIndex] & 4294967295L) + (pos - this.offsetIndex.offsetAt(stripIndex)) * bytesPerRow + pixelStart;
                        int encodedRowCount;
                        // Full-width areas take all remaining rows of the strip, capped at the
                        // area height; any narrower area reads one row per pass.
                        if (pixelStart == 0 && xEndStrip == lastByteIndex) {
                            encodedRowCount = Maths.minInt(this.offsetIndex.offsetAt(stripIndex + 1) - pos, h);
                        } else {
                            encodedRowCount = 1;
                        }
                        // pos moves past the rows about to be read before reading, so
                        // expectedRegionLength counts them.
                        pos += encodedRowCount;
                        long expectedRegionLength = (pos - y) * w;
                        // Bytes for the rows, scaled by the converter's read multiplier.
                        int totalSqBytes = encodedRowCount * bytesInRow * decoder.getReadMultiplier();
                        BoundedReader stripReader = new BoundedReader(this.imageInfo, tileOffset, totalSqBytes);
                        // Reads repeat until the expected pixel count is met; a failed read fills
                        // background and leaves the loop.
                        while (true) {
                            if (threadFlag != null && threadFlag.isInterrupted()) {
                                throw new OperationInterruptedException("The operation has been interrupted.");
                            }
                            ImageData imageData = stripReader.read();
                            if (imageData.height != 0) {
                                PaintAttributes paintAttributes = this.decodeParam;
                                if (paintAttributes == null || paintAttributes.getKind() == 0) {
                                    throw new KeyError(SystemStrings.concat("Failed to decode the image strip ",
                                            NumericStrings.formatInt(stripIndex), ". Details: ", imageData.label));
                                }
                                int fillEnd = ((stripEnd = this.offsetIndex.offsetAt(stripIndex + 1)) - y) * w;
                                int[] filledCount = new int[] { passedLength };
                                fillRun(dst, maxLength, fillEnd, filledCount);
                                passedLength = filledCount[0];
                            } else {
                                int[] filledCount = new int[] { passedLength };
                                // imageData.width is passed as the number of source bytes to
                                // decode.
                                decoder.decode(imageData.pixels, imageData.width, dst, maxLength, filledCount);
                                passedLength = filledCount[0];
                                if (passedLength < expectedRegionLength) {
                                    continue;
                                }
                            }
                            // Record the strip just used so the next pass can test for a step to
                            // the following strip.
                            rowOffsetIndex = stripIndex;
                            break;
                        }
                    }
                }
            }
            // 16-bit output goes to the ScanlineFiller as long pixels after owner overrides, and
            // the int path below is skipped.
            if (isSixteenBit()) {
                var newElementArray1 = (long[]) dst;
                if (owner.hasOverrides()) {
                    owner.createAttributeOverridden(newElementArray1, 0, newElementArray1.length);
                }
                // lastRowRead is updated before the destination receives the pixels.
                lastRowRead = yStart;
                ((ScanlineFiller) input).scanRow(area, newElementArray1, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
                return;
            }
            var newElementArray = (int[]) dst;
            PaintAttributes paintAttributes = decodeParam;
            // Dispatch runs when there are no paint attributes or they report visible; owner
            // overrides apply afterwards either way.
            if (paintAttributes == null || paintAttributes.isVisible()) {
                this.dispatch(owner.elementsById(), newElementArray, area, decodeParam);
            }
            if (owner.hasOverrides()) {
                owner.createElementOverridden(newElementArray, 0, newElementArray.length);
            }
            lastRowRead = yStart;
            // The int pixels go to the destination's map with the area's top-left and bottom-right
            // corners.
            input.map(area, newElementArray, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
        }
    }

    /**
     * Decodes strips whose samples are stored in separate planes.
     */
    static final class SubsampledStripReader extends Dispatcher implements ImageConsumer {

        /**
         * Same role as in PackedStripReader: the background fillRun writes, the invalid color
         * unless paint attributes give one.
         */
        private int backgroundValue = ColorUtils.invalidColor();
        private final int originX;
        private final int originY;
        private final ShapeMapper input;
        private final BinaryReader imageInfo;
        private final StripDecoder owner;
        /**
         * Strip offsets split per plane, one array per sample, each of the same length.
         */
        private final long[][] stripOffsetsByPlane;
        private final PrefixIndex offsetIndex;
        /**
         * Samples per pixel read as unsigned 16-bit; also the divisor for per-plane byte counts.
         */
        private int planeCount;
        private final StreamCodec decoder;
        private final int bitsPerSample;
        private final int bytesPerRow;
        private final PaintAttributes decodeParam;
        private final int lastByteIndex;
        private int stripEnd;
        private int lastRowRead;

        SubsampledStripReader(StripDecoder owner, BinaryReader imageInfo, ShapeMapper input, IntRectangle area) {
            this.originX = area.getX();
            this.originY = area.getMaxX();
            this.input = input;
            this.imageInfo = imageInfo;
            this.owner = owner;
            // Offsets for all planes, laid out plane after plane.
            long[] allPlanesStripOffsets = this.owner.elementsById().getCachedLongs(273);
            this.planeCount = this.owner.elementsById().getSamplesPerPixel() & 0xffff;
            int totalNumberOfStrips = allPlanesStripOffsets.length;
            // Integer division; a count that is not a multiple of planeCount is rejected below,
            // after this value is computed.
            int totalNumberOfStripsSingleplane = totalNumberOfStrips / planeCount;

            // The converter is created once; 'seek(x, y)' positions it for each strip.
            int[][] input2 = BaseRasterConverter.pendingLocation(owner.elementsById());
            // Uses input, assigned above, to decide on 16-bit output.
            this.decoder = owner.createConverter(owner.elementsById(), input2, area, isSixteenBit());

            // bits per pixel
            this.bitsPerSample = owner.elementsById().getBitsPerPixel();

            // Counts how many bytes of one plane are needed to load a row of pixels.
            this.bytesPerRow = (owner.getImageWidth() * bitsPerSample + 7) / 8 / planeCount;

            // Decoder param
            this.decodeParam = owner.paintAttributes;

            // A plane carries 1/planeCount of a row's bytes; width 100 at 24 bits with 3 planes
            // gives 299 / 3 = 99.
            this.lastByteIndex = (bitsPerSample * owner.getImageWidth() - 1) / 8 / planeCount;
            if (this.decodeParam != null && this.decodeParam.getKind() != 0) {
                backgroundValue = this.decodeParam.getColor().toArgb();
            }

            // Indexed by per-plane strip number, since every plane shares the same row-to-strip
            // mapping.
            this.offsetIndex = new PrefixIndex(owner.getImageHeight(), allPlanesStripOffsets.length / planeCount, owner.getBlockHeight());
            // The total must split evenly into planes; 10 offsets for 3 samples throw KeyError.
            if (allPlanesStripOffsets.length % planeCount != 0) {
                throw new KeyError(SystemStrings.formatString(("Invalid strip offsets value {0} for samples count {1}"),
                        Integer.valueOf(allPlanesStripOffsets.length), Integer.valueOf(owner.elementsById().getSamplesPerPixel())));
            }

            // Plane i receives the slice starting at i * stripsPerPlane; with 12 offsets and 3
            // planes, plane 1 holds entries 4 to 7.
            this.stripOffsetsByPlane = new long[planeCount][];
            // The same cached table is read again for the split.
            long[] allPlnStripOffsets = owner.elementsById().getCachedLongs(273);
            for (int i = 0; i < planeCount; i++) {
                long[] plnStripOffsets = new long[totalNumberOfStripsSingleplane];
                System.arraycopy(allPlnStripOffsets, i * totalNumberOfStripsSingleplane, plnStripOffsets, 0, totalNumberOfStripsSingleplane);
                stripOffsetsByPlane[i] = plnStripOffsets;
            }
        }

        /**
         * Same test as PackedStripReader's isSixteenBit.
         */
        private boolean isSixteenBit() {
            if (input instanceof ScanlineFiller) {
                int[] bitsPerSample1 = owner.baseUri().fieldSet().getBitsPerSample();
                for (int i = 0; i < bitsPerSample1.length; i++) {
                    if ((bitsPerSample1[i] & 0xffff) != 16) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Fills strip background where image data is missing.
         *
         * @param dst Destination pixels (int[] or long[]).
         * @param length Destination length.
         * @param end Position up to which the background is written.
         * @param coordinates Holds the current position in the destination; advanced while filling.
         */
        private void fillRun(Object dst, int length, int end, int[] coordinates) {
            // Same fill as PackedStripReader.fillRun: min(length - cursor, end - cursor) pixels of
            // background, int or expanded long.
            int pixelsToFill = Maths.minInt((length - coordinates[0]), (end - coordinates[0]));
            int[] dst2 = TypeUtil.castTo(dst, int[].class);
            if (dst2 != null) {
                for (int k = 0, val = this.backgroundValue; k < pixelsToFill; k++) {
                    dst2[coordinates[0]++] = val;
                }
            } else {
                long[] dst3 = TypeUtil.castTo(dst, long[].class);
                if (dst3 != null) {
                    long val = ColorUtils.expandArgb(this.backgroundValue);
                    for (int k = 0; k < pixelsToFill; k++) {
                        dst3[coordinates[0]++] = val;
                    }
                }
            }
        }

        /**
         * Transfers a decoded area.
         *
         * @param area Area to decode.
         */
        @Override
        public final void accept(IntRectangle area) {
            int yStart = area.getY();
            Object dst;
            // The inverse of PackedStripReader's block test, so the plain per-plane read comes
            // first here and block expansion second.
            if (owner.elementsById().getPhotometricInterpretation() != 6 || owner.getCompression() == 7 || owner.getCompression() == 6) {
                int w = area.getWidth();
                int xStart = area.getX();
                int h = area.getHeight();
                int xLimit = area.getMaxX();
                int y = area.getY();
                int yEnd = area.getMaxY();
                int maxLength = w * h;
                long requiredMemory;
                if (isSixteenBit()) {
                    requiredMemory = maxLength << 3;
                } else {
                    requiredMemory = maxLength << 2;
                    LongTransform lt = TypeUtil.castTo(this.input, LongTransform.class);
                    if (lt != null) {
                        requiredMemory += lt.transform(maxLength);
                    }
                }

                this.owner.checkMemoryLimit(requiredMemory);
                if (isSixteenBit()) {
                    dst = new long[maxLength];
                } else {
                    dst = new int[maxLength];
                }
                int passedLength;
                // Same top row as the previous area: the decoder provides what it already holds.
                if (lastRowRead == y) {
                    int[] filledCount = new int[] { 0 };
                    decoder.encodeInto(dst, maxLength, filledCount);
                    passedLength = filledCount[0];
                } else {
                    passedLength = 0;
                }

                // true when every sample has 16 bits
                boolean sixteenBitSamples = true;
                // Read from elementsById, not from the base field set isSixteenBit uses, and
                // independent of the destination type; it only selects how planes are interleaved.
                int[] bitsPerSample1 = owner.elementsById().getBitsPerSample();
                for (int i6 = 0; i6 < bitsPerSample1.length; i6++) {
                    if ((bitsPerSample1[i6] & 0xffff) != 16) {
                        sixteenBitSamples = false;
                        break;
                    }
                }

                if (passedLength < maxLength) {
                    // The interleaved byte position is divided by planeCount to get the offset
                    // inside one plane; xStart 10 at 24 bits gives 30 / 3 = 10.
                    int pixelStart = ((xStart + passedLength) * bitsPerSample >> 3) / planeCount;
                    int xEndStrip = (bitsPerSample * xLimit - 1 >> 3) / planeCount;
                    int bytesInRow = (xEndStrip - pixelStart) + 1;
                    int stripIndex;
                    if (y > 0) {
                        stripIndex = this.offsetIndex.find(y);
                    } else {
                        stripIndex = 0;
                    }
                    int pos = y;
                    while (passedLength < maxLength && pos < yEnd) {
                        // Step to the next strip only when pos is its first row and getMaxX
                        // matches originY; stripIndex itself is kept between passes.
                        int nextStripIndex = stripIndex + 1;
                        if (pos == this.offsetIndex.offsetAt(nextStripIndex) && originY == xLimit) {
                            stripIndex = nextStripIndex;
                        }

                        // Rows before stripEnd lie in a strip that already failed and are filled
                        // with background without reading.
                        int endPos = this.stripEnd;
                        if (pos < endPos) {
                            int[] filledCount = new int[] { passedLength };
                            fillRun(dst, maxLength, (endPos - y) * w, filledCount);
                            passedLength = filledCount[0];
                            pos = (passedLength / w) + y;
                            continue;
                        }

                        if (xStart == originX) {
                            this.decoder.seek(xStart, pos);
                        }

                        int encodedRowCount;
                        // Full-width areas read to the strip's end, capped at the area height;
                        // narrower ones read a single row.
                        if (pixelStart == 0 && xEndStrip == lastByteIndex) {
                            encodedRowCount = Maths.minInt(this.offsetIndex.offsetAt(stripIndex + 1) - pos, h);
                        } else {
                            encodedRowCount = 1;
                        }
                        int nextStripPosition = pos + encodedRowCount;
                        long expectedRegionLength = (nextStripPosition - y) * w;
                        // Bytes to read from each plane for the rows of this pass.
                        long totalSqBytes = encodedRowCount * bytesInRow;
                        ImageData[] instructionsArr = new ImageData[this.planeCount];
                        final BoundedReader[] plnSubsequence = new BoundedReader[this.planeCount];
                        // Each plane gets its own bounded reader at the same row and column offset
                        // inside its own strip.
                        for (int currentSample = 0; currentSample < this.planeCount; currentSample++) {
                            long blobPointer = this.stripOffsetsByPlane[currentSample][stripIndex] & 4294967295L;
                            int rowOffset = (pos - this.offsetIndex.offsetAt(stripIndex)) * bytesPerRow;
                            plnSubsequence[currentSample] = new BoundedReader(this.imageInfo, blobPointer + rowOffset + pixelStart, totalSqBytes);
                        }

                        while (true) {
                            // All planes are read on every pass before any decoding.
                            for (int currentSample = 0; currentSample < this.planeCount; currentSample++) {
                                instructionsArr[currentSample] = plnSubsequence[currentSample].read();
                            }

                            // Success needs every plane's result to satisfy ZeroMatcher;
                            // NonZeroMatcher then picks the plane whose label is reported when the
                            // failure is thrown.
                            if (!ArrayUtils2.allMatch(instructionsArr, new ZeroMatcher(this))) {
                                PaintAttributes paintAttributes = this.decodeParam;
                                if (paintAttributes == null || paintAttributes.getKind() == 0) {
                                    int failedIndex = ArrayUtils2.indexOfMatch(instructionsArr, new NonZeroMatcher(this));
                                    throw new KeyError(SystemStrings.concat("Failed to decode the image strip ",
                                            NumericStrings.formatInt(stripIndex), ". Details: ", instructionsArr[failedIndex].label));
                                }
                                // Records the failed strip's end in stripEnd and fills background
                                // up to it; pos then moves on as after a success.
                                int fillEnd = ((stripEnd = this.offsetIndex.offsetAt(stripIndex + 1)) - y) * w;
                                int[] filledCount = new int[] { passedLength };
                                fillRun(dst, maxLength, fillEnd, filledCount);
                                passedLength = filledCount[0];
                            } else {
                                // Buffer for planeCount times totalSqBytes, holding the planes
                                // interleaved.
                                byte[] interlacedArr = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, ((long) this.planeCount * totalSqBytes));
                                // With 16-bit samples each sample's two bytes stay together: for 3
                                // planes the order is plane 0 bytes 0 and 1, plane 1 bytes 0 and
                                // 1, plane 2 bytes 0 and 1, then bytes 2 and 3 of each.
                                if (sixteenBitSamples) {
                                    // interleave the planes two bytes at a time
                                    int index = 0;
                                    for (long subsequenceIndex = 0; subsequenceIndex < totalSqBytes; subsequenceIndex += 2) {
                                        for (int currentSample = 0; currentSample < this.planeCount; currentSample++) {
                                            interlacedArr[index++] = instructionsArr[currentSample].pixels[(int) subsequenceIndex];
                                            interlacedArr[index++] = instructionsArr[currentSample].pixels[(int) (subsequenceIndex + 1)];
                                        }
                                    }
                                } else {
                                    // One byte per plane per position; for 3 planes position 4
                                    // fills indexes 12, 13 and 14.
                                    int index = 0;
                                    for (long subsequenceIndex = 0; subsequenceIndex < totalSqBytes; subsequenceIndex += 1) {
                                        for (int currentSample = 0; currentSample < this.planeCount; currentSample++) {
                                            interlacedArr[index++] = instructionsArr[currentSample].pixels[(int) subsequenceIndex];
                                        }
                                    }
                                }
                                int[] filledCount = new int[] { passedLength };
                                decoder.decode(interlacedArr, interlacedArr.length, dst, maxLength, filledCount);
                                passedLength = filledCount[0];
                                // Read again until the rows up to nextStripPosition are filled.
                                if (passedLength < expectedRegionLength) {
                                    continue;
                                }
                            }
                            // Both success and the fill path end here, moving pos past this pass's
                            // rows.
                            pos = nextStripPosition;
                            break;
                        }
                    }
                }
            } else {
                // Upsampling decoding not supported.
                if (isSixteenBit()) {
                    // 16-bit output is refused before any allocation.
                    throw new NotImplementedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
                }
                int w = area.getWidth();
                int xStart = area.getX();
                int h = area.getHeight();
                int xLimit = area.getMaxX();
                int y = area.getY();
                int yEnd = area.getMaxY();
                int maxLength = w * h;
                // Both factors are read as unsigned 16-bit values.
                int horizontalSubsampling = owner.elementsById().getYCbCrSubSampling()[0] & 0xffff;
                int verticalSubsampling = 0xffff & owner.elementsById().getYCbCrSubSampling()[1];
                // Blocks per image row; 640 wide with factor 2 gives 320.
                int subsampledWidth = (int) owner.elementsById().getImageWidth() / horizontalSubsampling;
                int firstBlockColumn = xStart / horizontalSubsampling;
                int lastBlockColumn = Maths.maxInt(xStart, xLimit - 1) / horizontalSubsampling;
                // Only int output reaches this branch, so four bytes per pixel plus the
                // LongTransform estimate.
                long requiredMemory = maxLength << 2;
                LongTransform lt = TypeUtil.castTo(this.input, LongTransform.class);
                if (lt != null) {
                    requiredMemory += lt.transform(maxLength);
                }
                this.owner.checkMemoryLimit(requiredMemory);
                int[] pixels = new int[maxLength];
                int passedLength;
                if (lastRowRead == y) {
                    int[] filledCount = new int[] { 0 };
                    decoder.encodeInto(pixels, maxLength, filledCount);
                    passedLength = filledCount[0];
                } else {
                    passedLength = 0;
                }
                if (passedLength < maxLength) {
                    // Offsets inside one plane, as in the plain branch.
                    int pixelStart = (xStart + passedLength) * bitsPerSample / 8 / planeCount;
                    int xEndStrip = (bitsPerSample * xLimit - 1) / 8 / planeCount;
                    int bytesInRow = xEndStrip - pixelStart + 1;
                    int rowOffsetIndex = y > 0 ? this.offsetIndex.find(y) : 0;
                    int pos = y;
                    while (passedLength < maxLength && pos < yEnd) {
                        int stripIndex = rowOffsetIndex + 1;
                        if (pos != this.offsetIndex.offsetAt(stripIndex) || originY != xLimit) {
                            stripIndex = rowOffsetIndex;
                        }
                        int endPos = this.stripEnd;
                        if (pos < endPos) {
                            int[] filledCount = new int[] { passedLength };
                            fillRun(pixels, maxLength, (endPos - y) * w, filledCount);
                            passedLength = filledCount[0];
                            pos = passedLength / w + y;
                            rowOffsetIndex = stripIndex;
                            continue;
                        }
                        if (xStart == originX) {
                            this.decoder.seek(xStart, pos);
                        }
                        // Block row holding pos, used to locate the chroma data.
                        int blockRow = pos / verticalSubsampling;
                        int encodedRowCount;
                        int wholeRows;
                        // Whole-row areas read to the strip's end, capped at the area height;
                        // narrower areas read one row and set wholeRows to 0.
                        if (pixelStart == 0 && xEndStrip == lastByteIndex) {
                            encodedRowCount = Maths.minInt(this.offsetIndex.offsetAt(stripIndex + 1) - pos, h);
                            wholeRows = 1;
                        } else {
                            encodedRowCount = 1;
                            wholeRows = 0;
                        }
                        int nextStripPosition = pos + encodedRowCount;
                        int lastBlockRow = (nextStripPosition - 1) / verticalSubsampling;
                        // Block extent covering every touched block column and block row.
                        int blockWidth = (lastBlockColumn - firstBlockColumn + 1) * horizontalSubsampling;
                        int blockHeight = (lastBlockRow - blockRow + 1) * verticalSubsampling;
                        // Byte count for the full-resolution planes; readLength also serves as
                        // totalSqBytes.
                        int readLength = decoder.getReadMultiplier() * (encodedRowCount * bytesInRow);
                        long expectedRegionLength = (nextStripPosition - y) * w;
                        long totalSqBytes = readLength;
                        ImageData[] instructionsArr = new ImageData[this.planeCount];
                        BoundedReader[] plnSubsequence = new BoundedReader[this.planeCount];
                        for (int currentSample = 0; currentSample < this.planeCount; currentSample++) {
                            // Planes other than 1 and 2 are read at full resolution, at the row
                            // and column offset inside their strip.
                            if (currentSample != 1 && currentSample != 2) {
                                long blobPointer = this.stripOffsetsByPlane[currentSample][stripIndex] & 4294967295L;
                                int rowOffset = (pos - this.offsetIndex.offsetAt(stripIndex)) * bytesPerRow;
                                plnSubsequence[currentSample] = new BoundedReader(this.imageInfo, blobPointer + rowOffset + pixelStart, totalSqBytes);
                            } else {
                                // chroma planes are stored subsampled
                                long blobPointer = (this.stripOffsetsByPlane[currentSample][stripIndex] & 4294967295L) + (blockRow * subsampledWidth + firstBlockColumn)
                                        - this.offsetIndex.offsetAt(stripIndex) * subsampledWidth / verticalSubsampling;
                                // Chroma planes 1 and 2 are read as one block of blockWidth *
                                // blockHeight bytes starting at the block's position.
                                plnSubsequence[currentSample] = new BoundedReader(this.imageInfo, blobPointer, blockWidth * blockHeight);
                            }
                        }
                        do {
                            for (int currentSample = 0; currentSample < this.planeCount; currentSample++) {
                                instructionsArr[currentSample] = plnSubsequence[currentSample].read();
                            }
                            // Every plane's result must satisfy ZeroFilter; otherwise the pass
                            // fails, throwing with the label of the plane NonEmptyFilter picks
                            // unless paint attributes allow a background fill.
                            if (!ArrayUtils2.allMatch(instructionsArr, new ZeroFilter(this))) {
                                PaintAttributes paintAttributes = this.decodeParam;
                                if (paintAttributes == null || paintAttributes.getKind() == 0) {
                                    int failedIndex = ArrayUtils2.indexOfMatch(instructionsArr, new NonEmptyFilter(this));
                                    throw new KeyError(SystemStrings.concat("Failed to decode the image strip ",
                                            NumericStrings.formatInt(stripIndex), ". Details: ", instructionsArr[failedIndex].label));
                                }
                                // stripEnd marks the failed strip's end so its remaining rows are
                                // filled without reading; the loop exits at once.
                                int fillEnd = ((stripEnd = this.offsetIndex.offsetAt(stripIndex + 1)) - y) * w;
                                int[] filledCount = new int[] { passedLength };
                                fillRun(pixels, maxLength, fillEnd, filledCount);
                                passedLength = filledCount[0];
                                break;
                            }
                            // Full-resolution planes are used as read; planes 1 and 2 are first
                            // expanded to match them.
                            byte[][] planes = new byte[this.planeCount][];
                            for (int currentSample = 0; currentSample < this.planeCount; currentSample++) {
                                if (currentSample != 1 && currentSample != 2) {
                                    planes[currentSample] = instructionsArr[currentSample].pixels;
                                } else {
                                    // A new SubsampleBase sized to this block expands the chroma
                                    // bytes.
                                    byte[] upsampled = new SubsampleBase(owner.elementsById(), blockWidth, blockHeight).upsample(instructionsArr[currentSample].pixels);
                                    long rowBytes;
                                    if (wholeRows != 0) {
                                        rowBytes = totalSqBytes;
                                    } else {
                                        rowBytes = bytesInRow;
                                    }
                                    int copies;
                                    if (wholeRows != 0) {
                                        copies = 1;
                                    } else {
                                        copies = encodedRowCount;
                                    }
                                    int direct;
                                    // The expanded block is used directly only for whole-row reads
                                    // whose size equals the expected count; otherwise rows are
                                    // copied out.
                                    if (wholeRows != 0 && upsampled.length == rowBytes) {
                                        direct = 1;
                                    } else {
                                        direct = 0;
                                    }
                                    byte[] planeBytes;
                                    if (direct != 0) {
                                        planeBytes = upsampled;
                                    } else {
                                        planeBytes = new byte[(int) (copies * rowBytes)];
                                    }
                                    if (direct == 0) {
                                        for (int k = 0; k < copies; k++) {
                                            // Row k starts in the block at row within block *
                                            // blockWidth + column within block, with no sample
                                            // factor since a plane holds one sample; pos 11, block
                                            // row 5, factor 2, blockWidth 14, xStart 5 and first
                                            // column 2 give 1 * 14 + 1 = 15.
                                            System.arraycopy(upsampled,
                                                    (int) (long) ((pos + k - blockRow * verticalSubsampling) * blockWidth + xStart - firstBlockColumn * horizontalSubsampling), planeBytes,
                                                    (int) (k * rowBytes), (int) rowBytes);
                                        }
                                    }
                                    planes[currentSample] = planeBytes;
                                }
                            }
                            // Interleaves one byte per plane per position, so byte p of plane c
                            // lands at planeCount * p + c.
                            byte[] interlacedArr = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, ((long) this.planeCount * totalSqBytes));
                            for (long bit = 0L; bit < totalSqBytes; bit += 1L) {
                                for (long channel = 0L; channel < this.planeCount; channel += 1L) {
                                    interlacedArr[(int) (this.planeCount * bit + channel)] = planes[(int) channel][(int) bit];
                                }
                            }
                            int[] filledCount = new int[] { passedLength };
                            // The interleaved bytes decode like packed data into the int buffer.
                            decoder.decode(interlacedArr, interlacedArr.length, pixels, maxLength, filledCount);
                            passedLength = filledCount[0];
                        } while (passedLength < expectedRegionLength);
                        // pos moves past this pass's rows and the strip becomes the base for the
                        // next-strip test.
                        pos = nextStripPosition;
                        rowOffsetIndex = stripIndex;
                    }
                }
                // This branch produced int pixels only, so the tail below takes the int path.
                dst = pixels;
            }
            // Same output stage as PackedStripReader: long pixels go to the ScanlineFiller, int
            // pixels are dispatched, overridden and mapped.
            if (isSixteenBit()) {
                var newElementArray1 = (long[]) dst;
                if (owner.hasOverrides()) {
                    owner.createAttributeOverridden(newElementArray1, 0, newElementArray1.length);
                }
                lastRowRead = yStart;
                ((ScanlineFiller) input).scanRow(area, newElementArray1, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
                return;
            }
            var newElementArray = (int[]) dst;
            PaintAttributes paintAttributes = decodeParam;
            if (paintAttributes == null || paintAttributes.isVisible()) {
                this.dispatch(owner.elementsById(), newElementArray, area, decodeParam);
            }
            if (owner.hasOverrides()) {
                owner.createElementOverridden(newElementArray, 0, newElementArray.length);
            }
            lastRowRead = yStart;
            input.map(area, newElementArray, area.getLocation(), new Point2(area.getMaxX(), area.getMaxY()));
        }
    }
}
