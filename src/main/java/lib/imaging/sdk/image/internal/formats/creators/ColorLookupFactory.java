/*
 * Builds a TiffImage when the options are a TiffFieldSet, wrapping an ImageDecoder made from those
 * fields and the requested width and height; any other options give null, so callers must check
 * the result.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.ImageFactory;
import lib.common.geometry.OffsetStream;
import codec.model.TiffFieldSet;
import app.math.fraction.ImageDecoder;
import app.math.fraction.TiffImage;

final class ColorLookupFactory implements ImageFactory
{
	@Override
	public final BaseImage create(OffsetStream stream, AbstractImageOptions options, int width, int height)
	{
		TiffFieldSet header = app.dex.util.access.TypeUtil.castTo(options, TiffFieldSet.class);

		if (header != null)
			return new TiffImage(new ImageDecoder(header, width, height));

		return null;
	}
}
