/*
 * Picks a per-pixel color source from a layer's channel buffers keyed -1, -2 and -3 and from its
 * mask data; a plain FilterFactory, whose getDefaultColor is a constant, is returned when no
 * channel applies.
 */
package color;

import app.mapping.IntMap;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.BlockCipherCore;

public class FilterFactory {



	public static FilterFactory create(PdfDocumentContext layer, IntMap<Integer, byte[]> channelBuffer)
	{
		Integer _index = -1;
		boolean isEnoughColorChannels = channelBuffer.containsKey(_index);
		BlockCipherCore boundsRect = layer .getMaskData();
		if (boundsRect == null)
		{
		}
		else
		{
			// With mask data, key -2 without -3 masks channel -1 through -2, or clips -2 alone.
			// Key -3 selects the alpha sampler when -1 and -2 are both present, and otherwise
			// pairs or clips the keys that exist. Mask data with neither -2 nor -3 falls through
			// to the checks below.
			if (channelBuffer.containsKey(-2) && !channelBuffer.containsKey(-3))
			{
				if (isEnoughColorChannels)
					return new RegionMaskFilter(channelBuffer.get(_index), channelBuffer.get(-2), boundsRect);

				if (!channelBuffer.containsKey(-3))
					return new ClippedMaskSampler(channelBuffer.get(-2), boundsRect);
			}
			if (channelBuffer.containsKey(-3))
			{
				if (isEnoughColorChannels)
					if (channelBuffer.containsKey(-2))
						return new AlphaMaskSampler(channelBuffer.get(_index), channelBuffer.get(-2), channelBuffer.get(-3), boundsRect);
					else
						return new RegionMaskFilter(channelBuffer.get(_index), channelBuffer.get(-3), boundsRect);
				else
					if (channelBuffer.containsKey(-2))
						return new ClippedMaskSampler(channelBuffer.get(-2), boundsRect);
					else
						return new ClippedMaskSampler(channelBuffer.get(-3), boundsRect);
			}
		}

		if (isEnoughColorChannels)
			return new BytePixelData(channelBuffer.get(_index));
		return new FilterFactory();
	}



	public int getDefaultColor(int baseX, int baseY, int channelIndex)
	{
		// Equals 0xFF000000: the top byte is all ones and the lower 24 bits are zero.
		return -16777216;
	}

}
