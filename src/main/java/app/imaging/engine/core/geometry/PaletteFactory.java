package app.imaging.engine.core.geometry;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IndexedPalette;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;

import java.util.Arrays;

/**
 * Builds the palettes an indexed export falls back on: a fixed 256-colour palette, or one made
 * from the colours an image uses.
 */
public final class PaletteFactory {

    private PaletteFactory() {
    }

    /**
     * The fixed 256-colour palette: 3 bits of red, 3 of green and 2 of blue, each level spread over
     * the whole 0 to 255 range.
     */
    public static ShapePath create() {
        int[] entries = new int[256];
        for (int i = 0; i < 256; i++) {
            int red = (i >> 5 & 7) * 255 / 7;
            int green = (i >> 2 & 7) * 255 / 7;
            int blue = (i & 3) * 255 / 3;
            entries[i] = 0xFF000000 | red << 16 | green << 8 | blue;
        }
        return new IndexedPalette(entries);
    }

    /**
     * A palette of at most maxColors entries made from the image's pixels. When the image uses no
     * more colours than that, they are taken as they are; otherwise the colours are grouped by
     * their top 5 bits per channel and the most used groups are taken, each as the mean colour of
     * its pixels.
     */
    public static ShapePath fromRaster(BaseRasterImage image, int maxColors) {
        int[] pixels = image.readIntPixels(image.getBounds());
        int[] distinct = Arrays.stream(pixels).map(p -> p | 0xFF000000).distinct().limit(maxColors + 1L).toArray();
        if (distinct.length <= maxColors) {
            return new IndexedPalette(distinct);
        }

        int buckets = 1 << 15;
        long[] count = new long[buckets];
        long[] red = new long[buckets];
        long[] green = new long[buckets];
        long[] blue = new long[buckets];
        for (int pixel : pixels) {
            int r = pixel >> 16 & 0xFF;
            int g = pixel >> 8 & 0xFF;
            int b = pixel & 0xFF;
            int key = (r >> 3) << 10 | (g >> 3) << 5 | b >> 3;
            count[key]++;
            red[key] += r;
            green[key] += g;
            blue[key] += b;
        }

        Integer[] order = new Integer[buckets];
        for (int i = 0; i < buckets; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> Long.compare(count[b], count[a]));

        int size = 0;
        int[] entries = new int[maxColors];
        for (int i = 0; i < buckets && size < maxColors && count[order[i]] > 0; i++) {
            int key = order[i];
            long n = count[key];
            entries[size++] = 0xFF000000 | (int) (red[key] / n) << 16 | (int) (green[key] / n) << 8 | (int) (blue[key] / n);
        }
        return new IndexedPalette(Arrays.copyOf(entries, size));
    }
}
