/*
 * Parses the stream as SVG in render and accepts it when the result is non-null with a positive
 * level. The parsed result is kept in a field for getStyle.
 */
package app.exif.parser;

import app.io.streams.AsyncStream;
import app.svg.parse.SvgDocument;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;
import eldelio.Property;

public class SessionFactory implements PaintSource {
	private AsyncStream output;
	private Property session;

	@Override
	public boolean render(OffsetStream paramOffsetStream, PaintAttributes paramPaintAttributes) {
		session = SvgDocument.parseDocument(paramOffsetStream);
		return this.session != null && session.getLevel() > 0;
	}

	@Override
	public Resolver getStyle() {
		// The kept document goes to a new ReaderFactory and is then cleared, so only the first
		// getStyle call after render receives it. Any later call gets the no-argument
		// ReaderFactory.
		Property localDocument = session;
		session = null;
		output = null;
		return localDocument != null ? new ReaderFactory(localDocument) : new ReaderFactory();
	}

	@Override
	public long getTimeMillis() {
		return 16384L;
	}
}
