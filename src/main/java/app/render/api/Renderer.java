package app.render.api;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;

/**
 * Represent something that can render given metafile stream.
 *
 */
public interface Renderer
{
	/**
	 * Return whatever some renderer can receive specific metafile.
	 *
	 * @param stream Given metafile stream.
	 * @return Whatever renderer can receive metafile.
	 */
	boolean accepts(OffsetStream stream);

	/**
	 * Creates new painter.
	 *
	 * @param stream Stream with metafile.
	 * @param image  Image to paint.
	 * @return Render painter.
	 */
	Painter createPainter(OffsetStream stream, ShapePath image);
}
