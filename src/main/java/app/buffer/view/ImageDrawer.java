package app.buffer.view;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ScanlineFiller;
import lib.common.geometry.ShapeMapper;
import app.arrays.dynamic.Disposable2;
import app.dex.util.access.TypeUtil;

/**
 * Class responsible for drawing images.
 * Draws areas of a raster image using its drawing context.
 */
public class ImageDrawer {
	protected final BaseRasterImage context;

	/**
	 * Constructor to initialize the ImageDrawer with the context and drawing settings.
	 *
	 * @param context  The raster image context.
	 * @param settings drawing settings.
	 */
	public ImageDrawer(BaseRasterImage context, DrawingContext settings) {
		this.context = context;
		this.settings = settings;
	}

	/**
	 * Draws an image within a given rectangle using the provided PixelDecoder.
	 * If the context is eligible, the decoder is wrapped in a RawImageDecoder.
	 * The InterlaceProcessor.processDefault will handle the rendering process.
	 *
	 * @param area          The rectangle defining the drawing area.
	 * @param imageSettings The image settings used for drawing.
	 * @param decoder       The decoder used to decode the image pixels.
	 */
	public void draw(IntRectangle area, ImageSettings imageSettings, PixelDecoder decoder) {
		// When the context is not eligible, the caller's decoder is used as is.
		PixelDecoder actualDecoder = decoder;

		// Check if the context is eligible for wrapping
		if (RenderHelper.isEligible(context)) {
			actualDecoder = new RawImageDecoder(context, imageSettings, decoder);
		}

		// The finally disposes even when processing throws. When the decoder was wrapped, only the
		// wrapper is checked for Disposable2, not the caller's decoder.
		try {
			// Process the area with a byte tile processor
			InterlaceProcessor.processDefault(area, new ByteTileProcessor(settings, actualDecoder, imageSettings), context);
		} finally {
			// Ensure resources are disposed of after processing
			if (actualDecoder instanceof Disposable2) {
				((Disposable2) actualDecoder).dispose();
			}
		}
	}

	/**
	 * Draws an area through a shape mapper.
	 * If the context is eligible, the mapper is wrapped before processing.
	 * The InterlaceProcessor.processDefault will handle the rendering process.
	 *
	 * @param area           The rectangle defining the drawing area.
	 * @param frameProcessor The processor to be applied to the area.
	 */
	public void drawFiltered(IntRectangle area, ShapeMapper frameProcessor) {
		ShapeMapper actualProcessor = frameProcessor;

		// Check if the context is eligible for wrapping
		if (RenderHelper.isEligible(context)) {
			ScanlineFiller rasterizer = TypeUtil.cast(frameProcessor, ScanlineFiller.class);

			// Processors that are ScanlineFillers get ChainedPixelWriter. Any other, signalled by
			// a null cast result, gets PaintChainLink.
			if (rasterizer == null) {
				actualProcessor = new PaintChainLink(context, frameProcessor);
			} else {
				actualProcessor = new ChainedPixelWriter(context, rasterizer);
			}
		}

		// As in draw, only the processor actually used is disposed, and this happens even when
		// processing throws.
		try {
			// Process the area with an int tile processor
			InterlaceProcessor.processDefault(area, new IntTileProcessor(settings, actualProcessor), context);
		} finally {
			// Ensure resources are disposed of after processing
			if (TypeUtil.isInstance(actualProcessor, Disposable2.class)) {
				((Disposable2) actualProcessor).dispose();
			}
		}
	}

	/**
	 * Gets the image settings of the drawing settings.
	 *
	 * @return The image settings.
	 */
	public ImageSettings getContext() {
		// Returns the transform of the drawing settings, not the raster image held in the context
		// field.
		return settings.getTransform();
	}

	/**
	 * Method to get the current drawing settings
	 *
	 * @return drawing settings
	 */
	public DrawingContext getSettings() {
		return settings;
	}

	/**
	 * The drawing settings; see getSettings.
	 */
	public DrawingContext getDrawingContext() {
		return getSettings();
	}

	/**
	 * Checks if the drawing settings are dirty.
	 *
	 * @return True if the settings are dirty, false otherwise.
	 */
	public boolean isActive() {
		return settings.isDirty();
	}

	protected final DrawingContext settings;
}
