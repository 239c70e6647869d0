package lib.imaging.sdk.image.internal.formats.creators;

import app.image.frame2.AnimatedImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ImageFactory;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import codec.model.FrameHeader;

public class PixelLayerFactory implements ImageFactory
{
	@Override
	public BaseImage create(OffsetStream stream, AbstractImageOptions options, int width, int height)
	{
		// The stream is ignored. The cast result goes into AnimatedImage unchecked, unlike the
		// null-checked casts elsewhere.
		FrameHeader frameHeader = app.dex.util.access.TypeUtil.castTo(options, FrameHeader.class);
		return new AnimatedImage(width, height, frameHeader);
	}
}
