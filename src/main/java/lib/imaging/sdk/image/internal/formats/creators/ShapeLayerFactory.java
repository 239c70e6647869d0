/*
 * Returns a JpegImage built from EncoderSettings options and the given width and height, or null
 * when the options are some other type, so callers must check the result.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import codec.model.EncoderSettings;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.ImageFactory;
import lib.common.geometry.OffsetStream;
import app.jpeg.writer.JpegImage;

public class ShapeLayerFactory implements ImageFactory
{
	@Override
	public BaseImage create(OffsetStream stream, AbstractImageOptions imageOptions, int width, int height)
	{
		EncoderSettings jpgOpts = app.dex.util.access.TypeUtil.castTo(imageOptions, EncoderSettings.class);

		if (jpgOpts != null)
			return new JpegImage(jpgOpts, width, height);

		return null;
	}
}
