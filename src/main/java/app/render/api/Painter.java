package app.render.api;

import app.io.streams.BaseHeader;

/**
 * Represent paint function of Metafile.
 *
 */
public interface Painter
{
	/**
	 * Paint object using the given stream.
	 *
	 * @param stream Target stream.
	 */
	void paint(BaseHeader stream);
}
