package app.path.op;

import lib.common.geometry.BaseImage;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The evaluation mark of the images that are drawn without a licence. Each entry is stored under
 * the object that draws the pixels (a decoder, a resampler, a link of a paint chain) and stamps
 * the mark, at the top left corner of the image, into every chunk of pixels drawn through it.
 */
public final class PixelCache
{
    private static final Map<Object, PixelCache> entries = new IdentityHashMap<Object, PixelCache>();

    private final Object image;
    private int[] mark;
    private int markWidth;
    private int markHeight;

    private PixelCache(Object image) {
        this.image = image;
    }

    public static void store(Object key, Object image) {
        synchronized (entries) {
            entries.put(key, new PixelCache(image));
        }
    }

    public static void release(Object key) {
        synchronized (entries) {
            entries.remove(key);
        }
    }

    /**
     * The entry stored under key; an IllegalStateException when none is.
     */
    public static PixelCache fromKey(Object key) {
        synchronized (entries) {
            PixelCache entry = entries.get(key);
            if (entry == null) {
                throw new IllegalStateException("No pixel cache entry is stored for this key.");
            }
            return entry;
        }
    }

    /**
     * Stamps the mark into 32-bit ARGB pixels that cover area row by row.
     */
    public void drawIndexed(Object target, IntRectangle area, int[] argb, ShapePath mode, Object cache) {
        ensureMark();
        int x0 = Math.max(area.getX(), 0);
        int y0 = Math.max(area.getY(), 0);
        int x1 = Math.min(area.getX() + area.getWidth(), markWidth);
        int y1 = Math.min(area.getY() + area.getHeight(), markHeight);
        for (int y = y0; y < y1; y++) {
            int row = (y - area.getY()) * area.getWidth() - area.getX();
            for (int x = x0; x < x1; x++) {
                argb[row + x] = blend(mark[y * markWidth + x], argb[row + x]);
            }
        }
    }

    /**
     * Stamps the mark into 64-bit pixels (16 bits a channel: alpha, red, green, blue).
     */
    public void drawLongs(BaseImage target, IntRectangle area, long[] pixels, ShapePath mode, Object cache) {
        ensureMark();
        int x0 = Math.max(area.getX(), 0);
        int y0 = Math.max(area.getY(), 0);
        int x1 = Math.min(area.getX() + area.getWidth(), markWidth);
        int y1 = Math.min(area.getY() + area.getHeight(), markHeight);
        for (int y = y0; y < y1; y++) {
            int row = (y - area.getY()) * area.getWidth() - area.getX();
            for (int x = x0; x < x1; x++) {
                long p = pixels[row + x];
                int narrow = (int) (((p >>> 56) & 0xff) << 24 | ((p >>> 40) & 0xff) << 16
                        | ((p >>> 24) & 0xff) << 8 | ((p >>> 8) & 0xff));
                int blended = blend(mark[y * markWidth + x], narrow);
                long wide = 0;
                for (int shift = 24; shift >= 0; shift -= 8) {
                    long c = (blended >>> shift) & 0xff;
                    wide = (wide << 16) | (c << 8) | c;
                }
                pixels[row + x] = wide;
            }
        }
    }

    /**
     * Stamps the mark into packed rows whose channels are whole bytes: every byte of a marked
     * pixel is blended toward the grey of the mark. Formats with channels narrower than a byte
     * (indexed, 16-bit packed) are left as they are.
     */
    public void drawBitmap(Object target, IntRectangle area, byte[] data, ImageSettings settings, Object cache) {
        if (settings == null || settings.getPixelFormat() == null) {
            return;
        }
        int[] channels = settings.getPixelFormat().getChannelBits();
        int bitsPerPixel = settings.getPixelFormat().getBitsPerPixel();
        for (int bits : channels) {
            if (bits != 8) {
                return;
            }
        }
        int bytesPerPixel = bitsPerPixel / 8;
        if (bytesPerPixel == 0 || bytesPerPixel * 8 != bitsPerPixel) {
            return;
        }
        ensureMark();
        int x0 = Math.max(area.getX(), 0);
        int y0 = Math.max(area.getY(), 0);
        int x1 = Math.min(area.getX() + area.getWidth(), markWidth);
        int y1 = Math.min(area.getY() + area.getHeight(), markHeight);
        int stride = area.getWidth() * bytesPerPixel;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int m = mark[y * markWidth + x];
                int alpha = m >>> 24;
                int grey = m & 0xff;
                int offset = (y - area.getY()) * stride + (x - area.getX()) * bytesPerPixel;
                for (int i = 0; i < bytesPerPixel; i++) {
                    int c = data[offset + i] & 0xff;
                    data[offset + i] = (byte) ((grey * alpha + c * (255 - alpha)) / 255);
                }
            }
        }
    }

    /**
     * Source-over of the mark pixel on the image pixel; the image keeps its own alpha.
     */
    private static int blend(int m, int p) {
        int alpha = m >>> 24;
        if (alpha == 0) {
            return p;
        }
        int r = (((m >> 16) & 0xff) * alpha + ((p >> 16) & 0xff) * (255 - alpha)) / 255;
        int g = (((m >> 8) & 0xff) * alpha + ((p >> 8) & 0xff) * (255 - alpha)) / 255;
        int b = ((m & 0xff) * alpha + (p & 0xff) * (255 - alpha)) / 255;
        return (p & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    /**
     * Makes the mark once: one solid, half-covering grey box, its size following the image height
     * (a side unit of one eightieth of it, at least 10 pixels; the box is 8 by 2 units). The
     * mark's own design is not in the tree, so it is a plain box.
     */
    private synchronized void ensureMark() {
        if (mark != null) {
            return;
        }
        int unit = 10;
        if (image instanceof BaseImage) {
            unit = Math.max(10, ((BaseImage) image).getHeight() / 80);
        }
        int width = 8 * unit;
        int height = 2 * unit;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xC0808080);
        markWidth = width;
        markHeight = height;
        mark = pixels;
    }
}
