/*
 * Accepts only page options paired with either a raster image or a non-null image whose data size
 * is exactly 16384, that is 128 times 128; matching images are handed to a new BmpExporter.
 */
package app.gif.export.handlers;

import codec.model.Page;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.PaintHandler;

/**
 * Matches raster images, or images whose data size is 128 * 128, saved with page options.
 */
public class GifExportMatcher implements PaintHandler
{
	@Override
	public Encoder createContext()
	{
		return new BmpExporter();
	}

	@Override
	public boolean apply(BaseImage image, AbstractImageOptions optionsBase)
	{
		return (((optionsBase instanceof Page) && ((image instanceof BaseRasterImage) || ((image != null) && (image.getDataSize() == 128 * 128)))));
	}
}
