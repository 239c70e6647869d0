package app.imaging.sdk.core.internal.runtime.processing;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.ColorConvertOp;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

/**
 * Hands ARGB pixels on after colour management: they are read in the image's RGB profile and
 * rendered through its CMYK profile into sRGB (a missing profile is left out of the chain).
 * Alpha is kept.
 */
public final class ProfileConvertingLoader implements ShapeMapper
{
	private final ColorConvertOp conversion;
	private final ShapeMapper target;

	public ProfileConvertingLoader(ICC_Profile rgbProfile, ICC_Profile cmykProfile, ShapeMapper target)
	{
		this.target = target;
		int count = 1 + (rgbProfile != null ? 1 : 0) + (cmykProfile != null ? 1 : 0);
		ICC_Profile[] chain = new ICC_Profile[count];
		int index = 0;
		if (rgbProfile != null)
			chain[index++] = rgbProfile;
		if (cmykProfile != null)
			chain[index++] = cmykProfile;
		chain[index] = ICC_Profile.getInstance(ColorSpace.CS_sRGB);
		conversion = count > 1 ? new ColorConvertOp(chain, null) : null;
	}

	@Override
	public void map(IntRectangle bounds, int[] pixels, Point2 from, Point2 to)
	{
		if (conversion == null || pixels.length == 0)
		{
			target.map(bounds, pixels, from, to);
			return;
		}
		WritableRaster source = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, pixels.length, 1, 3, null);
		for (int i = 0; i < pixels.length; i++)
		{
			source.setSample(i, 0, 0, (pixels[i] >> 16) & 0xFF);
			source.setSample(i, 0, 1, (pixels[i] >> 8) & 0xFF);
			source.setSample(i, 0, 2, pixels[i] & 0xFF);
		}
		WritableRaster converted = conversion.filter(source, null);
		int[] result = new int[pixels.length];
		for (int i = 0; i < result.length; i++)
			result[i] = (pixels[i] & 0xFF000000) | converted.getSample(i, 0, 0) << 16 | converted.getSample(i, 0, 1) << 8
					| converted.getSample(i, 0, 2);
		target.map(bounds, result, from, to);
	}
}
