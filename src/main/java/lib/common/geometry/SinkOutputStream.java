package lib.common.geometry;

import lib.common.internal.streams.AbstractStreamWriter;
import app.io.streams.AsyncStream;

import java.io.OutputStream;

/**
 * writeContent has the writer given as the third constructor argument write its data.
 */
final class SinkOutputStream extends AbstractStreamWriter
{
	private lib.common.geometry.AbstractStreamWriter sink;
	
	SinkOutputStream(lib.common.geometry.AbstractStreamWriter listener, OutputStream output,
			lib.common.geometry.AbstractStreamWriter writer)
	{
		super(output);
		sink = writer;
	}
	@Override
	public final void writeContent(AsyncStream stream)
	{
		sink.write(stream);
	}
}
