package lib.imaging.sdk.image.internal.formats.creators;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ImageFactory;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import codec.model.TiffFieldSet;
import app.math.fraction.ImageDecoder;
import app.math.fraction.TiffImage;

final class ColorLookupFactory implements ImageFactory
{
	@Override
	public final BaseImage create(OffsetStream stream, AbstractImageOptions options, int width, int height)
	{
		// The stream is ignored, and null is returned when the cast to TiffFieldSet yields null.
		TiffFieldSet header = app.dex.util.access.TypeUtil.castTo(options, TiffFieldSet.class);

		if (header != null)
			return new TiffImage(new ImageDecoder(header, width, height));

		return null;
	}
}
