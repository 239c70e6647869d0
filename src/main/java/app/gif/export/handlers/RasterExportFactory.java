package app.gif.export.handlers;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;
import app.dex.util.access.TypeUtil;
import app.drawing.DrawingLayer;
import codec.model.Session;
import codec.model.LegacyBase;

/**
 * Represents a rasterized image handler.
 */
public class RasterExportFactory implements PaintHandler {
	/**
	 * Creates a new codec context that can be used to encode an image.
	 *
	 * @return A new codec context that can be used to encode an image.
	 */
	@Override
	public Encoder createContext() {
		// Each call returns a new encoder instance.
		return new MetaFileRasterExporter();
	}

	/**
	 * Checks that the current handler can process the specified image.
	 *
	 * @param image  The image to apply the handler to.
	 * @param options The options for applying the handler.
	 *
	 * @return true  if the handler can process the image; otherwise, false.
	 */
	@Override
	public boolean apply(BaseImage image, AbstractImageOptions options) {
		// The handler requires all of these: options not a Session, options.formatLong(16384L)
		// false, a LegacyBase observer, and a DrawingLayer image.
		return !TypeUtil.isInstance(options, Session.class) && !options.formatLong(16384L) && TypeUtil.isInstance(options.getObserver(), LegacyBase.class) && TypeUtil.isInstance(image, DrawingLayer.class);
	}
}
