package app.render.api;

import app.collections.dictionary.ObjectList;
import app.gif.block.ApplicationBlockReader;
import app.gif.block.CommentBlockReader;
import app.gif.block.GraphicControlParser;
import app.gif.block.ImageDescriptorReader;
import app.gif.block.PlainTextReader;
import lib.common.geometry.OffsetStream;
import app.io.streams.AsyncStream;

/**
 * Represent available renderers.
 *
 */
public final class RendererRegistry
{
	/**
	 * Renderers are tried in reverse of this order, so ImageDescriptorReader is checked first and
	 * PlainTextReader last.
	 */
	private static final ObjectList<Renderer> renderers = new ObjectList<>();

	static
	{
		renderers.addItem(new PlainTextReader());
		renderers.addItem(new CommentBlockReader());
		renderers.addItem(new ApplicationBlockReader());
		renderers.addItem(new GraphicControlParser());
		renderers.addItem(new ImageDescriptorReader());
	}

	/**
	 * Find which renderer can draw given metafile.
	 * Renderers registered last are tried first.
	 *
	 * @param data Metafile stream.
	 * @return Matching renderer, or null if none accepts the stream.
	 */
	public static Renderer findRenderer(AsyncStream data)
	{
		Renderer result = null;
		OffsetStream stream = new OffsetStream(data);

		try
		{
			for (int i = renderers.size() - 1; i >= 0; i--)
			{
				Renderer renderer = renderers.get(i);

				// Each renderer checks the stream from its start, whatever an earlier accepts call
				// consumed.
				stream.rewind();

				if (renderer.accepts(stream))
				{
					result = renderer;

					break;
				}
			}

			stream.rewind();
		}
		finally
		{
			// The container is closed even when accepts throws.
			stream.close();
		}

		// Null when no renderer accepts.
		return result;
	}
}
