/*
 * Pixel operation that passes a zero byte to its base and routes blending through the static
 * MaskRenderer.blendAlpha.
 */
package color;

import blend2.BlendMode;

final class PixelMaskProcessor extends MaskRenderer . PixelOperation
{



	PixelMaskProcessor(MaskRenderer renderer)
	{
		super((byte) 0);
	}


	@Override
	public final int blend(final BlendMode mode, final int destination, final int alpha, final byte selectedColor)
	{
		return MaskRenderer . blendAlpha(mode, destination, alpha, selectedColor);
	}




}
