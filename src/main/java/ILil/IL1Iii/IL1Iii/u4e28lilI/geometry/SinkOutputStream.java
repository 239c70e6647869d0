package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.streams.AbstractStreamWriter;
import app.io.streams.AsyncStream;

import java.io.OutputStream;

/**
 * writeContent has the writer given as the third constructor argument write its data.
 */
final class SinkOutputStream extends AbstractStreamWriter
{
	private ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractStreamWriter sink;
	
	SinkOutputStream(ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractStreamWriter listener, OutputStream output,
			ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractStreamWriter writer)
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
