/*
 * Accepts a stream that BmpImage validates, checking the offset stream itself rather than its
 * inner stream, and resolves through a new RecordDecoderFactory.
 */
package app.exif.parser;

import app.bitstream2.BmpImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;

public class FlagFactory implements PaintSource{
	@Override
	public boolean render(OffsetStream paramPixelSource, PaintAttributes paramPaintAttributes) {
		return BmpImage.isValid(paramPixelSource);
	}

	@Override
	public Resolver getStyle() {
		return new RecordDecoderFactory();
	}

	@Override
	public long getTimeMillis() {
		return 2L;
	}
}
