/*
 * Extends KeyProvider with one factory method that builds a PixelLoader from a stream, a header, a
 * clip path, pattern and blend sources, and paint attributes.
 */
package app.codec.rowdecoder;

import app.pattern.stream.StreamSource;
import psd.document.PsdHeader;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.ShapePath;

public interface LayoutFactory extends KeyProvider {

	PixelLoader createRenderer(OffsetStream stream, long data, PsdHeader header, ShapePath clip, StreamSource pattern,
							   StreamSource blend, PaintAttributes attributes);
}
