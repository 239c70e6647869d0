package app.codec.rowdecoder;

import app.pattern.stream.StreamSource;
import psd.document.PsdHeader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;

/**
 * Inherits KeyProvider. Builds the PixelLoader for one layer from the stream, header, clip and
 * sources.
 */
public interface LayoutFactory extends KeyProvider {

	PixelLoader createRenderer(OffsetStream stream, long data, PsdHeader header, ShapePath clip, StreamSource pattern,
							   StreamSource blend, PaintAttributes attributes);
}
