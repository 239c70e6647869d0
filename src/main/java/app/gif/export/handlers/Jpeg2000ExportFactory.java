package app.gif.export.handlers;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;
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
