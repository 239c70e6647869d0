package color;

final class SetAlphaProcessor extends LayerMaskProcessor . PixelMaskOperation
{
	@Override
	public final String getKey(){return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.SetAlphaToPixel(int,byte)";}


	@Override
	public final int applyToPixel(int newValue, byte alpha)
	{
		// Replaces the pixel's alpha channel with the mask value.
		return (newValue & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}
}
