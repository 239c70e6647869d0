package app.render.api;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;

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
