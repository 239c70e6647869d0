/*
 * Writes BMP images along two paths. The static save writes an area of a raster image through a
 * seekable stream, following a caller-supplied header object and palette. An instance wraps an
 * Android bitmap, and write streams it as a 32-bit uncompressed file: a 14-byte file header, a
 * 40-byte info header, then the rows bottom-up, all sent little-endian through BinaryWriter. The
 * pixel data starts at offset 54, right after both headers.
 */
package app.bitmap.codec.bmp;

import android.graphics.Bitmap;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.bitstream2.BmpImage;
import app.exceptions.NotSupportedException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BmpWriter {
    private Bitmap bitmap;


    /**
     * Written by write as the info header's horizontal and vertical resolution fields.
     */
    private static final int[] resolution = new int[]{2835, 2835};


    /**
     * Writes the area of the image as a BMP file: the headers as the header object holds them,
     * the palette for 1, 4 and 8 bits per pixel (blue, green, red, 0 per entry, ending at the data
     * offset), then the rows bottom-up, each padded to the header's row size. Indexed pixels take
     * the index of the nearest palette entry; 16 bits per pixel is 5-5-5 RGB. RLE compression is
     * not written.
     */
    public static void save(BaseRasterImage image, OffsetStream stream, BmpImage header, ShapePath palette, IntRectangle bounds) {
        if (header.isRle()) {
            throw new NotSupportedException("RLE compressed bitmaps are not written.");
        }
        header.write(stream);
        int bitCount = header.getBitCount();
        int width = bounds.getWidth();
        int height = bounds.getHeight();
        int rowSize = header.getRowSize();
        // Holding the lock on the underlying stream object keeps each seek together with the
        // writes after it, for any code that locks the same object.
        synchronized (stream.getValue()) {
            if (bitCount <= 8) {
                int entries = palette.size();
                // Each entry takes four bytes and the fourth stays 0, so 0xFF102030 becomes 30 20
                // 10 00.
                byte[] table = new byte[entries << 2];
                for (int i = 0; i < entries; i++) {
                    int argb = palette.getTypeAt(i);
                    table[i << 2] = (byte) argb;
                    table[(i << 2) + 1] = (byte) (argb >> 8);
                    table[(i << 2) + 2] = (byte) (argb >> 16);
                }
                // The palette ends exactly at the data offset. For example, offset 1078 with 256
                // entries seeks to 1078 - 1024 = 54.
                stream.seekTo(header.getDataOffset() - table.length);
                stream.write(table, 0, table.length);
            }
            stream.seekTo(header.getDataOffset());
            byte[] row = new byte[rowSize];
            for (int y = height - 1; y >= 0; y--) {
                int[] pixels = image.readIntPixels(new IntRectangle(bounds.getX(), bounds.getY() + y, width, 1));
                // The buffer is reused for every row. Clearing it is needed because indexed pixels
                // are OR-ed in, and the padding bytes past the pixels must be zero.
                java.util.Arrays.fill(row, (byte) 0);
                for (int x = 0; x < width; x++) {
                    int argb = pixels[x];
                    switch (bitCount) {
                        case 32:
                            row[x << 2] = (byte) argb;
                            row[(x << 2) + 1] = (byte) (argb >> 8);
                            row[(x << 2) + 2] = (byte) (argb >> 16);
                            row[(x << 2) + 3] = (byte) (argb >>> 24);
                            break;
                        case 24:
                            row[x * 3] = (byte) argb;
                            row[x * 3 + 1] = (byte) (argb >> 8);
                            row[x * 3 + 2] = (byte) (argb >> 16);
                            break;
                        case 16: {
                            // Keeps the top five bits of each channel: 0xFFFF8040 gives 0x7C00 |
                            // 0x200 | 0x08 = 0x7E08, which is stored as 08 7E.
                            int rgb555 = ((argb >> 9) & 0x7C00) | ((argb >> 6) & 0x3E0) | ((argb >> 3) & 0x1F);
                            row[x << 1] = (byte) rgb555;
                            row[(x << 1) + 1] = (byte) (rgb555 >> 8);
                            break;
                        }
                        default: {
                            // Indices are packed from the high bits of each byte: 8 pixels per
                            // byte at 1 bit, 2 at 4 bits, 1 at 8 bits.
                            int index = palette.getPointCount(argb);
                            int perByte = 8 / bitCount;
                            // At 4 bits, x = 2 goes to byte 1 with shift 4, and x = 3 goes to byte
                            // 1 with shift 0.
                            int shift = (perByte - 1 - x % perByte) * bitCount;
                            // The mask keeps only bitCount bits of the index, so a larger index
                            // cannot spill into its neighbour's bits.
                            row[x / perByte] |= (byte) ((index & ((1 << bitCount) - 1)) << shift);
                            break;
                        }
                    }
                }
                // The full row size is written, including the zeroed padding.
                stream.write(row, 0, rowSize);
            }
        }
    }

    public BmpWriter(Bitmap bitmap) {


        this.bitmap = bitmap;
    }

    public void write(OutputStream outStream) throws IOException {
        // The file size is 54 header bytes plus 4 bytes per pixel, so a 10 x 10 bitmap gives 454.
        var fileHeader = new FileHeader("BM", 54 + this.bitmap.getWidth() * 4 * this.bitmap.getHeight(), (short) (0), (short) (0), 54);
        var dww = new DataOutputStream(outStream);
        var bw = new BinaryWriter(dww);
        // writeBytes keeps only the low byte of each char, so the signature takes two bytes.
        bw.writeAscii(fileHeader.signature); // Signature
        bw.writeIntLE(fileHeader.fileSize); // File-Size
        bw.writeShortLE(fileHeader.reserved1); // Reserved1
        bw.writeShortLE(fileHeader.reserved2); // Reserved2
        bw.writeIntLE(fileHeader.pixelDataOffset); // PixelDataOffset

        // The info header gets 1 plane, 32 bits, no compression and zero palette counts; its image
        // size is the pixel count, width times height. The header is created outside the try, so a
        // zero pixel count throws after the file header has already been written.
        var dibHeader = new DibHeader(40, new int[]{bitmap.getWidth(), this.bitmap.getHeight()}, (short) (1), (short) (32), 0, this.bitmap.getWidth() * this.bitmap.getHeight(), resolution, (0), (0));
        try {
            bw.writeIntLE(dibHeader.headerSize);
            bw.writeIntLE(dibHeader.dimensions[0]);
            bw.writeIntLE(dibHeader.dimensions[1]);
            bw.writeShortLE(dibHeader.planes); // Planes
            bw.writeShortLE(dibHeader.bitsPerPixel); // BitsPerPixel
            bw.writeIntLE(dibHeader.compression); // Compression
            bw.writeIntLE(dibHeader.imageSize); // ImageSize

            bw.writeIntLE(dibHeader.resolution[0]);
            bw.writeIntLE(dibHeader.resolution[1]);
            bw.writeIntLE(dibHeader.colorsUsed); // ColorsUsed
            bw.writeIntLE(dibHeader.importantColors); // ImportantColors


        } catch (Exception ex) {
            // Write failures in the info header are only printed, and the pixel rows are still
            // written.
            ex.printStackTrace();
        }
        var pixels = new int[this.bitmap.getWidth()];

        for (int y = this.bitmap.getHeight() - 1; y >= 0; y--) { // Invert Y-axis...
            // Read pixel data...
            this.bitmap.getPixels(pixels, 0, pixels.length, 0, y, this.bitmap.getWidth(), 1);

            for (int x = 0; x < pixels.length; x++) { // Invert Endiannes...
                // Swaps ARGB into BGRA order: 0xFF112233 becomes 0x332211FF, so its bytes land as
                // 33 22 11 FF.
                pixels[x] = FileHeader.reverseBytes(pixels[x]);

            }

            // Write pixels...
            var bb = ByteBuffer.allocate(pixels.length << 2);
            // A new ByteBuffer is big-endian, and its IntBuffer view shares the same array, so
            // array() holds each swapped int high byte first. At four bytes per pixel every row is
            // already a multiple of four, so no padding is added.
            bb.asIntBuffer().put(pixels);
            bw.writeRaw(bb.array());
        }

    }

    /**
     * Holds the 40-byte info header fields in the order that write emits them.
     */
    static final class DibHeader {
        public int headerSize = 40;
        public int[] dimensions;
        public short planes;
        public short bitsPerPixel;
        public int compression;
        public int imageSize;
        public int[] resolution;
        public int colorsUsed;
        public int importantColors;

        public DibHeader(int headerSize, int[] dimensions, short planes, short bitsPerPixel, int compression, int imageSize, int[] resolution, int colorsUsed, int importantColors) {
            this.dimensions = dimensions;
            this.planes = 1;
            this.bitsPerPixel = 32;
            this.compression = 0;
            this.imageSize = imageSize;
            this.resolution = resolution;
            this.colorsUsed = 0;
            this.importantColors = 0;
            // An empty image is rejected.
            if (imageSize == 0) {
                // Throwing null raises a NullPointerException.
                throw null;
            }
        }
    }

    class FileHeader {

        public String signature;
        public int fileSize;
        public short reserved1;
        public short reserved2;
        public int pixelDataOffset;

        /**
         * The reserved fields are set to 0 and the pixel data offset to 54.
         */
        public FileHeader(String signature, int fileSize, short reserved1, short reserved2, int pixelDataOffset) {
            this.signature = signature;
            this.fileSize = fileSize;
            this.reserved1 = 0;
            this.reserved2 = 0;
            this.pixelDataOffset = 54;
        }

        /**
         * Reverses the four bytes, as Integer.reverseBytes does: 0x12345678 becomes 0x78563412.
         * The parts share no bits, so adding them is the same as OR-ing them.
         */
        public static int reverseBytes(int i) {
            var buff = new byte[4];

            buff[0] = (byte) i;
            buff[1] = (byte) (i >> 8);
            buff[2] = (byte) (i >> 16);
            buff[3] = (byte) (i >>> 24);
            return (buff[3] & 0xFF) + ((buff[2] & 0xFF) << 8) + ((buff[1] & 0xFF) << 16) + ((buff[0] & 0xFF) << 24);
        }
    }

}
