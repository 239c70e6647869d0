/*
 * Packs an int array of pixel values into a byte buffer laid out in rows and wraps the result as
 * an Identity. The constructor looks up the masks, takes bits per pixel from BitmapImage.getGreen,
 * computes the row size, picks one of three packing routines by format, then clips the masks and
 * records their shifts. calculateStride, and updateStride for formats other than 196865, read the
 * palette, so setPalette must be called before them.
 */
package imaging.pixel.raster;

import app.array.Identity;
import app.bitmap.codec.bmp.BitmapImage;
import app.bitmap.codec.bmp.Rectangle2;
import keys.CacheKey;

import java.util.Arrays;

public class RasterPacker {
    private Identity pixelData = null;
    private int stride;
    private Rectangle2 palette;
    private int width;
    private int height;
    private int format;
    private int[] masks;
    private int[] shifts;
    private static final int[] STORAGE_STEPS = {8, 16, 16, 32, 32, 64};
    private int unitsPerRow;
    private int scanlineBytes;

    public RasterPacker(int width, int height, int format, int[] rawData) {
        this.width = width;
        this.height = height;
        this.format = format;
        // Cloned so that the clipping below changes only this instance's masks.
        masks = PixelMaskTable.getMasks(format).clone();
        shifts = new int[masks.length];
        int bpp = BitmapImage.getGreen(format);
        int storageIndex = 3;
        if (bpp <= 8) {
            storageIndex = 0;
        } else if (bpp == 16) {
            storageIndex = 1;
        }
        // Rounds width up to whole storage units: a width of 10 with 8-bit units gives (8 + 10 -
        // 1) / 8 = 2.
        unitsPerRow = (STORAGE_STEPS[storageIndex] + width - 1) / STORAGE_STEPS[storageIndex];
        scanlineBytes = (format == 137224 ? width << 2 : RasterPacker.computeRowBytes(width, BitmapImage.getGreen(format)));
        bpp = BitmapImage.getGreen(this.format);
        Identity keys;
        if (format == 196865) {
            scanlineBytes = width;
            // The input is cut or zero-padded to updateStride's result; with stride still 0 that
            // is ceil(width / 8) * height.
            keys = packRowAligned(Arrays.copyOf(rawData, updateStride(width, height)), width, height, scanlineBytes);
        } else if (format == 197634) {
            keys = packIndexed(rawData, height, scanlineBytes);
        } else {
            keys = packMasked(rawData, bpp, width, height, scanlineBytes);
        }
        pixelData = keys;
        // Clip each mask to the storage unit and record how far it is shifted; masks must be contiguous.
        int storageMask = (int) ((1L << STORAGE_STEPS[storageIndex]) - 1L);
        // For 32-bit units the long arithmetic gives all ones once cast to int, so masks are kept
        // whole.
        for (int i = 0; i < masks.length; i++) {
            masks[i] &= storageMask;
            int value = masks[i];
            int shift = 0;
            if (value != 0) {
                // Unsigned shifts let a mask with the top bit set reach zero. A mask of 6 gives
                // shift 1, a mask of 5 throws, and a zero mask keeps shift 0.
                while ((value & 1) == 0) {
                    value >>>= 1;
                    shift++;
                }
                while ((value & 1) == 1) {
                    value >>>= 1;
                }
                if (value != 0) {
                    throw new IllegalArgumentException("Mask " + masks[i] + " must be contiguous");
                }
            }
            shifts[i] = shift;
        }
    }

    /**
     * Row size padded to 4 bytes: a width of 3 at 24 bits is 72 bits, which gives 2 * 4 + 4 = 12.
     */
    public static int computeRowBytes(int width, int bitsPerPixel) {
        int bits = width * bitsPerPixel;
        return bits / 32 * 4 +
                ((bits % 32 > 0) ? 4 : 0);
    }

    private static Identity packIndexed(int[] rawData, int height, int scanlineBytes) {
        byte[] packed = new byte[scanlineBytes * height];
        int p = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < scanlineBytes; x++) {
                packed[p++] = (byte) rawData[y * scanlineBytes + x];
            }
        }
        return new Identity(CacheKey.of(packed));
    }

    private static Identity packMasked(int[] rawData, int bitsPerPixel, int width, int height, int scanlineBytes) {
        int bytesPerPixel = bitsPerPixel >> 3;
        int padding = scanlineBytes - width * bytesPerPixel;
        // Formats below 8 bits per pixel are copied byte by byte.
        if (bytesPerPixel == 0) {
            bytesPerPixel = 1;
            // Width becomes a byte count: 10 pixels at 4 bits give 5 bytes.
            width = width * bitsPerPixel / 8;
            padding = scanlineBytes - width;
        }
        byte[] packed = new byte[scanlineBytes * height];
        int p = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int b = 0; b < bytesPerPixel; b++) {
                    // The bytes of a pixel are written least significant first, so 0x123456
                    // becomes 0x56, 0x34, 0x12; the row padding is skipped and stays zero.
                    packed[p++] = (byte) (rawData[y * width + x] >> (b * 8));
                }
            }
            p += padding;
        }
        return new Identity(CacheKey.of(packed));
    }

    private static Identity packRowAligned(int[] rawData, int width, int height, int scanlineBytes) {
        byte[] packed = new byte[height * scanlineBytes];
        // After each ceil(width / 8) input values, writing moves on to the next row: with a width
        // of 10, rows start at bytes 0 and 10.
        int validBytes = width / 8 + ((width % 8 == 0) ? 0 : 1);
        int p = 0;
        for (int i = 0; i < rawData.length; i++) {
            if (i > 0 && i % validBytes == 0) {
                p += scanlineBytes - validBytes;
            }
            packed[p] = (byte) rawData[i];
            p++;
        }
        return new Identity(CacheKey.of(packed));
    }

    public int updateStride(int width, int height) {
        if (format == 196865) {
            // For 196865 a stride that was already computed is kept; other formats ignore the
            // arguments and use the palette's width times its height.
            stride = stride == 0 ? (int) Math.ceil(width / 8.0) * height : stride;
        } else {
            stride = palette.getWidth() * palette.getHeight();
        }
        return stride;
    }

    public int calculateStride() {
        return updateStride(palette.getWidth(), palette.getHeight());
    }

    public Rectangle2 getPalette() {
        return palette;
    }

    public int getFormat() {
        return format;
    }

    public int getScanlineBytes() {
        return scanlineBytes;
    }

    public void setPalette(Rectangle2 palette) {
        this.palette = palette;
    }

    public int getUnitsPerRow() {
        return unitsPerRow;
    }

    public Identity getPixelData() {
        return pixelData;
    }
}
