package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.errors.FormatError;
import app.codec.exception.BaseFormatException;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.imaging.engine.render.formats.common.codec.ImageSettings;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import codec.model.Names;
import app.render.impl2.BitmapSurface;

/**
 * Represents an exporter that is used to export JPEG2000 stream
 */
public class Jpeg2000StreamExporter extends ExporterBase {
	/**
	 * Exports an image to a stream with the specified options and target area.
	 *
	 * @param image  The image to export.
	 * @param stream The stream to export the image to.
	 * @param optionsBase The options to use for the export.
	 * @param bounds      The target area for the export.
	 */
	@Override
	public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle bounds) {
		if (image == null) {
			throw new ArgumentNullException("image");
		}

		if (stream == null) {
			throw new ArgumentNullException("stream");
		}

		if (optionsBase == null) {
			throw new ArgumentNullException("optionsBase");
		}

		BaseRasterImage rasterImage = TypeUtil.tryCast(image, BaseRasterImage.class);
		if (rasterImage == null) {
			throw new BaseFormatException("Cannot export non raster images.");
		}

		// Only JPEG2000 options are accepted here; other option types raise ArgumentRangeException
		// naming optionsBase.
		Names options = TypeUtil.tryCast(optionsBase, Names.class);
		if (options == null) {
			throw new ArgumentRangeException("Expected Jpeg2000Options.", "optionsBase");
		}

		// Codec type 2 is the JPT stream codec.
		if (options.getIndex() == 2) {
			throw new FormatError("Jpt stream codec not supported at the moment.");
		}

		// An empty bounds rectangle selects the full canvas. Bounds is not null-checked, so null
		// fails on this call.
		IntRectangle targetPixels = bounds.isEmpty() ? image.getCanvas() : bounds;

		// Rendering receives the JPEG2000 options wrapped in RenderOptions, together with the
		// chosen pixel area.
		BitmapSurface.renderImage(rasterImage, stream, new ImageSettings(options), targetPixels);
	}
}
