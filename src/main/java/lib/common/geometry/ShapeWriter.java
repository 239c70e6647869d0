/*
 * Stream writer that keeps an image and its options from construction. When asked to write
 * content, it has that image save itself to the given stream.
 */
package lib.common.geometry;

import java.io.OutputStream;

import app.io.streams.AsyncStream;
import lib.common.internal.streams.AbstractStreamWriter;

final class ShapeWriter extends AbstractStreamWriter {
	private BaseImage exporter;
	private AbstractImageOptions options;

	ShapeWriter(BaseImage exporter, OutputStream stream,
			AbstractImageOptions options) {
		super(stream);
		this.exporter = exporter;
		this.options = options;
	}

	@Override
	public final void writeContent(AsyncStream stream) {
		exporter.saveToSource(stream, options, IntRectangle.empty());
	}
}
