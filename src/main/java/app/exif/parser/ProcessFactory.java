/*
 * Sets up a RawDecoder over the whole stream and returns the decoder itself as the image. While
 * holding the stream's getValue() lock, it rewinds the stream and wraps it in a pixel source.
 * RawDecoder.prepareDecode then fills or replaces the source, TIFF context and sink through
 * one-element arrays. Finally the source's sink is switched to mode 1 and the decoder is
 * initialized with a RenderSession.
 */
package app.exif.parser;

import app.dex.util.access.TypeUtil;
import app.frame.codec.Sink;
import app.frame.codec.Source;
import app.image.source.StreamPixelSource;
import app.raw.decode.RawDecoder;
import app.style.Spacing;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.tiff.context.TiffContext;
import raster.RenderSession;

public class ProcessFactory implements Resolver {
	@Override
	public BaseImage resolve(OffsetStream paramOffsetStream, PaintAttributes paramPaintAttributes) {
		synchronized (paramOffsetStream.getValue()) {
			paramOffsetStream.seek(0L, 0);
			StreamPixelSource localStreamPixelSource = new StreamPixelSource(paramOffsetStream.getStream());
			Source localPixelSource = new Source();
			localPixelSource.getSink().setSource(localStreamPixelSource);
			TiffContext localTiffContext = new TiffContext();
			Sink localPixelSink = new Sink();
			// Rewinding again just before prepareDecode makes it start reading at offset 0.
			paramOffsetStream.seek(0L, 0);
			Source[] arrayOfPixelSource = {
					localPixelSource };
			TiffContext[] arrayOfRawContext = {
					localTiffContext };
			Sink[] arrayOfPixelSink = {
					localPixelSink };
			RawDecoder.prepareDecode(paramOffsetStream, arrayOfPixelSource, arrayOfRawContext, arrayOfPixelSink);
			// The arrays let prepareDecode swap in new objects, so the locals must be read back
			// from them before they are used.
			localPixelSource = arrayOfPixelSource[0];
			localTiffContext = arrayOfRawContext[0];
			localPixelSink = arrayOfPixelSink[0];

			localPixelSource.getSink().setMode(1);
			RawDecoder localRawDecoder = new RawDecoder();
			if (paramPaintAttributes != null && paramPaintAttributes.getValue() != null) {
				localRawDecoder.setRawValue(paramPaintAttributes.getValue());
			}
			RenderSession localRenderSession = new RenderSession(localRawDecoder);
			Spacing localMargin = TypeUtil.cast(paramPaintAttributes, Spacing.class);
			localRenderSession.setSurface(localMargin);
			localRawDecoder.initialize(localPixelSource, localTiffContext, localPixelSink, localRenderSession);
			return localRawDecoder;
		}
	}
}
