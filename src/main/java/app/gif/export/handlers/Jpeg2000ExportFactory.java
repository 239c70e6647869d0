package app.gif.export.handlers;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;
import app.dex.util.access.TypeUtil;
import codec.model.Session;
import codec.model.Paragraph;
import app.pdf.render.Renderable;

/**
 * Export handler that creates {@link CdrRenderExporter} instances.
 */
public class Jpeg2000ExportFactory implements PaintHandler {
	/**
	 * Creates a new codec context that can be used to encode the image.
	 *
	 * @return A new codec context that can be used to encode the image.
	 */
	@Override
	public final Encoder createContext() {
		// Each call returns a new encoder, so callers do not share encoder state.
		return new CdrRenderExporter();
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
	public final boolean apply(BaseImage image, AbstractImageOptions options) {
		// The Session check runs first. The handler then also needs a Paragraph observer and a
		// Renderable image, and all three must hold.
		return !TypeUtil.isInstance(options, Session.class) && TypeUtil.isInstance(options.getObserver(), Paragraph.class) && TypeUtil.isInstance(image, Renderable.class);
	}
}
