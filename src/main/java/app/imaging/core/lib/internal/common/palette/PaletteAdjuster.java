package app.imaging.core.lib.internal.common.palette;

import lib.common.geometry.IndexedPalette;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;

import java.util.Arrays;

/** Builds the palette that indexed pixels of a given depth can hold best. */
public final class PaletteAdjuster
{
	private PaletteAdjuster()
	{
	}

	/**
	 * A palette of at most 2^bitsPerPixel opaque entries for the ARGB pixels of the area. When the
	 * pixels use no more colours than that, they are taken as they are; otherwise the colours are
	 * grouped by their top 5 bits per channel and the most used groups are taken, each as the
	 * mean colour of its pixels.
	 */
	public static ShapePath adjust(int[] pixels, IntRectangle area, int bitsPerPixel)
	{
		int maxColors = 1 << bitsPerPixel;
		int count = Math.min(pixels.length, area.getWidth() * area.getHeight());
		int[] distinct = Arrays.stream(pixels, 0, count).map(p -> p | 0xFF000000).distinct().limit(maxColors + 1L).toArray();
		if (distinct.length <= maxColors)
		{
			return new IndexedPalette(distinct);
		}

		int buckets = 1 << 15;
		long[] used = new long[buckets];
		long[] red = new long[buckets];
		long[] green = new long[buckets];
		long[] blue = new long[buckets];
		for (int i = 0; i < count; i++)
		{
			int r = pixels[i] >> 16 & 0xFF;
			int g = pixels[i] >> 8 & 0xFF;
			int b = pixels[i] & 0xFF;
			int key = (r >> 3) << 10 | (g >> 3) << 5 | b >> 3;
			used[key]++;
			red[key] += r;
			green[key] += g;
			blue[key] += b;
		}

		Integer[] order = new Integer[buckets];
		for (int i = 0; i < buckets; i++)
		{
			order[i] = i;
		}
		Arrays.sort(order, (a, b) -> Long.compare(used[b], used[a]));

		int size = 0;
		int[] entries = new int[maxColors];
		for (int i = 0; i < buckets && size < maxColors && used[order[i]] > 0; i++)
		{
			int key = order[i];
			long n = used[key];
			entries[size++] = 0xFF000000 | (int) (red[key] / n) << 16 | (int) (green[key] / n) << 8 | (int) (blue[key] / n);
		}
		return new IndexedPalette(Arrays.copyOf(entries, size));
	}
}
