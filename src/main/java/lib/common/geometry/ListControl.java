package lib.common.geometry;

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
