package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import app.buffer.view.LongReader;
import app.io.streams.AsyncStream;

/**
 * Forwards each call to every reader in children.items in order. An empty list does nothing.
 */
final class ListControl extends LongReader
{
	private TextFlagsProvider children;
	ListControl(TextFlagsProvider children)
	{
		this.children = children;
	}
	@Override
	public final void readLongs(long[] values, AsyncStream stream)
	{
		for (LongReader child : children.items)
		{
			child.readLongs(values, stream);
		}
	}
}
