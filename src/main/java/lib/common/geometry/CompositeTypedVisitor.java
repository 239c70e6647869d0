package lib.common.geometry;

import app.buffer.view.LongArrayFilter;
import app.io.streams.AsyncStream;

/**
 * Applies every filter in children.items in order with the same data and view. An empty list
 * does nothing.
 */
final class CompositeTypedVisitor extends LongArrayFilter
{
	private RectAdapterBase children;
	
	CompositeTypedVisitor(RectAdapterBase children)
	{
		this.children = children;
	}
	@Override
	public final void apply(long[] data, AsyncStream view)
	{
		for (LongArrayFilter child : children.items)
		{
			child.apply(data,  view);
		}
	}
}
