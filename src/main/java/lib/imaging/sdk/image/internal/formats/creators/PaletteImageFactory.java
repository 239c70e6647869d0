/*
 * Static helpers that turn a palette into a 768-byte RawColorPalette and assemble a block list.
 * When the palette is a RawColorPalette with isClosed2 set, its flags go both into the palette
 * model and, as an appended ShortRecord, into the block list.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import app.mapping.GenericList;
import lib.common.geometry.PathData;
import lib.common.geometry.ShapePath;
import app.exceptions.ArgumentRangeException;
import lib.common.blocks.Block;
import lib.common.blocks.RawColorPalette;
import app.font.tags.ShortRecord;

public final class PaletteImageFactory
{
	public static PathData createColorModel(ShapePath colorTable)
	{
		PathData customTable = app.dex.util.access.TypeUtil.castTo(colorTable, RawColorPalette.class);
		byte[] palette = null;
		boolean isClosed = false;

		if (colorTable != null)
		{
			// Raw bytes are reused as they are only when the count is exactly 768, or below 768
			// for a closed palette; otherwise they are rebuilt from the colour values.
			if (customTable != null && customTable.toBytes() != null
					&& (customTable.getCount() == 768 || customTable.isClosed() && customTable.getCount() < 768))
				palette = customTable.toBytes();
			else
			{
				palette = new byte[768];

				int[] colors = colorTable.getTypes();

				// Planar layout: 256 red bytes, then 256 green, then 256 blue
				for (int i = 0; i < colors.length; i++)
				{
					int color = colors[i];
					palette[i] = (byte) (color >> 16);
					palette[i + 256] = (byte) (color >> 8);
					// Example: colour 0x112233 at index 0 puts 0x11 at byte 0, 0x22 at byte 256
					// and 0x33 at byte 512.
					palette[i + 512] = (byte) color;
				}
			}

			isClosed = colorTable.isClosed();
		} else
			palette = new byte[] {0, 0, 0};

		RawColorPalette table = null;

		if (customTable != null && customTable.isClosed2())
			table = new RawColorPalette(palette, customTable.getFlags(), isClosed);
		else
			table = new RawColorPalette(palette, isClosed);

		return table;
	}

	public static GenericList<Block> buildLayerList(Block[] blocks, ShapePath colorTable, int quality)
	{
		GenericList<Block> layerList = new GenericList<Block>();

		if (blocks != null)
		{
			// Input ShortRecords are dropped, so the result holds at most the one appended below.
			for (Block b : blocks)
				if (!app.dex.util.access.TypeUtil.isInstance(b, ShortRecord.class))
					layerList.add6(b);
		}

		PathData customTable = app.dex.util.access.TypeUtil.castTo(colorTable, RawColorPalette.class);

		if (customTable != null && customTable.isClosed2())
		{
			if (quality < 6)
				throw new ArgumentRangeException(
						"To support transparency for indexed images at least psd 6.0 version is required.",
						"version");

			ShortRecord alphaChannelFlags = new ShortRecord();

			alphaChannelFlags.setValue(customTable.getFlags());

			layerList.add6(alphaChannelFlags);
		}

		return layerList;
	}
}
