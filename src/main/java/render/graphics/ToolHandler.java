package render.graphics;

import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.GraphicsContext;
import pdf.file.PdfPlaceholder;

public class ToolHandler extends GraphicsRenderer {

	public ToolHandler(GraphicsContext context, AffineMatrix baseTransform) {
		super(context, baseTransform);
		// The default matrix is applied once at construction, before the canvas transform built
		// from baseTransform.
		context.setTransformMatrix(AffineMatrix.FontTransforms.copyDefault());

		context.applyCanvasTransform(AffineMatrix.wrap(this.baseTransform));
	}

	/**
	 * Sets the physical size of the drawing, which the clip size holds.
	 */
	public void setPlaceholder(PdfPlaceholder size) {
		setClipSize(size);
	}
}
