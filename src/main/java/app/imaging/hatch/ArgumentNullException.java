/*
 * Sniffs image and metafile byte arrays and reads their pixel size and resolution into
 * ImageBounds. The is* methods each test a fixed-offset signature on a fresh in-memory stream;
 * detectFormat runs them in a fixed order and maps the first match to a format code, and
 * readBoundsByFormat turns that code into a call to one reader. detectKind and detectEmfKind give
 * a second, separate code scheme for metafiles, used by detectFormatFromStream. readCompressedData
 * and readImageData rebuild a standalone bitmap file around raw descriptor, palette and pixel
 * bytes taken from a reader. Every helper opens its own stream over the array and disposes it in a
 * finally block, so nothing is shared between calls.
 */
package app.imaging.hatch;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.StringIndex;
import app.exceptions.InvalidOperationException;
import app.geometry.core.ByteUtils;
import app.geometry.core.Endian;
import app.geometry.core.Units;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;
import app.graphics.geometry.IntRectangle;
import app.graphics.geometry.PointF;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import wmf.records.MetafileHeader;
import wmf.records.MetafileImage;
import wmf.records.PlaceableHeader;

/**
 * Holds only static helpers; no instance state is kept.
 */
public final class ArgumentNullException {
    /**
     * Lookup table for readPictBounds, which only reacts to the positions of "IHDR" (11), "pHYs"
     * (12) and "IEND" (13). Inserting or removing an earlier entry shifts these indices and breaks
     * the switch cases there.
     */
    private static final StringIndex formatNames = new StringIndex(
            "bmp", "emf", "jpg", "jpeg", "png", "wmf",
            "pict", "pct", "gif", "tif", "tiff",
            "IHDR", "pHYs", "IEND");

    /**
     * Skips the first 16-bit word, then reads four byte-swapped 16-bit values in the order top,
     * left, bottom, right. The extent passed on is right minus left and bottom minus top, each
     * converted by Units.pointsToEmu. For example, left 10 and right 210 give a width of 200
     * points before conversion.
     */
    public static ImageBounds readEmfBounds(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            br.readUInt16();
            int top = Endian.swapShortBits(br.readUInt16());
            int left = Endian.swapShortBits(br.readUInt16());
            int bottom = Endian.swapShortBits(br.readUInt16());
            int right = Endian.swapShortBits(br.readUInt16());

            return ImageBounds.fromCornersScaled(
                    left, top, right, bottom,
                    Units.pointsToEmu(right - left),
                    Units.pointsToEmu(bottom - top));
        } finally {
            ms.dispose();
        }
    }

    /**
     * A plain WMF goes straight to the full-metafile reader. Any input that is neither plain nor
     * placeable is rejected with InvalidOperationException. For a placeable file the header
     * rectangle is truncated to ints and units-per-inch serves as both resolutions.
     */
    public static ImageBounds readMetafileBounds(byte[] bytes) {
        if (isWmf(bytes)) {
            return readMetafileImageBounds(bytes);
        }
        if (!isPlaceableWmf(bytes)) {
            throw new InvalidOperationException("Unexpected image type.");
        }

        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            MetafileHeader mh = new MetafileHeader();
            mh.read(br);

            FloatRectangle rect = mh.getBounds();

            ImageBounds bounds = ImageBounds.fromCornersWithDpi(
                    (int) rect.getMinX(),
                    (int) rect.getMinY(),
                    (int) rect.getMaxX(),
                    (int) rect.getMaxY(),
                    mh.getUnitsPerInch(),
                    mh.getUnitsPerInch());

            // The header bounds are kept when either dimension is positive; only when both are
            // zero or negative does the slower full parse run.
            if (bounds.getWidth() > 0 || bounds.getHeight() > 0) {
                return bounds;
            }

            // header gave no usable size, fall back to the full metafile
            return readMetafileImageBounds(bytes);
        } finally {
            ms.dispose();
        }
    }

    /**
     * Dispatches on the code returned by detectFormat. An unrecognised code, including 0 for empty
     * or unknown data, yields a fixed 100 by 100 result at 96 on both axes, so no exception is
     * thrown for unknown input.
     */
    public static ImageBounds readBoundsByFormat(byte[] bytes, int format) {
        switch (format) {
            case 1:
                return readPlaceableWmfBounds(bytes);
            case 2:
                return readMetafileBounds(bytes);
            case 3:
                return readEmfBounds(bytes);
            case 4:
                return readJpegBounds(bytes);
            case 5:
                return readPictBounds(bytes);
            case 6:
                return readBmpBounds(bytes);
            case 7:
                return readGifBounds(bytes);
            case 8:
                return readTiffBounds(bytes);
            default:
                return ImageBounds.ofSize(100, 100, 96d, 96d);
        }
    }

    /**
     * Rewinds the stream first so detection always starts at byte 0. Only the first 512 bytes are
     * examined. The result uses detectKind's codes, not detectFormat's.
     */
    public static int detectFormatFromStream(AsyncStream stream) {
        stream.setPosition(0);
        return detectKind(ByteUtils.readBytesAt(stream, 512));
    }

    /**
     * Returns 0 when the data is not EMF and otherwise classifies it by the record that follows
     * the header. It returns 3 when that record fails any check, 4 when it matches with flag bit 0
     * clear, and 5 when flag bit 0 is set.
     */
    public static int detectEmfKind(byte[] bytes) {
        if (!isEmf(bytes)) {
            return 0;
        }

        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            br.readUInt32();
            // The second word of the first record is its size in bytes. Seeking to it lands on the
            // start of the second record.
            long size = br.readUInt32();

            // jump past the header record
            br.getBaseStream().setPosition(size);

            if (br.readUInt32() != 70) {
                return 3;
            }

            // Skips two 32-bit fields of this record to reach its signature word.
            br.readInt32();
            br.readInt32();
            int signature = br.readInt32();
            if (signature != 0x2B464D45) {
                return 3;
            }

            int type = br.readUInt16();
            if (type != 0x4001) {
                return 3;
            }

            int compression = br.readUInt16();
            if ((compression & 1) == 1) {
                return 5;
            }

            return 4;
        } finally {
            ms.dispose();
        }
    }

    /**
     * Checks run in this order and the first match wins, so WMF and placeable WMF take precedence
     * over every other test. Any Throwable raised by a check is swallowed and the method returns
     * 0, the same as for null, empty or unrecognised input.
     */
    public static int detectFormat(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return 0;
        }

        try {
            if (isWmf(bytes)) {
                return 2;
            }
            if (isPlaceableWmf(bytes)) {
                return 2;
            }
            if (isEmf(bytes)) {
                return 1;
            }

            if (isJpeg(bytes)) {
                return 4;
            }
            if (isPng(bytes)) {
                return 5;
            }
            if (isBitmap(bytes)) {
                return 6;
            }
            if (isPict(bytes)) {
                return 3;
            }
            if (isGif(bytes)) {
                return 7;
            }
            if (isTiff(bytes)) {
                return 8;
            }
        } catch (Throwable ignore) {
        }

        return 0;
    }

    /**
     * Builds the full MetafileImage and passes its bounds' width and height, truncated to ints. It
     * also passes the image's getHeight() and getWidth() as the last two arguments.
     */
    private static ImageBounds readMetafileImageBounds(byte[] bytes) {
        MetafileImage mi = new MetafileImage(bytes);
        return ImageBounds.ofSize(
                (int) mi.getBounds().getWidth(),
                (int) mi.getBounds().getHeight(),
                mi.getHeight(),
                mi.getWidth());
    }

    /**
     * Copies a descriptor plus pixel data that carry no file header into a new array, prefixed
     * with a 14-byte file header. The descriptor is read only to learn the palette size, and the
     * stream is then rewound. Because of the rewind, the descriptor's own bytes are copied along
     * with the pixel data.
     */
    public static byte[] readCompressedData(BinaryReader br, int length) {
        int offset = (int) br.getBaseStream().getPosition();

        ImageDescriptor header = new ImageDescriptor();
        header.read(br);

        br.getBaseStream().setPosition(offset); // reset position

        // Checks that length bytes remain from the start offset. The extra 14 makes sure 14 +
        // length still fits in an int.
        requireAvailable(br, offset, length, 14);

        // Construct missing BMP header
        int size = 14 + length;
        byte[] bytes = new byte[size];

        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryWriter bw = new BinaryWriter(ms);

            // Pixel data is assumed to start after the 14-byte file header, a 40-byte descriptor
            // and the palette. For example, a 1024-byte palette gives an offset of 1078, and
            // length 5000 gives a total size of 5014.
            int pixelOffset = 14 + 40 + header.paletteBytes();
            FileHeader fileHeader = new FileHeader();
            fileHeader.tableOffset = size & 0xFFFFFFFFL;
            fileHeader.ifdOffset = pixelOffset & 0xFFFFFFFFL;
            fileHeader.write(bw);
            bw.flush();

            // Fills everything after the 14 reserved header bytes from the reader, which is back
            // at the original offset.
            br.readBytesInto(bytes, 14, length);

        } finally {
            ms.dispose();
        }

        return bytes;
    }

    /**
     * Rejects a negative position or count, a count larger than what remains after position, and a
     * count whose total with extra would exceed Integer.MAX_VALUE. For example, with a 100-byte
     * stream, position 60 and count 50, only 40 bytes remain, so it throws.
     */
    private static void requireAvailable(BinaryReader br, long position, long count, long extra) {
        long available = br.getBaseStream().getLength() - position;
        if (position < 0 || count < 0 || count > available
                || count + extra > Integer.MAX_VALUE) {
            throw new InvalidOperationException("Invalid image data.");
        }
    }

    public static GraphicsContext toGraphicsContext(Blending encoder) {
        return GraphicsContext.fromEncoder(encoder);
    }

    /**
     * Matches when the first 32-bit word equals the magic value and the next signed 16-bit word is
     * zero.
     */
    public static boolean isPlaceableWmf(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            long magicId = br.readUInt32(); // 0x9AC6CDD7

            if (magicId != 2596720087L) {
                return false;
            }

            int x = br.readInt16();

            return x == 0;
        } finally {
            ms.dispose();
        }
    }

    /**
     * Skips the first ten bytes, then reads a byte-swapped 16-bit word. The value 0x0111 matches
     * at once, while 0x0011 matches only when the next swapped word is 0x02ff; any other value is
     * rejected.
     */
    public static boolean isPict(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            // Skip 10 bytes
            br.readUInt16();
            br.readUInt16();
            br.readUInt16();
            br.readUInt16();
            br.readUInt16();

            int x = Endian.swapShortBits(br.readUInt16());
            if (x == 0x0111) {
                return true;
            }
            if (x != 0x0011) {
                return false;
            }

            x = Endian.swapShortBits(br.readUInt16());
            return x == 0x02ff;
        } finally {
            ms.dispose();
        }
    }

    /**
     * Width and height are the two 16-bit words at offset 6, read in that order. The resolution is
     * reported as 0 on both axes.
     */
    public static ImageBounds readGifBounds(byte[] bytes) {
        ByteBuffer2 ms = new ByteBuffer2(bytes);
        try {
            ms.setPosition(6);

            BinaryReader br = new BinaryReader(ms);
            return ImageBounds.ofSize(
                    br.readUInt16(),
                    br.readUInt16(),
                    0d, 0d);
        } finally {
            ms.dispose();
        }
    }

    /**
     * Walks length-prefixed chunks from offset 8, using each chunk's 4-character type to pick an
     * action. Width and height stay 0 if no IHDR chunk is met before the loop stops. The
     * resolution stays 0 unless a pHYs chunk with unit byte 1 is found.
     */
    public static ImageBounds readPictBounds(byte[] bytes) {
        ByteBuffer2 ms = new ByteBuffer2(bytes);
        try {
            app.geometry.core.BinaryReader br = new app.geometry.core.BinaryReader(ms);

            ms.setPosition(8); // headers...

            double dpiX = 0d;
            double dpiY = 0d;
            int width = 0;
            int height = 0;
            boolean stop = false;
            while (!stop && ms.getPosition() < ms.getLength()) {
                long length = br.readUInt32();
                String type = SystemStrings.fromCharsOrEmpty(br.readChars(4));

                switch (formatNames.indexOf(type)) {
                    case 11: // IHDR
                        width = br.readInt32();
                        height = br.readInt32();
                        // Rewinds over the 8 bytes just read so the common seek below still skips
                        // exactly this chunk's data.
                        ms.seek(-8, 1);
                        break;
                    case 12: { // pHYs
                        int x = (int) br.readUInt32();
                        int y = (int) br.readUInt32();
                        short u = (short) (0xFF & br.readByte());
                        if (u == 1) {
                            // Divides the stored per-axis value by 39.37007874015748. For example,
                            // 3780 becomes about 96.0.
                            dpiX = x / 39.37007874015748;
                            dpiY = y / 39.37007874015748;
                        }
                    }
                    // falls through: reading stops after pHYs
                    case 13: // IEND
                        stop = true;
                        break;
                    default:
                        break;
                }

                // From the start of the chunk's data, skips length data bytes plus the 4 bytes
                // after them. This only holds when the case left the position at the data start,
                // which IHDR restores and default never changes.
                ms.seek(length + 4, 1);
            }

            return ImageBounds.ofSize(width, height, dpiX, dpiY);
        } finally {
            ms.dispose();
        }
    }

    /**
     * Uses its own codes: 1 for plain WMF, 2 for placeable WMF, otherwise whatever detectEmfKind
     * returns. Unlike detectFormat, it does not catch exceptions.
     */
    public static int detectKind(byte[] bytes) {
        if (isWmf(bytes)) {
            return 1;
        }
        if (isPlaceableWmf(bytes)) {
            return 2;
        }

        return detectEmfKind(bytes);
    }

    /**
     * Requires the first 32-bit word to be 1 and the 32-bit word at offset 40 to equal the
     * signature constant.
     */
    public static boolean isEmf(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            long x = br.readUInt32();
            if (x != 0x00000001) {
                return false;
            }

            br.getBaseStream().setPosition(40);

            return br.readUInt32() == 0x464D4520; // signature
        } finally {
            ms.dispose();
        }
    }

    public static boolean isBitmap(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            // Masking only widens the 16-bit value; it does not change it.
            long id = br.readUInt16() & 0xFFFFFFFFL;
            if (id != 0x4D42) {
                return false;
            }

            long fileSize = br.readUInt32();
            br.readUInt32();
            long pixelOffset = br.readUInt32();

            // A zero file size is accepted, because some writers leave it unset. A nonzero size
            // smaller than the pixel offset is rejected.
            if (fileSize != 0 && pixelOffset > fileSize) {
                return false;
            }

            long dibHeaderSize = br.readUInt32();
            boolean isBitmapCore = dibHeaderSize == 12L;

            // Accepts the 12-byte core header or any header of at least 16 bytes. Sizes 0 to 11
            // and 13 to 15 are rejected.
            if (!isBitmapCore && dibHeaderSize < 16L) {
                return false;
            }

            // skip the image dimensions
            if (isBitmapCore) {
                br.readUInt32();
            } else {
                br.readInt32();
                br.readInt32();
            }

            long planes = 0xFFFFFFFFL & br.readUInt16();
            if (planes != 1L) {
                return false;
            }

            long bitsPerPixel = 0xFFFFFFFFL & br.readUInt16();

            // Only these six bit depths pass; all others, including 0, return false.
            return bitsPerPixel == 1L
                    || bitsPerPixel == 4L
                    || bitsPerPixel == 8L
                    || bitsPerPixel == 16L
                    || bitsPerPixel == 24L
                    || bitsPerPixel == 32L;
        } finally {
            ms.dispose();
        }
    }

    /**
     * Skips the start marker, then walks segments until it reaches a marker in the 0xFFC0–0xFFCF
     * range other than 0xFFC4 and 0xFFCC. The dimensions are read from that segment. The
     * resolution begins as a copy of PointF.DEFAULT and is replaced by APP0 or Exif APP1 values
     * when present.
     */
    public static ImageBounds readJpegBounds(byte[] bytes) {
        ByteBuffer2 ms = new ByteBuffer2(bytes);
        try {
            app.geometry.core.BinaryReader br = new app.geometry.core.BinaryReader(ms);

            br.readUInt16(); // Soi;

            PointF resolution = PointF.DEFAULT.duplicate();

            int marker = br.readUInt16();
            while ((marker & 0xFFF0) != 0xFFC0 || marker == 0xFFC4 || marker == 0xFFCC) {
                // A one-element holder lets each branch set a new resolution. It is copied back
                // into resolution after the branches, so segments that set nothing leave the
                // previous value in place.
                PointF[] resolutionTemp = {resolution};

                boolean handled = true;
                if (marker == 0xFFE0) {
                    // APP0

                    // segment length
                    int size = br.readUInt16();

                    // Skip to data
                    br.getStream().seek(7, 1);

                    short sd = (short) (br.readByte() & 0xFF);
                    int xSquashRatio = br.readUInt16();
                    int ySquashRatio = br.readUInt16();

                    // Unit 0 or any other value leaves the resolution unchanged. In unit 2, a
                    // density of 38 per centimetre becomes 96.52.
                    if (sd == 1) {
                        // PixelsPerInch
                        resolutionTemp[0] = new PointF(xSquashRatio, ySquashRatio);
                    } else if (sd == 2) {
                        // PixelsPerCentimeter
                        // convert to PixelsPerInch
                        resolutionTemp[0] = new PointF((float) (xSquashRatio * 2.54), (float) (ySquashRatio * 2.54));
                    }

                    // Skip the rest of the segment; 14 bytes of it have been read
                    br.getStream().seek(size - 14, 1);
                } else if (marker == 0xFFE1) {
                    // APP1: resolution from Exif data
                    long offset = br.getStream().getPosition();

                    int size = br.readUInt16();

                    String header = SystemStrings.fromCharsOrEmpty(br.readChars(6));
                    if (SystemStrings.startsWithCulture(header, "Exif")) {
                        TagReader tr = new TagReader(br);
                        if (tr.getXResolution() > 0 && tr.getYResolution() > 0) {
                            resolutionTemp[0] = new PointF(
                                    (float) tr.getXResolution(),
                                    (float) tr.getYResolution());
                        }
                    }

                    // make sure to position to next part
                    br.getStream().setPosition(offset + size);
                } else {
                    handled = false;
                }

                resolutionTemp[0].copyTo(resolution);

                if (!handled) {
                    // Segment lengths include the 2 length bytes, hence the seek of length - 2.
                    int length = br.readUInt16(); // Read in the length of the next segment.
                    ms.seek(length - 2, 1);
                }

                marker = br.readUInt16();
            }

            // Skips the segment length and one more byte so the next two reads are height, then
            // width.
            ms.seek(3, 1);

            int height = br.readUInt16();
            int width = br.readUInt16();

            return ImageBounds.ofSize(width, height, resolution.getX(), resolution.getY());
        } finally {
            ms.dispose();
        }
    }

    /**
     * Both dimensions and both resolutions come straight from TagReader's parse of the whole
     * array.
     */
    public static ImageBounds readTiffBounds(byte[] bytes) {
        TagReader tr = new TagReader(bytes);
        return ImageBounds.ofSize(
                tr.getWidth(),
                tr.getHeight(),
                tr.getXResolution(),
                tr.getYResolution());
    }

    /**
     * Accepts a first word of 0 or 1 and a second word of 9. It then skips 12 bytes of fields and
     * requires the 16-bit word at offset 16 to be zero.
     */
    public static boolean isWmf(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            short x = br.readInt16();
            if (x != 0 && x != 1) {
                return false;
            }

            x = br.readInt16();

            if (x != 9) {
                return false;
            }

            br.readInt16();
            br.readInt32();
            br.readInt16();
            br.readInt32();
            x = br.readInt16();

            return x == 0;
        } finally {
            ms.dispose();
        }
    }

    public static ImageBounds readBmpBounds(byte[] bytes) {
        ByteBuffer2 ms = new ByteBuffer2(bytes);
        try {
            // The descriptor is read right after the file header, which is assumed to take exactly
            // 14 bytes.
            ms.setPosition(14); // skip the 14-byte file header

            BinaryReader br = new BinaryReader(ms);

            ImageDescriptor bmpHeader = new ImageDescriptor();
            bmpHeader.read(br);

            // Converts the per-meter densities with the same divisor as the chunk reader; for
            // example, 2835 gives about 72.0.
            double x = bmpHeader.xPixelsPerMeter / 39.37007874015748;
            double y = bmpHeader.yPixelsPerMeter / 39.37007874015748;

            // The absolute value is used so a negative stored value still gives a positive height.
            return ImageBounds.ofSize(
                    bmpHeader.width,
                    Maths.absInt(bmpHeader.stripOffsetsUnused),
                    x,
                    y);
        } finally {
            ms.dispose();
        }
    }

    public static boolean isGif(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            // Only the low 24 bits of the first 32-bit word are compared; the fourth byte is
            // ignored.
            int x = br.readInt32();
            x = x & 0xFFFFFF;

            return x == 0x464947;
        } finally {
            ms.dispose();
        }
    }

    /**
     * Only codes 1 and 2 count. Since isSupported feeds in detectFormat codes, only WMF, placeable
     * WMF and EMF inputs pass there.
     */
    public static boolean isSupportedKind(int kind) {
        return kind == 2 || kind == 1;
    }

    public static boolean isTiff(byte[] bytes) {
        return TagReader.isTiffHeader(bytes);
    }

    public static ImageBounds readBounds(byte[] bytes) {
        return readBoundsByFormat(bytes, detectFormat(bytes));
    }

    /**
     * Like readCompressedData, but here the descriptor and palette are copied separately and the
     * pixels are taken from dataOffset. dataOffset is measured from where the descriptor starts,
     * not from the reader's position after the palette.
     */
    public static byte[] readImageData(BinaryReader br, int dataOffset, int length) {
        int offset = (int) br.getBaseStream().getPosition();

        ImageDescriptor bmi = new ImageDescriptor();
        bmi.read(br);

        // Checks that the palette fits in what is left after the descriptor. The extra 54 keeps
        // the later header arithmetic within int range.
        requireAvailable(br, br.getBaseStream().getPosition(), bmi.paletteBytes(), 14 + 40);

        int infoSize = 40 + bmi.paletteBytes();

        byte[] paletteData = br.readBytes(bmi.paletteBytes());

        // The pixel range is checked with the full rebuilt header size as the extra, so the size
        // computed below cannot overflow.
        requireAvailable(br, (long) offset + dataOffset, length, 14L + infoSize);

        br.getBaseStream().setPosition(offset + dataOffset); // reset position to actual pixels

        // Construct missing BMP header
        int size = 14 + infoSize + length;
        byte[] bytes = new byte[size];

        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryWriter bw = new BinaryWriter(ms);

            int pixelOffset = 14 + 40 + bmi.paletteBytes();
            FileHeader fileHeader = new FileHeader();
            fileHeader.tableOffset = size & 0xFFFFFFFFL;
            fileHeader.ifdOffset = pixelOffset & 0xFFFFFFFFL;
            fileHeader.write(bw);
            bmi.write(bw);
            bw.writeBytes(paletteData);
            bw.flush();

            // The pixel bytes go right after the header, descriptor and palette written above; the
            // reader was already moved to offset + dataOffset.
            br.readBytesInto(bytes, pixelOffset, length);

        } finally {
            ms.dispose();
        }

        return bytes;
    }

    public static boolean isSupported(byte[] bytes) {
        int k = detectFormat(bytes);
        return isSupportedKind(k);
    }

    /**
     * Reads the placeable header's integer rectangle. Its getWidthMm and getHeightMm values are
     * passed as the last two arguments of fromCornersWithDpi.
     */
    public static ImageBounds readPlaceableWmfBounds(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);
        try {
            BinaryReader br = new BinaryReader(ms);

            PlaceableHeader mh = new PlaceableHeader();
            mh.read(br);

            IntRectangle rect = mh.getBounds();

            return ImageBounds.fromCornersWithDpi(
                    rect.getMinX(),
                    rect.getMinY(),
                    rect.getMaxX(),
                    rect.getMaxY(),
                    mh.getWidthMm(),
                    mh.getHeightMm());
        } finally {
            ms.dispose();
        }
    }

    public static boolean isJpeg(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);

        try {
            BinaryReader br = new BinaryReader(ms);

            // Only the first 16-bit word is compared, so any data with that start passes, whatever
            // follows.
            long x = br.readUInt16() & 0xFFFFFFFFL; // magic

            return x == 0xD8FF;
        } finally {
            ms.dispose();
        }
    }

    public static boolean isPng(byte[] bytes) {
        AsyncStream ms = new ByteBuffer2(bytes);

        try {
            BinaryReader br = new BinaryReader(ms);

            // Both 32-bit words of the signature must match; the second is read only after the
            // first passes.
            long x = br.readUInt32(); // magic #1
            if (x != 0x474E5089L) {
                return false;
            }

            x = br.readUInt32(); // magic #2

            return x == 0x0A1A0A0D;
        } finally {
            ms.dispose();
        }
    }
}
