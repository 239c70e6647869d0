/*
 * Accepts a stream when ExifParser finds a TIFF header in it, and resolves through a new
 * ChunkHandler.
 */
package app.exif.parser;

import app.codec.exception.StreamException;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;

public class ProbeFactory implements PaintSource {
	@Override
	public boolean render(OffsetStream paramOffsetStream, PaintAttributes paramPaintAttributes) {
		try {
			// Probe without moving the stream: restore the position afterwards.
			long currentPosition = paramOffsetStream.getStream().getPosition();
			boolean bool = ExifParser.readTiffHeader(paramOffsetStream, false) != null;
			paramOffsetStream.getStream().setPosition(currentPosition);
			return bool;
		} catch (StreamException ex) {
			return false;
		}
	}

	@Override
	public Resolver getStyle() {
		return new ChunkHandler();
	}

	@Override
	public long getTimeMillis() {
		return 32L;
	}
}
