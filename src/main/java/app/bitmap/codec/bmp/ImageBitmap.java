/*
 * Wraps an Android bitmap for region access. The size constructors allocate the bitmap, switching
 * to a two-byte format when four bytes per pixel would not fit the memory budget. lockRegion
 * copies a rectangle's pixels into a RasterPacker and stores the rectangle in it. unlockRegion
 * reads that rectangle back, decodes the packer's data by format, and writes the rectangle into a
 * mutable copy of the bitmap. One-bit data becomes white and black, one-byte data becomes gray,
 * and other data is written as copied.
 */
package app.bitmap.codec.bmp;

import app.array.ArrayCopier;
import app.array.Identity;
import app.array.SystemArray;
import imaging.pixel.raster.RasterPacker;
import app.runtime.errors.BufferCopier;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ImageBitmap extends BitmapImage {
    /**
     * The map is static, so every constructor call replaces the one map that all instances share.
     * It holds eight entries, keyed 0 to 7.
     */
    private static Map<Integer, ?> slotTypes;


    public ImageBitmap(int width, int height) {
        this(width, height, 137224);
    }

    public ImageBitmap(int width, int height, int sizeThreshold) {
        slotTypes = new HashMap() {{
            put(0, new Object() { });
            put(1, new Object() { });
            put(2, new Object() { });
            put(3, new Object() { });
            put(4, new Object() { });
            put(5, new Object() { });
            put(6, new Object() { });
            put(7, new Object() { });
        }};

        setBitmap(allocateBitmap(width, height));
        this.sizeThreshold = sizeThreshold;
    }

    public ImageBitmap(BitmapImage bitmap) {
        super(bitmap.getBitmap());
        this.slotTypes = new HashMap() {{
            put(0, new Object() { });
            put(1, new Object() { });
            put(2, new Object() { });
            put(3, new Object() { });
            put(4, new Object() { });
            put(5, new Object() { });
            put(6, new Object() { });
            put(7, new Object() { });
        }};
    }

    private static int[] mapIndicesToColors(int[] indices) {
        var colors = new int[indices.length];

        // Index 0 maps to opaque white and index 1 to opaque black, so [0, 1] becomes [0xFFFFFFFF,
        // 0xFF000000]. Any other index throws ArrayIndexOutOfBoundsException.
        var pallet = new Color2[2];
        pallet[0] = new Color2();
        pallet[1] = new Color2();
        Color2.fromArgbComponents(255, 255, 255, 255).copyTo(pallet[0]);
        Color2.fromArgbComponents(255, 0, 0, 0).copyTo(pallet[1]);

        for (int i = 0; i < indices.length; i++) {
            colors[i] = pallet[indices[i]].toColorInt();
        }
        return colors;
    }

    private static Bitmap allocateBitmap(int width, int height) {

        try {
            // A 1000 x 1000 bitmap needs 4,000,000 bytes at four bytes per pixel. If that is not
            // below the budget, RGB_565 is used, with two bytes per pixel and no alpha.
            return Bitmap.createBitmap(width, height, (!SizeCheck.fitsBudget(width, height, 4)) ?
                    Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);


        } catch (OutOfMemoryError error) {

            // An out-of-memory error is rethrown as a RuntimeException that carries only its
            // message.
            throw new RuntimeException(error.getMessage());
        }
    }

    public Color2 getColorAt(int x, int y) {
        var pixel = getBitmap().getPixel(x, y);
        return Color2.fromArgbComponents(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

    public RasterPacker lockRegion(Rectangle2 rectangle, int lockMode, int format) {
        try {
            // Holds one int per pixel of the rectangle, read with the rectangle width as the row
            // stride, while the packer is given the whole image's size.
            int[] buffer = new int[rectangle.getWidth() * rectangle.getHeight()];
            getPixels(buffer, 0, rectangle.getWidth(), rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
            RasterPacker raster = new RasterPacker(this.getWidth2(), this.getHeight2(), format, buffer);
            // The rectangle travels in the packer, and unlockRegion reads it back with getPalette.
            raster.setPalette(rectangle);
            return raster;

        } catch (OutOfMemoryError error) {
            // On out-of-memory the error is logged and null is returned, so callers must check for
            // null.
            Log.e("ASPOSE", "com.aspose.pdf.internal.ms.System.Drawing.Bitmap.lockBits(Rectangle, int, int)", error);
        }
        return null;
    }

    /**
     * Starts from a mutable copy of the current bitmap. Only the rectangle's pixels are
     * written into it afterwards.
     */
    public void unlockRegion(RasterPacker packer) {
        setBitmap(getBitmap().copy(getBitmap().getConfig(), true));
        Rectangle2 rectangle = packer.getPalette();
        int width = rectangle.getWidth();
        int height = rectangle.getHeight();
        Identity buffer2 = packer.getPixelData();
        int[] pixels2;
        // Sized to the packer's stride in ints; len is the same count in bytes.
        pixels2 = new int[packer.calculateStride()];
        int len = packer.calculateStride() << 2;
        SystemArray sysBuff = SystemArray.asVector(buffer2.getKind().getValue());
        SystemArray sysBuffer = SystemArray.asVector(pixels2);
        // For formats other than the two below, these copied ints are what gets written back.
        ArrayCopier.copy(sysBuff, buffer2.getKind().getOffset(), sysBuffer, 0, sysBuff.size()
        );
        BitmapImage.getGreen(packer.getFormat());
        packer.getScanlineBytes();
        int j = 0;

        int x1;
        int x2;
        int y1;
        int y2;
        if (packer.getFormat() == 196865) {
            // One bit per pixel, eight pixels packed into each byte.
            int columns = (width / 8) + (width % 8 == 0 ? 0 : 1);

            int byteCount = packer.calculateStride();
            byte[] helperBuffer = new byte[packer.calculateStride()];
            byte[] buffer = new byte[len];

            BufferCopier.copy(buffer2, buffer, 0, len);

            // Drop the padding at the end of each scanline.
            for (int i = 0, k = 0; i < buffer.length && k < byteCount; i++, k++) {
                if (i > 0 && k % columns == 0) {
                    // At the start of each new output row, this skips the scanline bytes beyond
                    // columns. With 2 columns and 4-byte scanlines, i jumps from 2 to 4.
                    i += packer.getScanlineBytes() - columns;
                }
                if (i < buffer.length && k < byteCount) {
                    helperBuffer[k] = (byte) (buffer[i] & 0xFF);
                }
            }
            x1 = rectangle.getX();
            y1 = rectangle.getY();

            // Row offsets into the compacted bytes use the packer's units per row.
            int stride = packer.getUnitsPerRow();

            x2 = x1 + width;
            y2 = y1 + height;
            // The rectangle must lie within the image.
            if (x1 < 0 || x2 < x1 || x2 > this.getWidth2() || y1 < 0 || y2 < y1 || y2 > this.getHeight2()) {
                throw new ArrayIndexOutOfBoundsException("Invalid coordinates.");
            }
            pixels2 = new int[width * height];

            for (int y = y1; y < y2; y++) {
                for (int x = x1; x < x2; x++, j++) {
                    if (x < 0 || y < 0 || x >= this.getWidth2() || y >= this.getHeight2()) {
                        throw new ArrayIndexOutOfBoundsException("Coordinate out of bounds!");
                    }

                    int column = x - x1;

                    int index = ((y - y1) * stride) + (column / 8);

                    int bits = helperBuffer[index] & 0xFF;
                    // Bits are read high bit first: column 10 uses byte 1 of its row with shift 7
                    // - 2 = 5.
                    pixels2[j] = bits >> 8 - (column & 7) - 1 & 1;
                }
            }

            pixels2 = mapIndicesToColors(pixels2);
        } else if (packer.getFormat() == 198659) {
            // One byte per pixel, taken as a gray level.
            byte[] buffer1 = (byte[]) packer.getPixelData().getKind().getValue();
            for (int i = 0; i < buffer1.length; i++) {
                // The byte is used for red, green and blue with full alpha, so 0x80 becomes
                // 0xFF808080.
                pixels2[i] = Color2.fromArgbComponents(255, buffer1[i] & 0xff, buffer1[i] & 0xff, buffer1[i] & 0xff).toInt();
            }
        }


        // Writes with the rectangle width as the stride, so pixels2 must hold width x height ints
        // in row order.
        this.setPixels(pixels2, 0, rectangle.getWidth(), rectangle.getX(),
                rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());

    }

}
