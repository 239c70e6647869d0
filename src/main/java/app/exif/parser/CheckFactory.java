/*
 * Accepts a stream that DrawingDocument validates as a drawing, passing the same constant 131072
 * that getTimeMillis returns, and resolves through a new PrefixFactory.
 */
package app.exif.parser;

import app.odf.drawing.page.DrawingDocument;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;

public class CheckFactory implements PaintSource {
	public CheckFactory() {}

	@Override
	public boolean render(OffsetStream paramOffsetStream, PaintAttributes paramPaintAttributes) {
		return DrawingDocument.isValidDrawing(paramOffsetStream.getStream(), 131072L);
	}

	@Override
	public Resolver getStyle() {
		return new PrefixFactory();
	}

	@Override
	public long getTimeMillis() {
		return 131072L;
	}
}
