package app.render.api;

import app.render.model.Image;
import app.render.model.StreamContainer;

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
	boolean accepts(StreamContainer stream);

	/**
	 * Creates new painter.
	 *
	 * @param stream Stream with metafile.
	 * @param image  Image to paint.
	 * @return Render painter.
	 */
	Painter createPainter(StreamContainer stream, Image image);
}
