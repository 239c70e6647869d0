package app.render.api;

import app.render.streams.DataStream;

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
	void paint(DataStream stream);
}
