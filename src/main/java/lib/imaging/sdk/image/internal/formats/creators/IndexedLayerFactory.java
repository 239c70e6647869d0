/*
 * Creates a GifImage from ColorFlags options, or returns null for any other options. The palette's
 * entry count is packed into the header flags, the header must reproduce that count, and one frame
 * spanning the full width and height is passed both as the frame list and as a separate argument
 * to GifImage.create.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import codec.model.ColorFlags;
import app.gif.block2.GifFrame;
import app.errors.ResultError;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.ArgumentRangeError;
import lib.common.geometry.BaseImage;
import lib.common.geometry.ImageFactory;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.render.api.GifImage;
import app.render.api.Painter;
import lib.media.imaging.core.impl.common.gif.GifHeader;

public class IndexedLayerFactory implements ImageFactory
{
	@Override
	public BaseImage create(OffsetStream stream, AbstractImageOptions options, int width, int height)
	{
		ColorFlags imageOptions = app.dex.util.access.TypeUtil.castTo(options, ColorFlags.class);

		GifImage img = null;

		if (imageOptions != null)
		{
			boolean sort = false;
			ShapePath colorTable = imageOptions.getTransform();
			// With no palette, an empty one is used and the sort flag stays false.
			if (colorTable == null)
				colorTable = ArgumentRangeError.createEmpty();
			else
				sort = imageOptions.isFlagC();

			int colorTableSize = colorTable.getCount();

			byte packedFields = GifHeader.packFlags(colorTableSize, true, sort, imageOptions.getValueC());

			GifHeader header = new GifHeader((short) width, (short) height, packedFields, imageOptions.getValueA(),
					imageOptions.getValueB());

			// A non-empty palette whose count the packed header cannot reproduce is rejected; an
			// empty palette skips this check.
			if (header.getColorTableSize() != colorTableSize && colorTableSize > 0)
				throw new ResultError(
						"The palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");

			int colorResolution = 1;

			// Number of bits needed to index the palette, capped at 8
			for (int t = 2; t < colorTable.getCount(); t <<= 1)
				colorResolution++;

			// For 16 entries the loop steps t through 2, 4 and 8, giving 4; 256 entries give
			// exactly 8, so only larger counts reach the cap.
			colorResolution = colorResolution > 8 ? 8 : colorResolution;

			GifFrame localTable = new GifFrame(0, 0, (short) width, (short) height, null, false, false,
				(byte) colorResolution);

			img = GifImage.create(header, new Painter[] {localTable}, colorTable, imageOptions.isFlagA(), localTable);
		}

		return img;
	}
}
