/*
 * Accepts a stream when ArchiveLoader reports its inner stream loadable, ignoring the attributes,
 * and hands out a new PngFrameFactory as its resolver.
 */
package app.exif.parser;

import app.archive.ArchiveLoader;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;

public class BufferFactory implements PaintSource {
	@Override
	public final boolean render(OffsetStream paramPixelSource, PaintAttributes paramPaintAttributes) {
		return ArchiveLoader.isLoadable(paramPixelSource.getStream());
	}

	@Override
	public final Resolver getStyle() {
		return new PngFrameFactory();
	}

	@Override
	public final long getTimeMillis() {
		return 524288L;
	}
}
