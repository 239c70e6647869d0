package app.bitmap.codec.bmp;

import android.graphics.Bitmap;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes the bitmap as an uncompressed 32-bit BMP: a 14-byte file header, a 40-byte DIB header,
 * then the pixel rows.
 */
public class BmpWriter {
    private Bitmap bitmap;


    /**
     * Horizontal and vertical resolution in pixels per metre, as the BMP header stores it.
     */
    private static final int[] resolution = new int[]{2835, 2835};


    public BmpWriter(Bitmap bitmap) {


        this.bitmap = bitmap;
    }

    public void write(OutputStream outStream) throws IOException {
        // Pixel data starts at 54, the 14-byte file header plus the 40-byte DIB header. A 10x10
        // image gives a fileSize of 54 + 10 * 4 * 10 = 454.
        var fileHeader = new FileHeader("BM", 54 + this.bitmap.getWidth() * 4 * this.bitmap.getHeight(), (short) (0), (short) (0), (int) (54));
        var dww = new DataOutputStream(outStream);
        var bw = new BinaryWriter(dww);
        bw.writeAscii(fileHeader.signature); // Signature
        bw.writeIntLE(fileHeader.fileSize); // File-Size
        bw.writeShortLE(fileHeader.reserved1); // Reserved1
        bw.writeShortLE(fileHeader.reserved2); // Reserved2
        bw.writeIntLE(fileHeader.pixelDataOffset); // PixelDataOffset

        // The constructor throws when width * height is 0. This happens after the file header has
        // already gone to the stream.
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
            ex.printStackTrace();
        }
        var pixels = new int[this.bitmap.getWidth()];

        // BMP stores rows bottom-up, so the last bitmap row is written first.
        for (int y = this.bitmap.getHeight() - 1; y >= 0; y--) { // Invert Y-axis...
            // Read pixel data...
            this.bitmap.getPixels(pixels, 0, pixels.length, 0, y, this.bitmap.getWidth(), 1);

            for (int x = 0; x < pixels.length; x++) { // Invert Endiannes...
                // getPixels gives ARGB ints. After the reversal, the big-endian ByteBuffer lays
                // each pixel out as B, G, R, A bytes.
                pixels[x] = FileHeader.reverseBytes(pixels[x]);

            }

            // Write pixels...
            var bb = ByteBuffer.allocate(pixels.length << 2);
            bb.asIntBuffer().put(pixels);
            bw.writeRaw(bb.array());
        }

    }

    /**
     * Whatever is passed, the constructor always stores planes 1, bitsPerPixel 32, compression 0
     * and both color counts 0. headerSize keeps its initial 40.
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
         * The reserved fields are always 0 and pixelDataOffset is always 54, whatever is passed.
         */
        public FileHeader(String signature, int fileSize, short reserved1, short reserved2, int pixelDataOffset) {
            this.signature = signature;
            this.fileSize = fileSize;
            this.reserved1 = 0;
            this.reserved2 = 0;
            this.pixelDataOffset = 54;
        }

        /**
         * Swaps the byte order, so 0x11223344 becomes 0x44332211.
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
