package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.codec.exception.BaseFormatException;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.exceptions.ArgumentNullException;
import app.dex.util.access.TypeUtil;
import app.image.wavelet.GifWriter;
import app.io.streams.AsyncStream;
import codec.model.Header;

/**
 * Exports raster images through {@link GifWriter}.
 */
final class RasterJpeg2000Exporter extends ExporterBase {
	/**
	 * Exports an image to a stream with the specified options and bounds.
	 *
	 * @param image  The image to export.
	 * @param stream The stream to export the image to.
	 * @param optionsBase The options for the export.
	 * @param bounds      The bounds of the image.
	 */
	@Override
	public final void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle bounds) {
		if (image == null) {
			throw new ArgumentNullException("image");
		}

		if (stream == null) {
			throw new ArgumentNullException("stream");
		}

		if (optionsBase == null) {
			throw new ArgumentNullException("optionsBase");
		}

		// Only raster images can be written; any other image is rejected with a format exception.
		BaseRasterImage rasterImage = TypeUtil.tryCast(image, BaseRasterImage.class);
		if (rasterImage == null) {
			throw new BaseFormatException("Cannot export non-raster images.");
		}

		// An empty bounds rectangle means the whole canvas. Bounds is not null-checked, so a null
		// value fails on this call.
		IntRectangle sanitizedBounds = bounds.isEmpty() ? image.getCanvas() : bounds;

		// When optionsBase is not a Header, the cast yields no header and that result goes to the
		// writer as is. Transparency is taken from the raster image, not from the options.
		GifWriter.writeImage(stream, rasterImage, TypeUtil.tryCast(optionsBase, Header.class), sanitizedBounds, FlagStateFactory.create(rasterImage).getEnabled(), null);
	}
}
