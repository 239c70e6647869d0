/*
 * Stores a fixed palette of ARGB32 colors behind the ShapePath interface. The constructor keeps
 * the given array by reference, while getTypes hands out a clone; getPointCount maps a color to
 * the index of its nearest entry through a PaletteQuantizer built from that same array, and
 * isClosed reports the alpha flag.
 */
package lib.common.geometry;

import app.buffer.view.ColorUtils;
import app.buffer.view.PaletteQuantizer;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;

public final class IndexedPalette implements ShapePath
{
	public IndexedPalette(int[] argb32Entries)
	{
		this(argb32Entries, false);
	}

	public IndexedPalette(int[] argb32Entries, boolean hasAlpha)
	{
		if (argb32Entries == null) {
		    throw new ArgumentNullException("argb32Entries");
		}

		this.entries = argb32Entries;
		this.lookup = new PaletteQuantizer(argb32Entries);
		this.alphaEnabled = hasAlpha;
	}

	public IndexedPalette(Color2[] colors)
	{
		this(colors, false);
	}

	public IndexedPalette(Color2[] colors, boolean hasAlpha)
	{
		// Colors become ARGB32 ints first, so the int-array constructor does all storage and
		// validation.
		this(ColorUtils.toIntArray(colors), hasAlpha);
	}

	private int[] entries;

	private PaletteQuantizer lookup;

	private final boolean alphaEnabled;

	@Override
	public final int[] getTypes()
	{
		return this.entries.clone();
	}

	@Override
	public final int getPointCount(int argb32)
	{
		return this.lookup.nearestIndex(argb32);
	}

	@Override
	public final int getTypeAt(int index)
	{
		int[] pal = this.entries;
		// Valid indices run from 0 to length minus 1; with 16 entries, both 16 and -1 throw.
		if (index >= pal.length || index < 0) {
		    throw new ArgumentOutOfRangeException("index",
		    	"The specified index lies out of the entries length.");
		}
		return pal[index];
	}

	@Override
	public final int getEntryCount()
	{
		return this.entries.length;
	}

	@Override
	public final int size()
	{
		return this.entries.length;
	}

	@Override
	public final Color2 getSegment(int index)
	{
		return Color2.fromArgb(this.getTypeAt(index));
	}

	@Override
	public final Color2[] getSegments()
	{
        // Builds a new array on every call and reads entries directly, since i always stays below
        // the length.
        int i = 0;
		int l = this.entries.length;
		Color2[] ret = new Color2[l];

		while (i < l) {
			ret[i] = Color2.fromArgb(this.entries[i]);
            ++i;
		}

		return ret;
	}

	@Override
	public final boolean isClosed()
	{
		return this.alphaEnabled;
	}
}
