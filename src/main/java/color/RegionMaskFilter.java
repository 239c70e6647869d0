/*
 * Samples a channel through a byte mask laid over a bounds rectangle.
 */
package color;

import psd.header.BlockCipherCore;

class RegionMaskFilter extends BytePixelData
{
	private byte[] mask;
	private int offsetX;
	private int width;
	private int offsetY;
	private int height;
	private int outsideColor;



	RegionMaskFilter(byte[] channelBuffer, byte[] mask, BlockCipherCore recBounds)
	{
		this.data = channelBuffer;
		this.mask = mask;
		this.offsetX = recBounds.getLeft();
		this.width = recBounds.getRight() - this.offsetX;
		this.offsetY = recBounds.getTop();
		this.height = recBounds.getBottom() - this.offsetY;
		// The low byte of the bounds' extra value, placed in bits 24-31, is returned for points
		// outside the rectangle or beyond the end of the mask.
		this.outsideColor = (recBounds.getExtra() & 255) << 24;
	}



	@Override
	public int getDefaultColor(int baseX, int baseY, int channelIndex)
	{
		baseX -= offsetX;
		baseY -= offsetY;
		if (baseX < 0 || baseY < 0 || baseX >= width || baseY >= height)
			return outsideColor;

		int maskIndex = baseY * width + baseX;
		if (maskIndex >= mask.length)
			return outsideColor;

		int sourceOp = (mask[maskIndex] & 255);



		// Scales by mask/255 with integer division: data 200 and mask 128 give 25600 / 255 = 100,
		// returned as 100 << 24 with the lower 24 bits zero.
		return (((data[channelIndex] & 255) * sourceOp / 255)) << 24;
	}
}
