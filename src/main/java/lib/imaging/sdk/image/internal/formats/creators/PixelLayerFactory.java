/*
 * Always returns a new AnimatedImage of the given size, passing the options cast to FrameHeader;
 * the cast result is not checked, so other options never make it return null.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import app.image.frame2.AnimatedImage;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.ImageFactory;
import lib.common.geometry.OffsetStream;
import codec.model.FrameHeader;

public class PixelLayerFactory implements ImageFactory
{
	@Override
	public BaseImage create(OffsetStream stream, AbstractImageOptions options, int width, int height)
	{
		FrameHeader frameHeader = app.dex.util.access.TypeUtil.castTo(options, FrameHeader.class);
		return new AnimatedImage(width, height, frameHeader);
	}
}
